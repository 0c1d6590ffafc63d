package com.wiyun.offer;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

/**
 * Manages the database under external storage
 */
public final class NoticeDatabase {

	private static File dbFile;

	/**
	 * Helper method. Open the database under external storage.
	 *
	 * @return null, if external storage not ready or open database failed.
	 */
	static synchronized SQLiteDatabase openDatabase() {
		// Synchronized, so the first-open step that creates the table runs in only one thread at a
		// time.
		SQLiteDatabase db = null;
		boolean fileExists = true;
		boolean shouldClose = false;
		try {
			// The path is resolved once and then cached. While storage is not ready it stays null,
			// and every call returns null.
			if (dbFile == null && Codec.hasExternalStorage()) {
				dbFile = new File(Environment.getExternalStorageDirectory().getPath(),
						".wiyun/winotice/winotice.db");
			}
			// The directory is created on demand. If that fails, no database is opened.
			if (dbFile != null && (dbFile.getParentFile().exists() || dbFile.getParentFile().mkdirs())) {
				// This must be read before opening, because openOrCreateDatabase creates the file.
				fileExists = dbFile.exists();
				db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
				if (db != null) {
					db.setLockingEnabled(true);
					// A new file, or one left at version 0, gets its table before the version is
					// stamped, so a failed creation is made again at the next open.
					if (!fileExists || db.getVersion() <= 0) {
						OfferTable.createTable(db);
						db.setVersion(1);
					}
				}
			}
		} catch (Exception e) {
			// On any failure a half-opened handle is closed, so callers get either null or an open
			// database.
			shouldClose = true;
		}
		if (shouldClose && db != null) {
			try {
				db.close();
			} catch (Exception e) {
			}
			db = null;
		}

		return db;
	}

	/**
	 * Get the installed status of the specified offer
	 *
	 * @return true if installed, otherwise false
	 */
	static boolean isInstalled(String appPk) {
		// Each call opens and closes its own handle. No storage, no row or a failed query all read
		// as false.
		final SQLiteDatabase db = NoticeDatabase.openDatabase();
		if (db != null) {
			Cursor c = null;
			boolean result = false;
			try {
				String where = "ap=?";
				c = db.query("na", new String[] { "i" }, where, new String[] { String.valueOf(appPk) }, null,
						null, null);
				if (c.moveToFirst()) {
					result = (c.getInt(0) == 1); // field of installed
				}
			} catch (Exception e) {
			} finally {
				try {
					if (c != null) {
						c.close();
					}
				} catch (Exception e) {
				}
				try {
					db.close();
				} catch (Exception e) {
				}
			}
			return result;
		}
		return false;
	}

	/**
	 * Get the launched status of the specified offer
	 *
	 * @return true if launched, otherwise false
	 */
	static boolean isLaunched(String appPk) {
		// Same as isInstalled, but reads column n, which EventSender sets to 1 after a delivered
		// launched event.
		final SQLiteDatabase db = NoticeDatabase.openDatabase();
		if (db != null) {
			Cursor c = null;
			boolean result = false;
			try {
				String where = "ap=?";
				c = db.query("na", new String[] { "n" }, where, new String[] { String.valueOf(appPk) }, null,
						null, null);
				if (c.moveToFirst()) {
					result = (c.getInt(0) == 1); // field of launched
				}
			} catch (Exception e) {
			} finally {
				try {
					if (c != null) {
						c.close();
					}
				} catch (Exception e) {
				}
				try {
					db.close();
				} catch (Exception e) {
				}
			}
			return result;
		}
		return false;
	}

}

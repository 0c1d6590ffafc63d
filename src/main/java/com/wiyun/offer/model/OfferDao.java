/*
 * Static data access for offers, the pending table pr and the daily counter table dl, all kept in
 * one SQLite file on external storage. Every public method opens the database through
 * openDatabase, runs one query or write, and closes the cursor and the database in finally, so no
 * connection is held between calls. Failures are swallowed: callers get an empty list, null, false
 * or 0 rather than an exception. Without a known storage path, every call does nothing. Offer rows
 * also store ak and sk (the app and secret keys after Codec processing) plus the device's user id.
 * findOffer matches rows on that processed app key.
 */
package com.wiyun.offer.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.wiyun.offer.Codec;
import com.wiyun.offer.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public final class OfferDao {
    /**
     * Set only when external storage is present. If storage later goes away, openDatabase keeps
     * using the last path assigned here.
     */
    private static File databaseFile;

    /**
     * Returns every oid in pr in whatever order the query gives, since no ordering clause is
     * passed. An error mid-read returns the ids gathered so far, and a database that cannot open
     * gives an empty list.
     */
    public static List getPendingOids() {
        List oids = new ArrayList();
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.query("pr", new String[]{"oid"}, null, null, null, null, null);
                if (cursor.moveToFirst())
                    while (!cursor.isAfterLast()) {
                        oids.add(cursor.getString(0));
                        cursor.moveToNext();
                    }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
        return oids;
    }

    /**
     * Upserts one offer. An existing row gets fillUpdateValues and a new one gets
     * fillContentValues. Both paths then stamp ak, sk and uid from the current device values.
     * offerExists opens and closes its own connection to decide the path, before this method
     * writes through its own handle.
     */
    public static void saveOffer(Offer offer) {
        SQLiteDatabase db = openDatabase();
        if (db != null)
            try {
                ContentValues values = new ContentValues();
                // The offer's uuid is matched against the oid column, so uuid and oid are the same
                // key here.
                if (offerExists(offer.getUuid())) {
                    String[] whereArgs = new String[]{offer.getUuid()};
                    offer.fillUpdateValues(values);
                    
                    values.put("ak", Codec.encode(Codec.encrypt(DeviceInfo.getAppKey(), "offer")));
                    values.put("sk", Codec.encode(Codec.encrypt(DeviceInfo.getSecretKey(), "offer")));
                    values.put("uid", DeviceInfo.getUserId());
                    
                    db.update("offer", values, "oid=?", whereArgs);
                } else {
                	offer.fillContentValues(values);
                    
                	values.put("ak", Codec.encode(Codec.encrypt(DeviceInfo.getAppKey(), "offer")));
                    values.put("sk", Codec.encode(Codec.encrypt(DeviceInfo.getSecretKey(), "offer")));
                    values.put("uid", DeviceInfo.getUserId());
                    
                    db.insert("offer", null, values);
                }
            } catch (Exception e) {
            } finally {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
    }

    /**
     * Appends to the caller's list rather than replacing it. where is a raw SQL selection with no
     * bind arguments, so any values in it must already be quoted. Rows for which Offer.fromCursor
     * returns null are skipped.
     */
    public static void loadOffers(List offers, String where) {
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.query("offer", OfferTable.columns, where, null, null, null, null);
                if (cursor.moveToFirst())
                    while (!cursor.isAfterLast()) {
                        Offer offer = Offer.fromCursor(cursor);
                        if (offer != null)
                            offers.add(offer);
                        cursor.moveToNext();
                    }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * True when at least one row has this oid and status 5. Unlike findOffer, it does not filter
     * on ak.
     */
    public static boolean hasCompletedOffer(String oid) {
        boolean result = false;
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.query("offer", OfferTable.columns, "oid=? AND status=5", new String[]{oid}, null, null, null);
                int count = cursor.getCount();
                result = false;
                if (count > 0)
                    result = true;
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Sets status and turns the pending flag on for every row with this oid. Returns true only if
     * at least one row changed, so an unknown oid gives false.
     */
    public static boolean setPendingStatus(String oid, int status) {
        boolean result = false;
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("status", Integer.valueOf(status));
                values.put("pending", Boolean.valueOf(true));
                int rows = db.update("offer", values, "oid=?", new String[]{oid});
                if (rows > 0)
                    result = true;
            } catch (Exception e) {
            } finally {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Looks up the count for the current Calendar.DAY_OF_YEAR, which runs from 1 to 366 in the
     * default time zone. It returns 0 when that day has no row or the read fails.
     */
    public static int getDailyCount() {
        int count = 0;
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            int day = GregorianCalendar.getInstance().get(Calendar.DAY_OF_YEAR);
            StringBuilder where = new StringBuilder();
            where.append("d=").append(day);
            Cursor cursor = null;
            try {
                cursor = db.query("dl", new String[]{"c"}, where.toString(), null, null, null, null);
                if (cursor.moveToFirst())
                    count = cursor.getInt(0);
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
        return count;
    }

    public static Offer findOfferByPkg(String pkg) {
        Offer offer = null;
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.query("offer", OfferTable.columns, "pkg=?", new String[]{pkg}, null, null, null);
                if (cursor.moveToFirst())
                    offer = Offer.fromCursor(cursor);
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
        return offer;
    }

    /**
     * Same update as setPendingStatus, except that the pending flag is cleared.
     */
    public static boolean setStatus(String oid, int status) {
        boolean result = false;
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("status", Integer.valueOf(status));
                values.put("pending", Boolean.valueOf(false));
                if (db.update("offer", values, "oid=?", new String[]{oid}) > 0)
                    result = true;
            } catch (Exception e) {
            } finally {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Reads today's count, then writes on the same connection. An existing row is updated to
     * count+1. If today has no row, every dl row is deleted and (day, 1) is inserted. Example: on
     * day 120 with c=3 the row becomes 4; on day 121 the day-120 row is dropped and (121, 1) is
     * added. If the read throws, exists stays false, so the table is reset to 1.
     */
    public static void incrementDailyCount() {
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            int day = GregorianCalendar.getInstance().get(Calendar.DAY_OF_YEAR);
            StringBuilder where = new StringBuilder();
            where.append("d=").append(day);
        
            boolean exists = false;
            int count = 0;
            Cursor cursor = null;
            try {
                cursor = db.query("dl", new String[]{"c"}, where.toString(), null, null, null, null);
                if (cursor.moveToFirst()) {
                    exists = true;
                    count = cursor.getInt(0);
                } else {
                    exists = false;
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
            }
            // The cursor is already closed here, but the database stays open until the finally
            // below.
            try {
                ContentValues values = new ContentValues();
                values.put("d", Integer.valueOf(day));
                values.put("c", Integer.valueOf(count + 1));
                if (exists) {
                    db.update("dl", values, where.toString(), null);
                } else {
                    // only the current day's row is kept
                    db.delete("dl", null, null);
                    db.insert("dl", null, values);
                }
            } catch (Exception e) {
            } finally {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Deletes every pr row with this oid. An oid that is not there leaves the table unchanged and
     * reports nothing.
     */
    public static void removePending(String oid) {
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            try {
                db.delete("pr", "oid=?", new String[]{oid});
            } catch (Exception e) {
            } finally {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Synchronized, so path selection, folder creation and schema setup run one caller at a time.
     * The handle returned belongs to the caller, who must close it.
     */
    private static synchronized SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        try {
            if (Codec.hasExternalStorage())
                databaseFile = new File(Environment.getExternalStorageDirectory().getPath(), ".wiyun/wioffer/wioffer.db");

            // Null means external storage has not been seen yet. A missing parent folder is
            // created here, and if it cannot be created the method returns null.
            if ((databaseFile == null)
                    || ((!databaseFile.getParentFile().exists()) && (!databaseFile.getParentFile().mkdirs()))) {
                return null;
            }

            boolean fileExists = databaseFile.exists();
            db = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);

            if (db == null)
                return null;

            // Turns on SQLiteDatabase's internal locking around its own operations on this handle.
            db.setLockingEnabled(true);

            // A new file, or one left at version 0, gets its tables before the version is stamped.
            if (!fileExists || db.getVersion() <= 0) {
                OfferTable.createTable(db);
                PendingTable.createTable(db);
                DailyTable.createTable(db);
                // Later opens of a file at version 1 skip these createTable calls, so edits to a
                // CREATE statement do not reach files already stamped.
                db.setVersion(1);
            }
        } catch (Exception e) {
            // On any exception, a handle that was already opened is closed and null is returned,
            // so callers never receive a handle from a failed setup.
            if (db != null)
                try {
                    db.close();
                } catch (Exception ignored) {
                }
            db = null;
        }

        return db;
    }

    /**
     * Requires both the oid and the current app key, processed the same way saveOffer stores it
     * and compared as text. Rows saved under another app key are therefore not found, and the
     * method returns null.
     */
    public static Offer findOffer(String oid) {
        Offer offer = null;
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            String[] whereArgs = new String[]{oid,
                    Codec.encode(Codec.encrypt(DeviceInfo.getAppKey(), "offer"))};
            Cursor cursor = null;
            try {
                cursor = db.query("offer", OfferTable.columns, "oid=? AND ak=?", whereArgs, null, null, null);
                if (cursor.moveToFirst())
                    offer = Offer.fromCursor(cursor);
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
        return offer;
    }

    /**
     * Checks only whether a row with this oid exists, using its own connection. An error counts as
     * "not found", which sends saveOffer down the insert path.
     */
    private static boolean offerExists(String oid) {
        boolean result = false;
        SQLiteDatabase db = openDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.query("offer", OfferTable.columns, "oid=?", new String[]{oid}, null, null, null);
                if (cursor.getCount() > 0)
                    result = true;
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }
}

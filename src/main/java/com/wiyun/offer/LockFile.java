/*
 * Keeps a cross-process lock as a file on external storage whose content is the owner's pk.
 * tryAcquire creates the file, refreshes its modification time for the same owner, or takes it
 * over once another owner's lock is ten minutes old. release deletes the file only for its owner.
 */
package com.wiyun.offer;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class LockFile {

	/**
	 * Resolved on the first tryAcquire; until then release does nothing.
	 */
	private static File lockFile;

	/**
	 * Lock the file with the specified pk.
	 *
	 * @return true if locked, else false
	 */
	public static boolean tryAcquire(String pk) {
		FileOutputStream os = null;
		try {
			if (lockFile == null) {
				lockFile = new File(Environment.getExternalStorageDirectory(), //
						".wiyun/winotice/lock");
			}
			if (!lockFile.getParentFile().exists()) {
				lockFile.getParentFile().mkdirs();
			}
			if (!lockFile.exists()) {
				lockFile.createNewFile();
				os = new FileOutputStream(lockFile);
				os.write(Codec.stringToBytes(String.valueOf(pk)));
				os.flush();
			} else {
				// Same owner: touching the file extends the lease.
				if (pk.equals(Codec.bytesToString(Codec.readFile(lockFile)))) {
					lockFile.setLastModified(System.currentTimeMillis());
				} else {
					// a lock held by another owner expires after ten minutes
					long expires = lockFile.lastModified()
							+ 600000L;
					// For example, a lock modified at time t can be taken by another owner at any
					// moment after t + 600000 ms.
					if ((System.currentTimeMillis() - expires) > 0) {
						os = new FileOutputStream(lockFile);
						os.write(Codec.stringToBytes(String.valueOf(pk)));
						os.flush();
					} else {
						return false;
					}
				}
			}
			return true;
		} catch (IOException e) {
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
			}
		}
		return false;
	}

	/**
	 * Release the lock.
	 */
	public static void release(String pk) {
		if ((lockFile != null) && //
				(pk.equals(Codec.bytesToString(Codec.readFile(lockFile))))) {
			lockFile.delete();
		}
	}
}

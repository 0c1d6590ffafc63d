/*
 * Creates table na, keyed by text column ap, with integer columns i and n defaulting to 0; IF NOT
 * EXISTS allows repeated calls.
 */
package com.wiyun.offer;

import android.database.sqlite.SQLiteDatabase;

public final class OfferTable implements OfferTableColumns {

	public static final String[] columns = new String[] { "ap", "i", "n", };

	public static final void createTable(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS na (ap TEXT PRIMARY KEY,i INTEGER DEFAULT 0,n INTEGER DEFAULT 0)");
	}
}

/*
 * Schema for the dl table: column d holds a day-of-year and column c a count, as OfferDao uses
 * them. IF NOT EXISTS makes repeated createTable calls leave the table unchanged.
 */
package com.wiyun.offer.model;

import android.database.sqlite.SQLiteDatabase;

public final class DailyTable implements DailyColumns {
    public static final String[] columns = {"_id", "d", "c"};

    public static final void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS dl (_id INTEGER PRIMARY KEY autoincrement,d INTEGER,c INTEGER)");
    }
}

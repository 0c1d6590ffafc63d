/*
 * Schema for the pr table, which holds only oid text per row. IF NOT EXISTS makes repeated
 * createTable calls leave an existing table unchanged.
 */
package com.wiyun.offer.model;

import android.database.sqlite.SQLiteDatabase;

public final class PendingTable implements PendingColumns {
    public static final String[] columns = {"_id", "oid"};

    public static final void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS pr (_id INTEGER PRIMARY KEY autoincrement,oid TEXT)");
    }
}

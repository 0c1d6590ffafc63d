package com.jalvedex.account;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/** Stand-in for the social SDK's script database: SQLite with a key-value table kv(key, value, expire). */
public final class ScriptDatabase {
    private final SQLiteDatabase db;
    private String id;
    private int scope;

    private ScriptDatabase(SQLiteDatabase db) {
        this.db = db;
        db.execSQL("create table if not exists kv (key text primary key, value text, expire integer)");
    }

    public static ScriptDatabase openMemoryDatabase() { return new ScriptDatabase(SQLiteDatabase.create(null)); }

    static ScriptDatabase openFileDatabase(String name) {
        return new ScriptDatabase(AppRuntime.getApplicationContext().openOrCreateDatabase(name, 0, null));
    }

    public void setDbId(String id) { this.id = id; }
    public void setScope(int scope) { this.scope = scope; }
    public void close() { db.close(); }

    /** The value of key, or null when it is missing or expired. */
    public String newKV(String key) {
        try (Cursor c = db.rawQuery("select value from kv where key=? and (expire<0 or expire>?)",
                new String[] {key, String.valueOf(System.currentTimeMillis() / 1000L)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Keeps value under key for life seconds; a negative life keeps it for good. */
    public void kvSave(String key, String value, int life) {
        ContentValues row = new ContentValues();
        row.put("key", key);
        row.put("value", value);
        row.put("expire", life < 0 ? -1 : System.currentTimeMillis() / 1000L + life);
        db.insertWithOnConflict("kv", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int kvInt(String key, int fallback) {
        String v = newKV(key);
        return v == null ? fallback : StringUtil.intValue(v);
    }

    public void kvSaveInt(String key, int value, int life) { kvSave(key, String.valueOf(value), life); }

    public Object[][] newQueryResult(String sql, Object[] args) {
        ArrayList<Object[]> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, strings(args))) {
            while (c.moveToNext()) {
                Object[] row = new Object[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = c.getString(i);
                }
                rows.add(row);
            }
        }
        return rows.toArray(new Object[0][]);
    }

    public boolean update(String sql, Object[] args) {
        try {
            db.execSQL(sql, args);
            return true;
        } catch (RuntimeException e) {
            Logger.w(e, "update failed: %s", sql);
            return false;
        }
    }

    private static String[] strings(Object[] args) {
        String[] out = new String[args == null ? 0 : args.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.valueOf(args[i]);
        }
        return out;
    }
}

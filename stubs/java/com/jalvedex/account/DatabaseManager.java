package com.jalvedex.account;

import java.util.HashMap;

/** Stand-in for the social SDK's script databases: the settings database and one per id, kept in files. */
public final class DatabaseManager {
    private static final DatabaseManager instance = new DatabaseManager();
    private final HashMap<String, ScriptDatabase> open = new HashMap<>();

    public static DatabaseManager getInstance() { return instance; }

    public ScriptDatabase settingDB() { return openDatabase("settings", 3); }

    public synchronized ScriptDatabase openDatabase(String id, int scope) {
        ScriptDatabase db = open.get(id);
        if (db == null) {
            db = ScriptDatabase.openFileDatabase("social_" + id);
            db.setDbId(id);
            db.setScope(scope);
            open.put(id, db);
        }
        return db;
    }
}

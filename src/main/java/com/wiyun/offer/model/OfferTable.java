package com.wiyun.offer.model;

import android.database.sqlite.SQLiteDatabase;

public final class OfferTable implements OfferColumns {
    public static final String[] columns = {"_id", "oid", "ak", "sk", "uid", "name", "url", "pkg", "bonus", "type",
            "obj", "status", "pending"};

    public static int parseKind(String paramString) {
        int i;

        if ("app".equalsIgnoreCase(paramString))
            i = 0;
        else if ("web".equalsIgnoreCase(paramString))
            i = 1;
        else
            i = -1;

        return i;
    }

    public static String kindName(int kind) {
        String text;

        switch (kind) {
        case 0:
            text = "app";
            break;
        case 1:
            text = "web";
            break;
        default:
            text = "";
        }

        return text;
    }

    public static final void createTable(SQLiteDatabase paramSQLiteDatabase) {
        paramSQLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS offer (_id INTEGER PRIMARY KEY autoincrement,oid TEXT,ak TEXT,sk TEXT,uid TEXT,name TEXT,url TEXT,pkg TEXT,bonus NUMBER,type INTEGER,obj INTEGER,status INTEGER,pending INTEGER)");
    }

    public static int parseAction(String paramString) {
        int i;

        if ("download".equalsIgnoreCase(paramString))
            i = 0;
        else if ("install".equalsIgnoreCase(paramString))
            i = 1;
        else if ("launch".equalsIgnoreCase(paramString))
            i = 2;
        else if ("register".equalsIgnoreCase(paramString))
            i = 3;
        else
            i = -1;

        return i;
    }

    public static int parseActionCode(String paramString) {
        int i;

        if ("download".equalsIgnoreCase(paramString))
            i = 1;
        else if ("install".equalsIgnoreCase(paramString))
            i = 2;
        else if ("launch".equalsIgnoreCase(paramString))
            i = 3;
        else if ("register".equalsIgnoreCase(paramString))
            i = 4;
        else
            i = 0;

        return i;
    }

    public static String actionName(int action) {
        String text;

        switch (action) {
        case 0:
            text = "download";
            break;
        case 1:
            text = "install";
            break;
        case 2:
            text = "launch";
            break;
        case 3:
            text = "register";
            break;
        default:
            text = "";
        }

        return text;
    }
}

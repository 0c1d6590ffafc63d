/*
 * Schema and integer mappings for the offer table. createTable builds the table, and the columns
 * array lists the same columns in the same order; OfferDao passes that array to every offer query.
 * The parse and name pairs convert between text and integers, matching input text without regard
 * to case.
 */
package com.wiyun.offer.model;

import android.database.sqlite.SQLiteDatabase;

public final class OfferTable implements OfferColumns {
    /**
     * Same order as the CREATE TABLE statement, so result columns from these queries follow it,
     * with oid at index 1 and pending at index 12.
     */
    public static final String[] columns = {"_id", "oid", "ak", "sk", "uid", "name", "url", "pkg", "bonus", "type",
            "obj", "status", "pending"};

    /**
     * "APP" gives 0, "web" gives 1, and null or any other text gives -1, because
     * equalsIgnoreCase(null) is false. kindName reverses this and turns unknown values into an
     * empty string.
     */
    public static int parseKind(String text) {
        int kind;

        if ("app".equalsIgnoreCase(text))
            kind = 0;
        else if ("web".equalsIgnoreCase(text))
            kind = 1;
        else
            kind = -1;

        return kind;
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

    public static final void createTable(SQLiteDatabase db) {
        db
                .execSQL("CREATE TABLE IF NOT EXISTS offer (_id INTEGER PRIMARY KEY autoincrement,oid TEXT,ak TEXT,sk TEXT,uid TEXT,name TEXT,url TEXT,pkg TEXT,bonus NUMBER,type INTEGER,obj INTEGER,status INTEGER,pending INTEGER)");
    }

    /**
     * Zero-based and the inverse of actionName: "Launch" gives 2, while null or unknown text gives
     * -1.
     */
    public static int parseAction(String text) {
        int action;

        if ("download".equalsIgnoreCase(text))
            action = 0;
        else if ("install".equalsIgnoreCase(text))
            action = 1;
        else if ("launch".equalsIgnoreCase(text))
            action = 2;
        else if ("register".equalsIgnoreCase(text))
            action = 3;
        else
            action = -1;

        return action;
    }

    /**
     * Uses the same words shifted up by one, so "download" gives 1 and unknown text gives 0. Its
     * results are not valid input to actionName, where 1 means install.
     */
    public static int parseActionCode(String text) {
        int action;

        if ("download".equalsIgnoreCase(text))
            action = 1;
        else if ("install".equalsIgnoreCase(text))
            action = 2;
        else if ("launch".equalsIgnoreCase(text))
            action = 3;
        else if ("register".equalsIgnoreCase(text))
            action = 4;
        else
            action = 0;

        return action;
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

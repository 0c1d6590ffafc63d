package com.quametra.advertSdk.modle;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The table of downloaded ads: STATUS '1' downloaded, '0' installed and waiting for its points. */
final class AdDatabaseHelper extends SQLiteOpenHelper {
	AdDatabaseHelper(Context context) {
		super(context, "quametra_ads.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE shellAdIds (_id INTEGER PRIMARY KEY AUTOINCREMENT, PACKAGE_NAME TEXT, AD_ID TEXT, STATUS TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

/*
 * ContentProvider over the single "shellAdIds" table from AdDatabaseHelper, reachable at
 * AdWallContract.CONTENT_URI. Every operation ignores the incoming Uri's path and applies the
 * caller's selection to that table. The Uri only matters for change notifications: insert notifies
 * on the new row's Uri, and query registers the caller's Uri.
 */
package com.quametra.advertSdk.modle;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * 数据ContentProvider
 */
public class SaveProvider extends ContentProvider {
    /**
     * Holds the last writable handle from insert, update or delete, and each of those calls
     * fetches it from the helper again.
     */
    private SQLiteDatabase database;
    private AdDatabaseHelper helper;
	
    /**
     * Returns true whenever the helper is constructed. The check on helper is never false after
     * new.
     */
    @Override
    public boolean onCreate() {
        //创建数据库
    	helper = new AdDatabaseHelper(getContext());
    	//判断数据库是否创建成功
    	return (helper == null) ? false : true;
    }

	/**
	 * 插入返回数据库表中的新内容Uri
	 */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues){
        //获得一个可写的数据库
        database = helper.getWritableDatabase();
        //添加一条记录
        long recordID = database.insert("shellAdIds", "", contentValues);
        // Because the check is > 0, a failed insert (-1) and a row id of 0 both end in a
        // SQLException with no message.
        if (recordID > 0) {
            //若添加成功，则在尾部添加ID，并解析成Uri
        	Uri newUri = ContentUris.appendId(AdWallContract.CONTENT_URI.buildUpon(), recordID).build();
        	// Only insert calls notifyChange, so cursors registered by query are not told about
        	// update or delete.
        	getContext().getContentResolver().notifyChange(newUri, null);
        	//返回新数据的uri
        	return newUri;
        }
        throw new SQLException();
    }
    
    /**
     * 查询
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

    	//SQLiteQueryBuilder 数据库查询
    	SQLiteQueryBuilder sqLiteQueryBuilder = null;
    	sqLiteQueryBuilder = new SQLiteQueryBuilder();
    	//获得可读数据库的实例
    	SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
    	
    	//查询对应表
	    sqLiteQueryBuilder.setTables("shellAdIds");
	    // Strict mode makes the builder check the selection clause on its own before running the
	    // full query.
	    sqLiteQueryBuilder.setStrict(true);
	    Cursor cursor = sqLiteQueryBuilder.query(sqLiteDatabase, projection, selection, selectionArgs, null, null, sortOrder);
	    //注册通知Uri，数据变化时收到通知
	    cursor.setNotificationUri(getContext().getContentResolver(), uri);
		//返回查询结果
	    return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any Uri.
        return null;
    }
    
    /**
     * 更新
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    	//返回更新条目数
    	database = helper.getWritableDatabase();
    	// Returns the number of rows changed. A null selection updates every row, and delete below
    	// behaves the same way.
    	return database.update("shellAdIds", values, selection, selectionArgs);
    }
    
    /**
     * 删除 
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
    	database = helper.getWritableDatabase();
    	//返回删除条目数
    	return database.delete("shellAdIds", selection, selectionArgs);
    }

}

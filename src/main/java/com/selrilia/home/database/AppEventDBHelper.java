/*
 * Creates the statistics database file and its single appevent table, whose rows hold an
 * autoincrement id, a page code, event text, an event code and a time value; AppEventDBManager
 * opens it through this helper for all of its reads and writes.
 */
package com.selrilia.home.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

@SuppressLint("SdCardPath") 
class AppEventDBHelper extends SQLiteOpenHelper
{
	
	public static final String DATABASE_NAME = "statistics.db";
	public static final int DATABASE_VERSION = 1;
	
	public static final String TAB_NAME = "appevent";
	public static final String COL_ID="id";
	public static final String COL_FROM_PAGE="from_page";
	public static final String COL_EVENT="event";
	public static final String COL_EVENT_CODE="event_code";
	public static final String COL_TIME="time";
	public static final String COL_APP_VERSION="app_version";
	public static final String COL_SYS_VERSION="sys_version";

	public AppEventDBHelper(Context context)
	{
		super(context,DATABASE_NAME,null,DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		onCreateAppEvent(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) 
	{
		
	}
	

	/**
	 * Runs only from onCreate, that is when the database file does not exist yet, so an existing
	 * appevent table is never rebuilt by this method.
	 */
	private void onCreateAppEvent(SQLiteDatabase db)
	{
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
		db.execSQL("CREATE TABLE " + TAB_NAME + " ("
				+ COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COL_FROM_PAGE + " INT, " 
				+ COL_EVENT + " TEXT, "
				+ COL_EVENT_CODE + " INT, "
				+ COL_TIME + " TEXT "
				+ ")");
	}

}

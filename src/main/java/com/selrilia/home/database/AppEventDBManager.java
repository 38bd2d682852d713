/*
 * Stores app statistics events in the appevent table and reads, counts and deletes them through
 * one writable connection held from construction until close. Reads come back in ascending id
 * order, so a caller can take the oldest batch and then remove it with deleteAllStatisticsById
 * using that batch's last id.
 */
package com.selrilia.home.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class AppEventDBManager 
{
	private AppEventDBHelper helper;
	private SQLiteDatabase db;
	private Context mContext;
	
	public AppEventDBManager(Context context)
	{
		mContext = context;
		helper = new AppEventDBHelper(context);
		db = helper.getWritableDatabase();
	}
	
	public int insertAppEvent(Statistics event)
	{
		// The event column is not written here, so rows added by this method read back with a null
		// event.
		db.execSQL("insert into appevent(from_page,event_code,time) VALUES(?, ?, ?)", new Object[]
        { 
        		event.getFromPage(), event.getEventCode(), event.getTime()
        });
		
        int last_id = -1;
        // last_insert_rowid() is kept per connection, so it gives the id just inserted on db; FROM
        // appevent repeats that value once per row and only the first is read, leaving -1 only
        // when the table has no rows.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from appevent",null);  
        if (cursor.moveToFirst()) 
        {  
            last_id = cursor.getInt(0);
        }  
        cursor.close();
        return last_id;
	}

	public List<Statistics> getAllStatisticsInfo()
	{
		List<Statistics> list = new ArrayList<Statistics>();
		Cursor c = null;
		c = db.rawQuery("select * from appevent where id> 0 order by id asc", null);
		while(c.moveToNext())
		{
			Statistics event = new Statistics();
			event.setId(c.getInt(c.getColumnIndex("id")));
			event.setFromPage(c.getInt(c.getColumnIndex("from_page")));
			event.setEvent(c.getString(c.getColumnIndex("event")));
			event.setEventCode(c.getInt(c.getColumnIndex("event_code")));
			// time is declared TEXT; getLong converts a stored numeric string to a long.
			event.setTime(c.getLong(c.getColumnIndex("time")));
			list.add(event);
		}
		
		c.close();
		return list;
	}
	
	public List<Statistics> getAllStatisticsInfo(int batch)
	{
		List<Statistics> list = new ArrayList<Statistics>();
		Cursor c = null;
		// LIMIT 0,batch keeps the rows with the lowest ids, e.g. batch 50 over 120 rows returns
		// the 50 oldest.
		c = db.rawQuery("select * from appevent where id> 0 order by id asc limit 0,"+batch, null);
		while(c.moveToNext())
		{
			Statistics event = new Statistics();
			event.setId(c.getInt(c.getColumnIndex("id")));
			event.setFromPage(c.getInt(c.getColumnIndex("from_page")));
			event.setEvent(c.getString(c.getColumnIndex("event")));
			event.setEventCode(c.getInt(c.getColumnIndex("event_code")));
			event.setTime(c.getLong(c.getColumnIndex("time")));
			list.add(event);
		}
		
		c.close();
		return list;
	}
	
	public int getAllStatisticsInfoCount()
	{
		int count = 0;
		Cursor cursor;
		cursor = db.rawQuery("select count(*) from appevent where id> 0 order by id asc", null);
		if(cursor!=null)
		{
			cursor.moveToFirst();
			count = (int)cursor.getInt(0);
			cursor.close();
		}
			
		return count;
	}
	
	public void deleteAllStatistics()
    {
		// Ids start at 1, so id>0 matches every row; AUTOINCREMENT does not reuse ids, so later
		// inserts keep counting up from the highest id already used.
		db.execSQL("delete from appevent where id>?", new Object[]
		{ 
				0
		});
    }
	
	public void deleteAllStatisticsById(long id)
    {
		db.execSQL("delete from appevent where id <=?", new Object[]
	        {
	                id
	        });
    }
	
	public void close()
    {
        if (db.isOpen())
        {
        	db.close();
        }
    }
}

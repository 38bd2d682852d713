/*
 * Defines the schema of the main app database: a shared all_user table made when the file is first
 * created, and per-user tables for friends, groups, group members, chat, session, notice and dumi
 * messages, each named by its base name plus "_" and a user id. DBManager calls checkTableName
 * after choosing a user; it lists the existing tables and runs the matching create method for each
 * missing name. A version change migrates nothing; onUpgrade only raises the static needUpdate
 * flag, which other code reads and clears through isNeedUpdate and setNeedUpdate.
 */
package com.selrilia.home.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selrilia.home.utils.L;

import java.util.HashMap;
import java.util.Map;

public class DBHelper extends SQLiteOpenHelper
{
	public static final String DATABASE_NAME = "selrilia.db";
	/**
	 * Opening a file stored with a lower version calls onUpgrade, after which SQLiteOpenHelper
	 * records 21 as the stored version, so the flag is raised once per upgrade rather than on
	 * every open.
	 */
	public static final int DATABASE_VERSION = 21;
	/**
	 * onCreateAllUser creates this table under its plain name, with no user id suffix, and it
	 * holds rows for every user.
	 */
	public static final String USER_TABLE = "all_user";
	public static final String USER_TABLE_ID = "id";
	public static final String USER_TABLE_NAME = "name";
	public static final String USER_TABLE_ACCOUNT = "account";
	public static final String USER_TABLE_REMARKS = "remarks";
	public static final String USER_TABLE_EMAIL = "email";
	public static final String USER_TABLE_LOGOURL = "logoUrl";
	public static final String USER_TABLE_TYPE = "type";
	public static final String USER_TABLE_TEL = "tel";
	public static final String USER_TABLE_DATE = "date";
    public static final String USER_TABLE_USER_ID = "user_id";
    
	/* group Info */
	public static final String FRIEND_GROUP_TABLE = "all_group";
	public static final String FRIEND_GROUP_ID = "id";
	public static final String FRIEND_GROUP_GROUPID = "group_id";
	public static final String FRIEND_GROUP_NAME = "name";
	public static final String FRIEND_GROUP_TEMP_NAME = "temp_name";
	public static final String FRIEND_GROUP_OWNER = "owner";
	public static final String FRIEND_GROUP_TYPE = "type";
	public static final String FRIEND_GROUP_BASEVERSION = "baseVersion";
	public static final String FRIEND_GROUP_MEMBERVERSION = "memberVersion";
	public static final String FRIEND_GROUP_ANNOUNCEMENT = "announcement";
	public static final String FRIEND_GROUP_SILENT = "silent";
	public static final String FRIEND_GROUP_LOGOURL = "logoUrl";

	/**
	 * Per-user base name: onCreateAllFriendUser appends "_" and the user id, so user 42 gets
	 * all_friend_42, and the group, group member, message, notice and dumi base names are suffixed
	 * the same way.
	 */
	public static final String FRIEND_USER_TABLE = "all_friend";
	public static final String FRIEND_USER_ID = "id";
	public static final String FRIEND_USER_UID = "uid";
	public static final String FRIEND_USER_NAME = "name";
	public static final String FRIEND_USER_ACCOUNT = "account";
	public static final String FRIEND_USER_REMARKS = "remarks";
	public static final String FRIEND_USER_EMAIL = "email";
	public static final String FRIEND_USER_TEL = "tel";
	public static final String FRIEND_USER_LOGOURL = "logoUrl";
	public static final String FRIEND_USER_TYPE = "type";
	public static final String FRIEND_USER_HEIGHT = "height";
	public static final String FRIEND_USER_WEIGHT = "weight";
	public static final String FRIEND_USER_SEX = "sex";
	public static final String FRIEND_USER_BIRTHDAY = "birthday";
	public static final String FRIEND_USER_REMARKSVERSION = "remarksVersion";
	public static final String FRIEND_USER_BASEVERSION = "baseVersion";
	public static final String FRIEND_USER_TIMESTAMP = "timestamp";

	public static final String FRIEND_GROUP_USER_TABLE = "all_group_friend";
	public static final String FRIEND_GROUP_USER_ID = "id";
	public static final String FRIEND_GROUP_USER_UID = "uid";
	public static final String FRIEND_GROUP_USER_GROUPID = "group_id";
	public static final String FRIEND_GROUP_USER_NAME = "name";
	public static final String FRIEND_GROUP_USER_ACCOUNT = "account";
	public static final String FRIEND_GROUP_USER_REMARKS = "remarks";
	public static final String FRIEND_GROUP_USER_EMAIL = "email";
	public static final String FRIEND_GROUP_USER_TEL = "tel";
	public static final String FRIEND_GROUP_USER_LOGOURL = "logoUrl";
	public static final String FRIEND_GROUP_USER_TYPE = "type";
	public static final String FRIEND_GROUP_USER_REMARKSVERSION = "remarksVersion";
	public static final String FRIEND_GROUP_USER_BASEVERSION = "baseVersion";
	public static final String FRIEND_GROUP_USER_TIMESTAMP = "timestamp";

	/* chat message */
	public static final String CHAT_MESSAGE_TABLE = "all_message";
	public static final String CHAT_MESSAGE_ID = "id";
	/**
	 * The stored column names are fromid and toid, not the FROM and TO of the constant names.
	 */
	public static final String CHAT_MESSAGE_FROM = "fromid";
	public static final String CHAT_MESSAGE_TO = "toid";
	public static final String CHAT_MESSAGE_TYPE = "type";
	public static final String CHAT_MESSAGE_GROUP = "groupId";
	public static final String CHAT_MESSAGE_TEXT = "message";
	public static final String CHAT_MESSAGE_ENCODE = "encode";
	public static final String CHAT_MESSAGE_STATUS = "status";
	public static final String CHAT_MESSAGE_SEQ = "seq";
	public static final String CHAT_MESSAGE_READ_STATUS = "read_status";
	public static final String CHAT_MESSAGE_SEC = "sec";

	/* session message */
	public static final String SESSION_MESSAGE_TABLE = "all_session_message";
	public static final String SESSION_MESSAGE_ID = "id";
	public static final String SESSION_MESSAGE_FROM = "fromid";
	public static final String SESSION_MESSAGE_TO = "toid";
	public static final String SESSION_MESSAGE_TYPE = "type";
	public static final String SESSION_MESSAGE_GROUP = "groupId";
	public static final String SESSION_MESSAGE_TEXT = "message";
	public static final String SESSION_MESSAGE_ENCODE = "encode";
	public static final String SESSION_MESSAGE_STATUS = "status";
	public static final String SESSION_MESSAGE_SEQ = "seq";
	public static final String SESSION_MESSAGE_READ_STATUS = "read_status";
	public static final String SESSION_MESSAGE_SEC = "sec";

	/* notice message */
	public static final String NOTICE_MESSAGE_TABLE = "all_notice_message";
	public static final String NOTICE_ID = "id";
	public static final String NOTICE_FROM = "fromid";
	public static final String NOTICE_NAME = "name";
	public static final String NOTICE_TO = "toid";
	public static final String NOTICE_MESSAGE = "message";
	public static final String NOTICE_MESSAGE_ID = "messageid";
	public static final String NOTICE_TYPE = "type";
	public static final String NOTICE_TIME = "timestamp";
	public static final String NOTICE_STATUS = "status";
	public static final String NOTICE_DEVUID = "devuid";
	public static final String NOTICE_ANSWERTYPE = "answertype";
	
	/* Dumi message */
	public static final String DUMI_MESSAGE_TABLE = "all_dumi_message";
	public static final String DUMI_ID = "id";
	/**
	 * The column is named title even though the constant is DUMI_NAME.
	 */
	public static final String DUMI_NAME = "title";
	public static final String DUMI_MESSAGE = "message";
	public static final String DUMI_TYPE = "type";
	public static final String DUMI_TIME = "timestamp";
	public static final String DUMI_STATUS = "status";
	
	/*mps upload*/
	public static final String MPS_UPLOAD_TABLE = "mps_upload_record";
	public static final String MPS_UPLOAD_ID = "id";
	public static final String MPS_UPLOAD_FILE_ID = "fileid";
	public static final String MPS_UPLOAD_UID = "uid";
	public static final String MPS_UPLOAD_FILE_PATH = "filepath";
	public static final String MPS_UPLOAD_FILE_TITLE = "title";
	public static final String MPS_UPLOAD_FILE_TYPE = "type";
	public static final String MPS_UPLOAD_DURATION = "duration";
	public static final String MPS_UPLOAD_DATE = "date";
	public static final String MPS_UPLOAD_FILE_STATUS = "uploadstatus";
	public static final String MPS_UPLOAD_FILE_CURR_UPLOADED = "uploadedsize";
	public static final String MPS_UPLOAD_PROGRESS = "progress";

	public DBHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * date is the only INTEGER column; user_id and the other user fields are TEXT.
	 */
	private void onCreateAllUser(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE " + USER_TABLE + " ("
				+ USER_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ USER_TABLE_USER_ID + " TEXT, "
				+ USER_TABLE_NAME + " TEXT, "
				+ USER_TABLE_ACCOUNT + " TEXT, "
				+ USER_TABLE_REMARKS + " TEXT, " 
				+ USER_TABLE_EMAIL + " TEXT, "
				+ USER_TABLE_LOGOURL + " TEXT, " 
				+ USER_TABLE_TYPE + " TEXT, " 
				+ USER_TABLE_TEL + " TEXT, " 
				+ USER_TABLE_DATE + " INTEGER)");
	}

	/**
	 * Static, so one flag is shared by every DBHelper in the process and stays set until
	 * setNeedUpdate(false) is called.
	 */
	public static boolean needUpdate = false;
	
	/**
	 * Expects full table names that already carry the "_" + user id suffix, as DBManager builds
	 * them, and creates only those not yet present, all for the user mCurrentUser.
	 */
	public void checkTableName(SQLiteDatabase db, String[] tableName, int mCurrentUser)
	{
		try
		{
			String table_name;
			Map<String, String> checkTable = new HashMap<String, String>();
	
			// sqlite_master also lists internal tables such as android_metadata and
			// sqlite_sequence; they only add keys that are never looked up.
			Cursor cursor = db.rawQuery("select name from sqlite_master where type='table';", null);
			while(cursor.moveToNext())
			{
				table_name = cursor.getString(0);
				L.i("database", table_name);
				// The map serves as a set: below, only whether get returns null matters.
				checkTable.put(table_name, table_name);
			}
			cursor.close();
	
			for(String t : tableName)
			{
				String temp = checkTable.get(t);
				L.i("database", "tableName:"+t+" "+temp);
				if(temp==null)
				{
					// Dispatch is by prefix; a missing name that matches no branch, such as
					// all_user_42, is left missing.
					if(t.startsWith(FRIEND_USER_TABLE))
					{
						onCreateAllFriendUser(db, mCurrentUser);
					}
					else if(t.startsWith(CHAT_MESSAGE_TABLE))
					{
						onCreateChatMessage(db, mCurrentUser);
					}
					else if(t.startsWith(NOTICE_MESSAGE_TABLE))
					{
						onCreateNoticeMessage(db, mCurrentUser);
					}
					else if(t.startsWith(SESSION_MESSAGE_TABLE))
					{
						onCreateSessionMessage(db, mCurrentUser);
					}
					else if(t.startsWith(FRIEND_GROUP_USER_TABLE))
					{
						// Reached for names like all_group_friend_42; this test has to stay ahead
						// of the all_group test, because all_group_friend_42 also starts with
						// all_group and would otherwise get a group table instead.
						onCreateGroupAllFriendUser(db, mCurrentUser);
					}
					else if(t.startsWith(FRIEND_GROUP_TABLE))
					{
						onCreateGroup(db, mCurrentUser);
					}
					else if(t.startsWith(DUMI_MESSAGE_TABLE))
					{
						onCreateDumiMessage(db, mCurrentUser);
					}
				}
			}
		}
		catch(Exception e)
		{
			// An exception from the sqlite_master query skips every check; errors inside the
			// create methods are caught there, so one failed CREATE does not stop the loop.
			e.printStackTrace();
		}
	}

	/**
	 * CREATE TABLE has no IF NOT EXISTS, so calling this for a table that already exists throws;
	 * the catch logs the message and leaves the existing table as it is, and every other per-user
	 * create method behaves the same way.
	 */
	public void onCreateAllFriendUser(SQLiteDatabase db, int uid)
	{
		try
		{
			// With uid 42 this runs CREATE TABLE all_friend_42 (...); uid has no UNIQUE
			// constraint, so keeping one row per friend is left to the code that writes the table.
			db.execSQL("CREATE TABLE " + FRIEND_USER_TABLE + "_" + uid + " ("
					+ FRIEND_USER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ FRIEND_USER_UID + " INTEGER, " 
					+ FRIEND_USER_NAME + " TEXT, "
					+ FRIEND_USER_TEL + " TEXT, "
					+ FRIEND_USER_ACCOUNT + " TEXT, "
					+ FRIEND_USER_REMARKS + " TEXT, "
					+ FRIEND_USER_EMAIL + " TEXT, "
					+ FRIEND_USER_LOGOURL + " TEXT, "
					+ FRIEND_USER_TYPE + " INTEGER, " 
					+ FRIEND_USER_HEIGHT + " INTEGER, " 
					+ FRIEND_USER_WEIGHT + " INTEGER, " 
					+ FRIEND_USER_SEX + " INTEGER, " 
					+ FRIEND_USER_BIRTHDAY + " TEXT, " 
					+ FRIEND_USER_BASEVERSION + " INTEGER, " 
					+ FRIEND_USER_REMARKSVERSION + " INTEGER, " 
					+ FRIEND_USER_TIMESTAMP + " INTEGER" + ")");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			L.i("databse", "all_friend->"+e.getMessage());
		}
	}
	
	public void onCreateGroupAllFriendUser(SQLiteDatabase db, int uid)
	{
		try
		{
			// Same columns as the friend table without height, weight, sex and birthday, plus a
			// group_id column.
			db.execSQL("CREATE TABLE " + FRIEND_GROUP_USER_TABLE + "_" + uid + " ("
					+ FRIEND_GROUP_USER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ FRIEND_GROUP_USER_UID + " INTEGER, " 
					+ FRIEND_GROUP_USER_NAME + " TEXT, "
					+ FRIEND_GROUP_USER_TEL + " TEXT, "
					+ FRIEND_GROUP_USER_ACCOUNT + " TEXT, "
					+ FRIEND_GROUP_USER_REMARKS + " TEXT, "
					+ FRIEND_GROUP_USER_EMAIL + " TEXT, "
					+ FRIEND_GROUP_USER_LOGOURL + " TEXT, "
					+ FRIEND_GROUP_USER_TYPE + " INTEGER, " 
					+ FRIEND_GROUP_USER_GROUPID + " INTEGER, " 
					+ FRIEND_GROUP_USER_BASEVERSION + " INTEGER, " 
					+ FRIEND_GROUP_USER_REMARKSVERSION + " INTEGER, " 
					+ FRIEND_GROUP_USER_TIMESTAMP + " INTEGER" + ")");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			L.i("databse", "all_group_friend->"+e.getMessage());
		}
	}
	
	public void onCreateGroup(SQLiteDatabase db, int uid)
	{
		try
		{
			// group_id has no UNIQUE constraint; the local id is the only key, so uniqueness of
			// groups is up to the code that inserts rows.
			db.execSQL("CREATE TABLE " + FRIEND_GROUP_TABLE + "_" + uid + " ("
					+ FRIEND_GROUP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ FRIEND_GROUP_GROUPID + " INTEGER, " 
					+ FRIEND_GROUP_NAME + " TEXT, "
					+ FRIEND_GROUP_TEMP_NAME + " TEXT, "
					+ FRIEND_GROUP_OWNER + " INTEGER, "
					+ FRIEND_GROUP_TYPE + " INTEGER, "
					+ FRIEND_GROUP_BASEVERSION + " INTEGER, " 
					+ FRIEND_GROUP_MEMBERVERSION + " INTEGER, " 
					+ FRIEND_GROUP_ANNOUNCEMENT + " TEXT, " 
					+ FRIEND_GROUP_LOGOURL + " TEXT"+")");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			L.i("databse", "all_group->"+e.getMessage());
		}
	}

	public void onCreateChatMessage(SQLiteDatabase db, int uid)
	{
		try
		{
			// Holds the same columns as the session message table but in a different order, so
			// code that reads either table by column index must use that table's own order.
			db.execSQL("CREATE TABLE " + CHAT_MESSAGE_TABLE + "_" + uid + " ("
					+ CHAT_MESSAGE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ CHAT_MESSAGE_FROM + " INTEGER, " 
					+ CHAT_MESSAGE_TO + " INTEGER, " 
					+ CHAT_MESSAGE_TYPE + " INTEGER, "
					+ CHAT_MESSAGE_GROUP + " INTEGER, " 
					+ CHAT_MESSAGE_TEXT + " TEXT, " 
					+ CHAT_MESSAGE_ENCODE + " INTEGER, " 
					+ CHAT_MESSAGE_SEC + " INTEGER, "
					+ CHAT_MESSAGE_STATUS + " INTEGER, "
					+ CHAT_MESSAGE_READ_STATUS + " INTEGER, " 
					+ CHAT_MESSAGE_SEQ + " INTEGER" + ")");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			L.i("databse", "all_message->"+e.getMessage());
		}
	}

	public void onCreateSessionMessage(SQLiteDatabase db, int uid)
	{
		try
		{
			db.execSQL("CREATE TABLE " + SESSION_MESSAGE_TABLE + "_" + uid + " ("
					+ SESSION_MESSAGE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ SESSION_MESSAGE_FROM + " INTEGER, " 
					+ SESSION_MESSAGE_TO + " INTEGER, " 
					+ SESSION_MESSAGE_TYPE + " INTEGER, " 
					+ SESSION_MESSAGE_TEXT + " TEXT, " 
					+ SESSION_MESSAGE_ENCODE + " INTEGER, " 
					+ SESSION_MESSAGE_GROUP + " INTEGER, " 
					+ SESSION_MESSAGE_SEC + " INTEGER, "
					+ SESSION_MESSAGE_STATUS + " INTEGER, "
					+ SESSION_MESSAGE_READ_STATUS + " INTEGER, " 
					+ SESSION_MESSAGE_SEQ + " INTEGER" + ")");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			L.i("databse", "all_session_message->"+e.getMessage());
		}
	}
	
	public void onCreateNoticeMessage(SQLiteDatabase db, int uid)
	{
		try
		{
			// Unlike the message tables, the notice table keeps a sender name and its own
			// timestamp, messageid, devuid and answertype columns.
			db.execSQL("CREATE TABLE " + NOTICE_MESSAGE_TABLE + "_" + uid + " ("
					+ NOTICE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ NOTICE_FROM + " INTEGER, "
					+ NOTICE_NAME + " TEXT, "
					+ NOTICE_TO + " INTEGER, "
					+ NOTICE_MESSAGE + " TEXT, " 
					+ NOTICE_MESSAGE_ID + " INTEGER, " 
					+ NOTICE_TYPE + " INTEGER, "
					+ NOTICE_TIME + " INTEGER, "
					+ NOTICE_DEVUID + " INTEGER, "
					+ NOTICE_STATUS + " INTEGER, "
					+ NOTICE_ANSWERTYPE+" INTEGER" + ")");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			L.i("databse", "all_notice_message->"+e.getMessage());
		}
	}
	
	public void onCreateDumiMessage(SQLiteDatabase db, int uid)
	{
		try
		{
			db.execSQL("CREATE TABLE " + DUMI_MESSAGE_TABLE + "_" + uid + " ("
					+ DUMI_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ DUMI_NAME + " TEXT, "
					+ DUMI_MESSAGE + " TEXT, " 
					+ DUMI_TYPE + " INTEGER, "
					+ DUMI_TIME + " INTEGER, " 
					+ DUMI_STATUS + " INTEGER" + ")");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			L.i("databse", "all_dumi_message->"+e.getMessage());
		}
	}

	/**
	 * Runs only when the file does not exist yet and creates just the shared all_user table;
	 * per-user tables appear later through checkTableName once a user id is set.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		onCreateAllUser(db);
	}

	/**
	 * Leaves every table as it is and only raises needUpdate; after it returns the stored version
	 * becomes 21.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		needUpdate = true;
	}

	public static boolean isNeedUpdate()
	{
		return needUpdate;
	}

	public static void setNeedUpdate(boolean needUpdate)
	{
		DBHelper.needUpdate = needUpdate;
	}
}

/*
 * Defines the schema of the local "device.db" SQLite database at version 15 as table and column
 * name constants, and builds or migrates it through SQLiteOpenHelper. On first open, onCreate
 * calls one builder per table, and each builder drops any table of that name before creating it
 * again. On upgrade, onUpgrade passes the stored version to onCheckDB. onCheckDB adds columns that
 * a zero-row probe query reports absent, and rebuilds whole tables when the old version is at or
 * below fixed thresholds. Failures on the upgrade path are logged and swallowed, so opening the
 * database still completes.
 */
package com.selrilia.home.database.upgrade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Silences the Android lint check that flags hard-coded external storage paths.
 */
@SuppressLint("SdCardPath")
class DBHelper extends SQLiteOpenHelper
{
    /**
     * Name of the friends table, whose columns are the COL_FRIENDS_* constants plus
     * COL_FRIEND_BELONG and COL_IMG_MD5.
     */
    protected static final String TAB_FRIENDS = "friendsinfo";

    /**
     * Integer primary key with AUTOINCREMENT, so SQLite assigns it when an insert leaves it out.
     */
    public static final String COL_FRIENDS_ID = "friendid";

    /**
     * The same "belong" column name recurs in the member, message and notice tables, so queries
     * that join those tables must qualify it with the table name.
     */
    public static final String COL_FRIEND_BELONG = "belong";

    public static final String COL_FRIENDS_NAME = "name";

    public static final String COL_FRIENDS_PHONE = "phone";

    public static final String COL_FRIENDS_QLINK = "qlink";

    public static final String COL_FRIENDS_UID = "uid";

    public static final String COL_FRIENDS_BASIC_VERSION = "basicversion";

    public static final String COL_FRIENDS_MARK_VERSION = "markversion";

    public static final String COL_FRIENDS_EMAIL = "email";

    public static final String COL_FRIENDS_IMG_URL = "imageurl";

    /**
     * Stored next to "imageurl" in the friends table, and shares the name "md5" with
     * COL_MEMBER_IMG_MD5.
     */
    public static final String COL_IMG_MD5 = "md5";

    public static final String COL_FRIENDS_MARK = "mark";

    public static final String COL_FRIENDS_HEIGHT = "height";

    public static final String COL_FRIENDS_WEIGHT = "weight";

    public static final String COL_FRIENDS_BIRTHDAY = "birthday";

    public static final String COL_FRIENDS_SEX = "sex";

    public static final String COL_FRIENDS_TYPE = "friendtype";

    /**
     * Declared as TEXT, so whatever format callers write for this timestamp is kept as a string.
     */
    public static final String COL_FRIENDS_UPDATE = "timestamp";

    /**
     * Name of the member table, used with the spelling it has here.
     */
    protected static final String TAB_MEMEBER = "memberinfo";

    public static final String COL_MEMBER_ID = "memberid";

    public static final String COL_MEMBER_BELONG = "belong";

    public static final String COL_MEMBER_NAME = "name";

    public static final String COL_MEMBER_PHONE = "phone";

    public static final String COL_MEMBER_METTING = "metting";

    public static final String COL_MEMBER_IMG = "image";

    public static final String COL_MEMBER_IMG_MD5 = "md5";

    public static final String COL_MEMBER_MARK = "mark";

    public static final String COL_MEMBER_UPDATE = "timestamp";

    /**
     * Name of the message table, which also has a column named "message" (COL_MESSAGE_TEXT), so
     * SQL written by hand should qualify it.
     */
    protected static final String TAB_MESSAGE = "message";

    public static final String COL_MESSAGE_ID = "messageid";

    public static final String COL_MESSAGE_BELONG = "belong";

    public static final String COL_MESSAGE_FROMEID = "fromid";

    public static final String COL_MESSAGE_TOID = "toid";

    public static final String COL_MESSAGE_TYPE = "type";

    public static final String COL_MESSAGE_TEXT = "message";

    public static final String COL_MESSAGE_ENCODE = "encode";

    public static final String COL_MESSAGE_SEC = "sec";

    public static final String COL_MESSAGE_SEQ = "seq";

    public static final String COL_MESSAGE_AUDIO_STATUS = "audio_status";

    public static final String COL_MESSAGE_STATUS = "status";

    public static final String COL_CONTENT_TYPE = "contenttype";

    protected static final String TAB_NOTICE_MESSAGE = "noticemessage";

    /**
     * SQLite matches column names without regard to case, so "noticeId" can be queried in any
     * casing.
     */
    public static final String COL_NOTICE_ID = "noticeId";

    public static final String COL_NOTICE_BELONG = "belong";

    public static final String COL_NOTICE_FROM = "fromid";

    public static final String COL_NOTICE_NAME = "name";

    public static final String COL_NOTICE_TO = "toid";

    public static final String COL_NOTICE_TIME = "timestamp";

    public static final String COL_NOTICE_DEVUID = "devuid";

    public static final String COL_NOTICE_MESSAGE = "message";

    public static final String COL_NOTICE_TYPE = "type";

    public static final String COL_NOTICE_STATUS = "status";

    public static final String COL_NOTICE_ANSWERTYPE = "answertype";

    public static final String COL_NOTICE_MESSAGE_ID = "messageid";

    // smart device support
    protected static final String TAB_SMART_DEVICE = "smartdevice";

    /**
     * The node table has no primary key, so one smart device MAC can own several node rows.
     */
    protected static final String TAB_SMART_DEVICE_NODE = "smartdevicenode";

    /**
     * TEXT primary key of the smartdevice table, so a second insert with the same MAC fails unless
     * the caller picks a conflict strategy.
     */
    public static final String COL_SMARTDEVICE_MAC = "smartdevicemac";

    public static final String COL_SMARTDEVICE_ITEMID = "smartdeviceitemid";

    public static final String COL_SMARTDEVICE_NAME = "smartdevicename";

    public static final String COL_SMARTDEVICE_ONLINE = "smartdeviceonline";

    public static final String COL_SMARTDEVICE_TYPE = "smartdevicetype";

    public static final String COL_SMARTDEVICE_NODE_MAC = "smartdevicenodemac";

    public static final String COL_SMARTDEVICE_NODE_ID = "smartdevicenodeid";

    public static final String COL_SMARTDEVICE_NODE_ENDPOINT = "smartdevicenodeendpoint";

    public static final String COL_SMARTDEVICE_NODE_ONOFF = "smartdevicenodeonoff";

    /**
     * Has no key or uniqueness constraint, so the same uid and MAC pair can be stored more than
     * once.
     */
    protected static final String TAB_USER_DEVICE = "userdevice";

    public static final String COL_USER_DEVICE_UID = "userdeviceid";

    public static final String COL_USER_DEVICE_MAC = "userdevicemac";

    public static final String COL_NOTIFY_ID = "notifyid";

    protected static final String TAB_CHAT_IMG_INFO = "chatimginfo";

    public static final String COL_CHAT_IMG_ID = "id";

    public static final String COL_CHAT_IMG_UID = "uid";

    public static final String COL_CHAT_IMG_FRIEND_ID = "friendid";

    public static final String COL_CHAT_IMG_MESSAGE_ID = "messageid";

    public static final String COL_CHAT_IMG_FILE_TYPE = "imgtype";

    public static final String COL_CHAT_IMG_FILE_ID = "fileid";

    /** alarm message **/
    public static final String TAB_ALARM_MESSAGE = "alarmmessage";

    /**
     * The alarm message table builds its user column from COL_ALARM_UID, which is declared further
     * down.
     */
    public static final String COL_ALAMR_MESSAGE_ID = "messageid";

    public static final String COL_ALAMR_MESSAGE_DEVICE_ID = "deviceid";

    public static final String COL_ALAMR_TYPE = "type";

    public static final String COL_ALAMR_OPT = "opt";

    public static final String COL_ALAMR_CHANNEL = "channel";

    public static final String COL_ALAMR_MESSAGE_READSTATUS = "readstatus";

    public static final String COL_ALAMR_TIME = "time";

    /** setting table **/
    protected static final String TAB_SETTING_INFO = "settinginfo";

    /**
     * Primary key of the settings table, with AUTOINCREMENT, so a row can be inserted without
     * giving it.
     */
    public static final String COL_SETTING_FRIEND_ID = "setting_friend_id";

    public static final String COL_SETTING_MOBILE_TRAFIC_WARNING = "mobile_trafic_warning";

    public static final String COL_SETTING_SAVE_NET_TRAFIC = "save_mobile_trafic";

    public static final String COL_SETTING_AUTO_VIDEO = "auto_video";

    /** statistic **/
    protected static final String TAB_STATISTIC = "statistic";

    public static final String COL_STATISTIC_TIME = "statistictime";

    public static final String COL_STATISTIC_APPLICATION = "statisticapplication";

    public static final String COL_STATISTIC_BEHAVIOR = "statisticbehavior";

    public static final String COL_STATISTIC_CONTACT = "statisticcontact";

    public static final String COL_STATISTIC_CRASH = "statisticcrash";

    public static final String COL_STATISTIC_LOCATION = "statisticlocation";

    public static final String COL_STATISTIC_NET = "statisticnet";

    public static final String COL_STATISTIC_UPLOAD_FLAG = "statisticuploadflag";

    public static final String COL_STATISTIC_DEVICE = "statisticdevice";

    // ///mps_upload_record///////////////////////
    public static final String MPS_UPLOAD_ID = "id";

    public static final String MPS_UPLOAD_UID = "uid";

    public static final String MPS_UPLOAD_FILE_ID = "fileid";

    public static final String MPS_UPLOAD_FILE_TYPE = "type";

    public static final String MPS_UPLOAD_FILE_TITLE = "title";

    public static final String MPS_UPLOAD_DATE = "date";

    public static final String MPS_UPLOAD_FILE_PATH = "filepath";

    public static final String MPS_UPLOAD_DURATION = "duration";

    public static final String MPS_UPLOAD_FILE_STATUS = "uploadstatus";

    public static final String MPS_UPLOAD_FILE_CURR_UPLOADED = "uploadedsize";

    public static final String MPS_UPLOAD_PROGRESS = "progress";

    /**
     * Table name for MPS upload records, rebuilt on an upgrade from any version up to 14.
     */
    public static final String MPS_UPLOAD_TABLE = "mps_upload_record";

    /** version **/
    public static final int DATABASE_VERSION = 15;

    /** db name **/
    public static final String DATABASE_NAME = "device.db";

    /**
     * Column names for device, favourite, log and alarm records; among the tables built in this
     * class, only the alarm message table uses one of them, COL_ALARM_UID.
     */
    public static final String COL_STREAM_PORT = "streamport";

    public static final String COL_DEVICE_ID = "DeviceId";

    public static final String COL_PASSWORD = "password";

    public static final String COL_USER_NAME = "username";

    public static final String COL_NAME = "name";

    public static final String COL_LIVE_FLAG = "IsLive";

    public static final String COL_PORT = "port";

    public static final String COL_ADDR = "address";

    public static final String COL_REG_TYPE = "regtype";

    public static final String COL_QRCODE_ID = "qrcodeid";

    public static final String COL_CHANNEL_NO = "ChannelNO";

    public static final String COL_FAVINFO_ID = "FavoriteID";

    public static final String COL_FAV_NAME = "FavoriteName";

    /**
     * "DeviceID" and COL_DEVICE_ID's "DeviceId" differ only in case, so SQLite treats them as the
     * same column name.
     */
    public static final String COL_FAVINFO_DEVICEID = "DeviceID";

    /**
     * Holds the same string as COL_CHANNEL_NO, so either constant names the same column.
     */
    public static final String COL_FAVINFO_CHANNEL_NO = "ChannelNO";

    public static final String COL_FAVINFO_LIVE = "LiveFlag";

    public static final String COL_LOG_ID = "logid";

    public static final String COL_LOG_DATE = "date";

    public static final String COL_LOG_CONTEXT = "context";

    public static final String COL_ALARM_ID = "alarmid";

    public static final String COL_ALARM_TYPE = "type";

    public static final String COL_ALARM_TIME = "time";

    public static final String COL_ALARM_UID = "uid";

    public static final String COL_ALARM_DEVICE_ID = "deviceid";

    public static final String COL_ALARM_CH = "channel";

    public static final String COL_ALARM_FLAG = "alarmflag";

    public static final String COL_ALARM_READ_FLAG = "read";

    public static final String COL_ALARM_TOTAL = "total";

    public static final String COL_ALARM_UNREAD = "unread";

    public static final String COL_CHANNEL_NUM = "channelnum";

    /**
     * No database is opened here; the first getReadableDatabase or getWritableDatabase call opens
     * the file and runs onCreate or onUpgrade by comparing its stored version with
     * DATABASE_VERSION.
     */
    public DBHelper(Context context)
    {
        // A null cursor factory makes queries return SQLite's default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The tables declare no foreign keys, so these builders run independently and their order
        // has no effect on the result.
        onCreateMessage(db);
        onCreateMember(db);
        onCreateNoticeMessage(db);
        onCreateFriends(db);
        onCreateSmartDevice(db);
        onCreateSmartDeviceNode(db);
        onCreateUserDevice(db);
        onCreateAlarmMessage(db);
        onCreateChatImgMessage(db);
        onCreateSettingTable(db);
        oncreateMPSRecordTable(db);
    }

    /**
     * Builds the MPS upload record table, and is called both at creation and on upgrade from
     * version 14 or below.
     */
    private void oncreateMPSRecordTable(SQLiteDatabase mDatebase)
    {
        // The drop makes the builder repeatable, but any upload records already stored are lost.
        mDatebase.execSQL("DROP TABLE IF EXISTS " + MPS_UPLOAD_TABLE);
        // Twelve placeholders, the table name and then eleven columns, must line up one-to-one
        // with the format arguments; for example, the tenth placeholder is TEXT and receives
        // MPS_UPLOAD_FILE_CURR_UPLOADED.
        String sql = "CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT," + " %s INTEGER, %s INTEGER, %s INTEGER, %s TEXT," + " %s TEXT, %s TEXT, %s TEXT, %s INTEGER," + " %s TEXT, %s INTEGER)";
        sql = String.format(sql, MPS_UPLOAD_TABLE, MPS_UPLOAD_ID, MPS_UPLOAD_UID, MPS_UPLOAD_FILE_ID, MPS_UPLOAD_FILE_TYPE, MPS_UPLOAD_FILE_TITLE, MPS_UPLOAD_DATE,
                MPS_UPLOAD_FILE_PATH, MPS_UPLOAD_DURATION, MPS_UPLOAD_FILE_STATUS, MPS_UPLOAD_FILE_CURR_UPLOADED, MPS_UPLOAD_PROGRESS);
        mDatebase.execSQL(sql);
    }

    /**
     * Rebuilds the message table from scratch, so calling it outside onCreate discards all stored
     * messages.
     */
    private void onCreateMessage(SQLiteDatabase db)
    {
        // Without the drop, CREATE TABLE would fail whenever the table already exists.
        db.execSQL("DROP TABLE IF EXISTS " + TAB_MESSAGE);

        // / MESSAGE TABLE
        String sql = "CREATE TABLE " + TAB_MESSAGE + " (" + COL_MESSAGE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_MESSAGE_BELONG + " TEXT, " + COL_MESSAGE_FROMEID + " TEXT, " + COL_MESSAGE_TOID + " TEXT, " + COL_MESSAGE_TYPE + " INTEGER, " + COL_MESSAGE_TEXT + " TEXT, " + COL_MESSAGE_ENCODE + " INTEGER, " + COL_MESSAGE_SEC + " INTEGER, " + COL_MESSAGE_AUDIO_STATUS + " INTEGER, " + COL_MESSAGE_STATUS + " INTEGER, " + COL_MESSAGE_SEQ + " INTEGER, " + COL_CONTENT_TYPE + " INTEGER)";
        db.execSQL(sql);
    }

    /**
     * Called from onCreate and on upgrade from version 12 or below; any existing chat image rows
     * are dropped.
     */
    private void onCreateChatImgMessage(SQLiteDatabase db)
    {
        db.execSQL("DROP TABLE IF EXISTS " + TAB_CHAT_IMG_INFO);
        String sql = "CREATE TABLE " + TAB_CHAT_IMG_INFO + " (" + COL_CHAT_IMG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_CHAT_IMG_UID + " INTEGER, " + COL_CHAT_IMG_FRIEND_ID + " INTEGER, " + COL_CHAT_IMG_FILE_TYPE + " INTEGER, " + COL_CHAT_IMG_FILE_ID + " INTEGER, " + COL_CHAT_IMG_MESSAGE_ID + " INTEGER)";
        db.execSQL(sql);
    }

    /**
     * Called from onCreate and on upgrade from version 13 or below; the three flag columns are
     * INTEGERs.
     */
    private void onCreateSettingTable(SQLiteDatabase db)
    {
        db.execSQL("DROP TABLE IF EXISTS " + TAB_SETTING_INFO);
        String sql = "CREATE TABLE " + TAB_SETTING_INFO + " (" + COL_SETTING_FRIEND_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_SETTING_MOBILE_TRAFIC_WARNING + " INTEGER, " + COL_SETTING_SAVE_NET_TRAFIC + " INTEGER, " + COL_SETTING_AUTO_VIDEO + " INTEGER)";
        db.execSQL(sql);
    }

    /**
     * The image column takes its name from COL_FRIENDS_IMG_URL, so in this table it is called
     * "imageurl" and declared BLOB.
     */
    private void onCreateMember(SQLiteDatabase db)
    {
        db.execSQL("DROP TABLE IF EXISTS " + TAB_MEMEBER);
        // / MEMBER TABLE
        String sql = "CREATE TABLE " + TAB_MEMEBER + " (" + COL_MEMBER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_MEMBER_BELONG + " TEXT, " + COL_MEMBER_NAME + " TEXT, " + COL_MEMBER_PHONE + " TEXT, " + COL_MEMBER_METTING + " TEXT, " + COL_FRIENDS_IMG_URL + " BLOB, " + COL_MEMBER_IMG_MD5 + " TEXT, " + COL_MEMBER_MARK + " TEXT, " + COL_MEMBER_UPDATE + " TEXT)";
        db.execSQL(sql);
    }

    /**
     * Creates the notice table with status and answertype already present, so the column probes
     * that follow a rebuild find both columns and skip them.
     */
    private void onCreateNoticeMessage(SQLiteDatabase db)
    {
        db.execSQL("DROP TABLE IF EXISTS " + TAB_NOTICE_MESSAGE);

        // / NOTICE MESSAGE TABLE
        String sql = "CREATE TABLE " + TAB_NOTICE_MESSAGE + " (" + COL_NOTICE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_NOTICE_BELONG + " TEXT, " + COL_NOTICE_FROM + " TEXT, " + COL_NOTICE_NAME + " TEXT, " + COL_NOTICE_TO + " TEXT, " + COL_NOTICE_TIME + " TEXT, " + COL_NOTICE_DEVUID + " TEXT, " + COL_NOTICE_STATUS + " INTEGER, " + COL_NOTICE_ANSWERTYPE + " INTEGER, " + COL_NOTICE_MESSAGE + " TEXT, " + COL_NOTICE_MESSAGE_ID + " TEXT, " + COL_NOTICE_TYPE + " TEXT)";
        db.execSQL(sql);
    }

    /**
     * The friends table created here already contains friendtype, so the upgrade probe for that
     * column does nothing on a fresh table.
     */
    private void onCreateFriends(SQLiteDatabase db)
    {
        db.execSQL("DROP TABLE IF EXISTS " + TAB_FRIENDS);
        String sql = "CREATE TABLE " + TAB_FRIENDS + " (" + COL_FRIENDS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_FRIEND_BELONG + " TEXT, " + COL_FRIENDS_NAME + " TEXT, " + COL_FRIENDS_PHONE + " TEXT, " + COL_FRIENDS_QLINK + " TEXT, " + COL_FRIENDS_UID + " TEXT, " + COL_FRIENDS_BASIC_VERSION + " INTEGER, " + COL_FRIENDS_MARK_VERSION + " INTEGER, " + COL_FRIENDS_EMAIL + " TEXT, " + COL_FRIENDS_IMG_URL + " TEXT, " + COL_IMG_MD5 + " TEXT, " + COL_FRIENDS_MARK + " TEXT, " + COL_FRIENDS_HEIGHT + " TEXT, " + COL_FRIENDS_WEIGHT + " TEXT, " + COL_FRIENDS_BIRTHDAY + " TEXT, " + COL_FRIENDS_SEX + " TEXT, " + COL_FRIENDS_TYPE + " TEXT, " + COL_FRIENDS_UPDATE + " TEXT)";

        db.execSQL(sql);

    }

    private void onCreateSmartDevice(SQLiteDatabase db)
    {
        db.execSQL("DROP TABLE IF EXISTS " + TAB_SMART_DEVICE);
        // The MAC is the key itself, not an autoincrement integer, so callers must supply it on
        // every insert.
        String sql = "CREATE TABLE " + TAB_SMART_DEVICE + " (" + COL_SMARTDEVICE_MAC + " TEXT" + " PRIMARY KEY ," + COL_SMARTDEVICE_ITEMID + " INTEGER " + ", " + COL_SMARTDEVICE_NAME + " TEXT " + ", " + COL_SMARTDEVICE_ONLINE + " INTEGER " + ", " + COL_SMARTDEVICE_TYPE + " INTEGER)";
        db.execSQL(sql);
    }

    private void onCreateSmartDeviceNode(SQLiteDatabase db)
    {
        db.execSQL("DROP TABLE IF EXISTS " + TAB_SMART_DEVICE_NODE);
        // No column here is a key, so rows are told apart only by the values callers store.
        String sql = "CREATE TABLE " + TAB_SMART_DEVICE_NODE + " (" + COL_SMARTDEVICE_NODE_MAC + " TEXT" + " , " + COL_SMARTDEVICE_NODE_ID + " INTEGER " + "," + COL_SMARTDEVICE_NODE_ENDPOINT + " INTEGER " + "," + COL_SMARTDEVICE_NODE_ONOFF + " INTEGER)";
        db.execSQL(sql);
    }

    private void onCreateUserDevice(SQLiteDatabase db)
    {
        db.execSQL("DROP TABLE IF EXISTS " + TAB_USER_DEVICE);
        String sql = "CREATE TABLE " + TAB_USER_DEVICE + " (" + COL_USER_DEVICE_UID + " INTEGER" + " , " + COL_USER_DEVICE_MAC + " TEXT " + ")";
        db.execSQL(sql);
    }

    private void onCreateAlarmMessage(SQLiteDatabase db)
    {
        db.execSQL("DROP TABLE IF EXISTS " + TAB_ALARM_MESSAGE);
        String sql = "CREATE TABLE " + TAB_ALARM_MESSAGE + " (" + COL_ALAMR_MESSAGE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_ALARM_UID + " INTEGER, " + COL_ALAMR_MESSAGE_DEVICE_ID + " INTEGER, " + COL_ALAMR_TYPE + " INTEGER, " + COL_ALAMR_OPT + " INTEGER, " + COL_ALAMR_CHANNEL + " INTEGER, " + COL_ALAMR_MESSAGE_READSTATUS + " INTEGER, " + COL_ALAMR_TIME + " TEXT)";
        db.execSQL(sql);
    }

    private void onCreateStatistic(SQLiteDatabase db)
    {
        db.execSQL("DROP TABLE IF EXISTS " + TAB_STATISTIC);
        String sql = "CREATE TABLE " + TAB_USER_DEVICE + " (" + COL_STATISTIC_TIME + " TEXT" + " , " + COL_STATISTIC_APPLICATION + " TEXT" + " , " + COL_STATISTIC_BEHAVIOR + " TEXT" + " , " + COL_STATISTIC_CONTACT + " TEXT" + " , " + COL_STATISTIC_CRASH + " TEXT" + " , " + COL_STATISTIC_LOCATION + " TEXT" + " , " + COL_STATISTIC_NET + " TEXT" + " , " + COL_STATISTIC_UPLOAD_FLAG + " BOOL " + "," + COL_STATISTIC_DEVICE + " TEXT)";
        db.execSQL(sql);
    }

    /**
     * Reports whether a column exists by reading the column names of an empty result, without
     * checking the schema tables.
     */
    private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName)
    {
        boolean result = false;
        Cursor cursor = null;
        try
        {
            // LIMIT 0 returns no rows, yet the cursor still carries the full column list; the
            // table name is concatenated because SQLite cannot bind identifiers as parameters.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            // getColumnIndex returns -1 when the name is absent, so the result stays false.
            if (cursor != null && cursor.getColumnIndex(columnName) != -1)
            {
                result = true;
            }
        } catch (Exception e)
        {
            // A missing table makes rawQuery throw, and the method then returns false; the ALTER
            // that the caller then tries also fails, and its own wrapper swallows that error.
            Log.e("SQlite", "checkColumnExists1..." + e.getMessage());
        } finally
        {
            // Closing in finally releases the cursor whether the probe succeeded or threw.
            if (null != cursor && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.i("0609", "upgrade db");
        onCheckDB(db, oldVersion);
    }

    /**
     * Runs one statement and prints any exception instead of throwing it, so a failed ALTER does
     * not stop the later steps in onCheckDB.
     */
    private void execSQL(SQLiteDatabase db, String sql)
    {
        try
        {
            db.execSQL(sql);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Counts sqlite_master entries of type 'table' with the given name; a null name, a zero count
     * or any exception all give false.
     */
    public boolean tabIsExist(String tabName)
    {
        boolean result = false;
        if (tabName == null)
        {
            return false;
        }
        try
        {
            // Opens the database through the helper itself, so calling this from onCreate or
            // onUpgrade would re-enter the helper while it is opening, which SQLiteOpenHelper
            // refuses.
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
            // The name is bound as a parameter after trimming, so " message " matches the table
            // "message".
            Cursor cursor = db.rawQuery(sql, new String[] { tabName.trim() });
            // count(*) always yields exactly one row, so this check only guards the cursor read.
            if (cursor.moveToNext())
            {
                int count = cursor.getInt(0);
                if (count > 0)
                {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Column probes run on every upgrade whatever the old version, so they are safe to repeat; the
     * version-gated steps drop and rebuild whole tables, which loses their rows.
     */
    private void onCheckDB(SQLiteDatabase db, int oldVersion)
    {
        try
        {
            // Friends tables built before friendtype existed get it as a nullable TEXT column;
            // rows already present read it as NULL.
            if (!checkColumnExist(db, TAB_FRIENDS, COL_FRIENDS_TYPE))
            {
                String sql = "ALTER  TABLE " + TAB_FRIENDS + " ADD COLUMN  " + COL_FRIENDS_TYPE + " TEXT";
                execSQL(db, sql);
            }

            if (!checkColumnExist(db, TAB_MESSAGE, COL_MESSAGE_SEQ))
            {
                String sql = "ALTER  TABLE " + TAB_MESSAGE + " ADD COLUMN  " + COL_MESSAGE_SEQ + " TEXT";
                execSQL(db, sql);
            }
            if (!checkColumnExist(db, TAB_MESSAGE, COL_MESSAGE_AUDIO_STATUS))
            {
                String sql = "ALTER  TABLE " + TAB_MESSAGE + " ADD COLUMN  " + COL_MESSAGE_AUDIO_STATUS + " INTEGER";
                execSQL(db, sql);
            }
            // When oldVersion is 12 or less, the notice table is rebuilt a few steps later, and
            // the fresh definition replaces the column added here.
            if (!checkColumnExist(db, TAB_NOTICE_MESSAGE, COL_NOTICE_DEVUID))
            {
                String sql = "ALTER  TABLE " + TAB_NOTICE_MESSAGE + " ADD COLUMN  " + COL_NOTICE_DEVUID + " TEXT";
                execSQL(db, sql);
            }
            // Worked example: with oldVersion 12 the chat image, alarm and notice tables are
            // rebuilt, then the settings table (up to 13) and the MPS table (up to 14); with
            // oldVersion 14 only the MPS table is rebuilt.
            if (oldVersion <= 12)
            {
                onCreateChatImgMessage(db);
            }
            if (oldVersion <= 12)
            {
                // The table builders call db.execSQL directly rather than the wrapper, so a
                // failure here jumps to the outer catch and skips every later step.
                onCreateAlarmMessage(db);
                onCreateNoticeMessage(db);
            }
            // After a rebuild these columns already exist, so this and the next probe act only on
            // notice tables kept from version 13 or 14.
            if (!checkColumnExist(db, TAB_NOTICE_MESSAGE, COL_NOTICE_STATUS))
            {
                String sql = "ALTER  TABLE " + TAB_NOTICE_MESSAGE + " ADD COLUMN  " + COL_NOTICE_STATUS + " TEXT";
                execSQL(db, sql);
            }
            if (!checkColumnExist(db, TAB_NOTICE_MESSAGE, COL_NOTICE_ANSWERTYPE))
            {
                String sql = "ALTER  TABLE " + TAB_NOTICE_MESSAGE + " ADD COLUMN  " + COL_NOTICE_ANSWERTYPE + " TEXT";
                execSQL(db, sql);
            }
            // The settings table is recreated empty, so settings stored under version 13 or
            // earlier are discarded.
            if (oldVersion <= 13)
            {
                onCreateSettingTable(db);
            }
            // MPS upload records do not survive an upgrade from version 14 or below.
            if (oldVersion <= 14)
            {
                Log.i("0609", "create mps record table..");
                oncreateMPSRecordTable(db);
            }
        } catch (Exception e)
        {
            // Logs under DBManager's simple class name; the error is not rethrown, so the upgrade
            // returns normally and the helper still records version 15.
            Log.e(DBManager.class.getSimpleName(), "" + (null == e ? "" : e.getLocalizedMessage()));
        }
    }
}

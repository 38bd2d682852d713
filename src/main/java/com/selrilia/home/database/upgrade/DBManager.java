/*
 * Reads and deletes rows of the old database through one writable SQLiteDatabase opened in the
 * constructor and shared with MPSManager. Notices come back as NoticeMessage objects and messages
 * as DBMessage objects filtered by owning account, and each can then be deleted by its id, so a
 * caller can read a row, copy it elsewhere and remove it. Every query runs on the calling thread.
 */
package com.selrilia.home.database.upgrade;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selrilia.home.activity.me.mps.MPSManager;
import com.selrilia.home.database.NoticeMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The old device.db: notices and messages that MainService moves into the per-account tables, and
 * the MPS upload records.
 */
public class DBManager {
    /**
     * One handle for the object's lifetime; MPSManager gets the same handle, so both work on one
     * connection.
     */
    private SQLiteDatabase db;
    private MPSManager mpsManager;

    public DBManager(Context context) {
        // getWritableDatabase creates or upgrades the file through DBHelper on first open and
        // throws if it cannot be opened.
        db = new DBHelper(context).getWritableDatabase();
        mpsManager = new MPSManager(db);
    }

    public MPSManager getMPSManager() {
        return mpsManager;
    }

    /**
     * Reads the whole table in storage order; an empty table gives an empty list.
     */
    public List<NoticeMessage> getNoticeMessages() {
        List<NoticeMessage> list = new ArrayList<>();
        Cursor c = db.rawQuery("select * from " + DBHelper.TAB_NOTICE_MESSAGE, null);
        // The cursor starts before the first row, so moveToNext visits each row once.
        while (c.moveToNext()) {
            NoticeMessage msg = new NoticeMessage();
            msg.setNoticeId(c.getLong(c.getColumnIndex(DBHelper.COL_NOTICE_ID)));
            msg.setFromId(c.getInt(c.getColumnIndex(DBHelper.COL_NOTICE_FROM)));
            msg.setName(c.getString(c.getColumnIndex(DBHelper.COL_NOTICE_NAME)));
            msg.setToId(c.getInt(c.getColumnIndex(DBHelper.COL_NOTICE_TO)));
            msg.setTimestamp(c.getInt(c.getColumnIndex(DBHelper.COL_NOTICE_TIME)));
            msg.setDev_uid(c.getInt(c.getColumnIndex(DBHelper.COL_NOTICE_DEVUID)));
            msg.setStatus(c.getInt(c.getColumnIndex(DBHelper.COL_NOTICE_STATUS)));
            msg.setAnswertype(c.getInt(c.getColumnIndex(DBHelper.COL_NOTICE_ANSWERTYPE)));
            msg.setMessage(c.getString(c.getColumnIndex(DBHelper.COL_NOTICE_MESSAGE)));
            msg.setMessageId(c.getInt(c.getColumnIndex(DBHelper.COL_NOTICE_MESSAGE_ID)));
            msg.setType(c.getInt(c.getColumnIndex(DBHelper.COL_NOTICE_TYPE)));
            list.add(msg);
        }
        c.close();
        return list;
    }

    /**
     * The id is bound as a parameter; when no row matches, nothing is deleted and no error is
     * raised.
     */
    public void removeNoticeMessage(long noticeId) {
        db.execSQL("delete from " + DBHelper.TAB_NOTICE_MESSAGE + " where " + DBHelper.COL_NOTICE_ID + "=?", new Object[]{noticeId});
    }

    public int getTotalCount(String uid) {
        Cursor c = db.rawQuery("select count(*) from " + DBHelper.TAB_MESSAGE + " where " + DBHelper.COL_MESSAGE_BELONG + "=?", new String[]{uid});
        // count(*) always yields one row; the moveToFirst check falls back to 0 just the same.
        int count = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return count;
    }

    /**
     * Messages of one account ordered by time; sqlTail (e.g. " LIMIT 20 offset 0") is appended as
     * given.
     */
    public List<DBMessage> getDBMessages(String uid, String sqlTail, boolean asc) {
        // With uid "12", asc false and tail " LIMIT 20 offset 0" the query ends "order by <sec>
        // desc LIMIT 20 offset 0"; the tail needs its own leading space, and "" means no limit.
        List<DBMessage> list = new ArrayList<>();
        Cursor c = db.rawQuery("select * from " + DBHelper.TAB_MESSAGE + " where " + DBHelper.COL_MESSAGE_BELONG + "=? order by "
                + DBHelper.COL_MESSAGE_SEC + (asc ? " asc" : " desc") + sqlTail, new String[]{uid});
        while (c.moveToNext()) {
            DBMessage m = new DBMessage();
            m.id = c.getInt(c.getColumnIndex(DBHelper.COL_MESSAGE_ID));
            m.fromId = c.getInt(c.getColumnIndex(DBHelper.COL_MESSAGE_FROMEID));
            m.toId = c.getInt(c.getColumnIndex(DBHelper.COL_MESSAGE_TOID));
            m.type = c.getInt(c.getColumnIndex(DBHelper.COL_MESSAGE_TYPE));
            m.message = c.getString(c.getColumnIndex(DBHelper.COL_MESSAGE_TEXT));
            m.sec = c.getLong(c.getColumnIndex(DBHelper.COL_MESSAGE_SEC));
            // readStatus is taken from the audio status column.
            m.readStatus = c.getInt(c.getColumnIndex(DBHelper.COL_MESSAGE_AUDIO_STATUS));
            m.status = c.getInt(c.getColumnIndex(DBHelper.COL_MESSAGE_STATUS));
            m.seq = c.getLong(c.getColumnIndex(DBHelper.COL_MESSAGE_SEQ));
            // messageType comes from the content type column, while type above comes from the
            // message type column.
            m.messageType = c.getInt(c.getColumnIndex(DBHelper.COL_CONTENT_TYPE));
            list.add(m);
        }
        c.close();
        return list;
    }

    /**
     * Takes the id DBMessage.getId returned.
     */
    public void removeDBMessage(int id) {
        db.execSQL("delete from " + DBHelper.TAB_MESSAGE + " where " + DBHelper.COL_MESSAGE_ID + "=?", new Object[]{id});
    }
}

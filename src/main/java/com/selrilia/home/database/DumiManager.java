/*
 * Reads and writes rows of a per-user SQLite table named all_dumi_message_ followed by the current
 * user id, and maps each row to a DumiMessage by column name. setCurrentUser must be called first:
 * while the id is 0, every write does nothing and every read returns null or 0. The table name is
 * built again on each call, so switching users sends later calls to that user's table. Only
 * getMessageCount is synchronized; the other methods use the database given to the constructor
 * without locking of their own.
 */
package com.selrilia.home.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DumiManager {
    /**
     * 0 until setCurrentUser is called, and it is also the table-name suffix: 42 selects
     * all_dumi_message_42.
     */
    private int mCurrentUser;//本地用户id
    private SQLiteDatabase db;

    public DumiManager(SQLiteDatabase db) {
        this.db = db;
    }

    public void setCurrentUser(int mCurrentUser) {
        this.mCurrentUser = mCurrentUser;
    }

    /**
     * id is left out of the column list, so the message's own id is not written.
     */
    public void insertDumiMessage(DumiMessage dumiMessage) {
        if (mCurrentUser != 0) {
            db.execSQL("INSERT INTO all_dumi_message_" + mCurrentUser + "(title,message,type,timestamp,status) VALUES(?,?,?,?,?)",
                    new Object[]{dumiMessage.getTitle(), dumiMessage.getMessage(), dumiMessage.getType(), dumiMessage.getTimestamp(), dumiMessage.getStatus()});
        }
    }

    /**
     * Overwrites all five columns of the row whose id matches; if no row matches, nothing changes
     * and no error is raised.
     */
    public void updateUDumiMessage(DumiMessage dumiMessage) {
        if (mCurrentUser != 0) {
            db.execSQL("update all_dumi_message_" + mCurrentUser + " set title=?,message=? ,type=?,timestamp=?,status=? where id=?",
                    new Object[]{dumiMessage.getTitle(), dumiMessage.getMessage(), dumiMessage.getType(), dumiMessage.getTimestamp(), dumiMessage.getStatus(), dumiMessage.getId()});
        }
    }

    /**
     * There is no where clause, so this sets the given status on every row of the current user's
     * table.
     */
    public void updateUDumiMessageStatus(int status) {
        if (mCurrentUser != 0) {
            db.execSQL("update all_dumi_message_" + mCurrentUser + " set status=?", new Object[]{status});
        }
    }

    /**
     * The guard is > 0, so a negative id also yields 0, while the writes check only != 0. Any SQL
     * error, such as a missing table, is printed and reported as 0.
     */
    public synchronized int getMessageCount() {
        if (mCurrentUser > 0) {
            try {
                String sql = String.format(Locale.CHINA, "select count(*) from %s ", "all_dumi_message_" + mCurrentUser);
                Cursor cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int count = cursor.getInt(0);
                    cursor.close();
                    return count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * subSQL is appended after the order by clause, so it can only add trailing clauses such as
     * limit 20; null appends nothing. Returns null when no user is set, but an empty list when the
     * table has no rows.
     */
    public List<DumiMessage> getAllDumiMessages(String subSQL) {
        if (mCurrentUser == 0) {
            return null;
        }
        String sub = subSQL == null ? "" : subSQL;
        int type;
        int time;
        int status;
        String title;
        String message;
        DumiMessage dumiMessage;
        List<DumiMessage> dumiMessages = new ArrayList<>();
        Cursor c = db.rawQuery("select * from all_dumi_message_" + mCurrentUser + " order by timestamp asc " + sub, null);
        while (c.moveToNext()) {
            dumiMessage = new DumiMessage();
            // Column indexes are looked up by name on every row, so the mapping does not depend on
            // column order in the table.
            int id = c.getInt(c.getColumnIndex("id"));
            type = c.getInt(c.getColumnIndex("type"));
            time = c.getInt(c.getColumnIndex("timestamp"));
            status = c.getInt(c.getColumnIndex("status"));
            title = c.getString(c.getColumnIndex("title"));
            message = c.getString(c.getColumnIndex("message"));
            dumiMessage.setId(id);
            dumiMessage.setType(type);
            dumiMessage.setTimestamp(time);
            dumiMessage.setStatus(status);
            dumiMessage.setTitle(title);
            dumiMessage.setMessage(message);
            dumiMessages.add(dumiMessage);
        }
        c.close();
        return dumiMessages;
    }

    /**
     * Returns the first row with that id, or null when none matches, no user is set, or the query
     * throws.
     */
    public DumiMessage getDumiMessageByid(int dumiId) {
        if (mCurrentUser == 0) {
            return null;
        }
        try {
            DumiMessage dumiMessage;
            int type;
            int time;
            int status;
            String title;
            String message;
            Cursor c = db.rawQuery("select * from all_dumi_message_" + mCurrentUser + " where id =" + dumiId, null);
            if (c.moveToNext()) {
                dumiMessage = new DumiMessage();
                int id = c.getInt(c.getColumnIndex("id"));
                type = c.getInt(c.getColumnIndex("type"));
                time = c.getInt(c.getColumnIndex("timestamp"));
                status = c.getInt(c.getColumnIndex("status"));
                title = c.getString(c.getColumnIndex("title"));
                message = c.getString(c.getColumnIndex("message"));
                dumiMessage.setId(id);
                dumiMessage.setType(type);
                dumiMessage.setTimestamp(time);
                dumiMessage.setStatus(status);
                dumiMessage.setTitle(title);
                dumiMessage.setMessage(message);
                c.close();
                return dumiMessage;
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Errors are printed and swallowed, so a caller can't tell a failed delete from one that
     * matched no row.
     */
    public void deleteDumiMessage(int id) {
        if (mCurrentUser != 0) {
            try {
                db.execSQL("delete from all_dumi_message_" + mCurrentUser + " where id=" + id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Finds the newest row by timestamp whose status is not -1. limit 0, 1 keeps at most one row,
     * so the loop body runs at most once and returns from inside.
     */
    public DumiMessage getLastDumiMessage() {
        if (mCurrentUser <= 0) return null;

        String sql = String.format(Locale.CHINA, "select * from %s where status != -1 order by %s desc limit 0, 1", "all_dumi_message_" + mCurrentUser, "timestamp");
        // Writes the full query text to the log at error level on every call.
        Log.e("JNI", "sql:" + sql);
        Cursor c = db.rawQuery(sql, null);

        if (c != null) {
            while (c.moveToNext()) {
                DumiMessage dumiMessage;
                dumiMessage = new DumiMessage();
                int id = c.getInt(c.getColumnIndex("id"));
                int type = c.getInt(c.getColumnIndex("type"));
                int time = c.getInt(c.getColumnIndex("timestamp"));
                int status = c.getInt(c.getColumnIndex("status"));
                String title = c.getString(c.getColumnIndex("title"));
                String message = c.getString(c.getColumnIndex("message"));
                dumiMessage.setId(id);
                dumiMessage.setType(type);
                dumiMessage.setTimestamp(time);
                dumiMessage.setStatus(status);
                dumiMessage.setTitle(title);
                dumiMessage.setMessage(message);
                c.close();
                return dumiMessage;
            }

            c.close();
        }

        return null;
    }

}

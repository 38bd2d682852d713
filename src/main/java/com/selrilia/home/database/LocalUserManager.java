/*
 * Keeps one shared all_user table of users known on this device, with a row per user id. Each
 * insert or update sets the row's date to the current Unix time in seconds, and the profile fields
 * are optional. checkUser returns true when an id has no row yet, which is the case where
 * insertUser applies rather than updateUser. The readers map rows back to LocalUser by column
 * name. Unlike DumiManager, this table is not split per user.
 */
package com.selrilia.home.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class LocalUserManager {
    private SQLiteDatabase db;

    public LocalUserManager(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Returns true only when no row has this user_id and false when one exists; uid 0 returns
     * false without querying.
     */
    public boolean checkUser(int uid) {
        if (uid==0)return false;
        Cursor c = db.rawQuery("SELECT * FROM all_user WHERE user_id = " + uid, null);
        boolean hasUser = false;
        if (c.getCount() > 0) {
            hasUser = false;
        } else {
            hasUser = true;
        }
        c.close();
        return hasUser;
    }

    /**
     * Stores only the id and the time; the profile columns stay unset until the LocalUser overload
     * or updateUser(LocalUser) fills them. There is no existence check, so calling it for a known
     * id adds another row unless the schema forbids it.
     */
    public void insertUser(int uid) {
        // Dividing milliseconds by 1000 gives whole seconds: 12345 ms becomes 12.
        db.execSQL("INSERT INTO all_user(user_id,date) VALUES(?,?)",
                new Object[]{uid, System.currentTimeMillis() / 1000});
    }

    /**
     * Only refreshes date; if no row matches, nothing changes.
     */
    public void updateUser(int uid) {
        db.execSQL("update all_user set date=? where user_id=?",
                new Object[]{System.currentTimeMillis() / 1000, uid});
    }

    public void insertUser(LocalUser localUser) {
        db.execSQL("INSERT INTO all_user(user_id,account,email,tel,logoUrl,name,type,date) VALUES(?,?,?,?,?,?,?,?)",
                new Object[]{localUser.getUid(), localUser.getAccount(), localUser.getEmail(), localUser.getTel(),
                        localUser.getLogoUrl(), localUser.getName(), localUser.getType(), System.currentTimeMillis() / 1000});
    }

    public void updateUser(LocalUser localUser) {
        // user_id is set to the same uid it is matched on, so the id never changes, while every
        // other column is overwritten with the LocalUser's current values.
        db.execSQL("update all_user set date=?,user_id=? ,account=?,email=?,tel=?,logoUrl=?,name=?,type=? where user_id=?",
                new Object[]{System.currentTimeMillis() / 1000, localUser.getUid(), localUser.getAccount(), localUser.getEmail(),
                        localUser.getTel(), localUser.getLogoUrl(), localUser.getName(), localUser.getType(), localUser.getUid()});
    }

    /**
     * Returns ids in the order the query yields them, with one entry per row, so repeated rows
     * give repeated ids; an empty table gives an empty list.
     */
    public List<Integer> getAllUsersId(){
        List<Integer> localUsers = new ArrayList<>();
        Cursor c = db.rawQuery("select user_id from all_user", null);
        while (c.moveToNext()) {
            int uid = c.getInt(c.getColumnIndex("user_id"));
            localUsers.add(uid);
        }
        c.close();
        return localUsers;
    }

    public List<LocalUser> getAllUsers() {
        LocalUser localUser;
        List<LocalUser> localUsers = new ArrayList<>();
        Cursor c = db.rawQuery("select * from all_user", null);
        while (c.moveToNext()) {
            localUser = new LocalUser();
            int id = c.getInt(c.getColumnIndex("id"));
            int uid = c.getInt(c.getColumnIndex("user_id"));
            // date is read as an int, although it was written as a long count of seconds.
            int date = c.getInt(c.getColumnIndex("date"));
            String account = c.getString(c.getColumnIndex("account"));
            String email = c.getString(c.getColumnIndex("email"));
            String tel = c.getString(c.getColumnIndex("tel"));
            String logoUrl = c.getString(c.getColumnIndex("logoUrl"));
            String name = c.getString(c.getColumnIndex("name"));
            String type = c.getString(c.getColumnIndex("type"));
            localUser.setUid(uid);
            localUser.setAccount(account);
            localUser.setEmail(email);
            localUser.setTel(tel);
            localUser.setLogoUrl(logoUrl);
            localUser.setName(name);
            localUser.setType(type);
            localUser.setId(id);
            localUser.setDate(date);
            localUsers.add(localUser);
        }
        c.close();
        return localUsers;
    }
    /**
     * Maps only the first matching row; returns null when none matches or when the query throws,
     * for example because the table is missing.
     */
    public LocalUser getUserByUid(int uid){
        try {
            LocalUser localUser;
            Cursor c = db.rawQuery("select * from all_user where user_id =" + uid, null);
            if (c.moveToNext()) {
                localUser = new LocalUser();
                int id = c.getInt(c.getColumnIndex("id"));
                int uid1 = c.getInt(c.getColumnIndex("user_id"));
                int date = c.getInt(c.getColumnIndex("date"));
                String account = c.getString(c.getColumnIndex("account"));
                String email = c.getString(c.getColumnIndex("email"));
                String tel = c.getString(c.getColumnIndex("tel"));
                String logoUrl = c.getString(c.getColumnIndex("logoUrl"));
                String name = c.getString(c.getColumnIndex("name"));
                String type = c.getString(c.getColumnIndex("type"));
                localUser.setUid(uid1);
                localUser.setAccount(account);
                localUser.setEmail(email);
                localUser.setTel(tel);
                localUser.setLogoUrl(logoUrl);
                localUser.setName(name);
                localUser.setType(type);
                localUser.setId(id);
                localUser.setDate(date);
                c.close();
                return localUser;
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

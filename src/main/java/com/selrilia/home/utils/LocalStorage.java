/*
 * Persists app settings and account data in one private SharedPreferences file named
 * "system_config", with typed save and get pairs that each open an editor and call apply(). The
 * remote password passes through SecurityUtil on the way in and out, so the stored text is the
 * encrypted form and callers only see plaintext. Getters return fixed defaults when a key is
 * absent: -1 for integers without an explicit default (so an unset login or account uid reads as
 * -1), 0 for auto-login and upload time, false for booleans and null for strings.
 */
package com.selrilia.home.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class LocalStorage {

    private SharedPreferences preference;

    public LocalStorage(Context context){
        preference = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
    }

    /** 保存远程帐号密码信息
     *
     * @param user
     * @param password
     */
    public void saveAccountInfo(String user, String password){
        // Null or empty passwords are stored unchanged, so getAccountPassword later sees the same
        // empty value and skips decryption.
        if(!TextUtils.isEmpty(password)){
            try {
                password = SecurityUtil.encrypt(password);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both keys go through one editor, so they are applied together; apply() updates the
        // in-memory values at once and writes to disk in the background.
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("remote_user", user);
        editor.putString("remote_password", password);
        editor.apply();
    }

    public void setLoginUid(int uid){
        saveInteger("login_uid", uid);
    }

    public int getLoginUid(){
        return getInteger("login_uid");
    }

    public String getAccountUser(){
        String user = preference.getString("remote_user", "");
        return user;
    }

    public String getAccountPassword(){
        String password = preference.getString("remote_password", "");
        if(!TextUtils.isEmpty(password)){
            try {
                password = SecurityUtil.decrypt(password);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return password;
    }

    public void saveAccountUid(int uid){
        saveInteger("account_uid", uid);
    }

    public int getAccountUid(){
        return getInteger("account_uid");
    }

    public void setAutoLogin(int flag){
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("auto_login", flag);
        editor.apply();
    }

    public int getAutoLogin(){
        return preference.getInt("auto_login", 0);
    }

    public void saveString(String key, String value){
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * A boxed Boolean argument selects this overload; a null value throws NullPointerException
     * when it is unboxed for putBoolean.
     */
    public void saveBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(key,value);
        editor.apply();
    }

    public Boolean getBoolean(String key){
        return preference.getBoolean(key,false);
    }


    public String getString(String key){
        return preference.getString(key, null);
    }

    public String getString(String key, String def){
        return preference.getString(key, def);
    }

    public void saveInteger(String key, int value){
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(key, value);
        editor.apply();
    }
    /**
     * A primitive boolean argument selects this overload rather than the Boolean one, and the key
     * and value are logged first.
     */
    public void saveBoolean(String key,boolean value){
        L.i("saveBoolean","key:"+ key + " value:"+ value);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
    public boolean getBoolean(String key,boolean def){
        return preference.getBoolean(key,def);
    }
    /**
     * All keys share one namespace, so reading a key that was stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public int getInteger(String key){
        return preference.getInt(key, -1);
    }

    public int getInteger(String key , int def){
        return preference.getInt(key,def);
    }

    public void setLastUploadTime(long lastUploadTime){
        SharedPreferences.Editor editor = preference.edit();
        editor.putLong("last_upload_time", lastUploadTime);
        editor.apply();
    }

    public long getLastUploadTime(){
        return preference.getLong("last_upload_time", 0);
    }
}

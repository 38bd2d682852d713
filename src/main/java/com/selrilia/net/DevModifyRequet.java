/*
 * Holds a device uid and a telephone string as a plain mutable bean with a getter and setter for
 * each field.
 */
package com.selrilia.net;

public class DevModifyRequet {
    private int dev_uid;
    private String tel;

    public int getDev_uid() {
        return dev_uid;
    }

    public void setDev_uid(int dev_uid) {
        this.dev_uid = dev_uid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}

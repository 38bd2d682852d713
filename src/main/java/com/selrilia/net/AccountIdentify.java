/*
 * Account name, phone number and area code; only the phone number can be read back, the others are
 * only set.
 */
package com.selrilia.net;

public class AccountIdentify {
    private String account;
    private String tel;
    private int areaCode;

    public void setAccount(String account) { this.account = account; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public void setAreaCode(int areaCode) { this.areaCode = areaCode; }
}

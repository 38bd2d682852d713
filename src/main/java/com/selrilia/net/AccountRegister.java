package com.selrilia.net;

/**
 * Registration fields: account, password, phone number, an identify string and a numeric area
 * code, each read and written through plain accessors; the strings are null and the area code 0
 * until set.
 */
public class AccountRegister {
    private String account;
    private String password;
    private String tel;
    private String identify;
    private int areaCode;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getIdentify() { return identify; }
    public void setIdentify(String identify) { this.identify = identify; }
    public int getAreaCode() { return areaCode; }
    public void setAreaCode(int areaCode) { this.areaCode = areaCode; }
}

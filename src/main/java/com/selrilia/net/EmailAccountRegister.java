/*
 * Bundles an account, an e-mail, a password and an int area code, each with a getter and setter.
 * None of them checks its value, so null or empty strings are kept as given.
 */
package com.selrilia.net;

public class EmailAccountRegister {
    private String account;
    private String email;
    private String password;
    private int areaCode;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public int getAreaCode() { return areaCode; }
    public void setAreaCode(int areaCode) { this.areaCode = areaCode; }
}

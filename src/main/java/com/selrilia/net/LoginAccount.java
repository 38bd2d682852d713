/*
 * Holds an account, its type and a password, all as strings set through setters. Here accountType
 * is a String, not an int code like the type fields elsewhere in this package.
 */
package com.selrilia.net;

public class LoginAccount {
    private String account;
    private String accountType;
    private String password;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getAccountType() { return accountType; }
    public void setAccountType(String accountType) { this.accountType = accountType; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}

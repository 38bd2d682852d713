package com.selrilia.net;

/**
 * Account name and account type as two plain string properties, both null until set.
 */
public class BaseAccount {
    private String account;
    private String accountType;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getAccountType() { return accountType; }
    public void setAccountType(String accountType) { this.accountType = accountType; }
}

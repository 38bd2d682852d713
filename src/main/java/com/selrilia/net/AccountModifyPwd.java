package com.selrilia.net;

/**
 * Fields for a password change: account, account type and the old and new passwords; the account
 * fields can only be set, while both passwords can be set and read.
 */
public class AccountModifyPwd {
    private String account;
    private String accountType;
    private String newPassword;
    private String oldPassword;

    public void setAccount(String account) { this.account = account; }
    public void setAccountType(String accountType) { this.accountType = accountType; }
    public String getNewPassword() { return newPassword; }
    public void setNewPassword(String newPassword) { this.newPassword = newPassword; }
    public String getOldPassword() { return oldPassword; }
    public void setOldPassword(String oldPassword) { this.oldPassword = oldPassword; }
}

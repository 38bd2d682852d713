package com.selrilia.net;

/**
 * Profile values: uid, account, alias, logo URL, mail, phone number and type are given to the
 * constructor and can only be read afterwards.
 */
public class BaseInfo {
    private int uid;
    private String account;
    private String alias;
    private String logoUrl;
    private String mail;
    private String tel;
    private String type;
    /**
     * Birthday, height and weight have no setter and are not constructor arguments, so their
     * getters give null and 0 unless something outside these methods fills them.
     */
    private String birthday;
    private int height;
    private int weight;

    public BaseInfo(int uid, String account, String alias, String logoUrl, String mail, String tel, String type) {
        this.uid = uid;
        this.account = account;
        this.alias = alias;
        this.logoUrl = logoUrl;
        this.mail = mail;
        this.tel = tel;
        this.type = type;
    }

    public int getUid() { return uid; }
    public String getAccount() { return account; }
    public String getAlias() { return alias; }
    public String getLogoUrl() { return logoUrl; }
    public String getMail() { return mail; }
    public String getTel() { return tel; }
    public String getType() { return type; }
    public String getBirthday() { return birthday; }
    public int getHeight() { return height; }
    public int getWeight() { return weight; }
}

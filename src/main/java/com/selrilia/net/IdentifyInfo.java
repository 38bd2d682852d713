/*
 * Holds a phone number, an identify string and an area code; the area code has a setter but no
 * getter here.
 */
package com.selrilia.net;

public class IdentifyInfo {
    private String tel;
    private String identify;
    private int areaCode;

    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getIdentify() { return identify; }
    public void setIdentify(String identify) { this.identify = identify; }
    public void setAreaCode(int areaCode) { this.areaCode = areaCode; }
}

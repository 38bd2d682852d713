/*
 * Holds a qrcode string and a remarks string, each with a getter and setter and no checks on null
 * or empty values.
 */
package com.selrilia.net;

public class JoinGroup {
    private String qrcode;
    private String remarks;

    public String getQrcode() { return qrcode; }
    public void setQrcode(String qrcode) { this.qrcode = qrcode; }
    public String getRemarks() { return remarks; }
    public void setRemarks(String remarks) { this.remarks = remarks; }
}

/*
 * Holds an e-mail and a language code; the language can be set but not read back.
 */
package com.selrilia.net;

public class EmailPassword {
    private String email;
    private int language;

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public void setLanguage(int language) { this.language = language; }
}

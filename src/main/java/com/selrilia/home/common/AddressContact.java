/*
 * Holds three package-private nested interfaces, Test, Dev and Produce, each declaring implicitly
 * static final domain, market and web strings.
 */
package com.selrilia.home.common;

public class AddressContact {
     interface Test {
        String domain = "";
        String market = "";
        String web = "";
    }
     interface Dev {
       String domain = "";
        String market = "";
        String web = "";
    }
     interface Produce {
        String domain = "";
        String market = "";
        String web =  "";
    }
}

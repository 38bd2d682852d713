/*
 * Holds one selectable country or city entry: its name, code, sort key and an optional picture.
 * The constructor also derives a filter-friendly code with hyphens and whitespace stripped.
 */
package com.selrilia.home.activity.tools;

import android.graphics.drawable.Drawable;

/**
 * 国家选择的实体bean
 */
public class CountryModel {

    /* 国家名字 城市名字*/
    public String countryName;

    /* 国家代码 城市代码 */
    public String countryNumber;

    /*过滤用的, 一般情况下是去掉了'-',' '*/
    public String simpleCountryNumber;

    /* 国家名字拼音 */
    public String countrySortKey;

    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public Drawable contactPhoto;

    public CountryModel(String name, String number, String sortKey) {
        countryName = name;
        countryNumber = number;
        countrySortKey = sortKey;

        // 单独保留一个简单的联系人号码(去掉所有的特殊字符)
        if (countryNumber != null) {
            // For "1-684" this yields "1684". A null number leaves simpleCountryNumber null.
            simpleCountryNumber = countryNumber.replaceAll("\\-|\\s", "");
        }
    }

}

/*
 * Plain holder of a Chinese name and its simple and whole spell strings, all starting empty.
 */
package com.selrilia.home.activity.tools;

/**
 * 分拣标记
 *
 */
public class CountrySortToken {
    
    public String simpleSpell = "";
    public String wholeSpell = "";
    
    //需要进行分拣的汉字
    public String chName = "";

}

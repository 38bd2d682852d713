/*
 * Holds one shared int constant, REFRESH, set to 1.
 */
package com.selrilia.home.activity.life.market.constant;

public class Constants
{
    public static final int REFRESH = 1;
}

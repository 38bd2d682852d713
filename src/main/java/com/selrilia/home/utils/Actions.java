/*
 * Holds string constants naming broadcast actions, grouped in a nested class for activity
 * messages.
 */
package com.selrilia.home.utils;

/**
 * Broadcast action names.
 */
public class Actions {
    public static class ACTIVITY_ACTION {
        public static final String CMD_ACTIVITY_REV_ACTION = "com.selrilia.cmd.activity.rev";
        public static final String UP_DATE_PASSWORD = "com.selrilia.update.password";
    }
}

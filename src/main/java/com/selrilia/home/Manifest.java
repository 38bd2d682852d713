package com.selrilia.home;

/**
 * Declared permission name. Its prefix is the application id, com.selrilia.home.
 */
public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.selrilia.home.permission.JPUSH_MESSAGE";
    }

}

/*
 * Maps the robot's full app list, each app given by its package and name.
 */
package com.selrilia.home.activity.me.permission.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the robot's full app list: {permissions[{package, name}]}.
 */
public class AllPermissionBean {

    private List<PermissionsBean> permissions;

    public List<PermissionsBean> getPermissions() {
        return permissions;
    }

    public static class PermissionsBean {

        /**
         * The JSON key is "package", which is a Java keyword, so the field takes another name and
         * Gson is pointed at the key.
         */
        @SerializedName("package")
        private String packageX;
        private String name;

        public String getPackageX() {
            return packageX;
        }

        public String getName() {
            return name;
        }
    }
}

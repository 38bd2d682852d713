/*
 * Maps the permissions of one group, with each app given by its package and name.
 */
package com.selrilia.home.activity.me.permission.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of one group's permissions: {permission[{package, name}]}.
 */
public class PermissionDetaillBean {

    /**
     * The key is "permission" in the singular, unlike the "permissions" of the other replies.
     */
    private List<PermissionBean> permission;

    public List<PermissionBean> getPermission() {
        return permission;
    }

    public static class PermissionBean {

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

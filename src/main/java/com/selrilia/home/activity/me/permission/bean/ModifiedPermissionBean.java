/*
 * Built by the app and turned into JSON to set a group's permissions. Only id has a setter, and
 * each permission entry is made through its constructor.
 */
package com.selrilia.home.activity.me.permission.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request that sets a group's permissions: {id, permissions[{package, name}]}.
 */
public class ModifiedPermissionBean {

    private String id;
    private List<PermissionsBean> permissions;

    public void setId(String id) {
        this.id = id;
    }

    public List<PermissionsBean> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<PermissionsBean> permissions) {
        this.permissions = permissions;
    }

    public static class PermissionsBean {

        /**
         * "package" is a reserved word in Java, so the annotation maps the key onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String name;

        /**
         * Takes the package first and the display name second; swapping them writes the name under
         * "package".
         */
        public PermissionsBean(String packageX, String name) {
            this.packageX = packageX;
            this.name = name;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getName() {
            return name;
        }
    }
}

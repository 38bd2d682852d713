/*
 * Maps the reply of the permission group list; each group carries only its id.
 */
package com.selrilia.home.activity.me.permission.bean;

import java.util.List;

/**
 * Reply of the permission group list: {result, total_count, permissions[{id}]}.
 */
public class PermissionBean {

    private int result;
    /**
     * The underscore in the field name matches the JSON key total_count, since no SerializedName
     * annotation is used here.
     */
    private int total_count;
    private List<PermissionsBean> permissions;

    public int getResult() {
        return result;
    }

    public int getTotal_count() {
        return total_count;
    }

    public List<PermissionsBean> getPermissions() {
        return permissions;
    }

    public static class PermissionsBean {

        private String id;

        public String getId() {
            return id;
        }
    }
}

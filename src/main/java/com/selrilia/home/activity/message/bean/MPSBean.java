/*
 * Carries six string fields of an MPS message through getters and setters, and toString turns them
 * into JSON-style object text with snake_case keys in a fixed order.
 */
package com.selrilia.home.activity.message.bean;

public class MPSBean {
    private String appData;
    private String mpsTaskId;
    private String pkgName;
    private String company;
    private String file;
    private String mpsName;

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public String getMpsTaskId() {
        return mpsTaskId;
    }

    public void setMpsTaskId(String mpsTaskId) {
        this.mpsTaskId = mpsTaskId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getMpsName() {
        return mpsName;
    }

    public void setMpsName(String mpsName) {
        this.mpsName = mpsName;
    }

    @Override
    public String toString() {
        // app_data is written without quotes around it, so it must already hold JSON value text
        // such as an object. Every other field is quoted, so a null one prints as the quoted text
        // "null", while a null appData prints as a bare null.
        return "{" +
                "\"app_data\":" + appData +
                ", \"mps_task_id\":\"" + mpsTaskId + '\"' +
                ", \"pkg_name\":\"" + pkgName + '\"' +
                ", \"company\":\"" + company + '\"' +
                ", \"file\":\"" + file + '\"' +
                ", \"mps_name\":\"" + mpsName + '\"' +
                '}';
    }
}

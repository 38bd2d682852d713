/*
 * Holds the list of update records from the reply; the result value is not kept. Each record
 * exposes its version, apk, describ and md5 strings through getters only.
 */
package com.selrilia.home.activity.me;

import java.util.List;

/**
 * Reply of Interface/qlink_update_record.php: {result, recordList[{version, apk, describ, md5}]}.
 */
public class UpdateInfoBean {

    private List<RecordListBean> recordList;

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    public static class RecordListBean {

        private String version;
        private String apk;
        private String describ;
        private String md5;

        public String getVersion() {
            return version;
        }

        public String getApk() {
            return apk;
        }

        public String getDescrib() {
            return describ;
        }

        public String getMd5() {
            return md5;
        }
    }
}

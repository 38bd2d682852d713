package com.selrilia.net;

import java.util.ArrayList;

public class AlarmFileIdList {
    private int devUid;
    private ArrayList<Long> records;

    public void setDevUid(int devUid) { this.devUid = devUid; }
    public void setRecords(ArrayList<Long> records) { this.records = records; }
}

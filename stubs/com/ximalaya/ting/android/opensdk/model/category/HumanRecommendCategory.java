package com.ximalaya.ting.android.opensdk.model.category;

import org.json.JSONObject;

/** Stands in for the Ximalaya open SDK's HumanRecommendCategory, read from ximalaya.json. */
public class HumanRecommendCategory {
    private final JSONObject o;

    public HumanRecommendCategory(JSONObject o) {
        this.o = o;
    }

    public long getCategoryId() {
        return o.optLong("id");
    }

    public String getCategoryName() {
        return o.optString("name");
    }

    public int getOrderNum() {
        return o.optInt("order");
    }
}

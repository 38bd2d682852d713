/*
 * Holds the given list itself, without copying it.
 */
package com.ximalaya.ting.android.opensdk.model.category;

import java.util.List;

/** Stands in for the Ximalaya open SDK's HumanRecommendCategoryList. */
public class HumanRecommendCategoryList {
    private final List<HumanRecommendCategory> categories;

    public HumanRecommendCategoryList(List<HumanRecommendCategory> categories) {
        this.categories = categories;
    }

    public List<HumanRecommendCategory> getCategories() {
        return categories;
    }
}

/*
 * Tells the host how many businesses are checked and which ones.
 */
package com.selrilia.home.activity.me.mps.push;

import com.selrilia.home.activity.me.mps.bean.Business;

import java.util.List;

public interface CallBack {
    void updatePushButton(int count, List<Business> checkedList);
}

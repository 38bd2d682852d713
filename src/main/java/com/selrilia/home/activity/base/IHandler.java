/*
 * Contract for any object that handles an Android Message passed to it.
 */
package com.selrilia.home.activity.base;

import android.os.Message;

public interface IHandler {
    void handleMessage(Message msg);
}

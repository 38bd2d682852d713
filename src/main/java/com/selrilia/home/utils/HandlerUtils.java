/*
 * Declares a callback through which a Message is passed to a listener.
 */
package com.selrilia.home.utils;

import android.os.Message;

public class HandlerUtils {
    public interface OnReceiveMessageListener {
        void handlerMessage(Message msg);
    }
}

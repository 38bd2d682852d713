/*
 * Handles push broadcasts by action name. A delivered notification or a custom message starts
 * MainService through the application object held in QLinkApp.application. A new registration id
 * is passed to the network API's setAPNS together with a sequence value from AndroidUtil.getSEQ().
 * Opened notifications are only logged. The branches are tested top to bottom, so the first
 * matching action decides what runs.
 */
package com.selrilia.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.selrilia.home.utils.AndroidUtil;

public class JPushReceiver extends BroadcastReceiver {
    /**
     * Log tag for most messages here; the notification-received branch logs under its own tag
     * instead.
     */
    private String TAG = "JPUSH";

    public JPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i(TAG, "action:" + intent.getAction());

        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

            // The service is started from the application object, not the context passed in. If it
            // is already running, Android only calls onStartCommand again and does not create a
            // second instance.
            Intent intent1 = new Intent(QLinkApp.application, MainService.class);
            QLinkApp.application.startService(intent1);
            Log.i("peocew", "PUSH..................");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {


            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: ");
            Intent intent1 = new Intent(QLinkApp.application, MainService.class);
            QLinkApp.application.startService(intent1);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] ACTION_NOTIFICATION_OPENED");
        } else if (JPushInterface.ACTION_REGISTRATION_ID.equalsIgnoreCase(intent.getAction())) {

            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID); //极光返回得回调Id
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            // A null id is skipped, so setAPNS is only called with an id the push library actually
            // supplied.
            if (regId != null)
                QLinkApp.getApplication().getNetAPI().setAPNS(regId, AndroidUtil.getSEQ());

        }
    }
}

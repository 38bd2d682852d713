/*
 * Static helpers for a device-settings client: building Handler messages, reading "result" and
 * "error_code" from JSON replies wrapped in SettingParams, sending the get/set safe-house strategy
 * commands through the app's net API and parsing their reply, fetching banner pictures, turning
 * error codes into toasts, and showing a dialog that lists locally stored friend users. Several
 * parse helpers write failures into the shared static mLastError, which callers read back through
 * getLastError after the parse call. The chooser dialog builds one map per stored user with
 * getAllDataFromLocal, binds those maps in DeviceListRecycleViewAdapter, and on a row tap
 * dismisses itself and hands the row's uid to the caller's CommonCallBack.
 */
package com.selrilia.home.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.circle.BannerPicBean;
import com.selrilia.home.activity.circle.safetyhome.bean.StrategyStatueBean;
import com.selrilia.home.activity.tools.ServerAPi;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.ErrorMessage;
import com.selrilia.home.utils.QlinkService;
import com.selrilia.home.utils.RxTools.CustomTransfer;
import com.selrilia.home.utils.ScreenUtil;
import com.selrilia.home.utils.T;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

public class CommonOperationUtil {

    /**
     * Last error code shared by every caller in the process, 0 meaning none; it is a plain
     * unsynchronized static, so a later parse from any thread overwrites the value an earlier
     * caller has not read yet.
     */
    public static int mLastError = 0;

    public static int getLastError() {
        return mLastError;
    }

    public static void setLastError(int lastError) {
        CommonOperationUtil.mLastError = lastError;
    }

    /**
     * Each shorter overload delegates to the four-argument version, filling the missing arg1 and
     * arg2 with 0 and obj with null.
     */
    public static Message getMessage(int what) {
        return getMessage(what, 0, 0, null);
    }

    public static Message getMessage(int what, int arg1) {
        return getMessage(what, arg1, 0, null);
    }

    public static Message getMessage(int what, int arg1, int arg2) {
        return getMessage(what, arg1, arg2, null);
    }

    public static Message getMessage(int what, int arg1, Objects objects) {
        return getMessage(what, arg1, 0, objects);
    }

    public static Message getMessage(int what, int arg1, int arg2, Object objects) {
        // Builds a fresh Message with new instead of Message.obtain, so every call allocates a new
        // object.
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = objects;
        return msg;
    }

    /**
     * Resets the last error to 0, then stores "result" when it is not 1, then lets a non-zero
     * "error_code" override it. Example: {"result":0,"error_code":-3} leaves -3, {"result":2}
     * leaves 2, {"result":1} leaves 0. A missing "result" makes getInt throw JSONException to the
     * caller after the reset has already happened.
     */
    public static void setError(JSONObject jsonObject) throws JSONException {
        setLastError(0);
        int result = jsonObject.getInt("result");
        if (1 != result) {
            // 设置失败
            CommonOperationUtil.setLastError(result);
        }

        int error_code = jsonObject.optInt("error_code", 0);
        if (0 != error_code) {
            // error code
            CommonOperationUtil.setLastError(error_code);
        }
    }

    /**
     * Returns the reply's "result", or -1 when params is null or its text is not valid JSON;
     * optInt gives 0 when the key is absent, so a reply without "result" yields 0 rather than -1.
     */
    public static int getResultCode(SettingParams params) {
        int result = -1;
        if (params != null) {
            try {
                JSONObject obj = new JSONObject(params.getParams());
                result = obj.optInt("result");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Succeeds only when "result" is exactly 1. Unlike setError it does not reset the last error
     * first, so a stale code survives a successful reply that carries no "error_code". Example:
     * {"result":1,"error_code":5} returns true yet sets the last error to 5; a reply without
     * "result" throws inside, is caught, leaves result at -1 and returns false.
     */
    public static boolean parseBoolResult(SettingParams params) {
        boolean success = false;
        if (params != null) {
            int result = -1;
            try {
                JSONObject jo = new JSONObject(params.getParams());
                result = jo.getInt("result");
                if (1 != result) {
                    CommonOperationUtil.setLastError(result);
                }

                int error_code = jo.optInt("error_code", 0);
                if (0 != error_code) {
                    // error code
                    CommonOperationUtil.setLastError(error_code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            success = 1 == result;
        }
        return success;
    }

    /**
     * Same pattern as getResultCode but for "error_code": -1 for null params or unparseable text,
     * 0 when the key is missing.
     */
    public static int getErrorCode(SettingParams params) {
        int result = -1;
        if (params != null) {
            try {
                JSONObject obj = new JSONObject(params.getParams());
                result = obj.optInt("error_code");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sequence numbers for the horn and horn-task requests; showToastFromNoUIThread uses them to
     * pick which error-message table applies.
     */
    public static final int SEQ_ADD_HORN = 19010;

    // 修改对讲任务
    public static final int SEQ_MOD_HORN = 19011;

    public static final int SEQ_DELETE_HORN = 19012;
    public static final int SEQ_ADD_HORNTASK_RECORD = 19002;
    public static final int SEQ_MODIFY_HORNTASK_RECORD = 19003;
    public static final int SEQ_DELETE_HORNTASK_RECORD = 19004;

    /**
     * Command types set on the Settings object, paired with the public sequence numbers that
     * getSafeHouseStrategy and setSafeHouseStrategy pass along when sending.
     */
    private static final int TYPE_GET_SAFE_HOUSE_STRATEGY = 1050678;
    private static final int TYPE_SET_SAFE_HOUSE_STRATEGY = 1050679;
    public static final int SEQ_GET_SAFE_HOUSE_STRATEGY = 18000;
    public static final int SEQ_SET_SAFE_HOUSE_STRATEGY = 18001;

    /**
     * Builds a service for the app's market path and subscribes to the banner request through the
     * CustomTransfer transform. The callback gets the banner list on each onNext; on error the
     * stack trace is only printed and the callback is never called, so callers cannot tell a
     * failure from a slow reply.
     */
    public static void getMarketBannerPic(CommonCallBack callBack) {
        ServerAPi serverAPi = QlinkService.createQlinkService(QLinkApp.application.getMarketPath());
        CompositeDisposable _disposables = new CompositeDisposable();
        _disposables.add(
                serverAPi.getBannerPicInfo(
                        8,
                        "sanbot",
                        "demo_user",
                        "demo_user",
                        "device",
                        1)
                        .compose(CustomTransfer.applySchedulersIO_2x())
                        .subscribeWith(new DisposableObserver<BannerPicBean>() {
                            @Override
                            public void onNext(BannerPicBean updateInfoBean) {
                                callBack.callBack(updateInfoBean.getBannerList());
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {
                            }
                        })
        );
    }

    /**
     * Keys of the per-user maps that getAllDataFromLocal fills and DeviceListRecycleViewAdapter
     * reads; only ROBOT_OPERATE and ROBOT_QLink are visible outside this class.
     */
    private static final String ROBOT_NAME = "device_name";                    //名称
    private static final String ROBOT_TYPE = "device_type";                    //类型
    private static final String ROBOT_IMG = "device_img";                   //下角图片
    private static final String ROBOT_UID = "uid";                        //UID
    public static final String ROBOT_OPERATE = "device_operate";                //操作图标
    public static final String ROBOT_QLink = "device_QLink";

    private static final String ROBOT_DEVICE = "smartdevices";            //平台数据
    private static final String ROBOT_COUNT = "count";                    //数量

    private static final String JSON_NODE_REQ_SCHEDULE_ID = "id";
    private static final String JSON_NODE_REQ_SCHEDULE_COUNT = "schedule_count";
    private static final String JSON_NODE_REQ_SCHEDULE_PAGE_SIZE = "page_size";
    private static final String JSON_NODE_REQ_SCHEDULE_DAY = "day";
    private static final String JSON_NODE_REQ_SCHEDULE_MONTH = "month";
    private static final String JSON_NODE_REQ_SCHEDULE_YEAR = "year";
    private static final String JSON_NODE_REQ_SCHEDULE_MODE = "mode";
    private static final String JSON_NODE_REQ_SCHEDULE_TIMEZONE = "time_zone";
    private static final String JSON_NODE_REQ_SCHEDULE_DES = "des";
    private static final String JSON_NODE_REQ_SCHEDULE_CONTENT = "content";
    private static final String JSON_NODE_REQ_SCHEDULE_START_TIME = "start_time";
    private static final String JSON_NODE_REQ_SCHEDULE_END_TIME = "end_time";
    private static final String JSON_NODE_REQ_DEVICE_ONOFF = "onoff";
    private static final String JSON_NODE_REQ_SCHEDULE_REPEAT = "repeat";
    private static final String JSON_NODE_REQ_SCHEDULE_PAGE = "page";
    private static final String JSON_NODE_REQ_SCHEDULE_VALUE = "value";

    private static final String JSON_NODE_RES_SCHEDULES = "schedules";
    private static final String JSON_NODE_RES_LIST = "list";
    private static final String JSON_NODE_RES_DATE = "date";

    public final static int ZONE_TYPE_STANDARD_CIE = 0X0000;                //标准IAS CIE
    public final static int ZONE_TYPE_MOTION_SENSOR = 0X000D;                //运动传感器
    public final static int ZONE_TYPE_CONTACT_SWITCH = 0X0015;                //联系开关
    public final static int ZONE_TYPE_FIRE_SENSOR = 0X0028;                        //火灾传感器
    public final static int ZONE_TYPE_WATER_SENSOR = 0X002A;                //水浸传感器
    public final static int ZONE_TYPE_GAS_SENSOR = 0X002B;                    //燃气传感器
    public final static int ZONE_TYPE_PERSONAL_EMERGENCY_DEVICE = 0X002C;    //个人紧急呼叫按钮
    public final static int ZONE_TYPE_VIBRATION_MOVEMENT_SENSOR = 0X002D;    //振动/移动传感器
    public final static int ZONE_TYPE_REMOTE_CONTROL = 0X010F;                //遥控器
    public final static int ZONE_TYPE_KEY_FOB = 0X0115;                        //钥匙扣
    public final static int ZONE_TYPE_KEYPAD = 0X021D;                        //键盘
    public final static int ZONE_TYPE_STANDARD_WARNING_DEVICE = 0X0225;        //标准IAS WD
    public final static int ZONE_TYPE_GLASS_BREAK_SENSOR = 0X0226;            //玻璃破碎传感器
    public final static int ZONE_TYPE_SECURITY_REPEATER = 0X0229;            //安全中继器
    public final static int ZONE_TYPE_INVALID_ZONE_TYPE = 0XFFFF;            //无效区域类型

    /**
     * These hold the same strings as ROBOT_NAME and ROBOT_TYPE, so outside code can read the
     * chooser maps with them.
     */
    public final static String DEVICE_NAME = "device_name";
    public final static String DEVICE_TYPE = "device_type";

    /**
     * Only contact switches and personal emergency devices get the receptacle icon; motion, fire
     * and gas sensors and every other type, including unknown values, fall through to the pad
     * icon. The drawable is loaded against the application context.
     */
    public static Drawable getDeviceIcon(int type) {
        int id;
        switch (type) {
            case ZONE_TYPE_MOTION_SENSOR:
                id = R.drawable.ic_smartdevice_pad;
                break;
            case ZONE_TYPE_FIRE_SENSOR:
                id = R.drawable.ic_smartdevice_pad;
                break;
            case ZONE_TYPE_GAS_SENSOR:
                id = R.drawable.ic_smartdevice_pad;
                break;
            case ZONE_TYPE_CONTACT_SWITCH:
            case ZONE_TYPE_PERSONAL_EMERGENCY_DEVICE:
                id = R.drawable.ic_smartdevice_receptacle;
                break;
            default:
                id = R.drawable.ic_smartdevice_pad;
        }
        return ContextCompat.getDrawable(QLinkApp.application, id);
    }

    /**
     * Reads users of type "qlink" from the friend-user table and builds one map per user in the
     * order the database manager returns them. A non-empty remark replaces the stored name, so
     * name "A" with remark "Kitchen" is listed as "Kitchen". The image and operate entries are
     * always the same fixed drawables.
     */
    public static List<Map<String, Object>> getAllDataFromLocal() {
        List<Map<String, Object>> mDataList = new ArrayList<>();
        List<FriendUser> robotList = QLinkApp.getApplication().getDbManager().getFriendUserManager()
                .getFriendUsersByType("qlink", false);
        mDataList.clear();
        for (FriendUser robotInfo : robotList) {
            Map<String, Object> map = new HashMap<>();
            String name = robotInfo.getName();
            String mark = robotInfo.getRemarks();
            if (!TextUtils.isEmpty(mark)) {
                name = mark;
            }
            int uid = robotInfo.getUserId();
            String QLink = robotInfo.getAccount();
            map.put(ROBOT_UID, uid);
            map.put(ROBOT_IMG, R.drawable.ic_sanbot_default_icon);//default show robot type
            map.put(ROBOT_NAME, name);
            map.put(ROBOT_OPERATE, R.drawable.icon_wifi);
            map.put(ROBOT_QLink, QLink);
            map.put(CommonOperationUtil.ROBOT_TYPE, robotInfo.getType());
            mDataList.add(map);
        }
        return mDataList;
    }

    /**
     * Only a result of -2 counts as no permission; null params or unparseable text give -1 from
     * getResultCode and therefore return true, as does a reply without "result" (0).
     */
    public static boolean havePermission(SettingParams params) {
        int value = getResultCode(params);
        if (value == -2) {
            return false;
        }
        return true;
    }

    /**
     * Single.just only serves to move onto the Android main thread, so background callers can
     * trigger the ErrorMessage toast without touching views off the UI thread.
     */
    public static void showToastFromNoUIThread(int error) {
        Single.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> ErrorMessage.getInstance().onShowError(error));

    }

    /**
     * Picks a localized message from the pair (seq, error_code) and shows it on the main thread.
     * Example: SEQ_DELETE_HORN with -2 shows horn_on_playing, while SEQ_MOD_HORN needs -3 for that
     * same text; SEQ_ADD_HORN with -5 has no entry and shows the text "-5".
     */
    public static void showToastFromNoUIThread(int error_code, int seq) {
        Single.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    String str = "";
                    switch (seq) {
                        // Adding and modifying a horn-task record share one table, which is the
                        // only one with entries for -4 and -5.
                        case SEQ_ADD_HORNTASK_RECORD:
                        case SEQ_MODIFY_HORNTASK_RECORD:
                            switch (error_code) {
                                case -5:
                                    str = QLinkApp.application.getString(R.string.time_exist);
                                    break;
                                case -4:
                                    str = QLinkApp.application.getString(R.string.start_time_passed);
                                    break;
                                case -3:
                                    str = QLinkApp.application.getString(R.string.start_time_should_less_than_end);
                                    break;
                                case -2:
                                    str = QLinkApp.application.getString(R.string.page_not_complete);
                                    break;
                                case -1:
                                    str = QLinkApp.application.getString(R.string.database_operation_fail);
                                    break;
                            }
                            break;
                        case SEQ_DELETE_HORNTASK_RECORD:
                            switch (error_code) {
                                case -3:
                                    str = QLinkApp.application.getString(R.string.del_horn_fail_4);
                                    break;
                                case -2:
                                    str = QLinkApp.application.getString(R.string.del_horn_fail_3);
                                    break;
                                case -1:
                                    str = QLinkApp.application.getString(R.string.database_operation_fail);
                                    break;
                            }
                            break;
                        case SEQ_ADD_HORN:
                            switch (error_code) {
                                case -2:
                                    str = QLinkApp.application.getString(R.string.page_not_complete);
                                    break;
                                case -1:
                                    str = QLinkApp.application.getString(R.string.database_operation_fail);
                                    break;
                            }
                            break;
                        case SEQ_DELETE_HORN:
                            switch (error_code) {
                                case -2:
                                    str = QLinkApp.application.getString(R.string.horn_on_playing);
                                    break;
                                case -1:
                                    str = QLinkApp.application.getString(R.string.database_operation_fail);
                                    break;
                            }
                            break;
                        case SEQ_MOD_HORN:
                            switch (error_code) {
                                case -3:
                                    str = QLinkApp.application.getString(R.string.horn_on_playing);
                                    break;
                                case -2:
                                    str = QLinkApp.application.getString(R.string.page_not_complete);
                                    break;
                                case -1:
                                    str = QLinkApp.application.getString(R.string.database_operation_fail);
                                    break;
                            }
                            break;
                    }
                    // The log line is written before the numeric fallback, so an unmapped code
                    // shows up with an empty str here.
                    Log.i("QHSDK", "error_code:" + error_code + " str:" + str);
                    // Any sequence or code without a mapped string falls back to the bare number
                    // so the toast is never empty.
                    if (TextUtils.isEmpty(str)) {
                        str = "" + error_code;
                    }
                    T.s(str);
                });

    }
    /**
     * Returns 410004 without sending anything when the network check fails; otherwise the result
     * is whatever onSendSettingCMD returns for the command.
     */
    public static int getSafeHouseStrategy(int toUid){
        if (!AndroidUtil.checkNet()) {
            return 410004;
        }
        Map<String,Object> map = new HashMap<>();
        // A JSONObject built from an empty map serializes to "{}", so the request body carries no
        // fields.
        JSONObject obj = new JSONObject(map);
        String reqContent = obj.toString();
        com.selrilia.net.Settings s = new com.selrilia.net.Settings();
        s.setParams(reqContent);
        s.setUid(toUid);
        s.setType(TYPE_GET_SAFE_HOUSE_STRATEGY);
        return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(s, SEQ_GET_SAFE_HOUSE_STRATEGY);
    }

    /**
     * Same flow as getSafeHouseStrategy, but the request body is the Gson serialization of the
     * given bean, so its field names decide the JSON keys sent.
     */
    public static int setSafeHouseStrategy(int toUid, StrategyStatueBean strategyStatueBean) {
        if (!AndroidUtil.checkNet()) {
            return 410004;
        }
        String param = QLinkApp.sGson.toJson(strategyStatueBean);
        com.selrilia.net.Settings s = new com.selrilia.net.Settings();
        s.setParams(param);
        s.setUid(toUid);
        s.setType(TYPE_SET_SAFE_HOUSE_STRATEGY);
        return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(s, SEQ_SET_SAFE_HOUSE_STRATEGY);
    }

    /**
     * Never returns null: null params, a "result" other than 1 or a JSONException all give a
     * freshly constructed bean, and a non-1 result is also stored as the last error. Unlike
     * setError, "error_code" is not consulted and the last error is not reset. On success the
     * whole reply text is deserialized by Gson into the bean; only JSONException is caught here,
     * so anything Gson throws reaches the caller.
     */
    public static StrategyStatueBean parseSafeHouseStrategy(SettingParams params) {
        StrategyStatueBean strategyStatueBean = new StrategyStatueBean();
        if (params == null)
            return strategyStatueBean;
        try {
            JSONObject obj = new JSONObject(params.getParams());
            int result = obj.getInt("result");
            if (1 == result) {
                String jstr = params.getParams();
                strategyStatueBean = QLinkApp.sGson.fromJson(jstr, StrategyStatueBean.class);
            } else {
                CommonOperationUtil.setLastError(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return strategyStatueBean;
    }

    /**
     * Returns "version" when present and numeric, otherwise 0; text that is not a JSON object also
     * gives 0 after the stack trace is printed. Example: {"version":3} gives 3, {"version":"x"}
     * gives 0.
     */
    public static int getVersion(String apiInfo) {
        JSONObject jsonObject;
        int version = 0;
        try {
            jsonObject = new JSONObject(apiInfo);
            if (jsonObject.has("version")) {
                version = jsonObject.optInt("version");
            } else {
                version = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * Builds a new dialog on each call, inflates the chooser layout, wires the close icon, fills
     * the list from the local database and shows it full screen. Choosing a row dismisses the
     * dialog and passes that user's uid to cb.
     */
    public static void showChooseRobotDialog(Activity activity, CommonCallBack cb) {
        Dialog mDialog = new Dialog(activity, R.style.eye_slide_dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(true);
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            View v = LayoutInflater.from(activity).inflate(R.layout.choose_robot_popup, null);
            ImageView closeImg = v.findViewById(R.id.close);
            RecyclerView mRecyclerView = v.findViewById(R.id.rv_devicelist);
            closeImg.setOnClickListener(view -> {
                if (mDialog.isShowing())
                    mDialog.dismiss();
            });
            DeviceListRecycleViewAdapter mDeviceListRecycleViewAdapter = new DeviceListRecycleViewAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setAdapter(mDeviceListRecycleViewAdapter);
            // setDataList ignores an empty list, so with no stored users the dialog shows no rows
            // and only the close icon can dismiss it.
            mDeviceListRecycleViewAdapter.setDataList(getAllDataFromLocal(), mDialog, cb);
            Window window = mDialog.getWindow();
            assert window != null;
            // The window is stretched to MATCH_PARENT in both directions and centered so the popup
            // layout can draw its own frame over a 0.3 dim.
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wlp);
            // The content view is also given the screen's width and height from ScreenUtil,
            // matching the full-size window set just above.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
            mDialog.setContentView(v, layoutParams);
            mDialog.getWindow().setDimAmount(0.3f);
            mDialog.show();
        }
    }

    /**
     * Adapter for the chooser list: one row per user map, with the dialog to close and the
     * callback to call supplied together by setDataList.
     */
    static class DeviceListRecycleViewAdapter extends RecyclerView.Adapter<DeviceListRecycleViewAdapter.ViewHolder> {
        List<Map<String, Object>> dataList = new ArrayList<>();

        /**
         * A null or empty list returns early, leaving the previous list, callback and dialog in
         * place and sending no change notification. Otherwise the caller's list object itself is
         * kept and every row is rebound.
         */
        void setDataList(List<Map<String, Object>> dataList, Dialog dialog, CommonCallBack cb) {
            if (dataList == null || dataList.size() == 0) {
                return;
            }
            this.dataList = dataList;
            this.cb = cb;
            this.mDialog = dialog;
            notifyDataSetChanged();
        }

        CommonCallBack cb;
        Dialog mDialog;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_device_listview_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The uid is unboxed by a cast, so a map without an Integer under ROBOT_UID throws,
            // and a missing name throws on toString; maps from getAllDataFromLocal always carry
            // both keys.
            Map<String, Object> data = dataList.get(position);
            int uid = (int) data.get(CommonOperationUtil.ROBOT_UID);
            data.get(CommonOperationUtil.ROBOT_TYPE);
            String nameString = data.get(CommonOperationUtil.ROBOT_NAME).toString();
            List mDeviceList = (List) data.get(CommonOperationUtil.ROBOT_DEVICE);
            if (nameString.length() > 0) {
            }
            holder.name.setText(nameString);
            // The top divider is hidden on the first row so no line appears above the list.
            holder.topDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            // The row's view id is set to the user's uid.
            holder.deviceItem.setId(uid);
            // The listener captures this row's uid, closes the dialog if it is still open, then
            // reports the uid; cb and mDialog are always set here because rows exist only after a
            // non-empty setDataList.
            holder.deviceItem.setOnClickListener(view -> {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                cb.callBack(uid);
            });
        }

        @Override
        public int getItemCount() {
            // The null check keeps the count at 0 even if the list field is cleared.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Holds the row views looked up once per inflated item.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout deviceItem;
            View topDivider;
            View bottomDivider;
            TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                // The item layout's root is cast to LinearLayout, so changing the root view type
                // in that layout would throw a ClassCastException here.
                deviceItem = (LinearLayout) itemView;
                topDivider = itemView.findViewById(R.id.v_sanbot_item_top_divider);
                bottomDivider = itemView.findViewById(R.id.v_sanbot_item_bottom_divider);
                name = itemView.findViewById(R.id.tv_device_name);
            }
        }

    }
}

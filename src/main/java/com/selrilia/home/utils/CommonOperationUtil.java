/*
 * Static helpers send device commands over the app's network API and turn the replies into beans.
 * Each request method builds a JSON params string, puts it in a Settings object with the target
 * uid and a private command-type code, and passes it to onSendSettingCMD together with a public
 * SEQ_* value. The matching parse* methods read the SettingParams reply. They treat a "result"
 * other than 1 as failure and record it in the shared static mLastError, which callers read
 * through getLastError. The class also runs the app-update check and its confirmation dialog,
 * lists locally stored devices as maps, and maps zone types to icons. Only fetchUpdateInfo uses
 * instance state, kept in fields that persist across calls on the shared instance from
 * getInstance.
 */
package com.selrilia.home.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.selrilia.home.R;
import com.selrilia.home.activity.MainActivity;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.circle.BannerPicBean;
import com.selrilia.home.activity.circle.safetyhome.bean.DefenceBasicBean;
import com.selrilia.home.activity.circle.safetyhome.bean.DefenceCrossBoundaryBean;
import com.selrilia.home.activity.circle.safetyhome.bean.DefenceHideBean;
import com.selrilia.home.activity.circle.safetyhome.bean.DefenceIntrudeBean;
import com.selrilia.home.activity.circle.safetyhome.bean.EmergencyBasicBean;
import com.selrilia.home.activity.circle.safetyhome.bean.StrangerBasicBean;
import com.selrilia.home.activity.circle.safetyhome.bean.StrategyStatueBean;
import com.selrilia.home.activity.life.schedule.ScheduleBean;
import com.selrilia.home.activity.life.schedule.ScheduleDetailBean;
import com.selrilia.home.activity.me.UpdateInfoBean;
import com.selrilia.home.activity.me.permission.bean.AllPermissionBean;
import com.selrilia.home.activity.me.permission.bean.ModifiedPermissionBean;
import com.selrilia.home.activity.me.permission.bean.PermissionBean;
import com.selrilia.home.activity.me.permission.bean.PermissionDetaillBean;
import com.selrilia.home.activity.me.settings.DownloadApkService;
import com.selrilia.home.activity.tools.ServerAPi;
import com.selrilia.home.common.CommonCallBack;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.utils.RxTools.CustomTransfer;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Mostly static members. The instance fields hold version data for one update-check flow, and
 * getInstance hands out a lazily created shared object so that state carries over between checks.
 */
public class CommonOperationUtil {

    /**
     * Holds the same key string as the public DEVICE_NAME, so names that getAllDataFromLocal
     * stores under this private key can be read back by callers through DEVICE_NAME.
     */
    private static final String ROBOT_NAME = "device_name";
    public static final String DEVICE_NAME = "device_name";
    public static final String DEVICE_TYPE = "device_type";
    public static final String ROBOT_UID = "uid";
    public static final String ROBOT_IMG = "device_img";
    public static final String ROBOT_OPERATE = "device_operate";
    public static final String ROBOT_QLINK = "device_qlink";
    public static final String ROBOT_COUNT = "count";
    public static final String ROBOT_DEVICE = "smartdevices";
    /**
     * Written by setError, parseBoolResult and the parse* methods whenever a reply's result is not
     * 1 or its error_code is not 0. Successful replies leave it unchanged, so it keeps the most
     * recent failure code until another failure overwrites it.
     */
    public static int mLastError = 0;

    /**
     * The flow is: bail out while an APK download runs; throttle automatic checks to one per day;
     * read the installed versionName; ask the server for update records; then either show the
     * update dialog or report that the app is current. isAutoCheck enables the daily throttle and
     * silences network errors. showHint controls the progress and "already newest" messages.
     */
    public void fetchUpdateInfo(Activity activity,boolean isAutoCheck,boolean isFirstOpen,boolean showHint) {
        // Formatted at day granularity with the year included, so any two checks on the same day
        // produce equal strings whatever the time of day. The same string is later stored as
        // last_check_date.
        String todayStr = DateUtils.formatDateTime(QLinkApp.getApplication(), new Date().getTime(),
                DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR);
        // Returns before any network work while a download is in progress, so a second dialog
        // cannot start a second download. The "updating" message appears only when showHint is
        // set.
        if(MainActivity.isApkUpdateDownloading){
            if(showHint) {
                T.s(QLinkApp.getApplication().getString(R.string.updating));
            }
            return;
        }
        // Only automatic checks consult the stored date. A manual check (isAutoCheck false) always
        // reaches the server.
        if(isAutoCheck) {//自动检查更新
            // Get the last update time
            String latestCheckedDayStr = QLinkApp.getApplication().getLocalStorage().getString("last_check_date", "");
            // If the interval is one day, the new update detection is not performed.
            if (todayStr.equals(latestCheckedDayStr)&&!isFirstOpen) {
                return;
            }
        }

        // Get the version number of the client
        try {
            // Stored in an instance field because the observer below compares it with the server
            // version. If the package lookup fails, the field keeps its previous value, which is
            // null on a fresh instance.
            currentVersion = QLinkApp.getApplication().getPackageManager().getPackageInfo(
                    QLinkApp.getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(showHint) {
            T.s(QLinkApp.getApplication().getString(R.string.check_update_now));
        }
        ServerAPi serverAPi = QlinkService.createQlinkService();
        CompositeDisposable mDisposables = new CompositeDisposable();
        // The language argument is "zh" when AndroidUtil.isChinese is true and "en" otherwise. The
        // response is delivered to the anonymous observer below.
        mDisposables.add(serverAPi.getRxUpdateInfo("Android", AndroidUtil.isChinese(QLinkApp.getApplication()) ? "zh" : "en")
                .compose(CustomTransfer.<UpdateInfoBean>applySchedulersIO_2x())
                .subscribeWith(new DisposableObserver<UpdateInfoBean>() {
                    @Override
                    public void onComplete() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // Only manual checks report the failure. last_check_date is not written on
                        // error, so a failed automatic check is retried by the next automatic
                        // check on the same day.
                        if(!isAutoCheck){
                            T.s(QLinkApp.getApplication().getString(R.string.net_default_error));
                        }

                    }
                    @Override
                    public void onNext(UpdateInfoBean updateInfoBean) {
                        // Only the first record of the list is used; any later records are
                        // ignored.
                        List<UpdateInfoBean.RecordListBean> listBeen = updateInfoBean.getRecordList();
                        // Cleared on every response before being passed to the dialog and on to
                        // the download service.
                        appMd5 = "";
                        String info = "";
                        // When the list is null or empty, serverVersion and downLoadLink keep
                        // whatever an earlier response on this instance left there, null at first,
                        // and info stays empty.
                        if (listBeen != null && listBeen.size() > 0) {
                            serverVersion = listBeen.get(0).getVersion();
                            downLoadLink = listBeen.get(0).getApk();
                            info = listBeen.get(0).getDescrib();
                        }
                        // When AndroidUtil.shouldUpdate returns true for the server and installed
                        // versions, update_flag is saved as true and the dialog is offered.
                        // Otherwise update_flag becomes false and, if showHint is set, the
                        // newest-version message appears.
                        if (AndroidUtil.shouldUpdate(serverVersion, currentVersion)) {
                            QLinkApp.getApplication().getLocalStorage().saveBoolean("update_flag", true);
                            createUpdateDialog(activity, info, appMd5, serverVersion, downLoadLink);
                        } else {
                            QLinkApp.getApplication().getLocalStorage().saveBoolean("update_flag", false);
                            if(showHint) {
                                T.s(QLinkApp.getApplication().getString(R.string.current_newest_version));
                            }
                        }
                        // Sent after update_flag is saved whichever branch ran, so receivers of
                        // "update_info" that read the flag see the value from this response.
                        Intent intent = new Intent("update_info");
                        LocalBroadcastManager.getInstance(QLinkApp.getApplication()).sendBroadcast(intent);
                        // Written only after a successful response, which is what makes the
                        // same-day throttle above apply.
                        QLinkApp.getApplication().getLocalStorage().saveString("last_check_date", todayStr);

                    }

                }));

    }

    /**
     * Instance state shared between fetchUpdateInfo and its observer. Because getInstance returns
     * one object, these values carry over from one check to the next.
     */
    String currentVersion = null;
    String serverVersion = null;
    String downLoadLink = null;
    String appMd5 = null;
    Dialog dialog1;

    public static int getLastError() {
        return mLastError;
    }

    public static void setLastError(int lastError) {
        mLastError = lastError;
    }

    /**
     * Only warns: it never stops the caller, so the request that follows is still sent when the
     * network check fails. The warning goes through showToastFromNoUIThread, so callers may run on
     * any thread.
     */
    private static void showNetErrAndToast(){
        if (!AndroidUtil.checkNet()){
            showToastFromNoUIThread( QLinkApp.getApplication().getString(R.string.network_error));
        }
    }

    /**
     * Builds a fresh Message and fills what, arg1, arg2 and obj. The shorter overloads below
     * default the missing ints to 0 and obj to null.
     */
    public static Message getMessage(int code,int arg,int arg2,Object object){
        Message message=new Message();
        message.what=code;
        message.arg1=arg;
        message.arg2=arg2;
        message.obj=object;
        return message;
    }
    public static Message getMessage(int code,int arg){
        return getMessage(code,arg,0,null);
    }

    public static Message getMessage(int code){
        return getMessage(code,0,0,null);
    }

    public static Message getMessage(int code,int arg,int arg2){
        return getMessage(code,arg,arg2,null);
    }

    /**
     * The third parameter is typed java.util.Objects; it is forwarded as obj with arg2 set to 0.
     */
    public static Message getMessage(int code,int arg,Objects objects){
        return getMessage(code,arg,0,objects);
    }


    /**
     * getInt throws JSONException when "result" is absent, which callers catch. error_code is
     * checked second, so it overwrites a bad result: for example, result 0 with error_code 5
     * leaves mLastError at 5.
     */
    public static void setError(JSONObject jsonObj) throws JSONException {
        int result = jsonObj.getInt("result");
        if (1 != result) {
            CommonOperationUtil.setLastError(result);
        }
        int error_code = jsonObj.optInt("error_code", 0);
        if (0 != error_code) {
            CommonOperationUtil.setLastError(error_code);
        }
    }

   /**
     * 获取结果码
     *
     * @return 结果码
     */
    public static int getResultCode(SettingParams setting) {
        // Returns -1 when setting is null or its params do not parse. optInt yields 0 when
        // "result" is absent, so a parsed reply without that key returns 0, not -1.
        int result = -1;
        if (null != setting) {
            try {
                JSONObject jsonObj = new JSONObject(setting.getParams());
                result = jsonObj.optInt("result");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * True only when "result" is exactly 1. A missing "result" makes getInt throw, the catch
     * leaves result at -1, and the method returns false. A null setting also returns false but
     * does not touch mLastError.
     */
    public static boolean parseBoolResult(SettingParams setting){
        boolean isAddSuccessful = false;
        if (null != setting) {
            int result = -1;
            try {
                JSONObject jsonObj = new JSONObject(setting.getParams());
                result = jsonObj.getInt("result");
                if (1 != result) {
                    CommonOperationUtil.setLastError(result);
                }
                int error_code = jsonObj.optInt("error_code", 0);
                if (0 != error_code) {
                    CommonOperationUtil.setLastError(error_code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            isAddSuccessful = (1 == result);
        }
        return isAddSuccessful;
    }

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public static int getErrorCode(SettingParams setting) {
        // Same pattern as getResultCode: -1 for a null or unparsable setting, and 0 when
        // "error_code" is absent from a parsed reply.
        int result = -1;
        if (null != setting) {
            try {
                JSONObject jsonObj = new JSONObject(setting.getParams());
                result = jsonObj.optInt("error_code");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;

    }

    /**
     * Uses a service built on the market path rather than the default one. The callback receives
     * getBannerList() from the response. Errors are swallowed, so on failure the callback is never
     * called.
     */
    public static void getMarketBannerPic(final CommonCallBack commonCallBack) {
        ServerAPi qlinkService = QlinkService.createQlinkService(QLinkApp.getApplication().getMarketPath());
        CompositeDisposable mDisposables = new CompositeDisposable();
        // All query arguments are fixed values, so every call sends the same request.
        mDisposables.add(qlinkService.getBannerPicInfo(8,"sanbot", "demo_user", "demo_user", "device", 1)
                .compose(CustomTransfer.<BannerPicBean>applySchedulersIO_2x())
                .subscribeWith(new DisposableObserver<BannerPicBean>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BannerPicBean updateInfoBean) {
                        commonCallBack.callBack(updateInfoBean.getBannerList());
                    }
                }));
    }

    /**
     * Reads the locally stored friend users of type "qlink" and turns each into a map keyed by the
     * constants above, giving one map per device in database order. An empty query yields an empty
     * list.
     */
    public static List<Map<String, Object>> getAllDataFromLocal() {
        List<Map<String, Object>> mDataList = new ArrayList<>();
        List<FriendUser> robotList = 
        		QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUsersByType("qlink", false);
        mDataList.clear();
        for (FriendUser robotInfo : robotList) {
            Map<String, Object> map = new HashMap<>();
            String name = robotInfo.getAccount();
            String mark = robotInfo.getRemarks() ;
            // A non-empty remark replaces the account as the display name. For example, account
            // "abc" with remark "Kitchen" is listed as "Kitchen", while ROBOT_QLINK still holds
            // "abc".
            if(!TextUtils.isEmpty(mark)){
                name = mark;
            }
            int uid = robotInfo.getUserId();
            String qlink = robotInfo.getAccount();
            map.put(ROBOT_UID, uid);
            // Every entry gets the same default image and operate icon resource ids; only uid,
            // name, account and type vary per device.
            map.put(ROBOT_IMG, R.drawable.ic_sanbot_default_icon);
            map.put(ROBOT_NAME, name);
            map.put(ROBOT_OPERATE, R.drawable.icon_wifi);
            map.put(ROBOT_QLINK, qlink);
            map.put(DEVICE_TYPE, robotInfo.getType());
            mDataList.add(map);
        }
        return mDataList;
    }

    /**
     * False only when the result code is exactly -2. A null setting gives getResultCode -1, and a
     * missing "result" gives 0; both count as having permission.
     */
    public static boolean havePermission(SettingParams setting){
        return CommonOperationUtil.getResultCode(setting) != -2;
    }

    public static void showToastFromNoUIThread(final String text){
        // Single.just(1) only triggers one emission, and observeOn moves the callback to the
        // Android main thread. That lets the text be shown from worker threads; the emitted value
        // is ignored.
        Single.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(ignored -> {
            T.s(text);
        });
    }

    /**
     * Sequence values that the schedule requests pass to onSendSettingCMD. They are public so
     * other code can refer to them.
     */
    public static final int SEQ_GET_MON_SCHEDULE = 9001;

    public static final int SEQ_SCHEDULE_LIST = 9002;

    public static final int SEQ_SCHEDULE_ADD = 9003;

    public static final int SEQ_SCHEDULE_MOD = 9004;

    public static final int SEQ_SCHEDULE_DELETE = 9005;

    /**
     * Command-type codes for the schedule requests. They are set with Settings.setType and stay
     * private, so requests go through the methods below.
     */
    private static final int SCHEDULE_QUARRY_BY_MONTH = 0x100814;

    private static final int SCHEDULE_QUARRY_BY_DAY = 0x100815;

    private static final int SCHEDULE_QUARRY_ADD = 0x100816;

    private static final int SCHEDULE_QUARRY_MODIFY = 0x100817;

    private static final int SCHEDULE_QUARRY_DELETE = 0x100818;

    /**
     * Reply and request keys. A monthly reply carries its array under "date", a daily reply under
     * "schedules".
     */
    private static final String JSON_NODE_RES_DATE = "date";
    private static final String JSON_NODE_RES_SCHEDULES="schedules";
    private static final String JSON_NODE_RES_LIST = "list";
    private static final String JSON_NODE_REQ_SCHEDULE_YEAR = "year";
    private static final String JSON_NODE_REQ_SCHEDULE_MONTH = "month";
    private static final String JSON_NODE_REQ_SCHEDULE_DAY = "day";
    private static final String JSON_NODE_REQ_SCHEDULE_START_TIME = "start_time";
    private static final String JSON_NODE_REQ_SCHEDULE_END_TIME = "end_time";
    private static final String JSON_NODE_REQ_SCHEDULE_MODE = "mode";
    private static final String JSON_NODE_REQ_SCHEDULE_VALUE = "value";
    private static final String JSON_NODE_REQ_SCHEDULE_REPEAT = "repeat";
    private static final String JSON_NODE_REQ_SCHEDULE_CONTENT = "content";
    private static final String JSON_NODE_REQ_SCHEDULE_COUNT = "schedule_count";
    private static final String JSON_NODE_REQ_SCHEDULE_PAGE = "page";
    private static final String JSON_NODE_REQ_SCHEDULE_PAGE_SIZE = "page_size";
    private static final String JSON_NODE_REQ_SCHEDULE_TIMEZONE = "time_zone";
    private static final String JSON_NODE_REQ_SCHEDULE_DES = "des";
    private static final String JSON_NODE_REQ_SCHEDULE_ID = "id";
    private static final String JSON_NODE_REQ_DEVICE_ONOFF = "onoff";

    /**
     * Sends {"year":y,"month":m}. Unlike getSchedule, it does not check the network first.
     */
    public static void getMonthlySchedule(int uid,int year,int month){
        Map<String,Object> map=new HashMap<>();
        map.put(JSON_NODE_REQ_SCHEDULE_YEAR,year);
        map.put(JSON_NODE_REQ_SCHEDULE_MONTH,month);
        String params=new JSONObject(map).toString();
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(SCHEDULE_QUARRY_BY_MONTH);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_GET_MON_SCHEDULE);
    }

    /**
     * A null setting returns null. setError runs before the array is inspected, so a failing
     * result is recorded even if an array is present. A reply without "result" throws inside
     * setError and returns null, because the list was never assigned.
     */
    public static List<ScheduleBean> parseMonthlyScheduleResult(SettingParams setting) {
        List<ScheduleBean> scheduleBeen = null;
        if(null==setting){
            return null;
        }
        try {
            JSONObject jsonObject=new JSONObject(setting.getParams());
            JSONArray jsonArray=jsonObject.optJSONArray(JSON_NODE_RES_DATE);
            setError(jsonObject);
            if(jsonArray!=null){
                // A TypeToken is needed because a generic List type cannot be passed to Gson as a
                // plain class.
                Type type = new TypeToken<List<ScheduleBean>>() {}.getType();
                scheduleBeen = QLinkApp.sGson.fromJson(jsonArray.toString(),type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return scheduleBeen;
    }

    /**
     * Zero is read as "not given". Page 0 and page_size 0 are sent as page 1 and page_size 20,
     * while page 3 with size 10 are sent unchanged.
     */
    public static void getSchedule(int uid,int year,int month,int day,int page,int page_size){
        showNetErrAndToast();
        Map<String,Object> map=new HashMap<>();
        map.put(JSON_NODE_REQ_SCHEDULE_YEAR,year);
        map.put(JSON_NODE_REQ_SCHEDULE_MONTH,month);
        map.put(JSON_NODE_REQ_SCHEDULE_DAY,day);
        map.put(JSON_NODE_REQ_SCHEDULE_PAGE,page==0?1:page);
        map.put(JSON_NODE_REQ_SCHEDULE_PAGE_SIZE,page_size==0?20:page_size);
        Settings settings=new Settings();
        String params=new JSONObject(map).toString();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(SCHEDULE_QUARRY_BY_DAY);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_SCHEDULE_LIST);
    }

    /**
     * Follows the same null, setError and TypeToken steps as parseMonthlyScheduleResult, reading
     * the "schedules" array instead of "date".
     */
    public static ArrayList<ScheduleDetailBean> parseScheduleDetailBeanResult(SettingParams setting){
        if(null==setting){
            return null;
        }
        ArrayList<ScheduleDetailBean> scheduleDetailBeanArrayList = null;
        try {
            JSONObject jsonObject=new JSONObject(setting.getParams());
            JSONArray jsonArray=jsonObject.optJSONArray(JSON_NODE_RES_SCHEDULES);
            setError(jsonObject);
            if(jsonArray!=null) {
                Type type = new TypeToken<List<ScheduleDetailBean>>() {
                }.getType();
                // The cast relies on Gson building an ArrayList for a List target type, which is
                // Gson's default for that interface.
                scheduleDetailBeanArrayList = (ArrayList<ScheduleDetailBean>) QLinkApp.sGson.fromJson(jsonArray.toString(), type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return scheduleDetailBeanArrayList;
    }

    /**
     * Copies the bean's fields into the request under the shared key constants. Unlike
     * modifySchedule, no "id" key is sent.
     */
    public static void addSchedule(int uid,ScheduleDetailBean scheduleDetailBean){
        Map<String,Object> map = new HashMap<>();
        map.put(JSON_NODE_REQ_SCHEDULE_START_TIME,scheduleDetailBean.getStart_time());
        map.put(JSON_NODE_REQ_SCHEDULE_END_TIME,scheduleDetailBean.getEnd_time());
        map.put(JSON_NODE_REQ_SCHEDULE_MODE,scheduleDetailBean.getMode());
        map.put(JSON_NODE_REQ_SCHEDULE_VALUE,scheduleDetailBean.getValue());
        map.put(JSON_NODE_REQ_SCHEDULE_DES,scheduleDetailBean.getDes());
        map.put(JSON_NODE_REQ_SCHEDULE_REPEAT,scheduleDetailBean.getRepeat());
        map.put(JSON_NODE_REQ_SCHEDULE_CONTENT,scheduleDetailBean.getContent());
        map.put(JSON_NODE_REQ_SCHEDULE_TIMEZONE,scheduleDetailBean.getTime_zone());
        String params=new JSONObject(map).toString();
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(SCHEDULE_QUARRY_ADD);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, SEQ_SCHEDULE_ADD);
    }

    /**
     * Same fields as addSchedule plus the bean's id under "id", with a different command type and
     * sequence.
     */
    public static void modifySchedule(int uid,ScheduleDetailBean scheduleDetailBean){
        Map<String,Object> map = new HashMap<>();
        map.put(JSON_NODE_REQ_SCHEDULE_ID,scheduleDetailBean.getId());
        map.put(JSON_NODE_REQ_SCHEDULE_START_TIME,scheduleDetailBean.getStart_time());
        map.put(JSON_NODE_REQ_SCHEDULE_END_TIME,scheduleDetailBean.getEnd_time());
        map.put(JSON_NODE_REQ_SCHEDULE_MODE,scheduleDetailBean.getMode());
        map.put(JSON_NODE_REQ_SCHEDULE_VALUE,scheduleDetailBean.getValue());
        map.put(JSON_NODE_REQ_SCHEDULE_DES,scheduleDetailBean.getDes());
        map.put(JSON_NODE_REQ_SCHEDULE_REPEAT,scheduleDetailBean.getRepeat());
        map.put(JSON_NODE_REQ_SCHEDULE_CONTENT,scheduleDetailBean.getContent());
        map.put(JSON_NODE_REQ_SCHEDULE_TIMEZONE,scheduleDetailBean.getTime_zone());
        String params=new JSONObject(map).toString();
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(SCHEDULE_QUARRY_MODIFY);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, SEQ_SCHEDULE_MOD);
    }

    /**
     * The request carries only {"id":id}.
     */
    public static void deleteSchedule(int uid,int id){
        showNetErrAndToast();
        Map<String,Object> map = new HashMap<>();
        map.put(JSON_NODE_REQ_SCHEDULE_ID,id);
        Settings settings=new Settings();
        String params=new JSONObject(map).toString();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(SCHEDULE_QUARRY_DELETE);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_SCHEDULE_DELETE);
    }


    /**
     * Sequence values for the permission requests; the matching private TYPE_* codes follow.
     */
    public static final int SEQ_GET_PERMISSION_GROUPS = 10001;
    public static final int SEQ_GET_GROUP_PERMISSIONS = 10002;
    public static final int SEQ_SET_GROUP_PERMISSIONS = 10003;
    public static final int SEQ_GET_ALL_GROUP_PERMISSIONS = 10004;
    public static final int SEQ_GET_PERMISSION_STATUS = 10005;
    public static final int SEQ_SET_PERMISSION_ACTIVATE = 10006;
    private static final int TYPE_GET_PERMISSION_GROUPS = 0x100819;
    private static final int TYPE_GET_GROUP_PERMISSIONS = 0x10081A;
    private static final int TYPE_SET_GROUP_PERMISSIONS = 0x10081C;
    private static final int TYPE_GET_ALL_GROUP_PERMISSIONS = 0x10081E;
    private static final int TYPE_GET_PERMISSION_STATUS = 0x100011;
    private static final int TYPE_SEQ_SET_PERMISSION_ACTIVATE = 0x100012;

    /**
     * Sends empty params "{}" and returns whatever int onSendSettingCMD returns, so callers can
     * keep it.
     */
    public static int getPermissionGroups(int uid)
    {
        showNetErrAndToast();
        Map<String,Object> map=new HashMap<>();
        String params=new JSONObject(map).toString();
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(TYPE_GET_PERMISSION_GROUPS);
        return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_GET_PERMISSION_GROUPS);
    }

    /**
     * Expects a non-null setting. The whole reply is mapped by Gson onto PermissionBean without a
     * separate result check or error recording.
     */
    public static PermissionBean parsePermissionGroups(SettingParams setting) {
        PermissionBean permissionBean = QLinkApp.sGson.fromJson(setting.getParams(), PermissionBean.class);
        return permissionBean;
    }

    /**
     * The group id is sent as a string under the "id" key that the schedule requests also use.
     */
    public static void getGroupPermissionDetail(int uid, String id)
    {
        showNetErrAndToast();
        Map<String,Object> map=new HashMap<>();
        map.put(JSON_NODE_REQ_SCHEDULE_ID, id);
        String params=new JSONObject(map).toString();
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(TYPE_GET_GROUP_PERMISSIONS);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, SEQ_GET_GROUP_PERMISSIONS);
    }

    /**
     * Returns null for a null setting; otherwise deserializes the whole reply with Gson.
     */
    public static PermissionDetaillBean parseGroupPermissionDetail(SettingParams setting) {
        if(null==setting){
            return null;
        }
        PermissionDetaillBean groupDetailBean = QLinkApp.sGson.fromJson(setting.getParams(), PermissionDetaillBean.class);
        return groupDetailBean;
    }

    /**
     * The bean's Gson serialization is used directly as params, so its field names form the
     * request keys.
     */
    public static void setGroupPermissionDetail(int uid, ModifiedPermissionBean modifiedPermissionBean)
    {
        showNetErrAndToast();
        String params=QLinkApp.sGson.toJson(modifiedPermissionBean);
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(TYPE_SET_GROUP_PERMISSIONS);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_SET_GROUP_PERMISSIONS);
    }

    public static void getAllGroupPermissionDetail(int uid)
    {
        showNetErrAndToast();
        Map<String,Object> map=new HashMap<>();
        Settings settings=new Settings();
        String params=new JSONObject(map).toString();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(TYPE_GET_ALL_GROUP_PERMISSIONS);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_GET_ALL_GROUP_PERMISSIONS);
    }

    /**
     * Returns null when either the setting or its params string is null.
     */
    public static AllPermissionBean parseAllGroupPermissionDetail(SettingParams setting){
        if(null==setting||setting.getParams()==null){
            return null;
        }
        return QLinkApp.sGson.fromJson(setting.getParams(), AllPermissionBean.class);
    }

    /**
     * Sends empty params and returns the onSendSettingCMD result.
     */
    public static int getPermissionStatus(int uid)
    {
        showNetErrAndToast();
        Map<String,Object> map=new HashMap<>();
        String params=new JSONObject(map).toString();
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(TYPE_GET_PERMISSION_STATUS);
        return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_GET_PERMISSION_STATUS);
    }

    /**
     * True only when "result" is 1 and "activited" is 1. A failing result is recorded and returns
     * false. A missing key throws JSONException, which is caught, and the method returns false.
     */
    public static boolean parseGetPermissionStatus(SettingParams setting){
        boolean isActive=false;
        if(null==setting){
            return isActive;
        }
        try {
            JSONObject jsonObj=new JSONObject(setting.getParams());
            int result=jsonObj.getInt("result");
            if(1!=result){
                setLastError(result);
                return isActive;
            }
            int activityStatus=jsonObj.getInt("activited");
            if(1==activityStatus){
                isActive=true;
            }else {
                isActive=false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isActive;
    }

    /**
     * The account and password are sent under "username" and "psw".
     */
    public static int setActivatePermissionManager(int uid,String qlink,String pwd)
    {
        showNetErrAndToast();
        Map<String,Object> map=new HashMap<>();
        map.put("username",qlink);
        map.put("psw",pwd);
        String params=new JSONObject(map).toString();
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(TYPE_SEQ_SET_PERMISSION_ACTIVATE);
        return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_SET_PERMISSION_ACTIVATE);
    }

    /**
     * Same shape as parseGetPermissionStatus, but reads "isSuccess" instead of "activited".
     */
    public static boolean parseGetActivatePermissionManager(SettingParams setting){
        boolean isActive=false;
        if(null==setting){
            return isActive;
        }
        try {
            JSONObject jsonObj=new JSONObject(setting.getParams());
            int result=jsonObj.getInt("result");
            if(1!=result){
                setLastError(result);
                return isActive;
            }
            int isSuccess=jsonObj.getInt("isSuccess");
            if(1==isSuccess){
                isActive=true;
            }else {
                isActive=false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isActive;
    }

    private static final int TYPE_GET_SAFE_HOUSE_STRATEGY = 0x100836;//获取安全屋策略
    private static final int TYPE_SET_SAFE_HOUSE_STRATEGY = 0x100837;

    /**
     * Sequence values for the safe-house requests. The nearby private TYPE_* constants pair with
     * them in the methods below.
     */
    public static final int SEQ_GET_SAFE_HOUSE_STRATEGY = 18000;
    public static final int SEQ_SET_SAFE_HOUSE_STRATEGY = 18001;

    private static final int TYPE_GET_SAFEHOUSE_STRANGER_BASIC = 0x100838;
    private static final int TYPE_SET_SAFEHOUSE_STRANGER_BASIC = 0x100839;
    public static final int SEQ_GET_SAFEHOUSE_STRANGER_BASIC = 18040;
    public static final int SEQ_SET_SAFEHOUSE_STRANGER_BASIC = 18041;


    private static final int TYPE_GET_SAFEHOUSE_DEFENCE_INTRUDE = 0x10083C;
    private static final int TYPE_SET_SAFEHOUSE_DEFENCE_INTRUDE = 0x10083D;
    public static final int SEQ_GET_SAFEHOUSE_DEFENCE_INTRUDE = 18020;
    public static final int SEQ_SET_SAFEHOUSE_DEFENCE_INTRUDE = 18021;

    private static final int TYPE_GET_SAFEHOUSE_DEFENCE_CROSS = 0x10083E;
    private static final int TYPE_SET_SAFEHOUSE_DEFENCE_CROSS = 0x10083F;
    public static final int SEQ_GET_SAFEHOUSE_DEFENCE_CROSS = 18030;
    public static final int SEQ_SET_SAFEHOUSE_DEFENCE_CROSS = 18031;

    private static final int TYPE_SET_SAFEHOUSE_DEFENCE_HIDE = 0x100841;
    public static final int SEQ_SET_SAFEHOUSE_DEFENCE_HIDE = 18041;

    private static final int TYPE_GET_SAFEHOUSE_DEFENCE_QUARRY_BASIC = 0x10083A;
    private static final int TYPE_SET_SAFEHOUSE_DEFENCE_QUARRY_BASIC = 0x10083B;

    public static final int SEQ_GET_SAFEHOUSE_DEFENCE_BASIC = 18010;
    public static final int SEQ_SET_SAFEHOUSE_DEFENCE_BASIC = 18011;

    private static final int TYPE_GET_SAFEHOUSE_EMERGENCY_BASIC = 0x100842;
    private static final int TYPE_SET_SAFEHOUSE_EMERGENCY_BASIC = 0x100843;

    public static final int SEQ_GET_SAFEHOUSE_EMERGENCY_BASIC = 18050;
    public static final int SEQ_SET_SAFEHOUSE_EMERGENCY_BASIC = 18051;

    /*获取安全屋操作策略*/
    public static void getSafeHouseStrategy(int uid){
        // Checks the network and calls T.s directly, without the main-thread helper. The request
        // is sent whatever the check returns.
        if (!AndroidUtil.checkNet()){
            T.s(QLinkApp.getApplication().getString(R.string.network_error));
        }
        Map<String,Object> map=new HashMap<>();
        String params=new JSONObject(map).toString();
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(TYPE_GET_SAFE_HOUSE_STRATEGY);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_GET_SAFE_HOUSE_STRATEGY);
    }
    /*设置安全屋操作策略*/
    public static void setSafeHouseStrategy(int uid,StrategyStatueBean strategyStatueBean){
        // The strategy bean's Gson serialization becomes the params.
        if (!AndroidUtil.checkNet()){
            T.s(QLinkApp.getApplication().getString(R.string.network_error));
        }
        String params = QLinkApp.sGson.toJson(strategyStatueBean);
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(TYPE_SET_SAFE_HOUSE_STRATEGY);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_SET_SAFE_HOUSE_STRATEGY);
    }


    //解析安全屋策略返回值
    public static StrategyStatueBean parseSafeHouseStrategy(SettingParams params){
        // The failure paths here (null params, a result other than 1, or unparsable JSON) each
        // return a new default bean rather than null. Callers therefore get an object either way
        // and must use getLastError to tell a failure apart.
        if(params==null){
            return new StrategyStatueBean();
        }
        try {
            JSONObject jsonObject=new JSONObject(params.getParams());
            int result=jsonObject.getInt("result");
            if(1!=result){
                setLastError(result);
                return new StrategyStatueBean();
            }
            return  QLinkApp.sGson.fromJson(params.getParams(), StrategyStatueBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return new StrategyStatueBean();
        }
    }

    /*获得家庭防护陌生人基本信息*/
    public static void getStrangerBasicParam(int uid){
        if (!AndroidUtil.checkNet()){
            T.s(QLinkApp.getApplication().getString(R.string.network_error));
        }
        Map<String,Object> map=new HashMap<>();
        String params=new JSONObject(map).toString();
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(TYPE_GET_SAFEHOUSE_STRANGER_BASIC);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_GET_SAFEHOUSE_STRANGER_BASIC);
    }

    /*设置陌生人信息*/
    public static void setStrangerBasicParam(int uid,StrangerBasicBean strangerBasicBeanNew,StrangerBasicBean strangerBasicBeanOld){
        if (!AndroidUtil.checkNet()){
            T.s(QLinkApp.getApplication().getString(R.string.network_error));
        }
        // Params come from StrangerBasicBean.getDiff, called with the old bean first and the new
        // bean second.
        String params= StrangerBasicBean.getDiff(strangerBasicBeanOld,strangerBasicBeanNew);
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(TYPE_SET_SAFEHOUSE_STRANGER_BASIC);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_SET_SAFEHOUSE_STRANGER_BASIC);
    }
    /**
     * Sends a JSON string prepared by the caller as is, under the same command type and sequence
     * as the diff-based overload.
     */
    public static void setStrangerBasicParam(int uid,String familyMemberJsonList){
        if (!AndroidUtil.checkNet()){
            T.s(QLinkApp.getApplication().getString(R.string.network_error));
        }
        Settings settings=new Settings();
        settings.setParams(familyMemberJsonList);
        settings.setUid(uid);
        settings.setType(TYPE_SET_SAFEHOUSE_STRANGER_BASIC);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_SET_SAFEHOUSE_STRANGER_BASIC);
    }

    //解析家庭防护陌生人基本信息解析
    public static StrangerBasicBean parseStrangerBasicParam(SettingParams params){
        // Same result check and default-bean fallback as parseSafeHouseStrategy, producing a
        // StrangerBasicBean.
        if(params==null){
            return new StrangerBasicBean();
        }
        try {
            JSONObject jsonObject=new JSONObject(params.getParams());
            int result=jsonObject.getInt("result");
            if(1!=result){
                setLastError(result);
                return new StrangerBasicBean();
            }
            return QLinkApp.sGson.fromJson(params.getParams(), StrangerBasicBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return new StrangerBasicBean();
        }
    }

    /*设置非法入侵信息*/
    public static void setIntrudeParam(int uid,DefenceIntrudeBean defenceIntrudeBean){
        // Serializes the whole intrusion bean with Gson.
        if (!AndroidUtil.checkNet()){
            T.s(QLinkApp.getApplication().getString(R.string.network_error));
        }
        String params = QLinkApp.sGson.toJson(defenceIntrudeBean);
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(TYPE_SET_SAFEHOUSE_DEFENCE_INTRUDE);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_SET_SAFEHOUSE_DEFENCE_INTRUDE);
    }

    //获取非法入侵结果
    public static DefenceIntrudeBean parseIntrudeResult(SettingParams params){
        // A null input, a failing result or a JSON error each yield a new DefenceIntrudeBean; a
        // failing result is also recorded through setLastError.
        if(params==null){
            return new DefenceIntrudeBean();
        }
        try {
            JSONObject jsonObject=new JSONObject(params.getParams());
            int result=jsonObject.getInt("result");
            if(1!=result){
                setLastError(result);
                return new DefenceIntrudeBean();
            }
            return QLinkApp.sGson.fromJson(params.getParams(), DefenceIntrudeBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return new DefenceIntrudeBean();
        }
    }
    /*设置越界防护信息*/
    public static void setCrossBoundaryParam(int uid,DefenceCrossBoundaryBean defenceCrossBoundaryBean){
        // Serializes the whole cross-boundary bean with Gson as params.
        if (!AndroidUtil.checkNet()){
            T.s(QLinkApp.getApplication().getString(R.string.network_error));
        }
        String params = QLinkApp.sGson.toJson(defenceCrossBoundaryBean);
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(TYPE_SET_SAFEHOUSE_DEFENCE_CROSS);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_SET_SAFEHOUSE_DEFENCE_CROSS);
    }
    public static DefenceCrossBoundaryBean parseCrossBoundaryResult(SettingParams params){
        // Same fallback pattern: a new DefenceCrossBoundaryBean on null input, a failing result or
        // a JSON error.
        if(params==null){
            return new DefenceCrossBoundaryBean();
        }
        try {
            JSONObject jsonObject=new JSONObject(params.getParams());
            int result=jsonObject.getInt("result");
            if(1!=result){
                setLastError(result);
                return new DefenceCrossBoundaryBean();
            }
            return QLinkApp.sGson.fromJson(params.getParams(), DefenceCrossBoundaryBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return new DefenceCrossBoundaryBean();
        }
    }

    /*隐身信息*/
    public static void setHideParam(int uid,DefenceHideBean defenceHideBean){
        // Serializes the hide bean with Gson. No parse method for this reply exists in this class.
        if (!AndroidUtil.checkNet()){
            T.s(QLinkApp.getApplication().getString(R.string.network_error));
        }
        String params = QLinkApp.sGson.toJson(defenceHideBean);
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(TYPE_SET_SAFEHOUSE_DEFENCE_HIDE);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_SET_SAFEHOUSE_DEFENCE_HIDE);
    }

    /*获取防护基础信息*/
    public static void getDefenceBasicParam(int uid){
        // Sends empty params to read the basic defence settings; the reply goes through
        // parseDefenceBasicParam.
        if (!AndroidUtil.checkNet()){
            T.s(QLinkApp.getApplication().getString(R.string.network_error));
        }
        Map<String,Object> map=new HashMap<>();
        String params=new JSONObject(map).toString();
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(TYPE_GET_SAFEHOUSE_DEFENCE_QUARRY_BASIC);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_GET_SAFEHOUSE_DEFENCE_BASIC);
    }
    public static void setDefenceBasicParam(int uid,DefenceBasicBean defenceBasicBeanNew,DefenceBasicBean defenceBasicBeanOld){
        // Params come from DefenceBasicBean.getDiff, called with the old bean first.
        if (!AndroidUtil.checkNet()){
            T.s(QLinkApp.getApplication().getString(R.string.network_error));
        }
        String params= DefenceBasicBean.getDiff(defenceBasicBeanOld,defenceBasicBeanNew);
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(TYPE_SET_SAFEHOUSE_DEFENCE_QUARRY_BASIC);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_SET_SAFEHOUSE_DEFENCE_BASIC);
    }
    public static void setDefenceBasicParam(int uid,String familyMemberJsonList){
        // Sends the caller's JSON string as is, using the same type and sequence as the diff
        // overload.
        if (!AndroidUtil.checkNet()){
            T.s(QLinkApp.getApplication().getString(R.string.network_error));
        }
        Settings settings=new Settings();
        settings.setParams(familyMemberJsonList);
        settings.setUid(uid);
        settings.setType(TYPE_SET_SAFEHOUSE_DEFENCE_QUARRY_BASIC);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_SET_SAFEHOUSE_DEFENCE_BASIC);
    }
    //解析基础防护信息
    public static DefenceBasicBean parseDefenceBasicParam(SettingParams params){
        // Returns a new DefenceBasicBean on null input, a failing result or a JSON error, and
        // records a failing result.
        if(params==null){
            return new DefenceBasicBean();
        }
        try {
            JSONObject jsonObject=new JSONObject(params.getParams());
            int result=jsonObject.getInt("result");
            if(1!=result){
                setLastError(result);
                return new DefenceBasicBean();
            }
            return QLinkApp.sGson.fromJson(params.getParams(), DefenceBasicBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return new DefenceBasicBean();
        }
    }

    /*获得紧急情况基础信息*/
    public static void getEmergencyBasicParam(int uid){
        // Sends empty params to read the emergency settings.
        if (!AndroidUtil.checkNet()){
            T.s(QLinkApp.getApplication().getString(R.string.network_error));
        }
        Map<String,Object> map=new HashMap<>();
        String params=new JSONObject(map).toString();
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(TYPE_GET_SAFEHOUSE_EMERGENCY_BASIC);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_GET_SAFEHOUSE_EMERGENCY_BASIC);
    }
    /*设置紧急情况基础信息*/
    public static void setEmergencyBasicParam(int uid,EmergencyBasicBean emergencyBasicBeanNew,EmergencyBasicBean emergencyBasicBeanOld){
        // Params come from EmergencyBasicBean.getDiff, called with the old bean first.
        if (!AndroidUtil.checkNet()){
            T.s(QLinkApp.getApplication().getString(R.string.network_error));
        }
        String params= EmergencyBasicBean.getDiff(emergencyBasicBeanOld,emergencyBasicBeanNew);
        Settings settings=new Settings();
        settings.setParams(params);
        settings.setUid(uid);
        settings.setType(TYPE_SET_SAFEHOUSE_EMERGENCY_BASIC);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_SET_SAFEHOUSE_EMERGENCY_BASIC);
    }
    /**
     * Same command type and sequence as setEmergencyBasicParam; only the source of the params
     * string differs.
     */
    public static void setEmergencyBasicFamilyParam(int uid,String familyMemberJsonList){
        if (!AndroidUtil.checkNet()){
            T.s(QLinkApp.getApplication().getString(R.string.network_error));
        }
        Settings settings=new Settings();
        settings.setParams(familyMemberJsonList);
        settings.setUid(uid);
        settings.setType(TYPE_SET_SAFEHOUSE_EMERGENCY_BASIC);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_SET_SAFEHOUSE_EMERGENCY_BASIC);
    }
    /**
     * Also shares the emergency set type and sequence; the caller's string is sent unchanged.
     */
    public static void setEmergencyBasicDeviceParam(int uid,String basicDeviceJsonList){
        if (!AndroidUtil.checkNet()){
            T.s(QLinkApp.getApplication().getString(R.string.network_error));
        }
        Settings settings=new Settings();
        settings.setParams(basicDeviceJsonList);
        settings.setUid(uid);
        settings.setType(TYPE_SET_SAFEHOUSE_EMERGENCY_BASIC);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings,SEQ_SET_SAFEHOUSE_EMERGENCY_BASIC);
    }


    /*解析紧急情况数据解析*/
    public static EmergencyBasicBean parseEmergencyBasicParam(SettingParams params){
        // Same result check and default-bean fallback as the other safe-house parsers, producing
        // an EmergencyBasicBean.
        if(params==null){
            return new EmergencyBasicBean();
        }
        try {
            JSONObject jsonObject=new JSONObject(params.getParams());
            int result=jsonObject.getInt("result");
            if(1!=result){
                setLastError(result);
                return new EmergencyBasicBean();
            }
            return QLinkApp.sGson.fromJson(params.getParams(), EmergencyBasicBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return new EmergencyBasicBean();
        }
    }



    /**
     * Zone type values. getDeviceIcon gives a dedicated branch to five of them; every other value
     * takes the default icon.
     */
    public static final int ZONE_TYPE_STANDARD_CIE = 0x0000;
    public static final int ZONE_TYPE_CONTACT_SWITCH = 0x0015;
    public static final int ZONE_TYPE_MOTION_SENSOR = 0x000D;
    public static final int ZONE_TYPE_FIRE_SENSOR = 0x0028;
    public static final int ZONE_TYPE_WATER_SENSOR = 0x002A;
    public static final int ZONE_TYPE_GAS_SENSOR = 0x002B;
    public static final int ZONE_TYPE_PERSONAL_EMERGENCY_DEVICE = 0x002C;
    public static final int ZONE_TYPE_VIBRATION_MOVEMENT_SENSOR = 0x002D;
    public static final int ZONE_TYPE_REMOTE_CONTROL = 0x010F;
    public static final int ZONE_TYPE_KEY_FOB = 0x0115;
    public static final int ZONE_TYPE_KEYPAD = 0x021D;
    public static final int ZONE_TYPE_STANDARD_WARNING_DEVICE = 0x0225;
    public static final int ZONE_TYPE_GLASS_BREAK_SENSOR = 0x0226;
    public static final int ZONE_TYPE_SECURITY_REPEATER = 0x0229;
    public static final int ZONE_TYPE_INVALID_ZONE_TYPE =0xFFFF;

    /**
     * Two types get the receptacle icon: CONTACT_SWITCH and PERSONAL_EMERGENCY_DEVICE. Every other
     * value gets the pad icon, including the motion, fire and gas cases and unlisted types. For
     * example, ZONE_TYPE_WATER_SENSOR falls to default and gets the pad icon.
     */
    public static Drawable getDeviceIcon(int zoneType){
        int id;
        switch (zoneType){
            case ZONE_TYPE_CONTACT_SWITCH:
                id = R.drawable.ic_smartdevice_receptacle;
                break;
            case ZONE_TYPE_MOTION_SENSOR:
                id = R.drawable.ic_smartdevice_pad;
                break;
            case ZONE_TYPE_FIRE_SENSOR:
                id = R.drawable.ic_smartdevice_pad;
                break;
            case ZONE_TYPE_GAS_SENSOR:
                id = R.drawable.ic_smartdevice_pad;
                break;
            case ZONE_TYPE_PERSONAL_EMERGENCY_DEVICE:
                id = R.drawable.ic_smartdevice_receptacle;
                break;
            default:
                id = R.drawable.ic_smartdevice_pad;
        }
        return ContextCompat.getDrawable(QLinkApp.getApplication(), id);
    }

    private static CommonOperationUtil mCommonOperationUtil;
    /**
     * Created on the first call and returned unchanged afterwards, so the update-check fields are
     * shared by every caller of this method.
     */
    public static CommonOperationUtil getInstance(){
        if(mCommonOperationUtil==null){
            mCommonOperationUtil = new CommonOperationUtil();
        }
        return mCommonOperationUtil;
    }

    public static void createUpdateDialog(final Activity activity, String content, final String md5, final String version, final String link) {
        // Skips the dialog when the activity is gone. The SDK_INT check comes first because
        // isDestroyed exists only from API 17; short-circuiting keeps it from being called on
        // older releases.
        if (null == activity || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return;
        }
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.ll_confirm_update, null);

        Button btn_ok = (Button) layout.findViewById(R.id.ok);
        Button btn_cancel = (Button) layout.findViewById(R.id.cancel);
        TextView textView = (TextView) layout.findViewById(R.id.info1);
        textView.setText(content);
        // Empty or null content hides the description view instead of showing a blank area.
        textView.setVisibility(TextUtils.isEmpty(content)? View.GONE:View.VISIBLE);

        final Dialog dialog1 = AndroidUtil.createDialog(activity, layout);
        // Not cancelable, so the back key and outside taps do not close it; only the two buttons
        // do.
        dialog1.setCancelable(false);
        btn_cancel.setOnClickListener(v -> {
            if (dialog1 != null && dialog1.isShowing()) {
                dialog1.dismiss();
            }
        });

        // The dialog is dismissed before the network check, so it closes whichever way the check
        // goes.
        btn_ok.setOnClickListener(v -> {
            if (dialog1 != null && dialog1.isShowing()) {
                dialog1.dismiss();
            }
            // When AndroidUtil.getNetworkStatus returns false, the network_error message appears
            // and no download starts. Otherwise the download service receives the link, md5 and
            // version given to this method.
            boolean wifi = AndroidUtil.getNetworkStatus(QLinkApp.getApplication());
            if (!wifi) {
                T.s(QLinkApp.getApplication().getString(R.string.network_error));
            } else {
                // Start the APK download service
                DownloadApkService.startActionDownloadApk(QLinkApp.getApplication(), link, md5, version);
            }
        });
        // Shown last, after both listeners are attached, so neither button can be pressed before
        // it responds.
        dialog1.show();
    }
}

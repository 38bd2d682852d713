/*
 * Builds JSON parameter strings for horn list and horn task commands, wraps each in a Settings
 * object with a uid and a command type, and hands it to the app's net API under a fixed or
 * caller-given sequence number. Separate parse methods turn a reply's SettingParams back into
 * beans. Send and parse methods share no state: a caller sends, and the reply's params string
 * later goes to the matching parse method. Every parse method returns an empty, freshly built bean
 * on null input, on a result other than 1, or on a JSONException, and records non-1 results
 * through CommonOperationUtil.setLastError.
 */
package com.selrilia.home.activity.life.horn;

import android.util.Log;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.life.horn.bean.HornTaskListBean;
import com.selrilia.home.activity.life.horn.bean.HornTaskNameListBean;
import com.selrilia.home.activity.life.horn.bean.HornTaskPlayBean;
import com.selrilia.home.activity.life.schedule.HornListBean;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.T;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  包含喇叭任务相关命令构建发送接收解析等操作
 *
 */
public class SmallHornOperationUtil {

    private static final int TYPE_SEQ_GET_SEQ_GET_HORN_LIST = 1050655; // 获取小广播列表
    public static final int SEQ_HORN_BASE = 11000; // 小广播命令基础序列号
    /**
     * 11000 + 1 = 11001, the sequence getHornList always sends under.
     */
    public static final int SEQ_GET_HORN_LIST = SEQ_HORN_BASE + 1;

    private static final int TYPE_SEQ_GET_HORNTASK_RECORD = 1050702; // 获取喇叭任务列表
    private static final int TYPE_ADD_HORNTASK_RECORD = 1050703; // 添加喇叭任务
    private static final int TYPE_MODIFY_HORNTASK_RECORD = 1050704; // 修改喇叭任务
    private static final int TYPE_DELETE_HORNTASK_RECORD = 1050705; // 删除喇叭任务
    public static final int TYPE_PAUSE_TO_PLAY_HORNTASK_RECORD = 1050706; // 播放 (停止-> 转为播放)
    public static final int TYPE_PLAY_TO_PAUSE_HORNTASK_RECORD = 1050707; // 停止 (播放-> 转为停止)
    public static final int TYPE_GET_PlAY_STATE_HORNTASK_RECORD = 1050708; // 获取播放状态
    private static final int TYPE_STOP_PlAY_STATE_HORNTASK_RECORD = 1050709; // 停止播放状态
    private static final int TYPE_SEQ_GET_HORN_NAME = 1050710; // 获取名称
    private static final int TYPE_SEQ_GET_SINGLE_HORNTASK_RECORD = 1050711; // 获取单个喇叭任务
    /**
     * Same value as TYPE_SEQ_GET_SINGLE_HORNTASK_RECORD, 1050711.
     */
    private static final int TYPE_SEQ_GET_HORNTASK_NAME = 1050711;

    // 喇叭任务相关命令基础序列号
    public static final int SEQ_HORN_TASK_BASE = 19000;
    // 序列号 19001 --> 19002 --> 19003 --> 19004
    public static final int SEQ_GET_HORNTASK_RECORD = SEQ_HORN_TASK_BASE + 1;
    /**
     * 19002; the add, modify and delete senders always use their fixed sequence, unlike
     * getHornTaskRecord and getSingleHornTaskRecord, which accept a caller's seq.
     */
    public static final int SEQ_ADD_HORNTASK_RECORD = SEQ_HORN_TASK_BASE + 2;
    public static final int SEQ_MODIFY_HORNTASK_RECORD = SEQ_HORN_TASK_BASE + 3;
    public static final int SEQ_DELETE_HORNTASK_RECORD = SEQ_HORN_TASK_BASE + 4;

    // 序列号 19005 --> 19006 --> 19007
    public static final int SEQ_PAUSE_TO_PLAY_HORNTASK_RECORD = SEQ_HORN_TASK_BASE + 5;
    public static final int SEQ_PLAY_TO_PAUSE_HORNTASK_RECORD = SEQ_HORN_TASK_BASE + 6;
    public static final int SEQ_GET_PlAY_STATE_HORNTASK_RECORD = SEQ_HORN_TASK_BASE + 7;
    /**
     * 19008 to 19010 continue the same +1 numbering; 19009 tags the name lookup and 19010 the
     * lookup of task records by id string.
     */
    public static final int SEQ_STOP_PlAY_STATE_HORNTASK_RECORD = SEQ_HORN_TASK_BASE + 8;
    public static final int SEQ_GET_HORN_NAME = SEQ_HORN_TASK_BASE + 9;
    public static final int SEQ_GET_HORNTASK_NAME = SEQ_HORN_TASK_BASE + 10;


    /**
     * Sends a paged horn list request with params page and page_size; the checkNet result is not
     * looked at, so the command is sent whether or not the check passes.
     */
    public static void getHornList(int uid, int page, int page_size) {
        // 检查网络状态
        AndroidUtil.checkNet();

        Map<String, Object> temp = new HashMap<>();

        temp.put("page", page);
        temp.put("page_size", page_size);

        // A JSONObject built from a HashMap writes keys in the map's iteration order, so field
        // order in the string is unspecified.
        String param = new JSONObject(temp).toString();
        //构建小广播列表设置命令
        Settings settings = new Settings();
        settings.setUid(uid);
        settings.setParams(param);
        settings.setType(TYPE_SEQ_GET_SEQ_GET_HORN_LIST);
        // The return value of onSendSettingCMD is discarded here, unlike getHornTaskRecord, which
        // returns it.
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, SEQ_GET_HORN_LIST);
    }


    /**
     * Parses a horn list reply into a HornListBean; null input yields an empty bean.
     */
    public static HornListBean parseGetHornList(SettingParams settingParams) {
        HornListBean hornListBean = new HornListBean();
        if (settingParams == null) {
            return hornListBean;
        }
        try {
            JSONObject jo = new JSONObject(settingParams.getParams());
            // The optInt defaults make a reply with no result field count as success (1), and a
            // missing error_code count as 1.
            int result = jo.optInt("result", 1);
            int error_code = jo.optInt("error_code", 1);
            if (1 == result) {
                // Gson re-reads the whole params string, so the bean receives every matching field
                // of the reply, not only result.
                hornListBean = QLinkApp.sGson.fromJson(settingParams.getParams(), HornListBean.class);
            } else {
                // When error_code is 1 or absent, the result value is recorded instead; for
                // example, result 0 with no error_code records 0, while result 0 with error_code 7
                // records 7.
                CommonOperationUtil.setLastError(1 == error_code? result : error_code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hornListBean;
    }


    /**
     * Requests one page of horn tasks filtered by year, month and day, and returns whatever
     * onSendSettingCMD returns.
     */
    public static int getHornTaskRecord(int uid, int page, int page_size, int year, int month, int day, int seq) {

        // A failed network check only passes the network_error string to T.s; the command below is
        // still built and sent.
        if (!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        // A seq of 0 selects the default 19001; any other value is passed through unchanged.
        if (seq == 0)
            seq = SEQ_GET_HORNTASK_RECORD;

        Map<String, Object> temp = new HashMap<>();

        temp.put("page", page);
        temp.put("page_size", page_size);
        temp.put("year", year);
        temp.put("month", month);
        temp.put("day", day);

        String param = new JSONObject(temp).toString();
        // Logs the outgoing params at info level under tag 7777.
        Log.i("7777", "getHornTaskRecord:" + param);
        //构建设置命令
        Settings settings = new Settings();
        settings.setUid(uid);
        settings.setParams(param);
        settings.setType(TYPE_SEQ_GET_HORNTASK_RECORD);
        int ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, seq);
        return ret;

    }

    /**
     * Requests one task by its numeric id; no network check is made here.
     */
    public static int getSingleHornTaskRecord(int uid, int id, int seq) {

        // A seq of 0 draws a number from AndroidUtil.getSEQ() rather than a fixed constant, so
        // this request has no SEQ_ constant of its own.
        if (seq == 0)
            seq = AndroidUtil.getSEQ();

        Map<String, Object> temp = new HashMap<>();

        temp.put("id", id);

        String param = new JSONObject(temp).toString();
        //构建设置命令
        Settings settings = new Settings();
        settings.setUid(uid);
        settings.setParams(param);
        settings.setType(TYPE_SEQ_GET_SINGLE_HORNTASK_RECORD);
        int ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, seq);
        return ret;

    }


    /**
     * Parses a task list reply into a HornTaskListBean.
     */
    public static HornTaskListBean parseGetHornTaskRecord(SettingParams settingParams) {
        HornTaskListBean hornTaskListBean = new HornTaskListBean();
        if (settingParams == null) {
            return hornTaskListBean;
        }
        try {
            JSONObject jo = new JSONObject(settingParams.getParams());
            // getInt, unlike the optInt in parseGetHornList, throws when result is missing; the
            // catch below then leaves the empty bean and records no error.
            int result = jo.getInt("result");
            if (1 == result) {
                hornTaskListBean = QLinkApp.sGson.fromJson(settingParams.getParams(), HornTaskListBean.class);
            } else {
                // The raw result is recorded here; no error_code is consulted.
                CommonOperationUtil.setLastError(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hornTaskListBean;
    }


    /**
     * Sends a new task built from nine fields of taskBean; no id is sent, unlike
     * modifyHornTaskRecord.
     */
    public static void addHornTaskRecord(int uid, HornTaskListBean.TaskBean taskBean) {
        // 检查网络状态
        if (!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }

        Map<String, Object> temp = new HashMap<>();
        temp.put("name", taskBean.getName());
        temp.put("start_time", taskBean.getStart_time());
        temp.put("end_time", taskBean.getEnd_time());
        temp.put("content", taskBean.getContent());         // 内容
        temp.put("repeat", taskBean.getRepeat());
        temp.put("touch", taskBean.getTouch());
        temp.put("type", taskBean.getType());
        temp.put("offset", taskBean.getOffset());
        temp.put("state", taskBean.getState());
        String param = new JSONObject(temp).toString();
        //构建设置命令
        Settings settings = new Settings();
        settings.setUid(uid);
        settings.setParams(param);
        settings.setType(TYPE_ADD_HORNTASK_RECORD);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, SEQ_ADD_HORNTASK_RECORD);
    }

    /**
     * Sends the same nine fields as addHornTaskRecord plus id, which selects the task to change.
     */
    public static void modifyHornTaskRecord(int uid, HornTaskListBean.TaskBean taskBean) {
        // 检查网络状态
        if (!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }

        Map<String, Object> temp = new HashMap<>();
        temp.put("id", taskBean.getId());
        temp.put("name", taskBean.getName());
        temp.put("start_time", taskBean.getStart_time());
        temp.put("end_time", taskBean.getEnd_time());
        temp.put("content", taskBean.getContent());         // 内容
        temp.put("touch", taskBean.getTouch());
        temp.put("type", taskBean.getType());
        temp.put("repeat", taskBean.getRepeat());
        temp.put("offset", taskBean.getOffset());
        temp.put("state", taskBean.getState());
        String param = new JSONObject(temp).toString();
        //构建设置命令
        Settings settings = new Settings();
        settings.setUid(uid);
        settings.setParams(param);
        settings.setType(TYPE_MODIFY_HORNTASK_RECORD);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, SEQ_MODIFY_HORNTASK_RECORD);
    }

    /**
     * Deletes by the task's id alone; the other fields of taskBean are ignored.
     */
    public static void deleteHornTaskRecord(int uid, HornTaskListBean.TaskBean taskBean) {
        // 检查网络状态
        if (!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }

        Map<String, Object> temp = new HashMap<>();
        temp.put("id", taskBean.getId());

        String param = new JSONObject(temp).toString();
        //构建设置命令
        Settings settings = new Settings();
        settings.setUid(uid);
        settings.setParams(param);
        settings.setType(TYPE_DELETE_HORNTASK_RECORD);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, SEQ_DELETE_HORNTASK_RECORD);
    }

    /**
     * Starts playback of task id under sequence 19005; it takes a bare id rather than a TaskBean,
     * unlike the delete and stop methods.
     */
    public static void playHornTask(int uid, int id) {
        // 检查网络状态
        if (!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }

        Map<String, Object> temp = new HashMap<>();
        temp.put("id", id);

        String param = new JSONObject(temp).toString();
        //构建设置命令
        Settings settings = new Settings();
        settings.setUid(uid);
        settings.setParams(param);
        settings.setType(TYPE_PAUSE_TO_PLAY_HORNTASK_RECORD);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, SEQ_PAUSE_TO_PLAY_HORNTASK_RECORD);
    }


    /**
     * Counterpart of playHornTask: same id-only params, but a different command type and sequence
     * 19006.
     */
    public static void pauseHornTask(int uid, int id) {
        // 检查网络状态
        if (!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }

        Map<String, Object> temp = new HashMap<>();
        temp.put("id", id);

        String param = new JSONObject(temp).toString();
        //构建设置命令
        Settings settings = new Settings();
        settings.setUid(uid);
        settings.setParams(param);
        settings.setType(TYPE_PLAY_TO_PAUSE_HORNTASK_RECORD);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, SEQ_PLAY_TO_PAUSE_HORNTASK_RECORD);
    }


    /**
     * Asks for the current play state; the params map is empty, so the string sent is {}, and no
     * network check is made.
     */
    public static void getPlayStateHornTask(int uid) {

        Map<String, Object> temp = new HashMap<>();

        String param = new JSONObject(temp).toString();
        //构建设置命令
        Settings settings = new Settings();
        settings.setUid(uid);
        settings.setParams(param);
        settings.setType(TYPE_GET_PlAY_STATE_HORNTASK_RECORD);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, SEQ_GET_PlAY_STATE_HORNTASK_RECORD);
    }


    /**
     * Parses the play-state reply into a HornTaskPlayBean using the same result-equals-1 rule as
     * parseGetHornTaskRecord.
     */
    public static HornTaskPlayBean parsePlayStateHornTask(SettingParams settingParams) {
        HornTaskPlayBean hornTaskPlayBean = new HornTaskPlayBean();
        if (settingParams == null) {
            return hornTaskPlayBean;
        }
        try {
            JSONObject jo = new JSONObject(settingParams.getParams());
            int result = jo.getInt("result");
            if (1 == result) {
                hornTaskPlayBean = QLinkApp.sGson.fromJson(settingParams.getParams(), HornTaskPlayBean.class);
            } else {
                CommonOperationUtil.setLastError(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hornTaskPlayBean;
    }


    /**
     * Stops playback of taskBean's task under sequence 19008; only its id is sent.
     */
    public static void stopStateHornTask(int uid, HornTaskListBean.TaskBean taskBean) {
        // 检查网络状态
        if (!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }

        Map<String, Object> temp = new HashMap<>();
        temp.put("id", taskBean.getId());

        String param = new JSONObject(temp).toString();
        //构建设置命令
        Settings settings = new Settings();
        settings.setUid(uid);
        settings.setParams(param);
        settings.setType(TYPE_STOP_PlAY_STATE_HORNTASK_RECORD);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, SEQ_STOP_PlAY_STATE_HORNTASK_RECORD);
    }

    /**
     * Requests names for the given ids; ids is sent as a string under key id, so its format is
     * whatever the caller built.
     */
    public static void getStateHornRecordName(int uid, String ids) {
        // 检查网络状态
        if (!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }

        Map<String, Object> temp = new HashMap<>();
        temp.put("id", ids);

        String param = new JSONObject(temp).toString();
        //构建设置命令
        Settings settings = new Settings();
        settings.setUid(uid);
        settings.setParams(param);
        settings.setType(TYPE_SEQ_GET_HORN_NAME);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, SEQ_GET_HORN_NAME);

    }

    /**
     * Parses the name reply into a HornTaskNameListBean; a missing result field throws inside the
     * try and yields the empty bean.
     */
    public static HornTaskNameListBean parseGetStateHornRecordName(SettingParams settingParams) {
        HornTaskNameListBean hornTaskNameListBean = new HornTaskNameListBean();
        if (settingParams == null) {
            return hornTaskNameListBean;
        }
        try {
            JSONObject jo = new JSONObject(settingParams.getParams());
            int result = jo.getInt("result");
            if (1 == result) {
                hornTaskNameListBean  = QLinkApp.sGson.fromJson(settingParams.getParams(), HornTaskNameListBean.class);
            } else {
                CommonOperationUtil.setLastError(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hornTaskNameListBean;
    }


    /**
     * Asks for task records by the ids string using command type 1050711, the same type
     * getSingleHornTaskRecord sends, but under fixed sequence 19010 and with id as a string rather
     * than an int.
     */
    public static void getStateHornTaskRecord(int uid, String ids) {
        // 检查网络状态
        if (!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }

        Map<String, Object> temp = new HashMap<>();
        temp.put("id", ids);

        String param = new JSONObject(temp).toString();
        //构建设置命令
        Settings settings = new Settings();
        settings.setUid(uid);
        settings.setParams(param);
        settings.setType(TYPE_SEQ_GET_SINGLE_HORNTASK_RECORD);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, SEQ_GET_HORNTASK_NAME);
    }

    /**
     * Parses a single-task reply; Gson maps the whole params object straight onto TaskBean, so
     * task fields are read from the top level of the reply, alongside result.
     */
    public static HornTaskListBean.TaskBean parseGetStateHornTaskRecord(SettingParams settingParams) {
        HornTaskListBean.TaskBean taskBean = new HornTaskListBean.TaskBean();
        if (settingParams == null) {
            return taskBean;
        }
        try {
            JSONObject jo = new JSONObject(settingParams.getParams());
            int result = jo.getInt("result");
            if (1 == result) {
                taskBean = QLinkApp.sGson.fromJson(settingParams.getParams(), HornTaskListBean.TaskBean.class);
            } else {
                CommonOperationUtil.setLastError(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return taskBean;
    }

}

/*
 * Builds schedule requests for the network layer and turns the replies back into beans, using
 * static methods only and no shared state. Each send method puts its fields into a map and turns
 * the map into a JSON string. That string goes into a Settings object along with the user id and
 * one of five command types. The Settings object is then handed to the app's net API together with
 * a public sequence number from 9001 to 9005. The two parse methods read a JSON array from a
 * SettingParams reply and map it with Gson.
 */
package com.selrilia.home.activity.life.schedule;

import com.google.gson.reflect.TypeToken;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarOperationUtil
{
    // parameter name of calendar schedule
    private static final String JSON_NODE_REQ_SCHEDULE_ID = "id";
    /**
     * Request keys; a HashMap holds them, so their order in the sent JSON is not fixed.
     */
    private static final String JSON_NODE_REQ_SCHEDULE_MONTH = "month";
    private static final String JSON_NODE_REQ_SCHEDULE_DAY = "day";
    private static final String JSON_NODE_REQ_SCHEDULE_YEAR = "year";
    private static final String JSON_NODE_REQ_SCHEDULE_PAGE = "page";
    private static final String JSON_NODE_REQ_SCHEDULE_PAGE_SIZE = "page_size";
    private static final String JSON_NODE_REQ_SCHEDULE_MODE = "mode";
    private static final String JSON_NODE_REQ_DEVICE_ONOFF = "onoff";
    private static final String JSON_NODE_REQ_SCHEDULE_VALUE = "value";
    private static final String JSON_NODE_REQ_SCHEDULE_DES = "des";

    private static final String JSON_NODE_REQ_SCHEDULE_TIMEZONE = "time_zone";

    /**
     * Response keys: the month reply's array is under "date" and the day reply's array under
     * "schedules".
     */
    private static final String JSON_NODE_RES_DATE = "date";
    private static final String JSON_NODE_RES_LIST = "list";
    private static final String JSON_NODE_RES_SCHEDULES = "schedules";

    private static final String JSON_NODE_REQ_SCHEDULE_COUNT = "schedule_count";

    // calendar operation command
    private static final int SCHEDULE_QUARRY_BY_MONTH = 1050644;
    /**
     * Command type codes, one per operation, set as the Settings type so each request can be told
     * apart from the others.
     */
    private static final int SCHEDULE_QUARRY_BY_DAY = 1050645;
    private static final int SCHEDULE_QUARRY_ADD = 1050646;
    private static final int SCHEDULE_QUARRY_MODIFY = 1050647;
    private static final int SCHEDULE_QUARRY_DELETE = 1050648;

    private static final String JSON_NODE_REQ_SCHEDULE_REPEAT = "repeat";

    private static final String JSON_NODE_REQ_SCHEDULE_CONTENT = "content";

    /**
     * Base for the public sequence numbers below; each operation adds 1 to 5, giving 9001 to 9005,
     * and passes the result with its send.
     */
    private static final int SEQ_BASE_SCHEDULE = 9000;

    // get month's schedule
    public static final int SEQ_GET_MON_SCHEDULE = SEQ_BASE_SCHEDULE + 1;
    // schedule list
    public static final int SEQ_SCHEDULE_LIST = SEQ_BASE_SCHEDULE + 2;
    // add schedule
    public static final int SEQ_SCHEDULE_ADD = SEQ_BASE_SCHEDULE + 3;
    // modify schedule
    public static final int SEQ_SCHEDULE_MOD = SEQ_BASE_SCHEDULE + 4;
    // delete schedule
    public static final int SEQ_SCHEDULE_DELETE = SEQ_BASE_SCHEDULE + 5;

    private static final String JSON_NODE_REQ_SCHEDULE_START_TIME = "start_time";
    private static final String JSON_NODE_REQ_SCHEDULE_END_TIME = "end_time";

    // query the schedule of the given month
    public static void getMonthlySchedule(int currentUid, int year, int month)
    {
        // Sends only year and month, with no paging, under SEQ_GET_MON_SCHEDULE.
        Map<String, Object> temp = new HashMap<String, Object>();
        temp.put(JSON_NODE_REQ_SCHEDULE_YEAR, year);
        temp.put(JSON_NODE_REQ_SCHEDULE_MONTH, month);
        String param = new JSONObject(temp).toString();
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(SCHEDULE_QUARRY_BY_MONTH);

        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_GET_MON_SCHEDULE);
    }

    /**
     * Returns null when setting is null, when the reply has no "date" array, or when the params
     * are not valid JSON; an empty array gives an empty list.
     */
    public static List<ScheduleBean> parseMonthlyScheduleResult(SettingParams setting)
    {
        List<ScheduleBean> list = null;
        if (setting == null)
        {
            return list;
        }
        try
        {
            JSONObject jsonObject = new JSONObject(setting.getParams());
            JSONArray temp = jsonObject.optJSONArray(JSON_NODE_RES_DATE);
            // Called before the array check, so the parsed reply reaches
            // CommonOperationUtil.setError whether or not the array is present.
            CommonOperationUtil.setError(jsonObject);
            if (temp != null)
            {
                // The anonymous TypeToken subclass keeps the generic element type, which Gson
                // needs to build ScheduleBean objects rather than plain maps.
                Type type = new TypeToken<List<ScheduleBean>>()
                {
                }.getType();
                list = QLinkApp.sGson.fromJson(temp.toString(), type); // 变成数组
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return list;
    }

    public static void getSchedule(int currentUid, int year, int month, int day, int page, int page_size)
    {
        // Called before the request is built; the send below still follows in this method.
        AndroidUtil.showNetErrAndToast();
        Map<String, Object> temp = new HashMap<String, Object>();
        temp.put(JSON_NODE_REQ_SCHEDULE_YEAR, year);
        temp.put(JSON_NODE_REQ_SCHEDULE_MONTH, month);
        temp.put(JSON_NODE_REQ_SCHEDULE_DAY, day);
        // A zero page becomes 1 and a zero page_size becomes 20, so getSchedule(uid, y, m, d, 0,
        // 0) asks for page 1 with 20 rows; nonzero values, negatives included, are sent as given.
        temp.put(JSON_NODE_REQ_SCHEDULE_PAGE, page == 0 ? 1 : page);
        temp.put(JSON_NODE_REQ_SCHEDULE_PAGE_SIZE, page_size == 0 ? 20 : page_size);
        Settings setting = new Settings();
        String param = new JSONObject(temp).toString();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(SCHEDULE_QUARRY_BY_DAY);

        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_SCHEDULE_LIST);
    }

    /**
     * Same steps as parseMonthlyScheduleResult but reads "schedules" into ScheduleDetailBean
     * objects; it returns null in the same three cases.
     */
    public static ArrayList<ScheduleDetailBean> parseScheduleDetailBeanResult(SettingParams setting)
    {
        ArrayList<ScheduleDetailBean> list = null;
        if (setting == null)
        {
            return list;
        }
        try
        {
            JSONObject jsonObject = new JSONObject(setting.getParams());
            JSONArray temp = jsonObject.optJSONArray(JSON_NODE_RES_SCHEDULES);
            CommonOperationUtil.setError(jsonObject);
            if (temp != null)
            {
                Type type = new TypeToken<List<ScheduleDetailBean>>()
                {
                }.getType();
                // Gson builds an ArrayList for a List type, which is why the result can be
                // assigned to an ArrayList.
                list = QLinkApp.sGson.fromJson(temp.toString(), type); // 变成数组
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Sends the bean's eight schedule fields without an id, under SEQ_SCHEDULE_ADD; modifySchedule
     * sends the same fields plus the id.
     */
    public static void addSchedule(int currentUid, ScheduleDetailBean scheduleDetailBean)
    {
        Map<String, Object> temp = new HashMap<String, Object>();
        temp.put(JSON_NODE_REQ_SCHEDULE_START_TIME, scheduleDetailBean.getStart_time());
        temp.put(JSON_NODE_REQ_SCHEDULE_END_TIME, scheduleDetailBean.getEnd_time());
        temp.put(JSON_NODE_REQ_SCHEDULE_MODE, scheduleDetailBean.getMode());
        temp.put(JSON_NODE_REQ_SCHEDULE_VALUE, scheduleDetailBean.getValue());
        temp.put(JSON_NODE_REQ_SCHEDULE_DES, scheduleDetailBean.getDes());
        temp.put(JSON_NODE_REQ_SCHEDULE_REPEAT, scheduleDetailBean.getRepeat());
        temp.put(JSON_NODE_REQ_SCHEDULE_CONTENT, scheduleDetailBean.getContent());
        temp.put(JSON_NODE_REQ_SCHEDULE_TIMEZONE, scheduleDetailBean.getTime_zone());
        String param = new JSONObject(temp).toString();
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(SCHEDULE_QUARRY_ADD);

        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_SCHEDULE_ADD);
    }

    public static void modifySchedule(int currentUid, ScheduleDetailBean scheduleDetailBean)
    {
        Map<String, Object> temp = new HashMap<String, Object>();
        // The id selects which schedule the modify request applies to; the other fields match
        // addSchedule one for one.
        temp.put(JSON_NODE_REQ_SCHEDULE_ID, scheduleDetailBean.getId());
        temp.put(JSON_NODE_REQ_SCHEDULE_START_TIME, scheduleDetailBean.getStart_time());
        temp.put(JSON_NODE_REQ_SCHEDULE_END_TIME, scheduleDetailBean.getEnd_time());
        temp.put(JSON_NODE_REQ_SCHEDULE_MODE, scheduleDetailBean.getMode());
        temp.put(JSON_NODE_REQ_SCHEDULE_VALUE, scheduleDetailBean.getValue());
        temp.put(JSON_NODE_REQ_SCHEDULE_DES, scheduleDetailBean.getDes());
        temp.put(JSON_NODE_REQ_SCHEDULE_REPEAT, scheduleDetailBean.getRepeat());
        temp.put(JSON_NODE_REQ_SCHEDULE_CONTENT, scheduleDetailBean.getContent());
        temp.put(JSON_NODE_REQ_SCHEDULE_TIMEZONE, scheduleDetailBean.getTime_zone());
        String param = new JSONObject(temp).toString();
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(SCHEDULE_QUARRY_MODIFY);

        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_SCHEDULE_MOD);
    }

    /**
     * Sends only the schedule id; like getSchedule, it first calls AndroidUtil.showNetErrAndToast.
     */
    public static void deleteSchedule(int currentUid, int id)
    {
        AndroidUtil.showNetErrAndToast();
        Map<String, Object> temp = new HashMap<String, Object>();
        temp.put(JSON_NODE_REQ_SCHEDULE_ID, id);
        Settings setting = new Settings();
        String param = new JSONObject(temp).toString();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(SCHEDULE_QUARRY_DELETE);

        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_SCHEDULE_DELETE);
    }
}

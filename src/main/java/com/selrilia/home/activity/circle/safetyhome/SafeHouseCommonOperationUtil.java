/*
 * Builds safe-house settings commands, sends them through the app's net API and turns their
 * replies into beans. Each request method puts a JSON params string, the target uid and a private
 * TYPE code into a Settings object, then calls onSendSettingCMD with a public SEQ code. Get
 * requests send an empty JSON object. Set requests send one of three things: a whole bean
 * serialized by Gson, the string from a bean's getDiff of old against new, or a JSON string the
 * caller supplies. Each parse method reads the integer "result" field of a SettingParams reply.
 * When it is 1, the method maps the whole params JSON onto the matching bean; otherwise it records
 * the code with CommonOperationUtil.setLastError and returns an empty bean.
 */
package com.selrilia.home.activity.circle.safetyhome;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.circle.safetyhome.bean.DefenceBasicBean;
import com.selrilia.home.activity.circle.safetyhome.bean.DefenceCrossBoundaryBean;
import com.selrilia.home.activity.circle.safetyhome.bean.DefenceHideBean;
import com.selrilia.home.activity.circle.safetyhome.bean.DefenceIntrudeBean;
import com.selrilia.home.activity.circle.safetyhome.bean.EmergencyBasicBean;
import com.selrilia.home.activity.circle.safetyhome.bean.StrangerBasicBean;
import com.selrilia.home.activity.circle.safetyhome.bean.StrategyStatueBean;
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
 * Holds no fields of its own; every request and parse reads the shared QLinkApp application, its
 * net API and the static sGson instance.
 */
public class SafeHouseCommonOperationUtil {

    /**
     * Base for the public SEQ codes. Each feature takes an odd offset for get and the next even
     * one for set, e.g. stranger detection get is 17000+3 = 17003 and set is 17004.
     */
    private static final int SEQ_BASE_SAFE_HOUSE = 17000;
    //安全屋布撤防时间策略
    public static final int SEQ_GET_SAFE_HOUSE_STRATEGY = SEQ_BASE_SAFE_HOUSE + 1;
    public static final int SEQ_SET_SAFE_HOUSE_STRATEGY = SEQ_BASE_SAFE_HOUSE + 2;

    //陌生人检测
    public static final int SEQ_GET_SAFEHOUSE_STRANGER_BASIC = SEQ_BASE_SAFE_HOUSE + 3;
    public static final int SEQ_SET_SAFEHOUSE_STRANGER_BASIC = SEQ_BASE_SAFE_HOUSE + 4;
    //布防状态
    public static final int SEQ_GET_SAFEHOUSE_DEFENCE_BASIC = SEQ_BASE_SAFE_HOUSE + 5;
    /**
     * The defence basic SEQ pair (17005/17006) is sent with the TYPE_..._DEFENCE_QUARRY_BASIC
     * codes in getDefenceBasicParam and setDefenceBasicParam, not with a TYPE named DEFENCE_BASIC.
     */
    public static final int SEQ_SET_SAFEHOUSE_DEFENCE_BASIC = SEQ_BASE_SAFE_HOUSE + 6;
    //入侵检测
    public static final int SEQ_GET_SAFEHOUSE_DEFENCE_INTRUDE = SEQ_BASE_SAFE_HOUSE + 7;
    public static final int SEQ_SET_SAFEHOUSE_DEFENCE_INTRUDE = SEQ_BASE_SAFE_HOUSE + 8;
    //跨界
    public static final int SEQ_GET_SAFEHOUSE_DEFENCE_CROSS = SEQ_BASE_SAFE_HOUSE + 9;
    public static final int SEQ_SET_SAFEHOUSE_DEFENCE_CROSS = SEQ_BASE_SAFE_HOUSE + 10;
    //藏匿检测
    public static final int SEQ_GET_SAFEHOUSE_DEFENCE_HIDE = SEQ_BASE_SAFE_HOUSE + 11;
    public static final int SEQ_SET_SAFEHOUSE_DEFENCE_HIDE = SEQ_BASE_SAFE_HOUSE + 12;
    //紧急求助
    public static final int SEQ_GET_SAFEHOUSE_EMERGENCY_BASIC = SEQ_BASE_SAFE_HOUSE + 13;
    /**
     * Highest code in the block, 17000+14 = 17014. Every get and set here has its own value, and
     * the three emergency setters below all share this one.
     */
    public static final int SEQ_SET_SAFEHOUSE_EMERGENCY_BASIC = SEQ_BASE_SAFE_HOUSE + 14;


    // 安全屋布撤防时间策略获取
    private static final int TYPE_GET_SAFE_HOUSE_STRATEGY = 0x100836;

    // 安全屋布撤防时间策略设置
    private static final int TYPE_SET_SAFE_HOUSE_STRATEGY = 0x100837;

    // 陌生人检测基础参数获取
    private static final int TYPE_GET_SAFEHOUSE_STRANGER_BASIC = 0x100838;
    // 陌生人检测基础参数设置
    private static final int TYPE_SET_SAFEHOUSE_STRANGER_BASIC = 0x100839;

    // 入侵检测基础参数获取
    private static final int TYPE_GET_SAFEHOUSE_DEFENCE_QUARRY_BASIC = 0x10083a;
    // 入侵检测基础参数设置
    private static final int TYPE_SET_SAFEHOUSE_DEFENCE_QUARRY_BASIC = 0x10083b;

    // 入侵检测参数获取
    private static final int TYPE_GET_SAFEHOUSE_DEFENCE_INTRUDE = 0x10083c;
    // 入侵检测参数设置
    private static final int TYPE_SET_SAFEHOUSE_DEFENCE_INTRUDE = 0x10083d;

    // 跨界检测参数获取
    private static final int TYPE_GET_SAFEHOUSE_DEFENCE_CROSS = 0x10083e;
    // 跨界检测参数设置
    private static final int TYPE_SET_SAFEHOUSE_DEFENCE_CROSS = 0x10083f;

    // 藏匿检测参数获取
    private static final int TYPE_GET_SAFEHOUSE_DEFENCE_HIDE = 0x100840;
    // 藏匿检测参数设置
    private static final int TYPE_SET_SAFEHOUSE_DEFENCE_HIDE = 0x100841;

    // 紧急求助基础参数获取
    private static final int TYPE_GET_SAFEHOUSE_EMERGENCY_BASIC = 0x100842;
    // 紧急求助基础参数设置
    private static final int TYPE_SET_SAFEHOUSE_EMERGENCY_BASIC = 0x100843;

    //--------------------------------------安全屋布撤防时间策略获取---------------------------
    public static void getSafeHouseStrategy(int currentUid) {
        // When AndroidUtil.checkNet() returns false, the network_error string from resources is
        // shown through T.s.
        if(!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        // An empty HashMap serializes to "{}", so a get request carries no parameters; only the
        // uid and the TYPE code say what is read.
        Map<String, Object> temp = new HashMap<>();
        String param = new JSONObject(temp).toString();
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_GET_SAFE_HOUSE_STRATEGY);
        // The SEQ value is the second argument next to the Settings. This strategy getter is void,
        // so the int that onSendSettingCMD returns is dropped here.
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_GET_SAFE_HOUSE_STRATEGY);
    }
    //--------------------------------------安全屋布撤防时间策略设置---------------------------
    public static void setSafeHouseStrategy(int currentUid, StrategyStatueBean strategyStatueBean) {
        if(!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        // Gson serializes the whole StrategyStatueBean, so every field Gson includes is sent, not
        // only changed ones; the stranger, defence basic and emergency setters send a getDiff
        // string instead.
        String param = QLinkApp.sGson.toJson(strategyStatueBean);
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_SET_SAFE_HOUSE_STRATEGY);
        // Uses the set SEQ 17002 paired with TYPE_SET_SAFE_HOUSE_STRATEGY; like the getter, the
        // result of the send is not returned.
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_SET_SAFE_HOUSE_STRATEGY);
    }
    /**
     * Gives back a fresh default StrategyStatueBean for a null reply, a result other than 1, or a
     * JSONException. Only result == 1 yields a bean filled by Gson.
     */
    public static StrategyStatueBean parseSafeHouseStrategy(SettingParams settingParams) {
        StrategyStatueBean strategyStatueBean = new StrategyStatueBean();
        if (null == settingParams) return strategyStatueBean;
        try {
            // Parses the params text once just to read "result". A missing "result" key makes
            // getInt throw JSONException, which lands in the catch below and leaves the default
            // bean.
            int result = new JSONObject(settingParams.getParams()).getInt("result");
            if (1 != result) {
                // Any code other than 1, e.g. 0, goes to CommonOperationUtil.setLastError and the
                // empty bean is kept as the return value.
                CommonOperationUtil.setLastError(result);
            }else{
                // Gson reads the same params string again, this time into the bean's fields. JSON
                // keys with no matching field are skipped by Gson.
                strategyStatueBean = QLinkApp.sGson.fromJson(settingParams.getParams(), StrategyStatueBean.class);
            }
        } catch (JSONException e) {
            // Only org.json's JSONException is caught here. The trace is printed and the caller
            // still receives the default bean.
            e.printStackTrace();
        }
        return strategyStatueBean;
    }
    //--------------------------------------陌生人检测基础参数获取---------------------------
    public static int getStrangerBasicParam(int currentUid) {
        if(!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        Map<String, Object> temp = new HashMap<>();
        String param = new JSONObject(temp).toString();
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_GET_SAFEHOUSE_STRANGER_BASIC);
        // Unlike the strategy methods, the int from onSendSettingCMD is returned unchanged to the
        // caller.
        return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_GET_SAFEHOUSE_STRANGER_BASIC);
    }
    //--------------------------------------陌生人检测基础参数设置---------------------------
    public static int setStrangerBasicParam(int currentUid, StrangerBasicBean strangerBasicBeanNew, StrangerBasicBean strangerBasicBeanOld) {
        if(!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        // getDiff receives the old bean first and the new one second. Its string becomes the
        // params as-is, so swapping the arguments changes what is sent.
        String param = StrangerBasicBean.getDiff(strangerBasicBeanOld, strangerBasicBeanNew);
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_SET_SAFEHOUSE_STRANGER_BASIC);
        // Sends with SEQ 17004, the same value the raw-JSON overload below uses, so both setters
        // look alike at this level.
        return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_SET_SAFEHOUSE_STRANGER_BASIC);
    }
    //直接以JSON参数设置陌生人检测基础参数
    public static int setStrangerBasicParam(int currentUid, String familyMemberJsonList) {
        if(!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        Settings setting = new Settings();
        // The caller's string goes straight into params with no diffing or checks here, so it must
        // already be the JSON that TYPE_SET_SAFEHOUSE_STRANGER_BASIC expects.
        setting.setParams(familyMemberJsonList);
        setting.setUid(currentUid);
        setting.setType(TYPE_SET_SAFEHOUSE_STRANGER_BASIC);
        return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_SET_SAFEHOUSE_STRANGER_BASIC);
    }
    /**
     * Same result check as the strategy parser: a non-1 code is recorded through setLastError and
     * an empty StrangerBasicBean comes back.
     */
    public static StrangerBasicBean parseStrangerBasicParam(SettingParams settingParams) {
        StrangerBasicBean strangerBasicBean = new StrangerBasicBean();
        if (null == settingParams) return strangerBasicBean;
        try {
            int result = new JSONObject(settingParams.getParams()).getInt("result");
            if (1 != result) {
                CommonOperationUtil.setLastError(result);
            }else{
                strangerBasicBean = QLinkApp.sGson.fromJson(settingParams.getParams(), StrangerBasicBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strangerBasicBean;
    }
    //--------------------------------------入侵检测基础参数获取---------------------------
    public static int getDefenceBasicParam(int currentUid) {
        if(!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        Map<String, Object> temp = new HashMap<>();
        String param = new JSONObject(temp).toString();
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        // Reads the defence basic state with the QUARRY_BASIC get type and SEQ 17005; the get and
        // set must keep using this pairing.
        setting.setType(TYPE_GET_SAFEHOUSE_DEFENCE_QUARRY_BASIC);
        return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_GET_SAFEHOUSE_DEFENCE_BASIC);
    }

    //--------------------------------------入侵检测基础参数设置---------------------------
    public static int setDefenceBasicParam(int currentUid, DefenceBasicBean defenceBasicBeanNew, DefenceBasicBean defenceBasicBeanOld) {
        if(!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        // Diff-based like the stranger setter: old bean first, new bean second, and the resulting
        // string is sent unchanged.
        String param = DefenceBasicBean.getDiff(defenceBasicBeanOld, defenceBasicBeanNew);
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_SET_SAFEHOUSE_DEFENCE_QUARRY_BASIC);
        return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_SET_SAFEHOUSE_DEFENCE_BASIC);
    }
    //直接以JSON参数设置入侵检测基础参数
    public static int setDefenceBasicParam(int currentUid, String familyMemberJsonList) {
        if(!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        Settings setting = new Settings();
        // Raw JSON variant; it shares TYPE_SET_SAFEHOUSE_DEFENCE_QUARRY_BASIC and SEQ 17006 with
        // the bean overload above.
        setting.setParams(familyMemberJsonList);
        setting.setUid(currentUid);
        setting.setType(TYPE_SET_SAFEHOUSE_DEFENCE_QUARRY_BASIC);
        return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_SET_SAFEHOUSE_DEFENCE_BASIC);
    }
    /**
     * A null reply, a non-1 result or a JSONException all yield a default DefenceBasicBean; result
     * 1 gives the Gson-mapped bean.
     */
    public static DefenceBasicBean parseDefenceBasicParam(SettingParams settingParams) {
        DefenceBasicBean defenceBasicBean = new DefenceBasicBean();
        if (null == settingParams) return defenceBasicBean;
        try {
            int result = new JSONObject(settingParams.getParams()).getInt("result");
            if (1 != result) {
                CommonOperationUtil.setLastError(result);
            }else{
                defenceBasicBean = QLinkApp.sGson.fromJson(settingParams.getParams(), DefenceBasicBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defenceBasicBean;
    }

    //--------------------------------------入侵检测参数获取---------------------------
    public static int getIntrudeParam(int currentUid) {
        if(!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        Map<String, Object> temp = new HashMap<>();
        String param = new JSONObject(temp).toString();
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_GET_SAFEHOUSE_DEFENCE_INTRUDE);
        // Intrude detection get: empty "{}" params, TYPE_GET_SAFEHOUSE_DEFENCE_INTRUDE and SEQ
        // 17007, with the send result returned.
        return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_GET_SAFEHOUSE_DEFENCE_INTRUDE);
    }
    //--------------------------------------入侵检测参数设置---------------------------
    public static int setIntrudeParam(int currentUid, DefenceIntrudeBean  defenceIntrudeBean) {
        if(!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        // The whole DefenceIntrudeBean is serialized by Gson rather than diffed, so the caller
        // should pass a fully filled bean.
        String param = QLinkApp.sGson.toJson(defenceIntrudeBean);
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_SET_SAFEHOUSE_DEFENCE_INTRUDE);
        return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_SET_SAFEHOUSE_DEFENCE_INTRUDE);
    }
    /**
     * Same flow as the other parsers: read "result", call setLastError on any value but 1,
     * otherwise map the params onto DefenceIntrudeBean.
     */
    public static DefenceIntrudeBean parseIntrudeResult(SettingParams settingParams) {
        DefenceIntrudeBean defenceIntrudeBean = new DefenceIntrudeBean();
        if (null == settingParams) return defenceIntrudeBean;
        try {
            int result = new JSONObject(settingParams.getParams()).getInt("result");
            if (1 != result) {
                CommonOperationUtil.setLastError(result);
            }else{
                defenceIntrudeBean = QLinkApp.sGson.fromJson(settingParams.getParams(), DefenceIntrudeBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defenceIntrudeBean;
    }
    //--------------------------------------跨界检测参数获取---------------------------
    public static int getCorssBoundaryParam(int currentUid) {
        if(!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        Map<String, Object> temp = new HashMap<>();
        String param = new JSONObject(temp).toString();
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_GET_SAFEHOUSE_DEFENCE_CROSS);
        // Cross-boundary get uses SEQ 17009 and returns the value from onSendSettingCMD.
        return  QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_GET_SAFEHOUSE_DEFENCE_CROSS);
    }
    //--------------------------------------跨界检测参数设置---------------------------
    public static int setCrossBoundaryParam(int currentUid, DefenceCrossBoundaryBean  defenceCrossBoundaryBean) {
        if(!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        // Serializes the full DefenceCrossBoundaryBean with Gson; fields Gson leaves out, such as
        // null ones under its default settings, are not sent.
        String param = QLinkApp.sGson.toJson(defenceCrossBoundaryBean);
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_SET_SAFEHOUSE_DEFENCE_CROSS);
        return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_SET_SAFEHOUSE_DEFENCE_CROSS);
    }
    /**
     * Returns a default DefenceCrossBoundaryBean unless the reply exists, parses, and has result
     * 1.
     */
    public static DefenceCrossBoundaryBean parseCrossBoundaryResult(SettingParams settingParams) {
        DefenceCrossBoundaryBean crossBoundaryBean = new DefenceCrossBoundaryBean();
        if (null == settingParams) return crossBoundaryBean;
        try {
            int result = new JSONObject(settingParams.getParams()).getInt("result");
            if (1 != result) {
                CommonOperationUtil.setLastError(result);
            }else{
                crossBoundaryBean = QLinkApp.sGson.fromJson(settingParams.getParams(), DefenceCrossBoundaryBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return crossBoundaryBean;
    }
    //--------------------------------------藏匿检测参数获取---------------------------
    public static int getHideParam(int currentUid) {
        Map<String, Object> temp = new HashMap<>();
        String param = new JSONObject(temp).toString();
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_GET_SAFEHOUSE_DEFENCE_HIDE);
        // Hide detection get sends "{}" with TYPE_GET_SAFEHOUSE_DEFENCE_HIDE and SEQ 17011 and
        // returns the send result.
        return  QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_GET_SAFEHOUSE_DEFENCE_HIDE);
    }
    //--------------------------------------藏匿检测参数设置---------------------------
    public static int setHideParam(int currentUid, DefenceHideBean defenceHideBean) {
        if(!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        // Full-bean Gson serialization for hide detection, sent with SEQ 17012.
        String param = QLinkApp.sGson.toJson(defenceHideBean);
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_SET_SAFEHOUSE_DEFENCE_HIDE);
        return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_SET_SAFEHOUSE_DEFENCE_HIDE);
    }
    /**
     * The result check matches the static parsers: 1 maps params onto DefenceHideBean, any other
     * value goes to setLastError and the empty bean is returned.
     */
    public DefenceHideBean parseHideResult(SettingParams settingParams) {
        DefenceHideBean defenceHideBean = new DefenceHideBean();
        if (null == settingParams) return defenceHideBean;
        try {
            int result = new JSONObject(settingParams.getParams()).getInt("result");
            if (1 != result) {
                CommonOperationUtil.setLastError(result);
            }else{
                defenceHideBean = QLinkApp.sGson.fromJson(settingParams.getParams(), DefenceHideBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defenceHideBean;
    }
    //--------------------------------------紧急求助基础参数获取---------------------------
    public static void getEmergencyBasicParam(int currentUid) {
        if(!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        Map<String, Object> temp = new HashMap<>();
        String param = new JSONObject(temp).toString();
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_GET_SAFEHOUSE_EMERGENCY_BASIC);
        // Emergency basic get sends "{}" with SEQ 17013 and, like the strategy methods, drops the
        // int returned by onSendSettingCMD.
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_GET_SAFEHOUSE_EMERGENCY_BASIC);
    }
    /**
     * A null SettingParams or a JSONException returns the empty EmergencyBasicBean. Result 1
     * returns the Gson-mapped bean; any other result also records the code with setLastError.
     */
    public static EmergencyBasicBean parseEmergencyBasicParam(SettingParams settingParams) {
        EmergencyBasicBean emergencyBasicBean = new EmergencyBasicBean();
        if (null == settingParams) return emergencyBasicBean;
        try {
            int result = new JSONObject(settingParams.getParams()).getInt("result");
            if (1 != result) {
                CommonOperationUtil.setLastError(result);
            }else{
                emergencyBasicBean = QLinkApp.sGson.fromJson(settingParams.getParams(), EmergencyBasicBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return emergencyBasicBean;
    }
    //--------------------------------------紧急求助基础参数设置---------------------------
    public static void setEmergencyBasicParam(int currentUid, EmergencyBasicBean emergencyBasicBeanNew, EmergencyBasicBean emergencyBasicBeanOld) {
        if(!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        // getDiff is again called as (old, new), and its output is the whole params string for the
        // emergency set command.
        String param = EmergencyBasicBean.getDiff(emergencyBasicBeanOld, emergencyBasicBeanNew);
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_SET_SAFEHOUSE_EMERGENCY_BASIC);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_SET_SAFEHOUSE_EMERGENCY_BASIC);
    }
    //直接以家庭成员JSON参数设置紧急求助基础参数
    public static void setEmergencyBasicFamilyParam(int currentUid, String familyMemberJsonList) {
        if(!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        Settings setting = new Settings();
        // The family-member JSON string is sent as-is under TYPE_SET_SAFEHOUSE_EMERGENCY_BASIC and
        // SEQ 17014, the same pair the diff setter above uses.
        setting.setParams(familyMemberJsonList);
        setting.setUid(currentUid);
        setting.setType(TYPE_SET_SAFEHOUSE_EMERGENCY_BASIC);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_SET_SAFEHOUSE_EMERGENCY_BASIC);
    }
    //直接以设备JSON参数设置紧急求助基础参数
    public static void setEmergencyBasicDeviceParam(int currentUid, String basicDeviceJsonList) {
        if(!AndroidUtil.checkNet()) {
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        Settings setting = new Settings();
        // The device JSON goes out with the same TYPE and SEQ 17014 as the family and diff
        // variants, so the SEQ passed here does not tell these three setters apart.
        setting.setParams(basicDeviceJsonList);
        setting.setUid(currentUid);
        setting.setType(TYPE_SET_SAFEHOUSE_EMERGENCY_BASIC);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_SET_SAFEHOUSE_EMERGENCY_BASIC);
    }
}

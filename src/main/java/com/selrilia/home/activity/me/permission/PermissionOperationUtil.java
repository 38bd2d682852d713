/*
 * Builds and sends permission-related setting commands over the app's network API and decodes
 * their replies. Each request method follows the same path: a network check helper runs, a JSON
 * params string is built, and that string goes into a Settings object with the caller's uid and a
 * private command type. The object is then sent through onSendSettingCMD with one of the public
 * SEQ tags. The parse methods take a SettingParams reply and turn its params string into a bean
 * via sGson, into a boolean from result and flag fields, or into a boolean from a substring match.
 * The class holds no state; every member is static.
 */
package com.selrilia.home.activity.me.permission;

import android.text.TextUtils;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.me.permission.bean.AllPermissionBean;
import com.selrilia.home.activity.me.permission.bean.ModifiedPermissionBean;
import com.selrilia.home.activity.me.permission.bean.PermissionBean;
import com.selrilia.home.activity.me.permission.bean.PermissionDetaillBean;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.T;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionOperationUtil {
    /**
     * Base for the request tags; adding 1 through 7 gives 10001 to 10007, one value per request
     * kind.
     */
    private static final int SEQ_BASE_PERMISSION = 10000;

    /**
     * Each public SEQ tag is passed as the second argument of onSendSettingCMD by exactly one
     * request method in this class.
     */
    public static final int SEQ_GET_PERMISSION_GROUPS = SEQ_BASE_PERMISSION + 1;
    public static final int SEQ_GET_GROUP_PERMISSIONS = SEQ_BASE_PERMISSION + 2;
    public static final int SEQ_SET_GROUP_PERMISSIONS = SEQ_BASE_PERMISSION + 3;
    public static final int SEQ_GET_ALL_GROUP_PERMISSIONS = SEQ_BASE_PERMISSION + 4;
    public static final int SEQ_GET_PERMISSION_STATUS = SEQ_BASE_PERMISSION + 5;
    public static final int SEQ_SET_PERMISSION_ACTIVATE = SEQ_BASE_PERMISSION + 6;
    public static final int SEQ_GET_APP_PERMISSION = SEQ_BASE_PERMISSION + 7;

    /**
     * Command types written through Settings.setType; each one is used by exactly one request
     * method below.
     */
    private static final int TYPE_GET_PERMISSION_GROUPS = 1050649;
    private static final int TYPE_GET_GROUP_PERMISSIONS = 1050650;
    private static final int TYPE_SET_GROUP_PERMISSIONS = 1050652;
    private static final int TYPE_GET_ALL_GROUP_PERMISSIONS = 1050654;
    private static final int TYPE_GET_PERMISSION_STATUS = 1048593;
    private static final int TYPE_SEQ_SET_PERMISSION_ACTIVATE = 1048594;
    private static final int TYPE_GET_APP_PERMISSION = 1050694;



    /**
     * Sends an empty JSON object ("{}") as params and returns whatever onSendSettingCMD returns,
     * unlike getGroupPermissionDetail, which discards that value.
     */
    public static int getPermissionGroups(int currentUid){
        AndroidUtil.showNetErrAndToast();
        Map<String,Object> temp = new HashMap<String,Object>();
        String param = new JSONObject(temp).toString();
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_GET_PERMISSION_GROUPS);
        int ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_GET_PERMISSION_GROUPS);
        return ret;
    }

    public static PermissionBean parsePermissionGroups(SettingParams settingParams){
        // The caller must pass a non-null settingParams, since getParams() is called on it
        // directly with no check.
        PermissionBean bean = QLinkApp.sGson.fromJson(settingParams.getParams(),PermissionBean.class);
        return bean;
    }

    public static void getGroupPermissionDetail(int currentUid,String idStr){
        AndroidUtil.showNetErrAndToast();
        Map<String,Object> temp = new HashMap<String,Object>();
        // The group is identified only by the string under key "id"; the value returned by the
        // send is discarded.
        temp.put("id", idStr);
        String param = new JSONObject(temp).toString();
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_GET_GROUP_PERMISSIONS);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_GET_GROUP_PERMISSIONS);
    }

    public static PermissionDetaillBean parseGroupPermissionDetail(SettingParams settingParams){
        // Only a null reply object is screened; its params string is handed to sGson as it is.
        if(settingParams == null) return null;
        PermissionDetaillBean allPermissionBean = QLinkApp.sGson.fromJson(settingParams.getParams(),PermissionDetaillBean.class);
        return allPermissionBean;
    }

    public static void setGroupPermissionDetail(int currentUid,ModifiedPermissionBean modifiedPermissionBean){
        AndroidUtil.showNetErrAndToast();
        // The whole bean is serialized, so the request params mirror ModifiedPermissionBean's
        // fields instead of a hand-built map.
        String json = QLinkApp.sGson.toJson(modifiedPermissionBean);
        Settings setting = new Settings();
        setting.setParams(json);
        setting.setUid(currentUid);
        setting.setType(TYPE_SET_GROUP_PERMISSIONS);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting,SEQ_SET_GROUP_PERMISSIONS);
    }

    public static void getAllGroupPermissionDetail(int currentUid){
        AndroidUtil.showNetErrAndToast();
        Map<String,Object> temp = new HashMap<String,Object>();
        Settings setting = new Settings();
        String param = new JSONObject(temp).toString();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_GET_ALL_GROUP_PERMISSIONS);
        QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting, SEQ_GET_ALL_GROUP_PERMISSIONS);
    }

    public static AllPermissionBean parseAllGroupPermissionDetail(SettingParams settingParams){
        // Unlike the other bean parsers, this one returns null for both a null reply and a null
        // params string before deserializing.
        if(settingParams == null || settingParams.getParams() == null) return null;
        AllPermissionBean allPermissionBean = QLinkApp.sGson.fromJson(settingParams.getParams(),AllPermissionBean.class);
        return allPermissionBean;
    }

    public static int getPermissionStatus(int currentUid){
        AndroidUtil.showNetErrAndToast();
        Map<String,Object> temp = new HashMap<>();
        String param = new JSONObject(temp).toString();
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_GET_PERMISSION_STATUS);
        int ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting,SEQ_GET_PERMISSION_STATUS);
        return ret;
    }

    /**
     * Returns true only when the reply parses, "result" is 1 and "activited" is 1. Any other
     * result value is passed to CommonOperationUtil.setLastError and gives false. A null reply,
     * malformed JSON or a missing key also gives false, with the JSONException only printed.
     * Example: {"result":1,"activited":0} gives false with no error recorded, while {"result":5}
     * records 5.
     */
    public static boolean parseGetPermissionStatus(SettingParams settingParams){
        boolean status = false;
        if(settingParams != null){
            try {
                JSONObject jo = new JSONObject(settingParams.getParams());
                int result = jo.getInt("result");
                if(1 == result){
                    int isActivated = jo.getInt("activited");
                    if(isActivated == 1){
                        status = true;
                    }else{
                        status = false;
                    }
                }else{
                    status = false;
                    CommonOperationUtil.setLastError(result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * The username and psw arguments are sent under the keys "username" and "psw", and the send
     * result is returned.
     */
    public static int setActivatePermissionManager(int currentUid,String QLink,String psw){
        AndroidUtil.showNetErrAndToast();
        Map<String, Object> temp = new HashMap<>();
        temp.put("username", QLink);
        temp.put("psw", psw);
        String param = new JSONObject(temp).toString();
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_SEQ_SET_PERMISSION_ACTIVATE);
        return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting,SEQ_SET_PERMISSION_ACTIVATE);
    }

    /**
     * Makes the same decision as parseGetPermissionStatus but reads the "isSuccess" flag: true
     * only when result is 1 and isSuccess is 1. Other result codes go to setLastError, and parse
     * failures give false.
     */
    public static boolean parseGetActivatePermissionManager(SettingParams settingParams){
        boolean status = false;
        if(settingParams != null){
            try {
                JSONObject jo = new JSONObject(settingParams.getParams());
                int result = jo.getInt("result");
                if(1 == result){
                    int isSuccess = jo.getInt("isSuccess");
                    if(isSuccess == 1){
                        status = true;
                    }else{
                        status = false;
                    }
                }else{
                    status = false;
                    CommonOperationUtil.setLastError(result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    public static int getAppPermission(int currentUid){
        // This method checks connectivity itself and toasts the network_error string when offline,
        // but the request below is still sent either way.
        if(!AndroidUtil.checkNet()){
            T.s(QLinkApp.application.getString(R.string.network_error));
        }
        Map<String, Object> temp = new HashMap<>();
        // Asks for page 1 with a page size of 20, so only the first 20 entries are requested.
        temp.put("page", 1);
        temp.put("page_size", 20);
        String param = new JSONObject(temp).toString();
        Settings setting = new Settings();
        setting.setParams(param);
        setting.setUid(currentUid);
        setting.setType(TYPE_GET_APP_PERMISSION);
        int ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(setting,SEQ_GET_APP_PERMISSION);
        return ret;
    }

    /**
     * Does not parse JSON: it returns true when the raw params text contains the given
     * package-style identifier anywhere, so a match inside a longer string also counts. A null
     * reply, or null or empty params, gives false.
     */
    public static boolean parseSafeHousePermission(SettingParams settingParams){
        boolean isHasPermission = false;
        if(settingParams != null){
            String params = settingParams.getParams();
            if(!TextUtils.isEmpty(params)){
                if(params.contains("com.sunbo.idarling"))
                    isHasPermission = true;
            }
        }
        return isHasPermission;
    }

    /**
     * Uses the same substring test as parseSafeHousePermission, with a different identifier.
     */
    public static boolean parseContactPermission(SettingParams settingParams){
        boolean isHasPermission = false;
        if(settingParams != null){
            String params = settingParams.getParams();
            if(!TextUtils.isEmpty(params)){
                if(params.contains("com.qihancloud.contact"))
                    isHasPermission = true;
            }
        }
        return isHasPermission;
    }
}

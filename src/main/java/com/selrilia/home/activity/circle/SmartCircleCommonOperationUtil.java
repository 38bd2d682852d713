/*
 * Builds JSON request parameters for device list, add, modify and delete commands. Each set of
 * parameters is wrapped in a Settings object with the uid and a type code, then sent through the
 * app's NetAPI with a sequence code. parseDeviceBeanResult reads a reply's params, records its
 * result and error code through CommonOperationUtil, and turns the list array into DeviceBean
 * objects with Gson. Add, modify and delete return the send call's result; the list request
 * discards it.
 */
package com.selrilia.home.activity.circle;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartCircleCommonOperationUtil {
private static final String JSON_NODE_REQ_DEVICE_ENDPOINT = "end_point";
	private static final String JSON_NODE_REQ_DEVICE_ITEMID = "item_id";
	private static final String JSON_NODE_REQ_DEVICE_NAME = "device_name";
	private static final String JSON_NODE_REQ_DEVICE_NODEID = "_id";
	private static final String JSON_NODE_REQ_MAC = "mac_addr";
	private static final String JSON_NODE_REQ_PAGE = "page";
	private static final String JSON_NODE_REQ_PAGESIZE = "page_size";
	private static final String JSON_NODE_RES_LIST = "list";
	private static final String JSON_NODE_RES_RESULT = "result";

	/**
	 * Sequence codes sent with list, add and modify requests are offsets from this base; deletion
	 * instead uses SMART_DEVICE_DELETE as both its type and its sequence.
	 */
	public static final int SEQ_SMART_CIRCLR_BASE = 0x1B58;
	public static final int SEQ_SMART_DEVICE_GETLIST = SEQ_SMART_CIRCLR_BASE + 1;
	public static final int SEQ_SMART_DEVICE_ADD = SEQ_SMART_CIRCLR_BASE + 2;
	public static final int SEQ_SMART_DEVICE_MOD = SEQ_SMART_CIRCLR_BASE + 4;
	public static final int SMART_DEVICE_DELETE = 0x100505;

	private static final int TYPE_SMART_DEVICE_GETLIST = 0x100500;
	private static final int TYPE_SMART_DEVICE_ADD = 0x100502;
	private static final int TYPE_SMART_DEVICE_MOD = 0x100503;
	/**
	 * Always asks for the first page with 20 entries.
	 */
	public static void getSanbotDeviceList(int uid) {
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put(JSON_NODE_REQ_PAGE, 1);
		temp.put(JSON_NODE_REQ_PAGESIZE, 20);
		String param = new JSONObject(temp).toString();
		Settings settings = new Settings();
		settings.setUid(uid);
		settings.setParams(param);
		settings.setType(TYPE_SMART_DEVICE_GETLIST);
		QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, SEQ_SMART_DEVICE_GETLIST);
	}

	/**
	 * Returns null when the params are missing or empty, are not valid JSON, or have no list
	 * array; the list is parsed whatever the result value.
	 */
	public static List<DeviceBean> parseDeviceBeanResult(int uid, SettingParams settingParams) {
		List<DeviceBean> list = null;
		if (settingParams != null && !TextUtils.isEmpty(settingParams.getParams())) {
			try {
				JSONObject jsonObject = new JSONObject(settingParams.getParams());
				int result = jsonObject.optInt(JSON_NODE_RES_RESULT);
				// Error recording example: with result 1, the last error is left alone, and if it
				// is 0 it takes error_code (0 when absent). Result 2 sets the last error to 2, so
				// error_code is skipped.
				if (result != 1) {
					CommonOperationUtil.setLastError(result);
				}
				if (CommonOperationUtil.getLastError() == 0) {
					CommonOperationUtil.setLastError(jsonObject.optInt("error_code", 0));
				}
				if (1 != result)
					CommonOperationUtil.setLastError(result);
				JSONArray jsonArray = jsonObject.optJSONArray(JSON_NODE_RES_LIST);
				if (jsonArray != null) {
					Type listType = new TypeToken<List<DeviceBean>>() {
					}.getType();
					// Gson maps the array elements to DeviceBean using the generic list type
					// captured by the TypeToken subclass above.
					list = QLinkApp.sGson.fromJson(jsonArray.toString(), listType);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static int addSmartDevice(String name,String mac,int uid){
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put(JSON_NODE_REQ_DEVICE_NAME, name);
		temp.put(JSON_NODE_REQ_MAC, mac);
		String param = new JSONObject(temp).toString();
		Settings settings = new Settings();
		settings.setUid(uid);
		settings.setParams(param);
		settings.setType(TYPE_SMART_DEVICE_ADD);
		return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, SEQ_SMART_DEVICE_ADD);
	}

	/**
	 * item_id names the entry to change; the name and mac are sent along with it.
	 */
	public static int modSmartDevice(String name, String mac,int item_id,int uid) {
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put(JSON_NODE_REQ_DEVICE_ITEMID, item_id);
		temp.put(JSON_NODE_REQ_MAC, mac);
		temp.put(JSON_NODE_REQ_DEVICE_NAME, name);
		String param = new JSONObject(temp).toString();
		Settings settings = new Settings();
		settings.setUid(uid);
		settings.setParams(param);
		settings.setType(TYPE_SMART_DEVICE_MOD);
		return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, SEQ_SMART_DEVICE_MOD);
	}
	/**
	 * Sends only item_id and mac; no name is included.
	 */
	public static int deleteDevice(int uid,String mac,int itemId){
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put(JSON_NODE_REQ_DEVICE_ITEMID, itemId);
		temp.put(JSON_NODE_REQ_MAC, mac);
		String param = new JSONObject(temp).toString();
		Settings settings = new Settings();
		settings.setUid(uid);
		settings.setParams(param);
		settings.setType(SMART_DEVICE_DELETE);
		return QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, SMART_DEVICE_DELETE);
	}
}

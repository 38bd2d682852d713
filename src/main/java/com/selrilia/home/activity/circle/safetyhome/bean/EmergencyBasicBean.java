/*
 * Holds int settings, a family member list and a device list for one strategy screen, and produces
 * two kinds of JSON. getDiff lists the scalar settings that changed between two snapshots. The
 * nested DeviceListBean helpers wrap a device list under a device_list key. DeviceListBean also
 * implements Parcelable so entries can be passed between Android components. A snapshot and its
 * copy share one device list object, so changing a device's enable code through toJson shows in
 * both.
 */
package com.selrilia.home.activity.circle.safetyhome.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrilia.home.activity.QLinkApp;

import java.util.List;

public class EmergencyBasicBean {

    /**
     * result : 服务器响应结果
     * video_talk_enabled : 是否启用对讲功能
     * picture_storage : 是否开启图片存储
     * video_storage : 是否开启视频存储
     * alarm_enabled : 是否启用报警
     * alarm_audio : 报警铃声
     */

    private int result;
    private int video_talk_enabled;
    private int picture_storage;
    private int video_storage;
    private int alarm_enabled;
    private int alarm_audio;
    /**
     * Like device_list, this is null on a default-constructed instance until a setter or
     * deserialization fills it.
     */
    private List<FamilyMemberBean> family_member;

    private List<DeviceListBean> device_list;

    public EmergencyBasicBean() {
    }

    /**
     * Copies the int fields by value but reuses the same family_member and device_list references,
     * so the copy shares list contents with its source. A null argument throws
     * NullPointerException.
     */
    public EmergencyBasicBean(EmergencyBasicBean emergencyBasicBean) {
        this.result = emergencyBasicBean.result;
        this.video_talk_enabled = emergencyBasicBean.video_talk_enabled;
        this.picture_storage = emergencyBasicBean.picture_storage;
        this.video_storage = emergencyBasicBean.video_storage;
        this.alarm_enabled = emergencyBasicBean.alarm_enabled;
        this.alarm_audio = emergencyBasicBean.alarm_audio;
        this.alarm_enabled = emergencyBasicBean.getAlarm_enabled();
        this.alarm_audio = emergencyBasicBean.getAlarm_audio();
        this.family_member = emergencyBasicBean.family_member;
        this.device_list = emergencyBasicBean.device_list;
    }

    /**
     * Follows the same hand-built scheme as the other strategy beans. The first key written needs
     * no comma, and later keys get one whenever the builder holds more than the opening brace.
     * Only the five int settings are compared; result, family_member and device_list never appear.
     * With old video_storage 0 and alarm_enabled 1, and new video_storage 1 and alarm_enabled 0,
     * the result is {"video_storage":1,"alarm_enabled":0}. Unchanged snapshots give "{}".
     */
    public static String getDiff(EmergencyBasicBean emergencyBasicBeanOld, EmergencyBasicBean emergencyBasicBeanNew) {
        StringBuilder json = new StringBuilder();
        json.append("{");
        if (emergencyBasicBeanNew.video_storage != emergencyBasicBeanOld.video_storage) {
            json.append("\"video_storage\":").append(emergencyBasicBeanNew.video_storage);
        }
        if (emergencyBasicBeanNew.picture_storage != emergencyBasicBeanOld.picture_storage) {
            json.append(json.length() > 1 ? "," : "").append("\"picture_storage\":").append(emergencyBasicBeanNew.picture_storage);
        }
        if (emergencyBasicBeanNew.video_talk_enabled != emergencyBasicBeanOld.video_talk_enabled) {
            json.append(json.length() > 1 ? "," : "").append("\"video_talk_enabled\":").append(emergencyBasicBeanNew.video_talk_enabled);
        }
        if (emergencyBasicBeanNew.alarm_enabled != emergencyBasicBeanOld.alarm_enabled) {
            json.append(json.length() > 1 ? "," : "").append("\"alarm_enabled\":").append(emergencyBasicBeanNew.alarm_enabled);
        }
        if (emergencyBasicBeanNew.alarm_audio != emergencyBasicBeanOld.alarm_audio) {
            json.append(json.length() > 1 ? "," : "").append("\"alarm_audio\":").append(emergencyBasicBeanNew.alarm_audio);
        }
        json.append("}");
        return json.toString();
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getVideo_talk_enabled() {
        return video_talk_enabled;
    }

    public void setVideo_talk_enabled(int video_talk_enabled) {
        this.video_talk_enabled = video_talk_enabled;
    }

    public int getPicture_storage() {
        return picture_storage;
    }

    public void setPicture_storage(int picture_storage) {
        this.picture_storage = picture_storage;
    }

    public int getVideo_storage() {
        return video_storage;
    }

    public void setVideo_storage(int video_storage) {
        this.video_storage = video_storage;
    }

    public int getAlarm_enabled() {
        return alarm_enabled;
    }

    public void setAlarm_enabled(int alarm_enabled) {
        this.alarm_enabled = alarm_enabled;
    }

    public int getAlarm_audio() {
        return alarm_audio;
    }

    public void setAlarm_audio(int alarm_audio) {
        this.alarm_audio = alarm_audio;
    }

    public List<FamilyMemberBean> getFamily_member() {
        return family_member;
    }

    public void setFamily_member(List<FamilyMemberBean> family_member) {
        this.family_member = family_member;
    }

    public List<DeviceListBean> getDevice_list() {
        return this.device_list;
    }

    public void setDevice_list(List<DeviceListBean> device_list) {
        this.device_list = device_list;
    }

    /**
     * One device entry with a type code, an enable code, a name and a MAC address string.
     */
    public static class DeviceListBean implements Parcelable{

        public DeviceListBean(int device_type, int device_enable_type, String device_name, String mac_addr) {
            this.device_type = device_type;
            this.device_enable_type = device_enable_type;
            this.device_name = device_name;
            this.mac_addr = mac_addr;
        }

        private int device_type;
        private int device_enable_type;
        private String device_name;
        private String mac_addr;

        /**
         * Reads the fields in exactly the order writeToParcel writes them: two ints, then two
         * strings. Changing the order or count in one method without the other would misalign
         * every value read back.
         */
        protected DeviceListBean(Parcel in) {
            device_type = in.readInt();
            device_enable_type = in.readInt();
            device_name = in.readString();
            mac_addr = in.readString();
        }

        /**
         * Used by the Android framework to rebuild single entries and typed arrays from a Parcel.
         */
        public static final Creator<DeviceListBean> CREATOR = new Creator<DeviceListBean>() {
            @Override
            public DeviceListBean createFromParcel(Parcel in) {
                return new DeviceListBean(in);
            }

            @Override
            public DeviceListBean[] newArray(int size) {
                return new DeviceListBean[size];
            }
        };

        public int getDevice_type() {
            return this.device_type;
        }

        public void setDevice_type(int device_type) {
            this.device_type = device_type;
        }

        public int getDevice_enable_type() {
            return this.device_enable_type;
        }

        public void setDevice_enable_type(int device_enable_type) {
            this.device_enable_type = device_enable_type;
        }

        public String getDevice_name() {
            return this.device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public String getMac_addr() {
            return this.mac_addr;
        }

        public void setMac_addr(String mac_addr) {
            this.mac_addr = mac_addr;
        }

        /**
         * Returns zero because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(device_type);
            dest.writeInt(device_enable_type);
            dest.writeString(device_name);
            dest.writeString(mac_addr);
        }

        /**
         * Changes the passed entries before serializing them. Every entry whose mac_addr equals
         * the given one gets device_enable_type 1 when isOpen is true and 2 otherwise, and the
         * whole list, changed or not, is serialized. For example, with entries A and B, B's
         * address and isOpen false, B's enable code becomes 2 and both entries appear under
         * device_list. Each entry's mac_addr must be non-null, or equals throws
         * NullPointerException. An address that matches no entry leaves the list unchanged.
         */
        public static String toJson(List<DeviceListBean> deviceListBeanList, boolean isOpen, String mac_addr) {
            for (DeviceListBean deviceListBean : deviceListBeanList) {
                if (deviceListBean.getMac_addr().equals(mac_addr)) {
                    deviceListBean.setDevice_enable_type(isOpen ? 1 : 2);
                }
            }
            StringBuilder json = new StringBuilder();
            json.append("{");
            // Places the list's JSON array as the value of the single device_list key, giving
            // {"device_list":[...]}.
            json.append("\"device_list\":").append(QLinkApp.sGson.toJson(deviceListBeanList));
            json.append("}");
            return json.toString();
        }

        /**
         * Serializes the list as given, without changing any entry.
         */
        public static String toJson(List<DeviceListBean> deviceListBeanList) {
            StringBuilder json = new StringBuilder();
            json.append("{");
            json.append("\"device_list\":").append(QLinkApp.sGson.toJson(deviceListBeanList));
            json.append("}");
            return json.toString();
        }
    }
}

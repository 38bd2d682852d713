/*
 * Holds a set of int settings and a family member list for one strategy screen, and turns two
 * snapshots into a JSON object that lists only the settings that differ. getDiff takes the earlier
 * snapshot first and the edited one second, and writes the edited one's values. The copy
 * constructor gives a separate object whose int fields can be edited without touching the source.
 * The result field and the family member list travel with each snapshot but never enter the diff.
 */
package com.selrilia.home.activity.circle.safetyhome.bean;

import java.util.List;

public class DefenceBasicBean {

    /**
     * result : 成功标识
     * broder_enabled : 是否防破拆
     * invasion_enabled :  是否防入侵
     * video_talk_enabled : 是否启用可视对讲
     * picture_storage : 是否一键留照
     * video_storage : 是否一键短视频
     * alarm_enabled : 是否启用报警
     * alarm_audio : 是否报警铃声
     */
    private int result;
    /**
     * cover_enabled is not in the field list above, but it is copied and compared like the other
     * flags.
     */
    private int cover_enabled;
    private int broder_enabled;
    private int invasion_enabled;
    private int video_talk_enabled;
    private int picture_storage;
    private int video_storage;
    private int alarm_enabled;
    private int alarm_audio;
    /**
     * Stays null on a default-constructed instance. Neither getDiff nor the copy constructor looks
     * inside it.
     */
    private List<FamilyMemberBean> family_member;

    public DefenceBasicBean() {
    }

    /**
     * Copies every int field by value but passes the same family_member list reference to the new
     * instance. Adding to or removing from the list through either object therefore shows in both.
     * A null argument throws NullPointerException.
     */
    public DefenceBasicBean(DefenceBasicBean defenceBasicBean) {
        this.result = defenceBasicBean.getResult();
        this.cover_enabled = defenceBasicBean.getCover_enabled();
        this.broder_enabled = defenceBasicBean.getBroder_enabled();
        this.invasion_enabled = defenceBasicBean.getInvasion_enabled();
        this.video_talk_enabled = defenceBasicBean.getVideo_talk_enabled();
        this.picture_storage = defenceBasicBean.getPicture_storage();
        this.video_storage = defenceBasicBean.getVideo_storage();
        this.alarm_enabled = defenceBasicBean.getAlarm_enabled();
        this.alarm_audio = defenceBasicBean.getAlarm_audio();
        setFamily_member(defenceBasicBean.getFamily_member());
    }

    /**
     * Builds the JSON by hand in a fixed key order, writing the new value of each int flag whose
     * old and new values differ; result and family_member are not compared. With old cover_enabled
     * 0 and alarm_audio 0, and new values 1 and 1, the result is
     * {"cover_enabled":1,"alarm_audio":1}. Identical snapshots give "{}". A null argument throws
     * NullPointerException.
     */
    public static String getDiff(DefenceBasicBean defenceBasicBeanOld, DefenceBasicBean defenceBasicBeanNew) {
        StringBuilder json = new StringBuilder();
        json.append("{");
        if (defenceBasicBeanNew.cover_enabled != defenceBasicBeanOld.cover_enabled) {
            // No comma is needed here because this is always the first possible entry, written
            // while the builder holds only the opening brace.
            json.append("\"cover_enabled\":").append(defenceBasicBeanNew.cover_enabled);
        }
        if (defenceBasicBeanNew.broder_enabled != defenceBasicBeanOld.broder_enabled) {
            // A length above one means at least one entry already follows the brace, so a
            // separator goes first. A length of exactly one means this is the first entry.
            json.append(json.length() > 1 ? "," : "").append("\"broder_enabled\":").append(defenceBasicBeanNew.broder_enabled);
        }
        if (defenceBasicBeanNew.invasion_enabled != defenceBasicBeanOld.invasion_enabled) {
            json.append(json.length() > 1 ? "," : "").append("\"invasion_enabled\":").append(defenceBasicBeanNew.invasion_enabled);
        }
        if (defenceBasicBeanNew.video_talk_enabled != defenceBasicBeanOld.video_talk_enabled) {
            json.append(json.length() > 1 ? "," : "").append("\"video_talk_enabled\":").append(defenceBasicBeanNew.video_talk_enabled);
        }
        if (defenceBasicBeanNew.picture_storage != defenceBasicBeanOld.picture_storage) {
            json.append(json.length() > 1 ? "," : "").append("\"picture_storage\":").append(defenceBasicBeanNew.picture_storage);
        }
        if (defenceBasicBeanNew.video_storage != defenceBasicBeanOld.video_storage) {
            json.append(json.length() > 1 ? "," : "").append("\"video_storage\":").append(defenceBasicBeanNew.video_storage);
        }
        if (defenceBasicBeanNew.alarm_enabled != defenceBasicBeanOld.alarm_enabled) {
            json.append(json.length() > 1 ? "," : "").append("\"alarm_enabled\":").append(defenceBasicBeanNew.alarm_enabled);
        }
        if (defenceBasicBeanNew.alarm_audio != defenceBasicBeanOld.alarm_audio) {
            json.append(json.length() > 1 ? "," : "").append("\"alarm_audio\":").append(defenceBasicBeanNew.alarm_audio);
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

    public int getCover_enabled() {
        return cover_enabled;
    }

    public void setCover_enabled(int cover_enabled) {
        this.cover_enabled = cover_enabled;
    }

    public int getBroder_enabled() {
        return broder_enabled;
    }

    public void setBroder_enabled(int broder_enabled) {
        this.broder_enabled = broder_enabled;
    }

    public int getInvasion_enabled() {
        return invasion_enabled;
    }

    public void setInvasion_enabled(int invasion_enabled) {
        this.invasion_enabled = invasion_enabled;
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


}

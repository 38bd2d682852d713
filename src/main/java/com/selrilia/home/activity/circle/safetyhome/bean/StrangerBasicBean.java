/*
 * Holds a result code, three int settings and a family member list for one strategy screen, and
 * builds a JSON object of only the settings that changed between two snapshots. getDiff takes the
 * earlier snapshot first and the edited one second, and writes the edited one's values. The copy
 * constructor gives a second object whose ints can be edited independently of the source.
 */
package com.selrilia.home.activity.circle.safetyhome.bean;

import java.util.List;

public class StrangerBasicBean {

    /**
     * result : 返回标识
     * video_talk_enabled : 是否启用可视对讲
     * picture_storage : 是否开启图片存储
     * video_storage : 是否开启视频存储
     */

    private int result;
    private int video_talk_enabled;
    private int picture_storage;
    private int video_storage;
    private List<FamilyMemberBean> family_member;

    public StrangerBasicBean() {
    }

    /**
     * Copies the ints by value and reuses the family_member reference, so both instances share one
     * list. A null argument throws NullPointerException.
     */
    public StrangerBasicBean(StrangerBasicBean strangerBasicBean) {
        this.result = strangerBasicBean.getResult();
        this.video_talk_enabled = strangerBasicBean.getVideo_talk_enabled();
        this.picture_storage = strangerBasicBean.getPicture_storage();
        this.video_storage = strangerBasicBean.getVideo_storage();
        this.family_member = strangerBasicBean.family_member;
    }

    /**
     * Compares video_storage, picture_storage and video_talk_enabled in that order and writes the
     * new value for each difference; result and family_member are ignored. With old
     * picture_storage 1, new picture_storage 0 and the rest equal, the result is
     * {"picture_storage":0}. Equal snapshots give "{}".
     */
    public static String getDiff(StrangerBasicBean strangerBasicBeanOld, StrangerBasicBean strangerBasicBeanNew) {
        StringBuilder json = new StringBuilder();
        json.append("{");
        if (strangerBasicBeanNew.video_storage != strangerBasicBeanOld.video_storage) {
            json.append("\"video_storage\":").append(strangerBasicBeanNew.video_storage);
        }
        if (strangerBasicBeanNew.picture_storage != strangerBasicBeanOld.picture_storage) {
            json.append(json.length() > 1 ? "," : "").append("\"picture_storage\":").append(strangerBasicBeanNew.picture_storage);
        }

        if (strangerBasicBeanNew.video_talk_enabled != strangerBasicBeanOld.video_talk_enabled) {
            json.append(json.length() > 1 ? "," : "").append("\"video_talk_enabled\":").append(strangerBasicBeanNew.video_talk_enabled);
        }
        json.append("}");
        return json.toString();
    }


    /**
     * Leaves family_member null.
     */
    public StrangerBasicBean(int result, int video_talk_enabled, int picture_storage, int video_storage) {
        this.result = result;
        this.video_talk_enabled = video_talk_enabled;
        this.picture_storage = picture_storage;
        this.video_storage = video_storage;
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

    public List<FamilyMemberBean> getFamily_member() {
        return family_member;
    }

    public void setFamily_member(List<FamilyMemberBean> family_member) {
        this.family_member = family_member;
    }
}

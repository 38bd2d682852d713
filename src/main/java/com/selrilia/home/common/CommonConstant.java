/*
 * Holds shared lookup tables built in static initializers: robot face names mapped to icons and
 * 1-based emotion numbers, horn modes, the Life tab icon and package arrays, date wheel labels,
 * and the APK download folder. The SmartLife icon and index arrays are public and mutable, and
 * other code changes them in place.
 */
package com.selrilia.home.common;

import android.os.Environment;

import com.selrilia.home.R;
import com.selrilia.home.ui.calendarview.CalendarDay;
import com.selrilia.home.utils.PkgNameUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CommonConstant {

    /**
     * The robot's moji faces: shown name, icon, and the emotion number sent with a text.
     */
    public static class Eye {
        /**
         * These strings are the keys of both maps below.
         */
        public static final String wronged = "Wronged", surprise = "Surprise", cry = "Cry", bye = "Bye",
                sleep = "Sleep", question = "Question", shy = "Shy", smile = "Smile", laughter = "Laughter",
                snicker = "Snicker", kiss = "Kiss", up = "Cheer up", sweat = "Sweat", dizzy = "Dizzy",
                arrogant = "Arrogant", silent = "Silent", angry = "Angry", cruse = "Curse";
        /**
         * Face name to drawable, for example "Cry" maps to the third icon.
         */
        public static final Map<String, Integer> text2Moji = new HashMap<>();
        /**
         * Face name to its 1-based position, for example "Wronged" gives 1 and "Curse" gives 18.
         */
        public static final Map<String, Integer> text2MojiIndex = new HashMap<>();

        static {
            String[] names = {wronged, surprise, cry, bye, sleep, question, shy, smile, laughter, snicker,
                    kiss, up, sweat, dizzy, arrogant, silent, angry, cruse};
            int[] icons = {R.drawable.eye_moji_weiqu_1, R.drawable.eye_moji_jingya_2, R.drawable.eye_moji_ku_3,
                    R.drawable.eye_moji_zaijian_4, R.drawable.eye_moji_shuijiao_5, R.drawable.eye_moji_yiwen_6,
                    R.drawable.eye_moji_haixiu_7, R.drawable.eye_moji_weixiao_8, R.drawable.eye_moji_daxiao_9,
                    R.drawable.eye_moji_touxiao_10, R.drawable.eye_moji_qinqin_11, R.drawable.eye_moji_jiayou_12,
                    R.drawable.eye_moji_liuhan_13, R.drawable.eye_moji_yun_14, R.drawable.eye_moji_aoman_15,
                    R.drawable.eye_moji_bizui_16, R.drawable.eye_moji_shengqi_17, R.drawable.eye_moji_zhouma_18};
            // names and icons are paired by index, so both arrays must keep the same order and
            // length.
            for (int i = 0; i < names.length; i++) {
                text2Moji.put(names[i], icons[i]);
                text2MojiIndex.put(names[i], i + 1);
            }
        }
    }

    /**
     * Horn play modes: the mode number and its label.
     */
    public static class Horn {
        /**
         * MODEL_ID[i] is paired with the label MODEL_CONTENT[i].
         */
        public static final int[] MODEL_ID = {1, 2, 3, 4, 5, 6};
        public static final int[] MODEL_CONTENT = {R.string.model_content_1, R.string.model_content_2,
                R.string.model_content_3, R.string.model_content_4, R.string.model_content_5, R.string.model_content_6};
    }

    /**
     * The Life tab grids. Slot i of each grid is lit (icon ..._ICON1/2[i]) when the robot reports
     * the package basicAppList_1/2[i]. icon, lifeAppsIcon and the index arrays are changed in place.
     */
    public static class SmartLife {
        public static final String APP_MARKET_INDEX_URL = "index_app2.php?type=device&subtype=1&devid=YOUR_DEVICE_ID";
        public static final int[] marketSliderTitle = {R.string.market_banner_1, R.string.market_banner_2,
                R.string.market_banner_3, R.string.market_banner_4, R.string.market_banner_5};

        public static final int[] SMARTLIFE_BASIC_APP_ICON1 = {R.drawable.laba_icon, R.drawable.save_icon, R.drawable.schedule_icon};
        public static final int[] icon_unoper = {R.drawable.laba_unoperate_icon, R.drawable.save_unoperate_icon,
                R.drawable.schedule_unoperate_icon};
        /**
         * Starts as a copy of the inactive icons; the clone keeps icon_unoper unchanged when slots
         * are lit.
         */
        public static final int[] icon = icon_unoper.clone();
        public static final int[] iconName = {R.string.recent_use_horn, R.string.safe_house, R.string.recent_use_schedule};
        /**
         * -1 in a slot is the starting value, before any package is matched.
         */
        public static final int[] basicAppIndex = {-1, -1, -1};
        public static final String[] basicAppList_1 = {PkgNameUtil.PACKAGE_NAME_HORN, PkgNameUtil.PACKAGE_NAME_CAMERA,
                PkgNameUtil.PACKAGE_NAME_ALERT};

        public static final int[] SMARTLIFE_BASIC_APP_ICON2 = {R.drawable.projector_icon, R.drawable.film_icon,
                R.drawable.duck_icon, R.drawable.music_icon, R.drawable.dance_icon, R.drawable.contact_icon, R.drawable.cruise_icon};
        public static final int[] lifeAppsIconUnOperate = {R.drawable.projector_unoperate_icon, R.drawable.film_unoperate_icon,
                R.drawable.duck_unoperate_icon, R.drawable.music_unoperate_icon, R.drawable.dance_unoperate_icon,
                R.drawable.contact_unoperate_icon, R.drawable.cruise_unoperate_icon};
        /**
         * Copied for the same reason as icon, so lifeAppsIconUnOperate stays intact.
         */
        public static final int[] lifeAppsIcon = lifeAppsIconUnOperate.clone();
        public static final int[] lifeAppsIconName = {R.string.projecter, R.string.home_video, R.string.duck,
                R.string.music, R.string.dances, R.string.recent_use_contact, R.string.recent_use_freecurise};
        /**
         * One entry per slot of the second grid, all starting at -1.
         */
        public static final int[] lifeAppIndex = {-1, -1, -1, -1, -1, -1, -1};
        // The robot apps share the horn app's package prefix.
        private static final String PKG = PkgNameUtil.PACKAGE_NAME_HORN.substring(0, PkgNameUtil.PACKAGE_NAME_HORN.lastIndexOf('.') + 1);
        /**
         * Entries built from PKG use the horn package's prefix plus a suffix; the others come from
         * PkgNameUtil.
         */
        public static final String[] basicAppList_2 = {PKG + "projector", PkgNameUtil.PACKAGE_NAME_VIDEO,
                PKG + "catchduck", PkgNameUtil.PACKAGE_NAME_MUSIC, PkgNameUtil.PACKAGE_NAME_DANCE,
                PkgNameUtil.PACKAGE_NAME_CONTACT, PkgNameUtil.PACKAGE_NAME_WANDER};
    }

    /**
     * Wheel labels (a wheel position maps to year 1900 + position, month position + 1, hour and
     * minute = position) and the number of schedules per day shown on the calendar.
     */
    public static class Schedule {
        /**
         * 200 labels cover the years 1900 to 2099; months run 1 to 12, and hours and minutes are
         * zero-padded, "00" to "23" and "00" to "59".
         */
        public static final String[] years = labels(1900, 200, "%d");
        public static final String[] months = labels(1, 12, "%d");
        public static final String[] hours = labels(0, 24, "%02d");
        public static final String[] minutes = labels(0, 60, "%02d");
        /**
         * Keyed by CalendarDay, so lookups depend on its equals and hashCode.
         */
        public static final Map<CalendarDay, Integer> sNotifyNum = new HashMap<>();

        private static String[] labels(int from, int count, String format) {
            String[] labels = new String[count];
            for (int i = 0; i < count; i++) {
                // Locale.US keeps the digits ASCII whatever the device locale.
                labels[i] = String.format(Locale.US, format, from + i);
            }
            return labels;
        }
    }

    /**
     * The folder is built once, when the class is loaded, from the external storage root.
     */
    public static class Update {
        /**
         * Holds only the downloaded APK; the download service empties it first.
         */
        public static final String APK_DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/qlink/apk/";
    }
}

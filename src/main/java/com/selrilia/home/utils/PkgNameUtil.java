package com.selrilia.home.utils;

import android.util.Log;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a package name, or a module keyword that takes precedence over it, to a display-name string
 * and an icon resource. Three parallel arrays line up by index: packageName[i] goes with
 * appName[i] and icons[i], so an entry must be added to all three at the same position. Each
 * lookup rebuilds a HashMap from the arrays and falls back to a "none" name or an unknown-file
 * icon when nothing matches.
 */
public class PkgNameUtil {
    public static String PACKAGE_NAME_HORN="com.qihancloud.littlehorn";
    public static String PACKAGE_NAME_SETTING="com.qihancloud.setting";
    public static String PACKAGE_NAME_CONTACT="com.qihancloud.contact";
    public static String PACKAGE_NAME_IDARLING="com.qihancloud.idarling";
    public static String PACKAGE_NAME_VIDEO="com.qihancloud.video";
    public static String PACKAGE_NAME_MUSIC="com.qihancloud.music";
    public static String PACKAGE_NAME_SHOPPING="com.qihancloud.shopping";
    public static String PACKAGE_NAME_DANCE="com.qihancloud.sanbodance";
    public static String PACKAGE_NAME_CAMERA="com.qihancloud.camera";
    public static String PACKAGE_NAME_WANDER="com.qihancloud.wander";
    public static String PACKAGE_NAME_HANDGESTURE="com.qihancloud.handgesture";
    public static String PACKAGE_NAME_HUMANFOLLOW="com.qihancloud.HumanFollow";
    public static String PACKAGE_NAME_ALERT="com.qihancloud.alert";
    public static String PACKAGE_NAME_MAIN="com.sunbo.main";
    public static String PACKAGE_NAME_IMAGE = "com.qihancloud.image";
    public static String PACKAGE_NAME_FILE = "com.qihancloud.filemanager";
    public static String PACKAGE_NAME_PRODUCTS = "com.qihancloud.products";
    public static String PACKAGE_NAME_LAUNCHER = "com.qihancloud.launcher";
    public static String PACKAGE_NAME_EMOTION = "com.qihancloud.launcher";
    public static String PACKAGE_NAME_GUESTION = "com.winbons.sanbot.questionnaire";


    /**
     * Built once at class load from the field values at that moment, so reassigning the public
     * fields later does not change lookups. PACKAGE_NAME_LAUNCHER and PACKAGE_NAME_EMOTION hold
     * the same string, so when a map is filled the later index wins and that package resolves to
     * the emotion name and the expression icon.
     */
    private static String[] packageName = new String[]{PACKAGE_NAME_HORN,PACKAGE_NAME_VIDEO,PACKAGE_NAME_MUSIC,PACKAGE_NAME_DANCE,PACKAGE_NAME_MAIN,PACKAGE_NAME_PRODUCTS,PACKAGE_NAME_LAUNCHER,PACKAGE_NAME_EMOTION,PACKAGE_NAME_GUESTION,PACKAGE_NAME_ALERT,PACKAGE_NAME_IMAGE,PACKAGE_NAME_FILE};
    private static int[] appName = new int[]{R.string.recent_use_horn,R.string.home_video,R.string.music,
    R.string.dances,R.string.mps_main,R.string.mps_products,R.string.mps_launcher_background,
    R.string.mps_emotion,R.string.mps_question,R.string.mps_alert,R.string.mps_image,
            R.string.mps_filepush};

    private static int[] icons=new int[]{R.drawable.laba_bigger_icon,
            R.drawable.vidio_bigger_icon,
            R.drawable.chat_file_type_music, R.drawable.dance_bigger_icon,R.drawable.mps_feedback,R.drawable.mps_products,R.drawable.mps_launcher,R.drawable.mps_expression,R.drawable.mps_application,
            R.drawable.mps_schedule,R.drawable.mps_picture,R.drawable.filepush_bigger_icon};
    /**
     * 按证包名获取appname
     * @param pkgName
     * @return
     */
    public static String getAppNamebyPkgName(String pkgName,String module){
        // Returned when neither the module nor the package matches, including a null pkgName,
        // since key.equals(null) is false.
        String name=QLinkApp.getApplication().getString(R.string.PTC_LOG_SUBTYPE_NONE);

        Map<String,String> pkgMap=new HashMap<>();
        for (int i=0;i<packageName.length;i++){
            pkgMap.put(packageName[i], QLinkApp.getApplication().getString(appName[i]));
        }

        // The module checks do not depend on the key, so they decide the result on the first
        // iteration; the loop only matters for the package comparison. Example: module "PIR" in
        // any case gives the mps_main string whatever pkgName is.
        for (String key:pkgMap.keySet()){
            // equalsIgnoreCase with a null module returns false, so a null module falls through to
            // the package match.
            if ("launcher_custom_face".equalsIgnoreCase(module)) {
                 name = QLinkApp.getApplication().getString(R.string.mps_emotion);
                 break;
            }else if ("launcher_background".equalsIgnoreCase(module)) {
                name = QLinkApp.getApplication().getString(R.string.mps_launcher_background);
                break;
            }else if ("semantic".equalsIgnoreCase(module)) {
                name = QLinkApp.getApplication().getString(R.string.mps_semantic);
                break;
            }else if ("pir".equalsIgnoreCase(module)) {
                name = QLinkApp.getApplication().getString(R.string.mps_main);
                break;
            }

            if (key.equals(pkgName)){
                name=pkgMap.get(key);
                break;
            }

        }
        return name;
    }

    /**
     * 根据包名获取icon
     * @param pkgName
     * @return
     */
    public static int getAppIconbyPkgName(String pkgName, String module){
        // Fallback icon when no module keyword or package matches.
        int resId= R.drawable.chat_file_type_unknow;
        Log.i("MPS","name:"+pkgName+" module:"+module);
        Map<String,Integer> pkgMap=new HashMap<>();
        for (int i=0;i<packageName.length;i++){
            pkgMap.put(packageName[i], icons[i]);
        }

        // Same precedence as getAppNamebyPkgName: a known module keyword wins on the first pass,
        // otherwise the matching package's icon is used.
        for (String key:pkgMap.keySet()){
            if ("launcher_custom_face".equalsIgnoreCase(module)) {
                resId = R.drawable.mps_expression;
                break;
            }else if ("launcher_background".equalsIgnoreCase(module)) {
                resId = R.drawable.desktop_bigger_icon;
                break;
            }else if ("semantic".equalsIgnoreCase(module)) {
                resId = R.drawable.customize_voice_bigger_icon;
                break;
            }else if ("pir".equalsIgnoreCase(module)) {
                resId = R.drawable.mps_launcher;
                break;
            }

            if (key.equals(pkgName)){
                resId=pkgMap.get(key);
                break;
            }

        }
        return resId;
    }
}

/*
 * Maps app category labels to market resources by position in parallel arrays: a link label picks
 * a logo drawable, and a display name picks a request URL or an analytics event id. Each method
 * scans its key array, loads the resource string through the application object and stops at the
 * first entry equal to the input. Entry i of one array must therefore stay aligned with entry i of
 * its partner. Strings are resolved at call time, so matches follow the current locale's text.
 */
package com.selrilia.home.activity.life.market;

import android.util.Log;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.utils.AndroidUtil;

public class AppMarketUtil {

    /**
     * Keys for getLogoByLink; position i pairs with appTypeLogo[i], so both arrays must keep the
     * same length and order.
     */
    private static int [] appTypeLogoLink = new int []{
        R.string.app_type_link1, R.string.app_type_link2, R.string.app_type_link3,
        R.string.app_type_link4, R.string.app_type_link5, R.string.app_type_link6,
        R.string.app_type_link7, R.string.app_type_link8, R.string.app_type_link9,
        R.string.app_type_link10};

    private static int [] appTypeLogo = new int[]{
        R.drawable.app_type_link1, R.drawable.app_type_link2, R.drawable.app_type_link3,
        R.drawable.app_type_link4, R.drawable.app_type_link5, R.drawable.app_type_link6,
        R.drawable.app_type_link7, R.drawable.app_type_link8, R.drawable.app_type_link9,
        R.drawable.app_type_link10};

    /**
     * Market paths relative to the application's market base path, aligned by position with
     * appTypeName; the chosen one gets language and page parameters appended.
     */
    private static String [] appTypeUrl = new String[]{
        "new_app2.php?type=device&subtype=1&devid=YOUR_DEVICE_ID",
        "communicate_app2.php?type=device&subtype=1&devid=YOUR_DEVICE_ID",
        "life_app2.php?type=device&subtype=1&devid=YOUR_DEVICE_ID",
        "mediaplay_app2.php?type=device&subtype=1&devid=YOUR_DEVICE_ID",
        "entertain_app2.php?type=device&subtype=1&devid=YOUR_DEVICE_ID",
        "readnews_app2.php?type=device&subtype=1&devid=YOUR_DEVICE_ID",
        "trip_app2.php?type=device&subtype=1&devid=YOUR_DEVICE_ID",
        "study_app2.php?type=device&subtype=1&devid=YOUR_DEVICE_ID",
        "finance_app2.php?type=device&subtype=1&devid=YOUR_DEVICE_ID",
        "system_app2.php?type=device&subtype=1&devid=YOUR_DEVICE_ID"
    };


    private static int [] appTypeName = new int[]{
        R.string.app_type_name1, R.string.app_type_name2, R.string.app_type_name3,
        R.string.app_type_name4, R.string.app_type_name5, R.string.app_type_name6,
        R.string.app_type_name7, R.string.app_type_name8, R.string.app_type_name9,
        R.string.app_type_name10
    };

    /**
     * Returns the drawable whose paired link string equals test, else default_icon; a null or
     * unmatched test falls through to the default because equals never matches it.
     */
    public static int getLogoByLink(String test){
        int imagId = R.drawable.default_icon;
        for (int i = 0; i < appTypeLogoLink.length; i++) {
            String s = QLinkApp.getApplication().getString(appTypeLogoLink[i]);
            if (s != null && s.equals(test)) {
                imagId = appTypeLogo[i];
                break;
            }
        }

        return imagId;
    }

    /**
     * Builds the request URL for the category whose display name equals test, or returns an empty
     * string when none matches. Example: the third name with currPage 2 on a non-Chinese locale
     * gives the market path, then life_app2.php with its query, then &lang=en&page=2.
     */
    public static String getUrlByAppTypeName(String test,int currPage){
        String reqUrl="";
        for (int i = 0; i < appTypeName.length; i++) {
            String s = QLinkApp.getApplication().getString(appTypeName[i]);
            if (s.equals(test)) {
                String requestPara="&lang=zh&page="+currPage;
                if(!AndroidUtil.isChinese(QLinkApp.getApplication().getApplicationContext())){
                    requestPara="&lang=en&page="+currPage;
                }
                reqUrl = QLinkApp.getApplication().getMarketPath() + appTypeUrl[i] + requestPara;
                Log.i("0504","typeUrl:"+reqUrl);
                break;
            }
        }
        return reqUrl;
    }

    /**
     * Records one app event with the id paired to the matched category name; nothing is recorded
     * when test matches no name.
     */
    public static void recordEventByAppTypeName(String test){
        for (int i = 0; i < appTypeName.length; i++) {
            String s = QLinkApp.getApplication().getString(appTypeName[i]);
            if (s.equals(test)) {
                int eventId = -1;
                // Each of the ten names has a case, from 12291 for the first to 12300 for the
                // tenth, so -1 would only remain for a name added to the array without a case.
                switch (appTypeName[i]){
                    case R.string.app_type_name1:eventId=12291;
                        break;
                    case R.string.app_type_name10:eventId=12300;
                        break;
                    case R.string.app_type_name2:eventId=12292;
                        break;
                    case R.string.app_type_name3:eventId=12293;
                        break;
                    case R.string.app_type_name4:eventId=12294;
                        break;
                    case R.string.app_type_name5:eventId=12295;
                        break;
                    case R.string.app_type_name6:eventId=12296;
                        break;
                    case R.string.app_type_name7:eventId=12297;
                        break;
                    case R.string.app_type_name8:eventId=12298;
                        break;
                    case R.string.app_type_name9:eventId=12299;
                        break;
                    default:
                        break;
                }
                AndroidUtil.recordAppEvent(35,eventId,AndroidUtil.getCurrTime());
                break;
            }
        }
    }
}

/*
 * Plain holder of an app row's logo, version, name and size views.
 */
package com.selrilia.home.activity.life.market;

import android.widget.ImageView;
import android.widget.TextView;

class Holder {

    ImageView appLogo;

    TextView appVersion;

    TextView appName, appSize;
}

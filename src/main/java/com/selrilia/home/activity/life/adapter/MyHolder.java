/*
 * Caches a grid cell's icon and title views; MyGridViewAdapter keeps it in the cell's tag.
 */
package com.selrilia.home.activity.life.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MyHolder{
    ImageView Logo;
    TextView Title;
}

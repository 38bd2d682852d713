/*
 * Child views of one upload row, looked up once and reused through the row's tag.
 */
package com.selrilia.home.activity.me.mps.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {
	ImageView mLogo;
	TextView mTitle;
	TextView mTime;
	ProgressBar mProgressBar;
	TextView mTvProgress;
}

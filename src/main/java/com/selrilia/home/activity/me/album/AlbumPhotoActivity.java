/*
 * Full-screen pager over local photo and recording files, starting at the file named in the
 * intent. The caller passes the paths as a string array list under BUNDLE_ARRAY and the path to
 * open first under BUNDLE_CURRENT. onCreate looks up that path's index and hands the list to
 * AlbumPhotoViewPageAdapter. The adapter builds one page per path and loads images with Picasso.
 * For recordings it adds a play icon whose tap calls startVideoPlayActivity, which reads the
 * playback range from the file name and opens RecordPlayActivity.
 */
package com.selrilia.home.activity.me.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.photo.PhotoView;
import com.selrilia.home.R;
import com.selrilia.home.ui.ViewPagerFixed;
import com.selrilia.home.utils.ScreenUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册查看图片及视频
 */
public class AlbumPhotoActivity extends Activity {

	/**
	 * Intent extra keys: one for the list of file paths, one for the path to show first.
	 */
	public static final String BUNDLE_ARRAY   = "album_photo_string_array";
	public static final String BUNDLE_CURRENT = "album_photo_current";

	private ArrayList mPicArray = null;
	private int mCurrentPos     = 0;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_album_photo);
		mContext = this;

		Intent intent = getIntent();
		if (intent.hasExtra(BUNDLE_ARRAY)) {
			mPicArray = intent.getStringArrayListExtra(BUNDLE_ARRAY);
		}
		// 打开的当前图
		if (intent.hasExtra(BUNDLE_CURRENT)) {
			String pos = intent.getStringExtra(BUNDLE_CURRENT);
			// The start page is the list position of the matching path; for example, the third
			// path gives 2.
			mCurrentPos = mPicArray.indexOf(pos);
		}

		ViewPagerFixed mViewPager = (ViewPagerFixed) findViewById(R.id.vp_album_photo_viewpage);
		mViewPager.setAdapter(new AlbumPhotoViewPageAdapter(mPicArray));
		mViewPager.setCurrentItem(mCurrentPos);
	}

	class AlbumPhotoViewPageAdapter extends PagerAdapter {

		private ArrayList<String> picArray = null;

		public AlbumPhotoViewPageAdapter(ArrayList picArray) {
			this.picArray = picArray;
		}

		@Override
		public int getCount() {
			return picArray.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			RelativeLayout relativeLayout = new RelativeLayout(container.getContext());
			PhotoView imageView = new PhotoView(mContext);
			ImageView logoView = new ImageView(mContext);
			ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
			layoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewPager.LayoutParams.MATCH_PARENT;
			layoutParams.gravity = Gravity.CENTER;
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageView.setLayoutParams(layoutParams);
			logoView.setLayoutParams(rllp);
			// The position tag is how destroyItem finds this page again, since it receives only a
			// position and object.
			relativeLayout.setTag(position);
			relativeLayout.addView(imageView);
			relativeLayout.addView(logoView);
			final String fullPath = picArray.get(position);
			logoView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Paths ending in "rec" are treated as recordings: zoom is turned off, the still image
			// comes from a sibling .jpg, and a centered play icon starts playback.
			if (fullPath.endsWith("rec")) {
				imageView.setZoomable(false);   // 视频不支持缩放
				logoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startVideoPlayActivity(fullPath);
					}
				});
				int pos = fullPath.indexOf(".rec");
				String picPath = fullPath;
				if (pos != -1) {
					// For a path such as dir/12_a_b_1000_1060.rec, the still loaded is
					// dir/12_a_b_1000_1060.jpg; without ".rec" in the path, the path itself is
					// loaded.
					picPath = fullPath.substring(0, pos) + ".jpg";
				}
				Picasso.with(mContext)
						.load(new File(picPath))
						.error(R.drawable.weberror)
						.into(imageView);
				Picasso.with(mContext)
						.load(R.drawable.icon_play)
						.resize(ScreenUtil.dp2px(100), ScreenUtil.dp2px(100))
						.into(logoView);
			} else {
				// Pictures need no overlay, so the play icon view is removed from layout.
				logoView.setVisibility(View.GONE);
				Picasso.with(mContext)
						.load(new File(fullPath))
						.error(R.drawable.weberror)
						.into(imageView);
			}
			container.addView(relativeLayout);
			return relativeLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page to remove is looked up by the position tag set in instantiateItem.
			container.removeView(container.findViewWithTag(position));
		}
	}

	private void startVideoPlayActivity(String fullPath) {
		// The file name, minus ".rec", is split on underscores; the fourth and fifth parts are the
		// start and end seconds. For 12_a_b_1000_1060.rec the parts are 12, a, b, 1000, 1060,
		// giving start 1000 and end 1060. A name with fewer than five parts, or non-numeric values
		// there, throws.
		String[] tokens = new File(fullPath).getName().replace(".rec", "").split("_");
		Intent intent = new Intent(this, RecordPlayActivity.class);
		intent.putExtra("filename", fullPath);
		intent.putExtra("start", Integer.parseInt(tokens[3]));
		intent.putExtra("end", Integer.parseInt(tokens[4]));
		startActivity(intent);
	}
}

/*
 * Builds the app market home: a banner slider above a list of app categories. onCreate opens a
 * loading dialog and starts two worker threads that fetch the banner list and the category list
 * from the same index URL. Each thread stores its result in a field and posts a code, 1006 or
 * RESULT_NEW, which handler applies to the slider or the list adapter. Tapping a category opens
 * AppListActivity with that category's name and records an event. The dialog is closed by a 5 s
 * timer and again 1 s after each result.
 */
package com.selrilia.home.activity.life.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.util.DealJsonUtil;
import com.selrilia.home.common.CommonConstant;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * app市场主activity
 *
 */
public class AppMarketMainActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, View.OnClickListener {

    @Bind(R.id.actionbar_title)
    TextView mActionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton mRightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout mActionbar;
    @Bind(R.id.sliderLayout)
    SliderLayout mSlider;
    @Bind(R.id.custom_indicator)
    PagerIndicator mCustomIndicator;
    @Bind(R.id.appTypeList)
    ListView mAppTypeList;

    /**
     * Replaced wholesale by the worker thread, then read by handler and by the item click
     * listener, whose positions index into it.
     */
    private List<Map<String, String>> mListNew = new ArrayList<Map<String, String>>();//应用市场数据
    private List<Map<String, String>> mBannerList = new ArrayList<Map<String, String>>();//banner数据
    private AppMarketIndexAdapter mAppMarketIndexAdapter;
    private static final int RESULT_NEW = 1;

    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    /**
     * Title string resources for the slides; its length caps how many remote banners are shown.
     */
    private int[] sliderTitleRes = CommonConstant.SmartLife.marketSliderTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and the no-title feature are set before super.onCreate and setContentView;
        // requestWindowFeature has to precede setContentView.
        this.setTheme(android.R.style.Theme_Black_NoTitleBar);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_market_main);
        ButterKnife.bind(this);

        initView();
        initSlider();
        initAppMarketData();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        AndroidUtil.setWindowTitle(this, getString(R.string.smartlife_app_market));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        // The dialog opened here is closed by hideDialog, which is scheduled from
        // initAppMarketData and from handler.
        openDialog();
    }

    /**
     * 初始化Slider
     */
    private void initSlider() {
        Thread getSliderData = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // On failure nothing is posted, so the slider stays empty and only the 5 s
                    // timer closes the dialog.
                    mBannerList = DealJsonUtil.getBannerList(QLinkApp.getApplication().getMarketPath()+ CommonConstant.SmartLife.APP_MARKET_INDEX_URL);
                    handler.sendEmptyMessage(1006);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getSliderData.start();
    }

    /***
     * 初始化应用市场的主页----主要应用类型
     */
    private void initAppMarketData() {
        //创建适配器并给列表视图配置适配器
        mAppMarketIndexAdapter = new AppMarketIndexAdapter(this);
        // The adapter is attached before any data exists; it is filled when RESULT_NEW arrives.
        mAppTypeList.setAdapter(mAppMarketIndexAdapter);
        //添加点击事件
        mAppTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // AppListActivity reads this extra under the same key to pick its category.
                intent.putExtra("appTypeName", mListNew.get(position).get("appTypeName"));
                intent.setClass(AppMarketMainActivity.this, AppListActivity.class);
                startActivity(intent);
                AppMarketUtil.recordEventByAppTypeName(mListNew.get(position).get("appTypeName"));//统计
            }
        });
        //新开线程来请求数据
        Thread newApps = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the same URL as the banner request, parsed by a different method.
                    mListNew = DealJsonUtil.getJSONObject(QLinkApp.getApplication().getMarketPath()+ CommonConstant.SmartLife.APP_MARKET_INDEX_URL);
                    // A null or empty result posts nothing, leaving the category list blank.
                    if (mListNew != null && mListNew.size() > 0) {
                        handler.sendEmptyMessage(RESULT_NEW);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        newApps.start();
        hideDialog(5000L);
    }

    @Override
    protected void handler(Message msg) {
        // RESULT_NEW fills the category list and 1006 rebuilds the slider from mBannerList; both
        // schedule the dialog to close after 1 s.
        switch (msg.what) {
            case RESULT_NEW:
                if (mAppMarketIndexAdapter != null) {
                    // The adapter gets its data here on the main thread, together with the
                    // notification.
                    mAppMarketIndexAdapter.setData(mListNew);
                    mAppMarketIndexAdapter.notifyDataSetChanged();
                }
                hideDialog(1000L);
                break;
            case 1006:
                if (mBannerList != null) {
                    HashMap<String, String> url_maps = new HashMap<String, String>();
                    if (mSlider != null) {
                        // Old slides are cleared first, so a repeated 1006 does not add them
                        // twice.
                        mSlider.removeAllSliders();
                    }
                    if (mBannerList.size() > 0) {
                        // Banners beyond the configured titles are left out.
                        for (int i = 0; i < mBannerList.size() && i < sliderTitleRes.length; i++) {
                            // Example: 3 banners and 2 titles give 2 entries, title 0 mapped to
                            // banner 0's link and title 1 to banner 1's.
                            url_maps.put(getString(sliderTitleRes[i]), mBannerList.get(i).get("link"));
                        }
                        // Slides are added in the HashMap's key order, which need not match banner
                        // order, and two equal titles would keep only the later link.
                        for (String name : url_maps.keySet()) {
                            // Remote slides load their image from the banner's link field.
                            DefaultSliderView textSliderView = new DefaultSliderView(QLinkApp.getApplication());
                            textSliderView.description(name).image(url_maps.get(name)).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(this);
                            textSliderView.bundle(new Bundle());
                            textSliderView.getBundle().putString("extra", name);
                            if (mSlider != null) {
                                mSlider.addSlider(textSliderView);
                            }
                        }
                    } else {//如果图片没有下载下来，则显示本地图片
                        // With a non-null but empty banner list, two bundled drawables are shown
                        // instead; this reads sliderTitleRes[0] and [1], so that array needs at
                        // least two entries.
                        HashMap<String, Integer> file_maps = new HashMap<String, Integer>();
                        int[] imgRes = {R.drawable.banner_local_01, R.drawable.banner_local_02};
                        for (int i = 0; i < imgRes.length; i++) {
                            file_maps.put(getString(sliderTitleRes[i]), imgRes[i]);
                        }
                        for (String name : file_maps.keySet()) {
                            TextSliderView textSliderView = new TextSliderView(this);
                            textSliderView.description(name).image(file_maps.get(name)).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(this);
                            textSliderView.bundle(new Bundle());
                            textSliderView.getBundle().putString("extra", name);
                            if (mSlider != null) {
                                mSlider.addSlider(textSliderView);
                            }
                        }
                    }
                    if (mSlider != null) {
                        // The transformer, indicator position, description animation and page
                        // listener are applied after the slides in either branch.
                        mSlider.setPresetTransformer(SliderLayout.Transformer.Default);//滑动的种类
                        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);//指示器的位置
                        mSlider.setCustomAnimation(new DescriptionAnimation());//描述文字的动画
                        mSlider.addOnPageChangeListener(this);//设置滑动监听
                    }
                }
                hideDialog(1000L);
                break;
        }
    }


    private void hideDialog(long time) {
        // Posts closeDialog to the handler after the delay in ms; several such posts may be
        // pending at once, and each one calls closeDialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeDialog();
            }
        }, time);
    }

    /**
     * Left empty: this screen uses none of these BaseActivity callbacks, slider clicks or page
     * events.
     */
    @Override
    protected void handBroadcastReceiver(Intent mIntent) {

    }

    @Override
    protected void handTask(TaskParams task) {

    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.left_imbt)
    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes this screen.
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }
}

/*
 * Shows the device list and a banner carousel, and switches between logged-in and logged-out
 * layouts from the stored auto-login flag, where 1 means logged in. onResume, setUserVisibleHint
 * and throttled refresh broadcasts all call onRefreshData. That call reads the local device data
 * through fromCallable on the scheduler applied by CustomTransfer. The observer empties the list
 * when logged out, sends its size in a message that handler(Message) uses to show or hide the
 * add-robot prompt, and hands the list to the RecyclerView adapter. A login receiver lives from
 * onAttach to onDetach, while view bindings and Rx subscriptions are released in onDestroyView.
 */
package com.selrilia.home.activity.circle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.client.android.CaptureActivity;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.account.LoginNewActivity;
import com.selrilia.home.activity.base.BaseFragment;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.circle.robot.RobotActivity;
import com.selrilia.home.common.CommonCallBack;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.ui.AvoidZoomDownCrashViewPage;
import com.selrilia.home.ui.PageDotIndicateView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.LocalStorage;
import com.selrilia.home.utils.RxTools.CustomTransfer;
import com.selrilia.home.utils.T;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** 圈子 */
public class CircleFragment extends BaseFragment{

    int CLICK_INTERVAL_THROTTLE_TIME = 400;
    /**
     * Window in milliseconds for throttleLast on refresh broadcasts: only the last broadcast in
     * each 2000 ms window gets through, so five broadcasts within two seconds cause a single
     * reload.
     */
    int REFRESH_BUFFER_INTERVAL_THROTTLE_TIME = 2000;

    /**
     * Keys read from each device map in onBindViewHolder. The uid value must be a non-null
     * Integer, because it is unboxed by the cast, and the name value must be non-null, because
     * toString is called on it.
     */
    private static final String ROBOT_UID = "uid";
    private static final String ROBOT_TYPE = "device_type";
    private static final String ROBOT_NAME = "device_name";
    private static final String ROBOT_DEVICE = "smartdevices";
    private static final String ROBOT_COUNT = "count";
    private static final String ROBOT_IMG = "device_img";

    private Activity mActivity;
    /**
     * Holds the receiver registered by the refresh Observable while it is subscribed. The cancel
     * action clears it only when it still refers to that same receiver, and onDetach unregisters
     * it if it is still set.
     */
    private BroadcastReceiver  mBroadcastReceiver ;

    private LocalStorage mLocalStorage;
    private View mContentView = null;
    private LinearLayout mLoginPageLL;
    private Button mLoginBtn;

    /**
     * Last list size delivered through the handler message; onResume shows the add-robot prompt
     * only while this is 0, and a login broadcast resets it to 0.
     */
    int listSize = 0;

    /**
     * 登录前/登录后 View
     */
    @Bind(R.id.login_page)
    LinearLayout notLoginBar;
    @Bind(R.id.tv_login_btn)
    Button tvLoginBtn;
    @Bind(R.id.add_robot)
    LinearLayout mAddRobotLL;

    @Bind(R.id.rv_devicelist)
    RecyclerView mRecyclerView;
    @Bind(R.id.vp_device_banner)
    AvoidZoomDownCrashViewPage mBannerViewPager;
    @Bind(R.id.custom_page_dot)
    PageDotIndicateView mCustomPageDotView;



    private DeviceListRecycleViewAdapter mDeviceListRecycleViewAdapter;
    /**
     * Registered in onAttach and unregistered in onDetach, so it keeps receiving while the view is
     * destroyed and recreated.
     */
    private LoginStatueChangeReceiver mLoginStatueChangeReceiver = new LoginStatueChangeReceiver();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity must be set here, before onCreateView runs, because the refresh Observable
        // registers its receiver on it as soon as initObserver subscribes.
        mActivity = getActivity();
        //注意先注册后取消监听
        IntentFilter intentFilter = new IntentFilter();
        // The refresh and logout actions also reach LoginStatueChangeReceiver, but its onReceive
        // acts only on the login action; refreshes are handled by the throttled Observable
        // instead.
        intentFilter.addAction("com.selrilia.home.secretary.action_refresh_robot_list");
        intentFilter.addAction("com.selrilia.login_status_change_login_in");
        intentFilter.addAction("com.selrilia.logout");
        mActivity.registerReceiver(mLoginStatueChangeReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_circle, container, false);
        // Binding has to come before initObserver and initView, since initView uses mRecyclerView
        // and mBannerViewPager and would fail on null fields.
        ButterKnife.bind(this, mContentView);
        initObserver();
        initView();
        return mContentView;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every login check in this class compares getAutoLogin() with 1.
        int isLoginIn = QLinkApp.getApplication().getLocalStorage().getAutoLogin();
        if (isLoginIn == 1) {
            // When an earlier refresh reported devices, the prompt keeps the visibility the
            // handler gave it; onRefreshData then updates it from the fresh list.
            if (listSize == 0) {
                mAddRobotLL.setVisibility(View.VISIBLE);
            }
            onRefreshData();
        } else {
            mAddRobotLL.setVisibility(View.GONE);
        }

        if (notLoginBar != null) {
            notLoginBar.setVisibility(isLoginIn == 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Cleared rather than disposed in onDestroyView, so the same container still accepts the
     * subscriptions added when onCreateView runs again.
     */
    private CompositeDisposable _disposables = new CompositeDisposable();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are null, which is why later callbacks such as
        // the banner callback and the handler check them for null.
        ButterKnife.unbind(this);
        _disposables.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        //一定要检查mBroadcastReceiver是否已经执行过,否则可能会有异常
        try{
            if(mLoginStatueChangeReceiver != null){
                mActivity.unregisterReceiver(mLoginStatueChangeReceiver);
            }
            if (mBroadcastReceiver!=null){
                mActivity.unregisterReceiver(mBroadcastReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initObserver() {

        IntentFilter refreshFilter = new IntentFilter("com.selrilia.home.secretary.action_refresh_robot_list");
        // Cold Observable: each subscription registers its own receiver that emits 1 per
        // broadcast, and the cancellable unregisters it when the subscription is disposed, for
        // example by _disposables.clear().
        Observable<Integer> mRefreshObservable = Observable
                .create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Integer> subscriber) throws Exception {
                        final BroadcastReceiver receiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                subscriber.onNext(1);
                            }
                        };
                        mBroadcastReceiver = receiver;
                        mActivity.registerReceiver(receiver, refreshFilter);
                        subscriber.setCancellable(new Cancellable() {
                            @Override
                            public void cancel() throws Exception {
                                // A later subscription may already have replaced
                                // mBroadcastReceiver, so the field is cleared only when it still
                                // holds this receiver.
                                if (mBroadcastReceiver == receiver) {
                                    mBroadcastReceiver = null;
                                }
                                mActivity.unregisterReceiver(receiver);
                            }
                        });
                    }
                });

        /** 收到通知监听  刷新 接收缓冲设置  2秒*/
        _disposables.add(mRefreshObservable.throttleLast(REFRESH_BUFFER_INTERVAL_THROTTLE_TIME, TimeUnit.MILLISECONDS)
                .compose(CustomTransfer.<Integer>applySchedulersIO_2x())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        onRefreshData();
                    }
                }));
    }


    /**
     * Single entry point for reloading, used by onResume, setUserVisibleHint and the refresh
     * broadcasts.
     */
    public void onRefreshData() {
        initDataFromLocal();
    }


    /**
     * Each call creates a new observer and adds it to _disposables, so reads still in flight are
     * cancelled when onDestroyView clears the container.
     */
    public void initDataFromLocal() {
        DisposableObserver<List<Map<String, Object>>> observer = _getInitViewDisposableObserver();
        _getRefreshDataObservable().compose(CustomTransfer.<List<Map<String, Object>>>applySchedulersIO_2x())
                .subscribe(observer);
        _disposables.add(observer);
    }

    private Observable<List<Map<String, Object>>> _getRefreshDataObservable() {
        // Observable.fromCallable defers the local read until subscription, so it runs on the
        // scheduler chosen by the transform.
        return Observable.fromCallable(new Callable<List<Map<String, Object>>>() {
            @Override
            public List<Map<String, Object>> call() throws Exception {
                return CommonOperationUtil.getAllDataFromLocal();
            }
        });
    }

    private DisposableObserver<List<Map<String, Object>>> _getInitViewDisposableObserver() {
        return new DisposableObserver<List<Map<String, Object>>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors from the local read, or thrown inside onNext, end up here and only their
                // message is passed to T.s.
                T.s(e.getMessage());
            }

            @Override
            public void onNext(List<Map<String, Object>> data) {
                Log.i("peocexm","initDataFromLocal  INNER");
                // The field now refers to the returned list itself. When logged out it is cleared
                // in place, so the list from getAllDataFromLocal must be mutable.
                mDataList = data;
                LocalStorage localStorage = QLinkApp.getApplication().getLocalStorage();
                int isLoginIn = localStorage.getAutoLogin();
                boolean isLogin =  isLoginIn == 1 ? true : false;
                if (!isLogin){//未登录  列表没数据
                    mDataList.clear();
                }
                // This local shadows the field; the field is updated only when handler(Message)
                // receives the message. For example, 3 devices while logged in send arg1 = 3 and
                // hide the prompt, and when logged out the list is cleared and 0 shows it.
                int listSize = mDataList.size();
                Message msg = handler.obtainMessage();
                msg.what = 9502721;
                msg.arg1 = listSize;
                handler.sendMessage(msg);

                // The adapter is updated right away, while the prompt visibility changes later
                // when the queued message is handled.
                setDeviceLayout();
            }
        };
    }

    /**
     * The adapter exists only after initView, so refreshes that finish before the view is created
     * leave the list in mDataList alone.
     */
    private void setDeviceLayout() {
        if (mDeviceListRecycleViewAdapter != null) {
            mDeviceListRecycleViewAdapter.setDataList(mDataList);
        }

    }


    List<Map<String, Object>> mDataList = new ArrayList<>();


    /**
     * login_page and tv_login_btn are the same views as notLoginBar and tvLoginBtn; onCheckLogin
     * toggles login_page through mLoginPageLL.
     */
    private void initView() {
        mLocalStorage = QLinkApp.getApplication().getLocalStorage();
        mLoginPageLL =(LinearLayout) mContentView.findViewById(R.id.login_page);
        mLoginBtn = (Button) mContentView.findViewById(R.id.tv_login_btn);
        onCheckLogin();

        mDeviceListRecycleViewAdapter = new DeviceListRecycleViewAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mDeviceListRecycleViewAdapter);

        initBanner();
    }

    /**
     * 是否登录过
     */
    public void onCheckLogin() {
        LocalStorage localStorage = QLinkApp.getApplication().getLocalStorage();
        int isLoginIn = localStorage.getAutoLogin();
        boolean isLogin =  isLoginIn == 1 ? true : false;
        if (mLoginPageLL != null) {
            mLoginPageLL.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * The banner callback may arrive after the view is unbound, hence the null checks. Dot indices
     * passed to the indicator are one higher than page positions: page 0 selects dot 1, and page 2
     * selects dot 3.
     */
    private void initBanner() {
        //初始化banner
        CommonOperationUtil.getMarketBannerPic(new CommonCallBack() {
            @Override
            public void callBack(Object object) {
                List<BannerPicBean.BannerListBean> bannerListBeen = (List<BannerPicBean.BannerListBean>) object;
                if (bannerListBeen == null || bannerListBeen.size() == 0) {
                    return;
                }
                if (mBannerViewPager != null && mCustomPageDotView != null) {
                    mBannerViewPager.setAdapter(new BannerViewPageAdapter(bannerListBeen));
                    mCustomPageDotView.setDotCount(bannerListBeen.size());
                    mCustomPageDotView.setSelectedDot(1);
                    mBannerViewPager.setCurrentItem(0);
                }

            }
        });

        // The page listener is attached right away, before any adapter exists; it fires only once
        // the callback has set the adapter and pages change.
        mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCustomPageDotView.setSelectedDot(position + 1);
                mCustomPageDotView.setCurrentDotOffset(positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mCustomPageDotView.setSelectedDot(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * btn_addDevice 的点击事件
     */
    @OnClick({R.id.btn_addDevice})
    public void onClick(View view) {
        // Nothing happens unless checkLogin() returns true.
        if (!checkLogin()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_addDevice://添加设备，扫描二维码
                AndroidUtil.recordAppEvent(7, 1793, AndroidUtil.getCurrTime());
                Intent openCameraIntent = new Intent(getContext(), CaptureActivity.class);
                // The scan screen's result comes back to this fragment with request code 4.
                startActivityForResult(openCameraIntent, 4);
                break;
        }

    }



    /**
     * (tvLoginBtn) 的点击事件
     */
    @OnClick({R.id.tv_login_btn})
    public void onLogin(View view) {
        Intent intent = new Intent(getActivity(), LoginNewActivity.class);
        startActivity(intent);
    }

    /**
     * This can be called before the view exists. The refresh still runs and stores the data, while
     * setDeviceLayout and the handler skip the view work through their null checks.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            LocalStorage localStorage = QLinkApp.getApplication().getLocalStorage();
            int isLoginIn = localStorage.getAutoLogin();
            boolean isLogin =  isLoginIn == 1 ? true : false;
            if (isLogin) {
                onRefreshData();
            }
        }
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

    }


    //处理handler
    @Override
    protected void handler(Message msg) {
        // The what value matches the one set in the data observer; arg1 carries the list size, and
        // any other message is ignored.
        switch (msg.what) {
            case 9502721:
                int listSize = msg.arg1;
                this.listSize = listSize;
                if (mAddRobotLL != null) {
                    mAddRobotLL.setVisibility(listSize > 0 ? View.GONE : View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void handBroadcastReceiver(Intent data) {

    }

    @Override
    protected void handTask(TaskParams taskParams) {

    }


    private class DeviceListRecycleViewAdapter extends RecyclerView.Adapter<DeviceListRecycleViewAdapter.ViewHolder> {

        /**
         * Starts empty so getItemCount and binding work before the first setDataList call.
         */
        List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

        /**
         * Stores the caller's list reference without copying and redraws every row; a null list is
         * ignored and the previous list stays.
         */
        void setDataList(List<Map<String, Object>> dataList) {
            if (dataList != null) {
                this.dataList = dataList;
                notifyDataSetChanged();
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout deviceItem;
            View topDivider;
            View bottomDivider;
            TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                deviceItem = (LinearLayout) itemView;
                topDivider = itemView.findViewById(R.id.v_sanbot_item_top_divider);
                bottomDivider = itemView.findViewById(R.id.v_sanbot_item_bottom_divider);
                name = (TextView) itemView.findViewById(R.id.tv_device_name);
            }
        }

        @Override
        public DeviceListRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_device_listview_item, parent, false);
            return new DeviceListRecycleViewAdapter.ViewHolder(item);
        }

        @Override
        public void onBindViewHolder(DeviceListRecycleViewAdapter.ViewHolder holder, final int position) {
            // A missing uid or name entry throws a NullPointerException on the unboxing cast or on
            // toString.
            Map<String, Object> data = dataList.get(position);
            final int uid = (int) data.get(ROBOT_UID);
            final Object type = data.get(ROBOT_TYPE);
            final String nameString = data.get(ROBOT_NAME).toString();
            final List<DeviceBean> deviceBeen = (List<DeviceBean>) data.get(ROBOT_DEVICE);

            String name = nameString;
            if (name.length() > 0) {

            }
            holder.name.setText(name);
            // The top divider is hidden only on the first row, so adjacent rows do not show a
            // double divider.
            holder.topDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            // The uid is stored as the row view's id and read back on click as the UID extra for
            // RobotActivity.
            holder.deviceItem.setId(uid);
            holder.deviceItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkLogin()) {
                        return;
                    }
                    int deviceId = holder.deviceItem.getId();

                    Bundle bundle = new Bundle();
                    bundle.putInt("UID", deviceId);
                    // type must be non-null when the row is clicked, since toString is called on
                    // it here.
                    bundle.putString("TYPE", type.toString());
                    bundle.putString("NAME", nameString);

                    //点击跳转设备页面的时候，可以把设备列表带过去
                    if(deviceBeen != null){
                        // putParcelableArrayList needs an ArrayList, so the device list is copied
                        // into one; DeviceBean is Parcelable.
                        ArrayList<DeviceBean> deviceBeanList = new ArrayList<>(deviceBeen);
                        bundle.putParcelableArrayList("DEVICE_LIST",deviceBeanList);
                    }

                    //保存数据跳转界面
                    AndroidUtil.StartActivity(getActivity(), RobotActivity.class, bundle);
                }
            });
        }



        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }
    }


    /**
     * On the login broadcast, the displayed rows are dropped and listSize is reset, leaving an
     * empty list until the next refresh reloads data.
     */
    public class LoginStatueChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            //登录状态改变
            if("com.selrilia.login_status_change_login_in".equals(intent.getAction())){
                // A new empty list replaces mDataList and is handed to the adapter; the add-robot
                // prompt visibility is not changed here.
                mDataList = new ArrayList<>();
                listSize = 0;
                setDeviceLayout();
            }
        }
    }

    /**
     * Creates one ImageView per banner page, tagged with its position, and returns the view itself
     * as the page key. isViewFromObject is therefore an identity check, and destroyItem finds the
     * page again by its tag.
     */
    private class BannerViewPageAdapter extends PagerAdapter {
        private List<BannerPicBean.BannerListBean> picArray = null;

        BannerViewPageAdapter(List<BannerPicBean.BannerListBean> picArray) {
            this.picArray = picArray;
        }

        @Override
        public int getCount() {
            // picArray is never null here, because the adapter is only created after the callback
            // has checked for null and empty lists.
            return picArray.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imgBanner = new ImageView(container.getContext());

            imgBanner.setBackgroundResource(R.drawable.status_bar);
            imgBanner.setTag(position);
            final String fullUrl = picArray.get(position).getLink();
            // The same white drawable serves as the image for an empty link and as Picasso's
            // placeholder and error image.
            final Drawable[] localPlaceHold = new Drawable[]{ContextCompat.getDrawable(getContext(), R.drawable.smart_circle_bg_white)};
            if (TextUtils.isEmpty(fullUrl)) {
                imgBanner.setImageDrawable(localPlaceHold[0]);
                imgBanner.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imgBanner);
            } else {
                // fit() waits until the ImageView has been measured and scales the loaded image to
                // its size; if the load fails, the placeholder drawable is shown.
                Picasso.with(container.getContext()).load(fullUrl)
                        .error(localPlaceHold[0])
                        .placeholder(localPlaceHold[0])
                        .fit().into(imgBanner);
                container.addView(imgBanner);
            }
            return imgBanner;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The tag is an Integer position and findViewWithTag compares with equals, so the page
            // for position 2 is found by the tag Integer 2.
            container.removeView(container.findViewWithTag(position));
        }
    }
}

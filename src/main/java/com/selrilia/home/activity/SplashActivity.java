/*
 * Shows a full-screen splash, starts MainService and asks for READ_PHONE_STATE. It opens
 * MainActivity after 1.5 s or when the enter button is pressed. If the permission is granted,
 * network-library parameters are initialized; if denied, a toast is shown and the activity
 * finishes after 0.5 s. The delayed start is posted on the handler field, which Back and
 * startMainActivity both clear.
 */
package com.selrilia.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.T;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 启动界面
 */
@RuntimePermissions
public class SplashActivity extends Activity {

    @Bind(R.id.splash_enter_btn)
    Button mSplashEnterBtn;
    @Bind(R.id.loadingImg)
    ImageView loadingImg;


    private Bitmap bitmap;        //加载启动图片
    /**
     * The one handler used for the delayed start, so that removeCallbacksAndMessages(null) can
     * cancel it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and window features are set before setContentView; requestWindowFeature must come
        // before content is added or Android throws.
        setTheme(android.R.style.Theme_Black_NoTitleBar);    //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);        //去掉信息栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //注入view和事件
        ButterKnife.bind(this);
        //启动数据
        initData();

        //获取电话状态权限
        SplashActivityPermissionsDispatcher.phoneStateWithCheck(SplashActivity.this);


        // The service is started whatever the permission outcome.
        Intent intent = new Intent(this, MainService.class);
        startService(intent);

    }

    public void initData() {
        // Guard in case binding left the view null.
        if (loadingImg != null) {
            loadingImg.setImageResource(R.drawable.bg_splash);
        }

        // After 1.5 s MainActivity opens, whatever the phone-state permission result, unless Back
        // left the splash first. The enter button does the same sooner.
        handler.postDelayed(() -> {
            startMainActivity();
        }, 1500);
    }

    @Override
    public void onBackPressed() {
        // Clears the pending start, so leaving with Back does not open MainActivity afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bitmap != null) {
            bitmap.recycle();
        }

    }

    @NeedsPermission("android.permission.READ_PHONE_STATE")
    void phoneState() {
        // Reached only when READ_PHONE_STATE is held, either at once or after it is granted.
        QLinkApp.getApplication().onInitNetLibParams();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the dispatcher can route the result to phoneState or the denial handler.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied("android.permission.READ_PHONE_STATE")
    void showDeniedForphoneState() {
        T.s(getString(R.string.no_permission));
        // Uses a new Handler, not the field, so Back and startMainActivity do not cancel this
        // finish.
        new Handler().postDelayed(() ->
                finish(), 500);
    }


    @OnClick(R.id.splash_enter_btn)
    public void onClick() {

        startMainActivity();

    }


    final void startMainActivity() {
        // Clears the timer so that pressing the button before 1.5 s does not start MainActivity a
        // second time.
        handler.removeCallbacksAndMessages(null);
        AndroidUtil.StartActivity(this, MainActivity.class);
        finish();
    }


}

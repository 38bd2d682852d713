/*
 * Copies views from the fragment's inflated layout into the LifeFragment fields that share their
 * ids, and wires click listeners back to the fragment. bind must run after the layout exists and
 * before the fragment touches those fields. Each required lookup fails with an error naming the
 * field when its id is absent. Clicks on six views go to the fragment's onClick, and a seventh
 * view with no field goes to onAddRobot. Each listener is a DebouncingOnClickListener, which
 * collapses rapid repeated taps into one call. unbind sets the listed fields back to null once the
 * view is gone.
 */
package com.selrilia.home.activity.life;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

public class LifeFragment$$ViewBinder<T extends LifeFragment> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is not in the layout, and castView casts the found
        // view to the field's declared type. The quoted description is only used to name the field
        // in that failure message.
        target.mNotLoginLayout = finder.castView(finder.findRequiredView(source,R.id.login_page,"field 'mNotLoginLayout'"),R.id.login_page,"field 'mNotLoginLayout'");

        target.mLoginLayout = finder.castView(finder.findRequiredView(source,R.id.ll_login_layout,"field 'mLoginLayout'"),R.id.ll_login_layout,"field 'mLoginLayout'");

        // The button is looked up twice, once for the field and once below for its listener. The
        // lookup description names both the field and onClick, so a missing view is reported
        // against both uses.
        target.mBtnLogin = finder.castView(finder.findRequiredView(source,R.id.tv_login_btn,"field 'mBtnLogin' and method 'onClick'"), R.id.tv_login_btn, "field 'mBtnLogin'");
        ((View) finder.findRequiredView(source, R.id.tv_login_btn, "field 'mBtnLogin' and method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mRobotName = finder.castView(finder.findRequiredView(source,R.id.robot_name,"field 'mRobotName'"),R.id.robot_name,"field 'mRobotName'");
        target.mRobotViewPager = finder.castView(finder.findRequiredView(source,R.id.mypager,"field 'mRobotViewPager'"),R.id.mypager,"field 'mRobotViewPager'");
        target.mFLBottom = finder.castView(finder.findRequiredView(source,R.id.fl_bottom,"field 'mFLBottom'"),R.id.fl_bottom,"field 'mFLBottom'");
        // The robot-logo view follows the same field-plus-listener pattern; in the fragment this
        // tap opens the robot chooser.
        target.mChoseRobotLogo = finder.castView(finder.findRequiredView(source,R.id.item_logo,"field 'mChoseRobotLogo' and method 'onClick'"),R.id.item_logo,"field 'mChoseRobotLogo'");
        ((View)finder.findRequiredView(source,R.id.item_logo,"field 'mChoseRobotLogo' and method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Tapping the add-device row reaches onClick, which sends it to the same scan flow as the
        // add-device button.
        target.mLAddDevice = finder.castView(finder.findRequiredView(source,R.id.ll_add_device , "field 'mLAddDevice' and method 'onClick'") ,R.id.ll_add_device,"field 'mLAddDevice'");
        ((View)finder.findRequiredView(source,R.id.ll_add_device , "field 'mLAddDevice' and method 'onClick'") ).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPTRScrollView = finder.castView(finder.findRequiredView(source,R.id.mPTRScrollView,"field 'mPTRScrollView'"),R.id.mPTRScrollView,"field 'mPTRScrollView'");
        target.mLNoRobot = finder.castView(finder.findRequiredView(source,R.id.robot_status_bar,"field 'mLNoRobot'"),R.id.robot_status_bar,"field 'mLNoRobot'");

        /**
         * hotAPP
         */
        target.hotAPP= finder.castView(finder.findRequiredView(source,R.id.hotAPP,"field 'hotAPP'"),R.id.hotAPP,"field 'hotAPP'");
        target.mRobotSlider = finder.castView(finder.findRequiredView(source,R.id.ll_robot_slider , "field 'mRobotSlider'") ,R.id.ll_robot_slider,"field 'mRobotSlider'");
        target.mLLifeApps = finder.castView(finder.findRequiredView(source,R.id.ll_life_apps , "field 'mLLifeApps'") ,R.id.ll_life_apps,"field 'mLLifeApps'");
        target.mInstalledLayout = finder.castView(finder.findRequiredView(source,R.id.ll_already_installed , "field 'mInstalledLayout'") , R.id.ll_already_installed,"field 'mInstalledLayout'");
        target.mChoseRobotLayout = finder.castView(finder.findRequiredView(source,R.id.choose_device , "field 'mChoseRobotLayout'") , R.id.choose_device , "field 'mChoseRobotLayout'");
        target.mLinearHeader = finder.castView(finder.findRequiredView(source,R.id.fragment_life_header , "field 'mLinearHeader'") ,R.id.fragment_life_header ,"field 'mLinearHeader'");
        target.mTvInstalledMoreApps= finder.castView(finder.findRequiredView(source,R.id.installed_findmore , "field 'mTvInstalledMoreApps' and method 'onClick'") , R.id.installed_findmore , "field 'mTvInstalledMoreApps'");
        target.mTVRecomandTitle =finder.castView(finder.findRequiredView(source,R.id.recommand ,"field 'mTVRecomandTitle'"),R.id.recommand,"field 'mTVRecomandTitle'");
        // Only the field is bound here. The click listener for this id is attached further down,
        // after mAddRobot's; each listener is set on its own view, so the order does not matter.
        target.mTvAppMarketBtn= finder.castView(finder.findRequiredView(source,R.id.tv_app_market_btn , "field 'mTvAppMarketBtn' and method 'onClick'") , R.id.tv_app_market_btn , "field 'mTvAppMarketBtn'");
        target.mAddRobot = finder.castView(finder.findRequiredView(source,R.id.btn_add_device1,"field 'mAddRobot' and method 'onClick'"),R.id.btn_add_device1,"field 'mAddRobot'");
        ((View)finder.findRequiredView(source,R.id.btn_add_device1,"field 'mAddRobot' and method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        ((View) finder.findRequiredView(source, R.id.tv_app_market_btn, "field 'mTvAppMarketBtn' and method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        ((View) finder.findRequiredView(source, R.id.installed_findmore, "field 'mTvInstalledMoreApps' and method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

          target.mGridView = finder.castView(finder.findRequiredView(source,R.id.basic_app,"field 'mGridView'"),R.id.basic_app,"field 'mGridView'");
        target.mLBasicApps = finder.castView(finder.findRequiredView(source,R.id.ll_basic_app_show_1 ,"field 'mLBasicApps'"),R.id.ll_basic_app_show_1,"field 'mLBasicApps'");
        target.mGridViewLifeApps = finder.castView(finder.findRequiredView(source,R.id.life_app,"field 'mGridViewLifeApps'"),R.id.life_app,"field 'mGridViewLifeApps'");

        ((View)finder.findRequiredView(source,R.id.btn_add_robot,"method 'onAddRobot'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddRobot();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mNotLoginLayout = null ;
        target.mLoginLayout = null ;
        target.mBtnLogin = null ;
        target.mRobotSlider = null ;
        target.mLLifeApps = null ;
        target.mInstalledLayout = null ;
        target.mChoseRobotLayout = null ;
        target.mLinearHeader = null ;
        target.mTvInstalledMoreApps = null ;
        target.mRobotName = null ;
        target.mRobotViewPager = null ;
        target.mFLBottom = null ;
        target.mChoseRobotLogo = null ;
        target.mLAddDevice = null ;
        target.mPTRScrollView = null ;
        target.mLNoRobot = null ;
        target.hotAPP = null ;
        target.mTVRecomandTitle = null ;
        target.mTvAppMarketBtn = null ;
        target.mAddRobot = null ;
        target.mGridView = null ;
        target.mLBasicApps = null ;
        target.mGridViewLifeApps = null ;


    }
}

/*
 * Shows five category pages in a ViewPager, with a row of five buttons above it and a colored
 * cursor under the selected button, and sends the items checked on the current page to a device
 * chooser. Tapping a button or swiping to a page both lead to cursorAnim, which sizes and places
 * the cursor from the buttons' measured widths. Each page change also resets the highlight and
 * disables the push button. updatePushButton receives the checked count and list, stores the list
 * and enables the button. Tapping the button builds a pipe-joined id string and a numeric type
 * from the current page, then passes both to MPSChooseDeviceActivity.
 */
package com.selrilia.home.activity.me.mps.push;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.me.mps.MPSChooseDeviceActivity;
import com.selrilia.home.activity.me.mps.adapter.MyFragmentPagerAdapter;
import com.selrilia.home.activity.me.mps.bean.Business;
import com.selrilia.home.activity.me.mps.upload.FileUploadPageActivity;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class MPSPushActivity extends BaseActivity implements ViewPager.OnPageChangeListener,CallBack{
    private static final String TAG = "MPSPushActivity";
    /*五个分类按钮*/
    @Bind(R.id.btn_first)
    Button mBtnFirst;
    @Bind(R.id.btn_second)
    Button mBtnSecond;
    @Bind(R.id.btn_third)
    Button mBtnThird;
    @Bind(R.id.btn_four)
    Button mBtnFour;
    @Bind(R.id.btn_fifth)
    Button mBtnFifth;
    @Bind(R.id.bottomlinear)
    LinearLayout mBottomlinear;
    /*用于按钮移动的游标*/
    private ImageView cursor;
    /*五个按钮宽度，用于进行游标宽度设置*/
    private int[] widthArgs;
    /**
     * Reset to 0 on every cursorAnim call, then holds the summed widths of the buttons left of the
     * selected one.
     */
    float cursorX = 0f;
    /**
     * Array order matches page index, so btnArgs[pos] is the button for page pos.
     */
    private Button[] btnArgs;
    @Bind(R.id.cursor_btn)
    ImageView mCursorBtn;
    @Bind(R.id.cursorarea)
    LinearLayout mCursorarea;
    @Bind(R.id.myviewpager)
    ViewPager mMyviewpager;
    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.tv_material_push)
    TextView mTvMaterialPush;

    /**
     * Starts empty, so tapping push does nothing until updatePushButton supplies a non-empty list;
     * that method replaces this reference rather than filling it.
     */
    private List<Business> currCheckedData =new ArrayList<>();
    /*Fragment 容器*/
    private ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpspush);
        // bind must come after setContentView so the views exist, and before initView, which reads
        // the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        AndroidUtil.setImageViewSource(this,R.id.left_imbt,R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this,getString(R.string.mps_push_title));
        btnArgs = new Button[]{
                mBtnFirst, mBtnSecond, mBtnThird, mBtnFour, mBtnFifth
        };
        // This is the same cursor_btn view that is bound to mCursorBtn.
        cursor = (ImageView) findViewById(R.id.cursor_btn);
        cursor.setBackgroundColor(Color.parseColor("#009BF7"));
        // Posted so it runs after layout, when getWidth returns the real width; during onCreate it
        // would still be 0. For a width of 200 and padding of 20, the cursor becomes 160 wide at x
        // 20, leaving equal margins on both sides.
        mBtnFirst.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
                lp.width = mBtnFirst.getWidth() - mBtnFirst.getPaddingLeft() * 2;
                cursor.setLayoutParams(lp);
                cursor.setX(mBtnFirst.getPaddingLeft());
            }
        });
        // 使用ViewPager来初始化Fragment

        mMyviewpager.setOnPageChangeListener(this);
        // The order added here fixes page indices 0 to 4, which match btnArgs and the type switch
        // in onClick.
        fragments = new ArrayList<Fragment>();
        fragments.add(new FirstFragment());
        fragments.add(new SecondFragment());
        fragments.add(new ThirdFragment());
        fragments.add(new FourthFragment());
        fragments.add(new FifthFragment());
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mMyviewpager.setAdapter(adapter);
        // The first button is highlighted here because no page change has happened yet to call
        // onPageSelected.
        resetButtonColor();
        mBtnFirst.setTextColor(Color.parseColor("#009BF7"));
    }

    /**
     * 重置分类按钮的背景色和文字颜色
     */
    public void resetButtonColor() {
        // All five buttons get the same background and black text, so only the button recolored
        // afterward stands out.
        mBtnFirst.setBackgroundColor(Color.parseColor("#f0ffffff"));
        mBtnSecond.setBackgroundColor(Color.parseColor("#f0ffffff"));
        mBtnThird.setBackgroundColor(Color.parseColor("#f0ffffff"));
        mBtnFour.setBackgroundColor(Color.parseColor("#f0ffffff"));
        mBtnFifth.setBackgroundColor(Color.parseColor("#f0ffffff"));
        mBtnFirst.setTextColor(Color.BLACK);
        mBtnSecond.setTextColor(Color.BLACK);
        mBtnThird.setTextColor(Color.BLACK);
        mBtnFour.setTextColor(Color.BLACK);
        mBtnFifth.setTextColor(Color.BLACK);
    }

    /**
     * This hook and the ones through onError have empty bodies, so messages, broadcasts, tasks and
     * results passed to them are ignored.
     */
    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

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
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and nulls the bound view fields.
        ButterKnife.unbind(this);

    }




    /**
     * Lists the same ids the binder wires up; all of them route to this method.
     */
    @OnClick({R.id.btn_first, R.id.left_imbt, R.id.right_imbt, R.id.tv_material_push, R.id.btn_second, R.id.btn_third,
            R.id.btn_four, R.id.btn_fifth, R.id.bottomlinear, R.id.cursor_btn, R.id.cursorarea, R.id.myviewpager})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.right_imbt:
                Intent intent2 = new Intent(MPSPushActivity.this, FileUploadPageActivity.class);
                intent2.putExtra("from", "MPSPushActivity");
                startActivity(intent2);
                break;
            case R.id.tv_material_push:
                // The network is checked first, so when offline the toast shows whatever is
                // selected.
                if (AndroidUtil.checkNet()){
                // Both a non-empty checked list and an enabled push button are needed; otherwise
                // the tap does nothing.
                if (currCheckedData.size() > 0 && mTvMaterialPush.isEnabled()) {
                    Intent intent = new Intent(MPSPushActivity.this, MPSChooseDeviceActivity.class);
                    String idString = "";
                    for (Business business : currCheckedData) {
                        // For ids 7 and 12 this builds "7|12|". The non-empty list guarantees a
                        // trailing '|' for the next line to remove, giving "7|12".
                        idString += business.getId() + "|";
                    }
                    idString = idString.substring(0, idString.length() - 1);
                    Log.i(TAG,idString);
                    intent.putExtra("ids", idString);
                    int type = 1;
                    // Maps the page index to a type: 0→1, 1→14, 2→3, 3→4, 4→5; any other index
                    // keeps the initial 1.
                    switch (mMyviewpager.getCurrentItem()) {
                        case 0:
                            type = 1;
                            break;
                        case 1:
                            type = 14;
                            break;
                        case 2:
                            type = 3;
                            break;
                        case 3:
                            type = 4;
                            break;
                        case 4:
                            type = 5;
                            break;
                        default:
                            break;
                    }
                    intent.putExtra("type",type);
                    startActivity(intent);
                    // Closes this screen once the chooser has started.
                    finish();
                }}else {
                    showBottomToast(getString(R.string.network_error));
                }
                break;
            case R.id.btn_first:
                // setCurrentItem fires onPageSelected only when the page actually changes; the
                // explicit cursorAnim call also covers tapping the button that is already
                // selected.
                mMyviewpager.setCurrentItem(0);
                cursorAnim(0);
                break;
            case R.id.btn_second:
                mMyviewpager.setCurrentItem(1);
                cursorAnim(1);
                break;
            case R.id.btn_third:
                mMyviewpager.setCurrentItem(2);
                cursorAnim(2);
                break;
            case R.id.btn_four:
                mMyviewpager.setCurrentItem(3);
                cursorAnim(3);
                break;
            case R.id.btn_fifth:
                mMyviewpager.setCurrentItem(4);
                cursorAnim(4);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int pos) {
        // On every page change the push button returns to disabled with "(0)", while
        // currCheckedData keeps its old list; the isEnabled check in onClick stops that list from
        // being sent.
        resetButtonColor();
        btnArgs[pos].setTextColor(Color.parseColor("#009BF7"));
        cursorAnim(pos);
        mTvMaterialPush.setEnabled(false);
        mTvMaterialPush.setBackgroundResource(R.drawable.btn_new_reg);
        mTvMaterialPush.setText(getString(R.string.next_step)+"(0)");
    }

    /**
     * Sizes the cursor to the selected button's width minus twice the padding and places it after
     * the widths of all earlier buttons. With five buttons 200 wide and padding 20, curItem 2
     * gives a width of 160 and x = 400 + 20 = 420. curItem must be 0 to 4, or the array lookups
     * throw.
     */
    public void cursorAnim(int curItem) {
        // Widths are read once, on the first cursor move, when the buttons already have their
        // laid-out sizes. They are reused after that.
        if (widthArgs == null) {
            widthArgs = new int[]{
                    mBtnFirst.getWidth(), mBtnSecond.getWidth(), mBtnThird.getWidth(), mBtnFour.getWidth(), mBtnFifth.getWidth()
            };
        }
        cursorX = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        // The width always subtracts the first button's padding, while the x offset below uses the
        // selected button's padding.
        lp.width = widthArgs[curItem] - btnArgs[0].getPaddingLeft() * 2;
        cursor.setLayoutParams(lp);
        // For curItem 0 the loop does not run, so the cursor sits at that button's left padding.
        for (int i = 0; i < curItem; i++) {
            cursorX += btnArgs[i].getWidth();
        }
        cursor.setX(cursorX + btnArgs[curItem].getPaddingLeft());


    }
    @Override
    public void updatePushButton(int count,List<Business> currCheckedData) {
        // A count of zero or below disables the button and shows "(0)" whatever the list holds.
        if (count > 0) {
            mTvMaterialPush.setEnabled(true);
            mTvMaterialPush.setBackgroundResource(R.drawable.mps_material_push_btn);
            mTvMaterialPush.setText(getString(R.string.next_step)+"("+ count + ")");
        } else {
            mTvMaterialPush.setEnabled(false);
            mTvMaterialPush.setBackgroundResource(R.drawable.btn_new_reg);
            mTvMaterialPush.setText(getString(R.string.next_step)+"(0)");
        }
        // The list is stored in both branches, even when count is 0.
        this.currCheckedData = currCheckedData;
    }
}

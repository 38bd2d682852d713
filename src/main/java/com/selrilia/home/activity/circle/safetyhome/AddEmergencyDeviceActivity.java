/*
 * Lets the user choose which devices, received in an intent extra, are enabled for an emergency
 * setting, then sends that choice for the current robot. A device's selection is its enable type
 * in the shared list. The row click handler, the select-all toggle and the all-selected check all
 * read or write that list, and the select-all icon and label are recomputed after each change.
 * Confirm shows a dialog, serializes the list to JSON and sends it. A matching reply goes from
 * onSuccess to handler as a Message, which hides the dialog and closes the screen on success or
 * shows a toast on failure.
 */
package com.selrilia.home.activity.circle.safetyhome;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.circle.safetyhome.bean.EmergencyBasicBean;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.ui.DividerItemDecoration;
import com.selrilia.home.ui.VerticalSpaceItemDecoration;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.ScreenUtil;
import com.selrilia.net.SettingParams;

import java.util.ArrayList;
import java.util.List;

public class AddEmergencyDeviceActivity extends BaseActivity {

    /**
     * Message what value that onSuccess uses to hand a settings reply to handler.
     */
    private static final int UPDATE_STATUS = 1;
    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.actionbar_title)
    TextView mActionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton mRightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout mActionbar;
    @Bind(R.id.rv_devicelist)
    RecyclerView mRvDevicelist;
    @Bind(R.id.tv_allselect)
    TextView mTvAllselect;
    @Bind(R.id.tv_ok)
    TextView mTvOk;
    @Bind(R.id.control_bar)
    RelativeLayout mControlBar;

    RecycleViewAdapter mRecycleViewAdapter;

    /**
     * Working list shown by the adapter and changed in place by clicks; its enable types are what
     * confirm serializes.
     */
    List<EmergencyBasicBean.DeviceListBean> mDeviceListBeanList;
    List<EmergencyBasicBean.DeviceListBean> mBackUpDeviceListBeanList;

    Drawable checkDrawable;
    Drawable unCheckDrawable;

    /**
     * Uid passed with the settings request on confirm.
     */
    int currentUid;
    /**
     * True only when no device has enable type 3; drives the select-all icon and label.
     */
    boolean isAllSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_emergency_device);
        // Binding has to come before initView, which uses mRvDevicelist.
        ButterKnife.bind(this);
        initView();
        currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        // Callers must always supply DEVICE_ARRAY; without it onCreate throws.
        if (getIntent().hasExtra("DEVICE_ARRAY")) {
            mDeviceListBeanList = getIntent().getParcelableArrayListExtra("DEVICE_ARRAY");
            mBackUpDeviceListBeanList =  getIntent().getParcelableArrayListExtra("DEVICE_ARRAY");
        } else {
            throw new UnsupportedOperationException("should not here");
        }
        // If the extra is present but yields null, an empty list stands in so the adapter's size
        // and get calls have a list.
        if (mDeviceListBeanList == null) {
            mDeviceListBeanList = new ArrayList<>();
            mBackUpDeviceListBeanList =  getIntent().getParcelableArrayListExtra("DEVICE_ARRAY");
        }
        // Example: enable types 2, 2 give true and show the check icon with cancel_select_all; 2,
        // 3 give false, the unchecked icon and select_all.
        isAllSelected = isAllSelected();
        unCheckDrawable = ContextCompat.getDrawable(this, R.drawable.ic_checkbox_uncheck);
        checkDrawable = ContextCompat.getDrawable(this, R.drawable.ic_checkbox_check);
        // setCompoundDrawables draws a drawable only within its bounds, so both need explicit
        // bounds set here.
        unCheckDrawable.setBounds(0, 0, unCheckDrawable.getMinimumWidth(), unCheckDrawable.getMinimumHeight());
        checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
        mTvAllselect.setCompoundDrawables(isAllSelected ? checkDrawable : unCheckDrawable, null, null, null);
        // The leading spaces pad the text away from the icon.
        mTvAllselect.setText("   " + getString(isAllSelected ? R.string.cancel_select_all : R.string.select_all));

    }

    private void initView() {
        AndroidUtil.setWindowTitle(this, getString(R.string.add_devices));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        mRvDevicelist.setLayoutManager(new LinearLayoutManager(this));
        mRvDevicelist.addItemDecoration(new VerticalSpaceItemDecoration(ScreenUtil.dp2px(1.0F)));
        mRvDevicelist.addItemDecoration(new DividerItemDecoration(this, R.drawable.recycle_view_divider));
        mRvDevicelist.setHasFixedSize(true);
        mRecycleViewAdapter = new RecycleViewAdapter(this);
        mRvDevicelist.setAdapter(mRecycleViewAdapter);
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {

    }


    @OnClick({R
            .id.left_imbt,
            R.id.tv_allselect, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.tv_allselect:
                // Flips the flag, then writes that state into every device, so
                // notifyDataSetChanged redraws every checkbox to match.
                isAllSelected = !isAllSelected;
                setAllSelected(isAllSelected);
                mRecycleViewAdapter.notifyDataSetChanged();
                mTvAllselect.setCompoundDrawables(isAllSelected ? checkDrawable : unCheckDrawable, null, null, null);
                mTvAllselect.setText("   " + getString(isAllSelected ? R.string.cancel_select_all : R.string.select_all));
                break;
            case R.id.tv_ok:
                // The dialog stays up until handler gets the reply.
                openDialog();
                // The whole list is sent, unselected devices (type 3) included.
                String controlJson = EmergencyBasicBean.DeviceListBean.toJson(mDeviceListBeanList);
                SafeHouseCommonOperationUtil.setEmergencyBasicDeviceParam(currentUid, controlJson);
                break;
        }
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // Only replies with this sequence value are passed on; the rest are ignored here.
        if (seq == 17014L) {
                Message msg = new Message();
                msg.what = UPDATE_STATUS;
                msg.obj = obj;
                handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        // Errors are shown whatever their sequence.
        showError(error_code);
    }


    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case UPDATE_STATUS:
                hideInfoDialog();
                // msg.obj is cast to SettingParams, so only that type may be posted with
                // UPDATE_STATUS.
                boolean isSuccess = CommonOperationUtil.parseBoolResult((SettingParams) msg.obj);
                if (!isSuccess) {
                    // On failure the screen stays open with the user's choices, so confirm can be
                    // pressed again.
                    showBottomToast(getString(R.string.NC_FAILED));
                } else {
                    finish();
                }
                break;
        }


    }

    // enable type 2 marks a device as selected, 3 as unselected
    private void setAllSelected(boolean on) {
        // Does nothing when the list is null.
        if (mDeviceListBeanList != null) {
            for (EmergencyBasicBean.DeviceListBean deviceListBean : mDeviceListBeanList) {
                deviceListBean.setDevice_enable_type(on ? 2 : 3);
            }
        }
    }

    /**
     * Any enable type other than 3 counts as selected, and an empty list returns true. Example:
     * types 2, 3, 2 return false; 2, 2 return true.
     */
    private boolean isAllSelected() {
        boolean isAllSelected = true;
        if (mDeviceListBeanList != null) {
            for (EmergencyBasicBean.DeviceListBean deviceListBean : mDeviceListBeanList) {
                if (deviceListBean.getDevice_enable_type() == 3){
                    isAllSelected = false;
                }
            }
        }
        return isAllSelected;
    }

    /**
     * The adapter reads the activity's list, drawables and select-all views directly, so they must
     * be set before the first layout pass.
     */
    class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {
        Context mContext;

        RecycleViewAdapter(Context context) {
            this.mContext = context;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycleview_emergency_device, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Kept final so the click listener below changes this row's device.
            final EmergencyBasicBean.DeviceListBean deviceListBean = mDeviceListBeanList.get(position);
            Drawable drawable = CommonOperationUtil.getDeviceIcon(deviceListBean.getDevice_type());
            // Device icons need bounds for the same reason as the checkbox drawables.
            drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvDeviceName.setCompoundDrawables(drawable, null, null, null);
            holder.tvDeviceName.setText("  " + deviceListBean.getDevice_name());
            holder.ivCheckbox.setImageDrawable(deviceListBean.getDevice_enable_type() == 3 ? unCheckDrawable : checkDrawable);
            // A new listener is set on each bind, replacing the one left on a reused row.
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 3 becomes 2; any other type becomes 3.
                    if (deviceListBean.getDevice_enable_type() == 3) {
                        deviceListBean.setDevice_enable_type(2);
                        // The flag is recomputed over the whole list rather than flipped. Example:
                        // with types 2, 3, selecting the second row gives 2, 2, so select-all
                        // turns checked.
                        isAllSelected = isAllSelected();
                        mTvAllselect.setCompoundDrawables(isAllSelected ? checkDrawable : unCheckDrawable, null, null, null);
                    } else {
                        deviceListBean.setDevice_enable_type(3);
                        isAllSelected = isAllSelected();
                        mTvAllselect.setCompoundDrawables(isAllSelected ? checkDrawable : unCheckDrawable, null, null, null);
                    }
                    mTvAllselect.setText("   " + getString(isAllSelected ? R.string.cancel_select_all : R.string.select_all));
                    // Redraws every row, including this row's checkbox.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDeviceListBeanList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvDeviceName;
            ImageView ivCheckbox;
            RelativeLayout rlItem;

            /**
             * Row views are looked up once per inflated row and reused on later binds.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
                tvDeviceName = (TextView) itemView.findViewById(R.id.tv_device_name);
                ivCheckbox = (ImageView) itemView.findViewById(R.id.iv_checkbox);
            }
        }
    }

}

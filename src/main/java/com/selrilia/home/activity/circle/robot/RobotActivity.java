/*
 * Shows one robot friend's detail screen: its name and remark from the local friend database, its
 * battery level, and a grid of its smart devices. It also lets the user rename the robot, add
 * devices from a QR scan, take a photo and open related screens. Requests go out either directly
 * through the net API or as tasks that handTask turns into setting commands. Replies arrive in
 * onSuccess and onError, which update fields or post Messages to handler for UI work. friendUid,
 * read from the launching intent, keys every request, and device-list refreshes arm delayed
 * timeout messages that a reply cancels.
 */
package com.selrilia.home.activity.circle.robot;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.client.android.CaptureActivity;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.circle.DeviceBean;
import com.selrilia.home.activity.circle.MyGridView;
import com.selrilia.home.activity.circle.RobotFriendsActivity;
import com.selrilia.home.activity.circle.SmartCircleCommonOperationUtil;
import com.selrilia.home.activity.circle.safetyhome.SelectStrategyActivity;
import com.selrilia.home.activity.eye.EyeActivity;
import com.selrilia.home.activity.me.permission.PermissionOperationUtil;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.utils.Actions;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.BaseViewHolder;
import com.selrilia.home.utils.T;
import com.selrilia.net.RemarkInfo;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns a broadcast receiver that is registered in onCreate and unregistered in onDestroy, so the
 * two calls must stay paired. It also owns one adapter whose data comes only from the reply
 * identified by seq 7001 in onSuccess.
 */
public class RobotActivity extends BaseActivity {

    @Bind(R.id.robot_name)
    TextView robotName;
    @Bind(R.id.robot_remark)
    TextView robotRemark;
    @Bind(R.id.robot_admin)
    TextView robotAdmin;
    @Bind(R.id.robot_device_swipeLayout)
    SwipeRefreshLayout mRobotDeviceSwipeLayout;
    @Bind(R.id.empty_hint)
    TextView emptyView;
    @Bind(R.id.iv_battery)
    ImageView mBatteryView;
    @Bind(R.id.tv_battery)
    TextView mBatteryText;
    @Bind(R.id.ll_panel)
    LinearLayout mPanel;
    @Bind(R.id.gridview)
    MyGridView gridview;

    private EditText etNickName;
    /**
     * Holds the list most recently parsed from a seq 7001 reply. The adapter keeps its own copy
     * through setDataList.
     */
    List<DeviceBean> mDeviceBeanList;
    private FriendUser mFriendUser;

    /**
     * Both timeout messages posted by onQuerySmartDevice use this delay of 5000 ms.
     */
    private static final int REFRESH_OUTTIME = 1000 * 5;//下拉框倒计时

    /**
     * Filled by getView as each grid cell is drawn and emptied by setDataList whenever a new list
     * arrives. The scan receiver checks it to reject a MAC that is already shown, so only devices
     * that have actually been rendered count as added.
     */
    List<String> mAddedDeviceMac = new ArrayList<>();

    MyGridViewAdapter myGridViewAdapter;

    private int friendUid;
    /**
     * Keeps the untrimmed text from the rename dialog until a cmd 18 success writes it into the
     * friend record.
     */
    private String mNameTxt;
    /**
     * What value of the Message that ends a refresh without a reply. handler stops the spinner and
     * shows a refresh-failed toast for it.
     */
    private static final int REFRESH_HORN_LIST = 50;
    /**
     * What value of the second delayed Message. A device-list reply removes it together with
     * REFRESH_HORN_LIST.
     */
    private static final int UPATE_LIST = 1001;
    private MyReceiver receiver = new MyReceiver();

    /**
     * Both flags start false and change only in the seq 10007 branch of onSuccess. Until that
     * reply arrives, the safehouse and contact buttons refuse to open their screens.
     */
    boolean mSafehousePermission = false;
    boolean mContactPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robot);
        ButterKnife.bind(this);
        AndroidUtil.setWindowTitle(this, getString(R.string.robot_detail));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setImageViewSource(this,R.id.right_imbt,R.drawable.actionbar_add);

        // UID and the data load happen only when the intent carries extras. Without extras
        // friendUid stays 0, and the device and battery requests below still go out with it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            friendUid = bundle.getInt("UID");
            // Persists the UID under "robot_uid" so other code can read which robot was last
            // opened.
            QLinkApp.getApplication().getLocalStorage().saveInteger("robot_uid", friendUid);
            loadData();
        }
        // The initial visibility lasts only until the grid queries the adapter, because getCount
        // resets both views from the list size.
        emptyView.setVisibility(View.GONE);
        gridview.setVisibility(View.VISIBLE);
        myGridViewAdapter = new MyGridViewAdapter(this);
        gridview.setVisibility(View.VISIBLE);
        gridview.setAdapter(myGridViewAdapter);
        // The first device-list request is sent without the timeout messages that a
        // pull-to-refresh arms, so a missing reply leaves no spinner running.
        SmartCircleCommonOperationUtil.getSanbotDeviceList(friendUid);
        getPowerStatus();
        mRobotDeviceSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A pull gesture goes through onQuerySmartDevice, which both shows the spinner and arms
        // the timeouts.
        mRobotDeviceSwipeLayout.setOnRefreshListener(() -> onQuerySmartDevice());

        IntentFilter filter = new IntentFilter();
        filter.addAction(Actions.ACTIVITY_ACTION.CMD_ACTIVITY_REV_ACTION);
        registerReceiver(receiver, filter);

        // A result of 0 opens a waiting dialog. closeDialog in the seq 10007 branch of onSuccess
        // is the only shown place that closes it.
        int ret = PermissionOperationUtil.getAppPermission(friendUid);
        if (ret == 0)
        {
            openDialog();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Order matters here. The spinner starts first, then a 5-second UPATE_LIST message is armed,
     * then the request is sent, then a 5-second REFRESH_HORN_LIST is armed. If the seq 7001 reply
     * comes in time, onSuccess removes both messages. Otherwise REFRESH_HORN_LIST reaches handler,
     * which stops the spinner and shows the refresh-failed toast.
     */
    final void onQuerySmartDevice()
    {
        mRobotDeviceSwipeLayout.setRefreshing(true);
        onSendUIMessageDelayed(CommonOperationUtil.getMessage(UPATE_LIST), REFRESH_OUTTIME);//向主线程发送延时5秒消息
        SmartCircleCommonOperationUtil.getSanbotDeviceList(friendUid);
        onSendUIMessageDelayed(CommonOperationUtil.getMessage(REFRESH_HORN_LIST), REFRESH_OUTTIME);//向主线程发送延时5秒消息
    }

    /**
     * Reads the friend record fresh from the database on each call. It runs from onCreate and
     * again from handler after a successful remark update.
     */
    private void loadData()
    {
        mFriendUser = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(friendUid);
        if (mFriendUser != null)
        {
            String name = mFriendUser.getName();
            robotName.setText(name);
            String remarks = mFriendUser.getRemarks();
            // robotRemark falls back to the plain name. For example, a friend named Rob with no
            // remark shows "Rob" in both views. With the remark "Kitchen", it shows "Rob" and
            // "Kitchen".
            if (!TextUtils.isEmpty(remarks))
            {
                name = remarks;
            }
            robotRemark.setText(name);
        }
    }


    /**
     * Only queues the task. handTask sends the setting command, and the reply reaches handler
     * through onSuccess as a Message whose what equals the command.
     */
    private void getPowerStatus()
    {
        TaskParams taskParams = new TaskParams();
        // battery level query
        taskParams.setCmd(1050674);
        addTask(taskParams);
    }

    @OnClick({R.id.left_imbt, R.id.right_imbt, R.id.safehouse, R.id.eye, R.id.getImageFriend, R.id.getImageShot, R.id.iv_edit})
    public void OnClick(View view)
    {
        // All seven ids bound in the ViewBinder arrive here. Any other id falls out of the switch
        // with no effect.
        switch (view.getId())
        {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.right_imbt://二维码扫描
                Intent intent = new Intent(RobotActivity.this, CaptureActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_edit:
                onEditRobotNickName();
                break;
            case R.id.getImageShot:

                // Queued rather than sent directly, so the send happens in handTask. The reply is
                // checked by proccessError.
                TaskParams taskParams3 = new TaskParams();
                // take a photo
                taskParams3.setCmd(1050666);
                addTask(taskParams3);

                break;
            case R.id.getImageFriend:
                // The contact and safehouse branches both check the network first. They then check
                // the permission flag set by the seq 10007 reply. A missing flag asks for
                // permissions again and shows a no-permission toast instead of opening the screen.
                if (!AndroidUtil.getNetworkStatus(RobotActivity.this))
                {
                    T.s(getString(R.string.system_network_error));
                    return;
                }
                if (!mContactPermission)
                {
                    PermissionOperationUtil.getAppPermission(friendUid);
                    T.s(getString(R.string.no_permission));
                    return;
                }

                Intent intent_alter = new Intent(RobotActivity.this, RobotFriendsActivity.class);
                intent_alter.putExtra("UID", friendUid);
                startActivity(intent_alter);
                break;

            case R.id.eye:
                Intent intentEye = new Intent(this, EyeActivity.class);
                startActivity(intentEye);
                break;

            case R.id.safehouse:
                if (!AndroidUtil.getNetworkStatus(RobotActivity.this))
                {
                    T.s(getString(R.string.system_network_error));
                    return;
                }
                if (!mSafehousePermission)
                {
                    PermissionOperationUtil.getAppPermission(friendUid);
                    T.s(getString(R.string.no_permission));
                    return;
                }
                Intent intentSafehouse = new Intent(RobotActivity.this, SelectStrategyActivity.class);
                startActivity(intentSafehouse);
                break;
        }

    }

    /**
     * Builds a new dialog and a new EditText on every call, and stores the EditText in etNickName
     * so mTextWatcher can read its selection. The dialog cannot be cancelled by back or outside
     * touch, so only the two buttons close it.
     */
    private void onEditRobotNickName()
    {
        LinearLayout mModifyRemarksLl = (LinearLayout) getLayoutInflater().inflate(R.layout.ll_modify_remarks, null);
        etNickName = (EditText) mModifyRemarksLl.findViewById(R.id.et_nickname);
        Button cancal = (Button) mModifyRemarksLl.findViewById(R.id.cancel);
        Button ok = (Button) mModifyRemarksLl.findViewById(R.id.ok);
        etNickName.addTextChangedListener(mTextWatcher);

        Dialog dialog = AndroidUtil.createDialog(RobotActivity.this, mModifyRemarksLl);
        dialog.setCancelable(false);
        // Hides the keyboard before dismissing so it does not stay open over the activity.
        cancal.setOnClickListener(v -> {
            onHideKeyBoard(etNickName);
            if (dialog.isShowing())
                dialog.dismiss();
        });

        // Three outcomes. Blank or whitespace-only text shows a toast, clears the field and keeps
        // the dialog open. No network shows a toast and keeps the dialog open. Otherwise the
        // remark request is sent and the dialog closes whether or not the send call returned 0.
        // The local record changes only later, when onSuccess gets cmd 18.
        ok.setOnClickListener(v -> {
            onHideKeyBoard(etNickName);
            mNameTxt = etNickName.getText().toString();
            if (TextUtils.isEmpty(mNameTxt.trim()))
            {
                T.s(getString(R.string.secretary_contact_empty_mark));
                etNickName.setText("");
            }
            else if (!AndroidUtil.getNetworkStatus(this))
            {
                T.s(getString(R.string.system_network_error));
            }
            else
            {
                RemarkInfo remarkInfo = new RemarkInfo();
                remarkInfo.setRemark(mNameTxt);
                // Uses mFriendUser, which loadData sets only when the database returned a record.
                remarkInfo.setUid(mFriendUser.getUserId());
                int ret = QLinkApp.getApplication().getNetAPI().onSetRemark(remarkInfo, AndroidUtil.getSEQ());
                if (ret != 0)
                {
                    showError(ret);
                }
                if (dialog.isShowing())
                    dialog.dismiss();

            }

        });

        // Pre-fills with the current robotRemark text, which is the remark or the name. The
        // selection set afterwards leaves the cursor at the end of the text.
        etNickName.setText(robotRemark.getText().toString());
        etNickName.selectAll();
        etNickName.setSelection(etNickName.getText().length());
        dialog.show();
    }

    /**
     * Limits the nickname to 20 as measured by AndroidUtil.getStringLength. When the limit is
     * exceeded, it deletes from one character before the selection start to the selection end,
     * then puts the cursor where the deleted character was. With the cursor at the start, it
     * deletes the last character instead.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        // Captured in beforeTextChanged and measured in afterTextChanged, so the length check
        // applies to this object rather than to the Editable passed to afterTextChanged.
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: with a limit of 20 and a cursor at 21 after typing one character,
            // delete(20, 21) removes that character. The cursor then returns to position 20.
            editStart = etNickName.getSelectionStart();
            editEnd = etNickName.getSelectionEnd();
            if(AndroidUtil.getStringLength(temp.toString().trim()) >20){
                showInfoText(getString(R.string.name_to_long));
                if (editStart > 0) {
                    s.delete(editStart - 1, editEnd);
                } else {
                    s.delete(s.length() - 1, s.length());
                }
                int tempSelection = Math.max(editStart - 1, 0);
                // Setting the text again runs the watcher callbacks once more on the shortened
                // value.
                etNickName.setText(s);
                etNickName.setSelection(tempSelection);
            }
        }
    };


    /**
     * Keeps its own copy of the device list and draws one cell per DeviceBean. getCount doubles as
     * the switch between the grid and the empty hint. The three arrays are parallel tables of
     * labels, ids and icons indexed alike, and none of the methods shown read them.
     */
    class MyGridViewAdapter extends BaseAdapter
    {

        private List<DeviceBean> devicebeanList = new ArrayList<>();

        private int[] img_text = {R.string.smart_circle_remote_control, R.string.smart_circle_socket, R.string.smart_circle_light_bulb, R.string.smart_circle_curtain, R.string.smart_circle_remote_panel, R.string.smart_circle_remote_magnetic_door};
        private int[] longId = {1, 2, 3, 4, 5, 6};
        private int[] imgs = {R.drawable.ic_smartdevice_remote, R.drawable.ic_smartdevice_receptacle, R.drawable.ic_smartdevice_bulb, R.drawable.ic_smartdevice_curtain, R.drawable.ic_smartdevice_pad, R.drawable.ic_smartdevice_doorsensor};


        private Context mContext;

        public MyGridViewAdapter(Context context)
        {
            mContext = context;
        }

        /**
         * A null argument is ignored entirely, so the previous list and the MAC cache stay as they
         * are. A non-null list replaces the contents, including with an empty list, and clears
         * mAddedDeviceMac so getView can rebuild it from the redrawn cells.
         */
        public void setDataList(List<DeviceBean> devicebeanList)
        {
            if (devicebeanList != null)
            {
                if (this.devicebeanList != null)
                {
                    this.devicebeanList.clear();
                }
                this.devicebeanList.addAll(devicebeanList);
                mAddedDeviceMac.clear();
                notifyDataSetChanged();
            }
        }

        /**
         * Called by the grid whenever it lays out, so it also sets visibility. A size of 0 shows
         * the empty hint and hides the grid. A size of 1 or more does the reverse.
         */
        @Override
        public int getCount()
        {
            int count = 0;
            if (devicebeanList == null)
            {
                emptyView.setVisibility(View.VISIBLE);
                gridview.setVisibility(View.GONE);
            }
            else
            {
                count = devicebeanList.size();
                if (count == 0)
                {
                    emptyView.setVisibility(View.VISIBLE);
                    gridview.setVisibility(View.GONE);
                }
                else
                {
                    emptyView.setVisibility(View.GONE);
                    gridview.setVisibility(View.VISIBLE);

                }
            }

            return count;
        }

        /**
         * Returns the position itself rather than the DeviceBean. Callers wanting the bean must
         * read devicebeanList.
         */
        @Override
        public Object getItem(int position)
        {


            return position;
        }

        @Override
        public long getItemId(int position)
        {


            return position;
        }

        /**
         * Each call appends the bean's MAC to mAddedDeviceMac, so redrawing the same cell adds
         * repeats. The list is used only for contains checks, so repeats do not change the
         * duplicate test.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final DeviceBean deviceBean = devicebeanList.get(position);
            mAddedDeviceMac.add(deviceBean.getMacaddr());
            boolean bOnline = false;

            // Any nonzero online value counts as online. Offline cells are drawn at 30% opacity.
            if (deviceBean.getOnline() != 0)
            {
                bOnline = true;
            }

            boolean bDeviceType = true;
            boolean bDiviceSubType = false;
            final boolean finalOnline = bOnline;
            String nameStr = deviceBean.getDevice_name();

            if (convertView == null)
            {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.robot_grid_item, parent, false);
            }
            TextView tv = (TextView) BaseViewHolder.get(convertView, R.id.tv_robot_grid_item);
            tv.setText(nameStr);
            ImageView iv = (ImageView) BaseViewHolder.get(convertView, R.id.iv_robot_grid_item);
            RelativeLayout itemLayout = (RelativeLayout) BaseViewHolder.get(convertView, R.id.rl_layout);
            int deviceType = deviceBean.getDevice_type();

            // The icon is picked from the device type first. An unlisted type marks the device
            // unknown. Type 2 is then refined by sub-type below. For example, type 2 with sub-type
            // 7 ends with the curtain icon and stays known, while type 2 with sub-type 1 is
            // flagged so that a tap shows the charger message.
            switch (deviceType)
            {
                case 0:
                    iv.setImageResource(R.drawable.ic_smartdevice_pad);
                    break;
                case 2:
                    iv.setImageResource(R.drawable.ic_smartdevice_unkown);
                    break;
                case 1026:
                    iv.setImageResource(R.drawable.ic_smartdevice_doorsensor);
                    break;
                case 9:
                    iv.setImageResource(R.drawable.ic_smartdevice_receptacle);
                    break;
                default:
                    bDeviceType = false;
                    iv.setImageResource(R.drawable.ic_smartdevice_unkown);
                    break;
            }

            int deviceSubType = deviceBean.getDevice_sub_type();
            // With both values at -1 the default branch above has already set the same icon and
            // flag. This check keeps that result explicit.
            if (deviceSubType == -1 && deviceType == -1)
            {
                iv.setImageResource(R.drawable.ic_smartdevice_unkown);
                bDeviceType = false;
            }

            if(deviceType == 2){
                switch (deviceSubType)
                {
                    case 6:
                        iv.setImageResource(R.drawable.ic_smartdevice_bulb);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.ic_smartdevice_remote);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.ic_smartdevice_receptacle);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.ic_smartdevice_doorsensor);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.ic_smartdevice_unkown);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.ic_smartdevice_curtain);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.ic_smartdevice_unkown);
                        break;
                    case 1:
                        // charger
                        iv.setImageResource(R.drawable.ic_smartdevice_unkown);
                        bDiviceSubType = true;
                        break;
                    default:
                        bDeviceType = false;
                        iv.setImageResource(R.drawable.ic_smartdevice_unkown);
                        break;
                }
            }

            // A tap is checked in a fixed order, so a flagged sub-type shows its message even when
            // the device is unknown or offline. The next check is an unknown type, then offline.
            // Only a known, online device reaches the bundle of UID, POSITION and DEVICEBEAN.
            itemLayout.setAlpha(bOnline ? 1 : 0.3f);
            final boolean finalBDeviceType = bDeviceType;
            final boolean finalBDiviceSubType = bDiviceSubType;
            itemLayout.setOnClickListener(v -> {
                if (finalBDiviceSubType)
                {
                    T.s(getString(R.string.charger_can_not_operation));

                }
                else if (!finalBDeviceType)
                {

                    T.s(getString(R.string.unknow_device));

                }
                else if (!finalOnline)
                {

                    T.s(getString(R.string.device_off_line));

                }
                else
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt("UID", friendUid);
                    bundle.putInt("POSITION", position);
                    bundle.putParcelable("DEVICEBEAN", deviceBean);
                    switch (deviceType)
                    {
                        default:
                            break;
                    }

                }
            });
            return convertView;
        }

    }

    /**
     * Runs the UI work for replies posted from onSuccess and for the delayed refresh messages.
     * UPATE_LIST has no case here and ends in default.
     */
    @Override
    protected void handler(Message msg) {
        switch (msg.what)
        {
            case REFRESH_HORN_LIST:
                mRobotDeviceSwipeLayout.setRefreshing(false);
                removeMessage(REFRESH_HORN_LIST);
                AndroidUtil.showToastFromNoUIThread(getString(R.string.refresh_failed));
                // falls through
            case 1050674:
                // The cast assumes msg.obj is a SettingParams. A null obj is skipped by the check
                // below.
                SettingParams result = (SettingParams) msg.obj;
                if (result != null)
                {
                    String params = result.getParams();
                    Log.i("battery", params);
                    try
                    {
                        JSONObject object = new JSONObject(params);
                        // A result of 1 updates the icon and the percent text. For example,
                        // electricity 55 gives the battery03 icon and "55%". Any other result is
                        // reported through mError, using error_code when present and otherwise the
                        // result value.
                        int ret = object.optInt("result", -1);
                        if (ret == 1)
                        {
                            int electricity = object.optInt("electricity", -1);
                            mBatteryView.setImageResource(getImage(electricity));
                            mBatteryText.setText(String.format(Locale.CHINA, "%d%s", electricity, "%"));
                        }
                        else
                        {
                            int error = object.optInt("error_code", -1);
                            ret = error == -1 ? ret : error;
                            mError.onShowError(this, ret);
                        }

                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            // Posted by onSuccess after a remark update. Reloading from the database shows the new
            // remark on the main thread.
            case 9502722:
                loadData();
                break;
            default:
                break;

        }
    }

    /**
     * Splits the range into steps of 20: below 20 gives battery01, 20–39 gives battery02, 40–59
     * gives battery03, 60–79 gives battery04, and 80 or more gives battery05. A missing value of
     * -1 falls in the first step.
     */
    private int getImage(int electricity)
    {
        int type = R.drawable.battery05_icon;
        if (electricity < 20)
        {
            type = R.drawable.battery01_icon;
        }
        else if (electricity < 40)
        {
            type = R.drawable.battery02_icon;
        }
        else if (electricity < 60)
        {
            type = R.drawable.battery03_icon;
        }
        else if (electricity < 80)
        {
            type = R.drawable.battery04_icon;
        }
        else
        {
            type = R.drawable.battery05_icon;
        }


        return type;
    }


    /**
     * Handles scan results that arrive as the registered action with cmd 4113. A result without
     * "macaddr=" gets a hint toast. A MAC already drawn in the grid gets a duplicate toast. Any
     * other MAC opens the naming dialog.
     */
    public class MyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                String action = intent.getAction();
                if (action != null && action.equals(Actions.ACTIVITY_ACTION.CMD_ACTIVITY_REV_ACTION))
                {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null)
                    {
                        int cmd = bundle.getInt("cmd");
                        if (cmd == 4113)
                        {
                            String result = bundle.getString("result");
                            assert result != null;
                            if (result.contains("macaddr="))
                            {
                                String mac;
                                // The MAC is the text after the last '=', with spaces removed. For
                                // example, "macaddr=AA BB CC DD" gives "AABBCCDD". The default
                                // name is then its last four characters, "CCDD". A MAC of four
                                // characters or fewer is used whole.
                                String[] splitStr = result.split("=");
                                mac = splitStr[splitStr.length - 1].replace(" ", "").trim();

                                if (mAddedDeviceMac.contains(mac))
                                {
                                    T.s(getString(R.string.device_already_added));
                                }
                                else
                                {
                                    String[] deviceName = {mac};
                                    if (mac.length() > 4)
                                    {
                                        deviceName[0] = mac.substring(mac.length() - 4);
                                    }
                                    showAlertDialog(deviceName[0], intent, mac);
                                }
                            }
                            else
                            {
                                showBottomToast(getString(R.string.smartcircle_add_device_info1));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The intent parameter is not read. The OK button rejects names longer than 20 as measured by
     * AndroidUtil.getStringLength and keeps the dialog open. Blank input falls back to defaultName
     * with a notice. Otherwise the add request goes out, and the dialog closes whatever the send
     * returned. The add result arrives in onSuccess under seq 7002.
     */
    private void showAlertDialog(final String defaultName, Intent intent, final String finalMac)
    {
        //设置对话框布局
        LinearLayout mLlCheckPwd = (LinearLayout) getLayoutInflater().inflate(R.layout.ll_check_pwd, null);
        EditText etName = (EditText) mLlCheckPwd.findViewById(R.id.et_new_name);
        TextView tvTitle = (TextView) mLlCheckPwd.findViewById(R.id.title);
        Button cancal = (Button) mLlCheckPwd.findViewById(R.id.cancel);
        Button ok = (Button) mLlCheckPwd.findViewById(R.id.ok);
        tvTitle.setText(getString(R.string.RenameDevice));
        etName.setText(defaultName);
        Dialog dialog = AndroidUtil.createDialog(RobotActivity.this, mLlCheckPwd);
        dialog.setCancelable(false);
        cancal.setOnClickListener(v -> {
            onHideKeyBoard(etName);
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(v -> {
            String newName = etName.getText().toString().trim();
            if (AndroidUtil.getStringLength(newName) > 20)
            {
                showInfoText(getString(R.string.name_to_long));
            }
            else
            {
                if (TextUtils.isEmpty(newName))
                {
                    newName = defaultName;
                    showInfoText(getString(R.string.input_empty_use_default));
                }
                onHideKeyBoard(etName);
                int ret = SmartCircleCommonOperationUtil.addSmartDevice(newName, finalMac, friendUid);
                if (ret != 0)
                {
                    showError(ret);
                }
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Both branches send an empty JSON object as params to friendUid, with the type equal to the
     * task's command. A nonzero return from the send call is shown at once. Any other command is
     * ignored.
     */
    @Override
    protected void handTask(TaskParams task) {
        switch (task.getCmd())
        {
            case 1050666:
            {
                Settings settings = new Settings();
                settings.setParams("{}");
                settings.setUid(friendUid);
                settings.setType(1050666);

                int ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, AndroidUtil.getSEQ());
                if (ret != 0)
                {
                    showError(ret);
                }
            }
            break;
            case 1050674:
            {
                Settings settings = new Settings();
                settings.setParams("{}");
                settings.setUid(friendUid);
                settings.setType(1050674);

                int ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, AndroidUtil.getSEQ());
                if (ret != 0)
                {
                    showError(ret);
                }
            }
            break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    /**
     * Several independent checks run, dispatched by command or by seq. A single reply can match
     * more than one block. This method does not touch views directly for cmd 26 or cmd 18, and
     * posts to handler instead. The seq blocks for 7001 and 7002 do update views here.
     */
    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        if (cmd == 26 && obj != null && obj instanceof SettingParams)
        {
            SettingParams settingParams = (SettingParams) obj;

            switch (settingParams.getType())
            {
                case 1050666:
                    proccessError(settingParams);
                    break;
                case 1050674:
                    Message msg = new Message();
                    msg.what = 1050674;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                    break;
            }

        }

        // Writes the pending mNameTxt into the record and database. It then posts a message so the
        // screen reloads through loadData.
        if (cmd == 18 && mFriendUser != null)
        {

            mFriendUser.setRemarks(mNameTxt);
            QLinkApp.getApplication().getDbManager().getFriendUserManager().updateFriendUserRemarks(mFriendUser);
            handler.sendEmptyMessage(9502722);

        }

        // The device-list reply stops the spinner and cancels both timeout messages before the
        // list is parsed. The timeout toast therefore cannot fire after a successful reply.
        if (seq == 7001L)
        {
            mRobotDeviceSwipeLayout.setRefreshing(false);
            removeMessage(REFRESH_HORN_LIST);
            removeMessage(UPATE_LIST);
            mDeviceBeanList = SmartCircleCommonOperationUtil.parseDeviceBeanResult(friendUid, (SettingParams) obj);
            myGridViewAdapter.setDataList(mDeviceBeanList);
        }

        // A failed add shows the last error. A successful add closes the info dialog and
        // broadcasts a robot-list refresh. It then starts a new device query with timeouts, and
        // that query redraws the grid and the MAC cache.
        if (seq == 7002L && !CommonOperationUtil.parseBoolResult((SettingParams) obj))
        {
            showError(CommonOperationUtil.getLastError());
        }
        else if (seq == 7002L)
        {
            hideInfoDialog();
            T.s(getString(R.string.add_device_success));
            Intent intnet = new Intent("com.selrilia.home.secretary.action_refresh_robot_list");
            sendBroadcast(intnet);
            onQuerySmartDevice();
        }

        // The only place the two permission flags change. It also closes the dialog opened in
        // onCreate.
        if (seq == 10007L)
        {
            closeDialog();

            mSafehousePermission = PermissionOperationUtil.parseSafeHousePermission((SettingParams) obj);
            mContactPermission = PermissionOperationUtil.parseContactPermission((SettingParams) obj);
            Log.i("0510","mcontactpermission：" + mContactPermission);

        }
    }

    /**
     * The result defaults to -1. When it is not 1, error_code replaces it, and an absent
     * error_code keeps the result. A photo reply with result 1 shows the success text first.
     * showError receives the final value in every case.
     */
    public void proccessError(SettingParams settingParams)
    {
        int ret;
        if (settingParams != null)
        {
            String params = settingParams.getParams();
            try
            {
                JSONObject object = new JSONObject(params);
                ret = object.optInt("result", -1);
                if (ret != 1)
                {
                    ret = object.optInt("error_code", ret);
                }

                if (settingParams.getType() == 1050666 && ret == 1)
                {
                    showInfoText(getString(R.string.NC_SUCCESS));
                }

                showError(ret);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Command 26, command 18 and seq 7001 each report error_code. A 7001 failure does not stop the
     * spinner here, so the timeout message ends it.
     */
    @Override
    public void onError(int cmd, int error_code, long seq) {
        if (cmd == 26)
        {
            showError(error_code);
        }


        if (cmd == 18)
        {
            showError(error_code);
        }

        if (seq == 7001L)
        {
            showError(error_code);

        }
    }

}

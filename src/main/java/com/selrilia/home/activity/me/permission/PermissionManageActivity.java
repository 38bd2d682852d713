/*
 * Shows and manages the permission groups of the currently chosen robot device. Each resume sends
 * an admin check for currentUid, and a success reply (command 52) marks the user as admin and
 * calls fetchGroupData, which requests the activation status and the group list. Settings replies
 * come back through onSuccess keyed by seq and are turned into handler messages. The group list
 * becomes mPairList, one (id, -1) pair per group, and messages 81, 82 and 83 then fetch each
 * group's count one request at a time and hand the list to RecycleViewAdapter. isAdmin,
 * currentUid, tmpId and mPairList are the state these callbacks share.
 */
package com.selrilia.home.activity.me.permission;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.circle.RobotFriendsActivity;
import com.selrilia.home.activity.me.permission.bean.PermissionBean;
import com.selrilia.home.activity.me.permission.bean.PermissionDetaillBean;
import com.selrilia.home.common.CommonCallBack;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.LocalStorage;
import com.selrilia.home.utils.T;
import com.selrilia.net.CheckDevAdmin;
import com.selrilia.net.SettingParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理
 */
public class PermissionManageActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Shown only to admins: setPermissionTransferButtonClickable switches its look and visibility,
     * and GET_PERMISSION_STATUS hides it again when isAdmin is false.
     */
    @Bind(R.id.bt_permission_transfer)
    Button  mBtPermissionTransfer;      // 转交管理员
    /**
     * setActivityButtonClickable keeps this button pressable only while permission management is
     * not yet activated.
     */
    @Bind(R.id.bt_activity_permission_manager)
    Button mBtActivityPermissionManager;
    @Bind(R.id.tvActivitePermission)
    TextView mActiviteTv;
    @Bind(R.id.rv_permission_group)
    RecyclerView mRecyclerView;
    /**
     * Made visible only for an admin once the status reply arrives; onDisabledPage and some
     * SHOW_INFO results hide it.
     */
    @Bind(R.id.activate_bar)
    LinearLayout mActivateBar;

    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.permission_device_name)
    TextView deviceName;

    /**
     * Password dialog built by showActivityPermissionManagerDialog; while it is showing,
     * isCreatDialogPending blocks opening another one, and clearDialog dismisses it.
     */
    private Dialog mDialog;
    RecycleViewAdapter mRecycleViewAdapter;
    PermissionBean mPermissionBean;
    /**
     * Each pair holds a group id and its permission count, with -1 meaning the count is not
     * fetched yet; the adapter receives this same list object, so changes made through either side
     * show in both.
     */
    List<Pair<String, Integer>> mPairList;//用与保存当前次需要dataList
    /**
     * 检查权限
     */
    private static final int GET_GROUP_DATA = 0x01;
    /**
     * 显示信息
     */
    private static final int SHOW_INFO = 0x02;
    /**
     * 获取权限状态
     */
    private static final int GET_PERMISSION_STATUS = 0x03;
    /**
     * 设置权限状态
     */
    private static final int SET_PERMISSION_STATUS = 0X04;

    /**
     * 获取所有权限组
     */
    private static final int GET_ALL_PERMISSION_GROUPS = 0X05;
    /**
     * 获取一组权限的详细信息
     */
    private static final int GET_SINGLE_GROUP_PERMISSION = 0x06;

    /**
     * Read from the database in initView and replaced when the user picks another robot; every
     * request on this page is sent for this uid.
     */
    private int currentUid = 0;
    /**
     * Set true by a successful admin check (command 52) and false in onDisabledPage; it gates the
     * activation dialog and the admin-only views.
     */
    boolean isAdmin = false;
    private LocalStorage mLocalStorage;
    /**
     * Id of the group whose count request is outstanding; GET_SINGLE_GROUP_PERMISSION writes the
     * reply count into the pair with this id.
     */
    String tmpId;//保存临时的权限等级id;用于获取临时权限的个数
    private LinearLayout ll_chooseDevice;
    @Bind(R.id.tv_title_robot)
    TextView tvTitleRobot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_manage);
        // initView uses the bound fields, so binding must come after setContentView and before
        // initView.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Starts the admin check for currentUid with the stored account and password. A nonzero return
     * is reported at once; otherwise the answer arrives later as command 52 in onSuccess or
     * onError. The robot name is refreshed in both cases.
     */
    private void initdata() {
        CheckDevAdmin checkDevAdmin = new CheckDevAdmin();
        checkDevAdmin.setAccount(mLocalStorage.getAccountUser());
        checkDevAdmin.setDev_uid(currentUid);
        checkDevAdmin.setPassword(mLocalStorage.getAccountPassword());
        int ret = QLinkApp.getApplication().getNetAPI().checkDevAdmin(checkDevAdmin, AndroidUtil.getSEQ());
        if (ret != 0) {
            showError(ret);
        }
        showRobotName();
    }

    @Override
    public void onResume() {
        // Runs on every resume, including a return from a group screen, so admin status and group
        // counts are reloaded each time.
        initdata();
        super.onResume();
    }

    private void initView() {
        mLocalStorage = QLinkApp.getApplication().getLocalStorage();
        currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        /**
         * 设置标题内容
         */
        AndroidUtil.setWindowTitle(this, getString(R.string.permissions_management));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        // The choose_device view may be missing from this layout, hence the null check; onClick
        // has no case for its id, so clicks on it fall to default.
        ll_chooseDevice = (LinearLayout) findViewById(R.id.choose_device);
        if (null != ll_chooseDevice) {
            ll_chooseDevice.setOnClickListener(this);
        }

        mRecycleViewAdapter = new RecycleViewAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mRecycleViewAdapter);
    }

    @SuppressWarnings("ResourceType")
    @Override
    protected void handler(Message msg) {
        // closeDialog runs before any case, including the internal steps 81 to 83.
        closeDialog();
        switch (msg.what) {
            case GET_GROUP_DATA:
                break;
            case SHOW_INFO:
                int result = msg.arg1;
                // For these result codes the bar is hidden and the adapter list is emptied; since
                // the adapter holds mPairList itself, that list is cleared too. showError then
                // runs for every result, and -10 also hides the list.
                if (result == 105012 || result == 410010 || result == 410004 || result == 60015
                        || result == 201049 || result == -2) {
                    mActivateBar.setVisibility(View.GONE);
                    if (null != mRecycleViewAdapter) {
                        mRecycleViewAdapter.clearData();
                        mRecycleViewAdapter.notifyDataSetChanged();
                    }

                }
                showError(result);
                if (result == -10) {
                    mRecyclerView.setVisibility(View.GONE);
                }
                break;
            case GET_PERMISSION_STATUS:
                int status_arg1 = msg.arg1;
                // arg1 1 means management is already activated, so the button is greyed out and
                // made unclickable; otherwise it stays pressable so the user can activate it.
                if (status_arg1 == 1) {//已经激活权限管理
                    setActivityButtonClickable(false);
                } else {//未激活权限管理
                    setActivityButtonClickable(true);
                }
                // Both admin-only views follow isAdmin each time a status reply arrives.
                if (mActivateBar != null && isAdmin) {
                    mActivateBar.setVisibility(View.VISIBLE);
                }
                mBtPermissionTransfer.setVisibility((isAdmin ? View.VISIBLE : View.GONE));
                break;
            case SET_PERMISSION_STATUS:
                // On success the button locks and fetchGroupData reloads status and groups; on
                // failure the button stays pressable. The password dialog is dismissed either way.
                if (msg.arg1 == 1) {

                    showBottomToast(getString(R.string.permission_activate_success));
                    setActivityButtonClickable(false);//不可点击
                    fetchGroupData();

                } else {
                    setActivityButtonClickable(true);
                    showBottomToast(getString(R.string.permission_activate_failure));
                }
                clearDialog();
                break;
            case GET_ALL_PERMISSION_GROUPS:
                // Builds a new pair list from the parsed groups with every count at -1, then sends
                // 81 to start fetching counts. With arg1 0 nothing happens here, because onSuccess
                // has already sent SHOW_INFO.
                if (msg.arg1 == 1) {
                    mPairList = new ArrayList<>();
                    int size = mPermissionBean.getPermissions().size();
                    for (int pos = 0; pos < size; pos++) {//此处可以获取所有的权限组
                        mPairList.add(new Pair<String, Integer>(mPermissionBean.getPermissions().get(pos).getId(), -1));
                    }
                    handler.sendMessage(CommonOperationUtil.getMessage(81));
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
            case GET_SINGLE_GROUP_PERMISSION:
                // Pair is immutable, so the pair for tmpId is replaced. The break ends the loop at
                // once, so the list is never iterated after it changes. 82 then shows the update
                // and 81 requests the next group.
                if (msg.arg1 == 1 && mPairList != null) {
                    for (Pair<String, Integer> pair : mPairList) {
                        if (pair.first.equals(tmpId)) {
                            int index = mPairList.indexOf(pair);
                            mPairList.set(index, new Pair<>(tmpId, msg.arg2));
                            break;
                        }
                    }
                    mRecyclerView.setVisibility(View.VISIBLE);
                    handler.sendMessage(CommonOperationUtil.getMessage(82));
                    handler.sendMessage(CommonOperationUtil.getMessage(81));
                } else if (msg.arg1 == -1) {
                    T.s(getString(R.string.network_error));
                } else {
                    T.s(getString(R.string.unknown));
                }
                break;
            // Finds the first pair still at -1 and requests that group's count. Its reply returns
            // as GET_SINGLE_GROUP_PERMISSION, which sends 81 again, so groups are fetched one at a
            // time in list order. Example with four groups: [-1,-1,-1,-1] requests group 0; after
            // a reply of 2, [2,-1,-1,-1] requests group 1; this goes on until no -1 is left.
            case 81:
                boolean flag = false;
                for (Pair<String, Integer> pair : mPairList) {
                    if (pair.second == -1) {//最开始为-1,依次获取各个权限组的holds权限个数
                        tmpId = pair.first;
                        PermissionOperationUtil.getGroupPermissionDetail(currentUid, tmpId);
                        break;//此状态需要break,会重新激发本方法
                    }
                    // flag is set for each pair passed that already has a count, and stays false
                    // when the very first pair is still pending.
                    flag = true;
                }
                //当前组权限数据获取完成
                if (flag) {
                    handler.sendMessage(CommonOperationUtil.getMessage(83));
                }
                break;
            // 82 and 83 both give the list to the adapter, which notifies RecyclerView so it
            // rebinds the rows.
            case 82://更新一条权限数
                mRecycleViewAdapter.setDataList(mPairList);
                break;
            case 83://刷新列表信息
                mRecycleViewAdapter.setDataList(mPairList);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {

    }

    @OnClick({R.id.left_imbt, R.id.tv_title_robot, R.id.bt_permission_transfer, R.id.bt_activity_permission_manager})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_imbt:
                AndroidUtil.recordAppEvent(13, 3333, AndroidUtil.getCurrTime());    //点击权限管理取消
                finish();
                break;
            case R.id.tv_title_robot:
                CommonOperationUtil.showChooseRobotDialog(this, new CommonCallBack() {
                    @Override
                    public void callBack(Object data) {
                        // The chosen uid is saved under robot_uid and the admin check runs again
                        // for it, which reloads the whole page for that robot.
                        QLinkApp.getApplication().getLocalStorage().saveInteger("robot_uid", (Integer) data);
                        currentUid = (int) data;
                        initdata();
                        showRobotName();
                    }
                });
                break;
            case R.id.bt_permission_transfer:
                AndroidUtil.recordAppEvent(13, 3334, AndroidUtil.getCurrTime()); //点击转交权限
                showPermissionTransferDialog();
                break;
            case R.id.bt_activity_permission_manager:
                AndroidUtil.recordAppEvent(13, 3335, AndroidUtil.getCurrTime()); //点击激活权限
                // Non-admins get a toast instead of the password dialog.
                if (!isAdmin) {
                    T.s(getString(R.string.no_permission));
                    break;
                }
                showActivityPermissionManagerDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Remarks, when not empty, take precedence over the stored name, and both the title view and
     * the device-name view show the result. When the uid has no FriendUser, the window title is
     * set to a fixed string and the two views keep their old text.
     */
    private void showRobotName() {
        FriendUser user = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(currentUid);
        if (null != user) {
            String rename = user.getName();
            if (!TextUtils.isEmpty(user.getRemarks())) {
                rename = user.getRemarks();
            }
            tvTitleRobot.setText(rename);//设置名字
            deviceName.setText(rename);
        } else {
            AndroidUtil.setWindowTitle(this, getString(R.string.home_eye));
        }
    }

    /**
     * Touching the dialog's background dismisses the password dialog. dialog_content is registered
     * too but matches no case. Returning false leaves the event unconsumed, so normal touch
     * handling goes on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.dialog_background) {
            clearDialog();
        }
        return false;
    }

    /**
     * The button change goes through runOnUiThread and the other results go through handler
     * messages, so view updates happen on the UI thread whichever thread calls this method.
     */
    @Override
    public void onSuccess(int command, Object data, long seq) {
        if (command == 52) {//check_dev_admin
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setPermissionTransferButtonClickable(true);
                }
            });
            isAdmin = true;
            fetchGroupData();

        } else if (command == 26) {//setting

            Message msg = new Message();
            if (data != null) {
                // For command 26, seq tells which settings request this reply answers. Null data
                // is dropped without any message. An unknown seq still sends a message with what
                // 0, which the handler's switch ignores.
                switch ((int) seq) {
                    case 10005://get_permission_status
                        boolean status = PermissionOperationUtil.parseGetPermissionStatus((SettingParams) data);
                        msg.what = GET_PERMISSION_STATUS;
                        msg.arg1 = status ? 1 : 0;//判断权限管理状态
                        break;
                    case 10006://set_permission_status
                        boolean has = PermissionOperationUtil.parseGetActivatePermissionManager((SettingParams) data);
                        msg.what = SET_PERMISSION_STATUS;
                        msg.arg1 = has ? 1 : 0;//是否设置成功
                        break;
                    case 10001://get_permission_group
                        mPermissionBean = PermissionOperationUtil.parsePermissionGroups((SettingParams) data);
                        msg.what = GET_ALL_PERMISSION_GROUPS;
                        // Only a total count of exactly 4 is accepted; any other count leaves arg1
                        // at 0 and sends SHOW_INFO with the parsed result.
                        if (mPermissionBean.getTotal_count() == 4) {
                            msg.arg1 = 1;
                        } else {
                            msg.arg1 = 0;
                            handler.sendMessage(CommonOperationUtil.getMessage(SHOW_INFO, mPermissionBean.getResult()));
                        }

                        break;
                    case 10002://get_permission_group_info
                        msg.what = GET_SINGLE_GROUP_PERMISSION;
                        PermissionDetaillBean bean = PermissionOperationUtil.parseGroupPermissionDetail((SettingParams) data);
                        if (bean != null) {
                            // A group's displayed count is the size of the permission list in this
                            // reply.
                            int add = bean.getPermission().size();
                            msg.arg1 = 1;
                            msg.arg2 = add;
                        } else {
                            msg.arg1 = -1;
                        }
                        break;
                    default:
                        break;
                }
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Shows the loading dialog and sends two requests; each reply becomes its own handler message,
     * so neither step waits for the other.
     */
    private void fetchGroupData() {
        //获取相关信息(获取权限状态;获取权限组信息)
        openDialog();
        PermissionOperationUtil.getPermissionStatus(currentUid);
        PermissionOperationUtil.getPermissionGroups(currentUid);

    }

    @Override
    public void onError(int command, int result, long seq) {
        // An admin-check failure disables the admin views. A settings failure only reports the
        // error and closes the loading dialog, and since 81 is not sent again, the count sequence
        // stops with the counts fetched so far.
        if (command == 52) {
            showError(result);
            onDisabledPage();
        } else if (command == 26) {
            showError(result);
            closeDialog();
        }

    }

    private void onDisabledPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setPermissionTransferButtonClickable(false);
            }
        });
        isAdmin = false;
        mActivateBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mBtPermissionTransfer.setVisibility(View.GONE);
    }

    private void clearDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private boolean isCreatDialogPending() {
        if (mDialog != null && mDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Confirming does not dismiss this dialog; it stays open until the SET_PERMISSION_STATUS reply
     * (seq 10006) arrives, which closes it whether activation succeeded or failed.
     */
    private void showActivityPermissionManagerDialog() {//激活权限端

        // Returns without building a second dialog while the previous one is still showing.
        if (isCreatDialogPending()) {
            return;
        }
        View v = LayoutInflater.from(this).inflate(R.layout.confirm_dialog_double_title, null);
        View dialog_background = v.findViewById(R.id.dialog_background);
        View dialog_content = v.findViewById(R.id.dialog_content);
        final EditText editText = (EditText) v.findViewById(R.id.confirm_dialog_et);
        dialog_background.setOnTouchListener(this);
        dialog_content.setOnTouchListener(this);
        mDialog = AndroidUtil.createDialog(this, v);
        //确定
        v.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHideKeyBoard(editText);
                String trim = editText.getText().toString().trim();
                String qlink = QLinkApp.getApplication().getLocalStorage().getAccountUser();
                // Sends the trimmed password together with the stored account to activate
                // management for currentUid.
                PermissionOperationUtil.setActivatePermissionManager(currentUid, qlink, trim);
            }
        });
        v.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDialog();
            }
        });
        ((TextView) v.findViewById(R.id.comfirm_dialog_tv_title1)).setText(R.string.verify_password);
        ((TextView) v.findViewById(R.id.comfirm_dialog_tv_title2)).setText(R.string.enter_password);

        mDialog.show();
    }

    /**
     * 隐藏keyboard
     */
    @Override
    public void onHideKeyBoard(EditText mEtPwd) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtPwd.getWindowToken(), 0);
    }


    /**
     * Confirming opens RobotFriendsActivity with CAHNGE_ADMIN_FLAG set to 1. The alert comes from
     * CustomDialogUtil, and the clearDialog calls here act only on mDialog.
     */
    private void showPermissionTransferDialog() {//转交管理员


        if (isCreatDialogPending()) {
            return;
        }
        String[] other = new String[1];
        other[0] = getString(R.string.OK);
        CustomDialogUtil.showAlertView(this, 0,
                getString(R.string.Hint), getString(R.string.transfer_admin_warning1),
                getString(R.string.Cancel), other, new CustomDialogUtil.OnAlertViewClickListener() {

                    @Override
                    public void confirm(String result) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("CAHNGE_ADMIN_FLAG", 1);
                        AndroidUtil.StartActivity(PermissionManageActivity.this, RobotFriendsActivity.class, bundle);
                        clearDialog();
                    }

                    @Override
                    public void cancel() {
                        clearDialog();
                    }
                });
    }

    /**
     * true means management is not yet activated: a blue OK button that can be pressed. false
     * shows the grey activated state, and the button does not respond to taps.
     */
    private void setActivityButtonClickable(boolean clickable) {
        if (clickable) {
            mBtActivityPermissionManager.setText(getString(R.string.OK));
            mBtActivityPermissionManager.setBackground(ContextCompat.getDrawable(QLinkApp.application, R.drawable.shape_corners_btn_blue_fill));
            mBtActivityPermissionManager.setClickable(true);
            mBtActivityPermissionManager.setTextColor(getResources().getColor(R.color.white));
        } else {
            mBtActivityPermissionManager.setText(R.string.activated);
            mBtActivityPermissionManager.setBackground(ContextCompat.getDrawable(QLinkApp.application, R.drawable.shape_corners_btn_lightgrey_fill));
            mBtActivityPermissionManager.setClickable(false);
            mBtActivityPermissionManager.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Besides colours and clickability this also sets visibility, so false hides the transfer
     * button entirely.
     */
    private void setPermissionTransferButtonClickable(boolean clickable) {
        if (clickable) {
            mBtPermissionTransfer.setBackground(ContextCompat.getDrawable(QLinkApp.application, R.drawable.shape_corners_btn_blue_stroke));
            mBtPermissionTransfer.setClickable(true);

            mBtPermissionTransfer.setTextColor(getResources().getColor(R.color.safe_house_selected_color));
            mBtPermissionTransfer.setVisibility(View.VISIBLE);
        } else {
            mBtPermissionTransfer.setBackground(ContextCompat.getDrawable(QLinkApp.application, R.drawable.shape_corners_btn_lightgrey_stroke));
            mBtPermissionTransfer.setClickable(false);
            mBtPermissionTransfer.setTextColor(getResources().getColor(R.color.lightgrey));
            mBtPermissionTransfer.setVisibility(View.GONE);
        }
    }

    private class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {
        List<Pair<String, Integer>> pairList = new ArrayList<>();

        /**
         * A null list is ignored and the previous one kept; otherwise the list is stored by
         * reference, not copied.
         */
        void setDataList(List<Pair<String, Integer>> taskBeanList) {
            if (taskBeanList != null) {
                pairList = taskBeanList;
                notifyDataSetChanged();
            }
        }

        /**
         * Empties the list in place without notifying, so the caller must call
         * notifyDataSetChanged, as SHOW_INFO does.
         */
        public void clearData() {
            if (pairList != null) {
                pairList.clear();
            }
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission_group, parent, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions map straight to list indexes. This works because counts are fetched in
            // list order, so the pairs that already have counts always sit at the front.
            final Pair<String, Integer> p = pairList.get(position);
            String id = p.first;
            // Tapping a group opens PermissionGroupActivity with the group id under flag and the
            // robot uid under uid.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("flag", p.first);
                    bundle.putInt("uid", currentUid);
                    AndroidUtil.StartActivity(PermissionManageActivity.this, PermissionGroupActivity.class, bundle);
                }
            });
            setItem(holder, p, id);
        }

        @Override
        public int getItemCount() {
            // Counts only pairs whose count has been fetched (not -1). Example: [3, 0, -1, -1]
            // gives 2, so the first two groups show, the second one greyed out.
            int size = 0;
            for (Pair<String, Integer> p : pairList) {
                if (p.second > -1) {
                    size++;
                }
            }
            return size;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv1, tv2;
            ImageView icon;
            View item;

            public ViewHolder(View itemView) {
                super(itemView);
                item = itemView;
                tv1 = (TextView) itemView.findViewById(R.id.tv1);//权限等级describe
                tv2 = (TextView) itemView.findViewById(R.id.tv2);//权限个数
                icon = (ImageView) itemView.findViewById(R.id.icon);//icon
            }
        }
    }

    /**
     * Maps the group id to its label and icon; an id outside the four known values leaves index at
     * -1, so neither is set. A count above 0 shows the count with the holded_permission suffix in
     * the main text colour. A count of 0 clears the count text and greys out the label.
     */
    private void setItem(RecycleViewAdapter.ViewHolder holder, Pair<String, Integer> pair, String id) {
        int index = -1;
        switch (id) {
            case "family":
                index = 0;
                break;
            case "normal":
                index = 1;
                break;
            case "other":
                index = 2;
                break;
            case "vistor":
                index = 3;
                break;
        }
        switch (index) {//权限等级描述判断
            case 0:
                holder.tv1.setText(getString(R.string.family_permission_group));
                holder.icon.setImageResource(R.drawable.ic_permission_family_on);
                break;
            case 1:
                holder.tv1.setText(getString(R.string.normal_permission_group));
                holder.icon.setImageResource(R.drawable.ic_permission_normal_on);
                break;
            case 2:
                holder.tv1.setText(getString(R.string.other_permission_group));
                holder.icon.setImageResource(R.drawable.ic_permission_other_on);
                break;
            case 3:
                holder.tv1.setText(getString(R.string.vistor_permission_group));
                holder.icon.setImageResource(R.drawable.ic_permission_other_on);
                break;
        }
        if (pair.second > 0) {//已经有权限count
            holder.tv1.setTextColor(getResources().getColor(R.color.main_text_color));
            holder.tv2.setText(pair.second + getString(R.string.holded_permission));
        } else {//没有权限
            holder.tv2.setText("");
            holder.tv1.setTextColor(getResources().getColor(R.color.lightgrey));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent delivered to this activity closes it instead of reusing it.
        super.onNewIntent(intent);
        finish();
    }
}

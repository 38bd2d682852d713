/*
 * Shows one device's details: its name or remark in an editable field, plus a list of attached
 * smart devices with edit, save and long-press delete. onCreate reads the device uid from the
 * intent extras, fills the remark field from the stored record and requests the device list, which
 * is parsed from the seq 7001 reply in onSuccess and given to SmartDeviceAdapter. The edit button
 * unlocks the field and puts the adapter into edit mode. The right button then submits an
 * UPDATE_CMD task, which handTask runs as one remark save plus one rename per edited row. Results
 * come back through onSuccess and onError, keyed by cmd and seq.
 */
package com.selrilia.home.activity.me.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.circle.DeviceBean;
import com.selrilia.home.activity.circle.SmartCircleCommonOperationUtil;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.RemarkInfo;
import com.selrilia.net.SettingParams;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers itself as the list's long-click listener in onCreate, so onItemLongClick receives long
 * presses on rows.
 */
public class ModifySanbotActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {
    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.right_imbt)
    TextView rightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout actionbar;
    @Bind(R.id.item_logo)
    ImageView itemLogo;
    @Bind(R.id.deviceRemark)
    EditText deviceRemark;
    @Bind(R.id.editBtn)
    LinearLayout editBtn;
    @Bind(R.id.activity_setting)
    LinearLayout activitySetting;
    @Bind(R.id.ll_item)
    LinearLayout mLinearLayoutItem;
    /**
     * Command code submitted through addTask in onClick and matched in handTask.
     */
    private final int UPDATE_CMD = 0x21;
    private final int DELETE_CMD = 0x22;
    private final int GET_CMD = 0x23;
    @Bind(R.id.smartDevicesList)
    ListView smartDevicesList;
    int item_id;
    String mac;
    /**
     * Local record for uid. It is null when there are no extras or no record matches; the remark
     * field is then left unfilled and onSuccess skips its cmd 18 branch.
     */
    private FriendUser device;
    private SmartDeviceAdapter smartDeviceAdapter;
    /**
     * Last list parsed from the seq 7001 reply. The adapter is given this same list object.
     */
    List<DeviceBean> devicebeanList;

    // device id
    int uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_sanbot);
        ButterKnife.bind(this);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.device_detail1));
        // Everything that needs the uid sits inside this check, so without extras no list request
        // is sent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            uid = bundle.getInt("device");
            device = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(uid);
            if (device != null) {
                String name = device.getName();
                String remarks = device.getRemarks();
                // A non-empty remark wins over the device name. For example, name "Unit1" with
                // remark "Kitchen" shows "Kitchen"; with an empty remark it shows "Unit1".
                if (!TextUtils.isEmpty(remarks)) {
                    name = remarks;
                }
                deviceRemark.setText(name);
            }
            // This only sends the request. The list is filled later, in onSuccess's seq 7001
            // branch.
            SmartCircleCommonOperationUtil.getSanbotDeviceList(uid);
        }
        deviceRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Long presses on rows go to onItemLongClick, which asks for confirmation before anything
        // is deleted.
        smartDeviceAdapter = new SmartDeviceAdapter(this);
        if (smartDevicesList != null) {
            smartDevicesList.setAdapter(smartDeviceAdapter);
            smartDevicesList.setOnItemLongClickListener(this);
        }

    }
    @OnClick(R.id.ll_item)
    public void clickItem(View view) {

    }

    private View.OnLongClickListener listener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            String[] menu = new String[] {getString(R.string.OK)};
            CustomDialogUtil.showAlertView(ModifySanbotActivity.this, 0, getString(R.string.Hint),
                    String.format(Locale.CHINA, "%s?", getString(R.string.ConfirmDelete)),
                    getString(R.string.Cancel), menu, new CustomDialogUtil.OnAlertViewClickListener() {
                        @Override
                        public void confirm(String result) {
                           handler.sendEmptyMessageDelayed(9502722, 500);

                        }

                        @Override
                        public void cancel() {
                        }
                    });
            return false;
        }
    };
    /**
     * Shared click handler for the three action-bar and edit views. Each case records an app event
     * with its own code before acting.
     */
    @OnClick({R.id.left_imbt, R.id.right_imbt, R.id.editBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                AndroidUtil.hideKeyBoard(this);
                AndroidUtil.recordAppEvent(9, 12306, AndroidUtil.getCurrTime());
                finish();
                break;
            case R.id.right_imbt:
                AndroidUtil.hideKeyBoard(this);
                AndroidUtil.recordAppEvent(9, 12305, AndroidUtil.getCurrTime());
                // Clearing focus from the row being edited fires that row's focus listener, which
                // stores its text in the adapter's edit map. This must happen before UPDATE_CMD
                // reads the map, or the row still focused would not be saved.
                if (smartDeviceAdapter != null) {
                    smartDeviceAdapter.clearFocus();
                }

                // The save itself is done in handTask's UPDATE_CMD case, not here.
                TaskParams taskParams = new TaskParams();
                taskParams.setCmd(UPDATE_CMD);
                addTask(taskParams);

                break;
            // Enters edit mode: unlocks the remark field, switches the list rows to editors and
            // relabels the right button OK.
            case R.id.editBtn:
                AndroidUtil.recordAppEvent(9, 12304, AndroidUtil.getCurrTime());
                deviceRemark.setEnabled(true);
                deviceRemark.setFocusableInTouchMode(true);
                String value = deviceRemark.getText().toString();
                // The cursor is moved to the end of the existing text, and the length watcher is
                // attached only in this non-empty case.
                if (!TextUtils.isEmpty(value)) {
                    deviceRemark.setSelection(value.length());
                    deviceRemark.addTextChangedListener(watcher);
                }
                setListEditable(true);
                AndroidUtil.setTextViewText(this, R.id.right_imbt, getString(R.string.OK), true);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the adapter's mode and calls notifyDataSetChanged so every visible row is rebuilt by
     * getView with its editor shown or hidden. Without the notify, rows keep their old look until
     * they are redrawn.
     */
    private void setListEditable(boolean editMode) {
        if (smartDeviceAdapter != null) {
            smartDeviceAdapter.setEditMode(editMode);
            smartDeviceAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Performs the delete posted by onItemLongClick's confirm, with msg.obj carrying the chosen
     * DeviceBean. Only a nonzero immediate return from deleteDevice is reported here.
     */
    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case 9502722:
                DeviceBean deviceBean = (DeviceBean) msg.obj;
                if (deviceBean != null) {
                    int ret = SmartCircleCommonOperationUtil.deleteDevice(uid, deviceBean.getMacaddr(), deviceBean.getItem_id());
                    if (ret != 0) {
                        showError(ret);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    /**
     * Saves the remark first, then each edited row name. A failed remark call is reported but does
     * not stop the row updates. ret is reused, so each row's result is checked on its own.
     */
    @Override
    protected void handTask(TaskParams task) {
        switch (task.getCmd()) {
            case UPDATE_CMD:
            	// 修改备注保存
            	openDialog();
                
                String name = deviceRemark.getText().toString();
				RemarkInfo remarkInfo = new RemarkInfo();
				remarkInfo.setRemark(name);
				remarkInfo.setUid(uid);

            	// A nonzero return is shown at once. The local record is updated only later, in
            	// onSuccess's cmd 18 branch.
            	int ret = QLinkApp.getApplication().getNetAPI().onSetRemark(remarkInfo, uid);
                if (ret != 0) {
                    showError(ret);
                }
                // 修改列表备注名
                if (smartDeviceAdapter != null) {
                    // getEditTexts also writes each edited name into its DeviceBean, so the rows
                    // show the new names once they are redrawn.
                    Map<Integer, String> textEdits = smartDeviceAdapter.getEditTexts();
                    if (textEdits != null) {
                        for (Integer item : textEdits.keySet()) {
                            // Keys are row positions recorded when a row lost focus, and they
                            // index the adapter's current list. For example, renaming row 2 to
                            // "Lamp" sends modSmartDevice("Lamp", row 2's mac, row 2's item id,
                            // uid).
                            int positioin = item;
                            String editText = textEdits.get(item);
                            if (editText != null) {
                                // 设备备注名
                                DeviceBean deviceBean = smartDeviceAdapter.getItem(positioin);
                                ret = SmartCircleCommonOperationUtil.modSmartDevice(editText, deviceBean.getMacaddr(), deviceBean.getItem_id(), uid);
                                if (ret != 0) {
                                    showError(ret);
                                }
                            }
                        }
                    }
                }

                break;


            default:
                break;
        }
    }

    /**
     * The branches are separate if statements keyed by cmd or seq, so a single callback can run
     * more than one of them.
     */
    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // The remark was saved: write the field's current text into the local record, then lock
        // the field again and close the dialog opened in handTask.
        if (cmd == 18 && device != null){
            String name = deviceRemark.getText().toString();
            device.setRemarks(name);
            QLinkApp.getApplication().getDbManager().getFriendUserManager().updateFriendUserRemarks(device);

            showInfoText(getString(R.string.modify_success));

            closeDialog();
            deviceRemark.setEnabled(false);
            deviceRemark.setFocusableInTouchMode(false);
            deviceRemark.setFocusable(false);
            AndroidUtil.setTextViewText(this, R.id.right_imbt, getString(R.string.OK), false);
        }

        // A new list arrived: replace the adapter's data, which also clears pending row edits,
        // redraw, and leave edit mode.
        if (seq == 7001L) {
            devicebeanList = SmartCircleCommonOperationUtil.parseDeviceBeanResult(uid, (SettingParams)obj);
            if (smartDeviceAdapter != null) {
                smartDeviceAdapter.setDevicebeanList(devicebeanList);
                smartDeviceAdapter.notifyDataSetChanged();
            }
            // 设置item不可编辑
            setListEditable(false);
        }

        if (seq == 1049861L) {
            // For this seq the list is requested again; the else-if branch below also runs for the
            // same callback.
            SmartCircleCommonOperationUtil.getSanbotDeviceList(uid);
        }

        if (seq == 7004L) {
            // The reply carries a boolean result in SettingParams. On true the list leaves edit
            // mode; on false the last recorded error is shown.
            if (CommonOperationUtil.parseBoolResult((SettingParams)obj)) {
                AndroidUtil.showToastFromNoUIThread(getString(R.string.modify_success));
                closeDialog();
                setListEditable(false); // 保存成功，修改为不可编辑状态
            } else {
                showError(CommonOperationUtil.getLastError());
            }

        } else if (seq == 1049861L) {
            // Edit mode is dropped before the result is checked, so it ends whether the result is
            // true or false.
            setListEditable(false); // 删除后，修改为不可编辑状态
            if (CommonOperationUtil.parseBoolResult((SettingParams)obj)) {
                handler.sendEmptyMessage(1049861);

            } else {
                showError(CommonOperationUtil.getLastError());
            }
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        // Cmd 18 errors belong to the remark save; the seq values below belong to the list
        // requests.
        if (cmd == 18) {
            showError(error_code);
        }

        if (seq == 7001L || seq == 7004L ||
                seq == 1049861L
                ) {
            showError(error_code);
        }

        // Only cmd 26 leaves list edit mode on error.
        if (cmd == 26)
            setListEditable(false); // 设置item不可编辑
    }

    /**
     * Keeps the remark at or under 20 as measured by AndroidUtil.getStringLength. temp holds the
     * text passed to beforeTextChanged, and count is the number of characters just inserted. When
     * the limit is passed, afterTextChanged removes that many characters before the cursor. For
     * example, pasting 5 characters that push the length past 20 gives count 5, and the paste is
     * removed.
     */
    private TextWatcher watcher = new TextWatcher() {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private int count = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.count = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = deviceRemark.getSelectionStart();
            editEnd = deviceRemark.getSelectionEnd();

            if (AndroidUtil.getStringLength(temp.toString().trim()) > 20) {
                showInfoText(getString(R.string.name_to_long));
                // editStart - count is where the inserted text began, because the cursor sits just
                // after an insertion.
                s.delete(editStart - count, editEnd);
                int tempSelection = editStart;
                deviceRemark.setText(s);
                int color = getResources().getColor(R.color.item_text);
                deviceRemark.setTextColor(color);
                deviceRemark.setSelection(tempSelection);

            }
        }
    };

    /**
     * After confirmation, posts the row's DeviceBean to handler with what 9502722 and a 500 ms
     * delay; handler's matching case performs the delete. Returning false leaves the long click
     * unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        String[] menu = new String[] {getString(R.string.OK)};
        CustomDialogUtil.showAlertView(this, 0, getString(R.string.Hint),
                String.format(Locale.CHINA, "%s?", getString(R.string.ConfirmDelete)),
                getString(R.string.Cancel), menu, new CustomDialogUtil.OnAlertViewClickListener() {
                    @Override
                    public void confirm(String result) {
                        // position is the row that was pressed, but the bean is looked up when the
                        // user confirms, so the adapter's list at that moment decides which device
                        // is used.
                        DeviceBean deviceBean = smartDeviceAdapter.getItem(position);
                        if (deviceBean != null) {
                            Message msg = handler.obtainMessage();
                            msg.obj = deviceBean;
                            msg.what = 9502722;
                            handler.sendMessageDelayed(msg, 500);
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                });
        return false;
    }

    private TextWatcher watcher2 = new TextWatcher() {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}

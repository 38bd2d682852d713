/*
 * Shows one smart device's name and icon and lets the user rename it. onCreate reads the uid extra
 * under the key device and starts a device lookup. Its reply arrives in onSuccess with seq 7001,
 * which fills item_id, mac, the name field and the icon from the first DeviceBean returned. The
 * edit button unlocks the name field and attaches a length watcher. The right action view then
 * queues UPDATE_CMD, which handTask sends with the current text, and the reply with seq 7004
 * closes the screen on success. Saving does nothing until the lookup has filled mac.
 */
package com.selrilia.home.activity.me.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.circle.DeviceBean;
import com.selrilia.home.activity.circle.SmartCircleCommonOperationUtil;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.SettingParams;

import java.util.List;

public class ModifyDeviceActivity extends BaseActivity
{

    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.right_imbt)
    TextView rightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout actionbar;
    @Bind(R.id.item_logo2)
    ImageView itemLogo2;
    @Bind(R.id.deviceRemark2)
    EditText deviceRemark2;
    @Bind(R.id.editBtn)
    LinearLayout editBtn;
    @Bind(R.id.activity_setting)
    LinearLayout activitySetting;
    @Bind(R.id.ll_item)
    LinearLayout mLinearLayoutItem;

    /**
     * Only UPDATE_CMD is queued and handled in this screen.
     */
    private final int UPDATE_CMD = 33;
    private final int DELETE_CMD = 34;
    private final int GET_CMD    = 35;

   /**
    * Caps the name length as measured by AndroidUtil.getStringLength; temp keeps the CharSequence
    * passed to beforeTextChanged, and afterTextChanged measures its trimmed text.
    */
   TextWatcher watcher2 = new TextWatcher() {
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
        public void afterTextChanged(Editable s)
        {
            editStart = deviceRemark2.getSelectionStart();
            editEnd = deviceRemark2.getSelectionEnd();

            // Above 20 it shows a warning and deletes from one before the selection start to the
            // selection end, which with a plain cursor removes the single character just before
            // it.
            if (AndroidUtil.getStringLength(temp.toString().trim()) > 20)
            {
                showInfoText(getString(R.string.name_to_long));
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                deviceRemark2.setText(s);
                // The color is set again after setText, together with the cursor position.
                int textColor = ModifyDeviceActivity.this.getResources().getColor(R.color.item_text);
                deviceRemark2.setTextColor(textColor);
                deviceRemark2.setSelection(tempSelection);
            }
        }
    };

    /**
     * item_id and mac come from the seq 7001 reply and uid from the launching intent; until then
     * they keep their defaults of 0 and null.
     */
    int item_id;
    int uid;
    String mac;
    List<DeviceBean> devicebeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_device);
        ButterKnife.bind(this);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.device_detail));
        Bundle bundle = getIntent().getExtras();
        // Without extras uid stays 0 and no lookup starts, so mac stays null and saving does
        // nothing.
        if (bundle != null)
        {
            uid = bundle.getInt("device");
            // onSuccess handles the reply to this lookup under seq 7001.
            SmartCircleCommonOperationUtil.getSanbotDeviceList(uid);
        }

    }


    @OnClick(
            {R.id.left_imbt, R.id.right_imbt, R.id.editBtn})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.left_imbt:
                AndroidUtil.recordAppEvent(9, 12306, AndroidUtil.getCurrTime());
                finish();
                break;
            case R.id.right_imbt:
                AndroidUtil.recordAppEvent(9, 12305, AndroidUtil.getCurrTime());
                // mac is set only by the lookup reply, so a save pressed before that reply arrives
                // is ignored.
                if (mac == null)
                {
                    break;
                }

                // The save is queued as a task rather than run here; handTask performs the
                // request.
                TaskParams taskParams = new TaskParams();
                taskParams.setCmd(UPDATE_CMD);
                addTask(taskParams);
                break;


            case R.id.editBtn:
                AndroidUtil.recordAppEvent(9, 12304, AndroidUtil.getCurrTime());

                deviceRemark2.setEnabled(true);
                deviceRemark2.setFocusable(true);
                deviceRemark2.setFocusableInTouchMode(true);

                // The cursor is moved to the end and the length watcher attached only when the
                // field already holds text.
                String str = deviceRemark2.getText().toString();
                if (!TextUtils.isEmpty(str))
                {
                    deviceRemark2.setSelection(str.length());
                    deviceRemark2.addTextChangedListener(watcher2);
                }
                // Relabels the right action view to OK, marking it as the step that confirms the
                // edit.
                AndroidUtil.setTextViewText(this, R.id.right_imbt, getString(R.string.OK), true);
                break;
            default:
                break;
        }


    }

    @Override
    protected void handler(Message msg)
    {
        switch (msg.what)
        {
            default:
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent)
    {


    }

    @Override
    protected void handTask(TaskParams task)
    {
        switch (task.getCmd())
        {
            case UPDATE_CMD:
                openDialog();
                // Sends the field text as typed, untrimmed, together with the mac, item_id and uid
                // stored from the lookup.
                String name = deviceRemark2.getText().toString();

                int ret = SmartCircleCommonOperationUtil.modSmartDevice(name, mac, item_id, uid);
                // A non-zero return is shown at once; otherwise the reply comes back in onSuccess
                // or onError under seq 7004.
                if (ret != 0)
                {
                    showError(ret);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq)
    {

        // seq 7001 is the reply to the lookup started in onCreate.
        if (seq == 7001L)
        {
            devicebeanList = SmartCircleCommonOperationUtil.parseDeviceBeanResult(uid, (SettingParams) obj);

            // An empty result leaves item_id, mac and the fields unset, so saving stays disabled.
            if (devicebeanList.size() == 0)
            {
                return;
            }
            // Only the first bean in the result is used.
            DeviceBean deviceBean = devicebeanList.get(0);
            String nameStr = deviceBean.getDevice_name();
            item_id = deviceBean.getItem_id();
            mac = deviceBean.getMacaddr();

            deviceRemark2.setText(nameStr);

            int deviceType = deviceBean.getDevice_type();
            // The top-level type picks a first icon: 0 gives the pad, 9 the receptacle, 1026 the
            // door sensor, and every other value the unknown icon. The checks below can override
            // it.
            switch (deviceType)
            {
                case 0:
                    itemLogo2.setImageResource(R.drawable.ic_smartdevice_pad);
                    break;
                case 9:
                    itemLogo2.setImageResource(R.drawable.ic_smartdevice_receptacle);
                    break;
                case 1026:
                    itemLogo2.setImageResource(R.drawable.ic_smartdevice_doorsensor);
                    break;
                case 2:
                    itemLogo2.setImageResource(R.drawable.ic_smartdevice_unkown);
                    break;
                default:
                    itemLogo2.setImageResource(R.drawable.ic_smartdevice_unkown);
                    break;
            }

            int deviceSubType = deviceBean.getDevice_sub_type();

            // When both type and subtype are -1 the icon is the unknown one, the same as the
            // default case above.
            if (deviceSubType==-1&&deviceType==-1)
            {
                itemLogo2.setImageResource(R.drawable.ic_smartdevice_unkown);
            }

            // For type 2 the subtype decides the icon, so subtype 6 gives the bulb and 7 the
            // curtain, replacing the unknown icon chosen above.
            if (deviceType==2)
            {
                switch (deviceSubType)
                {
                    case 1:
                        itemLogo2.setImageResource(R.drawable.ic_smartdevice_unkown);
                        break;
                    case 2:
                        itemLogo2.setImageResource(R.drawable.ic_smartdevice_remote);
                        break;
                    case 3:
                        itemLogo2.setImageResource(R.drawable.ic_smartdevice_unkown);
                        break;
                    case 4:
                        itemLogo2.setImageResource(R.drawable.ic_smartdevice_unkown);
                        break;
                    case 5:
                        itemLogo2.setImageResource(R.drawable.ic_smartdevice_receptacle);
                        break;
                    case 6:
                        itemLogo2.setImageResource(R.drawable.ic_smartdevice_bulb);
                        break;
                    case 7:
                        itemLogo2.setImageResource(R.drawable.ic_smartdevice_curtain);
                        break;
                    case 8:
                        itemLogo2.setImageResource(R.drawable.ic_smartdevice_doorsensor);
                        break;

                    default:
                        itemLogo2.setImageResource(R.drawable.ic_smartdevice_unkown);
                        break;
                }
            }
        }

        if (seq == 7004L)
        {
            // The screen closes only when the update reports success. On a false result it stays
            // open and shows the error.
            boolean result = CommonOperationUtil.parseBoolResult((SettingParams) obj);
            if (result)
            {
                finish();
            }
            else
            {
                showError(CommonOperationUtil.getLastError());
            }
        }


    }

    @Override
    public void onError(int cmd, int error_code, long seq)
    {

        // Only errors for the device lookup and the update are shown here. Errors for other seq
        // values are ignored.
        if (seq == 7001L || seq == 7004L)
        {
            showError(error_code);
        }

    }


}

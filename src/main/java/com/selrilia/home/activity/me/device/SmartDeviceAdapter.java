/*
 * Supplies the smart-device rows and, in edit mode, lets each row's name be edited in place. Each
 * row shows a type icon and the name in a TextView; when editMode is on, the row switches to an
 * EditText. Each EditText stores its text into editTexts, keyed by position, when it loses focus.
 * Before saving, the activity calls clearFocus so the focused row stores its text, then reads
 * getEditTexts to send the renames. setDevicebeanList replaces the data and drops pending edits.
 */
package com.selrilia.home.activity.me.device;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.circle.DeviceBean;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartDeviceAdapter extends BaseAdapter {


    /**
     * Starts empty, so getCount is 0 until a list arrives. setDevicebeanList keeps the caller's
     * list object rather than a copy.
     */
    private List<DeviceBean> devicebeanList = new ArrayList<>();
    private LayoutInflater layoutInflater;

    private boolean editMode = false;

    /**
     * Edited names keyed by row position, filled when an editor loses focus. Cleared whenever a
     * new list is set, because the old positions may then point at other devices.
     */
    private Map<Integer, String> editTexts = new HashMap<>();

    public SmartDeviceAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return devicebeanList.size();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Removes focus from the last editor that gained it, which fires its focus listener and stores
     * its text. Does nothing if no editor has had focus yet.
     */
    public void clearFocus() {
        if (mCurrentEditText != null) {
            mCurrentEditText.clearFocus();
        }
    }

    /**
     * Returns a new map with the same entries. It also writes each edited name into the bean at
     * that position, so a redraw shows the new name.
     */
    public Map<Integer, String> getEditTexts() {
        Map<Integer, String> map = new HashMap<>();
        for (Integer item : editTexts.keySet()) {
            int position = item;
            String editText = editTexts.get(item);
            map.put(position, editText);

            DeviceBean deviceBean = getItem(position);
            if (deviceBean != null) {
                deviceBean.setDevice_name(editText);
            }

        }

        return map;
    }

    @Override
    public DeviceBean getItem(int position) {
        return devicebeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the bean's item id, not the row position.
        return getItem(position).getItem_id();
    }

    /**
     * Rebinds a row view that may be recycled. The previous watcher, kept in the tag keyed by
     * R.id.deviceRemark2, is removed before setText, so it does not run on this row's text. The
     * new watcher is then stored under the same key.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            //导入布局并赋值给convertview
            convertView = layoutInflater.inflate(R.layout.smart_device_item, null);
        }

        ImageView itemLogo2 = (ImageView) convertView.findViewById(R.id.item_logo2);
        final EditText deviceRemark2 = (EditText) convertView.findViewById(R.id.deviceRemark2);
        TextView deviceRemark = (TextView)convertView.findViewById(R.id.textView5);

        LinearLayout ll_item3 = (LinearLayout)convertView.findViewById(R.id.ll_item3);
        // Visibility is switched only when the row layout contains ll_item3. Edit mode hides the
        // plain row and shows the editor.
        if (ll_item3 != null) {
            ll_item3.setVisibility(editMode? View.GONE : View.VISIBLE);
            deviceRemark2.setVisibility(editMode? View.VISIBLE : View.GONE);
        }


        DeviceBean deviceBean = getItem(position);
        if (deviceBean != null) {
            // The watcher sits in the keyed tag while the plain tag holds the bean, so the two
            // never overwrite each other.
            Object oldWatcher = deviceRemark2.getTag(R.id.deviceRemark2);
            if (oldWatcher instanceof TextWatcher) {
                deviceRemark2.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            deviceRemark2.setText(deviceBean.getDevice_name());
            deviceRemark.setText(deviceBean.getDevice_name());
            if (editMode) {
                deviceRemark2.setSelection(deviceBean.getDevice_name().length());
            }
            deviceRemark2.setTag(deviceBean);
            // 失去焦点时记录修改后的名称
            deviceRemark2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    DeviceBean deviceBean = (DeviceBean)v.getTag();
                    EditText editext = (EditText)v;
                    if (deviceBean != null && !hasFocus) {

                        deviceBean.setTempName(editext.getText().toString());

                        editTexts.put(position, editext.getText().toString());

                        Log.i("QHSDK", "itemId:" + deviceBean.getItem_id() + " hasFocus:" + hasFocus);
                    }

                    // Remembers the editor that last gained focus so that clearFocus can flush its
                    // text.
                    if (hasFocus) {
                        mCurrentEditText = editext;
                    }
                }
            });

            // The same 20-unit limit as the activity's remark watcher, but without the hint
            // message.
            TextWatcher watcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    this.count = count;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    temp = s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    editStart = deviceRemark2.getSelectionStart();
                    editEnd = deviceRemark2.getSelectionEnd();

                    if (AndroidUtil.getStringLength(temp.toString().trim()) > 20) {
                        s.delete(editStart - count, editEnd);
                        int tempSelection = editStart;
                        deviceRemark2.setText(s);
                        int color = context.getResources().getColor(R.color.item_text);
                        deviceRemark2.setTextColor(color);
                        deviceRemark2.setSelection(tempSelection);

                    }
                }
                private CharSequence temp;//监听前的文本
                private int editStart;//光标开始位置
                private int editEnd;//光标结束位置
                private int count = 0;
            };
            deviceRemark2.addTextChangedListener(watcher);
            deviceRemark2.setTag(R.id.deviceRemark2, watcher);




            // 设置logo
            int deviceType = deviceBean.getDevice_type();
            // Picks the icon from the device type. Type 2 is refined by sub-type below. For
            // example, type 2 with sub-type 0x06 first gets the unknown icon and then the bulb
            // icon.
            switch (deviceType) {
                case 0:
                    itemLogo2.setImageResource(R.drawable.ic_smartdevice_pad);
                    break;
                case 2:
                    itemLogo2.setImageResource(R.drawable.ic_smartdevice_unkown);
                    break;
                case 0x09:
                    itemLogo2.setImageResource(R.drawable.ic_smartdevice_receptacle);
                    break;
                case 0x402:
                    itemLogo2.setImageResource(R.drawable.ic_smartdevice_doorsensor);
                    break;
                default:
                    itemLogo2.setImageResource(R.drawable.ic_smartdevice_unkown);
                    break;
            }

            int deviceSubType = deviceBean.getDevice_sub_type();
            if (deviceSubType == -1 && deviceType == -1) {
                itemLogo2.setImageResource(R.drawable.ic_smartdevice_unkown);
            }

            if (deviceType == 2) {
                switch (deviceSubType) {
                    case 0x01:
                        itemLogo2.setImageResource(R.drawable.ic_smartdevice_unkown);
                        break;
                    case 0x02:
                        itemLogo2.setImageResource(R.drawable.ic_smartdevice_remote);
                        break;
                    case 0x03:
                        itemLogo2.setImageResource(R.drawable.ic_smartdevice_unkown);
                        break;
                    case 0x04:
                        itemLogo2.setImageResource(R.drawable.ic_smartdevice_unkown);
                        break;
                    case 0x05:
                        itemLogo2.setImageResource(R.drawable.ic_smartdevice_receptacle);
                        break;
                    case 0x06:
                        itemLogo2.setImageResource(R.drawable.ic_smartdevice_bulb);
                        break;
                    case 0x07:
                        itemLogo2.setImageResource(R.drawable.ic_smartdevice_curtain);
                        break;
                    case 0x08:
                        itemLogo2.setImageResource(R.drawable.ic_smartdevice_doorsensor);
                        break;
                    default:
                        itemLogo2.setImageResource(R.drawable.ic_smartdevice_unkown);
                        break;
                }
            }

        }

        // Set outside the bean check, so every row follows the current mode.
        deviceRemark2.setEnabled(editMode);
        deviceRemark2.setFocusable(editMode);

        deviceRemark2.setFocusableInTouchMode(editMode);


        return convertView;

    }

    private Context context;
    private EditText mCurrentEditText = null;

    public List<DeviceBean> getDevicebeanList() {
        return devicebeanList;
    }

    /**
     * Resets each bean's temp name to its stored name and clears editTexts, so edits typed against
     * the previous list are never sent.
     */
    public void setDevicebeanList(List<DeviceBean> devicebeanList) {
        this.devicebeanList = devicebeanList;
        editTexts.clear();

        if (devicebeanList != null) {
            for (DeviceBean deviceBean : devicebeanList) {
                deviceBean.setTempName(deviceBean.getDevice_name());
            }
        }
    }

}

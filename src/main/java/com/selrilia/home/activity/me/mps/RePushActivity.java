/*
 * Lets the user pick devices from a list passed in the launching intent and push one or more
 * business items to them again. onDataInit reads pipe-separated business ids, a type and the
 * device list from the intent. Row clicks, checkbox callbacks and the select-all text all change
 * checked flags and then refresh the push button's label and enabled state. Pressing push sends
 * one request per business id, each on its own thread. Messages to handler then show a toast and
 * either re-enable the button after a failure or, three seconds later, clear the selection and
 * move to MPSPushActivity.
 */
package com.selrilia.home.activity.me.mps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.selrilia.home.activity.me.mps.adapter.PushDeviceAdapter;
import com.selrilia.home.activity.me.mps.bean.Device;
import com.selrilia.home.activity.me.mps.constant.MPSConstant;
import com.selrilia.home.activity.me.mps.push.MPSPushActivity;
import com.selrilia.home.activity.me.mps.util.MPSUtils;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用作再次推送
 * */
public class RePushActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    @Bind(R.id.PushBtn)
    Button mPushBtn;
    @Bind(R.id.tv_choseAll)
    TextView mTvChoseAll;
    @Bind(R.id.lv_robot_list)
    ListView mLvRobotList;
    @Bind(R.id.right_imbt)
    ImageButton mRightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout mActionbar;
    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.actionbar_title)
    TextView mActionbarTitle;

    /**
     * Built in onDataInit and given robotListData, so positions in the adapter and in the list
     * refer to the same Device objects.
     */
    private PushDeviceAdapter adapter = null;
    /**
     * onSuccess and onError compare this against the reply's sequence number and close the dialog
     * only on a match.
     */
    private int messageId = -1;
    private static final String TAG = "MPSChooseDeviceActivity";
    /**
     * Parsed from the "ids" extra; it stays null when that extra is missing, and the push branch
     * then sends nothing.
     */
    private int businessIds[];
    /**
     * Rebuilt from the checked devices on each push press, holding their dids in list order.
     */
    private int dids[];
    private List<Device> robotListData = new ArrayList<Device>();
    /**
     * Read from the "type" extra, defaulting to 1; only a value above 0 allows a push.
     */
    private int businessType = -1;
    private static final int UPDATE_UI = 19;
    private static final int HIDE_MY_DIALOG = 97;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mps_repush);
        // Must run before onDataInit, which uses the bound list view and push button.
        ButterKnife.bind(this);
        onElementInit();
        onDataInit();
    }

    /**
     * 控件初始化
     * */
    private void onElementInit() {
        AndroidUtil.setImageViewSource(this,R.id.left_imbt,R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this,getString(R.string.mps_push_again));
    }

    /**
     * 数据初始化
     * */
    private void onDataInit() {
        // The checkbox view's tag carries its row position, which picks the Device whose state the
        // button label must reflect.
        adapter = new PushDeviceAdapter(this,new PushDeviceAdapter.CallBack() {
            @Override
            public void onCheckBoxClick(View v) {
                //判断点击的是哪一个checkbox
                int position = (int) v.getTag();
                Device device = adapter.getItem(position);
                adapter.notifyDataSetChanged();
                updatePushButtonStatus(device);
            }
        });
        mLvRobotList.setAdapter(adapter);
        mLvRobotList.setOnItemClickListener(this);

        Intent intent = getIntent();
        if(intent !=null){
            String ids = intent.getStringExtra("ids");
            if(ids !=null){
                // The pipe is escaped because split takes a regex in which a bare | is
                // alternation; "12|7" gives ids 12 and 7. A segment that is not a number, such as
                // the empty one in "12||7", makes parseInt throw.
                String str[] =  ids.split("\\|");
                if(str !=null){
                    int len = str.length;
                    businessIds = new int[len];
                    for (int i = 0; i < len; i++) {
                        businessIds[i] = Integer.parseInt(str[i]);
                        Log.i(TAG,""+businessIds[i]);
                    }
                }
            }
            businessType = intent.getIntExtra("type",1);
            Bundle bundle = intent.getBundleExtra("bundle");
            if(bundle != null){
                ArrayList<Device> devicesList =  bundle.getParcelableArrayList("pushRobotList");
                robotListData = devicesList;
                //设定设备列表
                adapter.setDevices(robotListData);
                adapter.notifyDataSetChanged();
                // The label shows the size of the whole list here, e.g. "(3)" for three devices,
                // whatever their checked flags are.
                mPushBtn.setEnabled(true);
                mPushBtn.setBackgroundResource(R.drawable.mps_material_push_btn);
                mPushBtn.setText(getString(R.string.material_push) + "(" + robotListData.size() + ")");
            }
        }
    }

    /**
     * Gets the device just toggled. Unchecking it resets the select-all text to "check all". When
     * every row is checked the text switches to "cancel". The button is enabled whenever at least
     * one device is checked: 2 of 3 checked gives "(2)", and 0 checked disables it with the
     * btn_new_reg background.
     */
    private void updatePushButtonStatus(Device device) {
        if(!device.isChecked()){
            mTvChoseAll.setText(getString(R.string.check_all));
        }
        // Counts over robotListData but compares with the adapter's count, which only agree while
        // the adapter holds this list.
        int checkCount = adapter.getCheckedCount(robotListData);
        if(checkCount == adapter.getCount()){
            mTvChoseAll.setText(getString(R.string.check_all_cancel));
        }
        if(checkCount > 0){
            mPushBtn.setEnabled(true);
            mPushBtn.setBackgroundResource(R.drawable.mps_material_push_btn);
            mPushBtn.setText(getString(R.string.material_push) + "(" + checkCount + ")");
        }
        else{
            mPushBtn.setEnabled(false);
            mPushBtn.setBackgroundResource(R.drawable.btn_new_reg);
            mPushBtn.setText(getString(R.string.material_push) + "(" + 0 + ")");
        }
    }

    @Override
    @OnClick({R.id.left_imbt, R.id.tv_robot_sort, R.id.tv_choseAll,R.id.PushBtn})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_imbt:
                this.finish();
                break;
            case R.id.tv_robot_sort:
                break;
            case R.id.tv_choseAll:
                // The current label decides the mode. If it reads check_all, every device is
                // checked, otherwise every device is unchecked. With four devices and the label at
                // "check all", all four are checked, the label turns to "cancel" and the button
                // reads "(4)".
                String txt = mTvChoseAll.getText().toString().trim();
                // The new list holds the same Device instances taken from the adapter, so their
                // flags change in place.
                List<Device> newList = new ArrayList<>();
                for (int i = 0; i < adapter.getCount(); i++) {
                    Device device = adapter.getItem(i);
                    device.setChecked(txt.equals(getString(R.string.check_all)));
                    newList.add(device);
                }
                //更新数据源
                robotListData = newList;
                adapter.setDevices(robotListData);
                adapter.notifyDataSetChanged();
                mTvChoseAll.setText(txt.equals(getString(R.string.check_all))? getString(R.string.check_all_cancel):getString(R.string.check_all));
                int checkCount = adapter.getCheckedCount(robotListData);
                if(checkCount > 0){
                    mPushBtn.setEnabled(true);
                    mPushBtn.setBackgroundResource(R.drawable.mps_material_push_btn);
                    mPushBtn.setText(getString(R.string.material_push) + "(" + checkCount + ")");
                }
                else{
                    mPushBtn.setEnabled(false);
                    mPushBtn.setBackgroundResource(R.drawable.btn_new_reg);
                    mPushBtn.setText(getString(R.string.material_push) + "(" + 0 + ")");
                }
                break;
            case R.id.PushBtn:
                if(mPushBtn.isEnabled()){
                    List<Device> pushList = new ArrayList<>();
                    for(Device device:robotListData){
                        if(device.isChecked()){
                            pushList.add(device);
                        }
                    }
                    int len = pushList.size();
                    if(len > 0){
                        // Devices checked with dids 5 and 9 give dids = [5, 9].
                        dids = new int[len];
                        for (int i = 0; i < len; i++) {
                            dids[i] = pushList.get(i).getDid();
                        }
                    }
                    // Nothing is sent and no message is posted unless both arrays are non-empty
                    // and businessType is positive.
                    if(dids !=null && dids.length >0 && businessIds != null && businessIds.length > 0){
                        if(businessType > 0){
                            int businessId_len = businessIds.length;
                            // Posted once before the loop, so a single toast and timer cover every
                            // request.
                            handler.sendEmptyMessage(MPSConstant.HANDLE_MSP_BUSINESS_PUSH);
                            for (int i = 0; i < businessId_len; i++) {
                                //getToken
                                handlePushData(QLinkApp.getApplication().getLocalStorage().getString("token"),businessIds[i],dids,businessType);

                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 推送资源给机器人
     * */
    private void handlePushData(final String token,final int businessId,final int dids[],final int businessType) {
        // The request runs on a worker thread. Any failure (an errorCode reply or no reply) posts
        // UPDATE_UI.
        Thread getRobotGroupDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The keys become the fields of the JSON body sent to the push endpoint.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("access_token", token);
                map.put("qlink_id", QLinkApp.getApplication().getLocalStorage().getAccountUid());
                map.put("id", businessId);
                map.put("type", businessType);
                map.put("dids", dids);
                if(!map.isEmpty()){
                    JSONObject jsonObject = new JSONObject(map);
                    String strJson = jsonObject.toString();
                    try {
                        // Only the first element of the reply is checked. A reply without
                        // errorCode posts nothing, which leaves the pending HIDE_MY_DIALOG to
                        // finish the screen. An empty reply makes get(0) throw, which lands in the
                        // catch below.
                        if (MPSUtils.getJsonData(QLinkApp.getApplication().getMPSServerIP()+ "/api/v1/qlink/feature/push", strJson, MPSConstant.HANDLE_MSP_BUSINESS_PUSH).get(0).containsKey("errorCode")) {
                            handler.sendEmptyMessage(UPDATE_UI);
                        }
                    } catch (Exception e) {
                        handler.sendEmptyMessage(UPDATE_UI);
                        e.printStackTrace();
                    }
                }
            }
        });
        getRobotGroupDataThread.start();
    }

    /**
     * handler处理回调
     * */
    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case MPSConstant.HANDLE_MSP_BUSINESS_PUSH:
                // removeMessages before the delayed send keeps only one HIDE_MY_DIALOG pending,
                // due 3000 ms after the latest push press.
                showCenterToast2(getString(R.string.mps_pushing2), 3000);
                mPushBtn.setEnabled(false);
                handler.removeMessages(HIDE_MY_DIALOG);
                handler.sendEmptyMessageDelayed(HIDE_MY_DIALOG,3000);
                break;
            case UPDATE_UI:
                // With several business ids, each failing request posts its own UPDATE_UI.
                // Removing HIDE_MY_DIALOG below cancels the move to MPSPushActivity even if other
                // requests succeeded.
                closeDialog();
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
                // The push failed: the screen stays for another try.
                handler.removeMessages(HIDE_MY_DIALOG);
                showBottomToast(getString(R.string.mps_push_result_2));
                if(mPushBtn != null){
                    mPushBtn.setEnabled(true);
                }
                break;
            case HIDE_MY_DIALOG:
                // Clears every checked flag and the button before leaving, then opens
                // MPSPushActivity and finishes this screen.
                closeDialog();
                List<Device> resetDevices = new ArrayList<Device>();
                for (int i = 0; i < adapter.getCount(); i++) {
                    Device device = adapter.getItem(i);
                    device.setChecked(false);
                    resetDevices.add(device);
                }
                robotListData = resetDevices;
                adapter.setDevices(robotListData);
                adapter.notifyDataSetChanged();
                mPushBtn.setEnabled(false);
                mPushBtn.setBackgroundResource(R.drawable.btn_new_reg);
                mPushBtn.setText(getString(R.string.material_push)+"("+0+")");
                mTvChoseAll.setText(getString(R.string.check_all));
                Intent intent = new Intent(this,MPSPushActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {

    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // Replies to any other request are ignored.
        if(messageId == seq){
            closeDialog();
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        if(messageId == seq){
            closeDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The empty check keeps getItem from running with no rows; position indexes robotListData
        // because the adapter holds that list.
        if(robotListData.size() > 0){
            Device device = adapter.getItem(position);
            device.setChecked(!device.isChecked());
            //处理机器人列表
            robotListData.remove(position);
            robotListData.add(position,device);
            adapter.setDevices(robotListData);
            adapter.notifyDataSetChanged();
            updatePushButtonStatus(device);
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the pending HIDE_MY_DIALOG stops the delayed reset and startActivity from
        // running on a destroyed activity. ButterKnife.unbind runs after super, so the view fields
        // are nulled last.
        handler.removeMessages(HIDE_MY_DIALOG);
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}

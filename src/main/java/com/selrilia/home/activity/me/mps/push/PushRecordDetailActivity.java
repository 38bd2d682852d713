/*
 * Shows one recorded push: its type icon, title and time come from the launching intent, and the
 * robots it targeted come from the MPS server. onCreate binds views, creates the adapter, then
 * reads the extras and starts a background request whose reply reaches handler as a message;
 * handleData turns each map into a Device in robotList. The push button sends every did in
 * robotList in one request on another thread, while handler shows a pending toast and opens the
 * push records after three seconds unless a failure message cancels that. The other buttons
 * forward the push fields to the upload and device-choice screens.
 */
package com.selrilia.home.activity.me.mps.push;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.selrilia.home.activity.me.mps.MPSChooseDeviceActivity;
import com.selrilia.home.activity.me.mps.adapter.DeviceAdapter;
import com.selrilia.home.activity.me.mps.bean.Device;
import com.selrilia.home.activity.me.mps.constant.MPSConstant;
import com.selrilia.home.activity.me.mps.upload.FileUploadPageActivity;
import com.selrilia.home.activity.me.mps.util.MPSUtils;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PushRecordDetailActivity extends BaseActivity{

    private static final String TAG = "PushRecordDetailActivity";

    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.actionbar_title)
    TextView mActionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton mRightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout mActionbar;
    @Bind(R.id.iv_logo)
    ImageView mIvLogo;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.lv_robot_list)
    ListView mLvRobotList;
    @Bind(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mMSwipeRefreshLayout;
    @Bind(R.id.tv_material_upload)
    TextView mTvMaterialUpload;
    @Bind(R.id.tv_material_push)
    TextView mTvMaterialPush;
    @Bind(R.id.tv_count)
    TextView mTotalCount;

    /**
     * Defaults hold until initData copies the intent extras; the buttons forward these values as
     * they stand.
     */
    private int PUSH_TYPE = -1;
    private int PUSH_ID = -1;
    private long PUSH_TIME;
    private String PUSH_TITLE = "";
    private String TASK_ID = "";

    private DeviceAdapter mPushDeviceAdapter;

    /**
     * Appended to by handleData on the main thread; onClick reads it to build the dids sent with a
     * push.
     */
    private List<Device> robotList = new ArrayList<Device>();

    /**
     * Rebuilt from robotList on each push tap.
     */
    private int[] dids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before initView,
        // which uses mLvRobotList.
        setContentView(R.layout.activity_push_record_detail);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView(){
        AndroidUtil.setImageViewSource(this,R.id.left_imbt,R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this,getString(R.string.mps_push_detail));
        // The adapter starts empty and is filled by handleData once the server replies.
        mPushDeviceAdapter = new DeviceAdapter(this);
        mLvRobotList.setAdapter(mPushDeviceAdapter);

    }
    private void initData(){
        Intent intent = getIntent();
        if(intent != null){
            Bundle extras = intent.getExtras();
            // Bundle getters return 0 or null for absent keys, so a missing time reads as 0 and a
            // missing task id as null.
            long pushTime = extras.getLong("mpsPushTime");
            String pushTitle = extras.getString("mpsPushTitle");
            int pushType = extras.getInt("mpsPushType");
            int pushId = extras.getInt("mpsPushId");
            String taskId = extras.getString("mpsPushTaskId");

            PUSH_TIME = pushTime;
            PUSH_TITLE = pushTitle;
            PUSH_ID = pushId;
            PUSH_TYPE = pushType;
            TASK_ID = taskId;

            extras.getInt("mpsPushStatus");

            // Any push type outside the five cases keeps default_icon; for example a type of -1
            // shows the default icon.
            int defaultIcon = R.drawable.default_icon;
            switch (pushType){
                case MPSConstant.BUSINESS_TYPE_HORN:
                    //喇叭
                    defaultIcon = R.drawable.mps_push_type_horn;
                    break;
                case MPSConstant.BUSINESS_TYPE_MUSIC:
                    //音乐
                    defaultIcon = R.drawable.mps_push_type_music;
                    break;
                case MPSConstant.BUSINESS_TYPE_VIDEO:
                    //视频
                    defaultIcon = R.drawable.mps_push_type_video;
                    break;
                case MPSConstant.BUSINESS_TYPE_DANCE:
                    //舞蹈
                    defaultIcon = R.drawable.mps_push_type_dance;
                    break;
                case MPSConstant.BUSINESS_TYPE_PICTURE:
                    //图片
                    defaultIcon = R.drawable.mps_push_type_picture;
                    break;
            }
            mIvLogo.setImageResource(defaultIcon);
            mTvTitle.setText(pushTitle);
            // An absent time reads as 0, which still passes, so only a negative time leaves the
            // label unset.
            if(pushTime >=0){
                mTvTime.setText(AndroidUtil.getNormalTime2(pushTime));
            }

            // Called last, so the header is filled before the list request starts.
            onGetPushRobotList();
        }
    }

    private void onGetPushRobotList(){
        // The blocking network call runs off the main thread, and its result reaches the views
        // only through handler.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,Object> requestData = new HashMap<String, Object>();
                // Token and account id are read from local storage at the moment the request is
                // built.
                requestData.put("access_token", QLinkApp.getApplication().getLocalStorage().getString("token"));
                requestData.put("qlink_id", QLinkApp.getApplication().getLocalStorage().getAccountUid());
                requestData.put("task_id", TASK_ID);
                if (!requestData.isEmpty()) {
                    JSONObject json = new JSONObject(requestData);
                    String strJson = json.toString();
                    Log.i(TAG, "获取推送记录数据时传递参数:" + TASK_ID);
                    try {
                        // Blocking request to the push log detail endpoint on the application's
                        // MPS server address; any exception, including a null result reaching
                        // data.size(), is printed, no message is sent and the list stays empty.
                        List<Map<String, Object>> data = MPSUtils.getJsonData(QLinkApp.getApplication().getMPSServerIP()
                                + "/api/v1/qlink/feature/push/log/detail" , strJson, MPSConstant.HANDLE_MSP_BUSINESS_PUSH_RECORD_DETAIL);

                        Log.i(TAG, "获取推送记录数据时返回总数:" + data.size());
                        Message msg = new Message();
                        msg.what = MPSConstant.HANDLE_MSP_BUSINESS_PUSH_RECORD_DETAIL;
                        msg.obj = data;
                        // Drops any queued but undelivered list message, so only this reply is
                        // handled.
                        handler.removeMessages(MPSConstant.HANDLE_MSP_BUSINESS_PUSH_RECORD_DETAIL);
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }
        });
        thread.start();
    }
    @Override
    protected void handler(Message msg) {
        // Message 15 carries the robot list from onGetPushRobotList. Message 13 is sent by onClick
        // just before the push request starts, 21 when it fails.
        switch (msg.what){
            case MPSConstant.HANDLE_MSP_BUSINESS_PUSH_RECORD_DETAIL:
                // obj is the list built on the worker thread; an empty reply shows a toast and
                // leaves the list untouched.
                List<Map<String, Object>> data = (List<Map<String, Object>>) msg.obj;
                if (data.size() > 0) {
                    handleData(data);
                } else {
                    showBottomToast(getString(R.string.robot_list_2));
                }
                break;

            case MPSConstant.HANDLE_MSP_BUSINESS_PUSH:
                // The toast duration and the delay before leaving are both 3000 ms.
                showCenterToast2(getString(R.string.mps_pushing2), 3000);
                // The runnable is posted on handler, so clearing its callbacks within those 3
                // seconds keeps the user on this screen.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the push record list and finishes this screen so Back does not
                        // return to it.
                        Intent intent = new Intent(PushRecordDetailActivity.this, MPSPushRecordActivity.class);
                        PushRecordDetailActivity.this.startActivity(intent);
                        PushRecordDetailActivity.this.finish();
                    }
                }, 3000);
                break;
            case 21:
                // The push failed: the screen stays instead of moving on to the records.
                handler.removeCallbacksAndMessages(null);
                showBottomToast(getString(R.string.mps_push_result_2));
                break;
        }
    }

    private void handleData(List<Map<String, Object>> data){
        // Each reply map becomes an unchecked Device; the did and push status casts expect Integer
        // values in the map.
        for(int i=0;i<data.size();i++){
            Device device = new Device();
            Map<String, Object> map = data.get(i);
            device.setChecked(false);
            device.setRemark((String) map.get("robot_remark"));
            device.setName((String) map.get("robot_name"));
            device.setDevId((String) map.get("robot_devid"));
            device.setDid((Integer) map.get("robot_did"));
            device.setPushStatus((Integer) map.get("robot_business_push_status"));
            robotList.add(device);
        }

        // The adapter receives the whole accumulated list and then redraws.
        mPushDeviceAdapter.setDevices(robotList);
        mPushDeviceAdapter.notifyDataSetChanged();
        // The count is the list size followed by the unit string; for three robots the text is "3"
        // plus unit1.
        mTotalCount.setText(robotList.size()+getString(R.string.unit1));
    }

    /**
     * The BaseActivity hooks below are not used by this screen and do nothing.
     */
    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams obj) {

    }

    @Override
    public void onSuccess(int what, Object result, long callId) {

    }

    @Override
    public void onError(int what, int arg, long callId) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the view fields through the generated binder's unbind.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.left_imbt,R.id.right_imbt,R.id.tv_material_upload, R.id.tv_material_push})
    public void onClick(View view) {
        // The id comes from the view that the binder's listeners pass in.
        switch (view.getId()) {

            case R.id.left_imbt:
                finish();
                break;

            //上传素材
            case R.id.right_imbt:
                // Passes all five push fields to the upload page and finishes, so this detail
                // screen leaves the back stack.
                Intent uploadIntent = new Intent(this, FileUploadPageActivity.class);
                uploadIntent.putExtra("from", "PushRecordDetailActivity");
                uploadIntent.putExtra("mpsPushTime", PUSH_TIME);
                uploadIntent.putExtra("mpsPushTitle", PUSH_TITLE);
                uploadIntent.putExtra("mpsPushType", PUSH_TYPE);
                uploadIntent.putExtra("mpsPushId", PUSH_ID);
                uploadIntent.putExtra("mpsPushTaskId",TASK_ID);
                this.startActivity(uploadIntent);
                finish();
                break;

            //选择机器人
            case R.id.tv_material_upload:
                Intent intent = new Intent(this, MPSChooseDeviceActivity.class);
                // ids is the push id followed by "|"; for example push id 42 becomes "42|".
                intent.putExtra("ids",PUSH_ID+"|");
                intent.putExtra("type",PUSH_TYPE);
                startActivity(intent);
                break;

            //推送
            case R.id.tv_material_push:
                //获取列表中所有机器人的did
                int count = robotList.size();
                // dids mirrors robotList in order; for example robots with dids 5, 8 and 9 give
                // {5, 8, 9}.
                dids = new int[count];
                for (int i = 0; i < robotList.size(); i++) {
                    dids [i] = robotList.get(i).getDid();
                }

                // An empty robot list gives a zero-length array, so nothing is sent and no toast
                // appears.
                if(dids!=null && dids.length > 0){
                    // The pending message is queued before the request thread starts, so the toast
                    // and the three-second jump begin whatever the result; only a failure message
                    // stops the jump.
                    handler.sendEmptyMessage(MPSConstant.HANDLE_MSP_BUSINESS_PUSH);

                    //一次请求推送到所有机器人
                    handlePushData(QLinkApp.getApplication().getLocalStorage().getString("token"),PUSH_ID, dids,PUSH_TYPE);
                }

                break;

        }
    }

    /**
     * Sends one push for all given dids off the main thread; a success sends no message, because
     * the jump already scheduled by handler covers it.
     */
    private void handlePushData(final String token,final int businessId, final int[] dids, final int businessType){
        Thread getRobotGroupDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,Object> requestData = new HashMap<String, Object>();
                requestData.put("access_token",token);
                requestData.put("qlink_id", QLinkApp.getApplication().getLocalStorage().getAccountUid());
                requestData.put("id",businessId);
                requestData.put("type",businessType);
                // The whole int array goes into the request under dids, with the business id and
                // type beside it.
                requestData.put("dids",dids);

                if(!requestData.isEmpty()){
                    JSONObject json = new JSONObject(requestData);
                    String strJson = json.toString();

                    try {
                        // A failure (an errorCode reply or no reply) is reported as message 21.
                        if (MPSUtils.getJsonData(QLinkApp.getApplication().getMPSServerIP()+"/api/v1/qlink/feature/push", strJson, MPSConstant.HANDLE_MSP_BUSINESS_PUSH).get(0).containsKey("errorCode")) {
                            handler.sendEmptyMessage(21);
                        }
                    } catch (Exception e) {
                        handler.sendEmptyMessage(21);
                        e.printStackTrace();
                    }
                }
            }
        });
        getRobotGroupDataThread.start();
    }
}

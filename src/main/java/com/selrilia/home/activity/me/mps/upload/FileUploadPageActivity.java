/*
 * Shows a list of material upload records and sends the files not yet uploaded to the MPS server,
 * one at a time. Records stored for the current user are merged with any list passed in the
 * launching intent, and new entries are written to the database. A one-second timer then keeps
 * asking handUpload to start the next eligible file. uploadFile posts each file on a background
 * thread, passing this activity as its UploadCallback. uploading turns byte counts into
 * percentages and sends them as messages, which handler() writes back into the records, the list
 * and toasts. The threadFinish flag keeps uploads sequential, and the count field is compared with
 * a stored pending total to stop the timer.
 */
package com.selrilia.home.activity.me.mps.upload;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.selrilia.home.activity.me.mps.MPSChooseDeviceActivity;
import com.selrilia.home.activity.me.mps.MpsDeviceDetailActivity;
import com.selrilia.home.activity.me.mps.MpsMainActivity;
import com.selrilia.home.activity.me.mps.adapter.UploadingAdapter;
import com.selrilia.home.activity.me.mps.bean.MaterialBean;
import com.selrilia.home.activity.me.mps.push.MPSPushActivity;
import com.selrilia.home.activity.me.mps.push.MPSPushRecordActivity;
import com.selrilia.home.activity.me.mps.push.PushRecordDetailActivity;
import com.selrilia.home.activity.me.mps.util.MPSUtils;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.utils.AndroidUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FileUploadPageActivity extends BaseActivity implements View.OnClickListener, UploadCallback{
    private static final String TAG = "FileUploadPageActivity";
    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.actionbar_title)
    TextView mActionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton mRightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout mActionbar;
    @Bind(R.id.lv_robot_list)
    ListView mLvRobotList;
    private UploadingAdapter mUploadingAdapter;
    /**
     * Message codes: UPLOADING carries progress (arg1 percent, arg2 result code, obj the bean),
     * FINISH_REUSLT reports a failed post with the bean in obj, and UPLOAD_POLL is the timer tick.
     * Codes 16 (server response code) and 21 (close the loading dialog) are used as literals.
     */
    private static final int UPLOADING = 12;//上传中
    private static final int FINISH_REUSLT = 11;
    /**
     * dataList backs the adapter. After initData it is the same list object as dbList, so a change
     * through either name affects both.
     */
    private List<MaterialBean> dataList = new ArrayList<>();
    private List<MaterialBean> dbList = new ArrayList<>();
    /**
     * Stays -1 until initData reads dataType from the bundle. The adapter is built with -1 and is
     * updated through setDataType afterwards.
     */
    private int dataType = -1;
    private static final int UPLOAD_POLL = 13;
    /**
     * True while no upload thread is busy. The upload thread clears it when it starts and sets it
     * again when it ends. uploading() also overwrites it with each callback's uploaded flag.
     * handUpload starts a new file only while it is true.
     */
    private boolean threadFinish = true;
    /**
     * Time of the last progress message sent for a type 2 file, used by the one-second throttle in
     * uploading().
     */
    private long currTime = System.currentTimeMillis();
    /**
     * Sends UPLOAD_POLL every second, starting one second after initData schedules it. A
     * java.util.Timer cannot be rescheduled once cancelled, so after handUpload or onDestroy
     * cancels it, polling does not resume for this page instance.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(UPLOAD_POLL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_uplad_page);
        ButterKnife.bind(this);
        initView();
        initData();
    }
    private void initView() {
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.mps_upload_file_title));
        mRightImbt.setVisibility(View.GONE);
        mRightImbt.setImageResource(R.drawable.horn_delete);
        // dataType is still -1 at this point. initData corrects it only when the intent carries a
        // bundle.
        mUploadingAdapter = new UploadingAdapter(this, dataType);
        mLvRobotList.setAdapter(mUploadingAdapter);
    }
    private void initData() {
        // The loading dialog is closed by message 21, sent two seconds later at the end of this
        // method, not when loading completes.
        openDialog();
        // Stored records for the current user come first in the merged list, and entries from the
        // intent are appended after them.
        dbList = QLinkApp.getApplication().
                getUpgradeDBManager().
                getMPSManager().
                getMpsRecord(QLinkApp.getApplication().
                        getDbManager().getCurrentUser());
        Intent intent = getIntent();
        if (intent != null){
           Bundle bundle = intent.getBundleExtra("mydata");
            if (bundle != null){
                dataList = bundle.getParcelableArrayList("uploadList");
                for (MaterialBean materialBean:dataList){
                    Log.i("0609","添加素材到数据库bean:"+ materialBean.toString());
                    int type = materialBean.getFileType();
                    // Type 6 entries get the current time as a yyyy-MM-dd HH:mm:ss string before
                    // being inserted. Other types keep the time they arrived with.
                    if (type == 6){
                        long time = System.currentTimeMillis();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String dateString = formatter.format(time);
                        materialBean.setTime(dateString);
                    }
                    // Each incoming entry is written to the database before merging, so it appears
                    // among the stored records the next time this page loads.
                    QLinkApp.getApplication().getUpgradeDBManager().getMPSManager().insertMpsRecord(materialBean);
                }
                Log.i("0609", "bundle is not null and uploading length is:" + dataList.size());
                dataType = bundle.getInt("dataType");
                mUploadingAdapter.setDataType(dataType);
                // From here on, dataList and dbList name one list holding the stored records
                // followed by the new ones.
                dbList.addAll(dataList);
                dataList = dbList;
                Log.i("0609", "合并数据 dbList length is:" + dbList.size());
                Log.i("0609", "合并数据 dataList length is:" + dataList.size());

                mUploadingAdapter.setList(dataList);
                mUploadingAdapter.notifyDataSetChanged();
                if (dataList.size()>0){
                    // Stores how many entries handUpload() will start. handUpload() stops the
                    // timer when count reaches this value.
                    int pending = 0;
                    for (MaterialBean bean : dataList){
                        // This is the same test handUpload uses to start a file: not uploaded, has
                        // a path, nothing sent yet. Stored records count as well. For example, one
                        // unsent stored record plus two new files gives a pending total of 3.
                        if (!bean.isUploaded() && !TextUtils.isEmpty(bean.getFilePath()) && bean.getUploadedSize() == 0){
                            pending++;
                        }
                    }
                    QLinkApp.getApplication().getLocalStorage().saveInteger("uploadMaterialSize",pending);
                    // Starts the first eligible file at once rather than waiting for the first
                    // timer tick.
                    handUpload();
                }
            }else {
                Log.i("0609", "bundle is null.");
                dataList = dbList;
                mUploadingAdapter.setList(dataList);
                mUploadingAdapter.notifyDataSetChanged();
            }
        }
       if (mUploadingAdapter.getCount() > 0){
           mRightImbt.setVisibility(View.VISIBLE);
       }

        // The timer and the dialog-closing message are set up whether or not any data was loaded.
        timer.schedule(task,1000,1000);
        handler.sendEmptyMessageDelayed(21, 2000);
    }
    /**
     * Starts at most one upload per call. It scans dataList in order and gives the first unsent
     * entry that has a path to uploadFile, but only while threadFinish is true. A not-uploaded
     * entry that has no path or has bytes sent triggers a check: if count equals the stored
     * pending total, the timer is cancelled and both are reset to 0. For example, with a total of
     * 2, one tick starts A (count 1); after A reports uploaded, a later tick starts B (count 2); a
     * tick that meets B in progress finds 2 == 2 and stops polling.
     */
    private void handUpload(){
        if (AndroidUtil.checkNet()){
            for (int i = 0; i < dataList.size(); i++){
                MaterialBean materialBean = dataList.get(i);
                boolean uploaded = materialBean.isUploaded();
               if ( !uploaded){
                   String path = materialBean.getFilePath();
                   if (TextUtils.isEmpty(path) || materialBean.isUploaded() ||
                           materialBean.getUploadedSize() != 0){
                       int needUploadFileSize = QLinkApp.getApplication().getLocalStorage().getInteger("uploadMaterialSize", -1);
                       if (count == needUploadFileSize){
                           timer.cancel();
                           count = 0;
                           QLinkApp.getApplication().getLocalStorage().saveInteger("uploadMaterialSize", 0);
                           Log.i("0609", " all file upload success,and size is:" + count);
                       }
                   }else {
                       Log.i("0609","uploading:" + materialBean.toString());
                       if (threadFinish){
                           Log.i("0609","begin upload......");
                           uploadFile(materialBean,path,QLinkApp.getApplication().getLocalStorage().getString("token"));
                           // count rises as soon as the thread is launched. A failed post lowers
                           // it again in the FINISH_REUSLT case.
                           count++;
                           // Returning here limits each tick to one new upload, even if later
                           // entries are also eligible.
                           return;
                       }
                   }
               }
            }
        }else {
            showBottomToast(getString(R.string.network_error));
        }
    }
    /**
     * Number of uploads started and not undone by a failure. handUpload compares it with the
     * stored uploadMaterialSize.
     */
    int count = 0;
    // 在后台线程上传；返回值是初始值，服务器响应码通过 handler 发送
    private int uploadFile(MaterialBean materialBean, String filePath, String token){
        // A one-element array lets the lambda store the response code, which starts at 1.
        final int[] responseCode = {1};
        Thread upload = new Thread(() -> {
            Log.i("66666","111111");
            threadFinish = false;
            Map<String, String> params = new HashMap<>();
            params.put("access_token", token);
            params.put("qlink_id", "" + QLinkApp.getApplication().getLocalStorage().getAccountUid());
            // The type parameter comes from the stored integer under the key sucaiType, not from
            // the bean.
            params.put("type", "" + QLinkApp.getApplication().getLocalStorage().getInteger("sucaiType"));
            Map<String, File> map = new HashMap<>();
            File file = new File(filePath);
            // A missing file is still added to the request. exists() only controls the size log.
            if (file.exists()) {
                Log.i("0606", "fileSize:" + file.length());
            }
            map.put("file", file);
            try {
                Log.i("3333","2222materialBean:" + materialBean.toString());

                // The activity is passed as the final argument, its UploadCallback. The code
                // returned by the post is forwarded as message 16.
                responseCode[0] = MPSUtils.post(materialBean,QLinkApp.getApplication().getMPSServerIP() + "/api/v1/qlink/feature/file/upload", params, map,this);
                Log.i("info", "响应码:" + responseCode[0]);
                Message msg = new Message();
                msg.what = 16;
                msg.arg1 = responseCode[0];
                // Drops any earlier response code still queued, so only the latest one produces a
                // toast.
                handler.removeMessages(16);
                handler.sendMessage(msg);
            } catch (Exception e) {
                // Any exception in the try block is reported as FINISH_REUSLT with the bean, so
                // handler() can make the entry eligible for a retry.
                Message failMsg = new Message();
                failMsg.what = FINISH_REUSLT;
                failMsg.obj = materialBean;
                handler.sendMessage(failMsg);
                e.printStackTrace();
            }
            // Reached after success and failure alike, which lets handUpload start the next file
            // on a later tick.
            threadFinish = true;
            Log.i("66666", "2222---》" + responseCode[0]);
        });
        upload.start();
        return responseCode[0];
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case UPLOADING:
                MaterialBean materialBean = (MaterialBean) msg.obj;
                Log.i("upload", "materialBean:" + materialBean.toString());
                int errorCode = msg.arg2;
                if (materialBean!= null){
                    // arg1 is the doubled and capped percentage from uploading(). The record is
                    // saved under the login uid.
                    materialBean.setProgress(msg.arg1);
                    QLinkApp.getApplication().getUpgradeDBManager().getMPSManager()
                            .updateMpsRecord(materialBean, QLinkApp.getApplication().getLocalStorage().getLoginUid());
                }
                // 更新正在上传
                for (int j = 0; j<mUploadingAdapter.getCount(); j++){
                    // dataList is the adapter's list, so index j refers to the same entry in both.
                    // A matching fileId is replaced in place by the bean from the message.
                    if (mUploadingAdapter.getItem(j).getFileId() == materialBean.getFileId()){
                        dataList.remove(j);
                        dataList.add(j,materialBean);
                    }
                }
                if (mUploadingAdapter != null){
                    mUploadingAdapter.setList(dataList);
                    mUploadingAdapter.setProgress(msg.arg1);
                    mUploadingAdapter.notifyDataSetChanged();
                }
                // Result codes 300, 402 and 500 from the progress callback each show a toast.
                // Other codes show nothing.
                switch (errorCode) {
                    case 300:
                        showBottomToast(QLinkApp.getApplication().getString(R.string.mps_get_token_out_of_data));
                        break;
                    case 402:
                        showBottomToast(QLinkApp.getApplication().getString(R.string.mps_upload_file_type_error));
                        break;
                    case 500:
                        showBottomToast(QLinkApp.getApplication().getString(R.string.mps_get_token_mps_server_error));
                        break;
                    default:
                        break;
                }
                break;
            case UPLOAD_POLL:
                handUpload();
                break;
            case FINISH_REUSLT:
                MaterialBean failedBean = (MaterialBean) msg.obj;
                // Resetting uploadedSize to 0 makes the entry eligible again in handUpload.
                // count-- undoes the increment made when it started, so a retry does not push
                // count past the pending total. An entry already marked uploaded is left as it is.
                if (failedBean != null && !failedBean.isUploaded()){
                    failedBean.setUploadedSize(0);
                    count--;
                }
                // Shown for every failure message, whether or not a bean was attached.
                showBottomToast(getString(R.string.network_error));
                break;
            case 16:
                // Same toasts as for the progress result codes, here applied to the code returned
                // by the post.
                int res = msg.arg1;
                switch (res) {
                    case 300:
                        showBottomToast(QLinkApp.getApplication().getString(R.string.mps_get_token_out_of_data));
                        break;
                    case 402:
                        showBottomToast(QLinkApp.getApplication().getString(R.string.mps_upload_file_type_error));
                        break;
                    case 500:
                        showBottomToast(QLinkApp.getApplication().getString(R.string.mps_get_token_mps_server_error));
                        break;
                    default:
                        break;
                }
            break;
            case 21:
                closeDialog();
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

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

    }
    @Override
    public void onDestroy() {
        // Stops the timer's thread and removes queued UPLOAD_POLL messages, so no tick already
        // sent reaches handUpload after the page closes.
        timer.cancel();
        handler.removeMessages(UPLOAD_POLL);
        super.onDestroy();
        // Views are unbound after the base class has finished its own teardown.
        ButterKnife.unbind(this);
    }
    @Override
    @OnClick({R.id.left_imbt, R.id.right_imbt})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_imbt:
                // Reuses the launching intent, extras included, to go back to the screen named in
                // its from extra. If from matches none of the names, the intent is started without
                // changing its class.
                Intent intent = getIntent();
                if (intent != null){
                    String from = intent.getStringExtra("from");
                    if (from.equals("MpsMainActivity")){
                        intent.setClass(this, MpsMainActivity.class);
                    }else if (from.equals("UploadMaterialActivity")){
                        intent.setClass(this, UploadMaterialActivity.class);
                    }else if (from.equals("MpsMaterialActivity")){
                        intent.setClass(this, MpsMaterialActivity.class);
                    }else if (from.equals("MPSPushActivity")){
                        intent.setClass(this, MPSPushActivity.class);
                    }else if (from.equals("MPSChooseDeviceActivity")) {
                        intent.setClass(this, MPSChooseDeviceActivity.class);
                    }else if (from.equals("MPSPushRecordActivity")){
                        intent.setClass(this, MPSPushRecordActivity.class);
                    }else if (from.equals("MpsDeviceDetailActivity")){
                        intent.setClass(this, MpsDeviceDetailActivity.class);
                    }else if(from.equals("PushRecordDetailActivity")){
                        intent.setClass(this, PushRecordDetailActivity.class);
                    }else if(from.equals("UploadMaterialActivity")){
                        intent.setClass(this, UploadMaterialActivity.class);
                    }
                }
                startActivity(intent);
                // This page is finished after starting the chosen screen.
                finish();
                break;
            case R.id.right_imbt:
                String[] menu = new String[]{getString(R.string.OK)};
                // A single-button confirmation dialog. Only confirm changes anything, and cancel
                // does nothing.
                CustomDialogUtil.showAlertView(this, 0, null,
                        getString(R.string.mps_clean_upload_record),
                        getString(R.string.Cancel), menu,
                        new CustomDialogUtil.OnAlertViewClickListener() {
                            @Override
                            public void confirm(String result) {
                                // 清空上传记录
                                QLinkApp.getApplication().getUpgradeDBManager()
                                        .getMPSManager()
                                        .deleteMpsRecord(dataList);
                                // Clearing dataList also empties dbList, since both names refer to
                                // one list.
                                dataList.clear();
                                mUploadingAdapter.setList(dataList);
                                mUploadingAdapter.notifyDataSetChanged();
                                mRightImbt.setVisibility(View.GONE);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                break;
        }
    }

    @Override
    public void uploading(MaterialBean materialBean, long fileId, long currSize, long total, int resultCode, boolean uploaded) {
        threadFinish = uploaded;
        if (materialBean!= null){
                if (materialBean.getFileId() == fileId){
                materialBean.setUploaded(uploaded);
                materialBean.setUploadedSize(currSize);
                    if (materialBean.getFileType() == 2){
                        // Type 2 progress is throttled to one message per second, except the final
                        // one. Type 6 below sends every callback.
                        if (uploaded || System.currentTimeMillis() - currTime >= 1000){
                            currTime = System.currentTimeMillis();
                            Log.i("upload", "fileId:" + fileId + ",currSize:" + currSize + ",total:" + total + ",resultCode:" + resultCode + ",isUploading:" + uploaded);

                            Message msg = new Message();
                            double p = ((double)currSize / total) * 100;
                            int pro = (int) Math.ceil(p);
                            // The percentage is rounded up, doubled and capped at 100. For
                            // example, 30 of 100 bytes gives 30, sent as 60, while 60 of 100 gives
                            // 120, sent as 100.
                            msg.arg1 = pro * 2 > 100 ? 100 : pro * 2;
                            msg.arg2 = resultCode;
                            msg.obj = materialBean;
                            Log.i("msg.arg1", pro + "");
                            msg.what = UPLOADING;
                            handler.sendMessage(msg);
                        }
                    }else if (materialBean.getFileType() == 6){
                        Message msg = new Message();
                        double p = ((double)currSize / total) * 100;
                        int pro = (int) Math.ceil(p);
                        msg.arg1 = pro * 2 > 100 ? 100 : pro * 2;
                        msg.arg2 = resultCode;
                        msg.obj = materialBean;
                        Log.i("msg.arg1", pro + "");
                        msg.what = UPLOADING;
                        handler.sendMessage(msg);
                    }
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

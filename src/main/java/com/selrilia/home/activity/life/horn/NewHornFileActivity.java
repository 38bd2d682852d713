/*
 * Lets the user pick a folder and a mode for a new horn, then saves that binding through the
 * robot. Tapping the file name clears the cached list and requests page 1 of folders at 5 per
 * page. Replies reach onSuccess, are matched against messageId and reposted to handler, then
 * parsed into fileListData and shown in a popup that loads further pages on scroll. Tapping the
 * mode label fills a second popup from constant tables and stores the chosen mode id in local
 * storage. Save reads that stored id, fills mParams and sends the bind command, and a success
 * reply opens SmallHornActivity and closes this screen.
 */
package com.selrilia.home.activity.life.horn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.horn.adapter.FileListAdapter;
import com.selrilia.home.activity.life.horn.adapter.ModelAdapter;
import com.selrilia.home.activity.life.horn.bean.File;
import com.selrilia.home.activity.life.horn.bean.ModelInfo;
import com.selrilia.home.activity.life.horn.view.SelectFilePopupWindow;
import com.selrilia.home.activity.life.horn.view.SelectModelPopupWindow;
import com.selrilia.home.common.CommonConstant;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.SettingParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for clicks, row taps, touches and list scrolling, so both popups
 * route their events back into this class.
 */
public class NewHornFileActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
                                                                View.OnTouchListener, AbsListView.OnScrollListener{

    private TextView fileName;
    private TextView choseModel;
    private Button btnSave;
    /**
     * Mode uid last picked in the mode popup; it is also written to local storage under
     * currentModelId, which is where save reads it from.
     */
    private int currentModelId = 0;
    /**
     * Index of the last row on screen, set by onScroll and compared with the footer position in
     * onScrollStateChanged.
     */
    private int visibleLastIndex = 0;

    /**
     * Stays -1 until the first folder-list reply, then holds total_count and feeds TOTAL_PAGE.
     */
    private int TOTAL_FILE_COUNT = -1;// 文件总数量
    private int CURRENT_LOAD_LENGTH = -1;// 当前下载文件数量
    /**
     * Page count at 5 rows per page; it is 0 before any reply, so scrolling requests no further
     * page until one arrives.
     */
    private int TOTAL_PAGE = 0;

    private  String hornName;
    private  String hornFileName;
    private  String hornFilePath;
    /**
     * Name, path and type start from the intent extras; path and type are replaced when a folder
     * row is picked and go out as content and type in the bind request.
     */
    private  int hornFileType;

    private FileListAdapter mFileListAdapter;
    SelectFilePopupWindow mSelectFilePopupWindow;
    SelectModelPopupWindow mSelectModePopupWindow;
    List<ModelInfo> modelData;

    /**
     * Shared request body for both commands: it is cleared and refilled just before sendCmd, and
     * handTask reads it when the task runs, so it must be filled first.
     */
    Map<String, Object> mParams = new HashMap<String, Object>();
    /**
     * 1-based page to request next; reset to 1 on each new folder pick.
     */
    private int currPage = 1;
    /**
     * Set by tapping the file name; a page-1 reply opens the folder popup only while this is true.
     */
    private boolean isClick = false;
    private List<File> fileListData = new ArrayList<File>();
    private int visibleItemCount;
    private View loadMoreView;
    /**
     * Raw rows of the latest reply, each a map holding id, name, path and type as strings.
     */
    private List<Map<String,String>> list;

    /**
     * Sequence number of the most recently sent command; onSuccess and onError ignore replies
     * carrying any other seq.
     */
    private int messageId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_horn_file);
        // initView must run first, because initData writes into fileName, which initView looks up.
        initView();
        initData();
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            // 26 is the code onSuccess forwards; the actual reply kind is read from
            // SettingParams.getType().
            case 26:
                SettingParams settingParams = (SettingParams) msg.obj;
                switch (settingParams.getType()) {
                    case 1050656:// 新建喇叭绑定文件夹返回
                        SettingParams result = (SettingParams) msg.obj;
                        if (result != null) {
                            String params = result.getParams();
                            JSONObject object;
                            try {
                                object = new JSONObject(params);
                                // A missing result reads as 0 and goes to showError; only 1 counts
                                // as a successful bind.
                                int ret = object.optInt("result", 0);
                                if (ret == 1) {
                                    AndroidUtil.StartActivity(NewHornFileActivity.this, SmallHornActivity.class);
                                    showBottomToast(getString(R.string.add_horn_success));
                                    NewHornFileActivity.this.finish();
                                } else {
                                    showError(ret);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case 1050664:// 新建喇叭选择文件夹下载
                        // Hiding the footer first re-enables paging in onScrollStateChanged,
                        // whatever the reply turns out to hold.
                        loadMoreView.setVisibility(View.GONE);
                        SettingParams result1 = (SettingParams) msg.obj;
                        if (result1 != null) {
                            String params = result1.getParams();
                            JSONObject object;
                            try {
                                object = new JSONObject(params);
                                // A missing result reads as -1 and is passed to mError.
                                int ret = object.optInt("result", -1);
                                if (ret == 1) {
                                    list = AndroidUtil.getJSONObject(object.toString(),"list","fromCreateNewHornFile");
                                    TOTAL_FILE_COUNT = object.optInt("total_count", 0);
                                    CURRENT_LOAD_LENGTH = list.size();
                                    // Rounds up: total_count 12 gives 12 / 5 = 2 plus 1 for the
                                    // remainder, so 3 pages, while 10 gives exactly 2.
                                    TOTAL_PAGE = (TOTAL_FILE_COUNT % 5 == 0 ? TOTAL_FILE_COUNT / 5 : (TOTAL_FILE_COUNT / 5) + 1);
                                    if (list != null && list.size() > 0) {
                                        onGetFileList();
                                    } else {
                                        showBottomToast(getString(R.string.get_filelist_error));
                                    }
                                } else {
                                    mError.onShowError(this,ret);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {
        switch (task.getCmd()) {

            case 1050656:// 新建喇叭绑定文件夹返回
            case 1050664:// 新建喇叭选择文件夹下载
                // A fresh sequence per send lets the reply callbacks drop answers to older
                // requests.
                messageId = AndroidUtil.getSEQ();
                // Targets the robot id kept in local storage, 0 if none, and sends whatever
                // mParams holds at this moment; a nonzero return is shown as an error.
                int ret = AndroidUtil.sendCmd(task, QLinkApp.getApplication().getLocalStorage().getInteger("robot_uid",0),messageId, mParams);
                if (ret != 0) {
                    showError(ret);
                }
                break;
        }
    }

    private void initView(){
        AndroidUtil.setWindowTitle(this,getIntent().getStringExtra("horn_name"));
        AndroidUtil.setImageViewSource(this,R.id.left_imbt,R.drawable.actionbar_back);

        ImageButton leftButton = (ImageButton) $(R.id.left_imbt);
        if (leftButton != null) {
            leftButton.setOnClickListener(this);
        }

        fileName = (TextView)$(R.id.tv_file_name);
        if (fileName != null) {
            fileName.setOnClickListener(this);
            fileName.setOnTouchListener(this);
        }

        choseModel = (TextView)$(R.id.tv_chose_model);
        if (choseModel != null) {
            choseModel.setOnClickListener(this);
            choseModel.setOnTouchListener(this);
        }

        btnSave = (Button)$(R.id.btn_save_file_horn);
        if (btnSave != null) {
            btnSave.setOnClickListener(this);
        }
        // The footer row is inflated once and handed to the file popup; its visibility doubles as
        // the flag for a page request in flight.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more_1, null);
        loadMoreView.setVisibility(View.GONE);
    }

    private void initData(){
        Intent intent = getIntent();
        if (intent != null) {
            hornName = intent.getStringExtra("horn_name");
            hornFileName = intent.getStringExtra("chose_file_name");
            hornFilePath = intent.getStringExtra("horn_path");
            hornFileType = intent.getIntExtra("horn_type", -1);
        }
        fileName.setText(hornFileName);
    }

    /**
     * Builds a fresh adapter and popup over the already-filled fileListData, anchors it at the
     * bottom of ll_all and dims the window to half alpha; onTouch restores the alpha once the
     * popup is gone.
     */
    private void initFileDialog() {
        mFileListAdapter = new FileListAdapter(this);
        mSelectFilePopupWindow = new SelectFilePopupWindow(this, this, this, mFileListAdapter, fileListData, loadMoreView);
        mSelectFilePopupWindow.showAtLocation($(R.id.ll_all), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        $(R.id.ll_all).setOnTouchListener(this);
        AndroidUtil.backgroundAlpha(this, 0.5f);
    }

    /**
     * Appends the new page; page 1 opens the popup when started by a tap, while later pages only
     * refresh the adapter already on screen.
     */
    private void onGetFileList() {
        getFileListData();
        if (this.currPage == 1) {
            if (isClick){
                initFileDialog();
            }
        } else {
            if (mFileListAdapter != null) {
                mFileListAdapter.notifyDataSetChanged();
            }
        }
    }

    // 获取文件列表
    public void getFileListData(){
        File file;
        // Appends rather than replaces, since the list is cleared only when the file name is
        // tapped; a missing or non-numeric id or type makes parseInt throw.
        for (int i = 0; i < CURRENT_LOAD_LENGTH; i++) {
            file = new File();
            file.setUid((Integer.parseInt(list.get(i).get("id"))));
            file.setName(list.get(i).get("name"));
            file.setPath(list.get(i).get("path"));
            file.setType(Integer.parseInt(list.get(i).get("type")));
            fileListData.add(file);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.left_imbt:
                this.finish();
                break;

            case R.id.tv_file_name://选择文件夹
                isClick = true;
                boolean networkStatus = AndroidUtil.checkNet();
                if (networkStatus) {
                    if (fileListData != null) {
                        // Reset so the next reply counts as page 1 and builds a new popup and
                        // adapter.
                        fileListData.clear();
                        currPage = 1;
                        mFileListAdapter = null;
                    }
                    choseFileFromRobot();
                } else {
                    showBottomToast(getString(R.string.no_network));
                    return;
                }
                break;

            case R.id.tv_chose_model://选择模式
                onGetModel();
                break;

            case R.id.btn_save_file_horn://保存
                boolean network = AndroidUtil.checkNet();
                String modelName = choseModel.getText().toString().trim();
                if (!network) {
                    AndroidUtil.onShowLoginToast(this, getString(R.string.no_network));
                } else {
                    // The mode label gains the model_already_chosed prefix only after a mode row
                    // is picked, so this check requires a chosen mode.
                    if (modelName.contains(getString(R.string.model_already_chosed))) {
                        openDialog();
                        mParams.clear();
                        mParams.put("name", hornName);
                        mParams.put("content", hornFilePath);
                        mParams.put("type", hornFileType);
                        // Reads the id that onItemClick stored, defaulting to 0 when none was
                        // stored.
                        mParams.put("mode", QLinkApp.getApplication().getLocalStorage().getInteger("currentModelId",0));
                        mParams.put("remark",1);
                        sendCmd(1050656);
                    } else {
                        AndroidUtil.onShowLoginToast(this, getString(R.string.need_chose_model));
                    }
                }
                break;
        }
    }

    /**
     * Queues a task; handTask later switches on this same command code to send it.
     */
    private void sendCmd(int cmd){

        TaskParams taskParams=new TaskParams();
        taskParams.setCmd(cmd);
        addTask(taskParams);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // File rows are told apart by view id 0 and mode rows by R.id.model_id.
        if (view.getId() == 0) {
            if (mSelectFilePopupWindow != null) {
                AndroidUtil.backgroundAlpha(NewHornFileActivity.this, 1f);
                mSelectFilePopupWindow.dismiss();
            }
            if (fileListData != null || fileListData.size() > 0) {
                hornFilePath = fileListData.get(position).getPath();
                hornFileType = fileListData.get(position).getType();
                fileName.setText(fileListData.get(position).getName());
                isClick = false;
            }
        }

        if (view.getId() == R.id.model_id) {
            if (mSelectModePopupWindow != null) {
                AndroidUtil.backgroundAlpha(NewHornFileActivity.this, 1f);
                mSelectModePopupWindow.dismiss();
            }
            if (modelData != null && modelData.size() > 0) {
                currentModelId = modelData.get(position).getUid();
                String name = modelData.get(position).getName();
                choseModel.setText(getString(R.string.model_already_chosed) + name);
                // Saved so the save handler, which reads local storage rather than currentModelId,
                // picks up this mode.
                QLinkApp.getApplication().getLocalStorage().saveInteger("currentModelId",currentModelId);
            }
        }
    }

    //选择模式操作
    private void onGetModel() {
        getModelData();
        // A new popup and adapter are built on every tap, over a freshly rebuilt modelData list.
        mSelectModePopupWindow = new SelectModelPopupWindow(this, this, new ModelAdapter(this), modelData);
        mSelectModePopupWindow.showAtLocation($(R.id.ll_all), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        $(R.id.ll_all).setOnTouchListener(this);
        AndroidUtil.backgroundAlpha(this, 0.5f);
    }

    public void getModelData(){
        modelData = new ArrayList<ModelInfo>();
        // MODEL_ID and MODEL_CONTENT are parallel arrays; the loop runs over MODEL_CONTENT's
        // length, so MODEL_ID needs at least that many entries.
        for (int i = 0; i < CommonConstant.Horn.MODEL_CONTENT.length; i++) {
            ModelInfo model = new ModelInfo();
            model.setUid(CommonConstant.Horn.MODEL_ID[i]);
            model.setName(getString(CommonConstant.Horn.MODEL_CONTENT[i]));
            modelData.add(model);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch after a popup has closed puts the window alpha back to 1; returning false lets
        // the click listeners still fire.
        if (mSelectModePopupWindow != null && !mSelectModePopupWindow.isShowing()) {
            AndroidUtil.backgroundAlpha(this, 1f);
        }

        if (mSelectFilePopupWindow != null && !mSelectFilePopupWindow.isShowing()) {
            AndroidUtil.backgroundAlpha(this, 1f);
        }
        return false;
    }

    // 选择文件列表
    private void choseFileFromRobot(){
        if (currPage == 1) {
            // The progress dialog only covers the first page, since later pages show the footer
            // row instead.
            openDialog();
        }
        mParams.clear();
        // This page size must match the divisor of 5 used for TOTAL_PAGE in handler.
        mParams.put("page", currPage);
        mParams.put("page_size", 5);
        sendCmd(1050664);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount() counts only file rows, so adding 1 gives the footer's index: with 5 rows
        // loaded the footer sits at 5, and a load starts once row 5 is last on screen when
        // scrolling stops.
        int itemsLastIndex = mFileListAdapter.getCount() - 1;
        int lastIndex = itemsLastIndex + 1;//加上底部的loadMoreView项
        if (scrollState == SCROLL_STATE_IDLE && (visibleLastIndex == lastIndex)) {
            // A visible footer means a page is still pending, so no second request goes out.
            if (currPage < TOTAL_PAGE && loadMoreView.getVisibility() == View.GONE) {
                currPage++;
                loadMore(view);
            } else if (currPage == TOTAL_PAGE) {
                showBottomToast(getString(R.string.file_list_download_over));
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // For example, firstVisibleItem 2 with 4 visible rows gives 2 + 4 - 1 = 5.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    public void loadMore(View view) {
        loadMoreView.setVisibility(View.VISIBLE);
        // The request is sent after 1500 ms. The footer stays visible until the reply or an error
        // arrives. New rows show up through onGetFileList.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                choseFileFromRobot();
                if (mFileListAdapter != null) {
                    mFileListAdapter.notifyDataSetChanged();
                }
            }
        }, 1500);
    }

    @Override
    public void onSuccess(int cmd, Object obj,long seq) {
        // Only the reply to the latest command is handled; closeDialog ends the wait that
        // openDialog started.
        if(messageId == seq){
            closeDialog();
            switch (cmd) {

                case 26:
                    Message msg = handler.obtainMessage();
                    msg.what = cmd;
                    msg.obj = obj;
                    // Removing any queued 26 before the 100 ms delayed send leaves only the newest
                    // reply pending for handler.
                    handler.removeMessages(cmd);
                    handler.sendMessageDelayed(msg, 100);

                    break;
            }
        }
    }


    @Override
    public void onError(int cmd, int error_code,long seq) {
        if(messageId == seq) {
            closeDialog();
            // Hiding the footer lets the next scroll to the bottom request a page again.
            loadMoreView.setVisibility(View.GONE);
            switch (cmd) {

                default:
                    showError(error_code);
                    break;
            }
        }
    }
}

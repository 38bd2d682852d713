/*
 * Edits one stored horn task. On open it requests the task's detail using the "id" intent extra
 * and shows the task's file name and mode. Tapping the file field loads a remote file list five
 * entries at a time into a bottom popup, and scrolling to the popup's footer loads the next page;
 * tapping the mode field opens a popup built from the CommonConstant.Horn tables. Save first sends
 * a playing-state query, and the save command goes out only when the reply does not show this task
 * in state 1 or 2. Every request body lives in the shared mParams map; handTask stamps each send
 * with a fresh sequence in messageId, and onSuccess forwards only matching replies to handler as
 * what 26.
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
import com.selrilia.home.utils.ErrorMessage;
import com.selrilia.net.SettingParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HornFileDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnTouchListener {
    SelectFilePopupWindow mSelectFilePopupWindow;
    SelectModelPopupWindow mSelectModePopupWindow;

    /**
     * Shared request body, cleared and refilled before each sendCmd. The queued task carries only
     * the command, so handTask sends whatever mParams holds when it runs.
     */
    Map<String, Object> mParams = new HashMap<String, Object>();
    private ErrorMessage mError = new ErrorMessage();
    /**
     * MODE, ID and TYPE stay -1 until the detail reply or a popup selection fills them, and all
     * three go into the save request.
     */
    private int MODE = -1;
    private int ID = -1;
    private int TYPE = -1;

    /**
     * Set from the "id" extra in initData; the playing-state reply's id is compared against it.
     */
    private int hornId = 0;

    private TextView mFile, mMode;
    private Button mSave;
    /**
     * Adapter of the file popup, created when page 1 arrives and notified when later pages are
     * appended.
     */
    private FileListAdapter modelAdapter;
    private View loadMoreView;
    /**
     * Accumulates File entries across pages; cleared when the file field is tapped again so the
     * list restarts at page 1.
     */
    private List<File> fileListData = new ArrayList<File>();
    List<ModelInfo> modelData;
    /**
     * Raw rows of the most recent list reply, as string maps read by getFileListData.
     */
    private List<Map<String, String>> list;
    private int currentModelId = 0;
    /**
     * 1-based number of the file page to request next, sent as "page".
     */
    private int currPage = 1;
    /**
     * Set from the size of the last reply's list, and bounds the copy loop in getFileListData.
     */
    private int CURRENT_LOAD_LENGTH = -1;// 当前加载进来的定时任务的长度
    private int visibleItemCount; // 当前窗口可见项总数
    private int TOTAL_FILE_COUNT = -1; // 所有定时任务文件总数量
    /**
     * Pages of five, rounded up, so 12 files give 12 / 5 + 1 = 3 pages and 10 files give 2.
     */
    private int TOTAL_PAGE = 0; // 定时任务总页数
    /**
     * Written in onScroll and compared against the footer position in onScrollStateChanged.
     */
    private int visibleLastIndex = 0; // 最后的可视项索引
    private String textHornName;
    /**
     * Full path sent as "content" on save; comes from the detail reply or a chosen file.
     */
    private String tempFilePath = "";
    /**
     * Sequence of the last command sent. Replies carrying any other seq are ignored, so only the
     * latest request is tracked.
     */
    private int messageId = 0;
    private int flag = -1;

    SettingParams mSettingParams = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horn_file_detail);

        // The footer starts hidden; it is handed to the file popup, and its GONE state is what
        // lets a scroll start another page load.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more_1, null);
        loadMoreView.setVisibility(View.GONE);

        // Views are bound before initData sends the detail request, because that reply writes into
        // mFile and mMode.
        initView();
        initData();
    }

    @Override
    protected void handler(Message msg) {
        // Only what 26 is handled, which onSuccess posts with the reply object; the reply's type
        // then picks the branch.
        switch (msg.what) {
            case 26:

                SettingParams settingParams = (SettingParams) msg.obj;
                switch (settingParams.getType()) {
                    case 1050664:// 获取定时任务列表
                        SettingParams result = (SettingParams) msg.obj;
                        if (result != null) {
                            String params = result.getParams();
                            JSONObject object;
                            try {
                                object = new JSONObject(params);
                                int ret = object.optInt("result", -1);
                                if (ret == 1) {
                                    // Rows come from the reply's "list" field and are later read
                                    // through the keys id, name, path and type.
                                    list = AndroidUtil.getJSONObject(object.toString(), "list", "fromCreateNewHornFile");

                                    TOTAL_FILE_COUNT = object.optInt("total_count", 0);
                                    CURRENT_LOAD_LENGTH = list.size();
                                    TOTAL_PAGE = TOTAL_FILE_COUNT % 5 == 0 ? TOTAL_FILE_COUNT / 5 : TOTAL_FILE_COUNT / 5 + 1;
                                    // An empty page re-enables the file field so the user can
                                    // retry, and shows a toast.
                                    if (list != null && list.size() > 0) {
                                        onGetFileList();
                                    } else {
                                        mFile.setEnabled(true);
                                        showBottomToast(getString(R.string.get_filelist_error));
                                    }

                                } else {
                                    // A result other than 1 also re-enables the file field, then
                                    // shows the error for that code.
                                    mFile.setEnabled(true);
                                    showError(ret);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1050657:// 新增，修改定时任务
                        SettingParams result1 = (SettingParams) msg.obj;
                        if (result1 != null) {
                            String params = result1.getParams();
                            JSONObject object;
                            try {
                                object = new JSONObject(params);

                                // With no default given, optInt returns 0 for a missing "result",
                                // so only an explicit -1 counts as failure; any other value opens
                                // SmallHornActivity and closes this screen.
                                int ret = object.optInt("result");

                                if (ret == -1) {
                                    int errorCode = object.optInt("error_code");
                                    mError.onShowError(this, errorCode);
                                } else {
                                    AndroidUtil.StartActivity(this, SmallHornActivity.class);
                                    this.finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1050662://定时任务是否正在播放
                        SettingParams result2 = (SettingParams) msg.obj;
                        if (result2 != null) {
                            String params = result2.getParams();
                            JSONObject object;
                            try {
                                object = new JSONObject(params);

                                int ret = object.optInt("result", -1);

                                if (ret == 1) {
                                    int state = object.optInt("state", -1);
                                    int id = object.optInt("id", -1);
                                    // State 1 or 2 for this same task cancels the save with a
                                    // toast and closes the screen. Anything else builds the save
                                    // body from ID, the "hornName" extra, the chosen path, TYPE,
                                    // MODE and remark 1.
                                    if ((state == 2 || state == 1) && id == hornId) {
                                        showBottomToast(getString(R.string.del_horn_fail));
                                        finish();
                                    } else {
                                        mParams.clear();
                                        mParams.put("id", ID);
                                        mParams.put("name", getIntent().getStringExtra("hornName"));
                                        mParams.put("content", tempFilePath);
                                        mParams.put("type", TYPE);
                                        mParams.put("mode", MODE);
                                        mParams.put("remark", 1);
                                        sendCmd(1050657);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1050665://请求定时任务的详细信息
                        SettingParams result3 = (SettingParams) msg.obj;
                        if (result3 != null) {
                            String params = result3.getParams();
                            JSONObject object;
                            try {
                                object = new JSONObject(params);

                                int ret = object.optInt("result", -1);

                                if (ret == 1) {
                                    // getJSONObject throws when "item" is missing, and the catch
                                    // below only prints the trace.
                                    JSONObject jsonObject = object.getJSONObject("item");
                                    int id = jsonObject.optInt("id");
                                    int type = jsonObject.optInt("type");
                                    int mode = jsonObject.optInt("mode");
                                    String content = jsonObject.optString("content");
                                    tempFilePath = content;
                                    // Shows only the last path segment, so "a/b/c.mp3" displays
                                    // "c.mp3", and a path with no slash displays unchanged.
                                    String[] chars = content.split("/");
                                    mFile.setText(chars[chars.length - 1]);
                                    ID = id;
                                    MODE = mode;
                                    TYPE = type;
                                    showModeContent(mode);
                                } else {
                                    showError(ret);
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
            case 1050657://新建修改定时任务
            case 1050662:
            case 1050664:// 获取定时任务列表
            case 1050665://获取当前任务的详细信息
                messageId = AndroidUtil.getSEQ();
                int ret = AndroidUtil.sendCmd(task, QLinkApp.getApplication().getLocalStorage().getInteger("robot_uid", 0), messageId, mParams);
                if (ret != 0) {
                    showError(ret);
                }
                break;
        }

    }

    private void initView() {
        // Missing views are skipped by the null checks, so each listener is attached only when its
        // view exists.
        textHornName = getIntent().getStringExtra("hornName");

        AndroidUtil.setWindowTitle(this, textHornName);

        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        ImageButton leftButton = (ImageButton) $(R.id.left_imbt);
        if (leftButton != null) {
            leftButton.setOnClickListener(this);
        }

        mFile = (TextView) $(R.id.editSms);
        if (mFile != null) {
            mFile.setOnClickListener(this);
        }

        mMode = (TextView) $(R.id.tv_chose_model);
        if (mMode != null) {
            mMode.setOnClickListener(this);
        }

        mSave = (Button) $(R.id.edit_horn);
        if (mSave != null) {
            mSave.setOnClickListener(this);
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Defaults to -1 when the extra is absent; the same value is sent as the detail request's
        // id.
        hornId = getIntent().getIntExtra("id", -1);
        // The progress dialog stays open until onSuccess or onError closes it for the matching
        // reply.
        openDialog();
        mParams.clear();
        mParams.put("id", hornId);
        sendCmd(1050665);
    }

    private void checkIsPlaying() {
        // The playing-state query goes out with an empty body.
        mParams.clear();
        sendCmd(1050662);
    }

    private void sendCmd(int cmd) {
        TaskParams taskParams = new TaskParams();
        taskParams.setCmd(cmd);
        addTask(taskParams);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.editSms:
                // Disabled so repeated taps cannot fire duplicate requests. It is re-enabled once
                // the popup shows, or on an empty, failed or error reply.
                mFile.setEnabled(false);
                if (AndroidUtil.checkNet()) {
                    if (fileListData != null) {
                        fileListData.clear();
                        currPage = 1;
                    }
                    openDialog();
                    choseFileFromRobot();
                } else {
                    mFile.setEnabled(true);
                    showBottomToast(getString(R.string.no_network));
                }
                break;
            case R.id.tv_chose_model:
                mMode.setEnabled(false);
                onGetModel();
                break;
            case R.id.edit_horn:
                flag = 3;
                if (AndroidUtil.checkNet()) {
                    checkIsPlaying();
                } else {
                    showBottomToast(getString(R.string.no_network));
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose view id is 0 are handled as file rows, and rows with id model_id as mode
        // rows. Each kind restores full opacity and closes its popup.
        if (view.getId() == 0) {
            AndroidUtil.backgroundAlpha(this, 1f);
            if (mSelectFilePopupWindow != null) {
                mSelectFilePopupWindow.dismiss();
            }

            // The bounds check skips any position past the loaded files, such as the footer row.
            if (fileListData != null && fileListData.size() > position) {
                String name = fileListData.get(position).getName();
                tempFilePath = fileListData.get(position).getPath();
                TYPE = Integer.valueOf(fileListData.get(position).getType());
                mFile.setText(name);
            }
        }
        if (view.getId() == R.id.model_id) {
            AndroidUtil.backgroundAlpha(this, 1f);
            if (mSelectModePopupWindow != null) {
                mSelectModePopupWindow.dismiss();
            }
            // The chosen entry's uid, taken from MODEL_ID, becomes the MODE sent on save.
            currentModelId = modelData.get(position).getUid();
            String name = modelData.get(position).getName();
            mMode.setText(getString(R.string.model_already_chosed) + name);
            MODE = currentModelId;
        }
    }

    /**
     * 选择文件
     */
    private void choseFileFromRobot() {
        // Only the first page opens the progress dialog; later pages show the footer instead.
        if (currPage == 1) {
            openDialog();
        }
        mParams.clear();
        mParams.put("page", currPage);
        // A page size of 5 matches the divisor used for TOTAL_PAGE.
        mParams.put("page_size", 5);
        sendCmd(1050664);
    }

    /**
     * 获取文件列表
     */
    private void onGetFileList() {
        // The new page is appended first. Page 1 then builds the popup, and later pages only
        // refresh the existing adapter before the dialog closes.
        getFileListData();
        if (currPage == 1) {
            initFileDialog();
        } else {
            if (modelAdapter != null) {
                modelAdapter.notifyDataSetChanged();
            }
        }
        closeDialog();
    }

    /**
     * 初始化文件列表dialog
     */
    private void initFileDialog() {
        // Each page-1 load creates a new adapter and popup. The touch listener on ll_all lets
        // onTouch restore the background, which is dimmed to 0.5 here and reset to 1 on selection
        // or touch.
        modelAdapter = new FileListAdapter(HornFileDetailActivity.this);
        mSelectFilePopupWindow = new SelectFilePopupWindow(HornFileDetailActivity.this, this, this, modelAdapter, fileListData, loadMoreView);

        mSelectFilePopupWindow.showAtLocation($(R.id.ll_all), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        $(R.id.ll_all).setOnTouchListener(this);

        if (mSelectFilePopupWindow.isShowing()) {
            mFile.setEnabled(true);
        }
        hideInfoDialog();
        AndroidUtil.backgroundAlpha(this, 0.5f);
    }

    /**
     * 获取文件列表数据
     */
    public void getFileListData() {
        // Each row's id and type must be numeric strings, or Integer.parseInt throws
        // NumberFormatException.
        for (int i = 0; i < CURRENT_LOAD_LENGTH; i++) {
            File file = new File();
            file.setUid(Integer.parseInt(list.get(i).get("id")));
            file.setName(list.get(i).get("name"));
            file.setPath(list.get(i).get("path"));
            file.setType(Integer.parseInt(list.get(i).get("type")));
            fileListData.add(file);
        }
    }

    /**
     * 获取模式
     */
    private void onGetModel() {
        // The mode popup is rebuilt on every tap from freshly built modelData, and the mode field
        // is re-enabled once the popup is showing.
        getModelData();

        mSelectModePopupWindow = new SelectModelPopupWindow(this, this, new ModelAdapter(this), modelData);

        mSelectModePopupWindow.showAtLocation($(R.id.ll_all), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        $(R.id.ll_all).setOnTouchListener(this);

        if (mSelectModePopupWindow.isShowing()) {
            mMode.setEnabled(true);
        }
    }

    /**
     * 获取模式列表
     */
    public void getModelData() {
        // MODEL_ID and MODEL_CONTENT are read at the same index, so MODEL_ID must be at least as
        // long as MODEL_CONTENT.
        modelData = new ArrayList<>();
        for (int i = 0; i < CommonConstant.Horn.MODEL_CONTENT.length; i++) {
            ModelInfo model = new ModelInfo();
            model.setUid(CommonConstant.Horn.MODEL_ID[i]);
            model.setName(getString(CommonConstant.Horn.MODEL_CONTENT[i]));
            modelData.add(model);
        }
    }

    /**
     * 获取模式
     */
    private void showModeContent(int mode) {
        // Modes 1 to 6 select their own string, and any other value falls back to model_content_1.
        int resId = R.string.model_content_1;
        switch (mode) {
            case 1:
                resId = R.string.model_content_1;
                break;
            case 2:
                resId = R.string.model_content_2;
                break;
            case 3:
                resId = R.string.model_content_3;
                break;
            case 4:
                resId = R.string.model_content_4;
                break;
            case 5:
                resId = R.string.model_content_5;
                break;
            case 6:
                resId = R.string.model_content_6;
                break;
            default:
                break;
        }
        mMode.setText(getString(R.string.model_already_chosed) + getString(resId));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 5 loaded items the rows are indexed 0 to 4 and the footer is at 5, so lastIndex is
        // 5 and a load fires when visibleLastIndex reaches 5.
        int itemsLastIndex = modelAdapter.getCount() - 1; // 数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            // 如果文件列表总页数大于当前页，并且下载文件的视图不可见，则允许加载更多，否则不予加载更多
            if (currPage < TOTAL_PAGE && loadMoreView.getVisibility() == View.GONE) {
                currPage += 1;
                loadMore(view);
            } else if (currPage == TOTAL_PAGE) {
                showBottomToast(getString(R.string.file_list_download_over));
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // First visible row 2 with 4 rows visible gives a last visible index of 5.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A popup that reports it is no longer showing is dismissed here and the background is
        // restored to full opacity. Returning false leaves the touch to normal dispatch.
        if (mSelectModePopupWindow != null && !mSelectModePopupWindow.isShowing()) {
            AndroidUtil.backgroundAlpha(this, 1f);
            mSelectModePopupWindow.dismiss();
        }

        if (mSelectFilePopupWindow != null && !mSelectFilePopupWindow.isShowing()) {
            AndroidUtil.backgroundAlpha(this, 1f);
            mSelectFilePopupWindow.dismiss();
        }
        return false;
    }

    public void loadMore(View view) {
        // The footer shows for 1500 ms, then the next page (currPage was already advanced) is
        // requested and the footer is hidden again. The reply is appended later through
        // onGetFileList.
        loadMoreView.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                choseFileFromRobot();
                if (modelAdapter != null) {
                    modelAdapter.notifyDataSetChanged();
                }
                loadMoreView.setVisibility(View.GONE);
            }
        }, 1500);
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // Pending what-26 messages are removed before the new one is posted with a 100 ms delay,
        // so only the latest matching reply is handled.
        if (messageId == seq) {
            closeDialog();
            switch (cmd) {
                case 26:
                    Message msg = handler.obtainMessage();
                    msg.what = cmd;
                    msg.obj = obj;
                    handler.removeMessages(cmd);
                    handler.sendMessageDelayed(msg, 100);
                    break;
            }
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        // A matching failure closes the dialog and re-enables the file field before showing the
        // error code.
        if (messageId == seq) {
            closeDialog();
            mFile.setEnabled(true);
            showError(error_code);
        }
    }
}

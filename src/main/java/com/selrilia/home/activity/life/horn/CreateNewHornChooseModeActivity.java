/*
 * Lets the user pick how a new horn is made: as plain text, which opens
 * CreateNewHornConetentActivity, or from a file on the robot, shown in a bottom popup list. Robot
 * files are fetched five per page with command 1050664. A click on the file button resets paging
 * and calls choseFileFromRobot, which fills mParams and queues a TaskParams. handTask sends it
 * under a new sequence id, onSuccess passes only the matching reply to handler, and handler parses
 * it, appends rows and shows or refreshes the popup. Scrolling onto the load-more footer requests
 * the next page, and picking a row opens NewHornFileActivity with that file's details.
 */
package com.selrilia.home.activity.life.horn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.horn.adapter.FileListAdapter;
import com.selrilia.home.activity.life.horn.bean.File;
import com.selrilia.home.activity.life.horn.view.SelectFilePopupWindow;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.SettingParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewHornChooseModeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnTouchListener {
    /**
     * Built on the first page's reply in initFileDialog and set to null by onTouch, so every use
     * checks it for null first.
     */
    SelectFilePopupWindow mSelectFilePopupWindow;
    /**
     * Request body reused for each page request; choseFileFromRobot clears it before putting page
     * and page_size so no stale keys are sent.
     */
    Map<String, Object> mParams = new HashMap<String, Object>();
    private FileListAdapter modelAdapter;

    private View loadMoreView;
    /**
     * Raw rows of the latest reply only; getFileListData copies them into fileListData, which
     * grows across pages.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

    // 选择文件后，返回文件id
    private int currentFileId = 0;

    // 文件列表数据
    private List<File> fileListData = new ArrayList<File>();
    // 此处传递回来的喇叭名称 主要用来传递到选在普通文本喇叭页面的标题输入框
    private String hornName = "";

    /**
     * Page requested next, starting at 1; it is reset to 1 on each click of the file button and
     * moved on by onScrollStateChanged.
     */
    private int currPage = 1;// 当前分页
    private int TOTAL_FILE_COUNT = -1;// 总共有多少个文件
    private int CURRENT_LOAD_LENGTH = -1;// 文件列表数据长度
    private int TOTAL_PAGE = 0;// 总页数
    private int visibleLastIndex = 0; // 最后可见的item的索引
    private int visibleItemCount; // 当前窗口可见项总

    /**
     * Sequence id of the last sent request; onSuccess and onError ignore replies whose sequence
     * differs.
     */
    private int messageId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_horn);

        initView();
    }

    @Override
    protected void handler(Message message) {
        switch (message.what) {
        // 26 is the reply type that onSuccess forwards here; the inner switch picks the command
        // the reply belongs to.
        case 26:
            SettingParams result = (SettingParams) message.obj;
            int type = result.getType();
            switch (type) {
            // 查询喇叭文件列表
            case 1050664:
                if (result != null) {
                    String params = result.getParams();
                    Log.i("1025", params);
                    try {
                        JSONObject o = new JSONObject(params);
                        int ret = o.optInt("result", -1);
                        if (ret == 1) {
                            // Converts the reply's "list" array into string maps;
                            // CURRENT_LOAD_LENGTH bounds the copy loop in getFileListData.
                            list = AndroidUtil.getJSONObject(o.toString(), "list", "fromCreateNewHornFile");
                            TOTAL_FILE_COUNT = o.optInt("total_count", 0);
                            CURRENT_LOAD_LENGTH = list.size();

                            // Rounds up to whole pages of five, for example total_count 12 gives
                            // 12 / 5 + 1 = 3 pages and total_count 10 gives 2.
                            TOTAL_PAGE = (TOTAL_FILE_COUNT % 5 == 0) ? (TOTAL_FILE_COUNT / 5)
                                    : ((TOTAL_FILE_COUNT / 5) + 1);

                            // Rows are appended only while the page is in range and the adapter
                            // holds fewer than total_count items; otherwise the user is told the
                            // list is complete.
                            if (currPage <= TOTAL_PAGE) {
                                if (modelAdapter != null && modelAdapter.getCount() < TOTAL_FILE_COUNT) {
                                    onGetFileList();
                                } else {
                                    showBottomToast(getString(R.string.file_list_download_over));
                                }
                            } else {
                                // A request past the last page, for example page 4 of 3, is
                                // clamped back to the last page.
                                currPage = TOTAL_PAGE;
                                showBottomToast(getString(R.string.file_list_download_over));
                            }

                        } else {
                            showError(ret);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {
    }

    @Override
    protected void handTask(TaskParams params) {
        switch (params.getCmd()) {
        // 请求机器人文件列表
        case 1050664:
            messageId = AndroidUtil.getSEQ();
            // The robot id comes from local storage and falls back to the current robot from the
            // database when the stored value is 0.
            int robotUUID = QLinkApp.getApplication().getLocalStorage().getInteger("robot_uid", 0);
            if (robotUUID == 0) {
                robotUUID = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
            }
            // 提交数据
            int ret = AndroidUtil.sendCmd(params, robotUUID, messageId, mParams);
            if (ret != 0) {
                showError(ret);
            }
            break;
        }
    }

    private void initView() {
        Intent intent = getIntent();
        hornName = intent.getStringExtra("horn_name");
        AndroidUtil.setWindowTitle(this, getString(R.string.create_new_horn));

        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        ImageButton leftButton = (ImageButton) findViewById(R.id.left_imbt);

        if (leftButton != null) {
            leftButton.setOnClickListener(this);
        }

        ImageButton textFile = (ImageButton) findViewById(R.id.txt);
        if (textFile != null) {
            textFile.setOnClickListener(this);
        }

        ImageButton notTextFile = (ImageButton) findViewById(R.id.file);

        if (notTextFile != null) {
            notTextFile.setOnClickListener(this);
        }

        // Footer row shown while a further page loads; it is passed to the popup and hidden again
        // after each load.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more_1, null);
        loadMoreView.setVisibility(View.GONE);

        modelAdapter = new FileListAdapter(CreateNewHornChooseModeActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        // 返回键
        case R.id.left_imbt:
            finish();
            break;
        // 普通文本
        case R.id.txt:
            Intent intent = new Intent(CreateNewHornChooseModeActivity.this, CreateNewHornConetentActivity.class);
            intent.putExtra("horn_name", hornName);
            startActivity(intent);
            finish();

            break;
        // 机器人端文件
        case R.id.file:
            boolean networkStatus = AndroidUtil.checkNet();
            if (networkStatus) {
                // Clearing the old rows and restarting at page 1 makes each opening of the picker
                // rebuild the list from scratch.
                if (fileListData != null) {
                    fileListData.clear();
                    currPage = 1;
                }

                choseFileFromRobot();
            } else {
                showBottomToast(getString(R.string.no_network));
            }
            break;
        default:
            break;
        }
    }

    private void choseFileFromRobot() {

        // Only the first page opens the progress dialog; later pages come from scrolling and use
        // the footer row instead.
        if (currPage == 1) {
            openDialog();
        }

        mParams.clear();
        mParams.put("page", currPage);
        mParams.put("page_size", 5);
        sendCmd(1050664);

    }

    // 发送无参数接口的命令
    private void sendCmd(int cmd) {
        TaskParams params = new TaskParams();
        params.setCmd(cmd);
        addTask(params);
    }

    // 加载文件弹框
    private void onGetFileList() {
        // The first page creates and shows the popup; later pages only append rows and notify the
        // adapter.
        getFileListData();
        if (currPage == 1) {
            initFileDialog();
        } else {
            if (modelAdapter != null) {
                modelAdapter.notifyDataSetChanged();
            }
        }

    }

    // 初始化选择文件弹框
    private void initFileDialog() {

        mSelectFilePopupWindow = new SelectFilePopupWindow(CreateNewHornChooseModeActivity.this,
                CreateNewHornChooseModeActivity.this, CreateNewHornChooseModeActivity.this, modelAdapter, fileListData,
                loadMoreView);

        // Shows the popup at the bottom of the root layout and dims the window to 50%; a touch on
        // the root layout then runs onTouch.
        mSelectFilePopupWindow.showAtLocation(findViewById(R.id.ll_all), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
        findViewById(R.id.ll_all).setOnTouchListener(this);
        AndroidUtil.backgroundAlpha(CreateNewHornChooseModeActivity.this, 0.5f);
    }

    public void getFileListData() {
        // Appends without clearing, so the list builds up page by page; a missing or non-numeric
        // "id" or "type" makes Integer.parseInt throw NumberFormatException.
        for (int i = 0; i < CURRENT_LOAD_LENGTH; i++) {
            File file = new File();
            file.setUid(Integer.parseInt(list.get(i).get("id")));
            file.setName(list.get(i).get("name"));
            file.setPath(list.get(i).get("path"));

            file.setType(Integer.parseInt(list.get(i).get("type")));
            fileListData.add(file);
        }
    }

    // 选择喇叭文件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Acts only when the clicked row's view id is 0: it restores full brightness, closes the
        // popup and passes the selected file on.
        if (view.getId() == 0) {
            AndroidUtil.backgroundAlpha(CreateNewHornChooseModeActivity.this, 1.0f);
            if (mSelectFilePopupWindow != null) {
                mSelectFilePopupWindow.dismiss();
            }
            // 添加喇叭
            if (fileListData != null || fileListData.size() > 0) {
                // The horn name and the chosen file's id, path, type and name all go to
                // NewHornFileActivity, and this screen then finishes.
                currentFileId = fileListData.get(position).getUid();

                Intent intent = new Intent(CreateNewHornChooseModeActivity.this, NewHornFileActivity.class);
                intent.putExtra("horn_name", hornName);
                intent.putExtra("horn_path", fileListData.get(position).getPath());
                intent.putExtra("horn_type", fileListData.get(position).getType());
                intent.putExtra("horn_file_id", currentFileId);
                intent.putExtra("chose_file_name", fileListData.get(position).getName());
                startActivity(intent);
                finish();
            }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Index of the last visible row, which can be the footer; for example rows 3 to 5 visible
        // gives 3 + 3 - 1 = 5.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = modelAdapter.getCount() - 1; // 数据集最后一项的索引
        // With the load-more footer after the data rows, the footer's index equals the adapter
        // count; for example 5 rows puts it at index 5.
        int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            // 如果是自动加载,可以在这里放置异步加载数据的代码
            if (currPage <= TOTAL_PAGE) {
                currPage = currPage + 1;
            } else {
                currPage = TOTAL_PAGE;
            }
            loadMoreView.setVisibility(View.VISIBLE);
            loadMore(view);
        }
    }

    public void loadMore(View view) {

        loadMoreView.setVisibility(View.VISIBLE);

        // Waits 1.5 seconds before asking for the next page, then refreshes the adapter and hides
        // the footer again.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 加载更多的文本列表数据
                choseFileFromRobot();
                if (modelAdapter != null) {
                    modelAdapter.notifyDataSetChanged();
                }

                loadMoreView.setVisibility(View.GONE);

            }
        }, 1500);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on the root layout closes the popup and drops the reference; returning false
        // lets the touch continue to other handlers.
        if (mSelectFilePopupWindow != null) {
            if (!mSelectFilePopupWindow.isShowing()) {
                AndroidUtil.backgroundAlpha(CreateNewHornChooseModeActivity.this, 1.0f);
            }
            mSelectFilePopupWindow.dismiss();
            mSelectFilePopupWindow = null;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back with a popup that exists but is no longer showing restores brightness and
            // clears the loaded rows; super still handles the key.
            if (mSelectFilePopupWindow != null) {
                if (!mSelectFilePopupWindow.isShowing()) {

                    AndroidUtil.backgroundAlpha(CreateNewHornChooseModeActivity.this, 1.0f);
                    if (fileListData != null) {
                        fileListData.clear();
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(int messageType, Object obj, long lSeq) {
        // 判断seq
        if (messageId == lSeq) {
            // 请求数据成功回调
            closeDialog();
            Message message = null;

            switch (messageType) {
            case 26:
                message = handler.obtainMessage();
                message.what = messageType;
                message.obj = obj;
                // Removing pending messages of this type before the 100 ms post means only the
                // latest reply reaches handler.
                handler.removeMessages(messageType);
                handler.sendMessageDelayed(message, 100);
                break;

            default:
                break;
            }
        }
    }

    @Override
    public void onError(int messageType, int error, long lSeq) {
        // 判断seq
        if (messageId == lSeq) {
            // 请求数据失败回调
            closeDialog();
            showError(error);
            // Brightness is restored here because the popup may already have dimmed the window.
            AndroidUtil.backgroundAlpha(CreateNewHornChooseModeActivity.this, 1.0f);

        }
    }
}

/*
 * Shows one chat file attachment and downloads it into a per-account folder, reading the file's
 * id, name and size from a JSON object carried as the last path segment of the launching intent's
 * filePath extra. initData parses that JSON and calls downloadFile, which either shows an already
 * complete local copy or queues a task on the application's shared FilePullManager through
 * downloadTask. The manager reports back through the listener methods: FileDownloading drives the
 * progress bar and completion state, and onError schedules a retry prompt through the handler. The
 * file row is enabled only once the full size is present, and clicking it opens the file in
 * another app.
 */
package com.selrilia.home.activity.message;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.MainActivity;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.FilePullManager;
import com.selrilia.home.activity.base.FileTask;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.L;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFileActivity extends BaseActivity implements FilePullManager.FilePullListener {
    @Bind(R.id.iv_filelogo)
    ImageView ivFilelogo;

    @Bind(R.id.tv_filename)
    TextView tvFilename;

    @Bind(R.id.ll_title_area)
    LinearLayout llTitleArea;

    @Bind(R.id.tv_filesize)
    TextView tvFilesize;

    @Bind(R.id.tv_download_status)
    TextView tvDownloadStatus;

    @Bind(R.id.download_progressBar)
    ProgressBar downloadProgressBar;

    @Bind(R.id.ll_file_layout)
    LinearLayout llFileLayout;

    @Bind(R.id.activity_download_chat_file)
    LinearLayout activityDownloadChatFile;

    /**
     * Per-account download folder ending in a separator; set in initData and used as the parent of
     * every local path and as the bound checked by isInDownloadDir.
     */
    String tempFilePath = null;

    private String FILE_ID;
    private String FILE_NAME;
    private String FILE_SIZE;
    private int FRIEND_ID = 0;
    /**
     * Expected byte count from the size field; compared with the local file length and with
     * download progress to decide completion.
     */
    private long mTotalSize;        //文件size
    /**
     * Set once FileDownloading sees current reach mTotalSize; after that, later progress callbacks
     * no longer reset the status text or disable the row.
     */
    private boolean DOWNLOAD_SUCCESS = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_file);
        ButterKnife.bind(this);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        // Registers as the listener of the shared manager so download callbacks reach this screen;
        // cleared again in onDestroy.
        QLinkApp.getApplication().getFilePullManager().setListener(this);
        initData();
    }

    private void initData() {
        tempFilePath = MainActivity.PATH + "/qlink/chat_file/" + QLinkApp.getApplication().getLocalStorage().getAccountUid() + "/";
        Intent intent = getIntent();
        String filePath = intent.getStringExtra("filePath");
        FRIEND_ID = intent.getIntExtra("UID", 0);

        if (!TextUtils.isEmpty(filePath)) {
            try {
                // The name part of the path, not the file contents, is parsed as JSON; getString
                // throws JSONException when name or size is missing, and the catch then leaves the
                // views unfilled and no download started.
                JSONObject jsonObject = new JSONObject(new File(filePath).getName());
                // A missing file_id becomes the string "0" rather than null, so it still passes
                // the emptiness test in downloadFile.
                FILE_ID = jsonObject.optString("file_id", "0");
                FILE_NAME = jsonObject.getString("name");
                FILE_SIZE = jsonObject.getString("size");
                AndroidUtil.setWindowTitle(this, FILE_NAME);

                AndroidUtil.getFileTypeIcon(FILE_NAME);
                tvFilename.setText(FILE_NAME);
                ivFilelogo.setImageResource(AndroidUtil.getFileTypeIcon(FILE_NAME));
                mTotalSize = Long.parseLong(FILE_SIZE);
                QLinkApp.getApplication().getLocalStorage().saveString("FILE_ID", FILE_ID);

                downloadFile();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case 9502730:
                String[] menu = {getString(R.string.OK)};
                // Confirm calls downloadTask directly, queueing a new pull without repeating the
                // local-file check in downloadFile; cancel does nothing.
                CustomDialogUtil.showAlertView(DownloadFileActivity.this, 0, getString(R.string.Hint), getString(R.string.file_retry_download),
                        getString(R.string.Cancel), menu, new CustomDialogUtil.OnAlertViewClickListener() {
                            @Override
                            public void confirm(String str) {
                                downloadTask();
                            }
                            @Override
                            public void cancel() {
                            }
                        });
                break;
        }
    }

    @OnClick({R.id.left_imbt, R.id.ll_file_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.ll_file_layout:
                // Clicks reach here only when the row is enabled, which downloadFile and
                // FileDownloading do only after the full size is present.
                String filePath = tempFilePath + FILE_NAME;
                File file = new File(filePath);
                if (isInDownloadDir(file)) {
                    openFile(file);
                }
                break;
        }
    }

    private boolean isInDownloadDir(File file) {
        try {
            // The trailing separator keeps a sibling folder from matching: with base
            // …/chat_file/12/, the path …/chat_file/123/a.txt is rejected although its text starts
            // with …/chat_file/12. Canonical paths also resolve a name such as ../x before
            // comparing, so it is rejected too. An IOException counts as outside.
            String base = new File(tempFilePath).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void openFile(File file) {
        try {
            Intent intent = new Intent();
            // NEW_TASK lets the viewer start in its own task. The MIME type comes from
            // AndroidUtil.getMIMEType for the file, and a missing handler app ends in the catch
            // with a toast.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String type = AndroidUtil.getMIMEType(file);
            intent.setDataAndType(Uri.fromFile(file), type);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showBottomToast(getString(R.string.send_chat_file_info4));
            e.printStackTrace();
        }
    }

    private void downloadFile() {

        if (!TextUtils.isEmpty(FILE_ID)) {
            String localPath = tempFilePath + FILE_NAME;
            L.i("file", localPath);
            // A name that resolves outside the account folder stops here with a toast, before any
            // download or display.
            if (!isInDownloadDir(new File(localPath))) {
                showBottomToast(getString(R.string.send_chat_file_info6));
                return;
            }
            // An existing file counts as complete only when its length equals the announced size.
            // Otherwise the download is queued again.
            if (!AndroidUtil.fileIsExists(localPath)) {
                downloadTask();
            } else {
                File tempFile = new File(localPath);
                // Needs FILE_SIZE text and an exact byte match; for example, size 2048 with a
                // 1024-byte local file falls to the else and downloads again.
                if (!TextUtils.isEmpty(FILE_SIZE) && mTotalSize == tempFile.length()) {
                    llFileLayout.setEnabled(true);
                    File file = new File(localPath);
                    tvFilesize.setText(AndroidUtil.FormetFileSize(file.length()));
                    downloadProgressBar.setVisibility(View.GONE);
                    tvDownloadStatus.setText(getString(R.string.send_chat_file_info3));
                } else {
                    downloadTask();
                }
            }
        } else {
            showBottomToast(getString(R.string.send_chat_file_info6));
        }
    }

    private void downloadTask() {
        // Disables opening while the pull runs; FileDownloading enables the row again when the
        // reported bytes reach mTotalSize.
        llFileLayout.setEnabled(false);
        FileTask task = new FileTask();
        task.setType(2);
        // FILE_ID must parse as a long here; the task also carries the UID from the intent and is
        // wrapped in TaskParams before being queued on the shared manager.
        task.setFile_id(Long.parseLong(FILE_ID));
        task.setUid(FRIEND_ID);
        TaskParams taskParams = new TaskParams();
        taskParams.setCmd(4099);
        taskParams.setObject(task);
        QLinkApp.getApplication().getFilePullManager().addTask(taskParams);
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {

    }

    @Override
    public void onSuccess(int oper_type, Object result, long seq) {
    }

    @Override
    public void onError(int oper_type, int err_code, long file_id) {

        // Only these two operation types are handled. showError runs for any file id, but the
        // retry prompt is scheduled only for this screen's file.
        if (oper_type == 42 || oper_type == 41) {
            showError(err_code);
            long fid = Long.parseLong(FILE_ID);
            if (fid == file_id) {
                // Removing any pending message first means a burst of errors within 500 ms
                // produces one retry dialog.
                handler.removeMessages(9502730);
                handler.sendEmptyMessageDelayed(9502730, 500);
            }
        }
    }

    @Override
    public void FilePullBack(long file_id, int peer_id, String path, long offset, boolean isDone) {

    }

    @Override
    public void FileDownloading(long file_id, long total, long current, boolean isUploading) {
        // The manager is shared, so callbacks for other files are ignored here.
        if (file_id == Long.parseLong(FILE_ID)) {

            tvFilesize.setText(AndroidUtil.FormetFileSize(current) + "/" + AndroidUtil.FormetFileSize(total));
            if (downloadProgressBar.getVisibility() == View.GONE)
                downloadProgressBar.setVisibility(View.VISIBLE);

            if (!DOWNLOAD_SUCCESS) {
                tvDownloadStatus.setText(getString(R.string.smartlife_download_app_status_1));
                llFileLayout.setEnabled(false);
            }
            // Integer percent; for example, current 512 of total 2048 gives 51200 / 2048 = 25.
            int progress = (int) ((current * 100) / total);
            downloadProgressBar.setProgress(progress);

            // Completion compares against the size from the JSON rather than total. The zero check
            // keeps a callback reporting 0 bytes from counting as done when mTotalSize is also 0.
            if (current == mTotalSize && current != 0 && !DOWNLOAD_SUCCESS) {
                tvDownloadStatus.setText(getString(R.string.send_chat_file_info3));
                DOWNLOAD_SUCCESS = true;
                llFileLayout.setEnabled(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches from the shared manager so its callbacks no longer reach the views of a
        // destroyed activity.
        QLinkApp.getApplication().getFilePullManager().setListener(null);
    }
}

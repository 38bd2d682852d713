/*
 * Shows one picture full screen with zoom, pulls it from the server when only a file id is known,
 * and can copy it into the public folder. onCreate reads the path, message id and friend id from
 * the extras, takes mFileId from a path ending in an underscore and digits when the "send" extra
 * is false, and posts a message that runs onFindLogo after 500 ms. onFindLogo picks a file id,
 * from the stored own user when showing one's own logo with no path, and queues a pull on the file
 * pull manager with a dialog open. Every onResume, and every finished pull of mFileId, posts the
 * message that loads filePath into the view at screen size.
 */
package com.selrilia.home.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.photo.PhotoViewAttacher;
import com.selrilia.home.R;
import com.selrilia.home.activity.MainActivity;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.FilePullManager;
import com.selrilia.home.activity.base.FileTask;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.database.LocalUser;
import com.selrilia.home.utils.AndroidUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

public class PhotoActivity extends BaseActivity implements View.OnClickListener, FilePullManager.FilePullListener {

    /**
     * Created on the first load and reused; later loads only swap the bitmap.
     */
    private PhotoViewAttacher mAttacher;
    @Bind(R.id.imageView)
    ImageView mImageView;
    /**
     * The decoded picture on screen; it is recycled before each reload and in onDestroy.
     */
    private Bitmap bitmap;
    private int friendid = 0;
    /**
     * Id of the file to pull, -1 until parsed from the path or read from the stored user;
     * FilePullBack reloads only for this id.
     */
    private long mFileId = -1;
    private long messageId = -1;
    /**
     * Path of the picture to show and to save; null until given in the extras or set by a finished
     * pull.
     */
    private String filePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        AndroidUtil.setWindowTitle(this, "");
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setImageViewSource(this, R.id.right_imbt, R.drawable.actionbar_save);
        // The back and save listeners are attached only when views with these ids exist in the
        // layout.
        ImageView mLeftImagebutton = (ImageView) this.findViewById(R.id.left_imbt);
        if (mLeftImagebutton != null) {
            mLeftImagebutton.setOnClickListener(this);
        }

        ImageView mRightImagebutton = (ImageView) this.findViewById(R.id.right_imbt);
        if (mRightImagebutton != null) {
            mRightImagebutton.setOnClickListener(this);
        }
        //1、获取传参，文件路径（如果有）、文件Id
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filePath = bundle.getString("file"); //图片文件路径
            // With extras present but a key missing, getLong and getInt give 0, so messageId
            // becomes 0 rather than -1.
            messageId = bundle.getLong("messageId");
            friendid = bundle.getInt("friendid");
            boolean isSended = bundle.getBoolean("send", false);
            if (!TextUtils.isEmpty(filePath)) {
                // Example: "/x/pic_1234.jpg" becomes "/x/pic_1234", the text after the last
                // underscore is "1234", all digits, so mFileId = 1234. replaceAll reads ".jpg" as
                // a regular expression, so its dot matches any character.
                String temp = filePath.replaceAll(".jpg", "");
                int pos = temp.lastIndexOf("_");
                if (pos != -1 && !isSended) {
                    temp = temp.substring(pos + 1);
                    if (TextUtils.isDigitsOnly(temp)) {
                        mFileId = Long.parseLong(temp);
                    }
                }
            }
        }
        // onResume's immediate load message is handled before this one, which runs onFindLogo 500
        // ms later.
        handler.sendEmptyMessageDelayed(9502721, 500);
    }

    /**
     * Copies filePath into the public folder under a random UUID name that keeps the extension,
     * then reports the result in a bottom toast; an IOException is only printed.
     */
    public void savePhotoToSystem() {
        try {
            File file = new File(filePath);  //原始文件
            File dstFile = new File(MainActivity.PATH + "qlink/public/"); //系统文件夹
            if (!dstFile.exists()) {    //如果目录不存在
                dstFile.mkdirs();
            }
            String name = file.getName();
            int pos = name.lastIndexOf(".");
            if (pos != -1) {
                // Example: for "pic_12.jpg" the target is the public folder path, then a random
                // UUID, then ".jpg".
                name = String.format(Locale.CANADA, "%s%s%s", MainActivity.PATH + "qlink/public/", UUID.randomUUID().toString(), name.substring(pos));
            }
            dstFile = new File(name);
            boolean ret = AndroidUtil.copyUseChannel(file, dstFile);
            // Called even when the copy failed.
            QLinkApp.getApplication().onUpdateFileToSystem(dstFile);
            showBottomToast(getString(ret ? R.string.NC_SUCCESS : R.string.NC_FAILED));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void onLoadBitmap() {
        // The attacher and its listeners are set up only on the first load.
        if (mAttacher == null) {
            mAttacher = new PhotoViewAttacher(mImageView);
            mAttacher.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
                @Override
                public void onMatrixChanged(RectF rect) {
                }
            });

            mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    float xPercentage = x * 100f;
                    float yPercentage = y * 100f;
                    PhotoActivity.this.finish();
                }

                @Override
                public void onOutsidePhotoTap() {
                    PhotoActivity.this.finish();
                }
            });
        }
        if (mImageView != null) {
            // The previous bitmap's memory is freed before the next decode.
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            DisplayMetrics dm = AndroidUtil.getDisplayMetrics(this);
            // Decoded to fit the display's pixel width and height.
            bitmap = AndroidUtil.getBitmapFromPath(filePath, dm.widthPixels, dm.heightPixels);
            mImageView.setImageBitmap(bitmap);
        }
        if (bitmap == null) {
        }
    }

    /**
     * Own uid with no path: the file id is the stored LocalUser's logo url parsed as a long,
     * pulled with type 1, and mFileId is updated so FilePullBack accepts the result. Otherwise the
     * id parsed in onCreate is used with type 0.
     */
    private void onFindLogo() {
        openDialog();
        long file_id = 0;
        int type = 0;
        if (friendid == QLinkApp.getApplication().getLoginInfo().getLoginUid() && filePath == null) {
            // The stored own user gives the logo's file id; the request refreshes it for later.
            LocalUser baseinfo = QLinkApp.getApplication().getDbManager().getLocalUserManager().getUserByUid(friendid);
            QLinkApp.getApplication().getNetAPI().onGetMyBaseInfo();
            if (baseinfo != null && !TextUtils.isEmpty(baseinfo.getLogoUrl())) {
                file_id = Long.parseLong(baseinfo.getLogoUrl());
                type = 1;
                mFileId = file_id;
            }
        } else {
            file_id = mFileId;
        }
        Log.i("PhotoActivity", "onFindLogo->file_id:" + file_id);
        // Example: a path with no numeric suffix leaves mFileId at -1, so file_id is -1 and the
        // dialog is closed without a pull.
        if (file_id > 0) {
            Log.i("PhotoActivity", "onFindLogo->file_id>0->fileId" + file_id);
            FileTask fileTask = new FileTask();
            fileTask.setType(type);
            fileTask.setSubType(0);
            fileTask.setFile_id(file_id);
            fileTask.setUid(friendid);
            fileTask.setPath(filePath);
            fileTask.setMessageId(messageId);
            TaskParams taskParams = new TaskParams();
            taskParams.setCmd(4099);
            taskParams.setObject(fileTask);
            // The task goes to the application's file pull manager rather than this activity's
            // addTask, which is why handTask here is empty.
            QLinkApp.getApplication().getFilePullManager().addTask(taskParams);
        } else {
            closeDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        QLinkApp.getApplication().getFilePullManager().setListener(null);
        // The dialog opened by onFindLogo is closed here and not reopened on resume.
        closeDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        QLinkApp.getApplication().getFilePullManager().setListener(this);
        // Each resume reloads from filePath, the first one before the delayed onFindLogo runs.
        handler.sendEmptyMessage(9502722);
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case 9502721:
                onFindLogo();
                break;
            case 9502722:
                onLoadBitmap();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            // Like savePhotoToSystem, but the result is reported with showInfoText and a name
            // without a dot is still saved in the public folder.
            case R.id.right_imbt:
                // Without a path there is nothing to copy, so failure is reported at once.
                if (filePath == null) {
                    showInfoText(getString(R.string.NC_FAILED));
                    break;
                }
                try {
                    File file = new File(filePath);  //原始文件
                    File dstFile = new File(MainActivity.PATH + "qlink/public/"); //系统文件夹
                    if (!dstFile.exists()) {    //如果目录不存在
                        dstFile.mkdirs();
                    }
                    String name = file.getName();
                    int pos = name.lastIndexOf(".");
                    if (pos != -1) {
                        name = String.format(Locale.CANADA, "%s%s%s", MainActivity.PATH + "qlink/public/", UUID.randomUUID().toString(), name.substring(pos));
                    } else {
                        // Example: a name "photo" becomes the public folder path followed by
                        // "photo".
                        name = MainActivity.PATH + "qlink/public/" + name;
                    }
                    dstFile = new File(name);
                    boolean ret = AndroidUtil.copyUseChannel(file, dstFile);
                    QLinkApp.getApplication().onUpdateFileToSystem(dstFile);
                    showInfoText(getString(ret ? R.string.NC_SUCCESS : R.string.NC_FAILED));
                } catch (IOException e) {
                    e.printStackTrace();
                    // Unlike savePhotoToSystem, a failed copy that throws is also reported to the
                    // user.
                    showInfoText(getString(R.string.NC_FAILED));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycled after super.onDestroy; the attacher is then cleaned up as well.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (mAttacher != null) {
            mAttacher.cleanup();
        }
    }

    @Override
    protected void handTask(TaskParams params) {

    }

    @Override
    public void onSuccess(int cmd, Object data, long seq) {
    }

    @Override
    public void onError(int cmd, int errorCode, long seq) {
        // Errors for commands 41 and 42 close the dialog opened by onFindLogo; seq is not checked
        // here.
        switch (cmd) {
            case 41:
            case 42:
                closeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void FilePullBack(long file_id, int uid, String path, long messageId, boolean isDone) {
        // Only a finished pull of the requested file replaces filePath and triggers a reload.
        if (file_id != mFileId || !isDone) {
            return;
        }
        // The new path is also what the save button copies from now on.
        filePath = path;
        handler.sendEmptyMessage(9502722);
        closeDialog();
    }

    @Override
    public void FileDownloading(long file_id, long total, long current, boolean isUploading) {

    }
}

/*
 * Shows a friend's logo full screen with pinch zoom, falls back to a default avatar, and closes on
 * any tap or on the back button. onCreate hides the action bar and calls initData, which reads the
 * friend id from the extras, draws the logo and queues a CMD_GET task; handTask turns that task
 * into a base-info request under a fresh sequence number. While resumed, the activity is the file
 * pull manager's listener. When a pull for this friend reports back, FilePullBack posts a message,
 * and handler shows an error on failure and redraws from AndroidUtil.getLogo. onSuccess and
 * onError act only on replies whose seq equals currentSeq.
 */
package com.selrilia.home.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.photo.PhotoViewAttacher;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.FilePullManager;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.BitmapUtil;
import com.selrilia.home.utils.L;

import java.util.ArrayList;
import java.util.List;

public class LogoViewActivity extends BaseActivity implements FilePullManager.FilePullListener {

    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton rightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout actionbar;
    @Bind(R.id.activity_logo_view)
    RelativeLayout activityLogoView;
    /**
     * Command id that initData queues and handTask switches on; both must use this same value.
     */
    private final int CMD_GET = 580;
    @Bind(R.id.imageView)
    ImageView mImageView;

    private Bitmap bitmap;
    private PhotoViewAttacher mAttacher;
    /**
     * Sequence number of the latest base-info request; replies carrying any other seq are ignored.
     */
    private long currentSeq;
    /**
     * Uid of the friend whose logo is shown; it stays 0 when the intent has no extras and is
     * compared with the uid in FilePullBack.
     */
    private int friendid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_view);
        ButterKnife.bind(this);
        actionbar.setVisibility(View.GONE);
        initData();
    }

    private void initData() {
        //1、获取传参，文件路径（如果有）、好友Id
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String path = bundle.getString("file");
            // Bundle.getInt yields 0 when "friendid" is missing.
            friendid = bundle.getInt("friendid");
            if (!TextUtils.isEmpty(path)) {
                bitmap = BitmapUtil.getBitmapFromFile(path);
            }
            if (bitmap == null) bitmap = AndroidUtil.getLogo(friendid);
        }
        //2、加载好友Logo，没有则显示默认头像
        onLoadBitmap();

        //3、请求好友基本信息
        TaskParams taskParams = new TaskParams();
        taskParams.setCmd(CMD_GET);
        addTask(taskParams);
    }

    /**
     * 文件拉取回调
     */
    @Override
    public void FilePullBack(long file_id, int uid, String path, long messageId, boolean isDone) {
        // Pulls for other uids do not touch the UI but are still logged below.
        if (friendid == uid) {
            Message msg = handler.obtainMessage();
            // The handler reads isDone back from msg.obj as a boxed Boolean, and its case must use
            // this same what value.
            msg.what = 9502722;
            msg.obj = isDone;
            handler.sendMessage(msg);
            // On a failed pull the cache is left alone, and the handler still redraws from
            // whatever it holds.
            if (isDone)
                AndroidUtil.onClearLogoCache(this, uid);
        }
        L.i("QHSDK", "FilePullBack->uid:" + uid + " isDone:" + isDone);
    }

    @Override
    public void FileDownloading(long file_id, long total, long current, boolean isUploading) {
    }

    /**
     * Reads the logo through AndroidUtil.getLogo on every call, from initData and after each pull
     * callback for this friend. With no logo it shows the default avatar centred and unscaled,
     * without zoom. With a logo it switches to MATRIX scaling and attaches a new
     * PhotoViewAttacher, cleaning up the previous one first so only one attacher drives the view.
     */
    private void onLoadBitmap() {
        bitmap = AndroidUtil.getLogo(friendid);
        if (bitmap == null) {
            //加载默认头像
            bitmap = BitmapUtil.getBitmap(this, R.drawable.mini_avatar_shadow);
            mImageView.setImageBitmap(bitmap);
            mImageView.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            mImageView.setImageBitmap(bitmap);
            // MATRIX lets the attacher below position and zoom the image through the view's
            // matrix.
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
            if (mAttacher != null) {
                mAttacher.cleanup();
            }
            mAttacher = new PhotoViewAttacher(mImageView);
            mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
            mAttacher.setOnPhotoTapListener(new PhotoTapListener());
        }
    }


    @OnClick({R.id.left_imbt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_imbt:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, which sets the listener back to null, so this activity is the
        // registered listener only while it is in the foreground.
        QLinkApp.getApplication().getFilePullManager().setListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        QLinkApp.getApplication().getFilePullManager().setListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling frees the last shown bitmap's pixel memory; it must not be drawn after this.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (mAttacher != null) {
            mAttacher.cleanup();
        }
    }

    /**
     * Called with the displayed rectangle whenever zoom or pan changes; the empty body means such
     * changes have no effect here.
     */
    private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

    /**
     * A tap on the image or beside it closes the viewer.
     */
    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {
            LogoViewActivity.this.finish();
        }

        @Override
        public void onOutsidePhotoTap() {
            LogoViewActivity.this.finish();
        }
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            // Posted by FilePullBack, with the pull result in msg.obj.
            case 9502722:
                try {
                    Object object = msg.obj;
                    if (object != null) {
                        // A null obj skips the error text but still redraws; an obj that is not a
                        // Boolean throws ClassCastException, which the catch below prints.
                        boolean isDone = (boolean) object;
                        if (!isDone)
                            showInfoText(getString(R.string.net_erro_file_download));
                    }
                    // Runs even after a failed pull, so the cached logo or the default avatar is
                    // shown.
                    onLoadBitmap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent data) {

    }

    @Override
    protected void handTask(TaskParams params) {
        switch (params.getCmd()) {
            case CMD_GET:
                // onGetFriendBaseInfos takes a list; here it holds only friendid.
                List<Integer> friends = new ArrayList<Integer>();
                friends.add(friendid);
                // Stored before sending so that onSuccess and onError can match the reply to this
                // request.
                currentSeq = AndroidUtil.getSEQ();
                int ret = QLinkApp.getApplication().getNetAPI().onGetFriendBaseInfos(friends, currentSeq);
                // A non-zero return is treated as an error code and passed to showError.
                if (ret != 0) {
                    showError(ret);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int cmd, Object data, long seq) {
        if (currentSeq == seq) {
            switch (cmd) {
                case 16:
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onError(int cmd, int errorCode, long seq) {
        // For a reply to the latest request with command 16, showError displays errorCode; other
        // commands are ignored.
        if (currentSeq == seq) {
            switch (cmd) {
                case 16://获取失败
                    showError(errorCode);
                    break;
            }
        }
    }
}

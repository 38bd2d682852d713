/*
 * Shows a group's name, logo and a join QR code with its expiry, and lets the user save that panel
 * as a PNG. onCreate reads the group id from the intent, loads the group record from the local
 * database and posts a message that the handler turns into onLoadInfo. Every onResume queues a
 * GET_CMD task, and handTask asks the network API to create the QR code. The reply arrives as
 * command 69 in onSuccess or onError, which fill in the expiry text and QR image or show the
 * error, then close the progress dialog. The save button renders qrcodeLayout to a file through
 * viewSaveToImage.
 */
package com.selrilia.home.activity.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.MainActivity;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.database.DBGroupInfo;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.BitmapUtil;
import com.selrilia.home.utils.L;
import com.selrilia.net.GroupQRCode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GroupQRCodeActivity extends BaseActivity {

    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.actionbar)
    RelativeLayout actionbar;
    @Bind(R.id.imageView2)
    ImageView imageView2;
    @Bind(R.id.groupName)
    TextView groupName;
    @Bind(R.id.imageView3)
    ImageView imageView3;
    @Bind(R.id.qrcodeDes)
    TextView qrcodeDes;
    @Bind(R.id.qrcodeLayout)
    LinearLayout qrcodeLayout;
    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.right_imbt)
    TextView rightImbt;

    /**
     * Task command ids carried in TaskParams and matched in handTask.
     */
    private final int SAVE_CMD = 0x21;
    private final int DELETE_CMD = 0x22;
    private final int GET_CMD = 0x23;


    /**
     * Loaded once in onCreate. It is null when the database has no group for the id, and then both
     * onLoadInfo and the GET_CMD task do nothing.
     */
    private DBGroupInfo dbGroupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_qrcode);
        ButterKnife.bind(this);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.message_group_qrcode));
        AndroidUtil.setTextViewText(this, R.id.right_imbt, getString(R.string.save_horn), true);

        // getExtras() must be non-null here, and getInt yields 0 when "groupId" is absent.
        int groupId = getIntent().getExtras().getInt("groupId");
        dbGroupInfo = QLinkApp.getApplication().getDbManager().getGroupManager().getDBGroupInfo(groupId);
        // The name and logo are filled in from the handler rather than inline, because the
        // handler's case for this same value calls onLoadInfo.
        handler.sendEmptyMessage(9502721);


    }

    /**
     * A null group name is shown as an empty string, and the logo bitmap is fetched from the group
     * manager by group id.
     */
    private void onLoadInfo(){
        if(dbGroupInfo != null){
            String name = dbGroupInfo.getGroupName();
            if(name == null){
                name = "";
            }
            groupName.setText(name);
            Bitmap bitmap = QLinkApp.getApplication().getDbManager().getGroupManager().getGroupLogo(this, dbGroupInfo.getGroupId());
            imageView2.setImageBitmap(bitmap);
        }
    }

    @OnClick({R.id.left_imbt, R.id.right_imbt})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            // Opens a one-item dialog. Choosing the item renders qrcodeLayout to a PNG and shows
            // success or failure text, while cancel does nothing.
            case R.id.right_imbt:{
                String item[] = new String[1];
                item[0] = getString(R.string.message_group_qrcode_save);
                CustomDialogUtil.ShowDialog(this, null, item, new CustomDialogUtil.DialogItemClickListener() {
                    @Override
                    public void confirm(String item, int position) {
                        boolean bRet = viewSaveToImage(qrcodeLayout);
                        showInfoText(getString(bRet ? R.string.NC_SUCCESS : R.string.NC_FAILED));
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requesting the code on every resume refreshes the QR image and expiry whenever the user
        // returns to this screen.
        getQRCode();
    }

    private void getQRCode(){
        TaskParams task;
        task = new TaskParams();
        task.setCmd(GET_CMD);
        addTask(task);
    }

    /**
     * Returns true only when the PNG was written, flushed and closed. On any exception, including
     * external storage not being mounted, it closes the stream if it was opened, clears the
     * drawing cache and returns false.
     */
    public boolean viewSaveToImage(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(1048576);
        view.setDrawingCacheBackgroundColor(Color.WHITE);

        // The bitmap is drawn fresh from the view by loadBitmapFromView, not taken from the
        // drawing cache configured above.
        Bitmap cachebmp = loadBitmapFromView(view);
        FileOutputStream fos = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Files go under MainActivity.PATH in qlink/qrcode/, and the directory is created
                // on first save. The mkdirs result is not checked, so a failure there shows up
                // when the stream opens.
                String fileName = MainActivity.PATH + "qlink/qrcode/";
                File file = new File(fileName);
                if (!file.exists()) {
                    file.mkdirs();
                }
                Date date = new Date();
                // Names each file by local time to the second, so a save at 14:05:09 ends in
                // _14-05-09.png. Two saves in the same second use the same name, and the second
                // one overwrites the first.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

                String dateString = formatter.format(date);
                File myCaptureFile = new File(fileName, dateString + ".png");
                fos = new FileOutputStream(myCaptureFile);
                // PNG is lossless, so the quality argument 90 does not change the output.
                cachebmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                if(myCaptureFile != null) {
                    // Passes the finished file to the application's onUpdateFileToSystem only
                    // after the stream is closed.
                    QLinkApp.getApplication().onUpdateFileToSystem(myCaptureFile);
                }
            } else {
                throw new Exception("创建文件失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            view.destroyDrawingCache();
            return false;
        }
        view.destroyDrawingCache();
        return true;
    }

    /**
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap. A view that has not
     * been laid out has zero width or height, and createBitmap then throws
     * IllegalArgumentException.
     */
    private Bitmap loadBitmapFromView(View v) {
        int width = v.getWidth();
        int height = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        v.draw(canvas);
        return bmp;
    }

    /**
     * Only the message posted from onCreate is acted on; any other message is ignored.
     */
    @Override
    protected void handler(Message msg) {
        switch(msg.what){
            case 9502721:
                onLoadInfo();
                break;

        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    /**
     * Runs the queued GET_CMD by opening the progress dialog and requesting a QR code for the
     * group with a fresh sequence number. A nonzero return means no reply will come to close the
     * dialog, so the error is shown and the dialog closed here.
     */
    @Override
    protected void handTask(TaskParams task) {
        switch (task.getCmd()) {
            case GET_CMD: {
                if (dbGroupInfo != null) {
                    openDialog();
                    int ret = QLinkApp.getApplication().getNetAPI().createGroupQRCode(dbGroupInfo.getGroupId(), AndroidUtil.getSEQ());
                    if (ret != 0) {
                        showError(ret);
                        closeDialog();
                    }
                }
            }
            break;
            default:
                break;
        }

    }


    /**
     * closeDialog runs after every command, whether or not it is handled.
     */
    @Override
    public void onSuccess(int cmd, Object obj, long nSeq) {
        switch (cmd) {
            case 69: {
                if(obj instanceof GroupQRCode) {
                    GroupQRCode qrCode = (GroupQRCode) obj;
                    if(qrCode != null){
                        long time = qrCode.getEndTime();
                        // The end time is treated as seconds, hence the ×1000 for Date, so
                        // 1700000000 becomes 1700000000000 ms.
                        Date date = new Date(time * 1000);
                        String dateString;
                        // Chinese locales get the month and day with localized unit strings. Other
                        // locales get day/month, so March 7 shows as "7/3", with getMonth's
                        // zero-based month shifted up by one.
                        if(AndroidUtil.isChinese(this)) {
                            SimpleDateFormat formatter = new SimpleDateFormat("MM" + getString(R.string.month) + "dd" + getString(R.string.day));
                            dateString = formatter.format(date);
                        } else {
                            dateString = (date.getDate()) + "/" + (date.getMonth() + 1);
                        }
                        String text = getString(R.string.message_group_qrcode_des);
                        // Puts the formatted date into the {0} placeholder of the description
                        // string.
                        text = text.replaceAll("\\{0\\}", dateString);
                        qrcodeDes.setText(text);

                        L.i("GroupQRCode start:" + qrCode.getStartTime() + " end:" + qrCode.getEndTime());
                        // The QR payload is the server's code prefixed with "group_join:".
                        Bitmap bitmap = BitmapUtil.generateQRCode(this, "group_join:" + qrCode.getQrcode());
                        imageView3.setImageBitmap(bitmap);
                    }
                }
            }
            break;
        }

        closeDialog();
    }

    /**
     * Shows the error for the QR-code reply, and the dialog is closed whatever the command.
     */
    @Override
    public void onError(int cmd, int errCode, long nSeq) {
        switch (cmd) {
            case 69:{
                showError(errCode);
            }
            break;
        }

        closeDialog();
    }
}

/*
 * Shows the pictures captured for one alarm in a swipeable pager. The fragment arguments give the
 * alarm type, time and device uid, and onCreateView then queues a record query. Results arrive in
 * onSuccess, which queues one file-info request per record id, then a pull for each file whose
 * name ends in .png. The queued work runs through handTask. When a pull reports completion, the
 * handler rebuilds the pager from every image file found in the account's record folder.
 */
package com.selrilia.home.activity.message.alarmrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrilia.home.R;
import com.selrilia.home.activity.MainActivity;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseFragment;
import com.selrilia.home.activity.base.FilePullManager;
import com.selrilia.home.activity.base.FileTask;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.AlarmType;
import com.selrilia.net.DownloadFileInfo;
import com.selrilia.net.DownloadFileResultInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlarmPictureFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private String[] imgIdArray;
    private ImageView[] mImageViews;
    private Context context;
    /**
     * Read from the fragment arguments; -1 remains when an argument or the whole bundle is
     * missing.
     */
    private int alarmtype = -1;
    private long sec = -1;
    private int robotuid = -1;
    /**
     * Task commands handled by handTask, while COMPLETED is a handler message id; none of them are
     * the response codes checked in onSuccess.
     */
    private final int QUERYALARMRECORD = 1;
    private final int DOWNLOADFILE = 2;
    private final int BEGINDOWNLOAD = 3;
    private final int COMPLETED = 4;
    /**
     * Record ids from the query response; set in onSuccess before downLoadFile reads it.
     */
    private ArrayList<Long> record = null;
    private List<String> imagePathList = null;
    private String urls = null;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm_picture, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        Bundle bundle = getArguments();
        if (bundle != null) {
            alarmtype = bundle.getInt("alarmtype", -1);
            sec = bundle.getLong("sec", -1);
            robotuid = bundle.getInt("robotUid", -1);
        }
        context = getContext();
        queryAlarmRecord();
        return view;
    }

    private void queryAlarmRecord() {
        showInfoDialog();
        // Queries five seconds either side of the alarm time, e.g. sec 1000 gives 995 to 1005; the
        // long is cast to int first, so values beyond int range wrap.
        int time = (int) sec;
        int starttime = time - 5;
        int endtime = time + 5;
        AlarmType alarmType = new AlarmType();
        alarmType.setDevUid(robotuid);
        alarmType.setAlarmType(alarmtype);
        alarmType.setStartTime(starttime);
        alarmType.setEndTime(endtime);

        // Without a network the query is not queued and only a toast is shown.
        boolean networkStatus = AndroidUtil.isNetworkAvailable(getActivity());
        if (networkStatus) {
            TaskParams params = new TaskParams();
            params.setObject(alarmType);
            params.setCmd(QUERYALARMRECORD);
            addTask(params);
        } else {
            showBottomToast(getString(R.string.system_network_error));
        }
    }


    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        Log.i("cmd", "cmd: " + cmd);
        // Response carrying the record ids, as the cast to ArrayList<Long> shows; an empty list
        // queues no downloads.
        if (cmd == 89) {
            Log.i("0607", "obj: " + obj.toString());
            record = (ArrayList<Long>) obj;
            downLoadFile();
            if (!record.isEmpty()) {
                Log.i("record", "downLoadFile: " + String.valueOf(record.get(0)));
            }
        } else if (cmd == 98) {
            // File info for one record: only .png names start a pull, .rec names are matched but
            // nothing is done for them, and other names are ignored.
            if (obj != null) {
                DownloadFileResultInfo fileResultInfo = (DownloadFileResultInfo) obj;
                if (fileResultInfo != null && fileResultInfo.getFile_name().endsWith(".png")) {
                    TaskParams params = new TaskParams();
                    params.setObject(fileResultInfo);
                    params.setCmd(BEGINDOWNLOAD);
                    addTask(params);
                } else if (fileResultInfo != null && fileResultInfo.getFile_name().endsWith(".rec")) {
                    //移动设备录像

                }
            }
        } else if (cmd == 42) {
            // a download has finished: the pictures are shown again
            handler.sendEmptyMessage(COMPLETED);
        }
    }

    /**
     * Collects every file in the account's record folder whose extension is an image type.
     * listFiles returns null when the folder is missing or unreadable, and the loop guard turns
     * that into an empty list. The order is whatever listFiles gives, not sorted, and the result
     * is also stored in imagePathList.
     */
    private List<String> getImagePathFromSD() {
        // 图片列表
        imagePathList = new ArrayList<String>();
        // 得到当前账号记录文件夹的路径
        String filePath = MainActivity.PATH + "/qlink/" + "record_file" + "/" + QLinkApp.getApplication().getLocalStorage().getAccountUid() + "/";
        // 得到该路径文件夹下所有的文件
        File fileAll = new File(filePath);
        File[] files = fileAll.listFiles();
        // 将所有的文件存入ArrayList中,并过滤所有图片格式的文件
        for (int i = 0; files != null && i < files.length; i++) {
            File file = files[i];
            if (checkIsImageFile(file.getPath())) {
                imagePathList.add(file.getPath());
            }
        }
        // 返回得到的图片列表
        return imagePathList;
    }

    /**
     * 检查扩展名，得到图片格式的文件
     *
     * @param fName 文件名
     * @return 是否是图片格式
     */
    private boolean checkIsImageFile(String fName) {
        // Takes the text after the last dot, lower-cased, so IMG_1.PNG counts as png; a path with
        // no dot is compared whole and so fails.
        boolean isImageFile = false;
        // 获取扩展名
        String FileEnd = fName.substring(fName.lastIndexOf(".") + 1,
                fName.length()).toLowerCase();
        if (FileEnd.equals("jpg") || FileEnd.equals("png") || FileEnd.equals("gif")
                || FileEnd.equals("jpeg") || FileEnd.equals("bmp")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }

    /**
     * Queues one file-info request per record id, with file type 10 and thumbnails set to 0; each
     * response comes back to onSuccess separately.
     */
    private void downLoadFile() {
        for (int i = 0; i < record.size(); i++) {
            DownloadFileInfo info = new DownloadFileInfo();
            info.setDevUid(robotuid);
            info.setFileType(10);
            info.setThumbnails(0);
            if (!TextUtils.isEmpty("" + String.valueOf(record.get(i)))){

                // The id is round-tripped through its decimal string before being set on the
                // request.
                long id = Long.parseLong("" + String.valueOf(record.get(i)));
                info.setFileId(id);
            }
            TaskParams params = new TaskParams();
            params.setObject(info);
            params.setCmd(DOWNLOADFILE);
            addTask(params);
        }
    }

    /**
     * Builds one ImageView per path and installs a fresh adapter, replacing the previous pages and
     * returning to the first one. A slot stays null when the fragment has no activity.
     * BitmapFactory.decodeFile returns null for an unreadable file, which leaves that page blank.
     */
    private void  initImage(List<String> imagePathList) {

        mImageViews = new ImageView[imagePathList.size()];
        for (int i = 0; i < mImageViews.length; i++) {
            Activity activity = getActivity();
            if (activity != null) {
                ImageView imageView = new ImageView(activity);
                mImageViews[i] = imageView;
                Bitmap bitmap = BitmapFactory.decodeFile(imagePathList.get(i));
                imageView.setImageBitmap(bitmap);
            }
        }

        if (viewPager != null) {
            viewPager.setAdapter(new MyAdapter());
            viewPager.setOnPageChangeListener(this);
            viewPager.setCurrentItem(0);
        }
    }


    @Override
    public void onError(int cmd, int error_code, long seq) {
        showError(error_code);
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case COMPLETED:
                // Reloads from disk after a download has finished.
                imagePathList = getImagePathFromSD();
                initImage(imagePathList);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    /**
     * Runs each queued command; the two network calls pass their return codes to showError.
     * BEGINDOWNLOAD hands the file to a new FilePullManager along with a FileTask carrying the
     * device uid and type 5.
     */
    @Override
    protected void handTask(TaskParams task) {
        if (task != null) {
            switch (task.getCmd()) {
                case QUERYALARMRECORD:
                    openDialog();
                    AlarmType alarmType = (AlarmType) task.getObject();
                    int ret = QLinkApp.getApplication().getNetAPI().queryAlarmRecord(alarmType, AndroidUtil.getSEQ());
                    showError(ret);
                    break;

                case DOWNLOADFILE:
                    DownloadFileInfo fileinfo = (DownloadFileInfo) task.getObject();
                    int iret = QLinkApp.getApplication().getNetAPI().downloadRobotFileInfo(fileinfo, AndroidUtil.getSEQ());
                    showError(iret);
                    break;

                case BEGINDOWNLOAD:
                    DownloadFileResultInfo fileResultInfo = (DownloadFileResultInfo) task.getObject();
                    FileTask tasks = new FileTask();
                    tasks.setFile_id(fileResultInfo.getFile_id());
                    tasks.setUid(robotuid);
                    tasks.setType(5);
                    FilePullManager manager = new FilePullManager();
                    manager.downloadFile(fileResultInfo, tasks, AndroidUtil.getSEQ());
                    break;
            }
        }
    }

    /**
     * Pages come straight from mImageViews, read at call time, so the adapter always sees the
     * array built by the latest initImage.
     */
    public class MyAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // Zero pages until the first reload has built the array.
            return mImageViews != null ? mImageViews.length : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is the ImageView itself, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
        }


        /**
         * 载入viewpager
         */
        @Override
        public Object instantiateItem(View container, int position) {
            // Positions stay below getCount, so the modulo leaves them unchanged.
            ImageView image = (mImageViews[position % mImageViews.length]);

            // A View may have only one parent, so an image still attached elsewhere is detached
            // first to keep addView from throwing.
            if (image.getParent() != null) {
                ((ViewPager) image.getParent()).removeView(image);
            }
            ((ViewPager) container).addView(image, 0);

            return image;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Logs every scroll step; the other page callbacks do nothing.
        Log.i("0612", "arg0: " + arg0 + ",arg1:" + arg1 + ",arg2:" + arg2);
    }

    @Override
    public void onPageSelected(int selectId) {
    }

}

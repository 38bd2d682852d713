/*
 * Queues file-download tasks and works through them one at a time on a background thread. Callers
 * add FileTask objects and call onStart, which launches FileTaskRun. Every 100 ms the worker takes
 * the next task once the current one is done and asks the network API to start that download. It
 * marks a task done if the request returns non-zero, or if the task has gone more than 5 seconds
 * without an update. The worker thread, the Handler and the HTTP callbacks all share mCurrentTask,
 * mFileTasks and mWorker, and the write side of the lock covers each worker step and each clear.
 * Progress and completion reach callers through FilePullListener, and the worker stops by itself
 * once the queue is empty.
 */
package com.selrilia.home.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrilia.home.activity.MainActivity;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.FileTask;
import com.selrilia.net.DownloadFile;
import com.selrilia.net.DownloadFileFinish;
import com.selrilia.net.DownloadFileResultInfo;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FilePullUtil {

    private static final String TAG = "FilePullUtil";

    private static final int DOWN_LOAD_PIC = 1006;
    private static final int DOWN_LOAD_AUDIO = 1017;

    public static final int BIG_PIC = 0;
    public static final int SMALL_PIC = 1;

    /**
     * This flag is both the worker's loop condition and onStart's guard against starting a second
     * thread; onStopTask clears it, and the loop exits after its current sleep.
     */
    private volatile boolean mRunning = false;

    /**
     * Holds the most recently started worker. If onStopTask is followed quickly by onStart, the
     * old thread may still be sleeping when mRunning turns true again; it then sees it is no
     * longer mWorker and exits, so only one thread processes tasks.
     */
    private volatile Thread mWorker = null;

    /**
     * The task being downloaded. It stays set after being marked done until the worker replaces it
     * with the next queued task.
     */
    private FileTask mCurrentTask = null;

    private DownloadFileResultInfo downloadFileResultInfo;

    private CopyOnWriteArrayList<FileTask> mFileTasks = new CopyOnWriteArrayList<>();
    private FileTaskRun taskRun = null;
    /**
     * Despite the name, both sides are used: adds take the read lock and can run alongside each
     * other, while worker steps and clears take the write lock and exclude adds and each other.
     */
    private ReentrantReadWriteLock readLock = new ReentrantReadWriteLock();

    private Bitmap mBitmap;
    private File mFile;
    private ByteBuffer mPictrueData = null;
    private byte[] data_;
    private Runnable runnable;

    private FilePullListener listener;

    public void setListener(FilePullListener listener) {
        this.listener = listener;
    }

    /**
     * One FileTaskRun is reused across restarts; a new thread starts only when no worker is marked
     * running.
     */
    public void onStart() {
        if (taskRun == null) {
            taskRun = new FileTaskRun();
        }

        if (!mRunning) {
            mRunning = true;
            Thread thread = new Thread(taskRun);
            mWorker = thread;
            thread.start();
        }
    }

    public void putFileTask(FileTask task) {
        readLock.readLock().lock();
        mFileTasks.add(task);
        readLock.readLock().unlock();
    }

    /**
     * Adds to the copy-on-write list without taking the lock, so it can interleave with a worker
     * step.
     */
    public <T extends FileTask> void putFileTasks(T t) {
        mFileTasks.add(t);
    }

    /**
     * Waits for any worker step in progress and then empties the queue; the current task is left
     * as it is.
     */
    public void onClearTasks() {
        readLock.writeLock().lock();
        mFileTasks.clear();
        readLock.writeLock().unlock();
    }

    public void onStopTask() {
        mRunning = false;
    }


    private void onClear() {
        if (mPictrueData != null) {
            mPictrueData.clear();
            mPictrueData = null;
        }
    }



    public class FileTaskRun implements Runnable {
        @Override
        public void run() {
            while (mRunning) {
                try {
                    // The 100 ms sleep sets the polling rate. An interrupt is only logged and the
                    // loop carries on, so stopping relies on mRunning.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                readLock.writeLock().lock();
                if (mWorker != Thread.currentThread()) {
                    readLock.writeLock().unlock();
                    break;
                }
                // An empty queue ends the worker and marks the current task done. Tasks added
                // afterwards need another onStart call to be processed.
                if (mFileTasks.isEmpty()) {
                    mRunning = false;

                    if (mCurrentTask != null) {
                        mCurrentTask.setDone(true);
                    }

                    readLock.writeLock().unlock();
                    break;
                }

                // The first task and the one after a finished task start the same way: the task is
                // dequeued, timestamped for the timeout check, and requested.
                if (mCurrentTask == null) {
                    mCurrentTask = mFileTasks.remove(0);
                    mCurrentTask.setLastUpdateTime();

                    DownloadFile downloadFile = new DownloadFile();
                    // The file id passes through string concatenation, so it must print as a
                    // decimal long or parseLong throws.
                    downloadFile.setFileId(Long.parseLong("" + mCurrentTask.getFile_id()));
                    downloadFile.setFileType(mCurrentTask.getType());
                    downloadFile.setThumbnails(0);
                    int ret = QLinkApp.getApplication().getNetAPI().onDownloadFiles(downloadFile, AndroidUtil.getSEQ());
                    // A non-zero return means the request was not sent; marking the task done lets
                    // the next step move to the queue's next task.
                    if (ret != 0){
                        mCurrentTask.setDone(true);
                    }
                } else if (mCurrentTask.isDone()) {
                    mCurrentTask = mFileTasks.remove(0);
                    mCurrentTask.setLastUpdateTime();

                    DownloadFile downloadFile = new DownloadFile();
                    downloadFile.setFileId(Long.parseLong("" + mCurrentTask.getFile_id()));
                    downloadFile.setFileType(mCurrentTask.getType());
                    downloadFile.setThumbnails(0);
                    int ret = QLinkApp.getApplication().getNetAPI().onDownloadFiles(downloadFile, AndroidUtil.getSEQ());
                    if (ret != 0){
                        mCurrentTask.setDone(true);
                    }
                } else if ((System.currentTimeMillis()-mCurrentTask.getLastUpdateTime()) > 5000) {
                    mCurrentTask.setDone(true);
                }
                readLock.writeLock().unlock();
            }
        }
    }

    /**
     * FilePullBack reports the final result with the saved path; FileDownloading passes on the
     * HTTP progress values unchanged.
     */
    public interface FilePullListener {
        void FilePullBack(long file_id, int type, String path, boolean isSucesss);

        void FileDownloading(long file_id, long total, long current, boolean isUploading);
    }


    /**
     * Handles DOWN_LOAD_PIC: it keeps the result info, picks a save path from the current task's
     * type, stores it on the task, and sends the server a finish notice. Other message codes are
     * ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case DOWN_LOAD_PIC:

                    downloadFileResultInfo = (DownloadFileResultInfo) msg.obj;

                    if (mCurrentTask != null) {
                        int type = mCurrentTask.getType();
                        Log.i(TAG, "Handler下载,下载文件类型type:" + type);
                        String dest = "";
                        String path = "";
                        // Type 0 gets a random UUID in the file name, so repeated downloads never
                        // collide. Type 1 uses only the uid, so a new download for the same uid
                        // reuses the same name. Any other type leaves the path empty.
                        if ( type == 0){
                            Log.i("ChatActivity2", "filePullUtil-->图片");
                            dest = AndroidUtil.getPath(String.valueOf(mCurrentTask.getUid()), "picture");
                            path = dest + "/." + UUID.randomUUID() + (mCurrentTask.getType() == 1 ? "_" : "") + mCurrentTask.getUid() + ".jpg";//保存图片的绝对路径
                        }
                        if( type == 1){
                            dest = AndroidUtil.getLogoPath();
                            path = dest + "/." + mCurrentTask.getUid() + ".jpg";
                        }

                        mCurrentTask.setPath(path);

                        DownloadFileFinish downloadFileFinish = new DownloadFileFinish();
                        downloadFileFinish.setFileId(mCurrentTask.getFile_id());
                        downloadFileFinish.setThumbnails(0);
                        downloadFileFinish.setCancelFlag(0);
                        // The req_id from the download result links this finish notice to the
                        // request that produced it.
                        downloadFileFinish.setReq_id(downloadFileResultInfo.getReq_id());
                        QLinkApp.getApplication().getNetAPI().onDownloadFilesFinish(downloadFileFinish, AndroidUtil.getSEQ());

                    }

                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The parameter hides the field of the same name, so every callback below acts on the task
     * passed in, even after the worker has moved the field on to another task.
     */
    private void downloadFile(DownloadFileResultInfo downloadFileResultInfo, FileTask mCurrentTask){
        String downUrl = downloadFileResultInfo.getDown_url();
        String tempFilePath = MainActivity.PATH + "/qlink/chat_file/" + QLinkApp.getApplication().getNetAPI().onGetUID() + "/";
        String saveLocaPath = "";
        // Type 3 saves under the uid's audio folder with a random .amr name, and type 2 saves
        // under the user's chat_file folder with the server's file name. Any other type leaves the
        // path empty.
        if (mCurrentTask.getType() == 3){
            saveLocaPath = AndroidUtil.getPath(String.valueOf(mCurrentTask.getUid()), "audio") + "/." + UUID.randomUUID()  + ".amr";
        }
        if(mCurrentTask.getType() == 2){
            saveLocaPath = tempFilePath + downloadFileResultInfo.getFile_name();
        }

        // Deletes whatever the task's earlier path points to before that path is replaced with the
        // new save location.
        File file = new File(mCurrentTask.getPath());
        if (file.exists()){
            file.delete();
        }

        mCurrentTask.setPath(saveLocaPath);

        HttpUtils httpUtils = new HttpUtils();
        Log.i("ChatActivity2" , "downUrl:" + downUrl);

        Log.i("ChatActivity2", "saveLocaPath:" + saveLocaPath);
        httpUtils.download(downUrl, saveLocaPath, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {


                // Refreshing the time on each progress callback keeps the worker's 5-second
                // timeout from cancelling a download that is still running.
                mCurrentTask.setLastUpdateTime();
                if (listener != null) {
                    listener.FileDownloading(mCurrentTask.getFile_id(), total, current, isUploading);
                }

                if (total == current){
                    Log.i("ChatActivity2", "文件下载完成,下载文件大小:" + total);
                }

            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {

                // A cancel flag of 0 tells the server the download completed.
                DownloadFileFinish downloadFileFinish = new DownloadFileFinish();
                downloadFileFinish.setFileId(mCurrentTask.getFile_id());
                downloadFileFinish.setThumbnails(0);
                downloadFileFinish.setCancelFlag(0);
                downloadFileFinish.setReq_id(downloadFileResultInfo.getReq_id());
                QLinkApp.getApplication().getNetAPI().onDownloadFilesFinish(downloadFileFinish, AndroidUtil.getSEQ());
                // The worker moves on to the next task, and the listener learns the path.
                mCurrentTask.setDone(true);
                if (listener != null) {
                    listener.FilePullBack(mCurrentTask.getFile_id(), mCurrentTask.getType(), mCurrentTask.getPath(), true);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i(TAG, "下载文件失败");
                // On failure the partial file is deleted and the finish notice carries cancel flag
                // 1. The task is not marked done here, so the worker's 5-second timeout is what
                // moves on to the next task.
                File file = new File(mCurrentTask.getPath());
                if (file.exists()){
                    file.delete();
                }

                error.printStackTrace();
                DownloadFileFinish downloadFileFinish = new DownloadFileFinish();
                downloadFileFinish.setFileId(mCurrentTask.getFile_id());
                downloadFileFinish.setThumbnails(0);
                downloadFileFinish.setCancelFlag(1);
                downloadFileFinish.setReq_id(downloadFileResultInfo.getReq_id());
                QLinkApp.getApplication().getNetAPI().onDownloadFilesFinish(downloadFileFinish, AndroidUtil.getSEQ());
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }


        });
    }

}

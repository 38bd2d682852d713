/*
 * Runs file downloads for tasks posted to a ten-thread pool. A START_DOWNLOAD task registers a
 * FileTask in mFileTasks by file id and asks the network API to begin, and the API's replies come
 * back through onSuccess and onError with a seq that is used as the lookup key. A cmd 41 reply is
 * queued as DOWNLOAD_IMAGE, which saves pictures and logos through AndroidUtil and hands types 2
 * and 3 to an xUtils HTTP download. Once a known task of type 0 to 3 is handled, the outcome goes
 * back through onDownloadFilesFinish with cancel flag 0 on success or 1 on failure. A task leaves
 * mFileTasks when a call is refused, on a cmd 42 reply, or on an error reply, and results reach
 * the single registered FilePullListener.
 */
package com.selrilia.home.activity.base;

import android.graphics.Bitmap;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrilia.home.activity.MainActivity;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.database.DBMessage;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.L;
import com.selrilia.net.DownloadFile;
import com.selrilia.net.DownloadFileFinish;
import com.selrilia.net.DownloadFileResultInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Its onSuccess and onError overrides turn network replies into queued work or final reports.
 */
public class FilePullManager implements ResponseListener{
    /**
     * Command codes read from TaskParams.getCmd() in handTask; onSuccess builds DOWNLOAD_IMAGE
     * tasks itself.
     */
    public static final int START_DOWNLOAD = 0x1003;
    public static final int FINISH_DOWNLOAD = 0x1004;
    public static final int DOWNLOAD_IMAGE = 0x1005;

    private FilePullListener listener;
    /**
     * File id as a decimal string mapped to the local path of its download; filled by onLoading
     * and by a finished type 2 download.
     */
    private  Map<String,String> map = new HashMap();

    public Map<String, String> getMap() {
        return map;
    }

    /**
     * Replaces the map wholesale, so later writes from download callbacks go into the new map.
     */
    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public FilePullListener getListener() {
        return listener;
    }

    public void setListener(FilePullListener listener) {
        this.listener = listener;
    }

    /**
     * Every request built in this file sends BIG_PIC as its thumbnails value.
     */
    public static final int BIG_PIC = 0;  //大图
    public static final int SMALL_PIC = 1; //小图
    public static final int TYPE_USER_LOGO = 3; //用户Logo
    public static final int TYPE_FILE_PIC = 4; //通过fileid下载图片

    /**
     * FilePullBack reports the final outcome for a file id with the task's current path;
     * FileDownloading forwards HTTP progress, with xUtils' isUploading flag passed as its last
     * argument.
     */
    public static interface FilePullListener{
        public void FilePullBack(long fileId, int uid, String path, long messageId, boolean result);
        public void FileDownloading(long fileId, long allFileSize, long currFileSize, boolean result);
    }

    /**
     * In-flight tasks keyed by file id; replies look tasks up by seq, so a reply finds its task
     * only when its seq equals that file id.
     */
    private Map<Long, FileTask> mFileTasks = Collections.synchronizedMap(new HashMap<Long, FileTask>());
    private ExecutorService executorService;

    public FilePullManager() {
        // At most ten tasks run at once; further ones wait in the fixed pool's queue.
        executorService = Executors.newFixedThreadPool(10);
    }

    /**
     * Encodes the bitmap as JPEG at the given quality (0 to 100 for Bitmap.compress); any
     * exception, such as from a null bitmap, yields null.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm , int quality) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if(baos != null) {
                bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                return baos.toByteArray();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Queues the task and returns at once; handTask then runs on a pool thread, so listener
     * callbacks from it arrive off the caller's thread.
     */
    public void addTask(final TaskParams task){
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                handTask(task);
            }
        });
    }

    /**
     * Dispatches by command; a command not listed matches no case and does nothing.
     */
    private void handTask(TaskParams task) {
        switch(task.getCmd()) {
            case START_DOWNLOAD: {
                FileTask fileTask = (FileTask)(task.getObject());
                DownloadFile downloadFile = new DownloadFile();
                downloadFile.setFileId(fileTask.getFile_id());
                downloadFile.setFileType(fileTask.getType());
                downloadFile.setThumbnails(BIG_PIC);

                // A second request for a file id already in flight is refused with a false result,
                // and the first one keeps running. Otherwise the file id is recorded before the
                // request goes out, so later callbacks looking up by seq can find the task.
                if(!addTaskIfAbsent(fileTask)){
                    //该文件已在下载中
                    if(listener != null) {
                        listener.FilePullBack(fileTask.getFile_id(), fileTask.getUid(), fileTask.getPath(), fileTask.getMessageId(), false);
                    }
                    break;
                }

                L.i("Logo", "start download " + " uid:" + fileTask.getUid() + " fileid:" + fileTask.getFile_id());
                // The file id is passed as the second argument; replies find the task by seq in
                // mFileTasks, which is keyed by file id.
                int ret = QLinkApp.getApplication().getNetAPI().onDownloadFiles(downloadFile, fileTask.getFile_id());
                // A nonzero return means the request did not start: the caller gets false and the
                // entry is dropped so the same file id can be requested again.
                if(ret != 0){
                    //开始下载失败
                    L.e("Logo", "start download Failed uid:" + fileTask.getUid() + " fileid:" + fileTask.getFile_id());
                    if(listener != null){
                        listener.FilePullBack(fileTask.getFile_id(), fileTask.getUid(), fileTask.getPath(), fileTask.getMessageId(), false);
                    }
                    mFileTasks.remove(fileTask.getFile_id());
                }
                break;
            }

            // Sends a finish request whose cancel flag is arg2 narrowed to int and whose second
            // argument is arg1.
            case FINISH_DOWNLOAD:{
                FileTask fileTask = (FileTask)(task.getObject());
                DownloadFileFinish downloadFileFinish = new DownloadFileFinish();
                downloadFileFinish.setThumbnails(BIG_PIC);
                downloadFileFinish.setCancelFlag((int) task.getArg2());
                downloadFileFinish.setFileId(fileTask.getFile_id());
                DownloadFileResultInfo downloadFileResultInfo = task.getObject() instanceof DownloadFileResultInfo ? (DownloadFileResultInfo)(task.getObject()) : null;

                if(downloadFileResultInfo != null) {
                    downloadFileFinish.setReq_id(downloadFileResultInfo.getReq_id());
                }

                L.i("Logo", "finish download " + " uid:" + fileTask.getUid() + " fileid:" + fileTask.getFile_id());
                int ret = QLinkApp.getApplication().getNetAPI().onDownloadFilesFinish(downloadFileFinish, task.getArg1());
                if(ret != 0){
                    //结束下载失败
                    L.e("Logo", "finish download Failed uid:" + fileTask.getUid() + " fileid:" + fileTask.getFile_id());
                    if(listener != null){
                        listener.FilePullBack(fileTask.getFile_id(), fileTask.getUid(), fileTask.getPath(), fileTask.getMessageId(), false);
                    }
                    mFileTasks.remove(fileTask.getFile_id());
                }
                break;
            }

            case DOWNLOAD_IMAGE: {
                DownloadFileResultInfo downloadFileResultInfo = (DownloadFileResultInfo)(task.getObject());
                // arg2 holds the seq set in onSuccess; with no matching task or no result info,
                // nothing is saved or reported.
                FileTask fileTask = mFileTasks.get(task.getArg2());

                if(fileTask != null && downloadFileResultInfo != null){
                    String path="";

                    // Example: uid 7, file id 42 and subType 1 give <picture dir>/.<random
                    // uuid>_42.jpg, and subType 0 drops the underscore; the UUID gives each save a
                    // new file name.
                    if(fileTask.getType() == 0){
                        path = AndroidUtil.getPath(String.valueOf(fileTask.getUid()), "picture") + "/." + UUID.randomUUID()
                                + (fileTask.getSubType() == 1 ? "_" : "") + fileTask.getFile_id() + ".jpg";
                    }

                    if(fileTask.getType() == 1){
                        // Logos get one fixed name per uid, e.g. uid 7 saves to <logo dir>/.7.jpg,
                        // so every logo download for that uid targets the same file.
                        path = AndroidUtil.getLogoPath()+ "/." + fileTask.getUid() + ".jpg";
                    }

                    if(fileTask.getType() == 0 || fileTask.getType() == 1){
                        boolean result = AndroidUtil.getNetWorkBitmap(downloadFileResultInfo.getDown_url(), path);
                        // For subType 0 pictures with a nonzero file id, the previous local copy
                        // is deleted once the new download succeeded and it differs from the new path.
                        if(result && fileTask.getType() != 1 && fileTask.getFile_id()!=0 && fileTask.getSubType() == 0){
                            if(fileTask.getPath() != null && !path.equalsIgnoreCase(fileTask.getPath())){
                                File file = new File(fileTask.getPath());
                                if(file.exists()){
                                    file.delete();
                                }
                            }
                        }

                        L.e("Logo", "download ok" + " uid:" + fileTask.getUid() + " fileid:" + fileTask.getFile_id());

                        // On failure the task keeps its old path, which the false report below
                        // carries.
                        if(result) {
                            fileTask.setPath(path);
                        }
                        long messageId = fileTask.getMessageId();
                        // A zero messageId means there is no chat message to update.
                        if(messageId != 0){
                            DBMessage message = QLinkApp.getApplication().getDbManager().getMessageManager().getDBMessage(messageId);
                            if(message != null && result){
                                Bitmap bitmap = AndroidUtil.getBitmapFromPath(path);
                                if(bitmap != null){
                                    // Example: a 640x480 picture for file id 42 gives
                                    // {"width":640, "height":480, "path":"<path>", "fileId":"42"},
                                    // with the file id written as a quoted string.
                                    String file_body = String.format(Locale.CHINA, "{\"width\":%d, \"height\":%d, \"path\":\"%s\", \"fileId\":\"%d\"}",
                                            bitmap.getWidth(), bitmap.getHeight(), path, fileTask.getFile_id());

                                    message.setMessage(file_body);
                                    QLinkApp.getApplication().getDbManager().getMessageManager().updateMessage(message);
                                }
                            }
                        }

                        // Sends the finish call with cancel flag 0 right after the picture is
                        // saved; a failed download sends cancel flag 1 and reports false.
                        if(result) {
                            // finishDownload keeps the task registered unless its call is refused,
                            // so the success report normally comes with the later cmd 42 reply.
                            finishDownload(task, fileTask);
                        } else {
                            // Removed before the cancel call so the same file id can be requested
                            // again; the cancel call's return value is not checked.
                            mFileTasks.remove(fileTask.getFile_id());
                            DownloadFileFinish cancelFinish = new DownloadFileFinish();
                            cancelFinish.setThumbnails(BIG_PIC);
                            cancelFinish.setCancelFlag(1);
                            cancelFinish.setFileId(fileTask.getFile_id());
                            cancelFinish.setReq_id(downloadFileResultInfo.getReq_id());
                            QLinkApp.getApplication().getNetAPI().onDownloadFilesFinish(cancelFinish, task.getArg2());
                            if(listener != null){
                                listener.FilePullBack(fileTask.getFile_id(), fileTask.getUid(), fileTask.getPath(), fileTask.getMessageId(), false);
                            }
                        }
                    }

                    // Types 2 and 3 go through an HTTP download whose callbacks send the finish
                    // request; a type outside 0 to 3 gets no save, finish or report here.
                    if(fileTask.getType() == 2 || fileTask.getType() == 3){
                        downloadFile(downloadFileResultInfo, fileTask, task.getArg2());
                    }
                }

                break;
            }
        }
    }

    /**
     * Takes the request id from the DOWNLOAD_IMAGE task's result info and passes that task's seq
     * (arg2) as the second argument of the finish call.
     */
    private void finishDownload(TaskParams task, FileTask fileTask){
        DownloadFileResultInfo downloadFileResultInfo = (DownloadFileResultInfo)(task.getObject());
        DownloadFileFinish downloadFileFinish = new DownloadFileFinish();
        downloadFileFinish.setThumbnails(BIG_PIC);
        downloadFileFinish.setCancelFlag(0);
        downloadFileFinish.setFileId(fileTask.getFile_id());

        if(downloadFileResultInfo != null) {
            downloadFileFinish.setReq_id(downloadFileResultInfo.getReq_id());
        }

        int ret = QLinkApp.getApplication().getNetAPI().onDownloadFilesFinish(downloadFileFinish, task.getArg2());
        // A refused finish call comes after the picture was saved, so the caller still gets true
        // and the entry is dropped here.
        if(ret != 0){
            //结束下载失败
            if(listener != null){
                listener.FilePullBack(fileTask.getFile_id(), fileTask.getUid(), fileTask.getPath(), fileTask.getMessageId(), true);
            }
            mFileTasks.remove(fileTask.getFile_id());
        }
    }

    /**
     * Chooses a local path by task type and stores it on the task before the transfer, so progress
     * and failure reports carry it; it then downloads with xUtils and sends the finish request
     * from the callbacks.
     */
    public void downloadFile(DownloadFileResultInfo downloadFileResultInfo,final FileTask currentTask,long seq){
        String downUrl = downloadFileResultInfo.getDown_url();
        // Both folders are per account: <PATH>/qlink/chat_file/<account uid>/ and
        // <PATH>/qlink/record_file/<account uid>/.
        String tempFilePath =  MainActivity.PATH +"/qlink/chat_file/"+ QLinkApp.getApplication().getLocalStorage().getAccountUid()+"/";

        String recordfilepath =  MainActivity.PATH +"/qlink/record_file/"+ QLinkApp.getApplication().getLocalStorage().getAccountUid()+"/";


        // Stays empty for a type that matches none of the branches below.
        String saveLocaPath ="";

        if(currentTask.getType() == 3){
            saveLocaPath = AndroidUtil.getPath(String.valueOf(currentTask.getUid()), "audio") + "/." + UUID.randomUUID() + ".amr";
        }

        if(currentTask.getType() == 2){
            String fileName = localFileName(downloadFileResultInfo.getFile_name(), currentTask.getFile_id());

            // Example: a server name report.pdf becomes <chat_file dir>report.pdf.tmp, and
            // onSuccess strips the .tmp once the transfer ends.
            saveLocaPath = tempFilePath+fileName +".tmp";
        }

        if(currentTask.getType() == 4){
            String fileName = localFileName(downloadFileResultInfo.getFile_name(), currentTask.getFile_id());

            saveLocaPath = recordfilepath+fileName;
        }

        if(currentTask.getType() == 5){
            String fileName = localFileName(downloadFileResultInfo.getFile_name(), currentTask.getFile_id());

            saveLocaPath = recordfilepath+fileName;
        }


        currentTask.setPath(saveLocaPath);

        HttpUtils httpUtils = new HttpUtils();
        Log.i("ChatActivity2","saveLocaPath1:"+downloadFileResultInfo.getFile_name());
        Log.i("ChatActivity2","downUrl:"+downUrl);
        Log.i("ChatActivity2","saveLocaPath:"+saveLocaPath);
        // One finish request object is shared by the callbacks, which set only its cancel flag.
        final DownloadFileFinish downloadFileFinish = new DownloadFileFinish();
        downloadFileFinish.setThumbnails(BIG_PIC);
        downloadFileFinish.setFileId(currentTask.getFile_id());
        downloadFileFinish.setReq_id(downloadFileResultInfo.getReq_id());
        // The two flags after the target are xUtils' autoResume (true) and autoRename (false).
        httpUtils.download(downUrl, saveLocaPath, true, false, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        downloadFileFinish.setCancelFlag(0);

                        if(currentTask.getType() == 2) {
                            //下载临时文件
                            File file = responseInfo.result;
                            // Cutting the last four characters removes the .tmp suffix added
                            // above, e.g. .../report.pdf.tmp becomes .../report.pdf.
                            String absolutePath = file.getAbsoluteFile().toString();
                            int len = absolutePath.length();
                            Log.i("0425","newPath:"+absolutePath.substring(0, len-4));
                            if(file.renameTo(new File(absolutePath.substring(0, len-4)))){
                                currentTask.setPath(absolutePath.substring(0, len-4));
                            }
                            // The map gets the name without .tmp even when renameTo failed, while
                            // in that case the task keeps the .tmp path.
                            map.put(currentTask.getFile_id()+"", absolutePath.substring(0, len-4));
                        }

                        if(currentTask.getType() == 3) {
                            DBMessage message = QLinkApp.getApplication().getDbManager().getMessageManager().getDBMessage(currentTask.getMessageId());
                            if(message != null) {
                                // For audio the chat message body becomes the local .amr path.
                                message.setMessage(currentTask.getPath());
                                QLinkApp.getApplication().getDbManager().getMessageManager().updateMessage(message);
                            }
                        }

                         // Passes the file id as the second argument, where finishDownload passes
                         // arg2; a refused call reports false even though the file arrived, and
                         // otherwise the success report waits for the cmd 42 reply.
                         int ret = QLinkApp.getApplication().getNetAPI().onDownloadFilesFinish(downloadFileFinish, currentTask.getFile_id());
                        if (ret != 0){
                            //结束下载失败
                            if(listener != null){
                                listener.FilePullBack(currentTask.getFile_id(), currentTask.getUid(), currentTask.getPath(), currentTask.getMessageId(), false);
                            }
                            mFileTasks.remove(currentTask.getFile_id());
                        }

                    }
                    @Override
                    public void onFailure (HttpException error, String msg){
                        downloadFileFinish.setCancelFlag(1);
                        Log.i("Logo", "下载文件失败:"+msg);
                        error.printStackTrace();
                        // The entry is dropped before the cancel request, and whichever branch
                        // runs below, a set listener receives false once.
                        mFileTasks.remove(currentTask.getFile_id());
                        int ret = QLinkApp.getApplication().getNetAPI().onDownloadFilesFinish(downloadFileFinish, currentTask.getFile_id());
                        if (ret != 0){
                            //结束下载失败
                            if(listener != null){
                                listener.FilePullBack(currentTask.getFile_id(), currentTask.getUid(), currentTask.getPath(), currentTask.getMessageId(), false);
                                mFileTasks.remove(currentTask.getFile_id());
                            }
                        } else if(listener != null){
                            listener.FilePullBack(currentTask.getFile_id(), currentTask.getUid(), currentTask.getPath(), currentTask.getMessageId(), false);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading){
                        if(listener != null){
                            // The path is stored only while a listener is set; for type 2 it is
                            // still the .tmp path during the transfer.
                            map.put(currentTask.getFile_id()+"", currentTask.getPath());
                            listener.FileDownloading(currentTask.getFile_id(), total, current, isUploading);

                        }

                        // Equal totals mark the last progress step, which is only logged.
                        if(total == current){
                            Log.i("ChatActivity2","文件下载完成,下载文件大小:"+total);
                        }
                    }
                }

        );
    }


    /**
     * Runs any runnable on the same ten-thread pool, sharing its slots with file tasks.
     */
    public void addTask(Runnable runnable){
        executorService.execute(runnable);
    }

    /**
     * Locks the synchronized map's own monitor, which its methods also use, so the check and the
     * put happen as one step and two requests for the same file id cannot both register.
     */
    private boolean addTaskIfAbsent(FileTask fileTask) {
        synchronized (mFileTasks) {
            if (mFileTasks.containsKey(fileTask.getFile_id())) {
                return false;
            }
            mFileTasks.put(fileTask.getFile_id(), fileTask);
            return true;
        }
    }

    /**
     * Keeps only the last path segment of the server name, e.g. a/../b.txt gives b.txt; null,
     * empty, . or .. fall back to the file id, e.g. 42.
     */
    private static String localFileName(String name, long fileId) {
        String fileName = name == null ? null : new File(name).getName();
        if (fileName == null || fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
            return String.valueOf(fileId);
        }
        return fileName;
    }


    @Override
    public void onSuccess(int cmd,Object obj,long seq) {
        switch (cmd){
            default:break;
            // Cmd 41 carries the result info with the download URL; it is queued instead of
            // handled here so the file work runs on the pool.
            case 41:{
                DownloadFileResultInfo downloadFileResultInfo = (DownloadFileResultInfo)obj;
                TaskParams taskParams = new TaskParams();
                taskParams.setCmd(DOWNLOAD_IMAGE);
                taskParams.setObject(downloadFileResultInfo);
                taskParams.setArg2(seq);
                addTask(taskParams);
                break;
            }

            // Cmd 42 reports true for the task found by seq and drops it, closing the cycle opened
            // by a finish call with cancel flag 0.
            case 42: {
                FileTask fileTask = mFileTasks.get(seq);
                if(listener != null && fileTask != null){
                    listener.FilePullBack(fileTask.getFile_id(), fileTask.getUid(), fileTask.getPath(), fileTask.getMessageId(), true);
                }

                if(fileTask != null){
                    mFileTasks.remove(fileTask.getFile_id());
                }
                break;
            }

        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        switch (cmd){
            case 41:{
                FileTask task = mFileTasks.get(seq);
                if(task != null){
                    mFileTasks.remove(task.getFile_id());
                    L.e("Logo", "start download Failed" + " uid:" + task.getUid() + " fileid:" + task.getFile_id() + " error:" + error_code);
                }
                break;
            }

            case 42: {
                FileTask task = mFileTasks.get(seq);
                if(task != null){
                    mFileTasks.remove(task.getFile_id());
                    L.e("Logo", "finish download Failed" + " uid:" + task.getUid() + " fileid:" + task.getFile_id() + " error:" + error_code);
                }
                break;
            }

        }
    }
}

/*
 * Plays a robot's live or recorded audio and video stream and sends robot movement commands.
 * Incoming data enters through processVideo: video frames (RGB_565, two bytes per pixel) go into a
 * two-slot queue, and a video thread copies each one into a shared bitmap and draws it scaled onto
 * the SurfaceView; audio goes into a second queue that an audio thread writes to AudioTrackPlayer
 * unless muted. A read/write lock guards the bitmap and surface, and the write lock is taken only
 * to replace or recycle the bitmap. Both threads start in the constructor and run until onClose
 * sets isStop. Foot commands are resent every 500 ms by a separate thread until a stop command
 * arrives.
 */
package com.selrilia.home.activity.eye;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.AudioTrackPlayer;
import com.selrilia.net.NetApi;
import com.selrilia.net.RobotCmd;
import com.selrilia.net.VersionInfo;
import com.selrilia.net.VideoHandle;
import com.selrilia.net.VideoInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 播放器
 */
public class LivePlay {
    // 机器人运动控制CMD
    public static final int SANBOT_CMD_MOVE_UP = 1001;
    public static final int SANBOT_CMD_MOVE_DOWN = 1002;
    public static final int SANBOT_CMD_MOVE_LEFT = 1003;
    public static final int SANBOT_CMD_MOVE_RIGHT = 1004;
    public static final int SANBOT_CMD_MOVE_STOP = 1005;
    public static final int SANBOT_CMD_HEAD_RESET = 1006;

    // 手臂运动控制命令
    public static final int SANBOT_CMD_WAVE = 1201;
    public static final int SANBOT_CMD_FORWARD = 1202;
    public static final int SANBOT_CMD_CARRY = 1203;
    public static final int SANBOT_CMD_FORWARD_REACH = 1204;
    public static final int SANBOT_CMD_HAND_UP = 1205;
    public static final int SANBOT_CMD_SALUTE = 1206;
    public static final int SANBOT_CMD_FORWARD_SWING = 1207;
    public static final int SANBOT_CMD_BACKWARD_SWING = 1208;
    public static final int SANBOT_CMD_DEFENCE = 1209;
    public static final int SANBOT_CMD_BOXING = 1210;
    public static final int SANBOT_CMD_ARM_OUT = 1211;
    public static final int SANBOT_CMD_WALK_SWING = 1212;
    public static final int SANBOT_CMD_REACH_FORWARD_HIGHT_NARROW_RANGE = 1213;
    public static final int SANBOT_CMD_REACH_FORWARD_LOW_NARROW_RANGE = 1214;
    public static final int SANBOT_CMD_REACH_FORWARD_HIGHT_WIDE_RANGE = 1215;
    public static final int SANBOT_CMD_REACH_FORWARD_LOW_WIDE_RANGE = 1216;
    public static final int SANBOT_CMD_GET_FLOWER = 1217;
    public static final int SANBOT_CMD_INTRODUCE = 1218;
    public static final int SANBOT_CMD_EMBRACE = 1219;
    public static final int SANBOT_CMD_HAND_IN_HAND = 1220;
    public static final int SANBOT_CMD_COME_ON = 1221;
    public static final int SANBOT_CMD_AFTER_BEFORE_WAVE = 1222;
    public static final int SANBOT_CMD_PUSH_BACK_HAND = 1223;
    public static final int SANBOT_CMD_SHOW_MUSCLE = 1224;
    public static final int SANBOT_CMD_BAGS = 1225;
    public static final int SANBOT_CMD_LIGHT_WAVE = 1226;
    public static final int SANBOT_CMD_OPEN_FINGERS = 1227;
    public static final int SANBOT_CMD_OK = 1228;
    public static final int SANBOT_CMD_FIST = 1229;
    public static final int SANBOT_CMD_OPEN_FINGERS2 = 1230;
    public static final int SANBOT_CMD_SCISSORS = 1231;
    public static final int SANBOT_CMD_THUMB = 1232;
    public static final int SANBOT_CMD_MIDDLE_FINGER = 1233;
    public static final int SANBOT_CMD_LITTLE_FINGER = 1234;
    public static final int SANBOT_CMD_LOVE = 1235;
    public static final int SANBOT_CMD_NUMBER1 = 1236;
    public static final int SANBOT_CMD_NUMBER3 = 1237;
    public static final int SANBOT_CMD_NUMBER4 = 1238;
    public static final int SANBOT_CMD_RESET = 1239;
    public static final int SANBOT_CMD_STOP = 1240;
    public static final int SANBOT_CMD_SELFCHECK = 1241;

    public static final int SANBOT_CMD_TYPE_D_LEFT_HAND = 1101;
    public static final int SANBOT_CMD_TYPE_D_RIGHT_HAND = 1102;
    public static final int SANBOT_CMD_TYPE_D_BOTH_HAND = 1103;

    /**
     * Body-part selectors compared with RobotCmd.getBodyPart(); FOOT decides whether
     * sendRobotMoveCmd starts the resend thread, and HEAD is used by onHeadReset.
     */
    public static final int SANBOT_CMD_TYPE_HEAD = 0x3E9;
    public static final int SANBOT_CMD_TYPE_LEFT_HAND = 0x7D1;
    public static final int SANBOT_CMD_TYPE_RIGHT_HAND = 0x7D2;
    public static final int SANBOT_CMD_TYPE_FOOT = 0xBB9;

    /**
     * Receives PLAYING, DISCONNECTED, the position of each call and the user capture result;
     * onClose sets it to null.
     */
    private StateChangeListener stateChangeListener;
    private Context context;
    private SurfaceView surfaceView;
    private int devId;
    /**
     * Written by processVideo, which recreates it under the write lock when the frame size
     * changes, and read by the video thread when it copies and draws.
     */
    private Bitmap bitmap;


    public final int PG_EVENT_FILE_INVALID = -1;
    public final int PG_EVENT_NULL = 0;
    public final int PG_EVENT_CONNECT = 1;
    public final int PG_EVENT_CLOSE = 2;
    public final int PG_EVENT_WRITE = 3;
    public final int PG_EVENT_READ = 4;
    public final int PG_EVENT_OFFLINE = 5;
    public final int PG_EVENT_INFO = 6;
    /**
     * When processVideo receives this value as its type, it sets recordCapture so the next
     * dequeued frame is saved, and it ignores the rest of that call.
     */
    public final int PG_EVENT_SNAPPIC = 1001;
    public final int PG_EVENT_SVR_LOGIN = 16;
    public final int PG_EVENT_SVR_LOGOUT = 17;
    public final int PG_EVENT_SVR_REPLY = 18;
    public final int PG_EVENT_SVR_NOTIFY = 19;
    public final int PG_EVENT_LAN_SCAN = 0x20;

    private RandomAccessFile randomAccessFile;
    private String recordPicPath = null;


    /**
     * Playback is started in the constructor with play(0); the audio thread only writes to it.
     */
    private AudioTrackPlayer audioPlay = new AudioTrackPlayer();

    private RobotVideoParams videoParams = new RobotVideoParams();

    private NetApi mNetApi = QLinkApp.getApplication().getNetAPI();

    private ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();

    private VideoHandle videoHandle = null;

    /**
     * Set from the result of startRecordVideo and cleared by stopRecordVideo.
     */
    private boolean isRecording = false;

    /**
     * Set by startRecordVideo or by a snapshot event; the video thread saves the next frame to
     * recordPicPath and then clears it.
     */
    private boolean recordCapture = false;

    /**
     * Capacity 2: when both slots are full, put() blocks processVideo until the video thread takes
     * a frame. closeVideo clears it.
     */
    private BlockingQueue<byte[]> videolist = new ArrayBlockingQueue<byte[]>(2);

    private BlockingQueue<byte[]> audiolist = new ArrayBlockingQueue<byte[]>(2);

    /**
     * Ends both player loops. It is set only in onClose and never reset in this class, so the
     * threads are not restarted for this instance.
     */
    private boolean isStop = false;

    /**
     * Starts true, so queued audio is taken and dropped until setMute(false) or
     * onChangeVideoStream with a value other than 1.
     */
    private boolean isMute = true;

    /**
     * Reset by openVideo and set on the first type-1 frame, so PLAYING is reported once per open.
     */
    private boolean isOpen = false;
    private ByteBuffer buffer;
    /**
     * Chooses what onClose tears down: the live stream and recording, or file playback.
     */
    private boolean liveMode = true;
    /**
     * Last positive sec passed to processVideo; used in the name of the capture file.
     */
    private int mCurrentTimestamp;
    private boolean capture;
    private String picPath;
    /**
     * Loop flag for the command resend thread; a stop command or onClose clears it.
     */
    private boolean isRunning = true;
    /**
     * Non-null while the resend thread runs; the thread sets it back to null on exit, so the next
     * foot command starts a new one.
     */
    private Thread mCmdThread;
    private RobotCmd mRobotCmd;

    /**
     * Starts audio output and both consumer threads at once, so frames can be handled before any
     * stream is opened.
     */
    public LivePlay() {
        audioPlay.play(0);

        Thread audio = new Thread(audioRun);
        audio.start();

        Thread video = new Thread(videoRun);
        video.start();
    }

    /**
     * 1 while file playback is paused, otherwise 0.
     */
    private int mPausePlay = 0;// 暂停播放；
    private long mLastSendCMD = 0;

    private Runnable audioRun = new Runnable() {
        @Override
        public void run() {
            while (!isStop) {
                try {
                    // Polls every 10 ms instead of blocking in take(), so the loop can see isStop;
                    // this thread is the only consumer, so take() finds the item checked here.
                    if (audiolist.isEmpty()) {
                        Thread.sleep(10);
                        continue;
                    }

                    byte[] buf = audiolist.take();

                    if (!isMute)
                        audioPlay.write(buf, buf.length);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private int connectType = 1;
    private Runnable videoRun = new Runnable() {
        @Override
        public void run() {
            while (!isStop) {
                try {

                    // With no new frame the current bitmap is redrawn at once, so this loop keeps
                    // drawing without sleeping.
                    if (videolist.isEmpty()) {
                        onUpdateVideo();
                        continue;
                    }

                    byte[] buf = videolist.take();
                    // The read lock keeps processVideo from recycling or replacing the bitmap
                    // during the copy; the array length equals the bitmap's byte count because
                    // processVideo only queues frames of width*height*2 bytes.
                    mLock.readLock().lock();
                    if (bitmap != null) {
                        ByteBuffer buffer = ByteBuffer.wrap(buf);
                        bitmap.copyPixelsFromBuffer(buffer);
                        buffer.clear();
                    }
                    mLock.readLock().unlock();

                    if (capture || recordCapture) {

                        // A record snapshot overrides the user's path; only a user capture is
                        // reported to the listener, and both requests are cleared after this
                        // single save.
                        if (recordCapture) {
                            picPath = recordPicPath;
                        }
                        boolean isSuccess = AndroidUtil.saveMyBitmap(bitmap, picPath);
                        if (stateChangeListener != null && capture) {
                            stateChangeListener.onStateChange(isSuccess ? MediaState.CAPTUREOK : MediaState.CAPTUREFAILED);
                        }

                        capture = false;
                        recordCapture = false;
                    }

                    onUpdateVideo();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {

        mLock.readLock().lock();
        this.surfaceView = surfaceView;
        mLock.readLock().unlock();
    }


    /**
     * Resets isOpen so PLAYING is reported again, and forces connectType to 0 whatever
     * setVersionInfo chose. Without NetApi it returns a new VideoHandle that is not stored.
     */
    public VideoHandle openVideo(VideoInfo videoInfo) {

        isOpen = false;
        liveMode = true;
        VideoHandle ret;
        if (mNetApi != null) {
            connectType = 0;
            videoInfo.setConnectType(connectType);
            videoHandle = mNetApi.onOpenVideo(videoInfo);
            ret = videoHandle;
        } else {
            ret = new VideoHandle();
        }

        return ret;
    }

    /**
     * Closes with handle 0 when no stream handle is held, empties both queues and drops the
     * handle; returns true only when NetApi returns 0.
     */
    public boolean closeVideo() {
        boolean result = false;
        if (mNetApi != null) {

            int ret;
            if (videoHandle != null) {
                ret = mNetApi.onCloseVideo(videoHandle.getHandle());
            } else {
                ret = mNetApi.onCloseVideo(0L);
            }
            videolist.clear();
            audiolist.clear();
            videoHandle = null;
            if (ret == 0) {
                result = true;
            }
        }
        return result;
    }

    public void onClose() {

        // The flags are set first so the player threads and the resend loop exit; the bitmap is
        // recycled last under the write lock, so a draw in progress finishes before it is freed.
        isStop = true;
        isRunning = false;
        if (liveMode) {
            Log.i("QHSDK", "java to jni close video start finish");

            stopRecordVideo();
            closeVideo();
        } else {
            stopRecordPlay();
        }

        setStateChangeListener(null);

        if (buffer != null) {
            buffer.clear();
            buffer = null;
        }

        mLock.writeLock().lock();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        mLock.writeLock().unlock();

    }

    /**
     * Builds the path as record dir + "/" + devId + "_0_1", e.g. devId 7 in "/r" gives "/r/7_0_1",
     * with snapshot "/r/7_0_1.jpg". It proceeds only with NetApi and a handle whose absolute value
     * exceeds 510003, and it requests the snapshot even when startRecord fails.
     */
    public boolean startRecordVideo() {
        boolean ret = false;
        String userDir = AndroidUtil.getRecordPath();
        String Path = userDir + "/" + devId + "_0_1";
        if (mNetApi != null && videoHandle != null && Math.abs(videoHandle.getHandle()) > 510003L) {

            int result = mNetApi.startRecord(Path);
            recordPicPath = Path + ".jpg";

            if (result == 0) {
                ret = true;
            }

            isRecording = ret;
            recordCapture = true;
            ret = isRecording;

        }

        return ret;
    }


    public boolean isStoped() {
        return isStop;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Only queues the request: the file name is devId_timestamp.jpg (devId 7 at timestamp 1200
     * gives "7_1200.jpg"), the video thread saves the next dequeued frame, and the listener
     * receives CAPTUREOK or CAPTUREFAILED. A true return means the request was queued.
     */
    public boolean onCapture() {

        boolean ret = true;
        try {
            String userDir = AndroidUtil.getCapturePath();
            picPath = userDir + "/" + devId + "_" + mCurrentTimestamp + ".jpg";
            capture = true;
        } catch (IllegalArgumentException e) {
            Log.e("onCapture", "" + e.getMessage());
            e.printStackTrace();

            ret = false;
        }

        return ret;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Returns 0 without NetApi; otherwise returns NetApi's result and clears isRecording whatever
     * that result is.
     */
    public int stopRecordVideo() {
        int ret = 0;
        if (mNetApi != null) {
            ret = mNetApi.stopRecord();
            isRecording = false;
        }

        return ret;
    }

    /**
     * Value 1 mutes and any other value unmutes; the mute is applied even if the stream change
     * fails.
     */
    public boolean onChangeVideoStream(int stream_contents) {
        boolean ret = true;
        if (mNetApi != null && videoHandle != null) {

            ret = mNetApi.onChangeVideoStream(videoHandle.getHandle(), stream_contents) == 0;
            setMute(stream_contents == 1);

        } else {
            ret = false;
        }

        return ret;

    }

    /**
     * liveMode is cleared before the call so onClose stops file playback instead of the live
     * stream, even if opening fails.
     */
    public boolean openRecordPlay(String filename, int position) {

        boolean ret = false;
        liveMode = false;
        if (mNetApi != null) {
            int result = mNetApi.startPlayRecordFile(position, filename);

            if (result == 0) {
                ret = true;
            }
        }

        return ret;
    }

    public boolean stopRecordPlay() {
        boolean ret = false;
        if (mNetApi != null) {
            int result = mNetApi.stopPlayRecordFile();

            if (result == 0) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Toggles pause: from 0 it sends 1 and becomes 1, from 1 it sends 0 and becomes 0; a result of
     * -1 forces the state back to 0.
     */
    public void pauseRecordPlay() {
        if (mNetApi != null) {

            int result = mNetApi.pausePlayRecordFile(mPausePlay == 0 ? 1 : 0);
            mPausePlay = mPausePlay == 0 ? 1 : 0;

            if (result == -1) {
                mPausePlay = 0;
            }
        }
    }

    /**
     * Stores the command for the resend thread. The first foot command only starts that thread,
     * which does the sending, and 0 is returned. Later commands are sent once here and also
     * replace what the thread resends; a foot command that is not stop re-arms isRunning, and a
     * stop command clears it.
     */
    public int sendRobotMoveCmd(RobotCmd robotCmd, long SEQ) {
        int result = 0;
        if (robotCmd.getMoveCmd() == LivePlay.SANBOT_CMD_MOVE_STOP) {
            isRunning = false;
        }
        mRobotCmd = robotCmd;
        if (robotCmd.getBodyPart() == SANBOT_CMD_TYPE_FOOT && mCmdThread == null) {
            isRunning = true;
            mCmdThread = new Thread(cmdRunnable);
            mCmdThread.start();
        } else {
            if (robotCmd.getBodyPart() == SANBOT_CMD_TYPE_FOOT && !isStop
                    && robotCmd.getMoveCmd() != LivePlay.SANBOT_CMD_MOVE_STOP) {
                isRunning = true;
            }
            if (mNetApi != null) {
                result = mNetApi.onRobotMove(robotCmd, SEQ);
            }
        }
        return result;
    }

    public StateChangeListener getStateChangeListener() {
        return stateChangeListener;
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public interface StateChangeListener {
        public void onPosition(int position);

        public void onFrameNum(int frameNum);

        public void onStateChange(MediaState state);
    }

    private int version;

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Sends a single head-reset command with send type 1 and a fresh SEQ.
     */
    public int onHeadReset(int devUid) {
        RobotCmd cmd = new RobotCmd();
        cmd.setBodyPart(SANBOT_CMD_TYPE_HEAD);
        cmd.setMoveCmd(SANBOT_CMD_HEAD_RESET);
        cmd.setDevUid(devUid);
        cmd.setSendType(1);
        int result = mNetApi.onRobotMove(cmd, AndroidUtil.getSEQ());
        return result;
    }

    public void processVideo(int videohandle, byte[] data, int len,
                             int width, int height, int sec, int type) {

        // A sec of 0 or less leaves the last timestamp, so capture names keep the last valid time.
        if (sec > 0) {
            mCurrentTimestamp = sec;
        }

        if (type == PG_EVENT_SNAPPIC) {
            recordCapture = true;
            return;
        }
        // Type 0 reports DISCONNECTED, but the position is still reported below.
        if (type == 0 && stateChangeListener != null) {
            stateChangeListener.onStateChange(MediaState.DISCONNECTED);
        }

        if (stateChangeListener != null) {
            stateChangeListener.onPosition(sec);
        }

        // type 1 and 2 carry video frames, type 3 carries audio
        if (width != 0 && height != 0 && len == width * height * 2 && (type == 1 || type == 2)) {

            // On a size change the old bitmap is recycled and a new one created under the write
            // lock, so the video thread never copies into a bitmap of the wrong size.
            if (mVideoWidth != width || mVideoHeight != height) {
                mLock.writeLock().lock();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }

                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                mLock.writeLock().unlock();
                mVideoWidth = width;
                mVideoHeight = height;

            }

            // Only type 1 reports PLAYING; type 2 frames are drawn but never mark the stream as
            // open.
            if (type == 1 && !isOpen) {
                if (stateChangeListener != null) {
                    stateChangeListener.onStateChange(MediaState.PLAYING);
                }
                isOpen = true;
            }

            try {
                videolist.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        // The whole array is queued and the audio thread writes buf.length bytes, not len.
        if (type == 3 && len > 0) {

            try {
                audiolist.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    // Resends the current move command every 500 ms until a stop command arrives
    public Runnable cmdRunnable = new Runnable() {
        @Override
        public void run() {
            // The command is sent before the stop check, so a stop command is sent exactly once
            // before the loop ends.
            while (isRunning) {
                if (mNetApi != null) {
                    mNetApi.onRobotMove(mRobotCmd, AndroidUtil.getSEQ());
                }
                if (mRobotCmd.getMoveCmd() == SANBOT_CMD_MOVE_STOP) {
                    isRunning = false;
                    break;
                }
                SystemClock.sleep(500);
            }
            mCmdThread = null;
        }
    };

    /**
     * Holds the read lock for the whole draw so the bitmap cannot be recycled meanwhile, scales
     * the frame to the view's full size, and releases the lock on both branches.
     */
    public void onUpdateVideo() {

        mLock.readLock().lock();
        if (surfaceView != null && bitmap != null) {
            try {
                Canvas canvas = surfaceView.getHolder().lockCanvas();
                if (canvas != null) {

                    Rect rt = new Rect(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
                    canvas.drawBitmap(bitmap, null, rt, null);

                    SurfaceHolder holder = surfaceView.getHolder();
                    if (holder != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            mLock.readLock().unlock();
        } else {
            mLock.readLock().unlock();
        }

    }

    /**
     * The color is applied only once a frame bitmap exists.
     */
    public void setSurfaceBackground(int color) {
        mLock.readLock().lock();
        if (surfaceView != null && bitmap != null) {
            surfaceView.setBackgroundColor(color);
            mLock.readLock().unlock();
        } else {
            mLock.readLock().unlock();
        }
    }

    public void emptySurfaceBackground() {
        mLock.readLock().lock();
        if (surfaceView != null && bitmap != null) {
            surfaceView.setBackground(null);
            mLock.readLock().unlock();
        } else {
            mLock.readLock().unlock();
        }
    }

    private int part;

    public void setPart(int part) {
        this.part = part;
    }

    public int getPart() {
        return part;
    }

    /**
     * Builds a command for the current part and devId, with send type 1 when version is 1,
     * otherwise 0, and speed 4.
     */
    public void onSendCmd(int cmd) {

        RobotCmd robotCmd = new RobotCmd();
        robotCmd.setMoveCmd(cmd);
        robotCmd.setBodyPart(part);
        robotCmd.setDevUid(devId);
        robotCmd.setSendType(version == 1 ? 1 : 0);
        robotCmd.setSpeed(4);
        sendRobotMoveCmd(robotCmd, AndroidUtil.getSEQ());

    }

    public int getDevId() {
        return devId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    /**
     * Free MB = available blocks * block size / 1024 / 1024; e.g. 30000 blocks of 4096 bytes give
     * 117 MB, which passes the limit of more than 100. Returns false when storage is not mounted.
     */
    @SuppressWarnings("deprecation")
    public boolean checkSpace() {
        boolean ret = false;
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(path.getPath());
            long blocksize = statFs.getBlockSize();
            long blockcount = statFs.getBlockCount();
            long availableCount = statFs.getAvailableBlocks();

            long freeSpace = (availableCount * blocksize) / 1024 / 1024;
            Log.i("JNI", "free space is " + freeSpace + " MB");

            ret = freeSpace > 100;
        }


        return ret;
    }

    public boolean isPausePlay() {
        return mPausePlay == 1;
    }

    /**
     * Returns isOpen, which is true once a type-1 frame has arrived after openVideo.
     */
    public boolean isRecordStoped() {
        return isOpen;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean isMute) {
        this.isMute = isMute;
    }

    public void setVersionInfo(VersionInfo versionInfo) {

        if (versionInfo != null) {
            String systemInfo = versionInfo.getSysVersion();
            if (systemInfo != null) {
                try {
                    String[] token = systemInfo.split("\\.");

                    if (token.length >= 4) {
                        if (Integer.parseInt(token[0]) >= 2
                                && Integer.parseInt(token[1]) >= 22
                                && Integer.parseInt(token[2]) >= 39) {
                            connectType = 0;
                        }else{
                            connectType = 1;
                        }
                    }

                } catch (Exception e) {
                    connectType = 1;
                    e.printStackTrace();
                }
            }

        }
    }
}

/*
 * Plays back one recorded file with a draggable timeline plus pause, mute and snapshot controls.
 * onCreate reads filename and the start and end seconds from the intent and marks that span on the
 * TimelineLayout. It then registers as the NetApi video listener, creates a LivePlay bound to the
 * SurfaceView and schedules START_PLAY. Frames arrive through showVideo and go to LivePlay.
 * LivePlay reports state and position back through listener callbacks, which become handler
 * messages so UI work runs in handler. updateMode, cleared while the timeline is held, keeps
 * position updates from moving it.
 */
package com.selrilia.home.activity.me.album;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.eye.LivePlay;
import com.selrilia.home.activity.eye.MediaState;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.T;
import com.selrilia.net.NetApi;

import java.util.Calendar;

/**
 * 回放界面
 * 
 * 
 */
public class RecordPlayActivity extends BaseActivity implements
        LivePlay.StateChangeListener, View.OnClickListener, NetApi.ShowVideoListener {

    /**
     * Message codes for handler: START_PLAY opens the file, UPDATE_TIME moves the timeline to
     * msg.arg1 seconds, and PLAY_MESSAGE carries a MediaState in msg.obj.
     */
    private final int START_PLAY = 0;
    private final int UPDATE_TIME = 1;
    private final int PLAY_MESSAGE = 2;

    private SurfaceView surfaceView;
    private LivePlay livePlay;

    private ImageView playBtn;
    private ImageView captureBtn;
    private ImageView voiceBtn;
    private String filename;

    private TimelineLayout timeLine;
    /**
     * True while position updates may move the timeline; down sets it false and up sets it true
     * again.
     */
    private boolean updateMode = true;
    private Calendar currentTime = Calendar.getInstance();
    private boolean isStop = false;
    private NetApi connectApi;
    /**
     * Time the last position was forwarded; onPosition uses it to pass on at most one update per
     * second.
     */
    private long last_access_time = System.currentTimeMillis();
    private LinearLayout live_video_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_play);

        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.eye_record_play));
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        live_video_layout = (LinearLayout) findViewById(R.id.live_video_layout);
        playBtn = (ImageView) findViewById(R.id.button_play);
        if (playBtn != null) {
            playBtn.setOnClickListener(this);
        }

        captureBtn = (ImageView) findViewById(R.id.button_capture);
        if (captureBtn != null) {
            captureBtn.setOnClickListener(this);
        }

        voiceBtn = (ImageView) findViewById(R.id.button_voice);
        if (voiceBtn != null) {
            voiceBtn.setOnClickListener(this);
        }

        timeLine = (TimelineLayout) findViewById(R.id.playback_timebar_control);
        timeLine.setOnTouchListener(touchlisten);
        timeLine.settimelineListener(new TimelineLayout.timelineListener() {

            @Override
            public void up() {
                updateMode = true;

                // On release, the timeline's chosen time in milliseconds is cut to whole seconds
                // and the file is reopened there; a pick of 1030500 ms seeks to second 1030.
                currentTime.setTimeInMillis(timeLine.getCurrentTime());
                int now = (int) (currentTime.getTimeInMillis() / 1000);
                if (livePlay != null) {
                    livePlay.openRecordPlay(filename, now);
                    // If the player reports itself paused after reopening, pauseRecordPlay is
                    // called again and the buttons are redrawn.
                    if (livePlay != null && livePlay.isPausePlay() == true) {
                        livePlay.pauseRecordPlay();
                        onChangeButtonStatus();
                    }
                }
            }

            @Override
            public void scaleEnd() {

            }

            @Override
            public void move() {

            }

            @Override
            public void down() {
                // Touching the timeline pauses running playback so the picture holds while the
                // user drags.
                updateMode = false;
                if (livePlay != null && livePlay.isPausePlay() == false) {
                    livePlay.pauseRecordPlay();
                    onChangeButtonStatus();
                }
            }

        });

        ImageButton leftBtn = (ImageButton) findViewById(R.id.left_imbt);
        if (leftBtn != null) {
            leftBtn.setOnClickListener(this);
        }

        ImageButton rightBtn = (ImageButton) findViewById(R.id.right_imbt);
        if (rightBtn != null) {
            rightBtn.setOnClickListener(this);
        }
        connectApi = QLinkApp.getApplication().getNetAPI();

        timeLine.reset();
        timeLine.setModel(3);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            filename = bundle.getString("filename");
            int start = bundle.getInt("start");
            int end = bundle.getInt("end");
            // start and end are in seconds. They are widened to long before multiplying by 1000 so
            // the millisecond value cannot overflow int.
            currentTime.setTimeInMillis((long) start * 1000);
            timeLine.setCurrentTime(currentTime);
            Calendar calendar_start = Calendar.getInstance();
            Calendar calendar_end = Calendar.getInstance();
            calendar_start.setTimeInMillis((long) start * 1000);
            calendar_end.setTimeInMillis((long) end * 1000);
            // Adds the file's span, from start to end, at index 0 on the timeline.
            timeLine.addFileInfo(0, calendar_start, calendar_end);
        }
        // Set before playback is scheduled so decoded frames reach showVideo; onClose and
        // onDestroy clear it.
        QLinkApp.getApplication().getNetAPI().setVideoListener(this);
        livePlay = new LivePlay();
        livePlay.setSurfaceView(surfaceView);
        onPlayRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (livePlay != null) {
            livePlay.onClose();
        }

        QLinkApp.getApplication().getNetAPI().setVideoListener(null);
    }

    /**
     * 根据视频状态改变播放/暂停状态
     */
    public void onChangeButtonStatus() {
        if (playBtn != null && livePlay != null) {
            // The pause image shows only when isPausePlay is false and isRecordStoped is true;
            // every other state shows the continue image.
            playBtn.setImageResource((livePlay.isPausePlay() == false && livePlay
                    .isRecordStoped() == true) ? R.drawable.playback_pause_selector
                    : R.drawable.playback_continue_selector);
        }
        if (voiceBtn != null && livePlay != null) {
            voiceBtn.setImageResource(!livePlay.isMute() ? R.drawable.liveview_sound_on_selector
                    : R.drawable.liveview_sound_off_selector);
        }
    }

    /**
     * 开始播放回放
     */
    public void onPlayRecord() {
        if (filename != null) {
            // Playback starts 500 ms later through START_PLAY rather than at once. Nothing is
            // scheduled when no filename came with the intent.
            handler.sendEmptyMessageDelayed(START_PLAY, 500);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    View.OnTouchListener touchlisten = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            }
            // Returning false leaves the touch unconsumed, so the timeline still handles it.
            return false;
        }
    };

    /**
     * 播放ｓｕｒｆａｃｅ矩形中的视频
     */
    private void onPlay() {
        livePlay.setStateChangeListener(this);
        // The listener is attached before opening so callbacks from this open are received;
        // playback begins at second 0.
        livePlay.openRecordPlay(filename, 0);

        // The screen stays on during playback until FINISHED clears the flag.
        surfaceView.setKeepScreenOn(true);
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case START_PLAY:
                onPlay();
                onChangeButtonStatus();
                break;
            case UPDATE_TIME:
                onUpdateTime(msg.arg1);
                break;
            case PLAY_MESSAGE:
                onMainStateChange(msg.obj);
                break;
        }

    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams param) {

    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event closes the screen. Returning false does not consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClose();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                onClose();
                break;

            case R.id.button_capture:
                // Snapshots are refused with a toast while playback is paused.
                if (livePlay.isPausePlay() == true) {
                    T.s(getString(R.string.unable_capture_under_pause));
                    break;
                }
                if (livePlay != null && livePlay.isPausePlay() == false) {
                    try {
                        // The device id is the first underscore part of the file name, e.g. 12 for
                        // /x/12_a_b_1000_1060.rec. If parsing fails, the exception is caught and
                        // printed and no capture is taken.
                        String[] tokens = filename.split("/");
                        String dev_id = tokens[tokens.length - 1].split("_")[0];
                        livePlay.setDevId(Integer.parseInt(dev_id));
                        livePlay.onCapture();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.button_play:
                if (livePlay != null) {
                    // When isRecordStoped is false, playback is scheduled again through
                    // onPlayRecord, which reopens from second 0; otherwise pauseRecordPlay is
                    // called.
                    if (livePlay.isRecordStoped() == false) {
                        onPlayRecord();
                    } else {
                        livePlay.pauseRecordPlay();
                    }
                    onChangeButtonStatus();
                }
                break;
            case R.id.button_voice:
                if (livePlay != null) {
                    livePlay.setMute(!livePlay.isMute());
                    onChangeButtonStatus();
                }
                break;
        }
    }

    private void onClose() {
        if (livePlay != null) {
            livePlay.onClose();
            // Detaches both callbacks so no further state or frames reach this activity as it
            // finishes.
            livePlay.setStateChangeListener(null);
            QLinkApp.getApplication().getNetAPI().setVideoListener(null);
        }

        finish();
    }

    @Override
    public void onStateChange(MediaState state) {
        // Wraps the state in a PLAY_MESSAGE so onMainStateChange runs from handler rather than
        // inside the callback.
        Message message = new Message();
        message.obj = state;
        message.what = PLAY_MESSAGE;
        handler.sendMessage(message);
    }

    @Override
    public void onPosition(int time) {
        // Positions that arrive within 1000 ms of the last forwarded one are dropped; at 25 calls
        // a second, about one UPDATE_TIME goes out per second.
        if (System.currentTimeMillis() - last_access_time >= 1000) {
            last_access_time = System.currentTimeMillis();
            Message message = new Message();
            message.what = UPDATE_TIME;
            message.arg1 = time;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onFrameNum(int frameNum) {

    }

    @Override
    public void showVideo(int handle, byte[] data, int len, int w, int h,
            int dev_id, int type) {
        if (livePlay != null) {
            // Frames are passed straight through to LivePlay together with their handle, size,
            // device id and type.
            livePlay.processVideo(handle, data, len, w, h, dev_id, type);
        }
    }

    public void onMainStateChange(Object object) {
        // 			事件处理
        MediaState state = (MediaState) object;

        if (state == MediaState.CAPTUREOK) {
            showInfoText(getString(R.string.eye_picture_ok));
        } else if (state == MediaState.CAPTUREFAILED) {
            showInfoText(getString(R.string.eye_picture_failed));
        } else if (state == MediaState.FINISHED) {
            // On FINISHED, the timeline is moved to the end second from the intent and the
            // keep-screen-on flag is released.
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                int end = bundle.getInt("end");
                Message msg = new Message();
                msg.what = UPDATE_TIME;
                msg.arg1 = end;
                onSendUIMessage(msg);
            }

            if (surfaceView != null) {
                surfaceView.setKeepScreenOn(false);
            }
        } else if (state == MediaState.FILEINVALID) {
            showInfoText(getString(R.string.net_erro_open_file));
        }
    }

    private void onUpdateTime(int now) {
        // While the timeline is held, updateMode is false, so the position is ignored but the
        // buttons are still refreshed.
        if (timeLine != null && updateMode == true) {
            currentTime.setTimeInMillis((long) now * 1000);
            timeLine.setCurrentTime(currentTime);
        }
        onChangeButtonStatus();
    }

}

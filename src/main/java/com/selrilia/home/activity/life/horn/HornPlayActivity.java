/*
 * Screen that plays a track on a remote device, identified by the stored robot uid, and mirrors
 * that device's playback, volume and play mode. Commands go out through sendCmd with their payload
 * in the shared mParams map. handTask sends them with the uid and a fresh sequence number, and
 * onSuccess passes on only the reply to the latest sequence. handler then decodes that reply by
 * SettingParams type into the progress bar, time labels, play and mode icons and volume seek bar.
 * A five-second timer polls volume and then play state, a one-second timer advances the shown
 * position while playing, and both must be cancelled when the screen closes.
 */
package com.selrilia.home.activity.life.horn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.DateUtil;
import com.selrilia.home.utils.ErrorMessage;
import com.selrilia.net.SettingParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the generated binder's debounced listeners can call onClick
 * directly.
 */
public class HornPlayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "HornPlayActivity";

    /**
     * Volume request and reply codes; the five-second tick sends the request while the maximum
     * volume is unknown, and handler parses a reply of either type the same way.
     */
    public static final int SANBOT_VOLUME_GET_REQUEST_CMD = 1050640;
    public static final int SANBOT_VOLUME_GET_RESPONSE_CMD = 1050641;

    @Bind(R.id.left_imbt) ImageButton mLeftImbt;
    @Bind(R.id.actionbar_title) TextView mActionbarTitle;
    @Bind(R.id.right_imbt) ImageButton mRightImbt;
    @Bind(R.id.actionbar) RelativeLayout mActionbar;

    @Bind(R.id.show_content_info) LinearLayout mShowContentInfo;

    @Bind(R.id.ll_volume) LinearLayout mLlVolume;
    @Bind(R.id.startText) TextView startText;
    @Bind(R.id.progressBar) ProgressBar mProgressBar;
    @Bind(R.id.endText) TextView endText;
    @Bind(R.id.ll_progress_text) LinearLayout progressText;
    @Bind(R.id.volume) ImageView volume;
    @Bind(R.id.pre) ImageView pre;
    @Bind(R.id.play) ImageView play;
    @Bind(R.id.next) ImageView next;
    @Bind(R.id.model) ImageView model;

    @Bind(R.id.ll_player_bar) LinearLayout ll_player_bar;

    @Bind(R.id.horn_volume_seek) SeekBar mVolumeProgress;
    @Bind(R.id.horn_volume_dialog) LinearLayout mVolumeLayout;

    /**
     * Message codes for handler: HIDE_VOLUME_DIALOG hides the volume layout, UPDATE_CURRENT_POS
     * (1) is the five-second tick and UPDATE_SIN_POS (-1) the one-second tick; handler matches the
     * last two by their literal values.
     */
    private final static int HIDE_VOLUME_DIALOG = 0x11;

    private final static int UPDATE_CURRENT_POS = 0x01;
    private final static int UPDATE_SIN_POS = -0x01;
    private final static int SHOW_INFO = 0x02;

    /**
     * Payload for whichever command is sent next; every sender clears and refills it right before
     * sendCmd, because handTask passes this same map rather than anything stored with the task.
     */
    Map<String, Object> mParams = new HashMap<>();
    /**
     * Command chosen by the play button from STATE; stays -1 until STATE is 1 or 2 at a click.
     */
    private int mActionType = -1;
    private ErrorMessage mError = new ErrorMessage();
    /**
     * Robot uid, read lazily by the five-second tick while mMaxVolume is still 0.
     */
    private int currentUid = 0;

    /**
     * Track the controls act on: taken from the intent's id in initData, then replaced by the id
     * in each successful state reply.
     */
    private int playId = -1;
    /**
     * Play mode from the last state reply; 1, 2 and 3 select the random, single and recycle icons,
     * and it is -1 until the first reply.
     */
    private int playMode = -1;

    /**
     * Shown position in total_time units, set from each state reply and advanced by 1000 per
     * one-second tick in onUpdatePos.
     */
    private int currentPos = 0;
    /**
     * Total from the last reply with a nonzero total_time; while it is 0, onUpdatePos doesn't
     * advance the position.
     */
    private int TOTAL_TIME = 0;
    private int CURR_POS = 0;
    private int currPlayId = -1;
    /**
     * Last state value from a reply. It indexes playButtonId, so replies must carry 0, 1 or 2; the
     * play button sends 1050660 while it is 1 and 1050659 while it is 2.
     */
    private int STATE = 1;
    private int mVolume = 0;
    /**
     * Zero means no volume reply has given a maximum yet; a nonzero value switches the five-second
     * poll from the volume request to the state request.
     */
    private int mMaxVolume = 0;

    private int modelId[] = {R.drawable.horn_model_random, R.drawable.horn_model_single_sing, R.drawable
            .horn_model_recycle };

    /**
     * Play button icons, indexed by reply state 0, 1 and 2.
     */
    private int playButtonId[] = {R.drawable.horn_player_stop, R.drawable.horn_pause, R.drawable.horn_play };

    /**
     * mTimer runs the five-second mTask and mTimer2 the one-second task.
     */
    private Timer mTimer = null;
    private Timer mTimer2 = null;
    /**
     * Track ids in list order, used by the previous and next buttons to step with wraparound; left
     * null when no list is stored.
     */
    private int[] playIds;

    /**
     * Set only by a state reply whose state is 1; it gates the one-second tick, so the shown
     * position stands still otherwise.
     */
    private boolean isPlaying = false;

    /**
     * Binding must come before initData, which configures mVolumeProgress and sends the first play
     * request for the intent's track; the timers start last, after that request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horn_play);
        ButterKnife.bind(this);
        AndroidUtil.setWindowTitle(this, getIntent().getStringExtra("hornName"));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        initData();
        initTimerTask();
    }

    /**
     * Starts the two polling timers: mTask after 1 s and then every 5 s, and task after 2 s and
     * then every 1 s. mTask and task are single instances and a TimerTask can be scheduled only
     * once, so this must run once per activity.
     */
    private void initTimerTask() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        mTimer.schedule(mTask, 1000, 5 * 1000);

        mTimer2 = new Timer();
        mTimer2.schedule(task, 2 * 1000, 1000);
    }

    @Override protected void handBroadcastReceiver(Intent intent) {}

    /**
     * Handles the timer ticks, the volume hide message and the decoded replies posted to handler.
     */
    @Override protected void handler(Message msg) {
        switch (msg.what) {
            case HIDE_VOLUME_DIALOG:
                onHideVolumeDialog();
                break;
            case -1:
                onUpdatePos();
                break;
            // Each five-second tick asks for the volume until its maximum is known, then for the
            // full play state.
            case 1:
                mParams.clear();
                sendCmd(mMaxVolume == 0 ? SANBOT_VOLUME_GET_REQUEST_CMD : 1050662);
                break;
            // Reply forwarded by onSuccess; obj holds the SettingParams, whose type selects the
            // branch below.
            case 26:
                SettingParams settingParams = (SettingParams)msg.obj;
                int type = settingParams.getType();
                switch (type) {
                    // current track, play state, mode and position
                    case 1050662:
                        if (settingParams != null) {
                            JSONObject object = null;
                            String playState = settingParams.getParams();
                            try {
                                object = new JSONObject(playState);
                                // A missing result reads as -1, so only an explicit 1 is treated
                                // as success.
                                int result = object.optInt("result", -1);
                                if (result == 1) {
                                    int pos = object.optInt("pos");
                                    int totalTime = object.optInt("total_time");
                                    int playing = object.optInt("state");
                                    int mode = object.optInt("play_mode");
                                    String name = object.optString("name");
                                    playMode = mode;
                                    STATE = playing;
                                    playId = object.optInt("id", -1);
                                    play.setImageResource(playButtonId[playing]);
                                    // A zero total_time leaves a 0 to 100 bar, so pos can be shown
                                    // on it directly.
                                    if (totalTime != 0) {
                                        mProgressBar.setMax(totalTime);
                                    } else {
                                        mProgressBar.setMax(100);
                                    }
                                    if (playMode == 1) {
                                        model.setImageResource(R.drawable.horn_model_random);
                                    }
                                    if (playMode == 2) {
                                        model.setImageResource(R.drawable.horn_model_single_sing);
                                    }
                                    if (playMode == 3) {
                                        model.setImageResource(R.drawable.horn_model_recycle);
                                    }
                                    // Controls are disabled only for state 0 and enabled for any
                                    // other state, and only state 1 counts as playing. Example:
                                    // state 2 enables the buttons but leaves isPlaying false, so
                                    // the local position stops advancing.
                                    if (playing == 1) {
                                        isPlaying = true;
                                    } else {
                                        if (playing == 0) {
                                            setBooleanFlag(false);
                                        }
                                        isPlaying = false;
                                    }
                                    if (playing != 0) {
                                        setBooleanFlag(true);
                                    }
                                    if (!TextUtils.isEmpty(name)) {
                                        AndroidUtil.setWindowTitle(this, name);
                                    }
                                    // With a known total, pos is read as a percentage and scaled.
                                    // Example: total_time 180000 and pos 25 give a ratio of 0.25
                                    // and a currentPos of 45000; the bar itself is moved by
                                    // onUpdatePos while playing.
                                    if (totalTime != 0) {
                                        float ratio = (float)pos / (float)100;
                                        TOTAL_TIME = totalTime;
                                        CURR_POS = (int)(TOTAL_TIME * ratio);
                                        currentPos = (int)(TOTAL_TIME * ratio);
                                    } else {
                                        currentPos = pos;
                                        CURR_POS = pos;
                                        mProgressBar.setProgress(pos);
                                    }
                                    // Same scaling for the start label: total_time 180000 with pos
                                    // 25 shows the time for 45000.
                                    float startTime = totalTime * pos / (float)100;
                                    startText.setText(DateUtil.timeParse((long)startTime));
                                    endText.setText(DateUtil.timeParse(totalTime));
                                } else {
                                    showError(result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The progress dialog closes three seconds after any state reply, success
                        // or not.
                        handler.postDelayed(new Runnable() {
                            @Override public void run() {
                                closeDialog();
                            }
                        }, 3000);
                        break;
                    // Reply to the play button's command sent while STATE is 1; it clears
                    // isPlaying first, so the one-second tick stops even before the result is
                    // checked.
                    case 1050660:
                        isPlaying = false;
                        JSONObject object = null;
                        if (settingParams != null) {
                            String state = settingParams.getParams();
                            try {
                                object = new JSONObject(state);
                                int result = object.optInt("result", -1);
                                handler.postDelayed(new Runnable() {
                                    @Override public void run() {
                                        closeDialog();
                                    }
                                }, 2 * 1000);
                                if (result == 1) {
                                    play.setImageResource(R.drawable.horn_play);
                                } else {
                                    showError(result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // reply to a play request for a track id
                    case 1050659:
                        JSONObject object1 = null;
                        if (settingParams != null) {
                            String state = settingParams.getParams();
                            try {
                                object1 = new JSONObject(state);
                                int result = object1.optInt("result", -1);
                                handler.postDelayed(new Runnable() {
                                    @Override public void run() {
                                        closeDialog();
                                    }
                                }, 2 * 1000);
                                // On success both time labels return to 00:00 until the next state
                                // reply fills them.
                                if (result == 1) {
                                    startText.setText("00:00");
                                    endText.setText("00:00");
                                    play.setImageResource(R.drawable.horn_play);
                                } else {
                                    // Errors here go straight to ErrorMessage instead of through
                                    // showError.
                                    mError.onShowError(HornPlayActivity.this, result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // Only stops the local position tick.
                    case 1050661:
                        isPlaying = false;
                        break;
                    // Both volume codes carry the same JSON and are parsed by onUpdateVolume.
                    case SANBOT_VOLUME_GET_RESPONSE_CMD:
                    case SANBOT_VOLUME_GET_REQUEST_CMD:
                        onUpdateVolume(msg);
                        break;
                    // reply to a play mode change; refresh the state afterwards
                    case 1050663:
                        if (settingParams != null) {
                            String modelTag = settingParams.getParams();
                            try {
                                JSONObject object2 = new JSONObject(modelTag);
                                int result = object2.optInt("result", -1);
                                if (result == 1) {
                                    mParams.clear();
                                    sendCmd(1050662);
                                } else {
                                    showError(result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Sends each listed command code and ignores any other. messageId is replaced before each
     * send, so onSuccess and onError act only on the reply to the most recent command and drop
     * replies to earlier ones still in flight. A nonzero return from AndroidUtil.sendCmd is shown
     * as an error.
     */
    @Override protected void handTask(TaskParams task) {
        switch (task.getCmd()) {
            case 1050640:
            case 1050641:
            case 1050642:
            case 1050659:
            case 1050660:
            case 1050661:
            case 1050662:
            case 1050663:
                messageId = AndroidUtil.getSEQ();
                int result = AndroidUtil.sendCmd(task,
                        QLinkApp.getApplication().getLocalStorage().getInteger("robot_uid", 0), messageId, mParams);
                if (result != 0) {
                    showError(result);
                }
                break;
        }
    }

    /**
     * Enables or disables the player bar and its five buttons together.
     */
    private void setBooleanFlag(boolean flag) {
        ll_player_bar.setEnabled(flag);
        pre.setEnabled(flag);
        play.setEnabled(flag);
        next.setEnabled(flag);
        volume.setEnabled(flag);
        model.setEnabled(flag);
    }

    /**
     * Advances the shown position by 1000 on each one-second tick while playing, holding it at
     * TOTAL_TIME. Example: TOTAL_TIME 180000 and currentPos 178000 give 179000, then 180000, which
     * is then kept. With no total, the bar just repeats the last percentage.
     */
    private void onUpdatePos() {
        Log.i(TAG, "currentPos:" + currentPos + ",TOTAL_TIME:" + TOTAL_TIME);
        if (isPlaying) {
            if (TOTAL_TIME != 0) {
                if (currentPos < TOTAL_TIME) {
                    currentPos += 1000;
                } else {
                    currentPos = TOTAL_TIME;
                }
                startText.setText(DateUtil.timeParse((long)currentPos));
                mProgressBar.setProgress(currentPos);
            } else {
                mProgressBar.setProgress(currentPos);
            }
        }
    }

    /**
     * Reads the track list and the intent's id, sets up the volume seek bar and sends the first
     * play request. The intent's id must be a decimal string, since Integer.parseInt throws on
     * null or other text.
     */
    private void initData() {
        List<Map<String, String>> list = AndroidUtil.getListInfo(this, "listId");
        if (list != null) {
            playIds = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                String id = list.get(i).get("id");
                playIds[i] = Integer.parseInt(id);
            }
        }
        playId = Integer.parseInt(getIntent().getStringExtra("id"));
        // Starting value shown until the first volume reply sets the real maximum and level.
        mVolumeProgress.setProgress(7);
        mVolumeProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            Timer mVolumeTimer;

            // Debounces volume changes: each change cancels the pending timer and starts a new 4 s
            // one, so only the last value is sent. Example: changes at 0 s, 1 s and 2 s send once,
            // at 6 s. fromUser is ignored, so setProgress from key presses or volume replies also
            // schedules a send whenever the value changes.
            @Override public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {
                if (mVolumeTimer != null) {
                    mVolumeTimer.cancel();
                    mVolumeTimer = null;
                }
                if (mVolumeTimer == null) {
                    final Timer volumeTimer = new Timer();
                    mVolumeTimer = volumeTimer;
                    mVolumeTimer.schedule(new TimerTask() {
                        @Override public void run() {
                            // This runs on the timer thread, so the hide goes through a message
                            // and the send through onUpdateVolumeValue's post.
                            handler.sendEmptyMessage(HIDE_VOLUME_DIALOG);
                            onUpdateVolumeValue(progress);
                            // Ends this one-shot timer's thread after its only run.
                            volumeTimer.cancel();
                        }
                    }, 4000);
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Asks the device to play the intent's track; the dialog stays open until a matching reply
        // or error closes it.
        openDialog();
        mParams.clear();
        mParams.put("id", playId);
        sendCmd(1050659);
    }


    /**
     * All six bound views route here through the binder's debounced listeners.
     */
    @OnClick({R.id.left_imbt, R.id.model, R.id.volume, R.id.pre, R.id.play, R.id.next }) @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                onRelease();
                break;
            case R.id.model:
                openDialog();
                mParams.clear();
                mParams.put("id", playId);
                // Cycles the mode 1, 2, 3 and back to 1. Example: 3 % 3 + 1 = 1. Before the first
                // state reply playMode is -1, which counts as 0 and gives 1.
                int type = Math.max(playMode, 0) % 3 + 1;
                mParams.put("play_mode", type);
                sendCmd(1050663);
                break;
            case R.id.play:
                openDialog();
                mParams.clear();
                mParams.put("id", playId);
                // STATE 1 sends 1050660 and STATE 2 sends 1050659. For any other STATE the
                // previous choice is kept, and the initial -1 matches no case in handTask, so
                // nothing is sent.
                if (STATE == 1) {
                    mActionType = 1050660;
                }
                if (STATE == 2) {
                    mActionType = 1050659;
                }
                sendCmd(mActionType);
                break;
            case R.id.volume:
                // Toggles the volume layout; when it becomes visible, it is hidden again after 4 s
                // and the seek bar's value at that moment is sent.
                if (mVolumeLayout != null) {
                    mVolumeLayout.setVisibility(mVolumeLayout.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
                    if (mVolumeLayout.getVisibility() == View.VISIBLE) {
                        handler.postDelayed(new Runnable() {
                            @Override public void run() {
                                handler.sendEmptyMessage(HIDE_VOLUME_DIALOG);
                                onUpdateVolumeValue(mVolumeProgress.getProgress());
                            }
                        }, 4000);
                    }
                }
                break;
            case R.id.pre:
                // Finds playId in playIds and picks the entry before it, wrapping from the first
                // to the last. Example: playIds {4, 7, 9} give 9 for playId 4 and 4 for playId 7.
                // If playId isn't in the list, -1 is sent. playId itself changes only when a later
                // state reply carries the new id.
                int preId = -1;
                int length = playIds.length;
                for (int i = 0; i < length; i++) {
                    if (playIds[i] == playId) {
                        if (i == 0) {
                            preId = playIds[length - 1];
                        } else {
                            preId = playIds[i - 1];
                        }
                    }
                }
                currPlayId = preId;
                openDialog();
                mParams.clear();
                mParams.put("id", preId);
                sendCmd(1050659);
                break;
            case R.id.next:
                // Same search stepping forward and wrapping from the last entry to the first; with
                // {4, 7, 9} and playId 9 the result is 4.
                int nextId = -1;
                int length1 = playIds.length;
                for (int i = 0; i < length1; i++) {
                    if (playIds[i] == playId) {
                        if (i == length1 - 1) {
                            nextId = playIds[0];
                        } else {
                            nextId = playIds[i + 1];
                        }
                    }
                }
                currPlayId = nextId;
                openDialog();
                mParams.clear();
                mParams.put("id", nextId);
                sendCmd(1050659);
                break;
        }
    }

    private void onHideVolumeDialog() {
        if (mVolumeLayout != null) {
            mVolumeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Volume keys show the volume layout, step the seek bar by one within its 0 to max range and
     * send the new value at once; a changed value also starts the seek listener's delayed send. A
     * first back press closes the screen, and other keys return false.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (mVolumeLayout != null) {
                mVolumeLayout.setVisibility(View.VISIBLE);
            }
            int progress = mVolumeProgress.getProgress();
            progress -= 1;
            mVolumeProgress.setProgress(progress);
            onUpdateVolumeValue(mVolumeProgress.getProgress());
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (mVolumeLayout != null) {
                mVolumeLayout.setVisibility(View.VISIBLE);
            }
            int progress = mVolumeProgress.getProgress();
            progress += 1;
            mVolumeProgress.setProgress(progress);
            onUpdateVolumeValue(mVolumeProgress.getProgress());
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onRelease();
        } else {
            isDown = false;
        }
        return isDown;
    }

    /**
     * Sends on the handler's thread, sharing mParams with every other sender.
     */
    private void onUpdateVolumeValue(final int progress) {
        handler.post(new Runnable() {
            @Override public void run() {
                mParams.clear();
                mParams.put("volume", progress);
                sendCmd(1050642);
                Log.i("4444", "volume:" + progress);
            }
        });
    }

    /**
     * Parses a volume reply, with missing fields reading as 0. The maximum is always applied, but
     * the level is moved only while the volume layout is hidden, so a value being adjusted isn't
     * overwritten. A nonzero max_volume ends volume polling.
     */
    private void onUpdateVolume(Message msg) {
        SettingParams settingParams = (SettingParams)msg.obj;
        if (settingParams != null) {
            JSONObject object = null;
            String volumes = settingParams.getParams();
            try {
                object = new JSONObject(volumes);
                mVolume = object.optInt("volume");
                mMaxVolume = object.optInt("max_volume");
                mVolumeProgress.setMax(mMaxVolume);
                if (mVolumeLayout != null && mVolumeLayout.getVisibility() != View.VISIBLE) {
                    mVolumeProgress.setProgress(mVolume);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops both timers and the one-second task before finishing, so no further ticks post to
     * handler.
     */
    private void onRelease() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimer2 != null) {
            mTimer2.cancel();
            mTimer2 = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        finish();
    }

    /**
     * Covers exits that don't pass through onRelease.
     */
    @Override
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimer2 != null) {
            mTimer2.cancel();
            mTimer2 = null;
        }
        super.onDestroy();
    }

    /**
     * Triggers the handler tick, which requests volume until a nonzero maximum arrives and the
     * state poll after that.
     */
    TimerTask mTask = new TimerTask() {
        // currentUid is fetched from storage only while no volume maximum is known, and only until
        // it becomes nonzero.
        @Override public void run() {
            if (mMaxVolume == 0) {
                if (currentUid == 0) {
                    currentUid = QLinkApp.getApplication().getLocalStorage().getInteger("robot_uid", 0);
                }
            }
            handler.sendEmptyMessage(UPDATE_CURRENT_POS);
        }
    };
    /**
     * Sequence number of the last command sent by handTask; replies and errors with any other
     * sequence are ignored.
     */
    private int messageId = 0;
    /**
     * One-second tick; it posts a position update only while isPlaying is set.
     */
    private TimerTask task = new TimerTask() {
        @Override public void run() {
            if (isPlaying) {
                handler.sendEmptyMessage(-0x01);
            }
        }
    };

    /**
     * Only reply type 26 is forwarded. Any pending 26 message is removed first and the new one is
     * delayed by 100 ms, so of the replies arriving within that window only the last is decoded.
     */
    @Override public void onSuccess(int cmd, Object object, long seq) {
        if (messageId == seq) {
            closeDialog();
            switch (cmd) {
                case 26:
                    Message msg = handler.obtainMessage();
                    msg.what = cmd;
                    msg.obj = object;
                    handler.removeMessages(cmd);
                    handler.sendMessageDelayed(msg, 100);
                    break;
            }
        }
    }

    /**
     * Errors for the latest command close the dialog and show the code; others are ignored.
     */
    @Override public void onError(int cmd, int code, long seq) {
        if (messageId == seq) {
            closeDialog();
            showError(code);
        }
    }

    /**
     * Wraps only the command code; handTask reads the payload from mParams when it sends, so
     * mParams must still hold it then.
     */
    private void sendCmd(int type) {
        TaskParams task = new TaskParams();
        task.setCmd(type);
        addTask(task);
    }
}

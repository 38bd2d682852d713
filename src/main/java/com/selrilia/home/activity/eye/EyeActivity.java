package com.selrilia.home.activity.eye;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.client.android.CaptureActivity;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.addressbook.FriendsActivity;
import com.selrilia.home.activity.life.catchduck.CatchDuckActivity;
import com.selrilia.home.activity.life.horn.SmallHornActivity;
import com.selrilia.home.activity.life.music.MusicActivity;
import com.selrilia.home.activity.life.projecter.ProjecterActivity;
import com.selrilia.home.activity.life.schedule.CalendarActivity;
import com.selrilia.home.activity.life.wander.WanderActivity;
import com.selrilia.home.common.CommonConstant;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.speech.SpeechIatReconizer;
import com.selrilia.home.ui.AvoidZoomDownCrashViewPage;
import com.selrilia.home.ui.CircleMenu.CircleMenu;
import com.selrilia.home.ui.CircleMenu.OnMenuStatusChangeListener;
import com.selrilia.home.ui.ControlPadView3;
import com.selrilia.home.ui.EyeObsAvoidView;
import com.selrilia.home.ui.HandControlBarView;
import com.selrilia.home.ui.PageDotIndicateView;
import com.selrilia.home.ui.VoiceIndicateView;
import com.selrilia.home.ui.VoiceWaveView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.BaseViewHolder;
import com.selrilia.home.utils.CustomAnimationDrawable;
import com.selrilia.home.utils.DoubleClickListener;
import com.selrilia.home.utils.KeyboardUtils;
import com.selrilia.home.utils.MemoryInfo;
import com.selrilia.home.utils.ScreenUtil;
import com.selrilia.home.utils.T;
import com.selrilia.home.utils.gesture.SimpleFingerGestures;
import com.selrilia.net.NetApi;
import com.selrilia.net.RobotStatus;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;
import com.selrilia.net.VersionInfo;
import com.selrilia.net.VideoHandle;
import com.selrilia.net.VideoInfo;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the click and touch listener for most of its buttons, so
 * onClick and onTouch dispatch on the view id instead of each button having its own listener.
 */
public class EyeActivity extends BaseActivity implements NetApi.ShowVideoListener, LivePlay.StateChangeListener,
        View.OnClickListener, View.OnTouchListener {
    /**
     * The next three values drive the stop-polling in onConfigurationChanged: an interval starting
     * after 0 ms, ticking every 100 ms and taking 5 ticks, so it fires at 0, 100, 200, 300 and 400
     * ms after a rotation.
     */
    private static final int INITIAL_DELAY = 0;
    private static final int POLL_COUNT = 5;
    /**
     * Also used as the first delay of the volume query timer, so the first volume query goes out
     * 100 ms after the page is built.
     */
    private static final int POLLING_INTERVAL = 100;
    private static final int HIDE_VOLUME_DIALOG = 121;
    /**
     * Panel indexes are 1-based; showPanel highlights icon index - 1, so INDEX_PANEL_BODY (1)
     * lights the first part icon and INDEX_PANEL_VOICE (5) the fifth. The order must match the
     * five-entry icon arrays below.
     */
    private static final int INDEX_PANEL_BODY = 1;
    private static final int INDEX_PANEL_HEAD = 2;
    private static final int INDEX_PANEL_HAND = 3;
    private static final int INDEX_PANEL_MOJI = 4;
    private static final int INDEX_PANEL_VOICE = 5;
    /**
     * Command value for move forward
     **/
    public static final int MOVE_UP = 0;

    /**
     * Command value for move back
     **/
    public static final int MOVE_DOWN = 1;

    /**
     * Command value for move left
     **/
    public static final int MOVE_LEFT = 2;

    /**
     * Command value for move right
     **/
    public static final int MOVE_RIGHT = 3;

    /**
     * Command value for stop
     **/
    public static final int MOVE_STOP = 4;

    /**
     * Used three ways: as the Settings type sent to switch the light, as the reply type recognised
     * in onProcessMsg, and as the handler message code that refreshes the light icons.
     */
    public static final int LIGHT_OPEN = 0x200004;

    public static final int LIGHT_CLOSE = 0x200005;

    /**
     * Hand direction values are stored in mLDirectType and mRDirectType to drop repeated presses;
     * they are never sent as commands, since the hand methods send the same 1001 and 1002 codes as
     * the body after selecting part 2001 or 2002.
     */
    public static final int LEFT_HAND_MOVE_UP = 5;

    public static final int LEFT_HAND_MOVE_DOWN = 6;

    public static final int RIGHT_HAND_MOVE_UP = 7;

    public static final int RIGHT_HAND_MOVE_DOWN = 8;

    /**
     * Message code posted from onSuccess when the reply's sequence matches sendSEQ; its handler
     * case clears whichever text field is in use, with arg1 0 meaning the text was accepted.
     */
    public static final int RESET_VIEW = 19;

    /**
     * Message code that carries the recognizer's current voice level in arg1.
     */
    public static final int SHOW_LEVEL = 16;
    /**
     * Minimum swipe length in pixels for the landscape gestures, converted from 50 dp once when
     * the class loads.
     */
    public static final int FINGER_MOVE_TRIGGER_DISTANCE = ScreenUtil.dp2px(50);

    /**
     * Message code posted when speech recognition ends; obj may carry a String that the smart
     * voice page shows as a hint.
     */
    public static final int ON_FINISH = 131;

    /**
     * Settings type for a text-plus-emotion message; MOTION_CMD + 1 is used for recognized command
     * text in the CONTROL_CMD task and is also the type onProcessFailed reports as sent.
     */
    public static final int MOTION_CMD = 0x700001;

    /**
     * START_VIDEO_CMD, RESET_HEAD_CMD, CONTROL_CMD and GET_ROBOT_STATUS are task codes passed to
     * addTask and read in handTask; SEND_MESSAGE is used both as a task and as a handler message;
     * the four 0x211xx values below are handler message codes only.
     */
    private final int START_VIDEO_CMD = 0x11111;
    private final int RESET_HEAD_CMD = 0x11112;
    private final int SEND_MESSAGE = 0x11113;
    private final int CONTROL_CMD = 0x11114;
    private final int GET_ROBOT_STATUS = 0x11115;
    private final int START_VIDEO_FAILED = 0x21111;
    private final int UPDATE_VIDEO_STATUS = 0x21112;
    private final int START_VIDEO_REQUEST = 0x21113;
    private final int UPDATE_VIDEO_TYPE = 0x21114;

    @Bind(R.id.capture)
    ImageView capture;

    @Bind(R.id.surfaceView1)
    SurfaceView surfaceView1;
    @Bind(R.id.PlayStatusText)
    TextView PlayStatusText;

    @Bind(R.id.loadingView)
    ImageView loadingView;
    @Bind(R.id.tryAgainBtn)
    ImageView tryAgainBtn;
    @Bind(R.id.eye_toolbar)
    LinearLayout eyeToolbar;
    @Bind(R.id.shrink)
    ImageView shrinkIv;

    @Bind(R.id.rl_eyes)
    RelativeLayout eyePageRl;
    @Bind(R.id.audio)
    ImageView audio;
    /**
     * Refers to the same view as the audio field, looked up again in initRemoteView; its image is
     * swapped to the listening animation while recognition runs and restored by onResetAnim.
     */
    private ImageView mListeningBtnIV;
    private AnimationDrawable ad;
    @Bind(R.id.bt_eye_voice_send)
    Button btEyeVoiceSend;
    @Bind(R.id.action_btn_left)
    Button switchLeftBtn;
    @Bind(R.id.action_btn_right)
    Button switchRightBtn;
    @Bind(R.id.ll_eye_por_moji_panel)
    LinearLayout llEyePorMojiPanel;
    @Bind(R.id.vp_moji)
    AvoidZoomDownCrashViewPage vpMoji;
    @Bind(R.id.vp_hand)
    AvoidZoomDownCrashViewPage vpHand;
    @Bind(R.id.custom_page_dot)
    PageDotIndicateView customPageDot;
    @Bind(R.id.eye_head_control)
    ControlPadView3 eyeHeadControl;
    @Bind(R.id.eye_hand)
    RelativeLayout eyeHand;
    @Bind(R.id.custom_hand_page_dot)
    PageDotIndicateView customHandPageDot;
    // add for popup menu
    @Bind(R.id.circle_menu)
    CircleMenu circleMenu;
    @Bind(R.id.iv1)
    ImageView iv1;
    @Bind(R.id.iv2)
    ImageView iv2;
    @Bind(R.id.iv3)
    ImageView iv3;
    @Bind(R.id.iv4)
    ImageView iv4;
    @Bind(R.id.iv5)
    ImageView iv5;
    @Bind(R.id.iv_inputSwitch)
    ImageView ivInputSwitch;
    @Bind(R.id.menu_bg_mask)
    View mMenuBGView;
    // add for record
    @Bind(R.id.recordTimeTv)
    TextView mRecordTime;
    /**
     * This is the recording clock. recordTimeRunning keeps the label thread looping, isEnable gates its label
     * updates, and timeStr is written by the Timer thread and read by the label thread.
     */
    Timer mTimer;
    boolean isEnable;
    volatile boolean recordTimeRunning;
    Thread mThread;
    volatile String timeStr = "00:00:00";
    @Bind(R.id.ll_smart_voice)
    LinearLayout smartVoicePageLL;
    @Bind(R.id.tv_title_robot)
    TextView tvTitleRobot;

    /**
     * Set in onPause and cleared in onResume; playFailed reads it so a failure reported while the
     * screen is paused does not schedule another automatic start.
     */
    private boolean isPause = false;
    // robot list item key
    private static final String ROBOT_UID = "uid";
    private static final String ROBOT_TYPE = "device_type";
    private static final String ROBOT_NAME = "device_name";
    private static final String ROBOT_DEVICE = "smartdevices";
    private static final String ROBOT_IMG = "device_img";
    private static final String ROBOT_COUNT = "count";
    /**
     * Unselected icons for the five bottom-bar parts, in the order body, head, hand, emoji, voice;
     * index i pairs with the same index in the selected-icon array and the view-id array below.
     */
    private int[] mCmdBgId2 = {R.drawable.eye_menu_body_unselected, R.drawable.eye_menu_head_unselected,
            R.drawable.eye_menu_hand_unselected, R.drawable.eye_menu_moji_unselect, R.drawable.eye_menu_voice_unselect
    };
    private int[] mCmdBgFocusId2 = {
            R.drawable.eye_menu_body_selected, R.drawable.eye_menu_head_selected, R.drawable.eye_menu_hand_selected,
            R.drawable.eye_menu_moji_select, R.drawable.eye_menu_voice_select};
    /**
     * View ids matching the icon arrays one to one; onElementInit fills the part-icon array from
     * these ids, and a null lookup is tolerated because showPanel and the click setup both skip
     * nulls.
     */
    private int[] mCmdBgImLayoutId2 = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5};
    private ImageView[] mCmdSanbotPartIm = new ImageView[mCmdBgId2.length];
    /**
     * volumeDialog and volumeSeek are the same views that setVolumeView looks up again into
     * mVolumeLayout and mVolumeProgress; the code reads the bar through mVolumeProgress.
     */
    @Bind(R.id.volume_dialog)
    LinearLayout volumeDialog;
    @Bind(R.id.volume_seek)
    SeekBar volumeSeek;
    @Bind(R.id.eye_por_sub_menu)
    LinearLayout mBottomBarControlLL;
    // Portraits components
    @Bind(R.id.eye_por_animation_up)
    ImageView eyePorAnimationUp;
    @Bind(R.id.eye_por_animation_left)
    ImageView eyePorAnimationLeft;
    @Bind(R.id.eye_por_animation_right)
    ImageView eyePorAnimationRight;
    @Bind(R.id.mainRelativeLayout)
    RelativeLayout mainRelativeLayout;
    @Bind(R.id.live_video_layout)
    RelativeLayout liveVideoLayout;
    @Bind(R.id.ll_myController)
    LinearLayout llMyController;
    @Bind(R.id.iv_por_body_up)
    ImageView ivPorBodyUp;
    @Bind(R.id.iv_por_body_right)
    ImageView ivPorBodyRight;
    @Bind(R.id.iv_por_body_down)
    ImageView ivPorBodyDown;
    @Bind(R.id.iv_por_body_left)
    ImageView ivPorBodyLeft;
    @Bind(R.id.et_eye_voice_input)
    EditText mPorVoiceInputEt;
    @Bind(R.id.eye_voice2)
    VoiceWaveView mPorVoiceWaveView;
    @Bind(R.id.eye_voice_panel)
    LinearLayout mPorVoiceWaveLayout;
    @Bind(R.id.eye_body_control)
    FrameLayout eyeBodyControl;
    @Bind(R.id.actionbar_eye)
    RelativeLayout mActionBarRl;
    @Bind(R.id.ll_eye_por_hand_panel)
    LinearLayout llEyePorHandPanel;
    @Bind(R.id.layoutVideoPlayer)
    RelativeLayout layoutVideoPlayer;
    @Bind(R.id.land_introduce_mask)
    ImageView landIntroduceMask;
    @Bind(R.id.land_introduce_mask_button)
    ImageView landIntroduceMaskButton;
    @Bind(R.id.iv_Por_light)
    ImageView ivPorLight;
    @Bind(R.id.iv_video)
    ImageView ivVideo;

    @Bind(R.id.iv_Por_mute)
    ImageView ivPorMute;
    // landscape control view components

    @Bind(R.id.rl_land_eye_control)
    RelativeLayout rlLandEyeControl;
    @Bind(R.id.eye_land_animation_up)
    ImageView eyeLandAnimationUp;
    @Bind(R.id.eye_land_animation_left)
    ImageView eyeLandAnimationLeft;
    @Bind(R.id.eye_land_animation_right)
    ImageView eyeLandAnimationRight;
    @Bind(R.id.eye_land_up)
    ImageView eyeLandUp;
    @Bind(R.id.eye_land_left)
    ImageView eyeLandLeft;
    @Bind(R.id.eye_land_right)
    ImageView eyeLandRight;
    @Bind(R.id.eye_land_head_up)
    ImageView eyeLandHeadUp;
    @Bind(R.id.eye_land_head_down)
    ImageView eyeLandHeadDown;
    @Bind(R.id.eye_land_head_left)
    ImageView eyeLandHeadLeft;
    @Bind(R.id.eye_land_head_right)
    ImageView eyeLandHeadRight;
    @Bind(R.id.eye_land_light)
    ImageView eyeLandLight;
    @Bind(R.id.eye_land_battery)
    TextView eyeLandBattery;
    @Bind(R.id.eye_land_video)
    ImageView eyeLandVideo;
    @Bind(R.id.eye_land_picture)
    ImageView eyeLandPicture;
    @Bind(R.id.eye_land_pre)
    ImageView eyeLandPre;
    @Bind(R.id.eye_land_menu)
    ImageView eyeLandMenu;
    @Bind(R.id.eye_land_screenchange)
    ImageView eyeLandScreenchange;
    @Bind(R.id.eye_land_mute)
    ImageView eyeLandMute;
    @Bind(R.id.eye_land_back)
    ImageView eyeLandBack;
    @Bind(R.id.eye_land_moji)
    ImageView mEyeMoji;
    @Bind(R.id.eye_land_voice)
    ImageView mEyeVoice;
    @Bind(R.id.eye_land_hand)
    ImageView mEyeHand;
    @Bind(R.id.eye_land_try_again)
    View eyeLandTryAgain;
    @Bind(R.id.eye_obs_avoid)
    EyeObsAvoidView mEyeObsAvoidView;
    AnimationDrawable forwarAnimationPor;
    AnimationDrawable leftRotateAnimationPor;
    AnimationDrawable rightRotateAnimationPor;
    AnimationDrawable leftAnimationPor;
    AnimationDrawable rightAnimationPor;
    AnimationDrawable leftRotateAnimationLand;
    AnimationDrawable rightRotateAnimationLand;
    AnimationDrawable forwarAnimationLand;
    AnimationDrawable leftAnimationLand;
    AnimationDrawable rightAnimationLand;
    @Bind(R.id.left_hand_control)
    HandControlBarView leftHandControl;
    @Bind(R.id.right_hand_control)
    HandControlBarView rightHandControl;
    private boolean running = true;
    private int mCurrentPart = -1;
    /**
     * Holds the selected body part (setPart and getPart), the device id and the stream; the move
     * methods read getPart to decide whether a command applies, and every motion command goes out
     * through its onSendCmd after the caller has chosen the part.
     */
    private LivePlay mLivePlay = new LivePlay();
    /**
     * Created in onCreate through initObservable before any rotation can add to it; it holds the
     * post-rotation stop polling and is cleared in onDestroy and onLeaveAway so those ticks end
     * with the screen.
     */
    private CompositeDisposable _disposables;
    private AnimationDrawable loaddingAD;
    /**
     * Uid of the robot being controlled; 0 means none, and handTask, the light button and the
     * volume timer all skip their work while it is 0.
     */
    private int currentRobot = 0;
    /**
     * Sequence number of the last text message sent; onSuccess compares reply sequences against it
     * to clear the input, and 0 means nothing has been sent yet.
     */
    private int sendSEQ = 0;

    /**
     * Mirrors the robot's reported light state; it changes only when a light reply arrives in
     * onProcessMsg, so the light buttons send the opposite of this value and the icons wait for
     * the reply.
     */
    private boolean lightOpen = false;
    private long mLightSeq = 0;
    /**
     * 1 means the sound-off icon is shown and onChangeVideoStream(1) was last requested, 0 means
     * sound on with onChangeVideoStream(0); switchVideoMuteState flips between the two.
     */
    private int mute = 1;
    /**
     * Recognized speech from the smart voice page, written by parseResult and read by the
     * CONTROL_CMD task.
     */
    private String sendText = "";
    /**
     * Cleared only while onSendMessage is building and sending a message, so a second call in that
     * window returns without sending.
     */
    private boolean isSended = true;

    /**
     * Tracks the orientation seen by onConfigurationChanged; parseResult, onSendMessage and the
     * animation methods use it to choose between the portrait and landscape widgets.
     */
    boolean isPorScreen = true;
    /**
     * Emotion index picked in an emoji grid through text2MojiIndex; it rides along with the next
     * MOTION_CMD message and goes back to 0 after a successful send.
     */
    private int currentEmotion = 0;

    /**
     * Last state reported by onStateChange; PLAYING is required for capture, recording and mute,
     * and the capture result states are turned back into PLAYING by the UPDATE_VIDEO_STATUS case.
     */
    private MediaState mCurrentMediaState;
    /**
     * The "usb_state" value from the robot status reply; while it is 1 or 3, checkUSB blocks body
     * moves until the user has acknowledged the alert once, which sets mUSBCheck.
     */
    private int mUSBState = 0;
    private boolean mUSBCheck = false;

    SimpleFingerGestures mSimpleFingerGestures = new SimpleFingerGestures();

    /**
     * Last body direction sent, as a MOVE_* value, or -1 before any move; the move methods skip a
     * press in the direction already held, and the stop methods do nothing while it is still -1.
     */
    private int mDirectType = -1;
    private int mLDirectType = -1;
    private int mRDirectType = -1;

    private FriendUser friendUser = null;

    /**
     * The slider's range: 12 until the first volume reply supplies the robot's.
     */
    private int max_volume = 12;
    /**
     * Last foot_status seen in a status push; a repeated 3 or 4 returns before redrawing, so a
     * turn animation already playing is not restarted by each push.
     */
    int previousAction = 0;

    private SeekBar mVolumeProgress = null;
    private LinearLayout mVolumeLayout = null;
    /**
     * Created with the activity; initUpdateVolumeTimer schedules the query task on it, and
     * cancelUpdateVolumeTimer cancels it once the first volume reply arrives or when the screen
     * closes.
     */
    private Timer mUpdateVolumeTimer = new Timer();
    private TimerTask mUpdateVolumeTask;
    /**
     * Fixed sequence number used for every volume query, so those replies share one sequence.
     */
    private int MUSIC_ACTIVITY_SEQ = 1023;
    /**
     * Set in onCreate when no robot name is stored yet and login happened under 10 s earlier;
     * while true, handTask, onSuccess, onError and the video, send and start message cases all
     * return without doing anything.
     */
    private boolean isLoading = false;
    @Bind(R.id.progressLayout)
    LinearLayout progressLayout;
    ImageButton leftImbt;
    /**
     * Per-account preference read in autoConnet; when true, failures schedule another start after
     * 3 s and the try-again buttons do nothing, because onTryClick only starts the stream when it
     * is false.
     */
    private boolean autoConnectVideo = false;
    /**
     * Part of the last portrait body or head panel, 3001 or 1001, restored into mLivePlay when the
     * screen returns to portrait; 0 means no panel has set it.
     */
    private int mPorPreviousPart = 0;
    /**
     * Created on the first call to onStartTalk and reused; every start stops it first so a new
     * session begins clean.
     */
    private SpeechIatReconizer mSpeechIatReconizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full screen is requested before super.onCreate, and the status bar is then shown again
        // for the portrait start; landscape hides it later in onConfigurationChanged.
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        showStatueBar(true);
        setContentView(R.layout.activity_eye);
        ButterKnife.bind(this);
        // Registering as the video listener is what routes frames into showVideo; onDestroy and
        // onLeaveAway clear the listener again.
        QLinkApp.getApplication().getNetAPI().setVideoListener(this);
        initObservable();
        // The stored current robot is the default; a non-zero "robotUid" extra replaces it, so an
        // extra of 0 or a missing extra keeps the stored one.
        currentRobot = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            int uid = b.getInt("robotUid", 0);
            if (uid != 0) {
                currentRobot = uid;
            }
        }
        // When the stored robot name equals the none_robot string, a login under 10000 ms ago is
        // taken as data still loading and sets isLoading; otherwise the add-robot dialog is shown.
        if (getString(R.string.none_robot).equalsIgnoreCase(QLinkApp.getApplication().getDbManager()
                .getFriendUserManager().getCurrentRobotName())) {
            if (System.currentTimeMillis() - QLinkApp.sLoginTime < 10000) {
                T.s(getString(R.string.back_loading));
                isLoading = true;
            } else {
                showAddRobotDialog();
                T.s(getString(R.string.eye_sanbot_empty));
            }
        }
        // Requests the robot's version info only when a robot is chosen, using its uid for both
        // arguments.
        if (currentRobot != 0) {
            QLinkApp.getApplication().getNetAPI().getUserVersion(currentRobot, currentRobot);
        }
        // LivePlay reports stream state back to onStateChange, and setDevId tells it which robot
        // to open.
        mLivePlay.setStateChangeListener(this);
        mLivePlay.setDevId(currentRobot);
        // page init message
        handler.sendEmptyMessage(0x910001);
        // 设置显示文字的位置
        setShowTextGravity(Gravity.TOP);
    }

    /**
     * Shows a 300 x 180 dp dialog; its OK button dismisses it, starts CaptureActivity with request
     * code 4 and finishes this screen. Tapping outside or back simply closes the dialog and leaves
     * this screen open.
     */
    private void showAddRobotDialog() {
        RelativeLayout robot_empty = (RelativeLayout) getLayoutInflater().inflate(R.layout.ll_add_robot, null);
        Button ok = (Button) robot_empty.findViewById(R.id.ok);
        final Dialog dialog = AndroidUtil.createDialog(this, robot_empty);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtil.dp2px(300), ScreenUtil.dp2px(180));
        dialog.setContentView(robot_empty, layoutParams);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent i = new Intent(EyeActivity.this, CaptureActivity.class);
                startActivityForResult(i, 4);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Closing the video and posting START_VIDEO_FAILED puts the player into its disconnected look
     * with the try button; because isPause is already true, playFailed does not schedule an
     * automatic restart.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        if (mLivePlay != null) {
            mLivePlay.closeVideo();
        }
        if (surfaceView1 != null) {
            surfaceView1.setKeepScreenOn(false);
        }
        handler.sendEmptyMessage(START_VIDEO_FAILED);
    }

    /**
     * Each return to the foreground goes through autoConnet, which schedules a fresh start one
     * second later if auto-connect is on.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        autoConnet();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Teardown order: drop any pending start, clear the Rx subscriptions, stop receiving video,
     * stop the volume polling, then end the recording clock by clearing its flags and cancelling
     * its Timer.
     */
    @Override
    public void onDestroy() {
        Log.e("ACTIVITY", "onDestroy in");
        handler.removeMessages(START_VIDEO_REQUEST);
        _disposables.clear();
        running = false;
        QLinkApp.getApplication().getNetAPI().setVideoListener(null);
        cancelUpdateVolumeTimer();
        recordTimeRunning = false;
        isEnable = false;
        if (mTimer != null)
            mTimer.cancel();
        super.onDestroy();
        Log.e("ACTIVITY", "onDestroy out");
    }

    /**
     * Back navigation runs this teardown on a new thread, which closes LivePlay through onClose
     * and then calls finish.
     */
    private void onLeaveAway() {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                handler.removeMessages(START_VIDEO_REQUEST);
                mLivePlay.onClose();
                _disposables.clear();
                running = false;
                QLinkApp.getApplication().getNetAPI().setVideoListener(null);
                cancelUpdateVolumeTimer();
                finish();
            }

        });

        t.start();
    }

    private void initObservable() {
        _disposables = new CompositeDisposable();
    }


    /**
     * Wires the screen once, from onPageInit: title and back button, listeners on the five part
     * icons, capture, shrink, record and mute, the direction animations, the volume bar, the video
     * page as the start page, the network-type notice, volume polling, and finally the voice,
     * portrait and landscape widgets.
     */
    private void onElementInit() {
        eyePageRl.setVisibility(View.VISIBLE);
        rlLandEyeControl.setVisibility(View.GONE);
        mEyeObsAvoidView.setVisibility(View.GONE);
        showRobotName();
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        ImageView leftBtn = (ImageView) findViewById(R.id.left_imbt);
        if (leftBtn != null)
            leftBtn.setOnClickListener(this);
        AndroidUtil.setImageViewSource(this, R.id.right_imbt, R.drawable.eye_menu_more_unselect);
        ImageView rightbt = (ImageView) findViewById(R.id.right_imbt);
        // The right action-bar button starts hidden; showPorMenuPopUpWindows is still reachable
        // from it through the shared onClick if it is shown later.
        rightbt.setVisibility(View.GONE);
        rightbt.setOnClickListener(this);
        PlayStatusText.setTextColor(Color.GRAY);
        ivVideo.setImageResource(R.drawable.sanbot_record_bt);
        // Fills the part-icon array from the view-id array; a missing view leaves a null entry
        // that showPanel skips.
        for (int i = 0; i < mCmdBgId2.length; i++) {
            mCmdSanbotPartIm[i] = (ImageView) findViewById(mCmdBgImLayoutId2[i]);
            if (mCmdSanbotPartIm[i] != null) {
                mCmdSanbotPartIm[i].setOnClickListener(this);
            }
        }
        capture.setOnClickListener(this);
        shrinkIv.setOnClickListener(this);
        shrinkIv.setImageDrawable(AndroidUtil.getResDraw(R.drawable.eye_add));
        ivVideo.setOnClickListener(this);
        eyeLandMute.setOnClickListener(this);
        ivPorMute.setOnClickListener(this);
        initDirecitonAnimation();
        setVolumeView();
        setPageSwitcher(switchLeftBtn);
        onCheckNetworkType();
        initUpdateVolumeTimer();
        initRemoteView();
        initPorView();
        initLandView();
    }

    /**
     * A non-empty remark overrides the robot's name in the title; an unknown uid falls back to the
     * generic window title. resetHead runs here so switching robots while the body part is
     * selected queues a head reset.
     */
    private void showRobotName() {
        friendUser = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(currentRobot);
        if (friendUser != null) {
            String name = friendUser.getName();
            if (!TextUtils.isEmpty(friendUser.getRemarks()))
                name = friendUser.getRemarks();
            tvTitleRobot.setText(name);
            resetHead();
        } else
            AndroidUtil.setWindowTitle(this, getString(R.string.home_eye));

    }

    /**
     * The task runs on the Timer's thread every 5000 ms after a first 100 ms delay, for example at
     * 100, 5100 and 10100 ms, until the 0x100810 reply case cancels it.
     */
    private void initUpdateVolumeTimer() {
        mUpdateVolumeTask = new TimerTask() {

            @Override
            public void run() {
                // Skips the query while no robot is chosen, so polling waits for currentRobot to
                // become non-zero.
                if (currentRobot != 0) {
                    Settings s = new Settings();
                    s.setUid(currentRobot);
                    // volume query
                    s.setType(0x100810);
                    s.setParams("{}");
                    QLinkApp.getApplication().getNetAPI().onSendSettingCMD(s, MUSIC_ACTIVITY_SEQ);
                }
            }

        };
        mUpdateVolumeTimer.schedule(mUpdateVolumeTask, POLLING_INTERVAL, 5000L);
    }

    /**
     * Cancels both the task and its Timer; a cancelled java.util.Timer cannot take new tasks, so
     * polling does not restart for the life of this screen.
     */
    private void cancelUpdateVolumeTimer() {
        if (mUpdateVolumeTask != null && mUpdateVolumeTimer != null) {
            mUpdateVolumeTask.cancel();
            mUpdateVolumeTimer.cancel();
        }
    }

    /**
     * The smart voice page starts hidden; setPageSwitcher shows it when the right tab is chosen.
     * The audio button is the microphone for that page.
     */
    private void initRemoteView() {
        AndroidUtil.setWindowTitle(this, getString(R.string.voice_order_text_14));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        switchRightBtn.setOnClickListener(this);
        smartVoicePageLL.setVisibility(View.GONE);
        ImageView leftBtn = (ImageView) findViewById(R.id.left_imbt);
        ImageView rightBtn = (ImageView) findViewById(R.id.right_imbt);
        if (leftBtn != null)
            leftBtn.setOnClickListener(this);
        if (rightBtn != null)
            rightBtn.setOnClickListener(this);
        mListeningBtnIV = (ImageView) findViewById(R.id.audio);
        mListeningBtnIV.setOnClickListener(this);
    }

    private void onCheckNetworkType() {
        if (AndroidUtil.isNetworkAvailable(this)) {
            AndroidUtil.showNetType(true, AndroidUtil.getNetTypeName(this), this);
        }
    }

    /**
     * Progress 7 is set before the range shrinks to 12, so it survives the new maximum; the
     * 0x100810 reply later replaces both with the robot's own values. Dragging the bar sends
     * nothing; volume changes go out only from the circle menu and the grid menu through
     * onUpdateVolumeValue.
     */
    private void setVolumeView() {
        mVolumeLayout = (LinearLayout) findViewById(R.id.volume_dialog);
        mVolumeProgress = (SeekBar) findViewById(R.id.volume_seek);
        mVolumeProgress.setProgress(7);
        mVolumeProgress.setMax(12);
        // 音乐控制条
        mVolumeProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            Timer mVolumeTimer;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mVolumeTimer != null) {
                    mVolumeTimer.cancel();
                    mVolumeTimer = null;
                }
            }
        });
    }


    /**
     * Stops any recording animation and recognition before switching, so no result from the old
     * page lands in the new one. The left tab shows the video page and follows the sensor
     * orientation, and the right tab shows the smart voice page and locks portrait.
     */
    void setPageSwitcher(View v) {
        onResetAnim();
        if (mPorVoiceWaveView != null)
            mPorVoiceWaveView.stopRecord();
        if (mSpeechIatReconizer != null)
            mSpeechIatReconizer.Stop();
        // The radius arrays hold x and y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, as GradientDrawable.setCornerRadii expects, so leftRadii rounds
        // only the left corners by 3 dp and rightRadii only the right ones.
        int radius = ScreenUtil.dp2px(3);
        float[] leftRadii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        float[] rightRadii = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
        switch (v.getId()) {
            case R.id.action_btn_left:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                eyePageRl.setVisibility(View.VISIBLE);
                smartVoicePageLL.setVisibility(View.GONE);
                switchLeftBtn.setBackground(ContextCompat.getDrawable(QLinkApp.application,
                        R.drawable.button_shape_fill_white));
                GradientDrawable leftBtnShape = (GradientDrawable) switchLeftBtn.getBackground();
                leftBtnShape.setCornerRadii(leftRadii);
                switchLeftBtn.setTextColor(ContextCompat.getColor(QLinkApp.application, R.color.blue_actionbar));
                switchRightBtn.setBackground(ContextCompat.getDrawable(QLinkApp.application,
                        R.drawable.button_shape_stroke_white_fill_blue));
                GradientDrawable rightBtnShape = (GradientDrawable) switchRightBtn.getBackground();
                rightBtnShape.setCornerRadii(rightRadii);
                switchRightBtn.setTextColor(ContextCompat.getColor(QLinkApp.application, R.color.white));
                break;
            case R.id.action_btn_right:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                eyePageRl.setVisibility(View.GONE);
                smartVoicePageLL.setVisibility(View.VISIBLE);
                switchRightBtn.setBackground(ContextCompat.getDrawable(QLinkApp.application,
                        R.drawable.button_shape_fill_white));
                GradientDrawable rightBtnShape1 = (GradientDrawable) switchRightBtn.getBackground();
                rightBtnShape1.setCornerRadii(rightRadii);
                switchRightBtn.setTextColor(ContextCompat.getColor(QLinkApp.application, R.color.blue_actionbar));
                switchLeftBtn.setBackground(ContextCompat.getDrawable(QLinkApp.application,
                        R.drawable.button_shape_stroke_white_fill_blue));
                GradientDrawable leftBtnShape1 = (GradientDrawable) switchLeftBtn.getBackground();
                leftBtnShape1.setCornerRadii(leftRadii);
                switchLeftBtn.setTextColor(ContextCompat.getColor(QLinkApp.application, R.color.white));

                if (mPorVoiceWaveView != null) {
                    mPorVoiceWaveView.stopRecord();
                    onTalkStop();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the parameters on a new thread, for example progress 5 gives {"volume":5}, and falls
     * back to the stored current robot if none is set yet; nothing is sent when both are 0. Each
     * call uses a fresh sequence number.
     */
    private void onUpdateVolumeValue(final int progress) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> temp = new HashMap<String, Object>();
                temp.put("volume", progress);
                JSONObject obj = new JSONObject(temp);
                String param = obj.toString();
                if (currentRobot == 0)
                    currentRobot = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
                if (currentRobot != 0) {
                    Settings s = new Settings();
                    s.setParams(param);
                    // volume set
                    s.setType(0x100812);
                    s.setUid(currentRobot);
                    QLinkApp.getApplication().getNetAPI().onSendSettingCMD(s, AndroidUtil.getSEQ());
                }
            }
        });
        thread.start();
    }

    /**
     * Runs from the 0x910001 message posted in onCreate, so the layout exists before views are
     * wired. The player starts in the failed look with the try button, the loading animation is
     * started while hidden, and a robot status query is queued so the USB state is known before
     * moves are sent.
     */
    public void onPageInit() {
        onElementInit();

        showPanel(INDEX_PANEL_BODY);
        loadingView.setVisibility(View.INVISIBLE);
        mEyeObsAvoidView.setVisibility(View.GONE);
        eyeToolbar.setVisibility(View.INVISIBLE);
        tryAgainBtn.setVisibility(View.VISIBLE);
        if (loadingView != null) {
            loaddingAD = (AnimationDrawable) loadingView.getDrawable();
            loaddingAD.start();
        }

        mLivePlay.setSurfaceView(surfaceView1);
        surfaceView1.setKeepScreenOn(true);
        TaskParams taskParams = new TaskParams();
        taskParams.setCmd(GET_ROBOT_STATUS);
        addTask(taskParams);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Cancels any pending start, then reads the per-account flag, for example key "auto_video_42"
     * for account 42, defaulting to true, and schedules a start after 1000 ms only when a robot is
     * chosen.
     */
    private void autoConnet() {
        handler.removeMessages(START_VIDEO_REQUEST);
        String key = String.format(Locale.CHINA, "auto_video_%d", QLinkApp.getApplication().getLocalStorage().getAccountUid());
        autoConnectVideo = QLinkApp.getApplication().getLocalStorage().getBoolean(key, true);
        if (autoConnectVideo && currentRobot != 0)
            handler.sendEmptyMessageDelayed(START_VIDEO_REQUEST, 1000);
    }

    /**
     * While auto-connect is on, the try-again buttons do nothing, because playFailed already
     * reschedules the start every 3 s.
     */
    @OnClick({R.id.tryAgainBtn, R.id.eye_land_try_again})
    public void onTryClick(View view) {
        if (!autoConnectVideo) {
            onStartLive();
        }
    }

    /**
     * Pending start and failure messages are removed first so an old failure cannot overwrite the
     * "logging in" state shown here; the actual open runs in the START_VIDEO_CMD task.
     */
    private void onStartLive() {
        handler.removeMessages(START_VIDEO_REQUEST);
        handler.removeMessages(START_VIDEO_FAILED);
        PlayStatusText.setText(getString(R.string.eye_login_server));
        loadingView.setVisibility(View.VISIBLE);
        tryAgainBtn.setVisibility(View.INVISIBLE);
        TaskParams taskParams = new TaskParams();
        taskParams.setCmd(START_VIDEO_CMD);
        addTask(taskParams);
    }

    /**
     * The screen handles rotation itself: any open popup is dismissed because popups are sized for
     * the old orientation, the keyboard is hidden, and a silent stop is sent before the portrait
     * and landscape widgets are swapped.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog.cancel();
            mDialog = null;
        }
        hidePorVoiceEditText();
        onStopMove(false);

        visibilityChange(newConfig);

        // Landscape widens the player margins, hides the circle menu and hides the status bar once
        // the layout has been posted; portrait clears the full-screen and no-limits window flags
        // and restores the last portrait part.
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {// 横向
            setIntroduceView();
            resizePlayerScreenSize(true);
            circleMenu.setVisibility(View.GONE);
            isPorScreen = false;
            layoutVideoPlayer.post(new Runnable() {
                @Override
                public void run() {
                    showStatueBar(false);
                }
            });
        } else {
            WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            clearIntroduceView();
            resizePlayerScreenSize(false);
            circleMenu.setVisibility(View.VISIBLE);
            isPorScreen = true;
            if (mPorPreviousPart != 0)
                mLivePlay.setPart(mPorPreviousPart);
            layoutVideoPlayer.post(new Runnable() {
                @Override
                public void run() {
                    showStatueBar(true);
                }
            });
        }
        resetHead();
        setLandBodyControlNavigationHintImage(null);
        setBodyControlNavigationAnimationImage(0);
        // Without network in landscape, the loading view is hidden and the state is marked
        // DISCONNECTED so the landscape try button stays usable.
        if (!AndroidUtil.isNetworkAvailable(this)
                && Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            if (loadingView != null) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            if (tryAgainBtn != null) {
                eyeLandTryAgain.setOnClickListener(this::onTryClick);
                mCurrentMediaState = MediaState.DISCONNECTED;
            }
        }
        // For 400 ms after a rotation into landscape, a stop is sent at each of the five ticks.
        // After the first stop mDirectType is MOVE_STOP, which is not -1, so each later tick sends
        // 1005 again unless an arm part is selected with a left or right direction.
        Disposable _disposableMM = Flowable
                .interval(INITIAL_DELAY, POLLING_INTERVAL, TimeUnit.MILLISECONDS)
                .take(POLL_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation)
                            onStopMove(false);
                    }
                });
        _disposables.add(_disposableMM);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Swaps the portrait and landscape widget sets; portrait also puts the shrink icon back to its
     * closed look and keeps the toolbar invisible until shrink is tapped.
     */
    private void visibilityChange(Configuration newConfig) {
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            mActionBarRl.setVisibility(View.GONE);
            mBottomBarControlLL.setVisibility(View.GONE);
            rlLandEyeControl.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.GONE);
            capture.setVisibility(View.GONE);
            ivPorLight.setVisibility(View.GONE);
            eyeLandLight.setVisibility(View.VISIBLE);
            shrinkIv.setVisibility(View.GONE);
            eyeToolbar.setVisibility(View.GONE);
            mEyeObsAvoidView.setVisibility(View.GONE);
            eyePorAnimationUp.setVisibility(View.GONE);
            eyePorAnimationLeft.setVisibility(View.GONE);
            eyePorAnimationRight.setVisibility(View.GONE);
            ivPorMute.setVisibility(View.GONE);
        } else {
            mEyeObsAvoidView.setVisibility(View.VISIBLE);
            eyePorAnimationUp.setVisibility(View.VISIBLE);
            eyePorAnimationLeft.setVisibility(View.VISIBLE);
            eyePorAnimationRight.setVisibility(View.VISIBLE);
            mActionBarRl.setVisibility(View.VISIBLE);
            mBottomBarControlLL.setVisibility(View.VISIBLE);
            rlLandEyeControl.setVisibility(View.GONE);
            ivVideo.setVisibility(View.VISIBLE);
            capture.setVisibility(View.VISIBLE);
            ivPorLight.setVisibility(View.VISIBLE);
            eyeLandLight.setVisibility(View.GONE);
            shrinkIv.setVisibility(View.VISIBLE);
            shrinkIv.setImageDrawable(AndroidUtil.getResDraw(R.drawable.eye_add));
            eyeToolbar.setVisibility(View.INVISIBLE);
            ivPorMute.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts as a toggle on the shared dialog slot: if any popup is showing, it is dismissed and
     * nothing opens; otherwise a full-screen dialog with the feature grid is built and shown with
     * a 0.3 dim.
     */
    private void showPorMenuPopUpWindows() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            final View v = LayoutInflater.from(this).inflate(R.layout.eye_por_slide_menu, null);
            GridView mGlEyeSlideMenu;
            ImageView mCloseNimgView;
            mGlEyeSlideMenu = (GridView) v.findViewById(R.id.gl_eye_slide_menu);
            mCloseNimgView = (ImageView) v.findViewById(R.id.close);
            mCloseNimgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            ScreenUtil.expandTouchAreaInDp(mCloseNimgView, 30);
            mGlEyeSlideMenu.setAdapter(new MenuGridAdapter());
            mGlEyeSlideMenu.setSelector(new ColorDrawable(Color.TRANSPARENT));
            mDialog = new Dialog(this, R.style.eye_slide_dialog);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCanceledOnTouchOutside(true);
            Window mWindow = mDialog.getWindow();
            assert mWindow != null;
            WindowManager.LayoutParams wlp = mWindow.getAttributes();
            wlp.gravity = Gravity.CENTER;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            mWindow.setAttributes(wlp);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
            mDialog.setContentView(v, layoutParams);
            mDialog.getWindow().setDimAmount(0.3f);
            mDialog.show();

        }
    }

    /**
     * Same toggle on the shared dialog slot, with a list of robots from local storage; choosing
     * one is handled in DeviceListRecycleViewAdapter.
     */
    private void showChooseRobotWindows() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            final View v = LayoutInflater.from(this).inflate(R.layout.choose_robot_popup, null);
            ImageView mCloseNimgView = (ImageView) v.findViewById(R.id.close);
            RecyclerView mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_devicelist);

            mCloseNimgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            DeviceListRecycleViewAdapter mDeviceListRecycleViewAdapter = new DeviceListRecycleViewAdapter();
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(mDeviceListRecycleViewAdapter);
            mDeviceListRecycleViewAdapter.setDataList(CommonOperationUtil.getAllDataFromLocal());
            mDialog = new Dialog(this, R.style.eye_slide_dialog);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCanceledOnTouchOutside(true);
            Window mWindow = mDialog.getWindow();
            assert mWindow != null;
            WindowManager.LayoutParams wlp = mWindow.getAttributes();
            wlp.gravity = Gravity.CENTER;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            mWindow.setAttributes(wlp);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
            mDialog.setContentView(v, layoutParams);
            mDialog.getWindow().setDimAmount(0.3f);
            mDialog.show();

        }
    }

    /**
     * Landscape adds 50 dp side margins and portrait removes them; the animations of the
     * orientation being left are stopped with direction 0 so none keeps running in hidden views.
     */
    private void resizePlayerScreenSize(boolean isLandscape) {

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutVideoPlayer.getLayoutParams();
        lp.leftMargin = ScreenUtil.dp2px(isLandscape ? 50 : 0);
        lp.rightMargin = ScreenUtil.dp2px(isLandscape ? 50 : 0);
        layoutVideoPlayer.setLayoutParams(lp);
        if (isLandscape)
            setPorBodyControlNavigationAnimationImage(0);
        else
            setLandBodyControlNavigationAnimationImage(0);

    }

    private void clearIntroduceView() {
        landIntroduceMask.setVisibility(View.GONE);
        landIntroduceMaskButton.setVisibility(View.GONE);
    }

    /**
     * The landscape intro is counted down under "eye_landing_introduce": a missing value (-2)
     * starts at 3, and the decremented value is saved each time, so it is shown on the first three
     * landscape rotations (saving 2, 1, 0) and cleared from the fourth on.
     */
    private void setIntroduceView() {
        int countDown = QLinkApp.getApplication().getLocalStorage().getInteger("eye_landing_introduce", -2);
        if (countDown == -2) {
            QLinkApp.getApplication().getLocalStorage().getInteger("eye_landing_introduce", 3);
            countDown = 3;
        } else if (countDown == 0) {
            clearIntroduceView();
            return;
        }
        QLinkApp.getApplication().getLocalStorage().saveInteger("eye_landing_introduce", --countDown);
        landIntroduceMask.setVisibility(View.VISIBLE);
        landIntroduceMask.requestFocus();
        landIntroduceMaskButton.setVisibility(View.VISIBLE);
        landIntroduceMaskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                landIntroduceMask.setVisibility(View.GONE);
                landIntroduceMaskButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Landscape head arrows get both touch and click listeners; the touch path does the driving
     * through onTouch and onHeadTouch. The swipe listener is attached to the whole landscape
     * control layer.
     */
    private void initLandView() {

        eyeLandHeadDown.setOnTouchListener(this);
        eyeLandHeadLeft.setOnTouchListener(this);
        eyeLandHeadRight.setOnTouchListener(this);
        eyeLandHeadUp.setOnTouchListener(this);

        eyeLandBack.setOnClickListener(this);
        eyeLandMenu.setOnClickListener(this);
        eyeLandScreenchange.setOnClickListener(this);
        eyeLandPre.setOnClickListener(this);
        eyeLandHeadRight.setOnClickListener(this);
        eyeLandHeadLeft.setOnClickListener(this);
        eyeLandHeadUp.setOnClickListener(this);
        eyeLandHeadDown.setOnClickListener(this);
        mEyeMoji.setOnClickListener(this);
        mEyeVoice.setOnClickListener(this);
        mEyeHand.setOnClickListener(this);
        eyeLandVideo.setOnClickListener(this);
        eyeLandPicture.setOnClickListener(this);
        mSimpleFingerGestures.setDebug(false);
        mSimpleFingerGestures.setConsumeTouchEvents(true);
        mSimpleFingerGestures.setOnFingerGestureListener(new SimpleFingerGestures.OnFingerGestureListener() {

            // A two-finger swipe up longer than the trigger distance, in landscape with network,
            // selects part 3001, drives forward and shows the up hint; every callback returns
            // false.
            @Override
            public boolean onSwipeUp(int fingers, long gestureDuration, double gestureDistance) {
                if (fingers == 2) {
                    if (gestureDistance > FINGER_MOVE_TRIGGER_DISTANCE) {
                        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                            if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                                showInfoText(getString(R.string.no_network));
                            } else {
                                if (mLivePlay != null) {
                                    mCurrentPart = 1001;
                                    mLivePlay.setPart(3001);
                                }
                                onUpMove();
                                resetHead();
                                setLandBodyControlNavigationHintImage(eyeLandUp);
                            }
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onSwipeDown(int fingers, long gestureDuration, double gestureDistance) {
                return false;
            }

            // One-finger horizontal swipes longer than the trigger distance turn the body left or
            // right under part 3001 and show the matching hint.
            @Override
            public boolean onSwipeLeft(int fingers, long gestureDuration, double gestureDistance) {
                if (fingers == 1) {
                    if (gestureDistance > FINGER_MOVE_TRIGGER_DISTANCE) {
                        if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                            showInfoText(getString(R.string.no_network));
                        } else {
                            if (mLivePlay != null) {
                                mCurrentPart = 1001;
                                mLivePlay.setPart(3001);
                            }
                            onLeftMove();
                            resetHead();
                            setLandBodyControlNavigationHintImage(eyeLandLeft);
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onSwipeRight(int fingers, long gestureDuration, double gestureDistance) {
                if (fingers == 1) {
                    if (gestureDistance > FINGER_MOVE_TRIGGER_DISTANCE) {
                        if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                            showInfoText(getString(R.string.no_network));
                        } else {
                            if (mLivePlay != null) {
                                mCurrentPart = 1001;
                                mLivePlay.setPart(3001);
                            }
                            onRightMove();
                            resetHead();
                            setLandBodyControlNavigationHintImage(eyeLandRight);
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onPinch(int fingers, long gestureDuration, double gestureDistance) {
                return false;
            }

            @Override
            public boolean onUnpinch(int fingers, long gestureDuration, double gestureDistance) {
                return false;
            }

            @Override
            public boolean onDoubleTap(int fingers) {
                return false;
            }

            // When the gesture ends, the hint is hidden and a stop is sent, subject to the guards
            // in onStopMove.
            @Override
            public void onStop() {
                setLandBodyControlNavigationHintImage(null);
                onStopMove();
            }
        });
        rlLandEyeControl.setOnTouchListener(mSimpleFingerGestures);
    }

    /**
     * All three hints are hidden first, so passing null hides them and passing one of the three
     * views shows only that one.
     */
    void setLandBodyControlNavigationHintImage(@Nullable View v) {
        eyeLandLeft.setVisibility(View.GONE);
        eyeLandRight.setVisibility(View.GONE);
        eyeLandUp.setVisibility(View.GONE);
        if (v == eyeLandLeft) {
            eyeLandLeft.setVisibility(View.VISIBLE);
        } else if (v == eyeLandRight) {
            eyeLandRight.setVisibility(View.VISIBLE);
        } else if (v == eyeLandUp) {
            eyeLandUp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds every portrait panel hidden and ends with showPanel(INDEX_PANEL_BODY), so the body
     * panel is visible and part 3001 selected at start.
     */
    private void initPorView() {
        mRecordTime.setVisibility(View.GONE);
        initPorCircleMenu();
        initPorBodyControlPanel();
        initPorHeadPanelControlView();
        initPorHandPanelView();
        initPorDHandPanelView();
        initPorMojiPanelView();
        initPorVoicePanelView();
        showPanel(INDEX_PANEL_BODY);
    }

    private void initPorCircleMenu() {
        circleMenu = (CircleMenu) findViewById(R.id.circle_menu);
        // Sub-menu order fixes the indexes used below and by repleaseIcon: 0 volume down, 1 volume
        // up, 2 light, 3 capture, 4 record.
        circleMenu.setMainMenu(Color.parseColor("#CDCDCD"), R.drawable.eye_menu_open, R.drawable.eye_menu_close)
                .addSubMenu(Color.parseColor("#FF6A00"), R.drawable.eye_menu_vol_sub)
                .addSubMenu(Color.parseColor("#8A39FF"), R.drawable.eye_menu_vol_add)
                .addSubMenu(Color.parseColor("#FF4B32"), R.drawable.eye_menu_light)
                .addSubMenu(Color.parseColor("#30A400"), R.drawable.eye_menu_capture)
                .addSubMenu(Color.parseColor("#258CFF"), R.drawable.eye_menu_record)
                .setOnMenuSelectedListener(index -> {
                    switch (index) {
                        case 0:
                            // Volume down clamps at 0: progress 1 becomes 0 with the minimum
                            // message, and 0 becomes -1 then 0 again.
                            int progress = mVolumeProgress.getProgress();
                            progress--;
                            if (progress <= 0) {
                                progress = 0;
                                T.s(getString(R.string.sound_mini));
                            } else {
                                T.s(getString(R.string.sound_sub));
                            }
                            mVolumeProgress.setProgress(progress);
                            onUpdateVolumeValue(progress);
                            break;
                        case 1:
                            // Volume up clamps at max_volume: with a maximum of 12, progress 12
                            // becomes 13 then 12 with the maximum message.
                            progress = mVolumeProgress.getProgress();
                            progress++;
                            if (progress >= max_volume) {
                                progress = max_volume;
                                T.s(getString(R.string.sound_max));
                            } else {
                                T.s(getString(R.string.sound_add));
                            }
                            mVolumeProgress.setProgress(progress);
                            onUpdateVolumeValue(progress);
                            break;
                        case 2:
                            // Same light toggle as the light buttons: the opposite of lightOpen is
                            // requested and the icon changes only when the reply arrives.
                            mLightSeq = AndroidUtil.getSEQ();
                            if (currentRobot != 0) {
                                Settings s = new Settings();
                                s.setUid(currentRobot);
                                s.setType(lightOpen ? LIGHT_CLOSE : LIGHT_OPEN);
                                s.setParams("{}");
                                QLinkApp.getApplication().getNetAPI().onSendSettingCMD(s, mLightSeq);
                            }
                            break;
                        case 3:
                            onPictureClick();
                            break;
                        case 4:
                            onRecordClick();

                            break;

                        default:
                            break;
                    }
                }).setOnMenuStatusChangeListener(new OnMenuStatusChangeListener() {
            // The dim mask appears once opening ends and goes when the menu closes; shinkMenuArea
            // reorders the menu before opening and after closing.
            @Override
            public void onMenuOpenedEnd() {
                mMenuBGView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuOpenedStart() {
                shinkMenuArea(false);
            }

            @Override
            public void onMenuClosed() {
                mMenuBGView.setVisibility(View.GONE);
                shinkMenuArea(true);
            }
        });
        shinkMenuArea(true);
    }

    /**
     * Moves the circle menu between child index 1 when closed and index 4 while open in the page
     * layout, which changes its drawing order among the siblings; closing only moves it back when
     * it is found at index 4.
     */
    private void shinkMenuArea(boolean isClosed) {
        int index = eyePageRl.indexOfChild(circleMenu);
        if (isClosed) {
            if (index == 4) {
                eyePageRl.removeViewAt(index);
                eyePageRl.addView(circleMenu, 1);
            }
        } else {
            eyePageRl.removeViewAt(index);
            eyePageRl.addView(circleMenu, 4);
        }
    }

    /**
     * Three hand-action pages; the dot indicator is 1-based, so page 0 selects dot 1 and page 2
     * selects dot 3.
     */
    private void initPorDHandPanelView() {
        llEyePorHandPanel.setVisibility(View.GONE);
        AvoidZoomDownCrashViewPage mBannerViewPager = (AvoidZoomDownCrashViewPage) findViewById(R.id.vp_hand);
        PageDotIndicateView pageDotIndicateView = (PageDotIndicateView) findViewById(R.id.custom_hand_page_dot);
        if (mBannerViewPager != null && pageDotIndicateView != null) {
            mBannerViewPager.setAdapter(new HandViewPorPageAdapter());
            pageDotIndicateView.setDotCount(3);
            pageDotIndicateView.setSelectedDot(1);
            mBannerViewPager.setCurrentItem(0);
            mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    pageDotIndicateView.setSelectedDot(position + 1);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * The portrait body arrows drive through onTouch; the double-click listeners on left and right
     * only write to the log.
     */
    private void initPorBodyControlPanel() {
        eyeBodyControl.setVisibility(View.GONE);
        ivPorBodyUp.setOnTouchListener(this);
        ivPorBodyLeft.setOnTouchListener(this);
        ivPorBodyRight.setOnTouchListener(this);
        ivPorBodyDown.setOnTouchListener(this);
        ivPorBodyLeft.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick() {
                Log.i("peocew", "onLEFTDoubleClick");
            }

            @Override
            public void onSingleClick() {
                Log.i("peocew", "onLEFTSingleClick");
            }
        });
        ivPorBodyRight.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick() {
                Log.i("peocew", "onRIGHTDoubleClick");
            }

            @Override
            public void onSingleClick() {
                Log.i("peocew", "onRIGHTSingleClick");
            }
        });
    }

    /**
     * Builds the portrait voice panel: the wave button runs recognition, the send button and the
     * keyboard's send action queue SEND_MESSAGE, and the switch icon toggles typing.
     */
    private void initPorVoicePanelView() {
        mPorVoiceWaveLayout.setVisibility(View.GONE);
        mPorVoiceWaveView.setVoiceButtonClickListener(new VoiceWaveView.VoiceWaveClickListener() {

            @Override
            public void onStart() {
                if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                    showInfoText(getString(R.string.no_network));
                    mPorVoiceWaveView.stopRecord();
                } else {
                    onStartTalk();
                    hidePorVoiceEditText();
                }
            }

            @Override
            public void onStop() {
                onTalkStop();
            }
        });
        Button voiceSendBtn = (Button) findViewById(R.id.bt_eye_voice_send);
        voiceSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                    showInfoText(getString(R.string.no_network));
                    return;
                }
                // The send button refuses an empty field; the keyboard send action below queues
                // without this check, and onSendMessage then sends a single space.
                if (mPorVoiceInputEt.getText().length() != 0) {
                    TaskParams params = new TaskParams();
                    params.setCmd(SEND_MESSAGE);
                    addTask(params);
                } else {
                    T.s(getString(R.string.input_empty));
                }

            }
        });
        ImageView voiceInputSwitch = (ImageView) findViewById(R.id.iv_inputSwitch);
        voiceInputSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clickability doubles as the typing-enabled flag: when off, the field is made
                // editable and the keyboard shown; when on, hidePorVoiceEditText turns it off
                // again.
                if (!mPorVoiceInputEt.isClickable()) {
                    mPorVoiceInputEt.setFocusableInTouchMode(true);
                    mPorVoiceInputEt.setClickable(true);
                    mPorVoiceInputEt.setFocusable(true);
                    mPorVoiceInputEt.setCursorVisible(true);
                    mPorVoiceInputEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    KeyboardUtils.showSoftInput(EyeActivity.this, mPorVoiceInputEt);
                } else {
                    hidePorVoiceEditText();
                }
            }

        });
        mPorVoiceInputEt.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mPorVoiceInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 监听到发送键
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    TaskParams params = new TaskParams();
                    params.setCmd(SEND_MESSAGE);
                    addTask(params);
                }
                return false;
            }
        });

        mPorVoiceInputEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPorVoiceInputEt.setCursorVisible(hasFocus);
                }
            }
        });
    }


    /**
     * Recognizer callbacks are turned into handler messages: a partial result is parsed straight
     * away, the last result posts ON_FINISH, and errors post 0x910005 plus ON_FINISH with a
     * no-network or not-recognized text chosen by checkNet.
     */
    public void onStartTalk() {
        if (mSpeechIatReconizer == null) {
            mSpeechIatReconizer = new SpeechIatReconizer(QLinkApp.application);
            mSpeechIatReconizer.setIatReconizerListener(new SpeechIatReconizer.IatReconizerListener() {
                @Override
                public void Result(String result, boolean isLast) {
                    if (isLast) {
                        Message msg1 = new Message();
                        msg1.what = ON_FINISH;
                        handler.sendMessage(msg1);
                    } else {
                        if (result != null) {
                            parseResult(result);
                        }
                    }
                }

                @Override
                public void VoiceLevel(int level) {
                    Message msg = new Message();
                    msg.arg1 = level;
                    msg.what = SHOW_LEVEL;
                    handler.sendMessage(msg);
                }

                @Override
                public void onError() {
                    if (mSpeechIatReconizer != null)
                        mSpeechIatReconizer.Stop();
                    Message msg3 = new Message();
                    msg3.what = 0x910005;
                    msg3.obj = getString(R.string.can_not_recornise);
                    handler.sendMessage(msg3);
                    Message msg4 = new Message();
                    msg4.what = ON_FINISH;
                    if (!AndroidUtil.checkNet())
                        msg4.obj = getString(R.string.no_network);
                    else
                        msg4.obj = getString(R.string.can_not_recornise);
                    handler.sendMessage(msg4);
                }

                @Override
                public void onEnd() {
                    if (mSpeechIatReconizer != null)
                        mSpeechIatReconizer.Stop();
                    Message msg3 = new Message();
                    msg3.what = 0x910005;
                    handler.sendMessage(msg3);
                    Message msg4 = new Message();
                    msg4.what = ON_FINISH;
                    handler.sendMessage(msg4);
                }
            });
        }
        // Stopping before starting ends any session still open, so repeated taps restart
        // recognition.
        if (mSpeechIatReconizer != null) {
            mSpeechIatReconizer.Stop();
            mSpeechIatReconizer.Start();
        }
    }

    public void onTalkStop() {
        if (mSpeechIatReconizer != null)
            mSpeechIatReconizer.Stop();

    }

    /**
     * The target field is the portrait input unless the screen is landscape with a dialog showing
     * and a landscape field present. The existing text is kept and the first candidate "w" of each
     * "ws" entry appended, so {"ws":[{"cw":[{"w":"hi"}]},{"cw":[{"w":"there"}]}]} after "" gives
     * "hithere". On a JSON error the text gathered so far is still used.
     */
    private void parseResult(String result) {
        StringBuffer mResultText = new StringBuffer();
        EditText tmpEditText = mPorVoiceInputEt;
        if (isPorScreen && mPorVoiceInputEt != null && mPorVoiceWaveLayout.getVisibility() == View.VISIBLE)
            tmpEditText = mPorVoiceInputEt;
        if (!isPorScreen && mDialog != null && mDialog.isShowing() && mLandVoiceEditText != null)
            tmpEditText = mLandVoiceEditText;
        try {
            mResultText.append(tmpEditText.getText().toString());
            JSONArray ws;
            JSONObject json = new JSONObject(result);
            ws = json.getJSONArray("ws");
            for (int i = 0; i < ws.length(); i++) {
                JSONObject tmpJosn = ws.optJSONObject(i);
                JSONArray cw = tmpJosn.getJSONArray("cw");
                // The inner loop runs once, taking only the first candidate of each word.
                for (int j = 0; j < 1; j++) {
                    JSONObject tempJson = cw.optJSONObject(j);
                    mResultText.append(tempJson.optString("w"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On the smart voice page the text is not shown but kept in sendText and, when non-empty,
        // sent as a command; otherwise it replaces the field's text with the cursor moved to the
        // end.
        if (smartVoicePageLL.getVisibility() == View.VISIBLE) {
            sendText = mResultText.toString();
            if (!TextUtils.isEmpty(sendText))
                onGetParams();
        } else {
            tmpEditText.setText(mResultText);
            Editable etext = tmpEditText.getText();
            Selection.setSelection(etext, etext.length());
        }

    }

    private void onGetParams() {
        TaskParams taskParams = new TaskParams();
        taskParams.setCmd(CONTROL_CMD);
        addTask(taskParams);
    }

    /**
     * Two emoji pages filled by MojiPorGridAdapter with 15 and 3 entries; the dot indicator is
     * 1-based like the hand pager.
     */
    private void initPorMojiPanelView() {
        llEyePorMojiPanel.setVisibility(View.GONE);
        AvoidZoomDownCrashViewPage mBannerViewPager = (AvoidZoomDownCrashViewPage) findViewById(R.id.vp_moji);
        PageDotIndicateView pageDotIndicateView = (PageDotIndicateView) findViewById(R.id.custom_page_dot);
        if (mBannerViewPager != null && pageDotIndicateView != null) {
            mBannerViewPager.setAdapter(new MojiViewPorPageAdapter());
            pageDotIndicateView.setDotCount(2);
            pageDotIndicateView.setSelectedDot(1);
            mBannerViewPager.setCurrentItem(0);
            mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    pageDotIndicateView.setSelectedDot(position + 1);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Portrait presses drive the body arrows; other orientations hand the press to onHeadTouch. Up
     * returns true on press, so its own touch handling is skipped, while left, right and down
     * return false, which lets the views' click listeners see the gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
                    if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                        showInfoText(getString(R.string.no_network));
                        return true;
                    }
                    switch (view.getId()) {
                        case R.id.iv_por_body_up:
                            onUpMove();
                            ivPorBodyUp.playSoundEffect(SoundEffectConstants.CLICK);
                            ivPorBodyUp.setImageResource(R.drawable.ic_por_body_direction_up_control_big);
                            return true;
                        case R.id.iv_por_body_left:
                            onLeftMove();
                            ivPorBodyLeft.setImageResource(R.drawable.ic_por_body_direction_up_control_big);
                            break;
                        case R.id.iv_por_body_right:
                            onRightMove();
                            ivPorBodyRight.setImageResource(R.drawable.ic_por_body_direction_up_control_big);
                            break;
                        case R.id.iv_por_body_down:
                            onDownMove();
                            ivPorBodyDown.playSoundEffect(SoundEffectConstants.CLICK);
                            ivPorBodyDown.setImageResource(R.drawable.ic_por_body_direction_up_control_big);
                            break;
                        default:
                            break;
                    }
                } else {
                    onHeadTouch(view);
                }
                break;
            // Release and cancel both send a stop and reset all four portrait arrows; in landscape
            // only the four head arrows send a stop.
            case MotionEvent.ACTION_UP:
                if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
                    onStopMove();
                    ivPorBodyUp.setImageResource(R.drawable.ic_por_body_direction_up_control);
                    ivPorBodyLeft.setImageResource(R.drawable.ic_por_body_direction_up_control);
                    ivPorBodyRight.setImageResource(R.drawable.ic_por_body_direction_up_control);
                    ivPorBodyDown.setImageResource(R.drawable.ic_por_body_direction_up_control);
                } else {
                    int id = view.getId();
                    if (id == R.id.eye_land_head_left || id == R.id.eye_land_head_down || id == R.id.eye_land_head_up || id == R.id.eye_land_head_right) {
                        onStopMove();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
                    onStopMove();
                    ivPorBodyUp.setImageResource(R.drawable.ic_por_body_direction_up_control);
                    ivPorBodyLeft.setImageResource(R.drawable.ic_por_body_direction_up_control);
                    ivPorBodyRight.setImageResource(R.drawable.ic_por_body_direction_up_control);
                    ivPorBodyDown.setImageResource(R.drawable.ic_por_body_direction_up_control);
                } else {
                    int id = view.getId();
                    if (id == R.id.eye_land_head_left || id == R.id.eye_land_head_down || id == R.id.eye_land_head_up || id == R.id.eye_land_head_right) {
                        onStopMove();
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Writes the system-wide touch-sound setting and loads or unloads the sound effects to match.
     */
    private void switchPressSound(boolean isOpenMusic) {
        android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SOUND_EFFECTS_ENABLED, isOpenMusic ? 1 : 0);
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (isOpenMusic) {
            mAudioManager.loadSoundEffects();
        } else {
            mAudioManager.unloadSoundEffects();
        }
    }

    /**
     * Each landscape head arrow selects part 1001 and then sends the same direction code a body
     * arrow would; always returns true.
     */
    public boolean onHeadTouch(View view) {
        if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
            showInfoText(getString(R.string.no_network));
        } else {
            switch (view.getId()) {
                case R.id.eye_land_head_right:
                    if (mLivePlay != null) {
                        mCurrentPart = 1001;
                        mLivePlay.setPart(1001);
                    }
                    onRightMove();
                    break;
                case R.id.eye_land_head_left:
                    if (mLivePlay != null) {
                        mCurrentPart = 1001;
                        mLivePlay.setPart(1001);
                    }
                    onLeftMove();
                    break;
                case R.id.eye_land_head_up:
                    if (mLivePlay != null) {
                        mCurrentPart = 1001;
                        mLivePlay.setPart(1001);
                    }
                    onUpMove();
                    break;
                case R.id.eye_land_head_down:
                    if (mLivePlay != null) {
                        mCurrentPart = 1001;
                        mLivePlay.setPart(1001);
                    }

                    onDownMove();
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    private void initPorHandPanelView() {
        eyeHand.setVisibility(View.VISIBLE);
    }

    /**
     * The head pad reuses the body move methods; its directions act on the head because
     * showPanel(INDEX_PANEL_HEAD) has already selected part 1001.
     */
    private void initPorHeadPanelControlView() {
        eyeHeadControl.setVisibility(View.GONE);
        eyeHeadControl.setDirectionMoveListener(new ControlPadView3.DirectionMoveListener() {
            @Override
            public void onBodyUp() {
                if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                    showInfoText(getString(R.string.no_network));
                } else {
                    onUpMove();
                }
            }

            @Override
            public void onBodyDown() {
                if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                    showInfoText(getString(R.string.no_network));
                } else {
                    onDownMove();
                }
            }

            @Override
            public void onBodyLeft() {
                if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                    showInfoText(getString(R.string.no_network));
                } else {
                    onLeftMove();
                }
            }

            @Override
            public void onBodyRight() {
                if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                    showInfoText(getString(R.string.no_network));
                } else {
                    onRightMove();
                }
            }

            @Override
            public void onStop() {
                onStopMove();
            }
        });
    }

    /**
     * Nothing is sent before the first move (-1) or when an arm part is selected and the last
     * direction was left or right; for example part 2001 with MOVE_LEFT sends no stop. Otherwise
     * code 1005 goes out, and the stop hint is shown only while the stream is not playing and the
     * network is up.
     */
    private void onStopMove() {
        if (mLivePlay != null
                && !((mLivePlay.getPart() == 2001 || mLivePlay.getPart() == 2002)
                && (mDirectType == MOVE_LEFT || mDirectType == MOVE_RIGHT))
                && mDirectType != -1) {
            mDirectType = MOVE_STOP;
            if (mLivePlay != null)
                mLivePlay.onSendCmd(1005);
            if (mCurrentMediaState != MediaState.PLAYING
                    && AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                showInfoText(getString(R.string.stop));
            }
        }
    }

    /**
     * Same guards and command as onStopMove(), but the hint also needs the flag, so rotation and
     * page setup can stop silently.
     */
    private void onStopMove(boolean reSetLandControl) {
        if (mLivePlay != null
                && !((mLivePlay.getPart() == 2001 || mLivePlay.getPart() == 2002)
                && (mDirectType == MOVE_LEFT || mDirectType == MOVE_RIGHT))
                && mDirectType != -1) {
            mDirectType = MOVE_STOP;
            if (mLivePlay != null)
                mLivePlay.onSendCmd(1005);
            if (mCurrentMediaState != MediaState.PLAYING
                    && AndroidUtil.isNetworkAvailable(QLinkApp.application)
                    && reSetLandControl) {
                showInfoText(getString(R.string.stop));
            }
        }
    }

    /**
     * A press while already turning left, or while an arm part is selected, is ignored. A USB
     * block returns before mDirectType changes, so the next press checks again. The hint text is
     * shown only while the stream is not playing.
     */
    private void onLeftMove() {
        if (mLivePlay != null && mDirectType != MOVE_LEFT && mLivePlay.getPart() != 2001
                && mLivePlay.getPart() != 2002) {
            resetHead();
            if (checkUSB())
                return;
            mDirectType = MOVE_LEFT;
            if (mLivePlay != null)
                mLivePlay.onSendCmd(1003);
            if (mCurrentMediaState != MediaState.PLAYING)
                showInfoText(getString(R.string.left));
        }
    }

    private void onRightMove() {
        if (mLivePlay != null && mDirectType != MOVE_RIGHT && mLivePlay.getPart() != 2001
                && mLivePlay.getPart() != 2002) {
            resetHead();
            if (checkUSB())
                return;
            mDirectType = MOVE_RIGHT;
            if (mLivePlay != null)
                mLivePlay.onSendCmd(1004);
            if (mCurrentMediaState != MediaState.PLAYING)
                showInfoText(getString(R.string.right));
        }

    }

    /**
     * Forward has no arm-part check; it queues a head reset when the body part is selected, then
     * sends 1001.
     */
    private void onUpMove() {
        if (mLivePlay != null && mDirectType != MOVE_UP) {
            resetHead();
            if (checkUSB())
                return;
            mDirectType = MOVE_UP;
            if (mLivePlay != null)
                mLivePlay.onSendCmd(1001);
            if (mCurrentMediaState != MediaState.PLAYING)
                showInfoText(getString(R.string.up));
        }
    }

    /**
     * Back sends 1002 and, unlike the other three directions, queues no head reset.
     */
    private void onDownMove() {
        if (mLivePlay != null && mDirectType != MOVE_DOWN) {
            if (checkUSB())
                return;
            mDirectType = MOVE_DOWN;
            if (mLivePlay != null)
                mLivePlay.onSendCmd(1002);
            if (mCurrentMediaState != MediaState.PLAYING)
                showInfoText(getString(R.string.down));
        }
    }

    /**
     * Portrait and landscape each get their own drawable instances so the two sets keep separate
     * running state. The left and right turns are one-shot; their onAnimationFinish hooks swap in
     * the looping rotate animation and start it.
     */
    private void initDirecitonAnimation() {
        forwarAnimationPor = (AnimationDrawable) getResources().getDrawable(R.drawable.eye_forward);
        leftRotateAnimationPor = (AnimationDrawable) getResources().getDrawable(R.drawable.eye_left_rotate);
        rightRotateAnimationPor = (AnimationDrawable) getResources().getDrawable(R.drawable.eye_right_rotate);
        leftAnimationPor = new CustomAnimationDrawable((AnimationDrawable) getResources().getDrawable(R.drawable.eye_left)) {
            @Override
            public void onAnimationFinish() {
                eyePorAnimationLeft.setBackground(
                        leftRotateAnimationPor);
                leftRotateAnimationPor.start();

            }
        };
        leftAnimationPor.setOneShot(true);
        rightAnimationPor = new CustomAnimationDrawable((AnimationDrawable) getResources().getDrawable(R.drawable.eye_right)) {
            @Override
            public void onAnimationFinish() {
                eyePorAnimationRight.setBackground(rightRotateAnimationPor);
                rightRotateAnimationPor.start();
            }
        };
        rightAnimationPor.setOneShot(true);
        eyePorAnimationUp.setBackground(forwarAnimationPor);
        eyePorAnimationLeft.setBackground(leftAnimationPor);
        eyePorAnimationRight.setBackground(rightAnimationPor);

        forwarAnimationLand = (AnimationDrawable) getResources().getDrawable(R.drawable.eye_forward);
        leftRotateAnimationLand = (AnimationDrawable) getResources().getDrawable(R.drawable.eye_left_rotate);
        rightRotateAnimationLand = (AnimationDrawable) getResources().getDrawable(R.drawable.eye_right_rotate);
        leftAnimationLand = new CustomAnimationDrawable((AnimationDrawable) getResources().getDrawable(R.drawable.eye_left)) {
            @Override
            public void onAnimationFinish() {
                eyeLandAnimationLeft.setBackground(
                        leftRotateAnimationLand);
                leftRotateAnimationLand.start();

            }
        };
        leftAnimationLand.setOneShot(true);
        rightAnimationLand = new CustomAnimationDrawable((AnimationDrawable) getResources().getDrawable(R.drawable.eye_right)) {
            @Override
            public void onAnimationFinish() {
                eyeLandAnimationRight.setBackground(rightRotateAnimationLand);
                rightRotateAnimationLand.start();

            }
        };
        rightAnimationLand.setOneShot(true);
        eyeLandAnimationUp.setBackground(forwarAnimationLand);
        eyeLandAnimationLeft.setBackground(leftAnimationLand);
        eyeLandAnimationRight.setBackground(rightAnimationLand);
    }

    /**
     * eye_land_menu and iv_video are not in the annotation list; they reach this method through
     * the setOnClickListener(this) calls made during setup.
     */
    @Override
    @OnClick({R.id.iv_Por_mute, R.id.eye_land_mute, R.id.eye_land_moji, R.id.eye_land_voice, R.id.eye_land_hand,
            R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5, R.id.audio, R.id.shrink, R.id.eye_land_picture,
            R.id.eye_land_video, R.id.iv_Por_light, R.id.eye_land_light, R.id.capture, R.id.left_imbt,
            R.id.eye_land_back, R.id.action_btn_left, R.id.action_btn_right, R.id.right_imbt, R.id.tv_title_robot
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_imbt:
            case R.id.eye_land_back:
                onLeaveAway();
                break;
            case R.id.action_btn_left:
            case R.id.action_btn_right:
                setPageSwitcher(view);
                break;
            case R.id.eye_land_menu:
            case R.id.right_imbt:
                showPorMenuPopUpWindows();
                break;
            case R.id.tv_title_robot:
                // The choice is saved under "robot_uid" even when unchanged. A different robot
                // stops recording, resets the record and mute icons with mute back to 1, closes
                // the stream, blanks the surface, requests the version and schedules a reconnect
                // through autoConnet.
                CommonOperationUtil.showChooseRobotDialog(this, selectedUid -> {
                    QLinkApp.getApplication().getLocalStorage().saveInteger("robot_uid", (Integer) selectedUid);
                    if ((Integer) selectedUid != currentRobot) {
                        currentRobot = (Integer) selectedUid;
                        mLivePlay.setDevId(currentRobot);
                        showRobotName();
                        {
                            mLivePlay.stopRecordVideo();  //停止录屏
                            stopRecordTextShow();
                            if (mLivePlay != null) {
                                ivVideo.setImageResource(R.drawable.sanbot_record_bt);
                                eyeLandVideo.setImageResource(R.drawable.record);
                                circleMenu.repleaseIcon(R.drawable.eye_menu_record, 4);
                            }
                            ivPorMute.setImageDrawable(AndroidUtil.getResDraw(R.drawable.eye_sound_close));
                            eyeLandMute.setImageDrawable(AndroidUtil.getResDraw(R.drawable.eye_sound_close));
                            mute = 1;
                        }
                        mLivePlay.stopRecordVideo();
                        mLivePlay.closeVideo();
                        mLivePlay.setSurfaceBackground(-1);
                        mEyeObsAvoidView.setVisibility(View.GONE);
                        if (currentRobot != 0) {
                            QLinkApp.getApplication().getNetAPI().getUserVersion(currentRobot, currentRobot);
                        }
                        autoConnet();
                    }
                });
                break;
            //            灯光控制
            case R.id.iv_Por_light:
            case R.id.eye_land_light:
                if (currentRobot != 0) {
                    mLightSeq = AndroidUtil.getSEQ();
                    Settings s = new Settings();
                    s.setUid(currentRobot);
                    s.setType(lightOpen ? LIGHT_CLOSE : LIGHT_OPEN);
                    s.setParams("{}");
                    QLinkApp.getApplication().getNetAPI().onSendSettingCMD(s, mLightSeq);
                }
                break;
            //            录屏
            case R.id.iv_video:
            case R.id.eye_land_video:
                onRecordClick();
                break;
            //            拍照
            case R.id.capture:
            case R.id.eye_land_picture:
                onPictureClick();
                break;

            // Toggles the portrait toolbar and flips the shrink icon between its open and close
            // images.
            case R.id.shrink:
                if (eyeToolbar.getVisibility() == View.VISIBLE) {
                    shrinkIv.setImageDrawable(AndroidUtil.getResDraw(R.drawable.eye_add));
                    eyeToolbar.setVisibility(View.INVISIBLE);
                } else {
                    shrinkIv.setImageDrawable(AndroidUtil.getResDraw(R.drawable.eye_close));
                    eyeToolbar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_Por_mute:
            case R.id.eye_land_mute:
                switchVideoMuteState();
                break;
            case R.id.eye_land_moji:
                showLandMojiPopWindows();
                break;
            case R.id.eye_land_voice:
                showLandVoicePopWindows();
                break;
            case R.id.eye_land_hand:
                showLandHandControlPopWindows();
                break;
            // Each part icon records a usage event and shows its panel; the body icon selects part
            // 3001 and queues a head reset, and the head icon selects 1001.
            case R.id.iv1:
                AndroidUtil.recordAppEvent(6, 1540, AndroidUtil.getCurrTime());
                mLivePlay.setPart(3001);
                hidePorVoiceEditText();
                showPanel(INDEX_PANEL_BODY);
                resetHead();
                break;
            case R.id.iv2:
                AndroidUtil.recordAppEvent(6, 1541, AndroidUtil.getCurrTime());
                mLivePlay.setPart(1001);
                hidePorVoiceEditText();
                showPanel(INDEX_PANEL_HEAD);
                break;
            case R.id.iv3:
                AndroidUtil.recordAppEvent(6, 1542, AndroidUtil.getCurrTime());
                hidePorVoiceEditText();
                showPanel(INDEX_PANEL_HAND);
                break;
            case R.id.iv4:
                AndroidUtil.recordAppEvent(6, 1543, AndroidUtil.getCurrTime());
                hidePorVoiceEditText();
                // The emoji panel is not shown while the soft keyboard is up.
                if (!KeyboardUtils.isKeyboardShown(mainRelativeLayout)) {
                    showPanel(INDEX_PANEL_MOJI);
                }
                break;
            case R.id.iv5:
                AndroidUtil.recordAppEvent(6, 1543, AndroidUtil.getCurrTime());
                showPanel(INDEX_PANEL_VOICE);
                break;
            // On the smart voice page the field is cleared first, so parseResult starts from empty
            // text. Recognition starts even with no robot chosen; sending is then skipped later
            // because the command task returns on uid 0.
            case R.id.audio:
                if (smartVoicePageLL.getVisibility() == View.VISIBLE)
                    mPorVoiceInputEt.setText("");
                AndroidUtil.recordAppEvent(21, 5377, AndroidUtil.getCurrTime());
                if (currentRobot == 0) {
                    T.s(getString(R.string.choose_one_robot));
                }
                mListeningBtnIV.setImageResource(R.drawable.listening);
                ad = (AnimationDrawable) mListeningBtnIV.getDrawable();
                if (ad != null) {
                    ad.start();
                }
                onStartTalk();
                break;
            default:
                break;
        }
    }

    /**
     * Blocks a move while the USB state is 1 or 3 and the user has not yet acknowledged; either
     * button of the alert sets mUSBCheck, so later moves go through.
     */
    private boolean checkUSB() {
        if (!mUSBCheck && (mUSBState == 1 || mUSBState == 3)) {
            CustomDialogUtil.showAlertView(this, 0, getString(R.string.Hint), getString(R.string.forbidden_move_becase_usb),
                    getString(R.string.OK), null, new CustomDialogUtil.OnAlertViewClickListener() {

                        @Override
                        public void confirm(String tag) {
                            mUSBCheck = true;
                        }

                        @Override
                        public void cancel() {
                            mUSBCheck = true;
                        }

                    }
            );
            return true;
        }
        return false;
    }

    /**
     * A back press that is not a repeat runs onLeaveAway; every key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onLeaveAway();
        }
        return false;
    }

    /**
     * Unlike the emoji and voice popups this does not toggle: any open popup is dismissed and a
     * new hand-control dialog is built. Each bar selects part 2001 (left) or 2002 (right) before
     * sending up or down, and its stop sends 1005 for that part.
     */
    private void showLandHandControlPopWindows() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mEyeHand.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.eye_hand_on));
        View v = LayoutInflater.from(this).inflate(R.layout.eye_land_hand_control_panel, null);
        {
            v.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            HandControlBarView leftHandControlBarView = (HandControlBarView) v.findViewById(R.id.left_hand_control);
            leftHandControlBarView.setHandGesture(new HandControlBarView.HandGesture() {

                @Override
                public void up() {
                    if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                        AndroidUtil.showToastFromNoUIThread(getString(R.string.no_network));
                    } else {
                        if (mLivePlay != null)
                            mLivePlay.setPart(2001);
                        onUpMove(LEFT_HAND_MOVE_UP);
                    }
                }

                @Override
                public void down() {
                    if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                        AndroidUtil.showToastFromNoUIThread(getString(R.string.no_network));
                    } else {
                        if (mLivePlay != null)
                            mLivePlay.setPart(2001);
                        onDownMove(LEFT_HAND_MOVE_DOWN);
                    }
                }

                @Override
                public void stop() {
                    if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                        AndroidUtil.showToastFromNoUIThread(getString(R.string.no_network));
                    } else {
                        mLDirectType = -1;
                        onStopMove(LEFT_HAND_MOVE_UP + LEFT_HAND_MOVE_DOWN, 2001);
                    }
                }

            });
            HandControlBarView rightHandControlBarView = (HandControlBarView) v.findViewById(R.id.right_hand_control);
            rightHandControlBarView.setHandGesture(new HandControlBarView.HandGesture() {

                @Override
                public void up() {
                    if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                        AndroidUtil.showToastFromNoUIThread(getString(R.string.no_network));
                    } else {
                        if (mLivePlay != null)
                            mLivePlay.setPart(2002);
                        onUpMove(RIGHT_HAND_MOVE_UP);
                    }
                }

                @Override
                public void down() {
                    if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                        AndroidUtil.showToastFromNoUIThread(getString(R.string.no_network));
                    } else {
                        if (mLivePlay != null)
                            mLivePlay.setPart(2002);
                        onDownMove(RIGHT_HAND_MOVE_DOWN);
                    }
                }

                @Override
                public void stop() {
                    if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                        AndroidUtil.showToastFromNoUIThread(getString(R.string.no_network));
                    } else {
                        mRDirectType = -1;
                        onStopMove(RIGHT_HAND_MOVE_UP + RIGHT_HAND_MOVE_DOWN, 2002);
                    }
                }
            });
            // Popups sit at the bottom centre at 0.8 alpha, 100 dp narrower than the screen and
            // 220 dp tall, with a light 0.1 dim.
            mDialog = new Dialog(this, R.style.eye_moji_dialog);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCanceledOnTouchOutside(true);
            Window mWindow = mDialog.getWindow();
            assert mWindow != null;
            WindowManager.LayoutParams wlp = mWindow.getAttributes();
            wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            wlp.alpha = 0.8f;
            mWindow.setAttributes(wlp);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(100), ScreenUtil.dp2px(220));

            mDialog.setContentView(v, layoutParams);
            mDialog.getWindow().setDimAmount(0.1f);
            if (mLivePlay == null) {
                mLivePlay = new LivePlay();
                mLivePlay.setDevId(currentRobot);
            }
            mLivePlay.setStateChangeListener(this);
            mDialog.show();
            setDialogDismissListener();
        }
    }

    /**
     * On dismiss or cancel the status bar is hidden again, since these popups belong to landscape,
     * and all three landscape toggle icons go back to their off images.
     */
    private void setDialogDismissListener() {
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showStatueBar(false);
                mEyeMoji.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.eye_moji_off));
                mEyeVoice.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.eye_voice_off));
                mEyeHand.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.eye_hand_off));
            }
        });
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showStatueBar(false);
                mEyeMoji.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.eye_moji_off));
                mEyeVoice.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.eye_voice_off));
                mEyeHand.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.eye_hand_off));
            }
        });
    }

    /**
     * Showing clears the flags with SYSTEM_UI_FLAG_VISIBLE; hiding sets layout-fullscreen and
     * fullscreen together so the content can lie under the hidden bar.
     */
    private void showStatueBar(boolean isDisplay) {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(isDisplay ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Toggle on the shared dialog slot. Starting voice input locks the landscape field and hides
     * the keyboard so recognized text lands in it; the keyboard icon unlocks it for typing, and
     * the send button queues SEND_MESSAGE only for non-empty text.
     */
    private void showLandVoicePopWindows() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            mEyeVoice.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.eye_voice_on));
            View v = LayoutInflater.from(this).inflate(R.layout.eye_land_voice_panel, null);
            mLandVoiceEditText = (EditText) v.findViewById(R.id.et_eye_voice);
            Button button = (Button) v.findViewById(R.id.bt_eye_voice);
            ImageView imageView = (ImageView) v.findViewById(R.id.iv_inputSwitch);
            mLandVoiceIndicateView = (VoiceIndicateView) v.findViewById(R.id.voiceIndicateView);
            mLandVoiceIndicateView.setVoiceButtonClickListener(new VoiceIndicateView.VoiceButtonClickListener() {

                @Override
                public void onStart() {

                    if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                        AndroidUtil.showToastFromNoUIThread(getString(R.string.no_network));
                        mLandVoiceIndicateView.stopRecord();
                    } else {
                        onStartTalk();
                        mLandVoiceEditText.setFocusableInTouchMode(false);
                        mLandVoiceEditText.setClickable(false);
                        mLandVoiceEditText.setFocusable(false);
                        mLandVoiceEditText.setCursorVisible(false);
                        mLandVoiceEditText.setInputType(InputType.TYPE_NULL);
                        mLandVoiceEditText.requestFocus();
                        KeyboardUtils.hideSoftInput(EyeActivity.this, mLandVoiceEditText);
                    }
                }

                @Override
                public void onStop() {
                    onTalkStop();
                }
            });

            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                        AndroidUtil.showToastFromNoUIThread(getString(R.string.no_network));
                    } else if (mLandVoiceEditText.getText().length() != 0) {
                        TaskParams params = new TaskParams();
                        params.setCmd(SEND_MESSAGE);
                        addTask(params);
                    } else {
                        T.s(getString(R.string.input_empty));
                    }
                }
            });
            {
                mDialog = new Dialog(this, R.style.eye_moji_dialog);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setCanceledOnTouchOutside(true);
                Window mWindow = mDialog.getWindow();
                assert mWindow != null;
                WindowManager.LayoutParams wlp = mWindow.getAttributes();
                wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                wlp.alpha = 0.8f;
                mWindow.setAttributes(wlp);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(100), ScreenUtil.dp2px(220));

                mDialog.setContentView(v, layoutParams);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mLandVoiceEditText.setFocusableInTouchMode(true);
                        mLandVoiceEditText.setClickable(true);
                        mLandVoiceEditText.setFocusable(true);
                        mLandVoiceEditText.setCursorVisible(true);
                        mLandVoiceEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                        KeyboardUtils.showSoftInput(EyeActivity.this, mLandVoiceEditText);
                    }
                });
                mDialog.getWindow().setDimAmount(0.1f);
                mDialog.show();
            }
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showStatueBar(false);
                    mEyeMoji.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.eye_moji_off));
                    mEyeVoice.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.eye_voice_off));
                    mEyeHand.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.eye_hand_off));
                }
            });
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showStatueBar(false);
                    mEyeMoji.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.eye_moji_off));
                    mEyeVoice.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.eye_voice_off));
                    mEyeHand.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.eye_hand_off));
                }
            });
        }
    }

    /**
     * Toggle on the shared dialog slot with two emoji pages of 10 and 8 entries from
     * MojiLandGridAdapter.
     */
    private void showLandMojiPopWindows() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            mEyeMoji.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.eye_moji_on));
            View v = LayoutInflater.from(this).inflate(R.layout.eye_land_moji_panel, null);
            AvoidZoomDownCrashViewPage mBannerViewPager = (AvoidZoomDownCrashViewPage) v.findViewById(R.id.vp_moji);
            PageDotIndicateView pageDotIndicateView = (PageDotIndicateView) v.findViewById(R.id.custom_page_dot);
            if (mBannerViewPager != null && pageDotIndicateView != null) {
                mBannerViewPager.setAdapter(new MojiLandViewPageAdapter());
                pageDotIndicateView.setDotCount(2);
                pageDotIndicateView.setSelectedDot(1);
                mBannerViewPager.setCurrentItem(0);
                mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        pageDotIndicateView.setSelectedDot(position + 1);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }

            mDialog = new Dialog(this, R.style.eye_moji_dialog);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCanceledOnTouchOutside(true);
            Window mWindow = mDialog.getWindow();
            assert mWindow != null;
            WindowManager.LayoutParams wlp = mWindow.getAttributes();
            wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            wlp.alpha = 0.8f;
            mWindow.setAttributes(wlp);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(100), ScreenUtil.dp2px(220));

            mDialog.setContentView(v, layoutParams);
            mDialog.getWindow().setDimAmount(0.1f);
            mDialog.show();
            setDialogDismissListener();

        }
    }

    /**
     * Refuses to capture without network or when MemoryInfo reports under 100; capture is tried
     * only while the stream is playing, and the final result arrives later as a CAPTUREOK or
     * CAPTUREFAILED state.
     */
    private void onPictureClick() {
        if (!AndroidUtil.isNetworkAvailable(this)) {
            showInfoText(getString(R.string.network_error));
            return;
        }
        if (MemoryInfo.getMemory_UNUSED(QLinkApp.application) < 100L) {
            showInfoText(getString(R.string.low_memory_can_not_capture));
            return;
        }
        AndroidUtil.recordAppEvent(6, 1539, AndroidUtil.getCurrTime());
        if (mCurrentMediaState == MediaState.PLAYING) {
            boolean bRet = mLivePlay.onCapture();
            if (!bRet)
                showInfoText(getString(R.string.eye_picture_failed));
        } else
            showInfoText(getString(R.string.eye_picture_failed));
    }

    /**
     * Shows the elapsed-time label, turns on both flags, starts the label thread and starts a new
     * one-second Timer running SecondTask.
     */
    public void startRecordTextShow() {
        mRecordTime.setVisibility(View.VISIBLE);
        isEnable = true;
        recordTimeRunning = true;
        // This thread only copies timeStr to the label every 800 ms. The value itself is advanced
        // by SecondTask every 1000 ms, so the label trails the real count by less than one tick.
        // The recordTimeRunning and isEnable fields stop the loop and its updates.
        mThread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (recordTimeRunning) {
                    SystemClock.sleep(800);
                    if (isEnable) {
                        Single.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                mRecordTime.setText(timeStr);
                            }
                        });
                    }
                }
            }
        });
        // A freshly created Thread is never alive, so this always starts the new thread. Any
        // earlier thread is only stopped through the recordTimeRunning field set in stopRecordTextShow.
        if (!mThread.isAlive() || mThread.isInterrupted())
            mThread.start();

        mTimer = new Timer();
        mTimer.schedule(new SecondTask(), 0, 1000);
    }

    /**
     * Adds one second to timeStr on each run and wraps to zero at 300 seconds: "00:01:09" gives 70
     * seconds and "00:01:10", while "00:04:59" gives 300, which becomes 0 and "00:00:00".
     */
    private class SecondTask extends TimerTask {

        @Override
        public void run() {
            if (timeStr.contains(":")) {
                int hour = Integer.parseInt(timeStr.split(":")[0]);
                int min = Integer.parseInt(timeStr.split(":")[1]);
                int sec = Integer.parseInt(timeStr.split(":")[2]);
                long totalSec = sec + 1 + 60 * min + 3600 * hour;
                if (totalSec == 300) {
                    totalSec = 0;
                }
                int tempSec = (int) (totalSec % 60);
                int tempMin = (int) (totalSec % 3600) / 60;
                int tempHour = (int) (totalSec / 3600);
                // Each part is zero-padded to two digits by prefixing "0" when below 10, so 0
                // hours prints as "00".
                timeStr = (tempHour < 10 ? "0" + tempHour : tempHour) + ":"
                        + (tempMin < 10 ? "0" + tempMin : tempMin) + ":" + (tempSec < 10 ? "0" + tempSec : tempSec);
            }
        }

    }

    /**
     * Clearing recordTimeRunning ends the label thread's loop at its next wake-up. timeStr goes back to
     * "00:00:00" only when a live thread was found. The Timer is cancelled here and replaced by a
     * new one on the next start, because a cancelled java.util.Timer cannot be scheduled again.
     */
    public void stopRecordTextShow() {
        mRecordTime.setVisibility(View.GONE);
        recordTimeRunning = false;
        isEnable = false;
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
            timeStr = "00:00:00";
            mThread = null;
        }
        mRecordTime.setText(timeStr);
        if (mTimer != null)
            mTimer.cancel();
    }

    /**
     * Toggles recording only while playing. Afterwards the clock and all three record icons follow
     * isRecording, so they stay in step even when the start or stop failed.
     */
    private void onRecordClick() {
        int id = R.drawable.record;
        int errorRes = R.string.net_erro_start_record;
        int focusIcon = R.drawable.record_focus;
        if (mCurrentMediaState == MediaState.PLAYING) {

            if (mLivePlay.isRecording()) {
                int ret = mLivePlay.stopRecordVideo();
                if (ret != 0) {
                    showInfoText(getString(R.string.net_too_small_stop_record));
                }
            } else {
                if (!mLivePlay.checkSpace()) {
                    showInfoText(getString(R.string.net_erro_space_record));
                    return;
                }

                boolean bRet = mLivePlay.startRecordVideo();
                if (!bRet) {
                    // A failed start checks space again to choose the message: enough space keeps
                    // the generic start error, too little shows the space error.
                    errorRes = mLivePlay.checkSpace() ? errorRes : R.string.net_erro_space_record;
                    showInfoText(getString(errorRes));
                }
            }
            if (mLivePlay.isRecording()) {
                startRecordTextShow();
            } else {
                stopRecordTextShow();
            }
            if (mLivePlay != null) {
                ivVideo.setImageResource(mLivePlay.isRecording() ? R.drawable.record_focus : R.drawable.sanbot_record_bt);
                eyeLandVideo.setImageResource(mLivePlay.isRecording() ? focusIcon : id);
                circleMenu.repleaseIcon(mLivePlay.isRecording() ? R.drawable.eye_menu_record1 : R.drawable.eye_menu_record, 4);
            }
        } else {
            showInfoText(getString(R.string.net_erro_start_record));
        }
    }

    /**
     * Acts only while playing; otherwise it reports failure and leaves mute unchanged.
     */
    private void switchVideoMuteState() {
        if (mCurrentMediaState != MediaState.PLAYING) {
            showInfoText(getString(R.string.operation_fail));
        } else if (mute == 0) {
            ivPorMute.setImageDrawable(AndroidUtil.getResDraw(R.drawable.eye_sound_close));
            eyeLandMute.setImageDrawable(AndroidUtil.getResDraw(R.drawable.eye_sound_close));
            mLivePlay.onChangeVideoStream(1);
            mute = 1;
        } else if (mute == 1) {
            ivPorMute.setImageDrawable(AndroidUtil.getResDraw(R.drawable.eye_sound_open));
            eyeLandMute.setImageDrawable(AndroidUtil.getResDraw(R.drawable.eye_sound_open));
            mLivePlay.onChangeVideoStream(0);
            mute = 0;
        }
    }

    /**
     * Queues the head reset only while the body part 3001 is selected; the reset itself runs in
     * the RESET_HEAD_CMD task through mLivePlay.onHeadReset.
     */
    private void resetHead() {

        if (mLivePlay.getPart() == 3001) {
            TaskParams taskParams = new TaskParams();
            taskParams.setCmd(RESET_HEAD_CMD);
            addTask(taskParams);
        }
    }

    /**
     * TYPE_NULL and the cleared focus flags stop the keyboard from reopening on the portrait
     * field; requestFocus and hideSoftInput then close any keyboard already shown for it.
     */
    private void hidePorVoiceEditText() {
        super.setShouldBlockShrinkIME(false);
        mPorVoiceInputEt.setFocusableInTouchMode(false);
        mPorVoiceInputEt.setClickable(false);
        mPorVoiceInputEt.setFocusable(false);
        mPorVoiceInputEt.setCursorVisible(false);
        mPorVoiceInputEt.setInputType(InputType.TYPE_NULL);
        mPorVoiceInputEt.requestFocus();
        KeyboardUtils.hideSoftInput(this, mPorVoiceInputEt);
    }

    /**
     * Lights icon index - 1 and dims the rest, so index 3 lights the hand icon. All five panels
     * are hidden before the chosen one is shown; the body and head panels also select and remember
     * their part, while hand, emoji and voice leave the part as it was.
     */
    private void showPanel(int index) {
        for (int i = 0; i < mCmdSanbotPartIm.length; i++) {
            int res = i == index - 1 ? mCmdBgFocusId2[i] : mCmdBgId2[i];
            if (mCmdSanbotPartIm[i] != null) {
                mCmdSanbotPartIm[i].setImageResource(res);
            }
        }
        eyeBodyControl.setVisibility(View.GONE);
        eyeHeadControl.setVisibility(View.GONE);
        eyeHand.setVisibility(View.GONE);
        llEyePorMojiPanel.setVisibility(View.GONE);
        mPorVoiceWaveLayout.setVisibility(View.GONE);
        eyeBodyControl.setVisibility(View.GONE);
        eyeHeadControl.setVisibility(View.GONE);
        eyeHand.setVisibility(View.GONE);
        llEyePorMojiPanel.setVisibility(View.GONE);
        mPorVoiceWaveLayout.setVisibility(View.GONE);
        // parts: 3001 body, 1001 head, 2001/2002 left/right arm
        switch (index) {
            case INDEX_PANEL_BODY:
                mPorPreviousPart = 3001;
                mLivePlay.setPart(3001);
                eyeBodyControl.setVisibility(View.VISIBLE);
                break;
            case INDEX_PANEL_HEAD:
                mPorPreviousPart = 1001;
                mLivePlay.setPart(1001);
                eyeHeadControl.setVisibility(View.VISIBLE);
                break;
            case INDEX_PANEL_HAND:
                showHandControlPanel();
                break;
            case INDEX_PANEL_MOJI:
                llEyePorMojiPanel.setVisibility(View.VISIBLE);
                break;
            case INDEX_PANEL_VOICE:
                mPorVoiceWaveLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Styles and wires both hand bars each time the hand panel is shown. The left bar selects part
     * 2001 and the right 2002 before sending up or down, and their stop sends 1005 for that part.
     */
    private void showHandControlPanel() {
        llEyePorMojiPanel.setVisibility(View.GONE);
        eyeHand.setVisibility(View.VISIBLE);
        {
            HandControlBarView leftHandControlBarView = (HandControlBarView) findViewById(R.id.left_hand_control);
            leftHandControlBarView.setBarColor(AndroidUtil.getResCol(R.color.grey));
            leftHandControlBarView.setBarWidth(ScreenUtil.dp2px(30));
            leftHandControlBarView.setPoleScale(1);
            leftHandControlBarView.setOuterRingColor(AndroidUtil.getResCol(R.color.blueIndexStatus));
            leftHandControlBarView.setInnerCirclrColor(AndroidUtil.getResCol(R.color.blueIndexStatus));
            leftHandControlBarView.setHandGesture(new HandControlBarView.HandGesture() {

                @Override
                public void up() {
                    if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                        showInfoText(getString(R.string.no_network));
                    } else {
                        if (mLivePlay != null)
                            mLivePlay.setPart(2001);
                        onUpMove(LEFT_HAND_MOVE_UP);
                    }
                }

                @Override
                public void down() {
                    if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                        showInfoText(getString(R.string.no_network));
                    } else {
                        if (mLivePlay != null)
                            mLivePlay.setPart(2001);
                        onDownMove(LEFT_HAND_MOVE_DOWN);
                    }
                }

                @Override
                public void stop() {
                    if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                        showInfoText(getString(R.string.no_network));
                    } else {
                        mLDirectType = -1;
                        onStopMove(LEFT_HAND_MOVE_UP + LEFT_HAND_MOVE_DOWN, 2001);
                    }
                }

            });
            HandControlBarView rightHandControlBarView = (HandControlBarView) findViewById(R.id.right_hand_control);
            rightHandControlBarView.setBarColor(AndroidUtil.getResCol(R.color.grey));
            rightHandControlBarView.setBarWidth(ScreenUtil.dp2px(30));
            rightHandControlBarView.setPoleScale(1);
            rightHandControlBarView.setOuterRingColor(AndroidUtil.getResCol(R.color.blueIndexStatus));
            rightHandControlBarView.setInnerCirclrColor(AndroidUtil.getResCol(R.color.blueIndexStatus));
            rightHandControlBarView.setHandGesture(new HandControlBarView.HandGesture() {

                @Override
                public void up() {
                    if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                        showInfoText(getString(R.string.no_network));
                    } else {
                        if (mLivePlay != null)
                            mLivePlay.setPart(2002);
                        onUpMove(RIGHT_HAND_MOVE_UP);
                    }
                }

                @Override
                public void down() {
                    if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                        showInfoText(getString(R.string.no_network));
                    } else {
                        if (mLivePlay != null)
                            mLivePlay.setPart(2002);
                        onDownMove(RIGHT_HAND_MOVE_DOWN);
                    }
                }

                @Override
                public void stop() {
                    if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                        showInfoText(getString(R.string.no_network));
                    } else {
                        mRDirectType = -1;
                        onStopMove(RIGHT_HAND_MOVE_UP + RIGHT_HAND_MOVE_DOWN, 2002);
                    }
                }
            });
        }
    }

    /**
     * Presses on the same hand in the direction it is already moving are dropped; any other dir
     * value passes without that check. Sends 1001 under the part the caller selected and always
     * shows the up hint.
     */
    private void onUpMove(int dir) {
        if (dir == LEFT_HAND_MOVE_UP) {
            if (mLivePlay == null || mLDirectType == dir)
                return;
            else {
                mLDirectType = dir;
            }
        } else if (dir == RIGHT_HAND_MOVE_UP) {
            if (mLivePlay == null || mRDirectType == dir)
                return;
            else {
                mRDirectType = dir;
            }
        }
        if (mLivePlay != null)
            mLivePlay.onSendCmd(1001);
        showInfoText(getString(R.string.up));
    }

    /**
     * Hand callers pass the sum of that hand's two directions, 11 or 15, so the dir check passes;
     * the arm guard still reads the body's mDirectType. The part is set again before the stop goes
     * out.
     */
    private void onStopMove(int dir, int part) {
        if (mLivePlay != null
                && !((mLivePlay.getPart() == 2001 || mLivePlay.getPart() == 2002)
                && (mDirectType == MOVE_LEFT || mDirectType == MOVE_RIGHT))
                && dir != -1) {
            mDirectType = MOVE_STOP;
            if (mLivePlay != null) {
                mLivePlay.setPart(part);
                mLivePlay.onSendCmd(1005);
            }
            showInfoText(getString(R.string.stop));
        }
    }

    /**
     * Like the hand up method, but also does nothing while the body part 3001 is selected; sends
     * 1002.
     */
    private void onDownMove(int dir) {
        if (dir == LEFT_HAND_MOVE_DOWN) {
            if (mLivePlay == null || mLDirectType == dir || mLivePlay.getPart() == 3001)
                return;
            else {
                mLDirectType = dir;
            }
        } else if (dir == RIGHT_HAND_MOVE_DOWN) {
            if (mLivePlay == null || mRDirectType == dir || mLivePlay.getPart() == 3001)
                return;
            else {
                mRDirectType = dir;
            }
        }

        if (mLivePlay != null)
            mLivePlay.onSendCmd(1002);
        showInfoText(getString(R.string.down));
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            // arg1 carries the reason code from the video open, or 0 when none is known.
            case START_VIDEO_FAILED:
                if (!isLoading)
                    playFailed(msg.arg1);
                break;
            case SEND_MESSAGE:
                if (!isLoading)
                    onSendMessage();
                break;
            // On the smart voice page an attached String is shown and the listening animation
            // reset; on the video page the wave or indicator of the current orientation is
            // stopped.
            case ON_FINISH:
                if (smartVoicePageLL.getVisibility() == View.VISIBLE) {

                    if (msg.obj != null && msg.obj instanceof String)
                        showInfoText(msg.obj.toString());
                    onResetAnim();
                } else if (eyePageRl.getVisibility() == View.VISIBLE) {
                    if (isPorScreen) {
                        if (mPorVoiceWaveView != null)
                            mPorVoiceWaveView.stopRecord();
                    } else {
                        if (mLandVoiceIndicateView != null)
                            mLandVoiceIndicateView.stopRecord();
                    }
                }
                break;
            // PLAYING reveals the video and the obstacle view, and DISCONNECTED posts a failure
            // with arg1 0. Capture results are shown and the state set back to PLAYING, because
            // onStateChange stored the capture state in mCurrentMediaState.
            case UPDATE_VIDEO_STATUS:
                if (!isLoading) {
                    MediaState mediaState = (MediaState) msg.obj;
                    if (mediaState != null)
                        if (mediaState == MediaState.PLAYING) {
                            loadingView.setVisibility(View.INVISIBLE);
                            mLivePlay.emptySurfaceBackground();
                            tryAgainBtn.setVisibility(View.GONE);
                            PlayStatusText.setVisibility(View.INVISIBLE);
                            mEyeObsAvoidView.setVisibility(View.VISIBLE);
                        } else if (mediaState == MediaState.DISCONNECTED) {
                            if (surfaceView1 != null) {
                                handler.sendEmptyMessage(START_VIDEO_FAILED);
                            }
                        } else if (mediaState == MediaState.CAPTUREOK) {
                            mCurrentMediaState = MediaState.PLAYING;
                            showInfoText(getString(R.string.eye_picture_ok));
                        } else if (mediaState == MediaState.CAPTUREFAILED) {
                            showInfoText(getString(R.string.eye_picture_failed));
                            mCurrentMediaState = MediaState.PLAYING;
                        }
                }
                break;
            case START_VIDEO_REQUEST:
                if (!isLoading) {
                    if (mEyeObsAvoidView != null) {
                        mEyeObsAvoidView.setVisibility(View.GONE);
                    }
                    onStartLive();
                }
                break;
            // arg1 is the type reported by the opened stream; 1 shows the title in white and any
            // other value in grey.
            case UPDATE_VIDEO_TYPE:
                if (tvTitleRobot != null)
                    tvTitleRobot.setTextColor(msg.arg1 == 1 ? Color.WHITE : Color.GRAY);
                break;
            case RESET_VIEW:
                if (msg.arg1 == 0) {
                    T.s(getString(R.string.send_success));
                    if (isPorScreen && mPorVoiceInputEt != null) {
                        mPorVoiceInputEt.setText("");
                    } else if (!isPorScreen && mLandVoiceEditText != null) {
                        mLandVoiceEditText.setText("");
                    }
                }
                break;
            // Redraws the light icons from lightOpen, which onProcessMsg updates before posting
            // this message.
            case LIGHT_OPEN:
            case LIGHT_CLOSE:
                if (ivPorLight != null)
                    ivPorLight.setImageResource(lightOpen ? R.drawable.light_on : R.drawable.light_off);
                if (eyeLandLight != null)
                    eyeLandLight.setImageResource(lightOpen ? R.drawable.light_on : R.drawable.light_off);
                circleMenu.repleaseIcon(lightOpen ? R.drawable.eye_menu_light1 : R.drawable.eye_menu_light, 2);
                break;
            // volume query result
            case 0x100810:
                SettingParams params = (SettingParams) msg.obj;
                if (params != null) {
                    String result = params.getParams();
                    if (result != null) {
                        JSONObject jsonO;
                        try {
                            jsonO = new JSONObject(result);
                            if (jsonO != null) {
                                // Reads the robot's range and level, each defaulting to 0;
                                // {"max_volume":15,"volume":9} sets the bar to 0..15 at 9. Polling
                                // is cancelled after the first reply that parses as an object.
                                max_volume = jsonO.optInt("max_volume", 0);
                                int volume = jsonO.optInt("volume", 0);
                                mVolumeProgress.setMax(max_volume);
                                mVolumeProgress.setProgress(volume);
                                cancelUpdateVolumeTimer();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // page init
            case 0x910001:
                onPageInit();
                break;
            default:
                break;
        }
    }

    /**
     * Starts with the generic disconnected text and replaces it with the text mapped from the
     * error code; for the net_code_error text the code is appended, for example ":105012". Record
     * icons and the surface are reset, and a start is rescheduled after 3000 ms when auto-connect
     * is on and the screen is not paused.
     */
    private void playFailed(int erro_code) {
        String playText = getString(R.string.eye_login_disconnected);
        int errorTextId = mError.getStringId(erro_code);
        if (errorTextId != 0) {
            playText = getString(errorTextId);
            if (errorTextId == R.string.net_code_error) {
                playText += ":";
                playText += erro_code;
            }
        }
        PlayStatusText.setText(playText);
        PlayStatusText.setVisibility(View.VISIBLE);
        PlayStatusText.setTextColor(Color.GRAY);
        loadingView.setVisibility(View.INVISIBLE);
        tryAgainBtn.setVisibility(View.VISIBLE);
        eyeLandTryAgain.setVisibility(View.VISIBLE);
        ivVideo.setImageResource(R.drawable.sanbot_record_bt);
        eyeLandVideo.setImageResource(R.drawable.record);
        mLivePlay.setSurfaceBackground(-1);
        mEyeObsAvoidView.setVisibility(View.GONE);
        if (autoConnectVideo && !isPause)
            handler.sendEmptyMessageDelayed(START_VIDEO_REQUEST, 3000);
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    /**
     * Every task is skipped while loading or while no robot is chosen.
     */
    @Override
    protected void handTask(TaskParams task) {
        if (isLoading)
            return;
        if (currentRobot == 0) {
            return;
        }
        switch (task.getCmd()) {

            case START_VIDEO_CMD:
                // The old stream is closed before opening channel 0 of the current robot; the open
                // counts as failed when no handle comes back, the reason code is non-zero, or the
                // handle is 0.
                mLivePlay.closeVideo();
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setChannel(0);
                videoInfo.setType(1);
                videoInfo.setStreamContents(1);
                videoInfo.setDev_id(currentRobot);
                VideoHandle videoHandle = mLivePlay.openVideo(videoInfo);
                if (videoHandle == null || videoHandle.getReasonCode() != 0 || videoHandle.getHandle() == 0) {
                    Message msg = handler.obtainMessage();
                    msg.what = START_VIDEO_FAILED;
                    msg.arg1 = videoHandle != null ? videoHandle.getReasonCode() : 0;
                    handler.sendMessage(msg);
                } else if (videoHandle != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = UPDATE_VIDEO_TYPE;
                    msg.arg1 = videoHandle.getType();
                    handler.sendMessage(msg);
                }
                break;
            case RESET_HEAD_CMD:
                mLivePlay.onHeadReset(currentRobot);
                break;
            case SEND_MESSAGE:
                onSendMessage();
                break;
            case CONTROL_CMD:
                // Punctuation is stripped and the text JSON-quoted, so "go forward." becomes
                // {"text":"go forward"}; a non-zero return from the send is shown as an error.
                Pattern p = Pattern.compile("[.,\"\\?!:',，。]");
                String first = p.matcher(sendText).replaceAll("");
                String text = String.format(Locale.US, "{\"text\":%s}", JSONObject.quote(first));
                Settings s = new Settings();
                s.setUid(currentRobot);
                s.setType(MOTION_CMD + 1);
                s.setParams(text);
                int ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(s, AndroidUtil.getSEQ());
                if (ret != 0)
                    showError(ret);
                break;
            case GET_ROBOT_STATUS:
                Settings s1 = new Settings();
                s1.setParams("{}");
                s1.setUid(currentRobot);
                // robot status query
                s1.setType(0x100832);
                QLinkApp.getApplication().getNetAPI().onSendSettingCMD(s1, AndroidUtil.getSEQ());
                break;
            default:
                break;
        }
    }

    // direction: 0 stop, 1 forward, 3 left, 4 right
    void setPorBodyControlNavigationAnimationImage(int direction) {
        // Backgrounds are reset to the turn animations first, because a finished turn swaps in the
        // rotate animation. Each direction starts only if not already running, so repeated status
        // pushes do not restart it; 0 stops all five animations.
        eyePorAnimationLeft.setVisibility(View.GONE);
        eyePorAnimationRight.setVisibility(View.GONE);
        eyePorAnimationUp.setVisibility(View.GONE);
        eyePorAnimationLeft.setBackground(leftAnimationPor);
        eyePorAnimationRight.setBackground(rightAnimationPor);
        eyePorAnimationUp.setBackground(forwarAnimationPor);
        if (direction == 3) {
            if (!leftAnimationPor.isRunning()) {
                eyePorAnimationLeft.setVisibility(View.VISIBLE);
                leftAnimationPor.start();
            }

        } else if (direction == 4) {
            if (!rightAnimationPor.isRunning()) {
                eyePorAnimationRight.setVisibility(View.VISIBLE);
                rightAnimationPor.start();
            }
        } else if (direction == 1) {
            if (!forwarAnimationPor.isRunning()) {
                eyePorAnimationUp.setVisibility(View.VISIBLE);
                forwarAnimationPor.start();
            }

        } else if (direction == 0) {
            if (leftAnimationPor != null) {
                leftAnimationPor.stop();
                rightAnimationPor.stop();
                forwarAnimationPor.stop();
                leftRotateAnimationPor.stop();
                rightRotateAnimationPor.stop();
            }
            eyePorAnimationLeft.setBackground(leftAnimationPor);
            eyePorAnimationRight.setBackground(rightAnimationPor);

        }
    }

    /**
     * While playing the surface background is cleared; otherwise it is set with -1 and the
     * obstacle view hidden. The animation goes to the widget set of the current orientation.
     */
    void setBodyControlNavigationAnimationImage(int direction) {
        if (surfaceView1 != null) {
            if (mCurrentMediaState == MediaState.PLAYING) {
                mLivePlay.emptySurfaceBackground();
            } else {
                mLivePlay.setSurfaceBackground(-1);
                mEyeObsAvoidView.setVisibility(View.GONE);
            }
        }
        if (isPorScreen) {
            setPorBodyControlNavigationAnimationImage(direction);
        } else {
            setLandBodyControlNavigationAnimationImage(direction);
        }
    }

    /**
     * Returns early when the landscape animations or views do not exist yet, which covers calls
     * made before initDirecitonAnimation. Otherwise it behaves like the portrait version, except
     * that it does not reset backgrounds before starting.
     */
    void setLandBodyControlNavigationAnimationImage(int direction) {
        if (leftAnimationLand == null
                || eyeLandAnimationLeft == null
                || eyeLandAnimationUp == null
                || forwarAnimationLand == null) {
            return;
        }
        eyeLandAnimationLeft.setVisibility(View.GONE);
        eyeLandAnimationRight.setVisibility(View.GONE);
        eyeLandAnimationUp.setVisibility(View.GONE);
        if (direction == 3) {
            if (!leftAnimationLand.isRunning()) {
                eyeLandAnimationLeft.setVisibility(View.VISIBLE);
                leftAnimationLand.start();
            }

        } else if (direction == 4) {
            if (!rightAnimationLand.isRunning()) {

                eyeLandAnimationRight.setVisibility(View.VISIBLE);
                rightAnimationLand.start();
            }
        } else if (direction == 1) {
            if (forwarAnimationLand != null) {
                if (!forwarAnimationLand.isRunning()) {
                    eyeLandAnimationUp.setVisibility(View.VISIBLE);
                    forwarAnimationLand.start();
                }
            }

        } else if (direction == 0) {
            leftAnimationLand.stop();
            rightAnimationLand.stop();
            forwarAnimationLand.stop();
            leftRotateAnimationLand.stop();
            rightRotateAnimationLand.stop();
            eyeLandAnimationLeft.setBackground(leftAnimationLand);
            eyeLandAnimationRight.setBackground(rightAnimationLand);

        }
    }

    /**
     * 指令失败回调
     */
    public void onProcessFailed(SettingParams processParams) {
        // "result" and "error_code" default to 1. A result other than 1 is reported, using
        // error_code in its place when that is not 1: {"result":0,"error_code":105} shows error
        // 105, and {"result":0} shows error 0. A result of 1 for a MOTION_CMD + 1 reply shows the
        // sent text. Any exception, including non-JSON params, is dropped.
        try {
            if (processParams != null) {
                JSONObject retJson = new JSONObject(processParams.getParams());
                int result = retJson.optInt("result", 1);
                int code = retJson.optInt("error_code", 1);
                if (result != 1) {
                    if (code != 1)
                        result = code;
                    showError(result);
                } else {
                    switch (processParams.getType()) {
                        case MOTION_CMD + 1:
                            showInfoText(getString(R.string.send_success));
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Stores the reply's version in LivePlay first. Volume and light replies become handler
     * messages, and a light reply updates lightOpen before posting; a status reply only updates
     * the USB state, and its message goes out with what 0, which the handler switch ignores.
     */
    private void onProcessMsg(Object obj) {
        SettingParams processParams = (SettingParams) obj;
        // 保存版本号
        if (processParams != null) {
            int version = processParams.getVersion();
            mLivePlay.setVersion(version);
        }
        Message msg = new Message();
        if (processParams != null) {
            switch (processParams.getType()) {
                // volume query result
                case 0x100810:
                    msg.what = 0x100810;
                    msg.arg1 = 0x910005;
                    msg.obj = processParams;
                    break;
                // robot status result
                case 0x100832:
                    try {
                        String result = processParams.getParams();
                        JSONObject resultJson = new JSONObject(result);
                        if (resultJson != null) {
                            mUSBState = resultJson.optInt("usb_state", 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case LIGHT_OPEN:
                    lightOpen = true;
                    msg.what = LIGHT_OPEN;
                    break;
                case LIGHT_CLOSE:
                    lightOpen = false;
                    msg.what = LIGHT_CLOSE;
                    break;
                default:
                    break;
            }
        }
        handler.sendMessage(msg);
    }

    /**
     * Replies are sorted by cmd: a sequence matching the last text send posts RESET_VIEW, cmd 61
     * with a VersionInfo goes to LivePlay, cmd 26 carries setting replies for onProcessMsg and
     * onProcessFailed, and cmd 0x212004 is a robot status push.
     */
    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        if (isLoading)
            return;
        if (seq == sendSEQ && sendSEQ != 0) {
            Message message = new Message();
            message.what = RESET_VIEW;
            message.arg1 = 0;
            onSendUIMessage(message);
        }
        if (cmd == 61 && obj instanceof VersionInfo) {
            VersionInfo versionInfo = (VersionInfo) obj;
            if (versionInfo != null) {
                mLivePlay.setVersionInfo(versionInfo);
            }
        }
        if (cmd == 26 && obj != null) {
            SettingParams processParams = (SettingParams) obj;
            onProcessMsg(obj);
            onProcessFailed(processParams);// 处理指令未成功的回显失败
        }
        if (cmd == -6) {
            T.s(getString(R.string.robot_no_rental));
        }
        if (cmd == 0x212004) {
            RobotStatus robotStatus = (RobotStatus) obj;
            // The status push is handled on the main thread through an RxJava 1 Single, since it
            // updates views; nothing is drawn unless the stream is playing.
            rx.Single.just(1).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    if (robotStatus != null && mCurrentMediaState == MediaState.PLAYING) {
                        mLivePlay.emptySurfaceBackground();
                        int footStatus = robotStatus.getFoot_status();
                        // foot_status 0 and 5 stop the animations, 1 shows forward, 3 left and 4
                        // right; a repeated 3 or 4 returns before the obstacle view is updated.
                        switch (footStatus) {
                            case 0:
                            case 5:
                                setBodyControlNavigationAnimationImage(0);
                                break;
                            case 1:
                                Log.i("peocew", "FOOT_FORWARD");
                                setBodyControlNavigationAnimationImage(1);
                                break;
                            case 3:
                                Log.i("peocew", "FOOT_LEFT");
                                if (previousAction == 3) {
                                    return;
                                } else {
                                    setBodyControlNavigationAnimationImage(3);
                                }
                                break;
                            case 4:
                                Log.i("peocew", "FOOT_RIGHT");
                                if (previousAction == 4) {
                                    return;
                                } else {
                                    setBodyControlNavigationAnimationImage(4);
                                }
                                break;
                            default:
                                Log.i("peocew", " " + footStatus);
                                break;
                        }
                        previousAction = footStatus;
                        mEyeObsAvoidView.setVisibility(View.VISIBLE);
                        // Obstacle bits are left 1, forward 2 and right 4, set when that sensor's
                        // state is 2; a forward and right warning give 2 | 4 = 6. A front fall or
                        // low reading then forces the forward bit and alarm level 2.
                        int type = 0;
                        // state 2 is a warning
                        switch (robotStatus.getForwardState(robotStatus.forwardIr)) {
                            case 2:
                                type |= 1 << 1;
                                break;
                        }
                        switch (robotStatus.getState(robotStatus.leftIr)) {
                            case 2:
                                type |= 1;
                                break;
                        }
                        switch (robotStatus.getState(robotStatus.rightIr)) {
                            case 2:
                                type |= 1 << 2;
                                break;
                        }
                        mEyeObsAvoidView.setDirection(type);
                        mEyeObsAvoidView.setAlarmType(0, robotStatus.getState(robotStatus.leftIr));
                        mEyeObsAvoidView.setAlarmType(1, robotStatus.getForwardState(robotStatus.forwardIr));
                        mEyeObsAvoidView.setAlarmType(2, robotStatus.getState(robotStatus.rightIr));
                        if (robotStatus.isObsFrontFall() || robotStatus.isObsFrontLow()) {
                            type |= 1 << 1;
                            mEyeObsAvoidView.setAlarmType(1, 2);
                        }
                        mEyeObsAvoidView.setDirection(type);
                        Log.e("robotStatus", "isObsFrontLow:" + robotStatus.isObsFrontLow() + " isObsFrontHight:" + robotStatus.isObsFrontHight() + " isObsFrontArm:" + robotStatus.isObsFrontArm() + " isObsLeft:" + robotStatus.isObsLeft() + " isObsRight:" + robotStatus.isObsRight() + " isObsMiddle:" + robotStatus.isObsMiddle());
                    }
                }
            });
        }
    }

    /**
     * Only setting errors (cmd 26) are shown. Error 105012 also stops volume polling and any
     * pending start, and puts the mapped text in the status line.
     */
    @Override
    public void onError(int cmd, int errorCode, long seq) {
        if (isLoading)
            return;
        if (cmd == 26) {
            showError(errorCode);
            if (errorCode == 105012) {
                cancelUpdateVolumeTimer();
                handler.removeMessages(START_VIDEO_REQUEST);
                int errorTextId = mError.getStringId(errorCode);
                if (errorTextId != 0) {
                    PlayStatusText.setText(errorTextId);
                }
            }

        }
    }

    @Override
    public void showVideo(int handle, byte[] data, int len, int width, int height, int sec, int type) {
        // Frames are handed straight to LivePlay, which owns decoding and drawing onto the surface
        // set in onPageInit.
        mLivePlay.processVideo(handle, data, len, width, height, sec, type);
    }

    /**
     * The state is stored before anything else so checks made elsewhere see it at once; a
     * DISCONNECTED state also stops the record clock on the main thread, and UPDATE_VIDEO_STATUS
     * carries the state to the handler.
     */
    @Override
    public void onStateChange(MediaState mediaState) {
        mCurrentMediaState = mediaState;
        if (mCurrentMediaState == MediaState.DISCONNECTED)
            Single.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    stopRecordTextShow();
                }
            });
        Message msg = handler.obtainMessage();
        msg.obj = mediaState;
        msg.what = UPDATE_VIDEO_STATUS;
        handler.sendMessage(msg);
    }

    @Override
    public void onPosition(int pos) {
    }

    @Override
    public void onFrameNum(int framenum) {
    }

    /**
     * Reads the portrait field only while the voice panel is visible, or the landscape field only
     * while a landscape dialog is showing; otherwise, and for empty text, a single space is sent,
     * so an emoji tap alone gives {"text":" ", "emotion":N}. sendSEQ is set before sending so
     * onSuccess can match the reply, and the emotion goes back to 0 only after a successful send.
     */
    private void onSendMessage() {
        if (!isSended || currentRobot == 0)
            return;
        String msg = " ";
        if (isPorScreen && mPorVoiceInputEt != null && mPorVoiceWaveLayout.getVisibility() == View.VISIBLE) {
            msg = mPorVoiceInputEt.getText().toString();
        }
        if (!isPorScreen && mDialog != null && mDialog.isShowing() && mLandVoiceEditText != null) {
            msg = mLandVoiceEditText.getText().toString();
        }
        if (currentRobot != 0) {
            isSended = false;
            msg = TextUtils.isEmpty(msg) ? " " : msg;
            String text = String.format(Locale.US, "{\"text\":%s, \"emotion\":%d}", JSONObject.quote(msg), currentEmotion);
            Settings s = new Settings();
            s.setUid(currentRobot);
            s.setType(MOTION_CMD);
            s.setParams(text);
            sendSEQ = AndroidUtil.getSEQ();
            int ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(s, sendSEQ);
            if (ret != 0)
                showError(ret);
            else {
                currentEmotion = 0;
                currentEmotion = 0;
            }
            isSended = true;
        } else
            isSended = true;
    }

    /**
     * Stops the listening animation, rewinds it to its first frame and restores the idle
     * microphone icon; nothing happens before the first listen.
     */
    private void onResetAnim() {
        if (ad != null) {
            ad.stop();
            ad.selectDrawable(0);
            mListeningBtnIV.setImageResource(R.drawable.voice_listen_normal);
        }
    }

    /**
     * Eleven entries, with title and titleIcon in the same order. Positions 0 to 8 open other
     * screens, with 3, 4 and 5 opening MusicActivity with "type" 1, 0 and 2. Positions 9 and 10
     * change volume within 0..max_volume and return before the dismiss, so the menu stays open.
     */
    class MenuGridAdapter extends BaseAdapter {
        String[] title = {getString(R.string.calendar), getString(R.string.trumpt),
                getString(R.string.recent_use_contact), getString(R.string.movie), getString(R.string.music),
                getString(R.string.dance), getString(R.string.project), getString(R.string.duck),
                getString(R.string.free_curise), getString(R.string.sound_add), getString(R.string.sound_sub),};
        int titleIcon[] = {
                R.drawable.ic_eye_more_calendar,
                R.drawable.ic_eye_more_trumpt,
                R.drawable.ic_eye_more_contact,
                R.drawable.ic_eye_more_movie,
                R.drawable.ic_eye_more_music,
                R.drawable.ic_eye_more_dance,
                R.drawable.ic_eye_more_projetor,
                R.drawable.ic_eye_more_duck,
                R.drawable.ic_eye_more_cruse,
                R.drawable.eye_sound_add,
                R.drawable.eye_sound_sub
        };

        public MenuGridAdapter() {

        }

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public Object getItem(int position) {
            return title[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eye_slide_menu_item, null, false);
            ImageView iv_moji_menu_item_icon = (ImageView) BaseViewHolder.get(view, R.id.iv_slide_menu_item_icon);
            TextView tv_moji_menu_item_title = (TextView) BaseViewHolder.get(view, R.id.tv_slide_menu_item_title);
            iv_moji_menu_item_icon.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, titleIcon[position]));
            tv_moji_menu_item_title.setText(title[position]);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no network, or with the none_robot name stored, the menu closes and
                    // nothing opens.
                    if (!AndroidUtil.checkNet()) {
                        T.s(getString(R.string.no_network));
                        if (mDialog != null && mDialog.isShowing())
                            mDialog.dismiss();
                        return;
                    } else if (QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobotName()
                            .equalsIgnoreCase(getString(R.string.none_robot))) {
                        T.s(getString(R.string.eye_sanbot_empty));
                        if (mDialog != null && mDialog.isShowing())
                            mDialog.dismiss();
                        return;
                    }

                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    Class<?> activity = MusicActivity.class;
                    switch (position) {
                        case 0:
                            activity = CalendarActivity.class;
                            break;
                        case 1:
                            activity = SmallHornActivity.class;
                            break;
                        case 2:
                            activity = FriendsActivity.class;
                            break;
                        case 3:
                            bundle.putInt("type", 1);
                            intent.putExtras(bundle);
                            activity = MusicActivity.class;
                            break;

                        case 4:
                            bundle.putInt("type", 0);
                            intent.putExtras(bundle);
                            activity = MusicActivity.class;
                            break;
                        case 5:
                            bundle.putInt("type", 2);
                            intent.putExtras(bundle);
                            activity = MusicActivity.class;
                            break;
                        case 6:
                            activity = ProjecterActivity.class;
                            break;
                        case 7:
                            activity = CatchDuckActivity.class;
                            break;
                        case 8:
                            activity = WanderActivity.class;
                            break;
                        case 9:
                            int progress = mVolumeProgress.getProgress();
                            progress = Math.min(progress + 1, max_volume);
                            mVolumeProgress.setProgress(progress);
                            onUpdateVolumeValue(progress);
                            T.s(getString(R.string.sound_add));
                            return;
                        case 10:
                            progress = mVolumeProgress.getProgress();
                            progress = Math.max(progress - 1, 0);
                            mVolumeProgress.setProgress(progress);
                            onUpdateVolumeValue(progress);
                            T.s(getString(R.string.sound_sub));
                            return;
                        default:
                            break;
                    }
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    intent.setClass(EyeActivity.this, activity);
                    startActivity(intent);

                }
            });
            return view;
        }
    }

    /**
     * Landscape emoji grid: page 0 has ten entries and page 1 eight. Icons come from text2Moji,
     * and a tap stores the emotion index from text2MojiIndex and queues SEND_MESSAGE.
     */
    class MojiLandGridAdapter extends BaseAdapter {
        String[] title0 = {
                CommonConstant.Eye.wronged, CommonConstant.Eye.surprise, CommonConstant.Eye.cry,
                CommonConstant.Eye.bye, CommonConstant.Eye.sleep, CommonConstant.Eye.question,
                CommonConstant.Eye.shy, CommonConstant.Eye.smile, CommonConstant.Eye.laughter, CommonConstant.Eye.snicker,

        };
        String title1[] = {CommonConstant.Eye.kiss, CommonConstant.Eye.up, CommonConstant.Eye.sweat,
                CommonConstant.Eye.dizzy, CommonConstant.Eye.arrogant, CommonConstant.Eye.silent, CommonConstant.Eye.angry,
                CommonConstant.Eye.cruse,};

        int pageIndex = 0;

        public MojiLandGridAdapter(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public int getCount() {
            return pageIndex == 0 ? title0.length : title1.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eye_land_moji_menu_item, parent,
                    false);
            ImageView iv_moji_menu_item_icon = (ImageView) BaseViewHolder.get(view, R.id.iv_moji_menu_item_icon);
            TextView tv_moji_menu_item_title = (TextView) BaseViewHolder.get(view, R.id.tv_moji_menu_item_title);
            final String title = pageIndex == 0 ? title0[position] : title1[position];
            iv_moji_menu_item_icon.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application,
                    CommonConstant.Eye.text2Moji.get(title)));
            tv_moji_menu_item_title.setText(title);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                        AndroidUtil.showToastFromNoUIThread(getString(R.string.no_network));
                    } else {
                        currentEmotion = CommonConstant.Eye.text2MojiIndex.get(title);
                        TaskParams params = new TaskParams();
                        params.setCmd(SEND_MESSAGE);
                        addTask(params);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Two GridView pages of five columns, tagged with their position so destroyItem can find and
     * remove them; page 0 holds 15 emoji, three rows.
     */
    class MojiViewPorPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView gridView;
            gridView = new GridView(container.getContext());
            gridView.setTag(position);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtil.dp2px(500), ScreenUtil.dp2px(210));
            layoutParams.width = ScreenUtil.dp2px(500);
            layoutParams.height = ScreenUtil.dp2px(210);
            gridView.setLayoutParams(layoutParams);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setVerticalSpacing(ScreenUtil.dp2px(2));
            gridView.setNumColumns(5);
            gridView.setColumnWidth(ScreenUtil.dp2px(115));
            gridView.setHorizontalSpacing(ScreenUtil.dp2px(5));
            gridView.setFastScrollEnabled(false);
            gridView.setHorizontalScrollBarEnabled(false);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setGravity(1);
            gridView.setAdapter(new MojiPorGridAdapter(position));
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(container.findViewWithTag(position));
        }
    }

    /**
     * Same paging as the portrait emoji pager, with 170 dp pages filled by MojiLandGridAdapter.
     */
    class MojiLandViewPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView gridView;
            gridView = new GridView(container.getContext());
            gridView.setTag(position);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtil.dp2px(500), ScreenUtil.dp2px(170));
            layoutParams.width = ScreenUtil.dp2px(500);
            layoutParams.height = ScreenUtil.dp2px(170);
            gridView.setLayoutParams(layoutParams);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setVerticalSpacing(ScreenUtil.dp2px(5));
            gridView.setNumColumns(5);
            gridView.setColumnWidth(ScreenUtil.dp2px(115));
            gridView.setHorizontalSpacing(ScreenUtil.dp2px(5));
            gridView.setFastScrollEnabled(false);
            gridView.setHorizontalScrollBarEnabled(false);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setGravity(1);
            gridView.setCacheColorHint(R.color.tran_MistyRose);
            gridView.setAdapter(new MojiLandGridAdapter(position));
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(container.findViewWithTag(position));
        }
    }

    /**
     * One slot shared by every popup; opening a popup replaces the reference, and the toggles and
     * rotation handling only look at whichever dialog it holds.
     */
    Dialog mDialog;

    /**
     * Set when the landscape voice popup is built; parseResult and onSendMessage use it only in
     * landscape while a dialog is showing.
     */
    EditText mLandVoiceEditText;
    private VoiceIndicateView mLandVoiceIndicateView;

    /**
     * Portrait emoji grid: page 0 holds 15 entries and page 1 three, the same 18 emoji as the
     * landscape grid split differently.
     */
    class MojiPorGridAdapter extends BaseAdapter {
        String[] title0 = {
                CommonConstant.Eye.wronged, CommonConstant.Eye.surprise, CommonConstant.Eye.cry,
                CommonConstant.Eye.bye, CommonConstant.Eye.sleep, CommonConstant.Eye.question,
                CommonConstant.Eye.shy, CommonConstant.Eye.smile, CommonConstant.Eye.laughter, CommonConstant.Eye.snicker,
                CommonConstant.Eye.kiss, CommonConstant.Eye.up, CommonConstant.Eye.sweat,
                CommonConstant.Eye.dizzy, CommonConstant.Eye.arrogant,

        };
        String title1[] = {CommonConstant.Eye.silent, CommonConstant.Eye.angry,
                CommonConstant.Eye.cruse,};

        int pageIndex = 0;

        public MojiPorGridAdapter(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public int getCount() {
            return pageIndex == 0 ? title0.length : title1.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eye_por_moji_menu_item, parent,
                    false);
            ImageView iv_moji_menu_item_icon = (ImageView) com.selrilia.home.common.ViewHolder.get(view, R.id.iv_moji_menu_item_icon);
            TextView tv_moji_menu_item_title = (TextView) com.selrilia.home.common.ViewHolder.get(view, R.id.tv_moji_menu_item_title);
            tv_moji_menu_item_title.setTextColor(ContextCompat.getColor(QLinkApp.application, R.color.main_text_color));
            final String title = pageIndex == 0 ? title0[position] : title1[position];
            iv_moji_menu_item_icon.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application,
                    CommonConstant.Eye.text2Moji.get(title)));
            tv_moji_menu_item_title.setText(title);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                        showInfoText(getString(R.string.no_network));
                    } else {
                        currentEmotion = CommonConstant.Eye.text2MojiIndex.get(title);
                        TaskParams params = new TaskParams();
                        params.setCmd(SEND_MESSAGE);
                        addTask(params);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Three pages, each a five-column grid filled by HandPorGridAdapter with its page index.
     */
    class HandViewPorPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView gridView;
            gridView = new GridView(container.getContext());
            gridView.setTag(position);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtil.dp2px(500), ScreenUtil.dp2px(210));
            layoutParams.width = ScreenUtil.dp2px(500);
            layoutParams.height = ScreenUtil.dp2px(210);
            gridView.setLayoutParams(layoutParams);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setVerticalSpacing(ScreenUtil.dp2px(2));
            gridView.setNumColumns(5);
            gridView.setColumnWidth(ScreenUtil.dp2px(115));
            gridView.setHorizontalSpacing(ScreenUtil.dp2px(5));
            gridView.setFastScrollEnabled(false);
            gridView.setHorizontalScrollBarEnabled(false);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setGravity(1);
            gridView.setCacheColorHint(R.color.tran_MistyRose);
            gridView.setAdapter(new HandPorGridAdapter(position));
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(container.findViewWithTag(position));
        }
    }

    /**
     * Titles come from one string array per page, and each tap looks up the code at the same
     * position in that page's table. On page 0, positions 0 to 2 only select a part (1101, 1102 or
     * 1103); any other tap sends its code, for example page 1 position 4 sends 1214. Each string
     * array must be no longer than its table.
     */
    class HandPorGridAdapter extends BaseAdapter {
        int[] ids = {
                R.array.select_hand_action_items1, R.array.select_hand_action_items2, R.array.select_hand_action_items3
        };
        String[] title0 = null;

        int pageIndex = 0;

        public HandPorGridAdapter(int pageIndex) {
            title0 = getResources().getStringArray(ids[pageIndex]);
            this.pageIndex = pageIndex;
        }

        @Override
        public int getCount() {
            return title0.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eye_por_moji_menu_item, parent,
                    false);
            ImageView iv_moji_menu_item_icon = (ImageView) com.selrilia.home.common.ViewHolder.get(view, R.id.iv_moji_menu_item_icon);
            TextView tv_moji_menu_item_title = (TextView) com.selrilia.home.common.ViewHolder.get(view, R.id.tv_moji_menu_item_title);
            tv_moji_menu_item_title.setTextColor(ContextCompat.getColor(QLinkApp.application, R.color.main_text_color));
            final String title = title0[position];
            iv_moji_menu_item_icon.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application,
                    R.drawable.eye_moji_weixiao_8));
            tv_moji_menu_item_title.setText(title);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (pageIndex == 0 && (position == 0 || position == 1 || position == 2)) {
                        if (mLivePlay != null) {
                            mLivePlay.setPart(handid1[position]);
                        }

                    } else {
                        int id = pageIndex == 0 ? handid1[position]
                                : (pageIndex == 1 ? handid2[position] : handid3[position]);
                        if (mLivePlay != null) {
                            mLivePlay.onSendCmd(id);
                        }
                    }
                }
            });
            return view;
        }
    }

    /**
     * Action codes per hand page: 15, 15 and 13 entries for pages 0, 1 and 2.
     */
    private int[] handid1 = {1101, 1102, 1103, 1239, 1240, 1241, 1201, 1202, 1203, 1204, 1205, 1206, 1207, 1208, 1209};
    private int[] handid2 = {1210, 1211, 1212, 1213, 1214, 1215, 1216, 1217, 1218, 1219, 1220, 1221, 1222, 1223, 1224};
    private int[] handid3 = {1225, 1226, 1228, 1229, 1227, 1231, 1232, 1233, 1234, 1235, 1236, 1237, 1238};


    /**
     * Robot list for the choose-robot popup. setDataList ignores null or empty lists and keeps the
     * previous data.
     */
    class DeviceListRecycleViewAdapter extends RecyclerView.Adapter<DeviceListRecycleViewAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout deviceItem;
            View topDivider;
            View bottomDivider;
            TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                deviceItem = (LinearLayout) itemView;
                topDivider = itemView.findViewById(R.id.v_sanbot_item_top_divider);
                bottomDivider = itemView.findViewById(R.id.v_sanbot_item_bottom_divider);
                name = (TextView) itemView.findViewById(R.id.tv_device_name);
            }
        }

        List<Map<String, Object>> dataList = new ArrayList<>();

        void setDataList(List<Map<String, Object>> dataList) {
            if (dataList != null && dataList.size() != 0) {
                this.dataList = dataList;
                notifyDataSetChanged();
            }
        }

        @Override
        public DeviceListRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_device_listview_item, parent, false);

            DeviceListRecycleViewAdapter.ViewHolder holder = new DeviceListRecycleViewAdapter.ViewHolder(item);
            return holder;
        }

        @Override
        public void onBindViewHolder(DeviceListRecycleViewAdapter.ViewHolder holder, int position) {
            // Each map needs an Integer uid and a non-null name; the row's view id is set to the
            // uid.
            Map<String, Object> data = dataList.get(position);
            final int uid = (Integer) data.get(ROBOT_UID);
            data.get(ROBOT_TYPE);
            String nameString = data.get(ROBOT_NAME).toString();
            List list = (List) data.get(ROBOT_DEVICE);
            if (nameString.length() > 0) {

            }
            holder.name.setText(nameString);
            holder.topDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            holder.deviceItem.setId(uid);
            // A tap saves the uid as "robot_uid", points LivePlay and the title at that robot and
            // closes the popup; the stream already open is left as it is.
            holder.deviceItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QLinkApp.getApplication().getLocalStorage().saveInteger("robot_uid", uid);
                    currentRobot = uid;
                    mLivePlay.setDevId(currentRobot);
                    showRobotName();
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports 0 rows when the list is null.
            return dataList == null ? 0 : dataList.size();
        }


    }

}

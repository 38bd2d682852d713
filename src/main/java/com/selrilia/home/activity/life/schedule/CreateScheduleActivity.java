/*
 * Lets the user create or edit one schedule entry: a day, a start and end time, a repeat kind and
 * a task. The entry is then sent through CalendarOperationUtil. Taps on the task icons are
 * debounced and may ask for confirmation. Depending on the icon they open a reminder screen,
 * toggle cruise, or request a paged media list through the network API. onSuccess turns each reply
 * into a Message, and handler acts on it, building or extending a list dialog. Picked values live
 * in fields such as mRepeat, mContent, mMode and mValue, and onTaskStart reads them, branching on
 * threadOperation between submitting the schedule and asking for a list page.
 */
package com.selrilia.home.activity.life.schedule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.music.MusicActivity;
import com.selrilia.home.common.CommonConstant;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.ui.AutoSpreadGridView;
import com.selrilia.home.ui.DividerItemDecoration;
import com.selrilia.home.ui.LRecycle.jdsjlzx.recyclerview.LRecyclerView;
import com.selrilia.home.ui.LRecycle.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.selrilia.home.ui.LRecycle.jdsjlzx.util.RecyclerViewStateUtils;
import com.selrilia.home.ui.LRecycle.jdsjlzx.view.CommonHeader;
import com.selrilia.home.ui.LRecycle.jdsjlzx.view.LoadingFooter;
import com.selrilia.home.ui.VerticalSpaceItemDecoration;
import com.selrilia.home.ui.wheelview.adapter.ArrayWheelAdapter;
import com.selrilia.home.ui.wheelview.widget.WheelView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.DateUtil;
import com.selrilia.home.utils.ErrorMessage;
import com.selrilia.home.utils.ScreenUtil;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the touch listener for the background and content views of every dialog it
 * builds, so a tap outside the content closes whichever dialog is open.
 */
public class CreateScheduleActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Message what codes read by handler; it switches on 1 to 5 (SHOW_DIALOG, HIDE_DIALOG,
     * SHOW_INFO, GET_HORNLIST_SUCCESS, UPDATE_LIST_FAILURE), so a new code must not reuse one of
     * those values.
     */
    private static final int SHOW_DIALOG = 1;
    private static final int HIDE_DIALOG = 2;
    private static final int SHOW_INFO = 3;
    private static final int GET_MEDIALIST_SUCCESS = 2;
    private static final int ADD_SUCCESS = 1;
    private static final int ADD_FAILURE = 0;
    /**
     * Result code given to setResult after a successful save or change, just before finish.
     */
    public static final int RETURN_REFRESH = 2;
    @Bind(R.id.cruse)
    ImageView cruseImg;
    @Bind(R.id.selected_schedule)
    TextView selectedSchedule;
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.tv_time_start)
    TextView timeStartTv;
    @Bind(R.id.tv_time_end)
    TextView timeEndTv;
    @Bind(R.id.once)
    View onceTaskView;
    @Bind(R.id.daily)
    View dailyTaskView;
    @Bind(R.id.yearly)
    View yearlyTaskView;
    @Bind(R.id.trumpt)
    ImageView trumptImg;
    @Bind(R.id.movie)
    ImageView movieImg;
    @Bind(R.id.dance)
    ImageView danceImg;
    @Bind(R.id.voice_remainder)
    ImageView voiceImg;
    @Bind(R.id.sing)
    ImageView singImg;
    @Bind(R.id.sat)
    Button saturdayBtn;
    @Bind(R.id.wen)
    Button wednesdayBtn;
    @Bind(R.id.fri)
    Button fridayBtn;
    @Bind(R.id.sun)
    Button sundayBtn;
    @Bind(R.id.mon)
    Button mondayBtn;
    @Bind(R.id.thur)
    Button thursdayBtn;
    @Bind(R.id.tues)
    Button tuesdayBtn;
    @Bind(R.id.gv_task)
    AutoSpreadGridView mGridView;
    /**
     * Filled in onCreate from the bound views; mWeeklyButtons starts at Sunday, while
     * getWeekSelectedArray and setWeekDayView index days from Monday, so positions in this array
     * do not match those indexes.
     */
    private Button[] mWeeklyButtons;
    private View[] mRepeatSettingItems;
    private ImageView[] mTaskImgs;
    private WheelView mWheelViewYear;
    private WheelView mWheelViewMonth;
    private WheelView mWheelViewDay;
    private WheelView mWheelViewHour;
    private WheelView mWheelViewMinute;
    /**
     * Single slot for the open time wheel, date wheel or media list dialog; isCreatDialogPending,
     * createListDialog, onWheelSelected and onTouch all read it, and opening a new dialog replaces
     * the reference.
     */
    private Dialog mDialog;
    // record click time start or end
    private int click_flag = -1;
    /**
     * Values for click_flag, which tells onWheelSelected whether the confirmed wheel sets the
     * start time, the end time or the date. NO_PERMISSION is not a flag value but the arg1 marker
     * handler looks for under HIDE_DIALOG.
     */
    private static final int START_TIME_SELECT_FLAG = 0;
    private static final int END_TIME_SELECT_FLAG = 1;
    private static final int DATE_SELECT_FLAG = 2;
    private static final int NONE_SELECT_FLAG = -1;
    private static final int NO_PERMISSION = -2;
    /**
     * Page size sent as page_size and also used to number rows, count pages and decide whether a
     * first page gets the closing footer.
     */
    private static final int SINGLE_REQUEST_COUNT = 10;

    /**
     * Task modes stored in mMode; 1 to 6 match getClickTaskId and the cases of
     * setTaskItemSelected, and 0 means no task, which checkSubmitParam rejects.
     */
    public static final int SCHEDULE_TASK_NONE = 0;
    public static final int SCHEDULE_TASK_VOICE = 1;
    public static final int SCHEDULE_TASK_SING = 2;
    public static final int SCHEDULE_TASK_DANCE = 3;
    public static final int SCHEDULE_TASK_CRUSE = 4;
    public static final int SCHEDULE_TASK_TRUMPT = 5;
    public static final int SCHEDULE_TASK_MOVIE = 6;
    public static final int SCHEDULE_TASK_NPS = 7;
    /**
     * Adapter row last tapped in the list dialog, -1 for none; onTouch resets it when the dialog
     * is closed by a tap outside.
     */
    private int mSelectedListTaskPosition = -1;
    private ErrorMessage mError = new ErrorMessage();

    /**
     * Kind of task last tapped; only SCHEDULE_TYPE_OTHER changes submission, by cutting the row
     * number off the shown text in onTaskStart.
     */
    private static final int SCHEDULE_TYPE_VOICE = 1;
    private static final int SCHEDULE_TYPE_CRUISE = 2;
    private static final int SCHEDULE_TYPE_OTHER = 3;

    /**
     * repeat type, such as once, daily, weekly, yearly
     **/
    int mRepeat = 0;
    /**
     * content value, only valid with weekly repeat model
     **/
    int mContent = 0;
    /**
     * task mode, such as voice reminder, cruse, dance, publicity and so on
     **/
    int mMode = 0;
    /**
     * value include id or index of the task
     **/
    int mValue = 0;

    /**
     * Mode a picked list row will give mMode; createListDialog sets it from CurrentGet while
     * building a new dialog, and the row callback switches on it.
     */
    int mPendingMode = 0;
    /**
     * Sequence number of list requests; onSuccess and handler match on it, while 9003 and 9004 are
     * the sequences they treat as schedule operation replies.
     */
    private static final int SEQ_GET_MEDIA_LIST = 3006;

    /**
     * Taken from getCurrentRobot in onCreate and passed as the uid of every schedule and list
     * request.
     */
    int currentUid;

    /**
     * The two values threadOperation can hold.
     */
    private static int THREAD_OPERATION_CREATE = 1;
    private static int THREAD_OPERATION_GET_LIST = 2;

    /**
     * Static, so the count outlives one activity instance; processData sets it from total_count
     * for JSON lists and adds to it for the horn list, and the load-more listener compares
     * mCurrentPage against it.
     */
    private static int mTotalPages = 0;
    /**
     * Delay after which UPDATE_LIST_FAILURE fires unless a page reply has removed it first.
     */
    private static final int TIME_OUT_MILLISECOND = 7000;

    private static final int UPDATE_LIST = 4;
    private static final int UPDATE_LIST_FAILURE = 5;

    LRecyclerView mRecyclerView;
    ScheduleListAdapter mScheduleListAdapter;
    LRecyclerViewAdapter lRecyclerViewAdapter;
    List<TaskBean> mTaksBeanList;
    /**
     * Page number sent with each list request, also static. Every list task tap sets it to 1, and
     * each load-more step adds one before sending.
     */
    private static int mCurrentPage = 1;

    /**
     * 是否编辑模式
     **/
    boolean isEditMode = false;
    /**
     * Schedule from the PARCEL extra; setEditContent copies its fields into this activity's state.
     */
    private ScheduleDetailBean mScheduleDetailBean;

    /**
     * Id of the edited schedule, sent by modifySchedule; creation sends 0 instead.
     */
    int mId;
    /**
     * Description sent with the schedule: the reminder text, the cruise label, or the picked row
     * text, which onTaskStart trims for list tasks.
     */
    private String mSelectedTaskString;
    private static final int GET_HORNLIST_SUCCESS = 4;
    /**
     * Setting type asked for by the next list request, and the key for the dialog title and
     * mPendingMode; only the list branches of onClickTask set it.
     */
    private int CurrentGet = 0;
    /**
     * Picks onTaskStart's branch. List taps switch it to THREAD_OPERATION_GET_LIST, and it stays
     * there for load-more and retry calls until ok sets it back.
     */
    private int threadOperation = THREAD_OPERATION_CREATE;
    private boolean havePermission = true;
    /**
     * Chosen date with a 0-based month as in Calendar; the times below hold hour 0-23 and minute
     * 0-59, or -1 while unset.
     */
    int mSelectedYear;
    int mSelectedMonth;
    int mSelectedDay;
    int mStartHour;
    int mStartMinute;
    int mEndHour;
    int mEndMinute;
    /**
     * Set to the chosen day each time the date wheel opens.
     */
    volatile int mTempSelectedDay;
    int mScheduleType = -1;
    /**
     * Holds the icon click subscriptions made in onResume; onPause clears it, so each resume
     * starts with one subscription per icon.
     */
    private CompositeDisposable _disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_schedule);
        ButterKnife.bind(this);
        // The back button may be absent from the layout, hence the null check.
        ImageView leftBtn = (ImageView) findViewById(R.id.left_imbt);
        if (leftBtn != null) {
            leftBtn.setOnClickListener(v -> {
                AndroidUtil.recordAppEvent(28, 7179, AndroidUtil.getCurrTime());
                finish();
            });
        }
        Calendar calendar = Calendar.getInstance();
        // This value is the uid of every later request, so it must be read before any request is
        // sent.
        currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        // Lookups into these arrays go by view id, not by index, so their order does not encode
        // mode values.
        mTaskImgs = new ImageView[]{voiceImg, singImg, danceImg, cruseImg, trumptImg, movieImg};
        mWeeklyButtons = new Button[]{sundayBtn, mondayBtn, tuesdayBtn, wednesdayBtn, thursdayBtn, fridayBtn, saturdayBtn};
        mRepeatSettingItems = new View[]{onceTaskView, dailyTaskView, yearlyTaskView};
        mSelectedYear = calendar.get(Calendar.YEAR);
        mSelectedMonth = calendar.get(Calendar.MONTH);
        mSelectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Extras override today's date. If extras are present but a key is missing, Bundle returns
        // false or 0, so a caller must send all date keys together.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            isEditMode = bundle.getBoolean("EDITMODE");
            mSelectedYear = bundle.getInt("selected_year");
            mSelectedMonth = bundle.getInt("selected_month");
            mSelectedDay = bundle.getInt("selected_day");
            mScheduleDetailBean = bundle.getParcelable("PARCEL");
        }
        // Calendar months count from 0, hence the +1 for display; onTaskStart applies the same +1
        // when building timestamps.
        title.setText(getString(isEditMode ? R.string.year_month_day : R.string.year_month_day_mark,
                mSelectedYear, mSelectedMonth + 1, mSelectedDay));
        AndroidUtil.setWindowTitle(this, isEditMode ? getString(R.string.schedule_modify) : getString(R.string.schedule_create));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        mEndHour = mStartHour = hour;
        mEndMinute = mStartMinute = minute;
        calendar.add(Calendar.MINUTE, 15);
        if (calendar.get(Calendar.HOUR_OF_DAY) != 0) {
            mEndHour = calendar.get(Calendar.HOUR_OF_DAY);
            mEndMinute = calendar.get(Calendar.MINUTE);
        } else {
            mEndHour = 23;
            mEndMinute = 59;
        }
        String startTimeString = AndroidUtil.getFormatTime(mStartHour, mStartMinute);
        timeStartTv.setText(startTimeString);
        String endTimeString = AndroidUtil.getFormatTime(mEndHour, mEndMinute);
        timeEndTv.setText(endTimeString);
        // All four times go back to -1 and the labels show placeholders, so a new schedule is
        // refused by checkSubmitParam until both times are picked; setEditContent fills them in
        // edit mode.
        mEndHour = mStartHour = mEndMinute = mStartMinute = -1;
        timeStartTv.setText(R.string.start_time);
        timeEndTv.setText(R.string.end_time);
        // With no PARCEL extra this does nothing and the screen stays in create mode.
        setEditContent(mScheduleDetailBean);
        // Must run after the arrays above are filled, because it walks them.
        setTouchDelegate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscriptions made here are cleared in onPause, so the task icons react only while the
        // activity is in front.
        setAvoidReClickTaskEvent();
    }

    @Override
    protected void handler(Message msg) {
        // Handles messages sent from onSuccess, onTaskStart and the list timeout.
        switch (msg.what) {
            case SHOW_DIALOG:
                openDialog();
                break;
            case HIDE_DIALOG:
                closeDialog();
                // arg1 carries the origin. 9003 or 9004 is a schedule reply with a negative error
                // code in arg2, SEQ_GET_MEDIA_LIST is a failed list reply, and NO_PERMISSION is a
                // refused request.
                if (msg.arg1 == 9003 || msg.arg1 == 9004) {
                    checkOperationScheduleErrorCode(msg.arg2);
                } else if (msg.arg1 == SEQ_GET_MEDIA_LIST) {
                    mError.onShowError(QLinkApp.application, msg.arg2);
                } else if (msg.arg1 == NO_PERMISSION) {
                    showInfoText(getString(R.string.no_permission));
                }
                break;
            // Text in obj wins. Otherwise arg2 1 means the save or change worked: the caller is
            // told to refresh through RETURN_REFRESH and the screen closes. Any other arg2 shows a
            // generic failure; showError also gets arg1, which onSuccess fills with getLastError
            // on failure.
            case SHOW_INFO:
                hideInfoDialog();
                showError(msg.arg1);
                Object obj = msg.obj;
                if (obj != null) {
                    showInfoText(obj.toString());
                } else {
                    if (msg.arg2 == 1) {
                        showInfoText(isEditMode ? getString(R.string.modify_success) : getString(R.string.save_success));
                        setResult(RETURN_REFRESH);
                        finish();
                    } else {
                        showInfoText(getString(R.string.NC_FAILED));
                    }
                }
                break;
            // arg1 names the reply format: 2 for the JSON list with total_count, 4 for the horn
            // list. It is handed on to processData.
            case GET_HORNLIST_SUCCESS:
                hideInfoDialog();
                if (msg.arg1 == 2) {
                    processData((SettingParams) msg.obj, 2);
                } else if (msg.arg1 == 4) {
                    processData((SettingParams) msg.obj, 4);
                } else {
                    showInfoText(getString(R.string.net_default_error));
                }
                break;
            // Fires only when TIME_OUT_MILLISECOND passes without createListDialog removing it.
            // The footer then shows a network error whose tap runs mFooterClick.
            case UPDATE_LIST_FAILURE:
                RecyclerViewStateUtils.setFooterViewState(CreateScheduleActivity.this, mRecyclerView, SINGLE_REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
                mRecyclerView.refreshComplete();
                lRecyclerViewAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Each task icon gets a debounced click stream. Clicks are mapped to a dummy value, and only
     * the last click of a burst reaches confirmChangeTask, 400 ms after it, on the main thread.
     * Example: three taps 100 ms apart give one call 400 ms after the third.
     */
    private void setAvoidReClickTaskEvent() {
        for (View v : new View[]{voiceImg, singImg, danceImg, cruseImg, trumptImg, movieImg}) {
            final View clickedView = v;
            Disposable d = RxJavaInterop.toV2Observable(RxView.clickEvents(clickedView))
                    .map(viewClickEvent -> 1)
                    .debounce(400, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Integer>() {
                        @Override
                        public void onNext(Integer value) {
                            confirmChangeTask(clickedView);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            _disposables.add(d);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear disposes every subscription but keeps the container usable for the next onResume.
        _disposables.clear();
    }

    /**
     * Create branch: builds timestamps with the month +1 and sends only if checkSubmitParam
     * passes. List branch: sends page and page_size as JSON with type CurrentGet under
     * SEQ_GET_MEDIA_LIST. A non-zero return from onSendSettingCMD is shown at once; a reply comes
     * back through onSuccess.
     */
    public void onTaskStart() {
        if (threadOperation == THREAD_OPERATION_CREATE) {
            long startTime = DateUtil.date2TimeStamp(mSelectedYear, mSelectedMonth + 1, mSelectedDay, mStartHour, mStartMinute);
            long endTime = DateUtil.date2TimeStamp(mSelectedYear, mSelectedMonth + 1, mSelectedDay, mEndHour, mEndMinute);
            if (checkSubmitParam(startTime, endTime)) {
                // what 1 is SHOW_DIALOG, so handler opens the progress dialog before the request
                // goes out.
                Message msg1 = new Message();
                msg1.what = 1;
                onSendUIMessage(msg1);
                // For list-picked tasks the shown text starts with the row number added in
                // processData. The number and separator are cut before the text is sent as the
                // description; text of two characters or fewer is left as it is.
                if (mScheduleType == SCHEDULE_TYPE_OTHER && selectedSchedule != null && selectedSchedule.getText().toString().length() > 2) {
                    String shown = selectedSchedule.getText().toString();
                    int sep = shown.indexOf(getString(R.string.dot_space));
                    mSelectedTaskString = shown.substring(sep >= 0 ? sep + getString(R.string.dot_space).length() : 2);
                }
                // ScheduleDetailBean takes content, id, description, end time, start time, value,
                // mode and repeat, in that order; keep it when changing either call.
                if (isEditMode) {
                    CalendarOperationUtil.modifySchedule(currentUid, new ScheduleDetailBean(mContent, mId, mSelectedTaskString, endTime, startTime, mValue, mMode, mRepeat));
                } else {
                    CalendarOperationUtil.addSchedule(currentUid, new ScheduleDetailBean(mContent, 0, mSelectedTaskString, endTime, startTime, mValue, mMode, mRepeat));
                }
            }
        } else if (threadOperation == THREAD_OPERATION_GET_LIST) {
            // Example: the second page of any list is sent with page 2 and page_size 10.
            Map<String, Object> temp = new HashMap<>();
            temp.put("page", mCurrentPage);
            temp.put("page_size", SINGLE_REQUEST_COUNT);
            String param = new JSONObject(temp).toString();
            Settings settings = new Settings();
            settings.setParams(param);
            settings.setType(CurrentGet);
            settings.setUid(currentUid);
            int ret = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, SEQ_GET_MEDIA_LIST);
            // Only a send failure is handled here; a rejected reply arrives later through
            // onSuccess.
            if (ret != 0) {
                showError(ret);
            }
        }
    }

    /**
     * Returns false for a null reply, after a toast, or when the JSON result field is not 1; e.g.
     * {"result":0} fails, and a missing result reads as 0 and fails too. If the text cannot be
     * parsed, the exception is swallowed and the method returns true.
     */
    private boolean onCheckResult(SettingParams params) {
        try {
            if (null == params) {
                AndroidUtil.showToastFromNoUIThread(getString(R.string.NC_FAILED));
                return false;
            }
            String data = params.getParams();
            int rst = 0;
            JSONObject json = new JSONObject(data);
            rst = json.optInt("result");
            if (1 != rst) {
                return false;
            }
        } catch (Exception ex) {

        }
        return true;
    }

    /**
     * Checks run in order, and only the first failure is shown, each posted through runOnUiThread.
     * A time counts as unset only when hour and minute are both -1, which is how every shown path
     * stores it. Example: start 10:00 and end 10:00 fail the strict order check, and a start
     * before DateUtil.getTimeMill fails as passed.
     */
    private boolean checkSubmitParam(long startTime, long endTime) {
        if (mStartHour == -1 && mStartMinute == -1) {
            runOnUiThread(() -> showInfoText(getString(R.string.start_time_not_set)));
            return false;
        } else if (mEndHour == -1 && mEndMinute == -1) {
            runOnUiThread(() -> showInfoText(getString(R.string.end_time_not_set)));
            return false;
        } else if (mRepeat == 0) {
            runOnUiThread(() -> showInfoText(getString(R.string.repeat_not_set)));
            return false;
        } else if (mMode == 0) {
            runOnUiThread(() -> showInfoText(getString(R.string.task_not_set)));
            return false;
        } else if (startTime >= endTime) {
            runOnUiThread(() -> showInfoText(getString(R.string.start_time_should_less_than_end)));
            return false;
        } else if (startTime < DateUtil.getTimeMill()) {
            runOnUiThread(() -> showInfoText(getString(R.string.selected_date_passed)));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows a message for the known schedule operation error codes.
     *
     * @param errorCode
     * @return false --- error code handled, true -- error code not handled
     */
    boolean checkOperationScheduleErrorCode(int errorCode) {
        boolean ret = false;
        // The codes come from getErrorCode on a schedule reply and reach here only when negative.
        if (errorCode == -1) {
            showInfoText(getString(R.string.schedule_task_full));
        } else if (errorCode == -2) {
            showInfoText(getString(R.string.already_have_schedule));
        } else if (errorCode == -3) {
            showInfoText(getString(R.string.schedule_task_passed));
        } else if (errorCode == -4) {
            showInfoText(getString(R.string.schedule_task_unfinished));
        } else {
            ret = true;
        }
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fills state and views from an existing schedule. The timestamps become text that is split on
     * ':', so timeStamp2Date must give the hour before the first colon and the minute after it;
     * the same text is shown on the time labels. clearChoose runs before the repeat switch, so
     * every weekday tag starts at 0 and setWeekDayView's toggles select rather than deselect.
     */
    private void setEditContent(ScheduleDetailBean scheduleDetailBean) {
        if (scheduleDetailBean != null) {
            String startTimeString = DateUtil.timeStamp2Date(scheduleDetailBean.getStart_time());
            String endTimeString = DateUtil.timeStamp2Date(scheduleDetailBean.getEnd_time());
            String[] stringsStart = startTimeString.split(":");
            String[] stringsEnd = endTimeString.split(":");
            mStartHour = Integer.parseInt(stringsStart[0]);
            mStartMinute = Integer.parseInt(stringsStart[1]);
            mEndHour = Integer.parseInt(stringsEnd[0]);
            mEndMinute = Integer.parseInt(stringsEnd[1]);
            String des = scheduleDetailBean.getDes();
            mSelectedTaskString = des;
            selectedSchedule.setText(des);
            timeStartTv.setText(startTimeString);
            timeEndTv.setText(endTimeString);
            mRepeat = scheduleDetailBean.getRepeat();
            mValue = scheduleDetailBean.getValue();
            mId = scheduleDetailBean.getId();
            mMode = scheduleDetailBean.getMode();
            clearTaskItemSelected();
            setTaskItemSelected(mMode);
            clearChoose();
            // Repeat 1 is once, 2 daily, 3 weekly using the content bits, 4 yearly; any other
            // value leaves nothing marked.
            switch (mRepeat) {
                case 1:
                    onceTaskView.findViewById(R.id.selected_view).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    dailyTaskView.findViewById(R.id.selected_view).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mContent = scheduleDetailBean.getContent();
                    // A weekly schedule with content 0 shows no day chosen while mRepeat stays 3.
                    if (mContent > 0) {
                        int[] weeklySelectedArray = getWeekSelectedArray(mContent);
                        setWeekDayView(weeklySelectedArray);
                    }
                    break;
                case 4:
                    yearlyTaskView.findViewById(R.id.selected_view).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void clearContent() {
    }

    /**
     * Each enlargement is posted, so it runs after layout, when getHitRect returns real bounds.
     * Weekday buttons grow 5 dp on every side, while repeat items grow 10 dp only above and below.
     */
    private void setTouchDelegate() {
        for (final Button button : mWeeklyButtons) {
            final View parent = (View) button.getParent();
            parent.post(() -> {
                Rect r = new Rect();
                button.getHitRect(r);
                int offSet = ScreenUtil.dp2px(5);
                r.top -= offSet;
                r.bottom += offSet;
                r.left -= offSet;
                r.right += offSet;
                parent.setTouchDelegate(new TouchDelegate(r, button));
            });
        }

        for (final View view : mRepeatSettingItems) {
            final View parent = (View) view.getParent();
            parent.post(() -> {
                Rect r = new Rect();
                view.getHitRect(r);
                int offSet = ScreenUtil.dp2px(10);
                r.top -= offSet;
                r.bottom += offSet;
                parent.setTouchDelegate(new TouchDelegate(r, view));
            });
        }
    }

    @OnClick({R.id.sun, R.id.mon, R.id.tues, R.id.wen, R.id.thur, R.id.fri, R.id.sat})
    public void touchWeekDay(View v) {
        AndroidUtil.recordAppEvent(28, 7176, AndroidUtil.getCurrTime());
        performTouchWeekDay((Button) v);
    }

    /**
     * The tag holds the selected state, with null or 0 meaning off. Any weekday tap makes the
     * repeat weekly and clears the once, daily and yearly marks. It then flips the tag and colour
     * and adds or removes the day's bit through calculateContent.
     */
    private void performTouchWeekDay(Button button) {
        clearRepeatItemSelected();
        mRepeat = 3;
        if (button.getTag() == null || ((Integer) button.getTag()) == 0) {
            button.setTag(1);
            button.setTextColor(ContextCompat.getColor(QLinkApp.application, R.color.textcolor));
            calculateContent(button, true);
        } else {
            button.setTag(0);
            button.setTextColor(ContextCompat.getColor(QLinkApp.application, R.color.greyBackground));
            calculateContent(button, false);

        }
    }

    /**
     * clearChoose zeroes mContent and unmarks every weekday before the new kind is stored; then
     * the tapped item's own selected_view is shown.
     */
    @OnClick({R.id.once, R.id.daily, R.id.yearly})
    public void repeatSelected(View v) {
        clearChoose();
        switch (v.getId()) {
            case R.id.once:
                AndroidUtil.recordAppEvent(28, 7174, AndroidUtil.getCurrTime());
                mRepeat = 1;
                break;
            case R.id.daily:
                AndroidUtil.recordAppEvent(28, 7175, AndroidUtil.getCurrTime());
                mRepeat = 2;
                break;
            case R.id.yearly:
                AndroidUtil.recordAppEvent(28, 7177, AndroidUtil.getCurrTime());
                mRepeat = 4;
                break;
        }
        v.findViewById(R.id.selected_view).setVisibility(View.VISIBLE);
    }

    /**
     * The date is fixed in edit mode. Otherwise the date wheel opens, and click_flag tells
     * onWheelSelected to apply the result to the date.
     */
    @OnClick(R.id.rl_date)
    public void titleClick() {
        if (isEditMode) {
            showInfoText(getString(R.string.can_not_modify_date_in_edit_mode));
        } else {
            AndroidUtil.recordAppEvent(28, 7169, AndroidUtil.getCurrTime());
            click_flag = DATE_SELECT_FLAG;
            showDateWheel();
        }
    }

    /**
     * click_flag records which label was tapped, so onWheelSelected and showTimeWheel know which
     * time they work on.
     */
    @OnClick({R.id.tv_time_start, R.id.tv_time_end})
    public void timeSelectClick(View v) {
        click_flag = v.getId() == R.id.tv_time_start ? START_TIME_SELECT_FLAG : END_TIME_SELECT_FLAG;
        showTimeWheel();
    }

    /**
     * Acts on an icon tap once confirmChangeTask allows it. Voice opens ReminderActivity with
     * request code 8, passing the current text only when voice is already the mode; the answer
     * comes back in onActivityResult. Sing, dance, movie and trumpet set CurrentGet, switch to
     * list mode from page 1 and send a request; mMode changes only when a row is later picked.
     * Cruise needs no request.
     */
    private void onClickTask(View v) {
        switch (v.getId()) {
            case R.id.voice_remainder:
                mScheduleType = SCHEDULE_TYPE_VOICE;
                AndroidUtil.recordAppEvent(28, 7170, AndroidUtil.getCurrTime());
                String s = (mMode == SCHEDULE_TASK_VOICE) ? selectedSchedule.getText().toString() : null;
                AndroidUtil.StartActivityForResult(this, ReminderActivity.class, s, 8);
                break;
            case R.id.sing:
                mScheduleType = SCHEDULE_TYPE_OTHER;
                AndroidUtil.recordAppEvent(28, 7171, AndroidUtil.getCurrTime());
                CurrentGet = 1048832;
                threadOperation = THREAD_OPERATION_GET_LIST;
                mCurrentPage = 1;
                onTaskStart();
                break;
            case R.id.dance:
                mScheduleType = SCHEDULE_TYPE_OTHER;
                AndroidUtil.recordAppEvent(28, 7172, AndroidUtil.getCurrTime());
                CurrentGet = 1049344;
                threadOperation = THREAD_OPERATION_GET_LIST;
                mCurrentPage = 1;
                onTaskStart();
                break;
            case R.id.cruse:
                mScheduleType = SCHEDULE_TYPE_CRUISE;
                AndroidUtil.recordAppEvent(28, 7180, AndroidUtil.getCurrTime());
                mSelectedTaskString = getString(R.string.recent_use_freewalk);
                // Tapping cruise while it is already the mode deselects it, leaving mode 0.
                if (mMode != 4) {//巡航
                    mMode = SCHEDULE_TASK_CRUSE;
                } else {
                    mMode = SCHEDULE_TASK_NONE;
                }
                clearTaskItemSelected();
                setTaskItemSelected(mMode);
                break;
            case R.id.movie:
                mScheduleType = SCHEDULE_TYPE_OTHER;
                CurrentGet = 1049088;
                threadOperation = THREAD_OPERATION_GET_LIST;
                mCurrentPage = 1;
                onTaskStart();
                break;
            case R.id.trumpt:
                mScheduleType = SCHEDULE_TYPE_OTHER;
                AndroidUtil.recordAppEvent(28, 7181, AndroidUtil.getCurrTime());
                CurrentGet = 1050655;
                threadOperation = THREAD_OPERATION_GET_LIST;
                mCurrentPage = 1;
                onTaskStart();
                break;
        }
    }

    /**
     * Returns the mode the icon would set, equal to its SCHEDULE_TASK value, or 0 for an unknown
     * view. confirmChangeTask uses it to tell a repeat tap from a change of task.
     */
    private int getClickTaskId(View v) {
        int value = 0;
        switch (v.getId()) {
            case R.id.voice_remainder:
                value = SCHEDULE_TYPE_VOICE;
                break;
            case R.id.sing:
                value = 2;
                break;
            case R.id.dance:
                value = 3;
                break;
            case R.id.cruse:
                value = 4;
                break;
            case R.id.movie:
                value = 6;
                break;
            case R.id.trumpt:
                value = 5;
                break;
        }
        return value;
    }

    /**
     * Submit handler; resets threadOperation because an earlier list request leaves it in list
     * mode.
     */
    public void ok(View view) {
        threadOperation = THREAD_OPERATION_CREATE;
        AndroidUtil.recordAppEvent(28, 7178, AndroidUtil.getCurrTime());
        onTaskStart();
    }

    /**
     * Turns a list reply into rows and shows them. Each row text starts with its overall number,
     * (page - 1) * 10 plus its place on the page, followed by the dot_space string and the name;
     * e.g. the third item of page 2 becomes 13. Format 2 reads total_count and a list of file,
     * time and index, while format 4 is parsed with Gson into HornListBean. A null reply or null
     * text shows nothing.
     */
    private void processData(SettingParams params, int flag) {
        List<TaskBean> taksBeanList = new ArrayList<>();
        if (null != params) {
            String data = params.getParams();
            if (null != data) {
                Log.i("0422", "flag--" + flag);
                if (flag == 2) {
                    try {
                        JSONObject object = new JSONObject(data);
                        int totalCount = object.optInt("total_count");
                        Log.i("0422", "totalCount--" + totalCount);

                        // Example: total_count 23 gives ceil(2.3) = 3 pages, and 20 gives 2.
                        mTotalPages = (int) Math.ceil(totalCount / (float) SINGLE_REQUEST_COUNT);//getTotalPages
                        JSONArray list = object.optJSONArray("list");
                        int k = 0;
                        if (list != null && list.length() > 0) {
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject jsonItem = list.getJSONObject(i);
                                if (jsonItem != null) {
                                    String file = jsonItem.optString("file");
                                    String time = jsonItem.optString("time");
                                    // index becomes the row's value and ends up in mValue when the
                                    // row is picked.
                                    int index = jsonItem.optInt("index");
                                    taksBeanList.add(new TaskBean((((mCurrentPage - 1) * SINGLE_REQUEST_COUNT) + (++k)) + getString(R.string.dot_space) + file, index, MusicActivity.formatSecond(time)));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (flag == 4) {
                    HornListBean hornListBean = QLinkApp.sGson.fromJson(data, HornListBean.class);
                    int k = 0;
                    for (HornListBean.HornBean listbean : hornListBean.getList()) {
                        taksBeanList.add(new TaskBean((((mCurrentPage - 1) * SINGLE_REQUEST_COUNT) + (++k)) + getString(R.string.dot_space) + listbean.getName(), listbean.getId(), ""));
                    }

                    // Here the page count grows with each reply: a page of 7 adds 1, a page of 10
                    // adds 1, and an empty page adds nothing. loadingResult, 1 or -1, is stored
                    // for the load-more listener, which needs it to be 1 for this type.
                    if (taksBeanList.size() > 0) {//update footerview's show until no data in server
                        if (taksBeanList.size() % SINGLE_REQUEST_COUNT != 0) {
                            mTotalPages += taksBeanList.size() / SINGLE_REQUEST_COUNT + 1;
                        } else {
                            mTotalPages += taksBeanList.size() / SINGLE_REQUEST_COUNT;
                        }
                        QLinkApp.getApplication().getLocalStorage().saveInteger("loadingResult", 1);//data list not null,can load the next page
                    } else {
                        QLinkApp.getApplication().getLocalStorage().saveInteger("loadingResult", -1);//data list  null,can not load the next page
                    }
                    Log.i("0504", "totalpage:" + mTotalPages);
                    Log.i("0504", "taksBeanList:" + taksBeanList.size());
                    Log.i("0504", "currpage:" + mCurrentPage);
                }
                // Runs for empty lists as well, so an empty first page still opens the dialog.
                createListDialog(taksBeanList);
            }
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {
    }

    @Override
    protected void handTask(TaskParams task) {
    }

    /**
     * If a dialog is already showing, the rows belong to a later page: the pending timeout is
     * removed, rows are appended and the footer goes back to normal. Otherwise a new dialog,
     * adapter and list are built, with the title and mPendingMode chosen from CurrentGet.
     */
    private void createListDialog(List<TaskBean> taskBeanList) {
        if (mDialog != null && mDialog.isShowing()) {
            super.removeMessage(UPDATE_LIST_FAILURE);
            mTaksBeanList.addAll(taskBeanList);
            mScheduleListAdapter.setDataList(mTaksBeanList);
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
            mRecyclerView.refreshComplete();
            lRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            View v = View.inflate(this, R.layout.schedule_create_dialog, null);
            View bg = v.findViewById(R.id.dialog_background), content = v.findViewById(R.id.dialog_content);
            bg.setOnTouchListener(this);
            content.setOnTouchListener(this);
            mRecyclerView = (LRecyclerView) v.findViewById(R.id.dialog_rv);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(ScreenUtil.dp2px(1)));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.recycle_view_divider));
            mRecyclerView.setPullRefreshEnabled(false);
            TextView textView = (TextView) v.findViewById(R.id.title);
            if (CurrentGet == 1048832) {
                mPendingMode = SCHEDULE_TASK_SING;
                textView.setText(R.string.singing_list);
            } else if (CurrentGet == 1049344) {
                mPendingMode = SCHEDULE_TASK_DANCE;
                textView.setText(R.string.dance_list);
            } else if (CurrentGet == 1049088) {
                mPendingMode = SCHEDULE_TASK_MOVIE;
                textView.setText(R.string.video_list);
            } else if (CurrentGet == 1050655) {
                mPendingMode = SCHEDULE_TASK_TRUMPT;
                textView.setText(R.string.trumpt_list);
            }

            mScheduleListAdapter = new ScheduleListAdapter(this);
            mTaksBeanList = new ArrayList<>();
            mTaksBeanList.addAll(taskBeanList);
            mScheduleListAdapter.setDataList(mTaksBeanList);
            lRecyclerViewAdapter = new LRecyclerViewAdapter(mScheduleListAdapter);
            mRecyclerView.setAdapter(lRecyclerViewAdapter);
            // A first page of fewer than 10 rows gets the extra footer view at once.
            if (mTaksBeanList != null && mTaksBeanList.size() < 10) {
                CommonHeader headerView = new CommonHeader(this, R.layout.layout_recyclerview_footer);
                lRecyclerViewAdapter.addFooterView(headerView);
            }
            // While a page is loading, a scroll only shows a message. Example: mTotalPages 3 and
            // mCurrentPage 1 lead to a request for page 2 and a raised page number.
            mRecyclerView.setOnLoadMoreListener(() -> {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
                if (state == LoadingFooter.State.Loading) {
                    showInfoText(getString(R.string.loading));
                } else {
                    Log.i("0422", "mCurrentPage:" + mCurrentPage);
                    Log.i("0422:", "mTotalPages:" + mTotalPages);

                    // Another page is requested only while the page count allows it and, for the
                    // trumpet list, the last reply stored loadingResult 1.
                    if ((mCurrentPage <= mTotalPages) && (CurrentGet != 1050655 || QLinkApp.getApplication().getLocalStorage().getInteger("loadingResult") == 1)) {

                        RecyclerViewStateUtils.setFooterViewState(CreateScheduleActivity.this, mRecyclerView, SINGLE_REQUEST_COUNT, LoadingFooter.State.Loading, null);
                        mCurrentPage++;
                        onTaskStart();
                        // If no page arrives within TIME_OUT_MILLISECOND, handler's
                        // UPDATE_LIST_FAILURE case shows the error footer.
                        onSendUIMessageDelayed(CommonOperationUtil.getMessage(UPDATE_LIST_FAILURE), TIME_OUT_MILLISECOND);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(CreateScheduleActivity.this, mRecyclerView, SINGLE_REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                    }
                }
            });
            // Stored in mDialog, so a later page reply finds it showing and appends instead of
            // building a new one.
            mDialog = AndroidUtil.createDialog(this, v);
            mDialog.show();
        }
    }

    /**
     * Retry from the error footer. It asks for the current mCurrentPage again, since the page
     * number was already raised before the failed request, and arms a new timeout.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(CreateScheduleActivity.this,
                    mRecyclerView,
                    SINGLE_REQUEST_COUNT,
                    LoadingFooter.State.Loading,
                    null);
            onTaskStart();
            onSendUIMessageDelayed(CommonOperationUtil.getMessage(UPDATE_LIST_FAILURE), TIME_OUT_MILLISECOND);
        }
    };

    /**
     * Clears both weekday and once/daily/yearly marks, so only one repeat choice shows at a time.
     */
    private void clearChoose() {
        clearWeekDaySelected();
        clearRepeatItemSelected();
    }

    /**
     * Resets every icon to its unselected image; callers follow it with setTaskItemSelected so
     * that at most one icon looks chosen.
     */
    private void clearTaskItemSelected() {
        for (ImageView imageView : mTaskImgs) {
            switch (imageView.getId()) {
                case R.id.voice_remainder:
                    imageView.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.ic_calendar_voice_unselected));
                    break;
                case R.id.sing:
                    imageView.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.ic_calendar_sing_unselected));
                    break;
                case R.id.dance:
                    imageView.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.ic_calendar_dance_unselected));
                    break;
                case R.id.cruse:
                    imageView.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.ic_calendar_cruse_unselected));
                    break;
                case R.id.movie:
                    imageView.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.ic_calendar_movie_unselected));
                    break;
                case R.id.trumpt:
                    imageView.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.ic_calendar_trumpt_unselected));
                    break;
            }
        }
    }

    /**
     * Marks one icon by mode value 1 to 6; 0 or any other value marks none.
     */
    private void setTaskItemSelected(int taskId) {
        switch (taskId) {
            case 1:
                voiceImg.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.ic_calendar_voice_selected));
                break;
            case 2:
                singImg.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.ic_calendar_sing_selected));
                break;
            case 3:
                danceImg.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.ic_calendar_dance_selected));
                break;
            case 4:
                cruseImg.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.ic_calendar_cruse_selected));
                break;
            case 5:
                trumptImg.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.ic_calendar_trumpt_selected));
                break;
            case 6:
                movieImg.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, R.drawable.ic_calendar_moview_selected));
                break;
        }
    }

    /**
     * Hides the selected_view of once, daily and yearly; mRepeat is left for the caller to set.
     */
    private void clearRepeatItemSelected() {
        for (View view : mRepeatSettingItems) {
            view.findViewById(R.id.selected_view).setVisibility(View.GONE);
        }
    }

    /**
     * Zeroes mContent together with the tags, so the bit sum and the buttons stay in step.
     */
    private void clearWeekDaySelected() {
        mContent = 0;
        for (Button button : mWeeklyButtons) {
            button.setTag(0);
            button.setTextColor(ContextCompat.getColor(QLinkApp.application, R.color.greyBackground));
        }
    }

    /**
     * Does nothing while another dialog is showing. Wheel positions are offsets: year minus 1900,
     * a 0-based month and day minus 1. The day list comes from DateUtil for the chosen month. Year
     * and month share a listener that rebuilds the days, while the day wheel has none.
     */
    private void showDateWheel() {
        if (isCreatDialogPending()) return;
        View v = LayoutInflater.from(this).inflate(R.layout.wheel_view_3_rol, null);
        View bg = v.findViewById(R.id.dialog_background), content = v.findViewById(R.id.dialog_content);
        bg.setOnTouchListener(this);
        content.setOnTouchListener(this);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        //year
        mWheelViewYear = (WheelView) v.findViewById(R.id.wheel_view_first);
        mWheelViewYear.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelViewYear.setSkin(WheelView.Skin.Holo);
        mWheelViewYear.setWheelSize(3);
        mWheelViewYear.setLoop(true);
        mWheelViewYear.setSelection(mSelectedYear - 1900);
        mWheelViewYear.setWheelData(Arrays.asList(CommonConstant.Schedule.years));
        style.selectedTextSize = 20;
        style.textSize = 16;
        mWheelViewYear.setStyle(style);
        mWheelViewYear.setOnWheelItemSelectedListener(mWheelYearMonthOnWheelItemSelectedListener);
        //month
        mWheelViewMonth = (WheelView) v.findViewById(R.id.wheel_view_second);
        mWheelViewMonth.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelViewMonth.setSkin(WheelView.Skin.Holo);
        mWheelViewMonth.setLoop(true);
        mWheelViewMonth.setWheelSize(3);
        mWheelViewMonth.setSelection(mSelectedMonth);
        mWheelViewMonth.setWheelData(Arrays.asList(CommonConstant.Schedule.months));
        style.selectedTextSize = 20;
        style.textSize = 16;
        mWheelViewMonth.setStyle(style);
        mWheelViewMonth.setOnWheelItemSelectedListener(mWheelYearMonthOnWheelItemSelectedListener);
        //day
        mWheelViewDay = (WheelView) v.findViewById(R.id.wheel_view_third);
        mWheelViewDay.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelViewDay.setSkin(WheelView.Skin.Holo);
        mWheelViewDay.setLoop(true);
        mWheelViewDay.setWheelSize(3);
        mWheelViewDay.setAvoidBleak(false);
        mWheelViewDay.setSelection(mSelectedDay - 1);
        mWheelViewDay.setWheelData(Arrays.asList(DateUtil.getDaysInMonth(mSelectedYear, mSelectedMonth + 1)));
        style.selectedTextSize = 20;
        style.textSize = 16;
        mWheelViewDay.setStyle(style);
        mTempSelectedDay = mSelectedDay;

        mDialog = AndroidUtil.createDialog(this, v);
        mDialog.show();
    }

    /**
     * Rebuilds the day wheel when the year or month turns and keeps the day position, clamping it
     * to the last day of a shorter month. Example: position 30 (the 31st) in a 30-day month
     * becomes position 29.
     */
    WheelView.OnWheelItemSelectedListener<String> mWheelYearMonthOnWheelItemSelectedListener = (int position, String wheelData) -> {
        int tmpYear = mWheelViewYear.getCurrentPosition() + 1900;
        int tmpMonth = mWheelViewMonth.getCurrentPosition();
        int tmpDay = mWheelViewDay.getCurrentPosition();
        String[] daysInMonth = DateUtil.getDaysInMonth(tmpYear, tmpMonth + 1);
        mWheelViewDay.setWheelData(Arrays.asList(daysInMonth));
        if (tmpDay < daysInMonth.length) {
            mWheelViewDay.setSelection(tmpDay);
        } else {
            mWheelViewDay.setSelection(daysInMonth.length - 1);
        }
    };

    /**
     * Starts the wheels from the label's hour and minute when the label holds a time with a colon;
     * otherwise, as with the placeholder text shown before a pick, it starts from the current
     * time.
     */
    private void showTimeWheel() {
        if (isCreatDialogPending()) return;
        AndroidUtil.recordAppEvent(28, 7173, AndroidUtil.getCurrTime());
        String s;
        if (click_flag == START_TIME_SELECT_FLAG) {
            s = timeStartTv.getText().toString();
        } else {
            s = timeEndTv.getText().toString();
        }
        int hour = DateUtil.getHour(), minute = DateUtil.getMinute();
        if (s.contains(":")) {
            String[] indexStr = s.split(":");
            hour = Integer.parseInt(indexStr[0]);
            minute = Integer.parseInt(indexStr[1]);
        }
        View v = LayoutInflater.from(this).inflate(R.layout.wheel_view_2_col, null);
        View bg = v.findViewById(R.id.dialog_background), content = v.findViewById(R.id.dialog_content);
        bg.setOnTouchListener(this);
        content.setOnTouchListener(this);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        mWheelViewHour = (WheelView) v.findViewById(R.id.wheel_view_first);
        mWheelViewHour.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelViewHour.setSkin(WheelView.Skin.Holo);
        mWheelViewHour.setWheelSize(3);//设置内容数量
        mWheelViewHour.setLoop(true);
        mWheelViewHour.setSelection(hour);
        mWheelViewHour.setWheelData(Arrays.asList(CommonConstant.Schedule.hours));
        style.selectedTextSize = 20;
        style.textSize = 16;
        mWheelViewHour.setStyle(style);

        mWheelViewMinute = (WheelView) v.findViewById(R.id.wheel_view_second);
        mWheelViewMinute.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelViewMinute.setSkin(WheelView.Skin.Holo);
        mWheelViewMinute.setWheelSize(3);//设置内容数量
        mWheelViewMinute.setLoop(true);
        mWheelViewMinute.setSelection(minute);
        mWheelViewMinute.setWheelData(Arrays.asList(CommonConstant.Schedule.minutes));
        style.selectedTextSize = 20;
        style.textSize = 16;
        mWheelViewMinute.setStyle(style);

        mDialog = AndroidUtil.createDialog(this, v);
        mDialog.show();
    }

    /**
     * True while any dialog held in mDialog is on screen; both wheel builders return early then.
     */
    private boolean isCreatDialogPending() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Confirm button of the wheel dialogs. A new start time also sets the end 15 minutes later,
     * capped at 23:59 on the same day: 10:50 gives 11:05, while 23:50 gives 1445 minutes, capped
     * to 1439, which is 23:59. An end time is taken as picked, and for the date the day position
     * plus 1 gives the day of month. The dialog is dismissed in every case.
     */
    public void onWheelSelected(View view) {
        if (click_flag == START_TIME_SELECT_FLAG) {
            mStartHour = mWheelViewHour.getCurrentPosition();
            mStartMinute = mWheelViewMinute.getCurrentPosition();
            String startTime = AndroidUtil.getFormatTime(mStartHour, mStartMinute);
            timeStartTv.setText(startTime);
            int tempTotalMinute = mStartHour * 60 + mStartMinute + 15;
            if (tempTotalMinute >= 1440) {
                tempTotalMinute = 1439;
            }
            mEndHour = Integer.parseInt(String.valueOf(tempTotalMinute / 60));
            mEndMinute = Integer.parseInt(String.valueOf(tempTotalMinute % 60));
            String endTime = AndroidUtil.getFormatTime(mEndHour, mEndMinute);
            timeEndTv.setText(endTime);
            click_flag = NONE_SELECT_FLAG;
        } else if (click_flag == END_TIME_SELECT_FLAG) {
            mEndHour = mWheelViewHour.getCurrentPosition();
            mEndMinute = mWheelViewMinute.getCurrentPosition();
            String endTime = AndroidUtil.getFormatTime(mEndHour, mEndMinute);
            timeEndTv.setText(endTime);
            click_flag = NONE_SELECT_FLAG;
        } else if (click_flag == DATE_SELECT_FLAG) {
            mSelectedYear = mWheelViewYear.getCurrentPosition() + 1900;
            mSelectedMonth = mWheelViewMonth.getCurrentPosition();
            mSelectedDay = mWheelViewDay.getCurrentPosition() + 1;
            title.setText(getString(R.string.year_month_day_mark, mSelectedYear, mSelectedMonth + 1, mSelectedDay));
        }
        mDialog.dismiss();
    }

    /**
     * Only a touch on the dialog background closes the open dialog; a touch on the content is left
     * alone. Before closing, the list pick and the wheel listeners are dropped. Returning false
     * lets the touch go on to the views.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.dialog_background) {
            if (mDialog != null && mDialog.isShowing()) {
                mSelectedListTaskPosition = -1;
                if (mWheelViewYear != null) {
                    mWheelViewYear.setOnWheelItemSelectedListener(null);
                }
                if (mWheelViewMonth != null) {
                    mWheelViewMonth.setOnWheelItemSelectedListener(null);
                }
                if (mWheelViewDay != null) {
                    mWheelViewDay.setOnWheelItemSelectedListener(null);
                }
                mDialog.dismiss();
            }
        }
        return false;
    }

    /**
     * resultCode 4 is read as the reminder screen's answer, whose extras must be present. The text
     * becomes the description, and voice becomes the mode, only when MODIFY is true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 4) {
            mScheduleType = SCHEDULE_TYPE_VOICE;
            String resultStr = data.getExtras().getString("resp_reminder_info");
            boolean modifyFlag = data.getExtras().getBoolean("MODIFY");
            if (modifyFlag) {
                mSelectedTaskString = resultStr;
                selectedSchedule.setText(resultStr);
                mMode = SCHEDULE_TASK_VOICE;
                clearTaskItemSelected();
                setTaskItemSelected(mMode);
            }
        }
    }

    /**
     * Turns replies into UI messages. For schedule replies (9003, 9004), missing permission shows
     * a message and sends NO_PERMISSION, a negative error code goes to
     * checkOperationScheduleErrorCode, and otherwise arg2 1 or 0 marks success. For list replies,
     * a failed check sends the result code to ErrorMessage, while a good one names its format in
     * arg1. A null obj is ignored.
     */
    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        Message msg = new Message();
        msg.what = SHOW_INFO;
        if (null != obj) {
            if (seq == 9003L || seq == 9004L) {
                // schedule operation reply
                havePermission = CommonOperationUtil.havePermission((SettingParams) obj);
                if (!havePermission) {
                    runOnUiThread(() -> showInfoText(getString(R.string.no_permission)));
                    msg.what = HIDE_DIALOG;
                    msg.arg1 = NO_PERMISSION;
                    onSendUIMessage(msg);
                } else {
                    int error_code = CommonOperationUtil.getErrorCode(((SettingParams) obj));
                    if (error_code < 0) {
                        msg.what = HIDE_DIALOG;
                        msg.arg2 = error_code;
                        msg.arg1 = (int) seq;
                        onSendUIMessage(msg);
                    } else {
                        if (CommonOperationUtil.parseBoolResult((SettingParams) obj)) {
                            msg.arg2 = 1;
                        } else {
                            msg.arg1 = CommonOperationUtil.getLastError();
                            msg.arg2 = 0;
                        }
                        handler.sendMessage(msg);
                    }
                }
            } else if (seq == SEQ_GET_MEDIA_LIST) {
                SettingParams settingParams = ((SettingParams) obj);
                if (!onCheckResult(settingParams)) {
                    msg.what = HIDE_DIALOG;
                    msg.arg1 = SEQ_GET_MEDIA_LIST;
                    msg.arg2 = CommonOperationUtil.getResultCode(settingParams);

                    onSendUIMessage(msg);
                } else {
                    // A type not listed leaves what as SHOW_INFO with no text and arg2 0, so
                    // handler shows the generic failure.
                    switch (settingParams.getType()) {
                        case 1048832:
                        case 1049088:
                        case 1049344:
                            msg.what = GET_HORNLIST_SUCCESS;
                            msg.arg1 = 2;
                            msg.obj = settingParams;
                            break;
                        case 1050655:
                            msg.what = GET_HORNLIST_SUCCESS;
                            msg.arg1 = 4;
                            msg.obj = settingParams;
                            break;
                    }
                    handler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        // Only errors for cmd 26 are shown; others are ignored here.
        if (cmd == 26) {
            showError(error_code);
        }
    }

    /**
     * Weekly bit values run from Monday 64 down to Saturday 2, with Sunday 1. The sum in mContent
     * is kept by adding or subtracting, which relies on the tag toggle in performTouchWeekDay
     * never adding a day twice. Example: Monday then Wednesday give 80, and unselecting Monday
     * leaves 16.
     */
    private int calculateContent(View v, boolean add) {
        int value = 0;
        switch (v.getId()) {
            case R.id.sun:
                value = 1;
                break;
            case R.id.mon:
                value = 64;
                break;
            case R.id.tues:
                value = 32;
                break;
            case R.id.wen:
                value = 16;
                break;
            case R.id.thur:
                value = 8;
                break;
            case R.id.fri:
                value = 4;
                break;
            case R.id.sat:
                value = 2;
                break;
        }
        mContent += (add ? value : -value);
        return mContent;
    }

    /**
     * Splits content into seven flags, Monday first, where index i reads bit 6 - i. Example: 65
     * gives Monday and Sunday, [1,0,0,0,0,0,1].
     */
    private int[] getWeekSelectedArray(int content) {
        int[] result = new int[7];
        for (int i = 0; i <= 6; i++) {
            result[i] = (content >> (6 - i)) & 1;
        }
        return result;
    }

    /**
     * Rebuilds mContent from zero by simulating a tap on each chosen day; the buttons must be
     * unselected first, as setEditContent ensures through clearChoose.
     */
    private void setWeekDayView(int[] selectedWeeklyDay) {
        mContent = 0;
        for (int i = 0; i < 7; i++) {
            if (selectedWeeklyDay[i] > 0) {
                switch (i) {
                    case 0:
                        performTouchWeekDay(mondayBtn);
                        break;
                    case 1:
                        performTouchWeekDay(tuesdayBtn);
                        break;
                    case 2:
                        performTouchWeekDay(wednesdayBtn);
                        break;
                    case 3:
                        performTouchWeekDay(thursdayBtn);
                        break;
                    case 4:
                        performTouchWeekDay(fridayBtn);
                        break;
                    case 5:
                        performTouchWeekDay(saturdayBtn);
                        break;
                    case 6:
                        performTouchWeekDay(sundayBtn);
                        break;
                }
            }
        }
    }

    /**
     * A first pick, or a tap on the current task, acts at once. A different task asks for
     * confirmation first, and only its ok button runs onClickTask.
     */
    private void confirmChangeTask(View view) {
        if (mMode == 0 || mMode == getClickTaskId(view)) {
            onClickTask(view);
        } else {
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.ll_confirm_abort_task, null);
            Button cancel = (Button) linearLayout.findViewById(R.id.cancel);
            Button ok = (Button) linearLayout.findViewById(R.id.ok);
            Dialog dialog = AndroidUtil.createDialog(this, linearLayout);
            dialog.setCancelable(true);
            cancel.setOnClickListener(v -> {
                if (dialog.isShowing())
                    dialog.dismiss();
            });
            ok.setOnClickListener(v -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                onClickTask(view);
            });
            dialog.show();
        }
    }

    /**
     * Adapter for the list dialog rows. Its list is the same object as mTaksBeanList, so appending
     * there and notifying shows new rows.
     */
    class ScheduleListAdapter extends RecyclerView.Adapter<ScheduleListAdapter.ViewHolder> {

        List<TaskBean> taskBeanList;
        Context mContext;

        public ScheduleListAdapter(Context context) {
            mContext = context;
        }

        public void setDataList(List<TaskBean> taskBeanList) {
            this.taskBeanList = taskBeanList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Row pick: shows the text and redraws rows so the check mark moves. It then stores
            // the row index in mValue and sets mMode from mPendingMode. A pending mode without a
            // case throws. The dialog stays open.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_dialog_list_item, parent, false), (name, index) -> {
                selectedSchedule.setText(name);
                notifyDataSetChanged();
                mValue = index;
                ImageView imageView;
                switch (mPendingMode) {
                    case SCHEDULE_TASK_VOICE:
                        imageView = voiceImg;
                        mMode = SCHEDULE_TASK_SING;
                        break;
                    case SCHEDULE_TASK_DANCE:
                        imageView = danceImg;
                        mMode = SCHEDULE_TASK_DANCE;
                        break;
                    case SCHEDULE_TASK_SING:
                        imageView = singImg;
                        mMode = 2;
                        break;
                    case SCHEDULE_TASK_MOVIE:
                        imageView = movieImg;
                        mMode = SCHEDULE_TASK_MOVIE;
                        break;
                    case SCHEDULE_TASK_TRUMPT:
                        imageView = cruseImg;
                        mMode = SCHEDULE_TASK_TRUMPT;
                        break;
                    default:
                        imageView = null;
                        break;
                }
                if (imageView == null) {
                    throw new UnsupportedOperationException("should not here");
                }
                clearTaskItemSelected();
                setTaskItemSelected(mMode);
            });
        }

        @Override
        public void onBindViewHolder(ScheduleListAdapter.ViewHolder holder, int position) {
            // ViewHolder.onClick reads this position tag as the picked row.
            holder.itemView.setTag(position);
            holder.tv1.setText(taskBeanList.get(position).getFile());
            holder.tv2.setText(taskBeanList.get(position).getTime());
            holder.tv1.setTag(taskBeanList.get(position).getIndex());
            // Both the text and the position must match, so equal names on different rows don't
            // both get a check.
            if (holder.tv1.getText().toString().equals(mSelectedTaskString) && position == mSelectedListTaskPosition) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return taskBeanList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public onItemClickListener mOnItemClickListener;
            TextView tv1, tv2;
            ImageView check;

            public ViewHolder(View itemView, onItemClickListener onItemClickListener) {
                super(itemView);
                mOnItemClickListener = onItemClickListener;
                itemView.setOnClickListener(this);
                tv1 = (TextView) itemView.findViewById(R.id.text1);
                tv2 = (TextView) itemView.findViewById(R.id.text2);
                check = (ImageView) itemView.findViewById(R.id.check);
                check.setVisibility(View.INVISIBLE);
            }

            /**
             * itemView is the click target, so v.getTag is the position set in onBindViewHolder.
             * mSelectedTaskString is stored before the callback, so the redraw it triggers marks
             * this row.
             */
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    mSelectedListTaskPosition = (int) v.getTag();
                }
                mSelectedTaskString = tv1.getText().toString();
                mOnItemClickListener.onClick(mSelectedTaskString, (int) tv1.getTag());
            }
        }
    }

    /**
     * Called by a row with its shown text and the index kept on tv1.
     */
    public interface onItemClickListener {
        void onClick(String name, int index);
    }

}

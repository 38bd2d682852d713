/*
 * Shows a month calendar for the current robot with per-day schedule counts, plus a list of the
 * selected day's schedules that can be created, opened or deleted. Months to load are encoded as
 * year*12+month and pushed on mNotifyStack. A background thread pops one each 50 ms tick and sends
 * a monthly request, and mMonthlyPending blocks the next request until onSuccess or onError
 * answers. Replies go through handleAction, which updates the shared sNotifyNum day counts or the
 * day list and returns a Message that handler applies to the views. Date and month changes on the
 * calendar flow through debounced RxJava streams that request day lists and queue months.
 */
package com.selrilia.home.activity.life.schedule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.horn.HornTaskDetialActivity;
import com.selrilia.home.common.CommonConstant;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.ui.DividerItemDecoration;
import com.selrilia.home.ui.VerticalSpaceItemDecoration;
import com.selrilia.home.ui.calendarview.CalendarDay;
import com.selrilia.home.ui.calendarview.MaterialCalendarView;
import com.selrilia.home.ui.calendarview.format.TitleFormatter;
import com.selrilia.home.ui.wheelview.adapter.ArrayWheelAdapter;
import com.selrilia.home.ui.wheelview.widget.WheelView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.DateUtil;
import com.selrilia.home.utils.RxTools.CustomTransfer;
import com.selrilia.home.utils.ScreenUtil;
import com.selrilia.home.utils.T;
import com.selrilia.net.SettingParams;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CalendarActivity extends BaseActivity implements View.OnTouchListener {

    int option = 0;
    @Bind(R.id.schedule_rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.calendarView)
    MaterialCalendarView mCalendarView;
    @Bind(R.id.schedule_pb)
    ProgressBar mProgressBar;
    @Bind(R.id.divider)
    View divider;
    @Bind(R.id.createSchedule)
    LinearLayout createScheduleLL;
    @Bind(R.id.createScheduleBtn)
    Button createScheduleBtn;
    @Bind(R.id.tv_title_robot)
    TextView mRobotNameTv;
    /**
     * Pending month indexes (year*12+zero-based month); getNotifyDayFromNet pushes only values not
     * already present, and processTask pops from the top.
     */
    private Stack<Integer> mNotifyStack;
    /**
     * Values of Message.what that handler and MyHandler switch on; SEQ_GET_MON_SCHEDULE is instead
     * matched against the seq of a reply.
     */
    private static final int REFRESH_CALENDAR = 4;
    private static final int MONTH_OF_YEAR = 12;
    private static final int SEQ_GET_MON_SCHEDULE = 9001;
    private static final int SHOW_DIALOG = 1;
    private static final int SHOW_INFO = 3;
    private static final int SHOW_ERROR = 5;
    private static final int HIDE_DIALOG = 2;
    private static final int LOAD_SUCCESS = 1;
    private static final int LOAD_FAILURE = 0;
    private static final int UPDATE_LIST_FAILURE = 6;
    /**
     * Delay of the UPDATE_LIST_FAILURE message; a SHOW_INFO reply that arrives sooner removes it
     * before it fires.
     */
    private static final int TIME_OUT_MILLISECOND = 5000;
    ArrayList<ScheduleDetailBean> mScheduleDetailBeanArrayList = new ArrayList<>();
    ScheduleListRecycleViewAdapter mScheduleListRecycleViewAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    int currentUid;
    Handler mHandler;
    /**
     * Polling thread from setAutoFetch; threadRunningFlag ends its loop and interrupt wakes it
     * from sleep.
     */
    Thread fetchNotifyThread;
    private volatile boolean threadRunningFlag = true;
    /**
     * True from the moment processTask sends a monthly request until its reply or error arrives;
     * volatile because the polling thread and the reply callbacks both read and write it.
     */
    private volatile boolean mMonthlyPending = false;
    /**
     * Refreshed from every monthly and day-list reply; while false, date taps, item taps and
     * createSchedule only show a no-permission toast.
     */
    private boolean havePermission = true;
    /**
     * Month currently shown by the calendar, zero-based; the month-change stream compares a new
     * month against it to get the swipe direction, then overwrites it.
     */
    int mCurrentYear;
    int mCurrentMonth;
    /**
     * current selected year
     */
    int mSelectedYear;
    /**
     * current selected month
     */
    int mSelectedMonth;
    /**
     * current selected day
     */
    int mSelectedDay;
    /**
     * Id sent with the last delete request; set in confirmDeleteSchedule.
     */
    int mPendingDeleteId;
    private CompositeDisposable _disposables;
    WheelView mWheelViewMonth, mWheelViewYear;
    /**
     * Year and zero-based month of the monthly request in flight; handleAction files the reply's
     * day counts under them, which stays correct because mMonthlyPending stops processTask from
     * overwriting them before the reply is handled.
     */
    private int mYear;
    private int mMonth;
    /**
     * Month/year wheel dialog; isCreatDialogPending checks it so only one can be shown at a time.
     */
    Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        ButterKnife.bind(this);
        // initSubject needs mCalendarView bound first, and setBasicView must set currentUid before
        // showCalendarView checks it, which in turn creates mNotifyStack before setAutoFetch
        // pushes to it.
        initSubject();
        setBasicView();
        showCalendarView();
        setAutoFetch();
        setScheduleListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new handler with weak references is made on each resume; the date stream posts its
        // timeout message to whichever handler is current.
        mHandler = new MyHandler(this, this.mRecyclerView, mProgressBar);
        mRobotNameTv.setText(QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobotName());
        // Returning from create or edit screens requeues the shown month and reloads the selected
        // day's list. A monthly reply that came while paused never reached this screen, so the
        // wait for it ends here.
        mMonthlyPending = false;
        // Requeues the displayed month and reloads the selected day's list (month converted to
        // one-based, page 1, 20 items).
        getNotifyDayFromNet(mCalendarView.getCurrentDate().getYear(), mCalendarView.getCurrentDate().getMonth(), MONTH_SELECT_DIRECTION.CENTER);
        CalendarOperationUtil.getSchedule(currentUid, mSelectedYear, mSelectedMonth + 1, mSelectedDay, 1, 20);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both calendar streams before the polling thread is asked to end.
        _disposables.clear();
        threadRunningFlag = false;
        // Interrupting cuts the 50 ms sleep short; the loop catches the InterruptedException, sees
        // threadRunningFlag false and exits.
        if (fetchNotifyThread.isAlive()) {
            if (!fetchNotifyThread.isInterrupted()) {
                fetchNotifyThread.interrupt();
            }
        }
    }

    private void setScheduleListView() {
        mScheduleListRecycleViewAdapter = new ScheduleListRecycleViewAdapter(this);
        // Items share one divider and a 1 dp vertical gap from the two decorations below.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(ScreenUtil.dp2px(1.0F)));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.recycle_view_divider));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mScheduleListRecycleViewAdapter);
    }


    private void setAutoFetch() {
        // Each pass sleeps 50 ms and then calls processTask, so at most one monthly request goes
        // out per tick while threadRunningFlag stays true.
        fetchNotifyThread = new Thread(() -> {
            while (threadRunningFlag) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                processTask();
            }
        });
        fetchNotifyThread.start();
        // Queues the month of today's date, set in showCalendarView, so the first fetch covers it.
        getNotifyDayFromNet(mSelectedYear, mSelectedMonth, MONTH_SELECT_DIRECTION.CENTER);
    }


    private void showCalendarView() {
        // currentUid comes from setBasicView; 0 means no robot is selected, and the screen still
        // loads but a toast warns the user.
        if (currentUid == 0) {
            Toast.makeText(this, getString(R.string.eye_sanbot_empty), Toast.LENGTH_SHORT).show();
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH is zero-based, and
        // the code keeps months that way and adds 1 only for display and requests.
        this.mCurrentYear = this.mSelectedYear = calendar.get(1);
        this.mCurrentMonth = this.mSelectedMonth = calendar.get(2);
        this.mSelectedDay = calendar.get(5);
        this.mCalendarView.setCurrentDate(calendar);
        this.mCalendarView.setSelectedDate(calendar);
        mNotifyStack = new Stack<>();
        String[] weekLabel = new String[]{
                getString(R.string.week_day_sunday),
                getString(R.string.week_day_monday),
                getString(R.string.week_day_tuesday),
                getString(R.string.week_day_wednesday),
                getString(R.string.week_day_thursday),
                getString(R.string.week_day_friday),
                getString(R.string.week_day_saturday)
        };
        mCalendarView.setWeekDayLabels(weekLabel);
        mCalendarView.setWeekDayLabelsColor(Color.parseColor("#5f696a"));
        mCalendarView.setBackgroundColor(Color.parseColor("#f2f6f8"));
        // Builds the title from the year and the one-based month, e.g. zero-based month 0 is shown
        // as 1.
        mCalendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                return getString(R.string.year_month_mark, day.getYear(), day.getMonth() + 1);
            }
        });

        // Tapping the title opens the year/month wheel dialog.
        mCalendarView.setOnTitleClickListener(() -> showWheel());
    }

    /**
     * Runs on the polling thread and sends at most one monthly request per tick, and none while
     * the last one has not been answered. Stack order means the most recently queued month is
     * fetched first.
     */
    private synchronized void processTask() {
        // Returns without work while a monthly reply is awaited or nothing is queued.
        if (mMonthlyPending || mNotifyStack.size() == 0) {
            return;
        }
        int months = mNotifyStack.pop();
        // Decodes the month index, e.g. 125 gives year 125/12 = 10 and zero-based month 125%12 =
        // 5; the request sends month 6.
        mYear = months / MONTH_OF_YEAR;
        mMonth = months % MONTH_OF_YEAR;
        mMonthlyPending = true;
        CalendarOperationUtil.getMonthlySchedule(currentUid, mYear, mMonth + 1);
    }


    /**
     * set actionBar
     */
    private void setBasicView() {
        // Reads the robot uid here, which is why this must run before showCalendarView and any
        // request.
        currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        AndroidUtil.setWindowTitle(this, getString(R.string.recent_use_schedule));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        ImageView leftBtn = (ImageView) findViewById(R.id.left_imbt);
        if (leftBtn != null) {
            // Back button stops the polling thread the same way onDestroy does before closing the
            // screen.
            leftBtn.setOnClickListener(v -> {
                AndroidUtil.recordAppEvent(27, 6919, AndroidUtil.getCurrTime());
                threadRunningFlag = false;
                if (fetchNotifyThread.isAlive()) {
                    if (!fetchNotifyThread.isInterrupted()) {
                        fetchNotifyThread.interrupt();
                    }
                }
                finish();
            });
        }
    }

    private void initSubject() {
        _disposables = new CompositeDisposable();
        // Each subscription to this Observable installs a date listener on the calendar that
        // forwards the tapped day into the stream.
        Observable<CalendarDay> mDateChangeObservable = Observable.create(emitter -> mCalendarView.setOnDateChangedListener((widget, date, selected) -> {
            emitter.onNext(date);
        }));

        Observable<CalendarDay> mMonthChangeObservable = Observable.create(emitter -> {
            mCalendarView.setOnMonthChangedListener((view, day) -> {
                emitter.onNext(day);
            });
        });

        // Taps within 400 ms of each other collapse to the last one, so only that day is
        // requested.
        Disposable disposable = mDateChangeObservable.filter(calendarDay -> calendarDay != null)
                .debounce(400, TimeUnit.MILLISECONDS)
                .compose(CustomTransfer.applySchedulersIO_2x())
                .subscribe(date -> {
                    if (!havePermission) {
                        T.s(getString(R.string.no_permission));
                    } else {
                        if (!AndroidUtil.isNetworkAvailable(QLinkApp.application)) {
                            T.s(getString(R.string.network_error));
                        } else {
                            mSelectedYear = date.getYear();
                            mSelectedMonth = date.getMonth();
                            mSelectedDay = date.getDay();
                            // The progress bar replaces the list only when the create button is
                            // hidden, that is when the previous day had schedules or was past.
                            if (createScheduleBtn.getVisibility() == View.GONE) {
                                mRecyclerView.setVisibility(View.GONE);
                                mProgressBar.setVisibility(View.VISIBLE);
                            }
                            // Arms a 5000 ms timeout on MyHandler; a SHOW_INFO reply removes it,
                            // otherwise it restores the list and shows a timeout toast.
                            mHandler.sendMessageDelayed(CommonOperationUtil.getMessage(UPDATE_LIST_FAILURE), TIME_OUT_MILLISECOND);
                            CalendarOperationUtil.getSchedule(currentUid, mSelectedYear, mSelectedMonth + 1, mSelectedDay, 1, 20);
                        }
                    }
                });

        // Month swipes within 800 ms collapse to the last month reached.
        Disposable disposable2 = mMonthChangeObservable.filter(calendarDay -> calendarDay != null)
                .debounce(800, TimeUnit.MILLISECONDS)
                .compose(CustomTransfer.applySchedulersIO_2x())
                .subscribe(date -> {
                    AndroidUtil.recordAppEvent(27, 6917, AndroidUtil.getCurrTime());
                    MONTH_SELECT_DIRECTION mode = MONTH_SELECT_DIRECTION.CENTER;
                    // Difference in months between the new page and the last shown one, e.g. month
                    // 0 of year Y after month 11 of year Y-1 gives 12Y - (12Y - 12 + 11) = 1, a
                    // LEFT_SWIPE; only 1 and -1 change the mode from CENTER.
                    int diff = date.getYear() * 12 + date.getMonth() - (mCurrentYear * MONTH_OF_YEAR + mCurrentMonth);
                    switch (diff) {
                        case -1:
                            mode = MONTH_SELECT_DIRECTION.RIGHT_SWIPE;
                            break;
                        case 1:
                            mode = MONTH_SELECT_DIRECTION.LEFT_SWIPE;
                            break;
                    }
                    getNotifyDayFromNet(date.getYear(), date.getMonth(), mode);
                    // Stored after queueing so the next month change is measured from this page.
                    mCurrentYear = date.getYear();
                    mCurrentMonth = date.getMonth();
                });
        _disposables.add(disposable);
        _disposables.add(disposable2);
    }

    private boolean isCreatDialogPending() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Empty or null list shows only the create button; a non-empty list shows the list, the
     * divider and the create row. For a past date both create controls are hidden either way.
     */
    private void checkEmpty(ArrayList<ScheduleDetailBean> scheduleDetailBeanArrayList) {
        if (scheduleDetailBeanArrayList == null || scheduleDetailBeanArrayList.size() <= 0) {
            mRecyclerView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            createScheduleBtn.setVisibility(View.VISIBLE);
            createScheduleLL.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            createScheduleBtn.setVisibility(View.GONE);
            createScheduleLL.setVisibility(View.VISIBLE);
        }
        if (DateUtil.isDateAlreadyPass(mSelectedYear, mSelectedMonth, mSelectedDay)) {
            createScheduleLL.setVisibility(View.GONE);
            createScheduleBtn.setVisibility(View.GONE);
        }
    }

    final void showWheel() {
        if (isCreatDialogPending()) {
            return;
        }
        // Both the background and the content report touches to onTouch, which dismisses the
        // dialog only for the background.
        View v = LayoutInflater.from(this).inflate(R.layout.wheel_view_2_col, null);
        View bg = v.findViewById(R.id.dialog_background);
        View content = v.findViewById(R.id.dialog_content);
        bg.setOnTouchListener(this);
        content.setOnTouchListener(this);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        mWheelViewYear = (WheelView) v.findViewById(R.id.wheel_view_first);
        mWheelViewYear.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelViewYear.setSkin(WheelView.Skin.Holo);
        mWheelViewYear.setWheelSize(3);
        mWheelViewYear.setLoop(true);
        // Wheel position p stands for year 1900 + p here and in onWheelSelected, so the two
        // offsets must stay equal.
        mWheelViewYear.setSelection(mCalendarView.getCurrentDate().getYear() - 1900);
        mWheelViewYear.setWheelData(Arrays.asList(CommonConstant.Schedule.years));
        style.selectedTextSize = 20;
        style.textSize = 16;
        mWheelViewYear.setStyle(style);
        mWheelViewMonth = (WheelView) v.findViewById(R.id.wheel_view_second);
        mWheelViewMonth.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelViewMonth.setSkin(WheelView.Skin.Holo);
        mWheelViewMonth.setLoop(true);
        mWheelViewMonth.setWheelSize(3);
        // Month wheel positions are the zero-based month, matching CalendarDay months.
        mWheelViewMonth.setSelection(mCalendarView.getCurrentDate().getMonth());
        mWheelViewMonth.setWheelData(Arrays.asList(CommonConstant.Schedule.months));
        style.selectedTextSize = 20;
        style.textSize = 16;
        mWheelViewMonth.setStyle(style);
        mDialog = AndroidUtil.createDialog(this, v);
        mDialog.show();

    }

    /**
     * Queues a month for processTask unless it is already on the stack; mode does not affect what
     * is queued.
     */
    private void getNotifyDayFromNet(int year, int month, @NonNull MONTH_SELECT_DIRECTION mode) {
        // Encodes year and zero-based month in one int, e.g. year 10, month 5 gives 125.
        int months = year * MONTH_OF_YEAR + month;
        if (checkStackContain(months))
            mNotifyStack.push(months);

    }

    /**
     * Returns true when val is absent, so a true result allows the push.
     */
    private boolean checkStackContain(int val) {
        return !mNotifyStack.contains(val);
    }

    /**
     * Removes counts for days 1 to 31 of the month, so days missing from a new reply lose old
     * counts; keys for days a month lacks just match nothing.
     */
    private void clearNotifyNumForSpecifyMonth(int year, int month) {
        for (int i = 1; i <= 31; i++) {
            CommonConstant.Schedule.sNotifyNum.remove(new CalendarDay(year, month, i));
        }
    }

    private Message handleAction(long messageId, Object object) {
        // Default result with what -2, which handler's switch ignores; returned when no view
        // change is needed.
        Message message = CommonOperationUtil.getMessage(-2);
        Message msg;
        if (messageId == SEQ_GET_MON_SCHEDULE) {
            onProcessFailed((SettingParams) object);
            List<ScheduleBean> scheduleBeanList = CalendarOperationUtil.parseMonthlyScheduleResult((SettingParams) object);
            havePermission = CommonOperationUtil.havePermission((SettingParams) object);
            // Old counts for the month in flight are cleared before any new ones are stored, even
            // when the reply cannot be parsed.
            clearNotifyNumForSpecifyMonth(mYear, mMonth);
            if (scheduleBeanList != null) {
                for (ScheduleBean scheduleBean : scheduleBeanList) {
                    CommonConstant.Schedule.sNotifyNum.put(new CalendarDay(mYear, mMonth, scheduleBean.getDay()), scheduleBean.getSchedule_count());
                }
                int currentYear = this.mCalendarView.getCurrentDate().getYear();
                int currentMonth = this.mCalendarView.getCurrentDate().getMonth();
                // Counts for a month that is no longer shown are stored but no redraw is
                // requested, e.g. after the user swiped on while the reply was pending.
                if (mMonth != currentMonth || mYear != currentYear) {
                    return message;
                }
                if (CommonOperationUtil.getLastError() != 0) {
                    mError.onShowError(getApplicationContext(), CommonOperationUtil.getLastError());
                }
                msg = new Message();
                msg.what = REFRESH_CALENDAR;
                return msg;
            } else {
                if (CommonOperationUtil.getLastError() != 0) {
                    mError.onShowError(getApplicationContext(), CommonOperationUtil.getLastError());
                }
            }

        } else {
            // Day-list reply: the parsed list is kept in mScheduleDetailBeanArrayList and arg2
            // tells handler whether it has items (1) or not (0).
            if (messageId == 9002L) {
                onProcessFailed((SettingParams) object);
                msg = new Message();
                msg.what = SHOW_INFO;
                mScheduleDetailBeanArrayList = CalendarOperationUtil.parseScheduleDetailBeanResult((SettingParams) object);
                havePermission = CommonOperationUtil.havePermission((SettingParams) object);
                if (!havePermission) {
                    AndroidUtil.showToastFromNoUIThread(getString(R.string.no_permission));
                    // Without permission, handler only closes the info dialog and the list is not
                    // touched.
                    msg.what = HIDE_DIALOG;
                    return msg;
                }
                if (mScheduleDetailBeanArrayList == null || mScheduleDetailBeanArrayList.size() == 0) {
                    msg.arg2 = 0;
                } else {
                    msg.arg2 = 1;
                }
                return msg;
            } else {
                // Delete reply: arg2 is 1 when the result parses as success.
                if (messageId == 9005L) {
                    onProcessFailed((SettingParams) object);
                    Message msg3 = new Message();
                    msg3.what = 9005;
                    if (CommonOperationUtil.parseBoolResult((SettingParams) object)) {
                        msg3.arg2 = 1;
                    } else {
                        msg3.arg2 = 0;
                    }
                    msg = msg3;
                    return msg;
                }
            }
        }
        return message;
    }

    /**
     * Reads the "result" field of the reply JSON; 1 means success and gives error code 0, a
     * missing field gives -1, and any other value is passed on as the error code. A parsing
     * exception is caught and nothing is shown.
     */
    public void onProcessFailed(SettingParams params) {
        int errorCode = 0;
        try {
            if (params != null) {
                JSONObject jsonObject = new JSONObject(params.getParams());
                int result = jsonObject.optInt("result", -1);
                if (result != 1) {
                    errorCode = result;
                }
            }
            mError.onShowError(errorCode);
        } catch (Exception e) {
        }
    }

    @Override
    protected void handler(Message msg) {
        // Runs on the UI thread for each message sent from onSuccess.
        hideInfoDialog();
        switch (msg.what) {
            case REFRESH_CALENDAR:
                mCalendarView.refreshAllView();
                break;
            case 9005:
                // After a successful delete the day list is reloaded and the month queue is reset
                // to the selected month so its counts refresh.
                if (msg.arg2 == 1) {
                    CalendarOperationUtil.getSchedule(currentUid, mSelectedYear, mSelectedMonth + 1, mSelectedDay, 1, 20);
                    this.mNotifyStack.clear();
                    getNotifyDayFromNet(mSelectedYear, mSelectedMonth, MONTH_SELECT_DIRECTION.CENTER);
                    T.s(getString(R.string.delete_success));
                } else {
                    mError.onShowError(this, CommonOperationUtil.getLastError());
                }
                break;
            case SHOW_INFO:
                // The answer came in time, so the 5000 ms timeout message is cancelled.
                mHandler.removeMessages(UPDATE_LIST_FAILURE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                if (msg.arg2 == 1) {
                    mScheduleListRecycleViewAdapter.setDataList(mScheduleDetailBeanArrayList);
                    mScheduleListRecycleViewAdapter.notifyDataSetChanged();
                } else {
                    // arg1 is 0 unless set, in which case the last error code is shown instead.
                    if (msg.arg1 == 0) {
                        mError.onShowError(this, CommonOperationUtil.getLastError());
                    } else {
                        mError.onShowError(this, msg.arg1);
                    }
                }
                checkEmpty(mScheduleDetailBeanArrayList);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {
    }

    @Override
    protected void handTask(TaskParams task) {
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // handleAction runs before the pending flag is cleared, so processTask cannot change mYear
        // and mMonth while this reply is filed under them.
        Message msg = handleAction(seq, obj);
        if (seq == SEQ_GET_MON_SCHEDULE) {
            mMonthlyPending = false;
        }
        handler.sendMessage(msg);
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {
        // Only a failed monthly request is handled: the polling thread is released and an error
        // toast is shown, with the raw code appended for the generic net error text.
        if (seq == SEQ_GET_MON_SCHEDULE) {
            mMonthlyPending = false;
            closeDialog();
            int resId = mError.getStringId(error_code);
            String text = getString(resId);
            if (resId == R.string.net_code_error) {
                text += ":";
                text += error_code;
            }
            AndroidUtil.showToastFromNoUIThread(text);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.dialog_background) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
        // Returning false leaves the touch unconsumed, so other handling of the event still runs.
        return false;
    }

    /**
     * Passes the selected date, month zero-based, to the create screen; onResume reloads the day
     * and month on return.
     */
    public void createSchedule(View view) {
        if (!havePermission) {
            T.s(getString(R.string.no_permission));
        } else {
            AndroidUtil.recordAppEvent(27, 6913, AndroidUtil.getCurrTime());
            Bundle bundle = new Bundle();
            bundle.putInt("selected_year", mSelectedYear);
            bundle.putInt("selected_month", mSelectedMonth);
            bundle.putInt("selected_day", mSelectedDay);
            AndroidUtil.StartActivity(this, CreateScheduleActivity.class, bundle);
        }
    }

    public void onWheelSelected(View view) {
        // Inverse of the offsets set in showWheel; the selection moves to the first day of the
        // chosen month, and setCurrentDate pages the calendar there.
        mSelectedYear = mWheelViewYear.getCurrentPosition() + 1900;
        mSelectedMonth = mWheelViewMonth.getCurrentPosition();
        mSelectedDay = 1;
        mCalendarView.setCurrentDate(new CalendarDay(mSelectedYear, mSelectedMonth, 1), false);
        mDialog.dismiss();
    }

    private void confirmDeleteSchedule(ScheduleDetailBean scheduleDetailBean) {
        LinearLayout linearLayout1 = (LinearLayout) getLayoutInflater().inflate(R.layout.ll_confirm_abort_task, null);
        Button cancel = (Button) linearLayout1.findViewById(R.id.cancel);
        Button ok1 = (Button) linearLayout1.findViewById(R.id.ok);
        TextView tv1 = (TextView) linearLayout1.findViewById(R.id.title);
        tv1.setText(getString(R.string.ConfirmDelete));
        Dialog dialog1 = AndroidUtil.createDialog(this, linearLayout1);
        dialog1.setCancelable(true);
        cancel.setOnClickListener(view -> {
            if (dialog1.isShowing()) {
                dialog1.dismiss();
            }
        });
        // Stores the id and sends the delete; its reply comes back as what 9005 through
        // handleAction and handler.
        ok1.setOnClickListener(v -> {
            if (dialog1.isShowing()) {
                dialog1.dismiss();
            }
            mPendingDeleteId = scheduleDetailBean.getId();
            CalendarOperationUtil.deleteSchedule(currentUid, mPendingDeleteId);
        });
        dialog1.show();
    }


    /**
     * Handles only the list timeout; weak references let a still-queued delayed message fire
     * without keeping the activity or its views reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CalendarActivity> mCalendarActivityWeakReference;
        private final WeakReference<RecyclerView> mViewWeakReferenceRecycleView;
        private final WeakReference<ProgressBar> mViewWeakReferenceProgressBar;

        MyHandler(CalendarActivity activity, RecyclerView recyclerView, ProgressBar progressBar) {
            mCalendarActivityWeakReference = new WeakReference<>(activity);
            mViewWeakReferenceRecycleView = new WeakReference<>(recyclerView);
            mViewWeakReferenceProgressBar = new WeakReference<>(progressBar);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity.hideInfoDialog();
            switch (msg.what) {
                case UPDATE_LIST_FAILURE:
                    T.s(QLinkApp.application.getString(R.string.response_timeout));
                    CalendarActivity myClass = mCalendarActivityWeakReference.get();
                    RecyclerView mRecyclerView = mViewWeakReferenceRecycleView.get();
                    ProgressBar mProgressBar = mViewWeakReferenceProgressBar.get();

                    // Views are touched only if the activity and both views are still reachable.
                    if (myClass != null && mRecyclerView != null && mProgressBar != null) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Direction of a month change derived in the month stream; getNotifyDayFromNet takes it but
     * queues the same month in every case.
     */
    private enum MONTH_SELECT_DIRECTION {
        RIGHT_SWIPE(-1),
        CENTER(0),
        LEFT_SWIPE(1);
        int value;

        MONTH_SELECT_DIRECTION(int value) {
            this.value = value;
        }
    }

    class ScheduleListRecycleViewAdapter extends RecyclerView.Adapter<ScheduleListRecycleViewAdapter.ViewHolder> {
        Context mContext;
        ArrayList<ScheduleDetailBean> scheduleDetailBeanArrayList;

        ScheduleListRecycleViewAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * A null list is ignored and the old data kept; otherwise the previous list is cleared,
         * replaced, and sorted by ascending start time.
         */
        void setDataList(ArrayList<ScheduleDetailBean> pScheduleDetailBeanArrayList) {
            if (pScheduleDetailBeanArrayList != null) {
                if (scheduleDetailBeanArrayList != null)
                    scheduleDetailBeanArrayList.clear();
                scheduleDetailBeanArrayList = pScheduleDetailBeanArrayList;
                // Never returns 0, so equal start times are ordered arbitrarily.
                Collections.sort(this.scheduleDetailBeanArrayList, (lhs, rhs) -> lhs.getStart_time() > rhs.getStart_time() ? 1 : -1);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.schedule_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (scheduleDetailBeanArrayList != null && scheduleDetailBeanArrayList.size() != 0) {
                final ScheduleDetailBean scheduleDetailBean = scheduleDetailBeanArrayList.get(position);
                Date dateStart = new Date(scheduleDetailBean.getStart_time());
                Date dateEnd = new Date(scheduleDetailBean.getEnd_time());
                // Start and end times are formatted as hour and minute, e.g. "hh:mm - hh:mm" as
                // AndroidUtil formats them.
                String during = AndroidUtil.getFormatTime(dateStart.getHours(), dateStart.getMinutes()) + " - " + AndroidUtil.getFormatTime(dateEnd.getHours(), dateEnd.getMinutes());
                String desc = scheduleDetailBean.getDes();
                scheduleDetailBean.getContent();
                holder.trash.setVisibility(View.VISIBLE);
                int iconRes = R.drawable.horn_add_task;
                // Mode picks the icon; an unknown mode keeps the default task icon and the plain
                // description.
                switch (scheduleDetailBean.getMode()) {
                    case 1:
                        iconRes = R.drawable.ic_schedule_voice;
                        break;
                    case 2:
                        iconRes = R.drawable.ic_schedule_sing;
                        break;
                    case 3:
                        iconRes = R.drawable.ic_schedule_dance;
                        break;
                    case 4:
                        iconRes = R.drawable.ic_schedule_cruise;
                        // For cruise mode, a description of "4" is replaced with the free-cruise
                        // text and written back into the bean, so later binds and taps see the
                        // text.
                        if (desc.equals("4")) {
                            desc = getString(R.string.free_cruse);
                            scheduleDetailBean.setDes(desc);
                        }
                        break;
                    case 5:
                        iconRes = R.drawable.ic_schedule_trumpt;
                        break;
                    case 6:
                        iconRes = R.drawable.ic_schedule_movie;
                        break;
                    case 7:
                        iconRes = R.drawable.horn_add_task;
                        // Task entries get the task label in front of their description and cannot
                        // be deleted from this list.
                        desc = String.format(Locale.CHINA, "%s%s", getString(R.string.task), desc);
                        holder.trash.setVisibility(View.GONE);
                        break;
                }
                if (iconRes != 0)
                    holder.taskIcon.setImageDrawable(ContextCompat.getDrawable(QLinkApp.application, iconRes));
                holder.time.setText(during);
                holder.content.setText(desc);
                if (TextUtils.isEmpty(during) && TextUtils.isEmpty(desc)) {
                    holder.trash.setVisibility(View.GONE);
                }
                holder.trash.setOnClickListener(view -> confirmDeleteSchedule(scheduleDetailBean));
                holder.recycleItem.setOnClickListener(view -> {
                    if (!havePermission) {
                        T.s(getString(R.string.no_permission));
                    } else {
                        // Task entries open the task detail screen when their value is a positive
                        // task id; other entries open the schedule detail screen in edit mode,
                        // started for result with request code 101.
                        if (scheduleDetailBean.getMode() == 7) {
                            int taskId = scheduleDetailBean.getValue();
                            if (taskId > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("TASK_ID", scheduleDetailBean.getValue());
                                bundle.putInt("UID", currentUid);
                                bundle.putBoolean("edit", false);
                                bundle.putString("name", scheduleDetailBean.getDes());
                                AndroidUtil.StartActivity(CalendarActivity.this, HornTaskDetialActivity.class, bundle);
                            } else {
                                T.s(getString(R.string.nps_task));
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("selected_year", mSelectedYear);
                            bundle.putInt("selected_month", mSelectedMonth);
                            bundle.putInt("selected_day", mSelectedDay);
                            bundle.putParcelable("PARCEL", scheduleDetailBean);
                            bundle.putBoolean("EDITMODE", true);
                            Intent intent = new Intent(CalendarActivity.this, ScheduleDetialActivity.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 101);
                        }
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            // A null list counts as empty, so no rows are bound before the first setDataList.
            return scheduleDetailBeanArrayList == null ? 0 : scheduleDetailBeanArrayList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout recycleItem;
            ImageView taskIcon;
            TextView time;
            TextView content;
            ImageView trash;

            public ViewHolder(View itemView) {
                super(itemView);
                recycleItem = (LinearLayout) itemView.findViewById(R.id.recycle_item);
                taskIcon = (ImageView) itemView.findViewById(R.id.taskIv);
                time = (TextView) itemView.findViewById(R.id.tvTime);
                content = (TextView) itemView.findViewById(R.id.tvContent);
                trash = (ImageView) itemView.findViewById(R.id.iv_delete);
            }
        }
    }
}

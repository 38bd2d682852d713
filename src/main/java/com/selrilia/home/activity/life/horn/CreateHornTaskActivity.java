/*
 * Lets the user create or edit one horn task, held in mTaskBean. The task has a start and end date
 * and time picked on wheel dialogs, a trigger mode stored as a 4-bit touch mask, a play mode, a
 * repeat-day count, an on/off state and an ordered play list of up to five horns. receviceIntent
 * fills the bean from the launching intent or with defaults, setView copies it into the bound
 * views, and each user action edits the bean and refreshes the matching text or popup. The play
 * list is kept twice, as the bean's name list and as a '|' separated id string in content, and
 * every edit rewrites both at the same index. Saving hands the bean to SmallHornOperationUtil, and
 * server replies return through onSuccess keyed by message id, which moves view work onto the main
 * thread.
 */
package com.selrilia.home.activity.life.horn;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.horn.adapter.MultiListSelectedAdapter;
import com.selrilia.home.activity.life.horn.adapter.SingleListSelectedAdapter;
import com.selrilia.home.activity.life.horn.bean.HornTaskListBean;
import com.selrilia.home.activity.life.horn.bean.HornTaskNameListBean;
import com.selrilia.home.activity.life.horn.view.MultilSelectPopupWindow;
import com.selrilia.home.activity.life.horn.view.SingleSelectPopupWindow;
import com.selrilia.home.activity.life.schedule.HornListBean;
import com.selrilia.home.common.CommonConstant;
import com.selrilia.home.common.CommonOperationUtil;
import com.selrilia.home.ui.SlideSwitch;
import com.selrilia.home.ui.wheelview.adapter.ArrayWheelAdapter;
import com.selrilia.home.ui.wheelview.widget.WheelView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.DateUtil;
import com.selrilia.home.utils.ScreenUtil;
import com.selrilia.home.utils.T;
import com.selrilia.net.SettingParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 新建、修改project
 */
public class CreateHornTaskActivity extends BaseActivity implements View.OnTouchListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Tells which field the open wheel dialog edits. checkDateTime and onWheelSelected both branch
     * on it, and onWheelSelected resets it to NONE_SELECT_FLAG.
     */
    private static final int START_TIME_SELECT_FLAG = 0;
    private static final int END_TIME_SELECT_FLAG = 1;
    private static final int START_DATE_SELECT_FLAG = 2;
    private static final int END_DATE_SELECT_FLAG = 3;
    private static final int NONE_SELECT_FLAG = -1;
    /**
     * Values for Message.what sent through onSendUIMessage; SHOW_DIALOG makes onUpdateUI show the
     * info dialog.
     */
    private static final int SHOW_DIALOG = 1;
    private static final int HIDE_DIALOG = 2;
    private static final int SHOW_INFO = 3;

    /**
     * Tells which list the open popup shows. onItemClick reads it to decide what a tapped row
     * changes in mTaskBean, so each opener sets it before the popup appears.
     */
    public static final int DIALOG_NULL_MODE = 0;
    public static final int DIALOG_HORN_LIST_MODE = 1;
    public static final int DIALOG_TOUCH_LIST_MODE = 2;
    public static final int DIALOG_PlAY_LIST_MODE = 3;
    public static final int DIALOG_REPEAT_LIST_MODE = 4;

    /**
     * Comes from the EDITMODE extra. It chooses modify or add on save, picks the button and title
     * text, and decides whether setView resets repeat to one day.
     */
    boolean isEditMode = false;
    private int dialogSelectFlag = DIALOG_NULL_MODE;
    private int wheelSelectFlag = NONE_SELECT_FLAG;
    private View loadMoreView;

    int currentUid;
    Context mContext;

    String mDateString;
    int mSelectedYear;
    int mSelectedMonth;
    int mSelectedDay;
    int mStartHour;
    int mStartMinute;
    int mEndHour;
    int mEndMinute;

    /**
     * Icons for the two trigger rows. The selected mark goes on the active option, and the arrow
     * always sits at the right of the touch option.
     */
    Drawable selectedDrawable = AndroidUtil.getResDraw(R.drawable.selected);
    Drawable unSelectedDrawable = AndroidUtil.getResDraw(R.drawable.unselected);
    Drawable arrowDrawable = AndroidUtil.getResDraw(R.drawable.ic_calendar_arrow_right);

    HornTaskListBean.TaskBean mTaskBean;
    HornTaskListBean.TaskBean mModifyTaskBean;                    //原始的一条任务Project信息

    /**
     * Parallel to mAllHornBeanList: entry i tells whether horn i is in the task's play list.
     * onSuccess rebuilds both lists when the horn list arrives, and onItemClick flips entries in
     * place.
     */
    List<Boolean> mAllHornSelectedBooleanList;
    List<HornListBean.HornBean> mAllHornBeanList;              //标签当前存在所有列表数据
    /**
     * Copy of the task's name list taken when the horn list arrives; it is used only to mark which
     * horns start checked.
     */
    List<HornTaskNameListBean.HornBean> mCurrentSelectedHornBeanList;

    SingleListSelectedAdapter singleAdapter;
    MultiListSelectedAdapter mutilAdapter;
    @Bind(R.id.start_date)
    TextView mStartDate;
    @Bind(R.id.end_date)
    TextView mEndDate;
    @Bind(R.id.start_time)
    TextView mStartTime;
    @Bind(R.id.end_time)
    TextView mEndTime;
    @Bind(R.id.playlist_recycle_view)
    RecyclerView mPlaylistRecycleView;
    @Bind(R.id.trigger_self)
    TextView mTriggerSelf;
    @Bind(R.id.trigger_touch)
    TextView mTriggerTouch;
    @Bind(R.id.custom_switch_project)
    SlideSwitch mCustomSwitchProject;
    @Bind(R.id.play_mode)
    RelativeLayout mPlayMode;
    @Bind(R.id.btn_createTask)
    Button mBtnCreateTask;
    @Bind(R.id.activity_create_horn_task)
    RelativeLayout mActivityCreateHornTask;
    @Bind(R.id.playModeTv)
    TextView mPlayTv;
    @Bind(R.id.triggerModeDetialTv)
    TextView mTouchModeTv;
    @Bind(R.id.repeat_day_tv)
    TextView mRepeatDayTv;
    @Bind(R.id.repeat_day_ll)
    LinearLayout mRepeatDayLl;

    /**
     * A popup is created fresh each time one opens. setSingleDialogDate and setMutilDialogDate
     * refresh the open popup in place after a row tap.
     */
    MultilSelectPopupWindow mMutilSelectPopupWindow;
    SingleSelectPopupWindow mSingleSelectPopupWindow;
    public PlayListRecycleViewAdapter mPlayListRecycleViewAdapter;


    /**
     * ButterKnife.bind must come before setView, because setView writes to the bound fields. The
     * drawables get their bounds before setView places them on the trigger rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_horn_task);
        ButterKnife.bind(this);
        mContext = this;
        // Robot uid sent with each horn request made from this screen: getHornList,
        // addHornTaskRecord and modifyHornTaskRecord.
        currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        // Footer view handed to each popup this screen creates; it is hidden here.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more_1, null);
        loadMoreView.setVisibility(View.GONE);
        // setCompoundDrawables draws a drawable only within its bounds, so each icon is sized once
        // to its intrinsic size before it is used.
        selectedDrawable.setBounds(0, 0,
                selectedDrawable.getIntrinsicWidth(),
                selectedDrawable.getIntrinsicHeight());
        unSelectedDrawable.setBounds(0, 0,
                unSelectedDrawable.getIntrinsicWidth(),
                unSelectedDrawable.getIntrinsicHeight());
        arrowDrawable.setBounds(0, 0,
                arrowDrawable.getIntrinsicWidth(),
                arrowDrawable.getIntrinsicHeight());
        // receviceIntent must run first, because setView reads mTaskBean, mDateString and the hour
        // and minute fields that receviceIntent fills.
        receviceIntent();
        setView();
    }

    /**
     * Runs the UI step for a message sent through onSendUIMessage. The play list's add row sends
     * SHOW_DIALOG, so the info dialog shows until the horn list reply hides it.
     */
    public void onUpdateUI(Message msg) {
        switch (msg.what) {
            case SHOW_DIALOG:
                super.showInfoDialog();
                break;
        }
    }

    /**
     * One row-tap handler serves every popup; dialogSelectFlag tells which list the position
     * indexes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position,
                            long id) {
        if (dialogSelectFlag == DIALOG_PlAY_LIST_MODE) {
            // Play modes are stored one-based: row 0 becomes offset 1, which matches the cases in
            // getPlayModeString.
            mTaskBean.setOffset(position + 1);
            mPlayTv.setText(getPlayModeString());

            // Rebuilds labels and checks so the open single-choice popup moves its tick to the
            // tapped row.
            List<String> playLabels = new ArrayList<>();
            List<Boolean> playChecked = new ArrayList<>();
            playLabels.add(getString(R.string.play_single));
            playLabels.add(getString(R.string.play_infint));
            playLabels.add(getString(R.string.play_5));
            playLabels.add(getString(R.string.play_10));

            playChecked.add(mTaskBean.getOffset() == 1);
            playChecked.add(mTaskBean.getOffset() == 2);
            playChecked.add(mTaskBean.getOffset() == 3);
            playChecked.add(mTaskBean.getOffset() == 4);

            setSingleDialogDate(playLabels, playChecked);

        } else if (dialogSelectFlag == DIALOG_TOUCH_LIST_MODE) {
            // Flips the tapped bit. For touch 10 (binary 1010) and row 1, bit 2 is clear, so
            // isSelected is false and calculateTouchContent adds 4, giving 14.
            boolean isSelected = getModeSelectedArray(mTaskBean.getTouch())[position] == 1;
            int touchContent = calculateTouchContent(position, !isSelected);
            // A result of zero or less would leave no touch type, so the change is refused and the
            // mask keeps at least one bit set.
            if (touchContent <= 0) {
                T.s(getString(R.string.keep_one));
            } else {
                mTaskBean.setTouch(touchContent);
                List<String> touchLabels = new ArrayList<String>();
                List<Boolean> touchChecked = new ArrayList<Boolean>();
                touchLabels.add(getString(R.string.trigger_body));
                touchLabels.add(getString(R.string.trigger_face));
                touchLabels.add(getString(R.string.trigger_head));
                touchLabels.add(getString(R.string.trigger_hand));

                touchChecked.add(getModeSelectedArray(mTaskBean.getTouch())[0] == 1);
                touchChecked.add(getModeSelectedArray(mTaskBean.getTouch())[1] == 1);
                touchChecked.add(getModeSelectedArray(mTaskBean.getTouch())[2] == 1);
                touchChecked.add(getModeSelectedArray(mTaskBean.getTouch())[3] == 1);

                setMutilDialogDate(touchLabels, touchChecked);

                // Mirrors the mask into the trigger rows: a nonzero mask marks the touch option
                // and lists its types, and zero marks the self option.
                if (mTaskBean.getTouch() > 0) {
                    mTouchModeTv.setText(getTouchModeString());
                    mTriggerSelf.setCompoundDrawables(unSelectedDrawable, null, null, null);
                    mTriggerTouch.setCompoundDrawables(selectedDrawable, null, arrowDrawable, null);
                } else {
                    mTouchModeTv.setText("");
                    mTriggerSelf.setCompoundDrawables(selectedDrawable, null, null, null);
                    mTriggerTouch.setCompoundDrawables(unSelectedDrawable, null, arrowDrawable, null);
                }
            }
        } else if (dialogSelectFlag == DIALOG_REPEAT_LIST_MODE) {
            setRepeatDayData(position);
        } else if (dialogSelectFlag == DIALOG_HORN_LIST_MODE) {
            // position indexes mAllHornBeanList and its parallel boolean list, both filled by
            // onSuccess from the horn list reply.
            boolean isSelected = mAllHornSelectedBooleanList.get(position);
            HornListBean.HornBean selectedBean = mAllHornBeanList.get(position);
            StringBuffer content = new StringBuffer(mTaskBean.getContent());

            // content holds the play list as horn ids joined by '|', for example "7|3|12", so its
            // piece count is the current list size.
            String[] strings = content.toString().split("\\|");

            if (isSelected) {
                // Removing a horn needs at least two entries, so this popup never empties the play
                // list.
                if (strings.length < 2) {
                    T.s(getString(R.string.keep_one));
                    return;
                }

                // Finds the horn's index in the name list by id. The loop over content below drops
                // the same id there, which keeps the two lists aligned.
                int selectedHornId = selectedBean.getId();
                int pos = 0;
                for (HornTaskNameListBean.HornBean hornBean : mTaskBean.getHornTaskNameListBean().getList()) {
                    if (hornBean.getId() == selectedHornId) {
                        break;
                    }
                    pos++;
                }

                mTaskBean.getHornTaskNameListBean().getList().remove(pos);
                // Rebuilds content without this id and drops the trailing '|': removing 3 from
                // "7|3|12" gives "7|12".
                if (!TextUtils.isEmpty(content)) {
                    content = new StringBuffer();
                    for (String s : strings) {
                        if (!s.equals(selectedHornId + "")) {
                            content.append(s).append("|");
                        }
                    }
                    content.deleteCharAt(content.length() - 1);
                }
                // The task name follows the first horn in the list, so it is reset after every
                // change to the list.
                mTaskBean.setName(mTaskBean.getHornTaskNameListBean().getList().get(0).getName());
                mTaskBean.setContent(content.toString());
            } else {
                // Five ids is the cap, which matches the adapter showing no add row once five
                // horns are listed.
                if (strings.length >= 5) {
                    T.s(getString(R.string.max_5_horn));
                    return;
                }
                HornTaskNameListBean.HornBean newHornBean = new HornTaskNameListBean.HornBean(selectedBean.getId(), selectedBean.getName(), selectedBean.getType());
                mTaskBean.getHornTaskNameListBean().getList().add(newHornBean);

                // With empty content the new id stands alone; otherwise it is appended after a
                // '|', so "7" becomes "7|3".
                if (TextUtils.isEmpty(content)) {
                    mTaskBean.setContent(selectedBean.getId() + "");
                } else {
                    mTaskBean.setContent(content.toString() + "|" + selectedBean.getId());
                }
                mTaskBean.setName(mTaskBean.getHornTaskNameListBean().getList().get(0).getName());
            }

            // Refreshes the open multi-select popup with the toggled check, then redraws the play
            // list from the updated bean.
            List<String> allHornNameList = new ArrayList<String>();
            for (HornListBean.HornBean hornBean : mAllHornBeanList) {
                allHornNameList.add(hornBean.getName());
            }
            mAllHornSelectedBooleanList.set(position, !isSelected);
            setMutilDialogDate(allHornNameList, mAllHornSelectedBooleanList);

            mPlayListRecycleViewAdapter.setDataList(mTaskBean);
        }
    }

    /**
     * Stores the tapped row as a one-based repeat count (row 0 means one day), then refreshes the
     * label and the popup's checks. setView also calls it to give a new task a one-day default.
     */
    private void setRepeatDayData(int position) {
        mTaskBean.setRepeat(position + 1);
        mRepeatDayTv.setText(getRepeatModeString());
        List<String> repeatLabels = new ArrayList<>();
        List<Boolean> repeatChecked = new ArrayList<>();
        repeatLabels.add(getString(R.string._1day));
        repeatLabels.add(getString(R.string._2day));
        repeatLabels.add(getString(R.string._3day));
        repeatLabels.add(getString(R.string._4day));
        repeatLabels.add(getString(R.string._5day));
        repeatLabels.add(getString(R.string._6day));
        repeatLabels.add(getString(R.string._7day));

        repeatChecked.add(mTaskBean.getRepeat() == 1);
        repeatChecked.add(mTaskBean.getRepeat() == 2);
        repeatChecked.add(mTaskBean.getRepeat() == 3);
        repeatChecked.add(mTaskBean.getRepeat() == 4);
        repeatChecked.add(mTaskBean.getRepeat() == 5);
        repeatChecked.add(mTaskBean.getRepeat() == 6);
        repeatChecked.add(mTaskBean.getRepeat() == 7);

        // setSingleDialogDate does nothing while no single popup exists, which is the case when
        // setView calls this during onCreate.
        setSingleDialogDate(repeatLabels, repeatChecked);
    }

    /**
     * Copies mTaskBean into the bound views and attaches the play list adapter and the switch
     * listener. The null guard never trips after receviceIntent, which always leaves a bean.
     */
    private void setView() {
        if (mTaskBean != null) {
            // Both date fields show the start date, because the screen edits a single day shared
            // by start and end.
            mStartDate.setText(mDateString);
            mEndDate.setText(mDateString);
            mStartTime.setText(getStartTimeString());
            mEndTime.setText(getEndTimeString());

            if (mTaskBean.getTouch() > 0) {
                mTouchModeTv.setText(getTouchModeString());
                mTriggerSelf.setCompoundDrawables(unSelectedDrawable, null, null, null);
                mTriggerTouch.setCompoundDrawables(selectedDrawable, null, arrowDrawable, null);
            } else {
                mTouchModeTv.setText("");
                mTriggerSelf.setCompoundDrawables(selectedDrawable, null, null, null);
                mTriggerTouch.setCompoundDrawables(unSelectedDrawable, null, arrowDrawable, null);
            }
            // A state of 1 means enabled; the slide listener below keeps the bean in step with the
            // switch.
            mCustomSwitchProject.setState(mTaskBean.getState() == 1);
            mPlayTv.setText(getPlayModeString());
            mRepeatDayTv.setText(getRepeatModeString());

            mPlayListRecycleViewAdapter = new PlayListRecycleViewAdapter();
            mPlayListRecycleViewAdapter.setDataList(mTaskBean);
            mPlaylistRecycleView.setLayoutManager(new LinearLayoutManager(this));
            mPlaylistRecycleView.setAdapter(mPlayListRecycleViewAdapter);

            mCustomSwitchProject.setSlideListener(new SlideSwitch.SlideListener() {
                @Override
                public void open(View v) {
                    mTaskBean.setState(1);
                }

                @Override
                public void close(View v) {
                    mTaskBean.setState(0);
                }
            });
            mBtnCreateTask.setText(getString(isEditMode ? R.string.save_horn_text : R.string.create));
            AndroidUtil.setWindowTitle(this, getString(isEditMode ? R.string.title_activity_edit_horn_task : R.string.title_activity_create_horn_task));
            // A new task starts at one repeat day, whatever value the default bean carried.
            if (!isEditMode) {
                mRepeatDayTv.setText(getString(R.string._1day));
                setRepeatDayData(0);
            }
        }
    }

    /**
     * Creates a single-choice popup unless one is already showing. It anchors the popup to the
     * bottom of the root layout and dims the window to half alpha. The activity is passed in, and
     * it implements the touch, scroll and item-click listener interfaces.
     */
    private void showSingleDialog(List<String> stringList, List<Boolean> boolList, String title) {
        if (mSingleSelectPopupWindow == null || !mSingleSelectPopupWindow.isShowing()) {
            singleAdapter = new SingleListSelectedAdapter(this);
            mSingleSelectPopupWindow = new SingleSelectPopupWindow(this, this, this, singleAdapter,
                    stringList,
                    boolList, loadMoreView, title);
            mSingleSelectPopupWindow.showAtLocation($(R.id.activity_create_horn_task), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                    0,
                    0);
            // The root layout's touches also go to onTouch, which reacts only to the wheel
            // dialog's background.
            $(R.id.activity_create_horn_task).setOnTouchListener(this);
            if (mSingleSelectPopupWindow.isShowing()) {
            }
            // Hides the info dialog that may still be up from a pending request before the popup
            // shows.
            hideInfoDialog();
            AndroidUtil.backgroundAlpha(this, 0.5f);
        }
    }

    /**
     * The null check lets callers refresh before any single popup has been created.
     */
    private void setSingleDialogDate(List<String> stringList, List<Boolean> boolList) {
        if (mSingleSelectPopupWindow != null) {
            mSingleSelectPopupWindow.setDate(stringList, boolList);
        }
    }

    /**
     * Same flow as showSingleDialog, but for the multi-select popup used by the touch types and
     * the horn list.
     */
    private void showMutilDialog(List<String> stringList, List<Boolean> boolList, String title) {
        if (mMutilSelectPopupWindow == null || !mMutilSelectPopupWindow.isShowing()) {
            mutilAdapter = new MultiListSelectedAdapter(this);
            mMutilSelectPopupWindow = new MultilSelectPopupWindow(this, this, this, mutilAdapter,
                    stringList,
                    boolList, loadMoreView, title);
            mMutilSelectPopupWindow.showAtLocation($(R.id.activity_create_horn_task), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                    0,
                    0);
            $(R.id.activity_create_horn_task).setOnTouchListener(this);
            if (mMutilSelectPopupWindow.isShowing()) {
            }
            hideInfoDialog();
            AndroidUtil.backgroundAlpha(this, 0.5f);
        }
    }

    /**
     * Unlike the single variant this has no null check, so it may only be called after
     * showMutilDialog has created the popup, as onItemClick does.
     */
    private void setMutilDialogDate(List<String> stringList, List<Boolean> boolList) {
        mMutilSelectPopupWindow.setDate(stringList, boolList);
    }


    private String getStartTimeString() {
        return DateUtil.timeStamp2Date(mTaskBean.getStart_time());
    }

    private String getEndTimeString() {
        return DateUtil.timeStamp2Date(mTaskBean.getEnd_time());
    }

    /**
     * Splits the low four bits of content into an array, most significant first: 10 (binary 1010)
     * gives {1,0,1,0}. Index 0 is therefore bit 3, matching row 0 and weight 8 in
     * calculateTouchContent.
     */
    private int[] getModeSelectedArray(int content) {
        int[] result = new int[4];
        for (int i = 0; i <= 3; i++) {
            result[i] = (content >> (3 - i)) & 1;
        }
        return result;
    }

    /**
     * Builds "(a、b)" from the set bits in row order. Each label is followed by '、', and the last
     * one is replaced with ')'. With no bits set, only "(" is returned.
     */
    private String getTouchModeString() {
        int[] selectedWeeklyDay = getModeSelectedArray(mTaskBean.getTouch());
        StringBuilder stringBuffer = new StringBuilder("(");
        for (int i = 0; i < 4; i++) {
            if (selectedWeeklyDay[i] > 0) {
                switch (i) {
                    case 0:
                        stringBuffer.append(getString(R.string.trigger_body)).append("、");
                        break;
                    case 1:
                        stringBuffer.append(getString(R.string.trigger_face)).append("、");
                        break;
                    case 2:
                        stringBuffer.append(getString(R.string.trigger_head)).append("、");
                        break;
                    case 3:
                        stringBuffer.append(getString(R.string.trigger_hand)).append("、");
                        break;
                }
            }
        }

        if (stringBuffer.toString().length() > 1) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            stringBuffer.append(")");
        }
        return stringBuffer.toString();
    }

    /**
     * A state of 1 selects the open label; any other value selects the closed label.
     */
    private String getProjectModeString() {
        return getString(mTaskBean.getState() == 1 ? R.string.play_open_project : R.string.play_close_project);
    }

    /**
     * Maps offset 1 to 4 to its label; any other value yields an empty string.
     */
    private String getPlayModeString() {
        int modeStringId;
        switch (mTaskBean.getOffset()) {
            case 1:
                modeStringId = R.string.play_single;
                break;
            case 2:
                modeStringId = R.string.play_infint;
                break;
            case 3:
                modeStringId = R.string.play_5;
                break;
            case 4:
                modeStringId = R.string.play_10;
                break;
            default:
                modeStringId = -1;
                break;
        }
        return modeStringId != -1 ? getString(modeStringId) : "";
    }

    /**
     * Maps repeat 1 to 7 to its day label; any other value, including 0, falls back to the one-day
     * label.
     */
    private String getRepeatModeString() {
        int repeatStringId;
        switch (mTaskBean.getRepeat()) {
            case 1:
                repeatStringId = R.string._1day;
                break;
            case 2:
                repeatStringId = R.string._2day;
                break;
            case 3:
                repeatStringId = R.string._3day;
                break;
            case 4:
                repeatStringId = R.string._4day;
                break;
            case 5:
                repeatStringId = R.string._5day;
                break;
            case 6:
                repeatStringId = R.string._6day;
                break;
            case 7:
                repeatStringId = R.string._7day;
                break;
            default:
                repeatStringId = R.string._1day;
                break;
        }
        return repeatStringId != -1 ? getString(repeatStringId) : "";
    }

    /**
     * Reads EDITMODE and the parcelled task from the extras. If no task arrives, it builds a
     * default that starts one minute and ends two minutes from now, with touch 0, type 1, offset 1
     * and state 0. It then splits the start stamp into the date and time fields used by the wheels
     * and by checkDateTime.
     */
    private void receviceIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            isEditMode = bundle.getBoolean("EDITMODE");
            mTaskBean = bundle.getParcelable("PARCEL");
            try {
                // A failed clone is only logged, and setup continues with mTaskBean.
                mModifyTaskBean = AndroidUtil.clone(mTaskBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mTaskBean == null) {
            mTaskBean = new HornTaskListBean.TaskBean();
            // One minute ahead keeps the default start later than now, so checkDateTime does not
            // push it forward on first use.
            mTaskBean.setStart_time(DateUtil.getTimeMill() + 60000);
            mTaskBean.setEnd_time(DateUtil.getTimeMill() + 120000);
            mTaskBean.setTouch(0);
            mTaskBean.setType(1);
            //不重复
            mTaskBean.setOffset(1);
            mTaskBean.setState(0);//不开启
        }

        long dateStampStart = mTaskBean.getStart_time();
        long dateStampEnd = mTaskBean.getEnd_time();

        // The offsets turn the values into a full year and a 1 to 12 month. The wheel code
        // subtracts the same amounts to get positions and adds them back when reading.
        mSelectedYear = DateUtil.timeStamp2Year(dateStampStart) + 1900;
        mSelectedMonth = DateUtil.timeStamp2Month(dateStampStart) + 1;
        mSelectedDay = DateUtil.timeStamp2Day(dateStampStart);
        // Only the start stamp supplies the shown date; the end keeps only its hour and minute.
        mDateString = mSelectedYear + getString(R.string.year) + mSelectedMonth + getString(R.string
                .month) + mSelectedDay + getString(R.string.day);

        mStartHour = DateUtil.timeStamp2Hour(dateStampStart);
        mStartMinute = DateUtil.timeStamp2Minute(dateStampStart);
        mEndHour = DateUtil.timeStamp2Hour(dateStampEnd);
        mEndMinute = DateUtil.timeStamp2Minute(dateStampEnd);

    }

    /**
     * One handler serves every clickable view and dispatches on the view id. Wheel openers set
     * wheelSelectFlag and popup openers set dialogSelectFlag before showing, because the confirm
     * and row-tap handlers read those flags.
     */
    @OnClick({R.id.start_date, R.id.end_date, R.id.start_time, R.id.end_time, R.id.play_mode,
            R.id.trigger_touch,
            R.id.trigger_self, R.id.btn_createTask, R.id.left_imbt, R.id.repeat_day_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.btn_createTask:
                // content is the '|' id list, so an empty string means no horn has been chosen.
                if (mTaskBean.getContent().length() == 0) {
                    T.s(getString(R.string.play_list_cannot_empty));
                } else if (mStartDate.getText().toString().equals(mEndDate.getText().toString())
                        && mStartTime.getText().toString().equals(mEndTime.getText().toString())) {
                    // Equal date texts and equal time texts mean a task of zero length, which is
                    // refused.
                    showBottomToast(getString(R.string.end_time_need_longger_than_start_time));
                } else {
                    // Either request replies through onSuccess, which broadcasts a change and
                    // finishes the screen on success.
                    if (isEditMode) {
                        SmallHornOperationUtil.modifyHornTaskRecord(currentUid, mTaskBean);
                    } else {
                        SmallHornOperationUtil.addHornTaskRecord(currentUid, mTaskBean);
                    }
                }
                break;
            case R.id.start_date:
                wheelSelectFlag = START_DATE_SELECT_FLAG;
                showDateWheel();
                break;
            case R.id.start_time:
                wheelSelectFlag = START_TIME_SELECT_FLAG;
                showTimeWheel();
                break;
            case R.id.end_date:
                wheelSelectFlag = END_DATE_SELECT_FLAG;
                showDateWheel();
                break;
            case R.id.end_time:
                wheelSelectFlag = END_TIME_SELECT_FLAG;
                showTimeWheel();
                break;
            case R.id.repeat_day_ll:
                List<String> repeatLabels = new ArrayList<String>();
                List<Boolean> repeatChecked = new ArrayList<Boolean>();
                repeatLabels.add(getString(R.string._1day));
                repeatLabels.add(getString(R.string._2day));
                repeatLabels.add(getString(R.string._3day));
                repeatLabels.add(getString(R.string._4day));
                repeatLabels.add(getString(R.string._5day));
                repeatLabels.add(getString(R.string._6day));
                repeatLabels.add(getString(R.string._7day));

                // repeat is stored one-based; the guard maps an unset 0, which would give -1, to
                // the first row.
                int repeat = mTaskBean.getRepeat() - 1;
                if (repeat < 0) {
                    repeat = 0;
                }
                repeatChecked.add(repeat == 0);
                repeatChecked.add(repeat == 1);
                repeatChecked.add(repeat == 2);
                repeatChecked.add(repeat == 3);
                repeatChecked.add(repeat == 4);
                repeatChecked.add(repeat == 5);
                repeatChecked.add(repeat == 6);

                dialogSelectFlag = DIALOG_REPEAT_LIST_MODE;
                showSingleDialog(repeatLabels, repeatChecked, getString(R.string.repeat_day));
                break;
            case R.id.trigger_self:
                // Choosing the self trigger clears every touch bit, so the branch below shows the
                // self option as selected.
                mTaskBean.setTouch(0);
                if (mTaskBean.getTouch() > 0) {
                    mTouchModeTv.setText(getTouchModeString());
                    mTriggerSelf.setCompoundDrawables(unSelectedDrawable, null, null, null);
                    mTriggerTouch.setCompoundDrawables(selectedDrawable, null, arrowDrawable, null);
                } else {
                    mTouchModeTv.setText("");
                    mTriggerSelf.setCompoundDrawables(selectedDrawable, null, null, null);
                    mTriggerTouch.setCompoundDrawables(unSelectedDrawable, null, arrowDrawable, null);
                }
                break;
            case R.id.trigger_touch:
                List<String> touchLabels = new ArrayList<String>();
                List<Boolean> touchChecked = new ArrayList<Boolean>();
                touchLabels.add(getString(R.string.trigger_body));
                touchLabels.add(getString(R.string.trigger_face));
                touchLabels.add(getString(R.string.trigger_head));
                touchLabels.add(getString(R.string.trigger_hand));

                // Each check reads one bit of the mask, with row 0 as bit 3 (weight 8).
                touchChecked.add(getModeSelectedArray(mTaskBean.getTouch())[0] == 1);
                touchChecked.add(getModeSelectedArray(mTaskBean.getTouch())[1] == 1);
                touchChecked.add(getModeSelectedArray(mTaskBean.getTouch())[2] == 1);
                touchChecked.add(getModeSelectedArray(mTaskBean.getTouch())[3] == 1);

                // The flag must be set before showing, so that taps land in the touch branch of
                // onItemClick.
                dialogSelectFlag = DIALOG_TOUCH_LIST_MODE;
                showMutilDialog(touchLabels, touchChecked, getString(R.string.trigger_mode));
                break;
            case R.id.play_mode:

                List<String> playLabels = new ArrayList<String>();
                List<Boolean> playChecked = new ArrayList<Boolean>();
                playLabels.add(getString(R.string.play_single));
                playLabels.add(getString(R.string.play_infint));
                playLabels.add(getString(R.string.play_5));
                playLabels.add(getString(R.string.play_10));

                playChecked.add(mTaskBean.getOffset() == 1);
                playChecked.add(mTaskBean.getOffset() == 2);
                playChecked.add(mTaskBean.getOffset() == 3);
                playChecked.add(mTaskBean.getOffset() == 4);

                dialogSelectFlag = DIALOG_PlAY_LIST_MODE;
                showSingleDialog(playLabels, playChecked, getString(R.string.play_mode));
                break;
        }
    }

    /**
     * True while a wheel dialog is open, so a second tap does not stack another dialog on top.
     */
    private boolean isCreatDialogPending() {
        return mDialog != null && mDialog.isShowing();
    }

    private WheelView mWheelViewYear;
    private WheelView mWheelViewMonth;
    private WheelView mWheelViewDay;
    private WheelView mWheelViewHour;
    private WheelView mWheelViewMinute;
    private Dialog mDialog;

    /**
     * Builds the three-column date dialog positioned at mSelectedYear, mSelectedMonth and
     * mSelectedDay. The year and month wheels share a listener that rebuilds the day wheel so its
     * length matches the chosen month.
     */
    private void showDateWheel() {
        if (!isCreatDialogPending()) {
            View v = LayoutInflater.from(this).inflate(R.layout.wheel_view_3_rol, null);
            View bg = v.findViewById(R.id.dialog_background);
            View content = v.findViewById(R.id.dialog_content);
            // Background touches reach onTouch, which closes the dialog; touches on the content
            // also go there but are ignored.
            bg.setOnTouchListener(this);
            content.setOnTouchListener(this);

            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();

            mWheelViewYear = (WheelView) v.findViewById(R.id.wheel_view_first);
            mWheelViewYear.setWheelAdapter(new ArrayWheelAdapter(this));
            mWheelViewYear.setSkin(WheelView.Skin.Holo);
            mWheelViewYear.setWheelSize(3);
            mWheelViewYear.setLoop(true);
            // Wheel positions count years from 1900 and months and days from zero, the inverse of
            // what checkDateTime and onWheelSelected add back.
            mWheelViewYear.setSelection(mSelectedYear - 1900);
            mWheelViewYear.setWheelData(Arrays.asList(CommonConstant.Schedule.years));
            style.selectedTextSize = 20;
            style.textSize = 16;
            mWheelViewYear.setStyle(style);
            mWheelViewYear.setOnWheelItemSelectedListener(mWheelYearMonthOnWheelItemSelectedListener);

            mWheelViewMonth = (WheelView) v.findViewById(R.id.wheel_view_second);
            mWheelViewMonth.setWheelAdapter(new ArrayWheelAdapter(this));
            mWheelViewMonth.setSkin(WheelView.Skin.Holo);
            mWheelViewMonth.setLoop(true);
            mWheelViewMonth.setWheelSize(3);
            mWheelViewMonth.setSelection(mSelectedMonth - 1);
            mWheelViewMonth.setWheelData(Arrays.asList(CommonConstant.Schedule.months));
            style.selectedTextSize = 20;
            style.textSize = 16;
            mWheelViewMonth.setStyle(style);
            mWheelViewMonth.setOnWheelItemSelectedListener(mWheelYearMonthOnWheelItemSelectedListener);

            mWheelViewDay = (WheelView) v.findViewById(R.id.wheel_view_third);
            mWheelViewDay.setWheelAdapter(new ArrayWheelAdapter(this));
            mWheelViewDay.setSkin(WheelView.Skin.Holo);
            mWheelViewDay.setLoop(true);
            mWheelViewDay.setWheelSize(3);
            mWheelViewDay.setAvoidBleak(false);
            mWheelViewDay.setSelection(mSelectedDay - 1);
            // The day list depends on year and month, for example 28 or 29 entries for February.
            mWheelViewDay.setWheelData(Arrays.asList(DateUtil.getDaysInMonth(mSelectedYear,
                    mSelectedMonth)));
            style.selectedTextSize = 20;
            style.textSize = 16;
            mWheelViewDay.setStyle(style);

            mTempSelectedDay = mSelectedDay;

            // Kept in mDialog so that isCreatDialogPending, onTouch and onWheelSelected all act on
            // this dialog.
            mDialog = AndroidUtil.createDialog(this, v);
            mDialog.show();
        }
    }

    /**
     * Keeps the day wheel valid when the year or month moves. Day position 30 (the 31st) after a
     * switch to a 30-day month is past the end of the new list, so it is clamped to position 29,
     * the 30th.
     */
    WheelView.OnWheelItemSelectedListener<String> mWheelYearMonthOnWheelItemSelectedListener = new
            WheelView
                    .OnWheelItemSelectedListener<String>() {

        @Override
        public void onItemSelected(int position, String s) {
            int tmpYear = mWheelViewYear.getCurrentPosition() + 1900;
            int tmpMonth = mWheelViewMonth.getCurrentPosition() + 1;
            int tmpDay = mWheelViewDay.getCurrentPosition();
            String[] daysInMonth = DateUtil.getDaysInMonth(tmpYear, tmpMonth);
            mWheelViewDay.setWheelData(Arrays.asList(daysInMonth));
            if (tmpDay < daysInMonth.length) {
                mWheelViewDay.setSelection(tmpDay);
            } else {
                mWheelViewDay.setSelection(daysInMonth.length - 1);
            }
        }
    };
    volatile int mTempSelectedDay;

    /**
     * Opens the hour and minute dialog, preset to the start or end time according to
     * wheelSelectFlag; any other flag leaves it at position 0 on both wheels.
     */
    private void showTimeWheel() {
        if (!isCreatDialogPending()) {
            int hour = 0;
            int minute = 0;
            if (wheelSelectFlag == START_TIME_SELECT_FLAG) {
                hour = mStartHour;
                minute = mStartMinute;
            } else if (END_TIME_SELECT_FLAG == wheelSelectFlag) {
                hour = mEndHour;
                minute = mEndMinute;
            }

            View v = LayoutInflater.from(this).inflate(R.layout.wheel_view_2_col, null);
            View bg = v.findViewById(R.id.dialog_background);
            View content = v.findViewById(R.id.dialog_content);
            bg.setOnTouchListener(this);
            content.setOnTouchListener(this);

            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();

            mWheelViewHour = (WheelView) v.findViewById(R.id.wheel_view_first);
            mWheelViewHour.setWheelAdapter(new ArrayWheelAdapter(this));
            mWheelViewHour.setSkin(WheelView.Skin.Holo);
            mWheelViewHour.setWheelSize(3);
            mWheelViewHour.setLoop(true);
            // The wheel position is the value itself, because onWheelSelected reads
            // getCurrentPosition back as the hour and minute unchanged.
            mWheelViewHour.setSelection(hour);
            mWheelViewHour.setWheelData(Arrays.asList(CommonConstant.Schedule.hours));
            style.selectedTextSize = 20;
            style.textSize = 16;
            mWheelViewHour.setStyle(style);

            mWheelViewMinute = (WheelView) v.findViewById(R.id.wheel_view_second);
            mWheelViewMinute.setWheelAdapter(new ArrayWheelAdapter(this));
            mWheelViewMinute.setSkin(WheelView.Skin.Holo);
            mWheelViewMinute.setWheelSize(3);
            mWheelViewMinute.setLoop(true);
            mWheelViewMinute.setSelection(minute);
            mWheelViewMinute.setWheelData(Arrays.asList(CommonConstant.Schedule.minutes));
            style.selectedTextSize = 20;
            style.textSize = 16;
            mWheelViewMinute.setStyle(style);

            mDialog = AndroidUtil.createDialog(this, v);
            mDialog.show();
        }
    }

    /**
     * Confirm step for both wheel dialogs. checkDateTime validates and already copies the wheel
     * values into the fields. On success, this method updates the texts, rebuilds both stamps from
     * the shared date and the two times, stores them in mTaskBean and closes the dialog. On
     * failure the dialog stays open with a message.
     */
    public void onWheelSelected(View view) {
        if (!checkDateTime()) {
            showInfoText(getString(R.string.time_too_old));
        } else {
            if (wheelSelectFlag == START_TIME_SELECT_FLAG) {
                mStartHour = mWheelViewHour.getCurrentPosition();
                mStartMinute = mWheelViewMinute.getCurrentPosition();
                // A new start time pushes the end to one minute later, wrapping at midnight: 23:59
                // gives 1440, which resets to 0, so the end becomes 00:00.
                int totalMinute = mStartHour * 60 + mStartMinute + 1;
                if (totalMinute == 1440) {
                    totalMinute = 0;
                }
                mEndHour = totalMinute / 60;
                mEndMinute = totalMinute % 60;

                String startTime = AndroidUtil.getFormatTime(mStartHour, mStartMinute);
                String endTime = AndroidUtil.getFormatTime(mEndHour, mEndMinute);
                mStartTime.setText(startTime);
                mEndTime.setText(endTime);
            } else if (wheelSelectFlag == END_TIME_SELECT_FLAG) {
                mEndHour = mWheelViewHour.getCurrentPosition();
                mEndMinute = mWheelViewMinute.getCurrentPosition();
                String endTime = AndroidUtil.getFormatTime(mEndHour, mEndMinute);
                mEndTime.setText(endTime);
            } else if (wheelSelectFlag == START_DATE_SELECT_FLAG) {
                mSelectedYear = mWheelViewYear.getCurrentPosition() + 1900;
                mSelectedMonth = mWheelViewMonth.getCurrentPosition() + 1;
                mSelectedDay = mWheelViewDay.getCurrentPosition() + 1;
                // Start and end share one date, so picking either date sets both texts.
                mStartDate.setText(getString(R.string.year_month_day, mSelectedYear, mSelectedMonth,
                        mSelectedDay));
                mEndDate.setText(mStartDate.getText());
            } else if (wheelSelectFlag == END_DATE_SELECT_FLAG) {
                mSelectedYear = mWheelViewYear.getCurrentPosition() + 1900;
                mSelectedMonth = mWheelViewMonth.getCurrentPosition() + 1;
                mSelectedDay = mWheelViewDay.getCurrentPosition() + 1;
                mEndDate.setText(getString(R.string.year_month_day, mSelectedYear, mSelectedMonth,
                        mSelectedDay));
                mStartDate.setText(mEndDate.getText());
            }

            // Both stamps are built from the one selected day, each with its own hour and minute.
            long startTimeStamp = DateUtil.date2TimeStamp(mSelectedYear, mSelectedMonth,
                    mSelectedDay, mStartHour, mStartMinute);
            long endTimeStamp = DateUtil.date2TimeStamp(mSelectedYear, mSelectedMonth, mSelectedDay
                    , mEndHour, mEndMinute);

            mTaskBean.setStart_time(startTimeStamp);
            mTaskBean.setEnd_time(endTimeStamp);
            // Resetting the flag means a later confirm without a freshly opened wheel changes no
            // field.
            wheelSelectFlag = NONE_SELECT_FLAG;
            mDialog.dismiss();
        }

    }

    /**
     * Copies the open wheel's values into the date or time fields, then compares the chosen date
     * and start time with now, from year down to minute. A past year, month or day, or a start
     * earlier than the current hour and minute today, returns false and replaces that field with
     * the current value. For an end time on today's date, an end not after the start also returns
     * false. The fields stay changed even when it returns false.
     */
    public boolean checkDateTime() {
        Date date = new Date();
        // Date's getters return the year since 1900 and a zero-based month, hence +1900 and +1.
        int year = date.getYear() + 1900;
        int month = date.getMonth() + 1;
        int day = date.getDate();
        int hour = date.getHours();
        int miniute = date.getMinutes();

        boolean isValid = true;
        if (wheelSelectFlag == START_TIME_SELECT_FLAG) {
            mStartHour = mWheelViewHour.getCurrentPosition();
            mStartMinute = mWheelViewMinute.getCurrentPosition();

        } else if (wheelSelectFlag == END_TIME_SELECT_FLAG) {
            mEndHour = mWheelViewHour.getCurrentPosition();
            mEndMinute = mWheelViewMinute.getCurrentPosition();

        } else if (wheelSelectFlag == START_DATE_SELECT_FLAG) {
            mSelectedYear = mWheelViewYear.getCurrentPosition() + 1900;
            mSelectedMonth = mWheelViewMonth.getCurrentPosition() + 1;
            mSelectedDay = mWheelViewDay.getCurrentPosition() + 1;
        } else if (wheelSelectFlag == END_DATE_SELECT_FLAG) {
            mSelectedYear = mWheelViewYear.getCurrentPosition() + 1900;
            mSelectedMonth = mWheelViewMonth.getCurrentPosition() + 1;
            mSelectedDay = mWheelViewDay.getCurrentPosition() + 1;
        }

        // Each unit decides only when the larger units are equal. In the same year, now in month 5
        // against a chosen month 4 fails at the month step and sets the month to 5.
        if (year > mSelectedYear) {
            mSelectedYear = year;
            isValid = false;
        } else if (year == mSelectedYear) {
            if (month > mSelectedMonth) {
                mSelectedMonth = month;
                isValid = false;
            } else if (month == mSelectedMonth) {
                if (day > mSelectedDay) {
                    mSelectedDay = day;
                    isValid = false;
                } else if (day == mSelectedDay) {
                    // On today's date an end time must be strictly after the start, so 10:00 to
                    // 10:00 is refused.
                    if (wheelSelectFlag == END_TIME_SELECT_FLAG
                            && mEndHour * 60 + mEndMinute <= mStartHour * 60 + mStartMinute) {
                        isValid = false;
                    }
                    if (hour > mStartHour) {
                        mStartHour = hour;
                        isValid = false;

                    } else if (hour == mStartHour) {
                        if (miniute > mStartMinute) {
                            mStartMinute = miniute;
                            isValid = false;
                        }
                    }
                }

            }
        }

        return isValid;
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {

    }


    /**
     * Acts only on a touch on the wheel dialog's background: it detaches the date wheels' item
     * listeners and closes the dialog. Returning false leaves the touch for the view's normal
     * handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v.getId() == R.id.dialog_background && mDialog != null && mDialog.isShowing()) {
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

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles server replies by message id: 11001 is the horn list, and 19002 and 19003 are the
     * save replies. Parsing runs on the calling thread, and Single.just(1).observeOn(mainThread)
     * moves the view work onto the main thread.
     */
    @Override
    public void onSuccess(int cmd, Object object, long messageId) {
        if (messageId == 11001L) {
            HornListBean allHornListBean = SmallHornOperationUtil.parseGetHornList((SettingParams)
                    object);
            Single.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe((Integer integer) -> {

                hideInfoDialog();
                if (allHornListBean != null && allHornListBean.getList() != null) {
                    // total_count only sets the initial capacity; the lists are filled from the
                    // entries actually returned.
                    int len = allHornListBean.getTotal_count();
                    mCurrentSelectedHornBeanList = new ArrayList<>();
                    mAllHornBeanList = new ArrayList<>(len);
                    mAllHornSelectedBooleanList = new ArrayList<>(len);

                    if (mTaskBean.getHornTaskNameListBean() != null && mTaskBean.getHornTaskNameListBean().getList() != null) {
                        mCurrentSelectedHornBeanList.addAll(mTaskBean.getHornTaskNameListBean().getList());
                    }

                    mAllHornBeanList.addAll(allHornListBean.getList());

                    List<String> allHornNameList = new ArrayList<String>();
                    for (HornListBean.HornBean hornBean : mAllHornBeanList) {
                        allHornNameList.add(hornBean.getName());
                    }

                    // Ids of horns already in the task. They pre-check the matching rows, so the
                    // boolean list lines up index for index with mAllHornBeanList.
                    List<Integer> selectedHornId = new ArrayList<>();

                    for (HornTaskNameListBean.HornBean hornBean : mCurrentSelectedHornBeanList) {
                        selectedHornId.add(hornBean.getId());
                    }

                    for (HornListBean.HornBean listbean : allHornListBean.getList()) {
                        if (selectedHornId.contains(listbean.getId())) {
                            mAllHornSelectedBooleanList.add(true);
                        } else {
                            mAllHornSelectedBooleanList.add(false);
                        }
                    }

                    // onItemClick treats taps here as horn toggles, because the add row set
                    // dialogSelectFlag to the horn list mode before the request.
                    showMutilDialog(allHornNameList, mAllHornSelectedBooleanList,
                            getString(R.string
                                    .trumpt_list));
                }
            });
        } else if (messageId == 19003L) {
            final boolean result = CommonOperationUtil.parseBoolResult((SettingParams) object);
            Single.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe((Integer integer)
                    -> {
                // On success other screens are told through a local broadcast and this one closes;
                // otherwise the reply's error code is shown.
                if (result) {
                    sendBrocastMessage();
                    finish();
                } else {
                    CommonOperationUtil.showToastFromNoUIThread(CommonOperationUtil.getErrorCode((SettingParams) object), 19003);
                }
            });
        } else if (messageId == 19002L) {
            Log.i("QHSDK", object.toString());
            final boolean result = CommonOperationUtil.parseBoolResult((SettingParams) object);
            Single.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe((Integer integer)
                    -> {
                if (result) {
                    sendBrocastMessage();
                    // This reply shows a second success toast in addition to the one in
                    // sendBrocastMessage.
                    AndroidUtil.showToastFromNoUIThread(QLinkApp.application.getString(R.string.operation_success));
                    finish();
                } else {
                    CommonOperationUtil.showToastFromNoUIThread(CommonOperationUtil.getErrorCode((SettingParams) object), 19002);
                }
            });
        }
    }

    /**
     * Closes any dialog and shows the failing error code for the request.
     */
    @Override
    public void onError(int cmd, int error_code, long seq) {
        closeDialog();
        showError(error_code);
    }

    /**
     * Shows a success toast, then sends the "horn_task_change" action through
     * LocalBroadcastManager, so only receivers in this app get it.
     */
    private void sendBrocastMessage() {
        AndroidUtil.showToastFromNoUIThread(getString(R.string.operation_success));
        final Intent intent = new Intent("horn_task_change");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * 触摸方式: 0身体 1表情 2头部 3手部 (每位与触摸方式对应) bit3 bit2 bit1 bit0 0:无 1:有
     */
    private int calculateTouchContent(int position, boolean selected) {
        // Adds or removes the tapped row's bit, with rows 0 to 3 weighing 8, 4, 2 and 1. Callers
        // pass the bit's new state, so adding only happens on a clear bit and subtracting on a set
        // one, which keeps the result between 0 and 15. Any other position adds 0.
        int mTouch = mTaskBean.getTouch();
        int value = 0;
        switch (position) {
            case 0:
                value = 8;
                break;
            case 1:
                value = 4;
                break;
            case 2:
                value = 2;
                break;
            case 3:
                value = 1;
                break;
            default:
                break;
        }
        if (!selected) {
            value = -value;
        }
        return mTouch + value;
    }

    /**
     * Shows the task's play list: one row per id in content, plus an add row at the end while
     * there are fewer than five. Row actions (add, delete, move up) edit mTaskBean directly, then
     * pass it back through setDataList to redraw.
     */
    class PlayListRecycleViewAdapter extends RecyclerView.Adapter<PlayListRecycleViewAdapter
            .ViewHolder> {


        /**
         * A null bean is ignored and the previous one is kept.
         */
        void setDataList(HornTaskListBean.TaskBean taskBean) {
            if (taskBean != null) {
                this.mMTaskBean = taskBean;
                notifyDataSetChanged();

            }
        }

        HornTaskListBean.TaskBean mMTaskBean = new HornTaskListBean.TaskBean();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.horn_play_list_item, parent, false);
            ViewHolder mViewHolder = new ViewHolder(item);
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // In edit mode a row binds only once the name list exists; otherwise only mTaskBean
            // needs to be non-null.
            if (isEditMode ? (mMTaskBean != null && mMTaskBean.getHornTaskNameListBean() != null && mMTaskBean.getHornTaskNameListBean().getList() != null) : mTaskBean != null) {
                String contentIndexStr = mMTaskBean.getContent();
                int len = 0;
                // Counts the ids in content: "7|3" gives 2, a single id without '|' gives 1, and
                // empty content gives 0.
                if (!TextUtils.isEmpty(contentIndexStr)) {
                    if (contentIndexStr.contains("|")) {
                        String[] contentIndex = contentIndexStr.split("\\|");
                        len = contentIndex.length;
                    } else {
                        len = 1;
                    }
                }

                // The row just after the last horn is the add row while there is room for another
                // horn.
                if (len < 5 && position == len) {
                    holder.content.setGravity(Gravity.CENTER);
                    Drawable drawable = AndroidUtil.getResDraw(R.drawable.horn_add);
                    drawable.setBounds(0, 0,
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    holder.content.setCompoundDrawables(drawable, null, null, null);
                    holder.content.setCompoundDrawablePadding(ScreenUtil.dp2px(10));
                    holder.content.setText(getString(R.string.horn_most));
                    holder.top.setVisibility(View.INVISIBLE);
                    holder.delete.setVisibility(View.INVISIBLE);
                    holder.content.setTypeface(Typeface.DEFAULT);
                } else {
                    // A sole horn has no delete button, which keeps at least one horn in the list.
                    if (len == 1 && position == 0) {
                        holder.delete.setVisibility(View.INVISIBLE);
                    } else {
                        holder.delete.setVisibility(View.VISIBLE);
                    }
                    holder.content.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    holder.content.setCompoundDrawables(null, null, null, null);
                    holder.content.setTypeface(Typeface.DEFAULT_BOLD);
                    // The first horn has no move-up button because nothing sits above it.
                    if (position == 0) {
                        holder.top.setVisibility(View.INVISIBLE);
                    } else {
                        holder.top.setVisibility(View.VISIBLE);
                    }
                    List<HornTaskNameListBean.HornBean> lists = mMTaskBean.getHornTaskNameListBean().getList();
                    String name = "";
                    if (lists != null && !lists.isEmpty()) {
                        // Rows are numbered from 1, so position 0 shows "1、 name".
                        name = position + 1 + "、" + " " + lists.get(position).getName();
                    }
                    holder.content.setText(name);
                }

                // Copied into a final local so the click lambdas below can read it.
                final int finalLen = len;
                // Tapping the add row calls getHornList, switches the popup mode to the horn list
                // and shows the info dialog. onSuccess opens the picker when the list arrives.
                holder.content.setOnClickListener(v -> {
                    if (finalLen < 5 && position == finalLen) {
                        SmallHornOperationUtil.getHornList(currentUid, 1, 100);
                        dialogSelectFlag = DIALOG_HORN_LIST_MODE;
                        Message msg1 = new Message();
                        msg1.what = SHOW_DIALOG;
                        onSendUIMessage(msg1);
                    }
                });

                holder.delete.setOnClickListener(v -> {
                    // Removes the same index from the name list and from the id string, so both
                    // stay aligned: deleting position 1 from "7|3|12" leaves "7|12".
                    mTaskBean.getHornTaskNameListBean().getList().remove(position);
                    String content = mTaskBean.getContent();
                    int id = 0;
                    if (!TextUtils.isEmpty(content)) {
                        String[] strings = content.split("\\|");

                        StringBuilder contentBuffer = new StringBuilder();
                        for (String s : strings) {
                            if (id != position) {
                                contentBuffer.append(s).append("|");
                            }
                            id++;
                        }
                        // Trims the trailing '|' only when something was appended.
                        if (contentBuffer != null && contentBuffer.length() > 1) {
                            contentBuffer.deleteCharAt(contentBuffer.length() - 1);
                        }
                        mTaskBean.setContent(contentBuffer.toString());
                    }
                    mTaskBean.setName(mTaskBean.getHornTaskNameListBean().getList().get(0).getName());
                    mPlayListRecycleViewAdapter.setDataList(mTaskBean);
                });

                // Move up swaps the horn with the one above it in both lists; cloned copies are
                // written back into the two slots.
                holder.top.setOnClickListener(v -> {
                    List<HornTaskNameListBean.HornBean> hornBeenList = mTaskBean.getHornTaskNameListBean().getList();
                    if (position != 0) {
                        try {
                            HornTaskNameListBean.HornBean hornBeanFirst = AndroidUtil.clone(hornBeenList.get(position - 1));
                            HornTaskNameListBean.HornBean hornBeanSecond = AndroidUtil.clone(hornBeenList.get(position));
                            hornBeenList.set(position - 1, hornBeanSecond);
                            hornBeenList.set(position, hornBeanFirst);
                            mTaskBean.getHornTaskNameListBean().setList(hornBeenList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String content = mTaskBean.getContent();
                        if (!TextUtils.isEmpty(content)) {
                            String[] strings = content.split("\\|");
                            // Swaps the ids the same way: moving position 2 up in "7|3|12" gives
                            // "7|12|3".
                            String first = strings[position - 1];
                            String second = strings[position];
                            strings[position - 1] = second;
                            strings[position] = first;

                            StringBuilder contentBuffer = new StringBuilder();
                            for (String s : strings) {
                                contentBuffer.append(s).append("|");
                            }
                            contentBuffer.deleteCharAt(contentBuffer.length() - 1);
                            mTaskBean.setContent(contentBuffer.toString());
                        }
                        mTaskBean.setName(mTaskBean.getHornTaskNameListBean().getList().get(0).getName());
                    }
                    mPlayListRecycleViewAdapter.setDataList(mTaskBean);
                });
            }
        }

        /**
         * Returns the number of ids in content plus one for the add row, with no extra row once
         * there are five ids. "7|3" gives 3, and five ids give 5.
         */
        @Override
        public int getItemCount() {
            int len;
            if (mMTaskBean == null) {
                len = 0;
            } else {
                String contentIndexStr = mMTaskBean.getContent();
                len = 0;
                if (!TextUtils.isEmpty(contentIndexStr)) {
                    if (contentIndexStr.contains("|")) {
                        String[] contentIndex = contentIndexStr.split("\\|");
                        len = contentIndex.length;
                    } else {
                        len = 1;
                    }
                }

                if (len < 5) {
                    len++;
                }
            }

            return len;
        }

        /**
         * Holds one row's views: the LinearLayout root, a content button, and the top and delete
         * icons.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout taskItem;
            Button content;
            ImageView top;
            ImageView delete;

            public ViewHolder(View itemView) {
                super(itemView);
                taskItem = (LinearLayout) itemView;
                content = (Button) itemView.findViewById(R.id.content);
                top = (ImageView) itemView.findViewById(R.id.top);
                delete = (ImageView) itemView.findViewById(R.id.delete);
            }
        }
    }
}

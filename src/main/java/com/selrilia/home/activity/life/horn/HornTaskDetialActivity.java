/*
 * Shows one horn task: its name, time range, trigger, projection, play mode, repeat setting and
 * the ordered list of content items it plays. The task comes either as a Parcelable intent extra
 * or, when that is absent, by requesting the record by TASK_ID and waiting for the reply whose seq
 * equals taskSEQ. Once a task is known, setView fills the text fields and adapter, and onRefresh
 * (run on every resume and after a record reply) asks for the names of the content ids. The name
 * reply, recognised by seq 19009, is reordered to match the task's content order and pushed into
 * the adapter on the main thread. The edit button hands the task to CreateHornTaskActivity in edit
 * mode and closes this screen.
 */
package com.selrilia.home.activity.life.horn;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.selrilia.home.activity.life.horn.bean.HornTaskListBean;
import com.selrilia.home.activity.life.horn.bean.HornTaskNameListBean;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.DateUtil;
import com.selrilia.home.utils.T;
import com.selrilia.net.SettingParams;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HornTaskDetialActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.actionbar_title)
    TextView mActionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton mRightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout mActionbar;
    @Bind(R.id.btn_editTask)
    Button mBtnCreateSchedule;
    @Bind(R.id.titleIv)
    ImageView mTitleIv;
    @Bind(R.id.titleTv)
    TextView mTitleTv;
    @Bind(R.id.timeTv)
    TextView mTimeTv;
    @Bind(R.id.play_listRv)
    RecyclerView mPlayListRv;
    @Bind(R.id.triggerTv)
    TextView mTriggerTv;
    @Bind(R.id.projectTv)
    TextView mProjectTv;
    @Bind(R.id.play_modeTv)
    TextView mPlayModeTv;
    @Bind(R.id.repeat_day_tv)
    TextView mRepeatDayTv;


    private static final int LOAD_SUCCESS = 1;
    private static final int LOAD_FAILURE = 0;
    private static final int SHOW_DIALOG = 1;
    private static final int HIDE_DIALOG = 2;
    private static final int SHOW_INFO = 3;
    /**
     * Id read from the intent only when no TASK_BEAN extra was given; it is the key for the
     * single-record request.
     */
    private int taskid = 0;
    /**
     * Sequence number of the single-record request; onSuccess and onError compare reply seqs
     * against it to spot that reply.
     */
    private int taskSEQ = 0;
    Dialog mDialog;
    /**
     * Current task, replaced when a record reply arrives and mutated in place when names come
     * back.
     */
    HornTaskListBean.TaskBean mTaskBean;
    int currentUid;
    int mPendingDeleteId;
    int option = 0;


    private boolean havePermission = true;
    /**
     * Defaults to true when the intent carries no extras or no "edit" key.
     */
    private boolean canEdit = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horn_task_detial);
        ButterKnife.bind(this);
        // Every request below is sent for this uid.
        currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        AndroidUtil.setWindowTitle(this, getString(R.string.detail));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        ImageButton leftButton = (ImageButton) $(R.id.left_imbt);
        if (leftButton != null) {
            // This replaces the debouncing listener ButterKnife attached during bind; both end up
            // in onClick, but back taps are no longer debounced.
            leftButton.setOnClickListener(this);
        }
        Intent intent = getIntent();
        if (intent != null) {
            mTaskBean = intent.getParcelableExtra("TASK_BEAN");

            Bundle bundle = intent.getExtras();

            if (null != bundle) {
                canEdit = bundle.getBoolean("edit", true);
                if (mBtnCreateSchedule != null) {
                    // INVISIBLE rather than GONE keeps the button's space in the layout when
                    // editing is disabled.
                    mBtnCreateSchedule.setVisibility(canEdit ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }


        // Without a parcelled task, the record is fetched by id, and the screen stays mostly empty
        // until the reply reaches onSuccess.
        if (mTaskBean == null) {
            taskid = intent.getExtras().getInt("TASK_ID");
            String name = intent.getExtras().getString("name");
            if (name != null) {
                // A name extra lets the title show before the record arrives.
                mTitleTv.setText(getString(R.string.task) + name);
            }

            taskSEQ = AndroidUtil.getSEQ();
            int ret = SmallHornOperationUtil.getSingleHornTaskRecord(currentUid, taskid, taskSEQ);
            // A non-zero return from the request call is passed to showError, and no reply is then
            // awaited.
            if (ret != 0) {
                showError(ret);
            }
        }


        setView();
    }

    /**
     * Safe to call before the task exists, since everything is skipped while mTaskBean is null; it
     * runs again from onSuccess once a record is parsed.
     */
    private void setView() {
        if (mTaskBean != null) {
            String name = mTaskBean.getName();
            if (!TextUtils.isEmpty(name)) {
                mTitleTv.setText(getString(R.string.task) + name);
            }

            mTimeTv.setText(getTimeString());
            mTriggerTv.setText(getTouchModeString());
            mProjectTv.setText(getProjectModeString());
            mPlayModeTv.setText(getPlayModeString());
            mRepeatDayTv.setText(getRepeatModeString());


            // A new adapter is built each time, so mDeviceListRecycleViewAdapter points at the one
            // currently on the list.
            mDeviceListRecycleViewAdapter = new DeviceListRecycleViewAdapter();
            mDeviceListRecycleViewAdapter.setDataList(mTaskBean);
            mPlayListRv.setLayoutManager(new LinearLayoutManager(this));
            mPlayListRv.setAdapter(mDeviceListRecycleViewAdapter);

            // Disabling nested scrolling lets the list scroll along with its enclosing layout
            // instead of on its own.
            mPlayListRv.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Types 1 to 3 get their own icons; type 4, type 5 and any other value share the txt icon.
     */
    private Drawable getIconDrawable() {
        int draw;
        switch (mTaskBean.getType()) {
            case 1:
                draw = R.drawable.horn_task_ppt_big;
                break;
            case 2:
                draw = R.drawable.horn_task_video_big;
                break;
            case 3:
                draw = R.drawable.horn_task_mp3_big;
                break;
            case 4:
                draw = R.drawable.horn_task_txt_big;
                break;
            case 5:
                draw = R.drawable.horn_task_txt_big;
                break;

            default:
                draw = R.drawable.horn_task_txt_big;
                break;

        }

        Drawable drawable = AndroidUtil.getResDraw(draw);
        // A Drawable with empty bounds draws nothing, so bounds are set to its intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * The start is shown as date plus time, the end only as timeStamp2Date's output, joined with
     * "~".
     */
    private String getTimeString() {
        String formatString = getString(R.string.time_fomart);
        long startTime = mTaskBean.getStart_time();
        long endTime = mTaskBean.getEnd_time();
        String dateStart = DateUtil.timeStamp2Year(startTime) + 1900 + "-" + (DateUtil.timeStamp2Month(startTime) + 1) + "-" + DateUtil.timeStamp2Day(startTime) + " " + DateUtil.timeStamp2Date(startTime);
        String dateEnd = DateUtil.timeStamp2Date(endTime);
        return dateStart + "~" + dateEnd;
    }


    /**
     * Reads the low four bits of the mask, most significant first: mask 10 (binary 1010) gives [1,
     * 0, 1, 0]. Bits above the fourth are ignored.
     */
    private int[] getModeSelectedArray(int selectedModeMask) {
        int[] selectedModeArray = new int[4];
        for (int i = 0; i <= 3; i++) {
            selectedModeArray[i] = (selectedModeMask >> (3 - i)) & 1;
        }
        return selectedModeArray;
    }

    private String getTouchModeString() {
        int touch = mTaskBean.getTouch();
        // Zero means no trigger bits are set, shown as the self trigger.
        if (touch == 0) {
            return getString(R.string.trigger_self);
        } else {
            int[] selectedWeeklyDay = getModeSelectedArray(mTaskBean.getTouch());
            StringBuilder stringBuffer = new StringBuilder();

            // Array index maps to trigger kind: 0 body, 1 face, 2 head, 3 hand. With touch 10 the
            // text becomes body、head.
            for (int i = 0; i < selectedWeeklyDay.length; i++) {
                if (selectedWeeklyDay[i] > 0) {
                    switch (i) {
                        case 0:
                            stringBuffer.append(getString(R.string.trigger_body) + "、");
                            break;
                        case 1:
                            stringBuffer.append(getString(R.string.trigger_face) + "、");
                            break;
                        case 2:
                            stringBuffer.append(getString(R.string.trigger_head) + "、");
                            break;
                        case 3:
                            stringBuffer.append(getString(R.string.trigger_hand) + "、");
                            break;
                    }
                }
            }

            // Each label is appended with a trailing "、", so the last one is removed. A non-zero
            // touch using only bits above the fourth leaves an empty string.
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }

            return stringBuffer.toString();
        }
    }

    private String getProjectModeString() {

        // State 1 shows the open-projection text; any other state shows close.
        return getString(mTaskBean.getState() == 1 ? R.string.play_open_project : R.string.play_close_project);
    }

    private String getPlayModeString() {

        int play = -1;

        // Offsets 1 to 4 map to single, infinite, 5 and 10 plays; any other offset yields an empty
        // string.
        switch (mTaskBean.getOffset()) {
            case 1:
                play = R.string.play_single;
                break;
            case 2:
                play = R.string.play_infint;
                break;
            case 3:
                play = R.string.play_5;
                break;
            case 4:
                play = R.string.play_10;
                break;
        }

        return play != -1 ? getString(play) : "";
    }

    private String getRepeatModeString() {

        int day = -1;

        // Repeat values 1 to 7 pick the matching day text; any other value falls back to the
        // one-day text.
        switch (mTaskBean.getRepeat()) {
            case 1:
                day = R.string._1day;
                break;
            case 2:
                day = R.string._2day;
                break;
            case 3:
                day = R.string._3day;
                break;
            case 4:
                day = R.string._4day;
                break;
            case 5:
                day = R.string._5day;
                break;
            case 6:
                day = R.string._6day;
                break;
            case 7:
                day = R.string._7day;
                break;
            default:
                day = R.string._1day;
                break;
        }

        return day != -1 ? getString(day) : "";
    }


    /**
     * Row count comes from the task's content ids, while row text comes from the resolved name
     * list, so rows can exist before names have arrived.
     */
    private class DeviceListRecycleViewAdapter extends RecyclerView.Adapter<DeviceListRecycleViewAdapter.ViewHolder> {
        /**
         * Starts non-null so getItemCount can run before setDataList supplies a task.
         */
        HornTaskListBean.TaskBean mMTaskBean = new HornTaskListBean.TaskBean();

        DeviceListRecycleViewAdapter() {
        }

        void setDataList(HornTaskListBean.TaskBean dataList) {
            // A null argument keeps the current task and triggers no refresh.
            if (dataList != null) {
                mMTaskBean = dataList;
                notifyDataSetChanged();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horn_play_list_item, parent, false);
            ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // This screen is read-only, so the row's reorder and delete icons are hidden on every
            // bind.
            holder.top.setVisibility(View.INVISIBLE);
            holder.delete.setVisibility(View.INVISIBLE);
            // Text is set only when a resolved name exists for this position. Row 0 with name
            // "Intro" shows "1、 Intro".
            if (mMTaskBean != null && mMTaskBean.getHornTaskNameListBean() != null && mMTaskBean.getHornTaskNameListBean().getList() != null && mMTaskBean.getHornTaskNameListBean().getList().size() > position) {
                String name = (position + 1) + "、 "+mMTaskBean.getHornTaskNameListBean().getList().get(position).getName();
                holder.content.setText(name);
            }
        }

        @Override
        public int getItemCount() {
            int size = 0;

            if (mMTaskBean == null) {
                size = 0;
            } else {
                // Counts the pipe-separated ids: content "3|7" gives 2 rows. Trailing empty pieces
                // are dropped by split, so "3|7|" also gives 2.
                String[] contentIndex = mMTaskBean.getContent().split("\\|");
                size = contentIndex.length;
            }

            return size;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout taskItem;
            Button content;
            ImageView top;
            ImageView delete;

            public ViewHolder(View itemView) {
                super(itemView);
                // The item layout's root must be a LinearLayout for this cast to succeed.
                taskItem = (LinearLayout) itemView;
                content = (Button) itemView.findViewById(R.id.content);
                top = (ImageView) itemView.findViewById(R.id.top);
                delete = (ImageView) itemView.findViewById(R.id.delete);
            }
        }
    }

    private DeviceListRecycleViewAdapter mDeviceListRecycleViewAdapter;


    @Override
    @OnClick({R.id.left_imbt, R.id.btn_editTask})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.btn_editTask:
                editTask(view);
                break;
        }
    }


    /**
     * Since editTask finishes this activity, going back from the edit screen does not return here.
     */
    public void editTask(View view) {


        if (!havePermission) {
            T.s(getString(R.string.no_permission));
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("PARCEL", mTaskBean);
            // The task travels under "PARCEL", and EDITMODE tells CreateHornTaskActivity to edit
            // this task rather than create a new one.
            bundle.putBoolean("EDITMODE", true);
            Intent intent = new Intent(this, CreateHornTaskActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }


    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // Name-list replies are recognised by seq 19009, the same value onError checks.
        if (seq == 19009) {
            final HornTaskNameListBean listBean = SmallHornOperationUtil.parseGetStateHornRecordName((SettingParams) obj);
            final HornTaskNameListBean listBeanSorted = new HornTaskNameListBean();
            listBeanSorted.setResult(listBean.getResult());
            // Names are rebuilt in the order of the task's content ids, taking for each id the
            // first bean with that id. Content "7|3" with beans [3:A, 7:B] gives [B, A]; an id
            // with no bean is skipped and a repeated id is added twice.
            String[] contentIndex = mTaskBean.getContent().split("\\|");
            for (String s : contentIndex) {
                if (!TextUtils.isEmpty(s)) {
                    int uid = Integer.valueOf(s);
                    for (HornTaskNameListBean.HornBean bean : listBean.getList()) {
                        String name = mTaskBean.getName();
                        // A blank task name is overwritten by the name of each bean scanned while
                        // it stays blank.
                        if (name != null && name.trim().isEmpty()) {
                            mTaskBean.setName(bean.getName());
                        }

                        if (bean.getId() == uid) {
                            listBeanSorted.getList().add(bean);
                            break;
                        }
                    }
                }
            }
            // The model and adapter update, plus closing the dialog, are posted to the Android
            // main thread, since the adapter notifies the RecyclerView.
            Single.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    mTaskBean.setHornTaskNameListBean(listBeanSorted);
                    mDeviceListRecycleViewAdapter.setDataList(mTaskBean);
                    hideInfoDialog();
                }
            });
        }

        // A reply to the single-record request replaces the task, redraws the fields and
        // immediately asks for its content names.
        if (taskSEQ == seq && obj instanceof SettingParams) {
            SettingParams settingParams = (SettingParams) obj;
            if (settingParams != null) {
                mTaskBean = SmallHornOperationUtil.parseGetStateHornTaskRecord(settingParams);
                setView();
                onRefresh();
            }
        }
    }

    @Override
    public void onError(int cmd, int err, long seq) {
        // The progress dialog is closed for every error, but only failures of the name request or
        // the record request are shown to the user.
        closeDialog();
        if (seq == 19009) {
            showError(err);
        } else if (taskSEQ == seq) {
            showError(err);
        }
    }

    @Override
    protected void handTask(TaskParams taskParams) {

    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handler(Message msg) {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Names are requested again on every resume, so each return to this screen reloads the
        // content list.
        onRefresh();
    }


    private void onRefresh() {
        if (mTaskBean != null) {
            // Content "3|7" becomes ids "3,7,", and the substring drops the final comma to send
            // "3,7". Empty content yields an empty id string.
            String[] contentIndex = mTaskBean.getContent().split("\\|");
            StringBuilder ids = new StringBuilder();
            for (String s : contentIndex) {
                ids.append(s).append(",");
            }
            // The dialog opened here is closed when the name reply is applied or when any error
            // arrives.
            showInfoDialog();
            SmallHornOperationUtil.getStateHornRecordName(currentUid, ids.substring(0, ids.length() - 1));
        }
    }
}

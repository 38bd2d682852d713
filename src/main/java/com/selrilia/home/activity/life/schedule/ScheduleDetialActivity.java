/*
 * Shows one schedule entry taken from the launching Intent: the selected date and a parcelled
 * ScheduleDetailBean. setView maps the bean's mode and repeat codes to labels. It writes the job,
 * description, date and time span into the bound views. editSchedule passes the same date and bean
 * to CreateScheduleActivity in edit mode and closes this screen.
 */
package com.selrilia.home.activity.life.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.DateUtil;

public class ScheduleDetialActivity extends BaseActivity {

    int mSelectedYear;
    int mSelectedMonth;
    int mSelectedDay;
    int currentUid;

    @Bind(R.id.btn_editTask) Button mButton;
    @Bind(R.id.tvJob) TextView mTvJob;
    @Bind(R.id.tvJobContent) TextView mTvJobContent;
    @Bind(R.id.tvTime) TextView mTvTime;
    @Bind(R.id.tvRepeat) TextView mTvRepeat;

    private ScheduleDetailBean mScheduleDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detial);
        ButterKnife.bind(this);

        currentUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        AndroidUtil.setWindowTitle(this, getString(R.string.schedule_detial));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        ImageView ib = (ImageView) findViewById(R.id.left_imbt);
        if (ib != null) {
            ib.setOnClickListener(v -> finish());
        }

        // getExtras() returns null when the Intent has no extras, and setView dereferences the
        // bean. The launcher must therefore supply the "PARCEL" bean; missing date keys read as 0.
        Bundle bundle = getIntent().getExtras();
        mSelectedYear = bundle.getInt("selected_year");
        mSelectedMonth = bundle.getInt("selected_month");
        mSelectedDay = bundle.getInt("selected_day");
        mScheduleDetailBean = bundle.getParcelable("PARCEL");

        // Must run after the date fields and bean are read above, since it reads all of them.
        setView();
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

    private void setView(){
        String startTime = DateUtil.timeStamp2Date(mScheduleDetailBean.getStart_time());
        String endTime = DateUtil.timeStamp2Date(mScheduleDetailBean.getEnd_time());

        String job = null;
        // Modes 1 and 5 both show the audio warning label. Any code outside 1 to 6 throws
        // UnsupportedOperationException, which aborts onCreate.
        switch (mScheduleDetailBean.getMode()){
            case 1:
                job = getString(R.string.audio_warn);
                break;
            case 2:
                job = getString(R.string.sing);
                break;
            case 3:
                job = getString(R.string.dance);
                break;
            case 4:
                job = getString(R.string.free_curise);
                break;
            case 5:
                job = getString(R.string.audio_warn);
                break;
            case 6:
                job = getString(R.string.movie);
                break;
            default:
                throw new UnsupportedOperationException("should not here");
        }
        mTvJob.setText(job);
        mTvJobContent.setText(mScheduleDetailBean.getDes());
        // mSelectedMonth is zero-based, hence the +1: a stored month of 0 is shown as 1. Localized
        // unit strings follow each number, then the start and end times formatted by DateUtil and
        // joined by a hyphen.
        mTvTime.setText(mSelectedYear + getString(R.string.year) + (mSelectedMonth + 1) + getString(R.string.month) + mSelectedDay + getString(R.string.day) + startTime + "-" + endTime);

        // Codes 1 to 4 pick the once, by-day, by-week and by-year strings; any other code leaves
        // the view's existing text unchanged.
        switch (mScheduleDetailBean.getRepeat()){
            case 1:
                mTvRepeat.setText(getString(R.string.once));
                break;
            case 2:
                mTvRepeat.setText(getString(R.string.repeat_by_day));
                break;
            case 3:
                mTvRepeat.setText(R.string.repeat_by_week);
                break;
            case 4:
                mTvRepeat.setText(getString(R.string.repeat_by_year));
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the same date keys and bean with EDITMODE true and then finishes. Returning from
     * the editor therefore skips this detail screen.
     */
    public void editSchedule(View v){
        Bundle bundle = new Bundle();
        bundle.putInt("selected_year", mSelectedYear);
        bundle.putInt("selected_month", mSelectedMonth);
        bundle.putInt("selected_day", mSelectedDay);
        bundle.putParcelable("PARCEL", mScheduleDetailBean);
        bundle.putBoolean("EDITMODE", true);
        Intent intent = new Intent(this, CreateScheduleActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 101);
        finish();
    }

    @Override
    public void onSuccess(int command, Object response, long seq) {

    }

    @Override
    public void onError(int command, int errCode, long seq) {

    }
}

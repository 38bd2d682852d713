/*
 * Shows the locally stored devices of type qlink in a list, reloads them on each resume, and lets
 * the user open a device's detail screen or delete it. Loading goes through the base class
 * handler: onResume and a successful delete both post message 9502722, which handler turns into a
 * call to onLoadData. A long press asks for confirmation and then queues a DELETE_CMD task that
 * carries the row position. handTask opens a progress dialog and calls the network delete.
 * onSuccess for cmd 9 removes the record from the database, reloads and closes the dialog, while
 * onError for cmd 9 only shows the error.
 */
package com.selrilia.home.activity.me.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.utils.AndroidUtil;

import java.util.List;

public class DevicesActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.actionbar_title)
    TextView    actionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton rightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout  actionbar;
    @Bind(R.id.settingListView)
    ListView        settingListView;
    @Bind(R.id.activity_setting)
    LinearLayout    activitySetting;

    /**
     * Task command codes; DELETE_CMD is queued by the long-press dialog and matched in handTask.
     */
    private final int SEARCH_CMD = 33;
    private final int DELETE_CMD = 34;
    private final int GET_CMD    = 35;
    /**
     * Created in onCreate; the null checks below guard any call that comes before that.
     */
    private DeviceAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices);
        ButterKnife.bind(this);

        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.title_activity_my_device));

        mAdapter = new DeviceAdapter(this);
        settingListView.setAdapter(mAdapter);
        settingListView.setOnItemClickListener(this);
        settingListView.setOnItemLongClickListener(this);

        AndroidUtil.recordAppEvent(8, 12303, AndroidUtil.getCurrTime());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Posts the reload through the handler instead of loading inline, so the list is read
        // again each time the screen comes back to the front.
        handler.sendEmptyMessage(9502722);
    }

    public void onLoadData(){
        List<FriendUser> devices = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUsersByType("qlink", false);
        // Replaces the adapter's list wholesale, and the notify call is needed because the adapter
        // does not signal the swap itself.
        mAdapter.setDevices(devices);
        mAdapter.notifyDataSetChanged();
    }


    @OnClick(R.id.left_imbt)
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.left_imbt:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handler(Message msg)
    {
        switch(msg.what)
        {
            case 9502722:
                onLoadData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent)
    {


    }


    @Override
    protected void handTask(TaskParams task)
    {
        switch (task.getCmd())
        {
        case DELETE_CMD:
            openDialog();
            // arg1 carries the row position stored by the confirm callback.
            int pos = (int)task.getArg1();

            if(mAdapter != null )
            {
                FriendUser device = mAdapter.getItem(pos);
                if(device != null)
                {
                    // The device's user id is passed as both arguments. A non-zero return is shown
                    // as an error at once; otherwise the outcome is handled in onSuccess or
                    // onError, which react only to cmd 9.
                    int ret = QLinkApp.getApplication().getNetAPI().onDeleteFriend(device.getUserId(), device.getUserId());
                    if(ret!=0)
                    {
                        showError(ret);
                    }
                }
            }

            break;
        default:
            break;
        }
    }

    @Override
    public void onSuccess(int cmd, Object obj,long seq)
    {
        if(cmd == 9){
            // seq is cast to int and used as the uid of the record to remove; the list is then
            // reloaded and the dialog opened in handTask is closed.
            QLinkApp.getApplication().getDbManager().getFriendUserManager().deleteFriendUserByUid((int) seq);
            handler.sendEmptyMessage(9502722);
            closeDialog();
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq)
    {
        if(cmd == 9){
            // Only shows the error; the progress dialog opened in handTask is not closed here.
            showError(error_code);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if(mAdapter != null)
        {
            FriendUser device = mAdapter.getItem(position);
            if(device != null)
            {
                Intent intent = new Intent(this, ModifySanbotActivity.class);
                // Passes the device's user id under the extra key device.
                intent.putExtra("device",  device.getUserId());
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
    {

        final int index = position;
        // The single menu entry is OK; choosing it calls confirm, which queues the delete as a
        // task instead of deleting directly.
        String[] menu = {getString(R.string.OK)};
        CustomDialogUtil.showAlertView(this, 0, getString(R.string.Hint), getString(R.string.DeleteDevice), getString(R.string.Cancel), menu, new CustomDialogUtil.OnAlertViewClickListener() {
            @Override
            public void confirm(String result)
            {
                TaskParams taskParams = new TaskParams();
                taskParams.setCmd(DELETE_CMD);
                // Stores the pressed position, which handTask reads back as arg1.
                taskParams.setArg1(index);
                addTask(taskParams);

            }

            @Override
            public void cancel()
            {

            }
        });


        // Returning true consumes the long press, so onItemClick does not fire for it as well.
        return true;
    }
}

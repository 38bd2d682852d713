/*
 * Shows the management screen for one group. onCreate inflates the layout, binds the views, sets
 * the back icon and title, and reads the group id passed by the caller. Tapping either switch
 * entry opens GroupUserActivity with that same id, and the back button closes the screen.
 */
package com.selrilia.home.activity.message.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.utils.AndroidUtil;

public class GroupManagerActivity extends BaseActivity{
    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.right_imbt)
    TextView rightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout actionbar;
    @Bind(R.id.message_group_switch_admin)
    TextView messageGroupSwitchAdmin;
    @Bind(R.id.message_group_switch)
    TextView groupNameValue;
    @Bind(R.id.groupNameLayout)
    RelativeLayout groupNameLayout;

    /**
     * Stays 0 when the starting intent has no extras. Bundle.getInt also yields 0 when extras
     * exist but have no groupId key.
     */
    private int groupId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager);
        // Binding must come after setContentView, because the views are looked up in the layout it
        // has just inflated.
        ButterKnife.bind(this);

        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.message_group_manager));


        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            groupId = bundle.getInt("groupId");
        }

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
    public void onSuccess(int cmd, Object obj, long seq) {

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

    }

    @OnClick({R.id.left_imbt,R.id.message_group_switch_admin,R.id.message_group_switch})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.left_imbt:
                finish();
                break;
            case R.id.message_group_switch_admin:
            // Both entries lead to the same member list. groupId is forwarded so that screen loads
            // the members of this group.
            case R.id.message_group_switch:
                Intent i = new Intent(this,GroupUserActivity.class);
                i.putExtra("groupId",groupId);
                startActivity(i);
                break;
        }
    }
}

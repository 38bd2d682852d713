/*
 * Shows the user's groups in a pull-to-refresh list and pages them in from the local database,
 * filtered by the search box. onCreate queues a server request for the group list through addTask,
 * and handTask runs that request and the delete request. Replies arrive later in onSuccess and
 * onError. Each reload goes through a handler message into onLoadData. onLoadData uses the
 * adapter's current row count as the query offset, so a load appends the next page and a search
 * first clears the adapter so the query starts again from zero. Tapping a group opens its chat,
 * and a long press asks for confirmation before the delete request is queued.
 */
package com.selrilia.home.activity.life.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.selrilia.home.activity.life.addressbook.adapter.GroupAdapter;
import com.selrilia.home.activity.message.ChatActivity;
import com.selrilia.home.database.DBGroupInfo;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.ui.OnRefreshListener;
import com.selrilia.home.ui.RefreshListView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.PinyinUtil;

import java.util.List;

public class GroupsActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
, OnRefreshListener {
	@Bind(R.id.actionbar)
	RelativeLayout actionbar;
	@Bind(R.id.left_imbt)
	ImageButton leftImbt;
	@Bind(R.id.actionbar_title)
	TextView actionbarTitle;
	@Bind(R.id.right_imbt)
	TextView rightImbt;
	@Bind(R.id.et_search_header)
	EditText etSearchHeader;
	@Bind(R.id.friends_search_header)
	FrameLayout friendsSearchHeader;
	@Bind(R.id.headerBar)
	LinearLayout headerBar;
	@Bind(R.id.groupList)
	RefreshListView groupList;
	@Bind(R.id.rl_friend_layout)
	RelativeLayout rlFriendLayout;
	
	/**
	 * SEARCH_CMD is a handler message, while DELETE_CMD and GET_CMD are task commands that only
	 * handTask reads.
	 */
	private final int SEARCH_CMD = 33;
	private final int DELETE_CMD = 34;
	private final int GET_CMD = 35;
	
	private GroupAdapter mAdapter = null;
	/**
	 * Holds the last text typed in the search box and is passed to every database query. It stays
	 * null until the first edit.
	 */
	private String searchKeyWord = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groups);
		ButterKnife.bind(this);
		
		AndroidUtil.setWindowTitle(this, getString(R.string.message_group));
		AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
		
		mAdapter = new GroupAdapter(this);
		groupList.setAdapter(mAdapter);
		groupList.setOnItemClickListener(this);
		groupList.setOnItemLongClickListener(this);
		groupList.setOnRefreshListener(this);
		
		TaskParams taskParams = new TaskParams();
		taskParams.setCmd(GET_CMD);
		addTask(taskParams);
		
		etSearchHeader.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				searchKeyWord = s.toString();
				// Pending messages are not removed first, so three keystrokes inside 500 ms cause
				// three separate clear-and-reload passes.
				handler.sendEmptyMessageDelayed(SEARCH_CMD, 500);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	@OnClick({ R.id.left_imbt })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_imbt:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void handler(Message msg) {
		switch (msg.what) {
		case SEARCH_CMD:
			if(mAdapter != null) {
				// Clearing the adapter resets the offset in onLoadData to 0, so results for the
				// new keyword start from the first match and are not appended after the old list.
				mAdapter.clearGroups();
			}
			onLoadData();
			break;
		case 9502722:
			onLoadData();
			break;
		default:
			break;
		}

	}

	@Override
	protected void handBroadcastReceiver(Intent intent) {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Because loads append from the current row count, returning to this screen fetches only
		// rows beyond those already shown and does not reload the rows already on screen.
		handler.sendEmptyMessage(9502722);
	}

	/**
	 * Pages the list in from the database. Example: with 20 rows shown, the query asks for groups
	 * from offset 20 onward. An empty result adds nothing and only redraws the list.
	 */
	private void onLoadData() {
		int size = mAdapter.getCount();
		List<DBGroupInfo> groupInfos = QLinkApp.getApplication().getDbManager().getGroupManager().getAllGroups(size, searchKeyWord);
		if(groupInfos.isEmpty()) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter.addGroups(groupInfos);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns true when text is null or blank. Otherwise both strings are trimmed and lowercased,
	 * and the method matches when text is a prefix of the source, of its pinyin initials, or of
	 * its full pinyin. Example: source " Home " and text "HO" become "home" and "ho", which match
	 * on the first test.
	 */
	private boolean filterContact(String source, String text) {
		boolean filter = true;
		if (text != null) {
			source = source.trim().toLowerCase();
			text = text.trim().toLowerCase();
			if (!TextUtils.isEmpty(text)) {
				filter = (source.startsWith(text) ? true 
						: PinyinUtil.cn2FirstSpell(source).startsWith(text) ? true 
								: PinyinUtil.cn2Spell(source).startsWith(text));
			}
		}
		return filter;
	}
	
	@Override
	protected void handTask(TaskParams task) {
		switch (task.getCmd()) {
		case DELETE_CMD:
			{
				// The position is the long-press index minus one, as stored in onItemLongClick.
				int postion = (int) task.getArg1();
				if(mAdapter != null) {
					DBGroupInfo groupInfo = mAdapter.getItem(postion);
					if(groupInfo != null) {
						int res = QLinkApp.getApplication().getNetAPI().delGroupFromContacts(groupInfo.getGroupId(), groupInfo.getGroupId());
						// A nonzero result means the request could not be sent. A successful
						// removal is reported later through onSuccess.
						if(res != 0) {
							showError(res);
						}
					}
				}
			}
			break;
		case GET_CMD:
			{
				int res = QLinkApp.getApplication().getNetAPI().getGroupList(AndroidUtil.getSEQ());
				showError(res);
			}
			break;
		}
	}

	@Override
	public void onSuccess(int cmd, Object obj, long arg) {
		switch (cmd) {
		case 63:
			break;
		case 64:
		{
			handler.sendEmptyMessage(9502722);
		}
			break;
		case 66:
		{
			int groupId = (int) arg;
			DBGroupInfo groupInfo = QLinkApp.getApplication().getDbManager().getGroupManager().getDBGroupInfo(groupId);
			if(groupInfo != null) {
				groupInfo.setType(cmd == 65 ? 1 : 0);
				QLinkApp.getApplication().getDbManager().getMessageManager().deleteSessionMessageByGroup(groupId);
				QLinkApp.getApplication().getDbManager().getGroupManager().deleteGroupByGroupId(groupId);
				QLinkApp.getApplication().getDbManager().getMessageManager().updateGroupMessageStatus("status", 1, groupId);
			}
			// The list is reloaded from the start, even when the group was not found locally.
			handler.sendEmptyMessage(SEARCH_CMD);
		}
			break;
		}
	}

	@Override
	public void onError(int cmd, int error_code, long arg) {
		switch (cmd) {
		case 63:
		case 65:
		case 66:
		{
			showError(error_code);
		}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list view's header row occupies position 0
		position -= 1;
		// A tap on the header row gives -1 after the shift, which is clamped to 0 and opens the
		// first group.
		if(position < 0) {
			position = 0;
		}
		if(mAdapter != null) {
			DBGroupInfo groupInfo = mAdapter.getItem(position);
			if(groupInfo != null) {
				Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
				intent.putExtra("type", 4114);
				intent.putExtra("groupId", groupInfo.getGroupId());
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int index, long id) {
		
		String[] menu = new String[] { getString(R.string.OK) };
		CustomDialogUtil.showAlertView(GroupsActivity.this, 0, getString(R.string.Hint), getString(R.string.friend_delete_tip), getString(R.string.Cancel), menu, new CustomDialogUtil.OnAlertViewClickListener() {
			
			@Override
			public void confirm(String result) {
				TaskParams taskParams = new TaskParams();
				taskParams.setCmd(DELETE_CMD);
				// Subtracting one skips the header row, as onItemClick does, but without clamping.
				// Example: index 3 becomes adapter row 2.
				taskParams.setArg1(index - 1);
				addTask(taskParams);
			}
			
			@Override
			public void cancel() {}
		});
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	@Override
	public void onDownPullRefresh() {
		// A pull-down only hides the header again. It does not reload anything.
		if(groupList != null) {
			groupList.hideHeaderView();
		}
	}

	@Override
	public void onLoadingMore() {
		// Loading more appends the next page from the database and then hides the footer.
		onLoadData();
		if(groupList != null) {
			groupList.hideFooterView();
		}
	}
}

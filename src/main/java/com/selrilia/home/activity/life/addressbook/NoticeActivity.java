/*
 * Lists friend-request notices from the local database, lets the user accept them and deletes a
 * notice after a confirmed long press. Every reload goes through handler message 9502722 into
 * onLoad, which marks all notices read and then rebuilds the adapter. Accepting starts in onClick:
 * the tapped notice is stored in mMessage, a permission dialog is shown for device requests, and
 * then an AGREE_BE_FRIEND task is queued. handTask sends the answer to the server. A send failure,
 * or a later error from onError, comes back as an AGREE_BE_FRIEND handler message, which shows the
 * error, closes the progress dialog and reloads the list.
 */
package com.selrilia.home.activity.life.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.FilePullManager;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.addressbook.adapter.NoticeAdapter;
import com.selrilia.home.database.DBMessage;
import com.selrilia.home.database.NoticeMessage;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.ResponseBeFriend;

import java.util.List;

public class NoticeActivity extends BaseActivity implements View.OnClickListener
, AdapterView.OnItemLongClickListener, FilePullManager.FilePullListener {
	@Bind(R.id.actionbar)
	RelativeLayout actionbar;
	@Bind(R.id.left_imbt)
	ImageButton leftImbt;
	@Bind(R.id.actionbar_title)
	TextView actionbarTitle;
	@Bind(R.id.right_imbt)
	ImageButton rightImbt;
	@Bind(R.id.lv_notice_listview)
	ListView lvNoticeListview;
	
	/**
	 * DELETE_CMD is only a handler message. AGREE_BE_FRIEND is used both as a task command and as
	 * a handler message.
	 */
	private final int DELETE_CMD = 1;
	private final int AGREE_BE_FRIEND = 3;
	private final int AGREE_DEVICE_FRIEND = 4;
	
	/**
	 * The notice whose accept button was tapped last, set in onClick and read by handTask and
	 * onSuccess. A second tap before the server replies changes which notice the reply updates.
	 */
	private NoticeMessage mMessage = null;
	private NoticeAdapter mAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		ButterKnife.bind(this);
		
		AndroidUtil.setWindowTitle(this, getString(R.string.message_new_friend));
		AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
		findViewById(R.id.left_imbt).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mAdapter = new NoticeAdapter(this);
		if(lvNoticeListview != null) {
			lvNoticeListview.setAdapter(mAdapter);
			lvNoticeListview.setOnItemLongClickListener(this);
			// The adapter gets this activity as its listener, and onClick reads the NoticeMessage
			// from the clicked view's tag.
			mAdapter.setListener(this);
		}
		
		QLinkApp.getApplication().onClearNotify(R.string.msg_notice);
		// Registers for file-pull callbacks. onDestroy clears the listener again.
		QLinkApp.getApplication().getFilePullManager().setListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		handler.sendEmptyMessage(9502722);
	}

	private void onLoad() {
		// Every load marks all notices as read before querying them, so opening the screen clears
		// their unread state.
		QLinkApp.getApplication().getDbManager().getMessageManager().updateNoticeMessage(DBMessage.STATUS_READED);
		List<NoticeMessage> noticeMessageList = QLinkApp.getApplication().getDbManager().getMessageManager().getNoticeMessages();
		if(mAdapter != null) {
			mAdapter.setMessage(noticeMessageList);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		// Removing the listener keeps the file-pull manager from calling into the destroyed
		// activity.
		QLinkApp.getApplication().getFilePullManager().setListener(null);
	}
	
	@Override
	protected void handler(Message msg) {
		switch (msg.what) {
		case DELETE_CMD:
			{
				// This is the raw list index from onItemLongClick, used as the adapter position.
				int postion = msg.arg1;
				if(mAdapter != null) {
					onDeleteMessage(postion);
				}
			}
			break;
		case AGREE_BE_FRIEND:
			{
				int res = msg.arg1;
				showError(res);
				closeDialog();
			}
			// falls through to reload the list
		case 9502722:
			onLoad();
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
		switch (task.getCmd()) {
		case AGREE_BE_FRIEND:
			{
				openDialog();
				// The index is 0 on the direct path, or the dialog choice from 0 to 2. It selects
				// from permissions in the same order as the dialog's three entries; for example,
				// index 1 selects 3.
				int permission_index = (int)task.getArg1();
				int dev_uid = mMessage.getDev_uid();
				int[] permissions = new int[] {
					2,
					3,
					4
				};
				
				ResponseBeFriend response = new ResponseBeFriend();
				response.setType(1);
				response.setAsk_uid(mMessage.getFromId());
				response.setMsg_id(mMessage.getMessageId());
				response.setDev_uid(dev_uid);
				// A permission is sent only for device requests, meaning dev_uid greater than 0.
				if(dev_uid > 0) {
					response.setPermission(permissions[permission_index]);
				}
				
				int res = QLinkApp.getApplication().getNetAPI()
						.onResponseBeFriend(response, AndroidUtil.getSEQ());
				// Only a failed send is reported here. A successful send is answered later through
				// onSuccess or onError.
				if (res != 0) {
					Message msg = handler.obtainMessage();
					msg.what = AGREE_BE_FRIEND;
					msg.arg1 = res;
					handler.sendMessage(msg);
				}
			}
			break;
		}
	}

	@Override
	public void onSuccess(int cmd, Object obj, long arg) {
		switch (cmd) {
		case 7:
			// The notice is stored with status and answer type 1, the friend list is refreshed,
			// and the list is reloaded. The progress dialog closes even when no notice is held.
			if(mMessage != null) {
				QLinkApp.getApplication().getFriendManager().onGetFriends(mMessage.getFromId());
				mMessage.setStatus(1);
				mMessage.setAnswertype(1);
				QLinkApp.getApplication().getDbManager().getMessageManager().updateNoticeMessage(mMessage);
				handler.sendEmptyMessage(9502722);
				QLinkApp.getApplication().getFriendManager().onGetFriends();
			}
			closeDialog();
			break;
		}
	}

	@Override
	public void onError(int cmd, int error_code, long arg) {
		switch (cmd) {
		case 7:
		case 6:
			// Errors for both commands reuse the AGREE_BE_FRIEND message, so they also close the
			// dialog and reload the list.
			Message msg = handler.obtainMessage();
			msg.what = AGREE_BE_FRIEND;
			msg.arg1 = error_code;
			handler.sendMessage(msg);
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		Object obj = view.getTag();
		if(obj != null) {
			mMessage = (NoticeMessage) obj;
			if(mMessage != null) {
				int dev_uid = 0;
				if(mMessage == null) {
					dev_uid = 0;
				} else {
					dev_uid = mMessage.getDev_uid();
				}
				switch (view.getId()) {
				case R.id.agree_btn:
					// A device request first asks which permission to grant. Otherwise the answer
					// is queued at once with index 0.
					if(dev_uid != 0) {
						onShowPermission();
						QLinkApp.getApplication().onClearNotify(R.string.app_name);
						QLinkApp.getApplication().onClearNotify(mMessage.getFromId());
					} else {
						TaskParams taskParams = new TaskParams();
						taskParams.setCmd(AGREE_BE_FRIEND);
						taskParams.setArg1(0L);
						addTask(taskParams);
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	private void onShowPermission() {
		String[] menu = new String[] {
			getString(R.string.permission_family),
			getString(R.string.permission_friend),
			getString(R.string.permission_other)
		};
		CustomDialogUtil.ShowDialog(this, null, menu, new CustomDialogUtil.DialogItemClickListener() {
			
			@Override
			public void confirm(String result, int index) {
				TaskParams taskParams = new TaskParams();
				taskParams.setCmd(AGREE_BE_FRIEND);
				// The chosen item's index becomes permission_index in handTask.
				taskParams.setArg1(index);
				addTask(taskParams);
			}
			
			@Override
			public void cancel() {
				
			}
		});
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int index, long id) {
		
		String[] menu = new String[] {
				getString(R.string.OK)
		};
		CustomDialogUtil.showAlertView(NoticeActivity.this, 0, getString(R.string.Hint), getString(R.string.friend_delete_tip), getString(R.string.Cancel), menu, new CustomDialogUtil.OnAlertViewClickListener() {
			
			@Override
			public void confirm(String result) {
				Message msg = handler.obtainMessage();
				msg.what = DELETE_CMD;
				msg.arg1 = index;
				handler.sendMessage(msg);
			}
			
			@Override
			public void cancel() {}
		});
		
		// Unlike GroupsActivity, this returns false, leaving the long press unconsumed.
		return false;
	}
	
	private void onDeleteMessage(int postion) {
		// The adapter's item id serves as the database message id. The row is then removed from
		// the adapter by object and the list is redrawn.
		int messageId = (int) mAdapter.getItemId(postion);
		QLinkApp.getApplication().getDbManager().getMessageManager().deleteNoticeMessage(messageId);
		NoticeMessage message = mAdapter.getItem(postion);
		mAdapter.remoteMessage(message);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void FilePullBack(long file_id, int uid, String path,
			long messageId, boolean isDone) {
		// Any file-pull completion reloads the notices, whatever file it concerned.
		handler.sendEmptyMessage(9502722);
	}

	@Override
	public void FileDownloading(long file_id, long total, long current,
			boolean isUploading) {
		
	}
}

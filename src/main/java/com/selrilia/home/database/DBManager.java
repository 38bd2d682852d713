/*
 * Opens the main database once and hands the same writable connection to the local user, message,
 * friend, group and dumi managers. setCurrentUser is the switch point: for a positive id it makes
 * sure the user row and that user's tables exist, then passes the id to each manager.
 */
package com.selrilia.home.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selrilia.home.utils.L;

public class DBManager{
	private int mCurrentUser;
	private Context mContext;
	private DBHelper helper;
	private SQLiteDatabase db;

	private LocalUserManager localUser;
	private MessageManager messageManager;
	private FriendUserManager friendUserManager;
	private GroupManager groupManager;
	private DumiManager dumiManager;
	
	public DBManager(Context context){
		mContext = context;
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
		
		localUser = new LocalUserManager(db);
		messageManager = new MessageManager(db);
		friendUserManager = new FriendUserManager(db);
		groupManager = new GroupManager(db);
		dumiManager = new DumiManager(db);
	}
	
	public int getCurrentUser(){
		return mCurrentUser;
	}
	
	/**
	 * Uses mCurrentUser as it stands, so before setCurrentUser it targets all_notice_message_0; if
	 * the table already exists the create fails and is only logged.
	 */
	public void oncreateNotice(){
		helper.onCreateNoticeMessage(db, mCurrentUser);
	}
	
	public void setCurrentUser(int currentUser){
		L.d("currentUser", "currentUser:"+currentUser);
		mCurrentUser = currentUser;
		if(mCurrentUser>0){
			boolean isEmpty = localUser.checkUser(mCurrentUser);
			if(isEmpty){
				localUser.insertUser(mCurrentUser);
			}
			
			// Suffixing turns each base name into that user's table name, e.g. user 7 gives
			// all_message_7, and checkTableName then creates whichever of these is missing.
			String[] tableName = {"all_user", "all_friend", "all_group", "all_group_friend", "all_message", "all_session_message", "all_notice_message", "all_dumi_message"};
			for(int i=0;i<tableName.length;i++){
				tableName[i] = tableName[i]+"_"+mCurrentUser;
			}
			helper.checkTableName(db, tableName, mCurrentUser);
			
			// Runs only for a positive id, and only after checkTableName has created any missing
			// tables.
			messageManager.updateDBInfo(mCurrentUser);
			groupManager.updateDBInfo(mCurrentUser);
		}
		// Runs for every id, including 0 or negative ones, which skip the set-up above.
		messageManager.setCurrentUser(mCurrentUser);
		friendUserManager.setCurrentUser(mCurrentUser);
		groupManager.setCurrentUser(mCurrentUser);
		dumiManager.setCurrentUser(mCurrentUser);
	}
	
	public DumiManager getDumiManager(){
		return dumiManager;
	}
	
	public LocalUserManager getLocalUserManager(){
		return localUser;
	}
	
	public MessageManager getMessageManager(){
		return messageManager;
	}
	
	public FriendUserManager getFriendUserManager(){
		return friendUserManager;
	}
	
	public GroupManager getGroupManager(){
		return groupManager;
	}
	
	/**
	 * Only swaps the reference; the new manager is not given the current user id here.
	 */
	public void setFriendUserManager(FriendUserManager friendUserManager){
		this.friendUserManager = friendUserManager;
	}
	
	public void getAllFriendCount(int type){
	}
	
}

/*
 * Keeps one SQLite table of friend records per signed-in account, named all_friend_ plus that
 * account's uid, and applies network replies that keep the table in sync with the server.
 * setCurrentUser must receive a positive uid first; until then most methods stop early and return
 * -1, null, 0 or an empty list. In onProcessMessage, command 15 delivers per-friend version
 * numbers, which are compared with the stored baseVersion and remarksVersion to send paged
 * requests for base info and remarks. Commands 16 and 17 carry the replies, which insert or update
 * rows. The friendVersions map, refilled on each command 15, decides which uids those later
 * replies may create or update.
 */
package com.selrilia.home.database;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.FileTask;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.Utils;
import com.selrilia.net.AnswerMsg;
import com.selrilia.net.BaseInfo;
import com.selrilia.net.CMDParam;
import com.selrilia.net.FriendRemark;
import com.selrilia.net.FriendVersion;
import com.selrilia.net.RequestFriend;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * @description  好友相关数据库操作
 */
public class FriendUserManager {
	/**
	 * Shared handle; every query and statement here runs on it, and table names are built by
	 * appending mCurrentUser.
	 */
	private SQLiteDatabase db;
	/**
	 * Uid of the signed-in account that selects the table suffix; a value of 0 or less makes most
	 * methods return before touching the database.
	 */
	private int mCurrentUser;
	/**
	 * Page size for the remark requests in onGetRemarks; onGetBaseInfo pages by a literal 50
	 * instead.
	 */
	public static final int MAX_FRIEND_NUM = 50;
	/**
	 * Used as a set (each key maps to itself) of uids from the latest version list; replies for
	 * uids absent here only refresh logos and never create rows.
	 */
	public Map<Integer,Integer> friendVersions = new HashMap<Integer,Integer>();
	/**
	 * The manager does not open or close db; callers own its lifetime.
	 */
	public FriendUserManager(SQLiteDatabase db){
		this.db = db;
	}
	
	/**
	 * Must be called before any read or write, because every table name depends on this value.
	 */
	public void setCurrentUser(int uid){
		this.mCurrentUser = uid;
	}
	
	/**
	 * Inserts a full row and returns its row id, or -1 when no account is set; timestamp is set to
	 * the current time in seconds, not taken from friendUser.
	 */
	public int addFriendUser(FriendUser friendUser){
		int id = -1;
		if(mCurrentUser<=0){
			return id;
		}
		db.execSQL("insert into all_friend_"+mCurrentUser+" (uid,name,tel,account,remarks,email,logoUrl,type,height,sex,birthday,baseVersion,remarksVersion,timestamp,weight) VALUES(?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 
                new Object[]{
				friendUser.getUserId(), 
				friendUser.getName(), 
				friendUser.getPhone(), 
				friendUser.getAccount(),
				friendUser.getRemarks(), 
				friendUser.getEmail(), 
				friendUser.getLogoUrl(),
				friendUser.getType(),
				friendUser.getHeight(),
				friendUser.getSex(),
				friendUser.getBirthday(),
				friendUser.getBaseVersion(),
				friendUser.getRemarksVersion(),
				System.currentTimeMillis()/1000,
				friendUser.getWeight()
				});
        // last_insert_rowid() is per connection and the same on every result row, so reading the
        // first row gives the id of the insert above.
        Cursor c = db.rawQuery("select last_insert_rowid() from all_friend_"+mCurrentUser,null);  
        if (c.moveToFirst())  
        	id = (int) c.getInt(0);
        c.close();  
		return id;
	}
	
	/**
	 * Overwrites every column except remarks, so a base-info refresh keeps a remark set
	 * separately; returns 1 whenever an account is set, because execSQL reports no affected-row
	 * count.
	 */
	public int updateFriendUser(FriendUser friendUser){
		int count=1;
		if(mCurrentUser<=0){
			return -1;
		}
		// Rows are matched by the table's id column, not uid, so friendUser must carry the id read
		// back by getFriendUser or a similar lookup.
		db.execSQL("UPDATE all_friend" 
				+ "_" + mCurrentUser
				+ " SET uid =? ,name =? ,tel =? ,account =? ,email =? ,logoUrl =? ,type =? ,height =? ,sex =? ,birthday =? ,baseVersion =? ,remarksVersion =? ,timestamp =? ,weight =? WHERE id = ?", 
	  			   new Object[]
						{
								friendUser.getUserId(), 
								friendUser.getName(), 
								friendUser.getPhone(), 
								friendUser.getAccount(), 
								friendUser.getEmail(), 
								friendUser.getLogoUrl(),
								friendUser.getType(),
								friendUser.getHeight(),
								friendUser.getSex(),
								friendUser.getBirthday(),
								friendUser.getBaseVersion(),
								friendUser.getRemarksVersion(),
								System.currentTimeMillis()/1000,
								friendUser.getWeight(),
								friendUser.getId()
						});
		return count;
	}
	
	/**
	 * Picks the uid of the current robot from the friends whose type is not "qlink". The stored
	 * "robot_uid" is kept if it is in that list; otherwise the newest such friend is used.
	 * Example: stored 7, list uids [12, 9] gives 12, because rows come ordered by id descending.
	 * With an empty list the stored value, or 0, is returned unchanged.
	 */
	public int getCurrentRobot() {
    	int devUid = QLinkApp.getApplication().getLocalStorage().getInteger("robot_uid", 0);
    	// type != 'qlink' in SQL also drops rows whose type is NULL, so friends inserted without a
    	// type are never candidates.
    	List<FriendUser> userList = getFriendUsersByType("qlink", false);
    	if(userList != null){
    		boolean exist = false;
    		for (int i = 0; i < userList.size(); i++) {
    			if(userList.get(i).getUserId() == devUid){
    				exist = true;
    				break;
    			}
    		}
    		// When the list is empty the stored uid is returned even though no friend row matches
    		// it.
    		if(!exist && userList.size() > 0){
    			FriendUser user = userList.get(0);
    			if(user != null){
    				devUid = user.getUserId();
    			}
    		}
    	}else{
    		devUid = 0;
    	}
    	return devUid;
	}
	
	/**
	 * Display name for the current robot: the remark if it is non-empty, else the stored name,
	 * else the none_robot string when there is no robot uid or no row for it.
	 */
	public String getCurrentRobotName(){
		int devUid = getCurrentRobot();
    	String name = QLinkApp.application.getString(R.string.none_robot);
    	if(devUid!=0){
    		FriendUser user = getFriendUser(devUid);
			if(user!= null){
				String remarks = user.getRemarks();
				name = user.getName();
				if(!TextUtils.isEmpty(remarks))
					name = remarks;
			}
    	}
    	// The row's name column can be NULL, and callers get "" instead of null.
    	if(name == null){
    		name = "";
    	}
    	return name;
	}
	
	/**
	 * Writes only the two version columns, again matched by row id; used to record the server's
	 * versions before the matching info request goes out.
	 */
	public int updateFriendUserVersion(FriendUser friendUser){
		int count = 1;
		if(mCurrentUser<=0){
			return -1;
		}
		db.execSQL("UPDATE all_friend" 
				+ "_" + mCurrentUser
				+ " SET baseVersion =?, remarksVersion =? WHERE id = ?", 
	  			   new Object[]{
						friendUser.getBaseVersion(),
						friendUser.getRemarksVersion(),
						friendUser.getId()
				});
		return count;
	}
	
	/**
	 * Writes only the remark, leaving remarksVersion as it was written by onGetRemarks when the
	 * request was sent.
	 */
	public int updateFriendUserRemarks(FriendUser friendUser){
		int count = 1;
		if(mCurrentUser<=0){
			return -1;
		}
		db.execSQL("UPDATE all_friend" 
				+ "_" + mCurrentUser
				+ " SET remarks =? WHERE id = ?", 
	  			   new Object[]{
						friendUser.getRemarks(),
						friendUser.getId()
				});
		return count;
	}
	
	/**
	 * Looks up one friend by server uid and maps every column into a FriendUser; when uids repeat,
	 * only the first row returned is used.
	 */
	public FriendUser getFriendUser(int uid){
		FriendUser friend = null;
		if(mCurrentUser<=0){
			return friend;
		}
        Cursor c = db.rawQuery("select * from all_friend_"+mCurrentUser+ " where uid = "+uid,null);
        if (c.moveToNext()) { 
        	friend = new FriendUser();
        	friend.setId(c.getInt(c.getColumnIndex("id")));
        	friend.setUserId(c.getInt(c.getColumnIndex("uid")));
        	friend.setName(c.getString(c.getColumnIndex("name")));
        	friend.setEmail(c.getString(c.getColumnIndex("email")));
        	friend.setAccount(c.getString(c.getColumnIndex("account")));
        	friend.setRemarks(c.getString(c.getColumnIndex("remarks")));
        	friend.setBirthday(c.getString(c.getColumnIndex("birthday")));
        	friend.setPhone(c.getString(c.getColumnIndex("tel")));
        	friend.setType(c.getString(c.getColumnIndex("type")));
        	friend.setHeight(c.getInt(c.getColumnIndex("height")));
        	friend.setWeight(c.getInt(c.getColumnIndex("weight")));
        	friend.setRemarksVersion(c.getInt(c.getColumnIndex("remarksVersion")));
        	friend.setBaseVersion(c.getInt(c.getColumnIndex("baseVersion")));
        	friend.setLogoUrl(c.getString(c.getColumnIndex("logoUrl")));
        	// A missing logo becomes "0", which downloadLogo parses to file id 0 and then skips.
        	if(friend.getLogoUrl()==null){
        		friend.setLogoUrl("0");
        	}
        }
        c.close();
		return friend;
	}
	
	/**
	 * Same mapping as getFriendUser but matched on account; the argument is bound, and
	 * String.valueOf turns a null account into the text "null".
	 */
	public FriendUser getFriendUserByAccount(String account){
		FriendUser friend = null;
		if(mCurrentUser<=0){
			return friend;
		}
        Cursor c = db.rawQuery("select * from all_friend_"+mCurrentUser+ " where account = ?",new String[]{String.valueOf(account)});
        if (c.moveToNext()) { 
        	friend = new FriendUser();
        	friend.setId(c.getInt(c.getColumnIndex("id")));
        	friend.setUserId(c.getInt(c.getColumnIndex("uid")));
        	friend.setName(c.getString(c.getColumnIndex("name")));
        	friend.setEmail(c.getString(c.getColumnIndex("email")));
        	friend.setAccount(c.getString(c.getColumnIndex("account")));
        	friend.setRemarks(c.getString(c.getColumnIndex("remarks")));
        	friend.setBirthday(c.getString(c.getColumnIndex("birthday")));
        	friend.setPhone(c.getString(c.getColumnIndex("tel")));
        	friend.setType(c.getString(c.getColumnIndex("type")));
        	friend.setHeight(c.getInt(c.getColumnIndex("height")));
        	friend.setWeight(c.getInt(c.getColumnIndex("weight")));
        	friend.setRemarksVersion(c.getInt(c.getColumnIndex("remarksVersion")));
        	friend.setBaseVersion(c.getInt(c.getColumnIndex("baseVersion")));
        	friend.setLogoUrl(c.getString(c.getColumnIndex("logoUrl")));
        	if(friend.getLogoUrl()==null){
        		friend.setLogoUrl("0");
        	}
        }
        c.close();
		return friend;
	}
	
	/**
	 * All friends of the current account, newest row id first.
	 */
	public List<FriendUser> getFriendUsers(){
		return getFriendUsersByType(null, false);
	} 
	/**
	 * With isEquel true, returns rows whose type equals the given value; with false, rows whose
	 * type differs; with a null type, every row. Errors are printed and whatever was gathered so
	 * far is returned, so the result is never null.
	 */
	public List<FriendUser> getFriendUsersByType(String type,boolean isEquel){
		List<FriendUser> users = new ArrayList<FriendUser>();
		try {
			if(mCurrentUser<=0){
				return users;
			}
			Cursor c ;
			// SQL comparison with a NULL column is never true, so rows with a NULL type match
			// neither "=" nor "!=".
			String str="!=";
			if(isEquel)
				str = "=";
			// Locale.CANADA fixes how %d renders the uid, so the table name does not depend on the
			// device locale.
			String sql = String.format(Locale.CANADA, " select * from %s_%d where %s %s'%s' order by id desc", "all_friend", mCurrentUser,"type",str,type);
			// A null type replaces the filtered query, which would otherwise compare against the
			// literal text 'null'.
			if(type==null)
				sql = "select * from all_friend_"+mCurrentUser+" order by id desc";
			c = db.rawQuery(sql,null);
			while (c.moveToNext()) { 
				FriendUser friend = new FriendUser();
	        	friend.setId(c.getInt(c.getColumnIndex("id")));
	        	friend.setUserId(c.getInt(c.getColumnIndex("uid")));
	        	friend.setName(c.getString(c.getColumnIndex("name")));
	        	friend.setEmail(c.getString(c.getColumnIndex("email")));
	        	friend.setAccount(c.getString(c.getColumnIndex("account")));
	        	friend.setRemarks(c.getString(c.getColumnIndex("remarks")));
	        	friend.setBirthday(c.getString(c.getColumnIndex("birthday")));
	        	friend.setPhone(c.getString(c.getColumnIndex("tel")));
	        	friend.setType(c.getString(c.getColumnIndex("type")));
	        	friend.setHeight(c.getInt(c.getColumnIndex("height")));
	        	friend.setWeight(c.getInt(c.getColumnIndex("weight")));
	        	friend.setRemarksVersion(c.getInt(c.getColumnIndex("remarksVersion")));
	        	friend.setBaseVersion(c.getInt(c.getColumnIndex("baseVersion")));
	        	friend.setLogoUrl(c.getString(c.getColumnIndex("logoUrl")));
	        	
	        	if(friend.getLogoUrl()==null){
	        		friend.setLogoUrl("0");
	        	}
        		users.add(friend);
	        }
	        c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
        return users;
	}
	
	/**
	 * Counts rows with the same type filter as getFriendUsersByType; returns 0 on no account or
	 * any error.
	 */
	public int getFriendUsersCountByType(String type,boolean isEquel){
		int count = 0;
		try {
			if(mCurrentUser<=0){
				return count;
			}
			Cursor c ;
			String str="!=";
			if(isEquel)
				str = "=";
			// The ORDER BY has no effect on a single count(*) row.
			String sql = String.format(Locale.CANADA, " select count(*) from %s_%d where %s %s'%s' order by timestamp desc", "all_friend", mCurrentUser,"type",str,type);
			if(type==null)
				sql = "select count(*) from all_friend_"+mCurrentUser+" order by timestamp desc";
			c = db.rawQuery(sql,null);
			// count(*) always yields exactly one row, so this loop runs once and reads that value.
			while (c.moveToNext()) { 
				c.moveToFirst();
				count = c.getInt(0);
	        }
	        c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
        return count;
	}
	
	/**
	 * 
	 * @description 获取基本信息版本号
	 * @return 基本信息版本号
	 */
	public HashMap<Integer, Integer> getFriendBasicInfoVersion()
	{
		// Returns null, not an empty map, when no account is set; callers in this class test for
		// null before use.
		HashMap<Integer, Integer> friendInfoVersion = null;
		
		if(mCurrentUser <= 0)
		{
			return friendInfoVersion;			
		}
		friendInfoVersion = new HashMap<Integer, Integer>();
		// Maps uid to stored baseVersion; if a uid appears in more than one row, the later row
		// read replaces the earlier.
		String sql = "SELECT uid, baseVersion FROM all_friend_" + mCurrentUser;		
		
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext())
		{
			friendInfoVersion.put(cursor.getInt(0), cursor.getInt(1));
		}
		cursor.close();
		
		return friendInfoVersion;
	}
	
	/**
	 * 
	 * @description 获取备注信息版本号
	 * @return 备注信息版本号
	 */
	public HashMap<Integer, Integer> getFriendMarkInfoVersion()
	{		
		HashMap<Integer, Integer> friendMarkVersion = null;
		
		if(mCurrentUser <= 0)
		{
			return friendMarkVersion;			
		}
		friendMarkVersion = new HashMap<Integer, Integer>();
		// Same shape as getFriendBasicInfoVersion but reads remarksVersion; null without an
		// account.
		String sql = "SELECT uid, remarksVersion FROM all_friend_" + mCurrentUser;		
		
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext())
		{
			friendMarkVersion.put(cursor.getInt(0), cursor.getInt(1));
		}
		cursor.close();
		
		return friendMarkVersion;
	}
	
	/**
	 * Handles replies by command number; seq ties a reply to the CMDParam recorded when the
	 * request was sent, and updateCmdParam records the result for it.
	 */
	public void onProcessMessage(int cmd, int result, Object object, long seq) {
		CMDParam cmdParam = null;
		List<BaseInfo> userList = null;
		LocalUser user = null;
		switch (cmd) {
		// Version list reply: base info is checked first and remarks second, so rows inserted by
		// onGetBaseInfo already exist when the remark versions are read.
		case 15:
			 QLinkApp.getApplication().getFriendManager().updateCmdParam(seq, result);
			@SuppressWarnings("unchecked")
			List<FriendVersion> versionList = null;
			if(object instanceof List<?>){
				versionList = (List<FriendVersion>) object;
				// Cleared before refilling so that only uids in this latest list allow later
				// replies to create or update rows.
				friendVersions.clear();
				//比较基本信息版本号
				onGetBaseInfo(versionList);
				//比较备注信息版本号
				onGetRemarks(versionList);
			}
			break;
		// Base-info reply, routed by which pending command, if any, is found for seq. 535 only
		// records the result, 533 goes to onProcessStranger, 534 goes to onProcessBeFriend, and
		// anything else is treated as a sync reply.
		case 16:
			cmdParam = QLinkApp.getApplication().getFriendManager().getCmdParam(seq, 535);
			if(cmdParam != null){
				QLinkApp.getApplication().getFriendManager().updateCmdParam(seq, result);
			}else {
				cmdParam = QLinkApp.getApplication().getFriendManager().getCmdParam(seq, 533);
				if(cmdParam != null){
					onProcessStranger(object, cmdParam);
					QLinkApp.getApplication().getFriendManager().updateCmdParam(seq, result);
				}else {
					cmdParam = QLinkApp.getApplication().getFriendManager().getCmdParam(seq, 534);
					if(cmdParam != null){
						onProcessBeFriend(object, cmdParam);
						QLinkApp.getApplication().getFriendManager().updateCmdParam(seq, result);
					}else {
						// Sync reply: each BaseInfo whose uid is in friendVersions is inserted or
						// merged into the table, and other uids only get their logo fetched.
						QLinkApp.getApplication().getFriendManager().updateCmdParam(seq, result);
						if(object instanceof List)
						{
							userList = (List<BaseInfo>) object;
							if(userList != null && userList.size() > 0)
							{								
								for(BaseInfo baseInfo : userList)
								{
										FriendUser updateUser = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(baseInfo.getUid());
										// Reads the gate set by onGetBaseInfo; a null here means
										// the uid was not in the latest version list.
										Object obj = friendVersions.get(baseInfo.getUid());
										if(obj != null){
											if(updateUser == null){
												updateUser = new FriendUser();
												updateUser.setEmail(baseInfo.getMail());
												updateUser.setHeight(baseInfo.getHeight());
												updateUser.setLogoUrl(baseInfo.getLogoUrl());
												updateUser.setAccount(baseInfo.getAccount());
												updateUser.setBirthday(baseInfo.getBirthday());
												updateUser.setType(baseInfo.getType());
												updateUser.setName(baseInfo.getAlias());
												updateUser.setUserId(baseInfo.getUid());
												updateUser.setPhone(baseInfo.getTel());
												updateUser.setWeight(baseInfo.getWeight());
												QLinkApp.getApplication().getDbManager().getFriendUserManager().addFriendUser(updateUser);
												downloadLogo(baseInfo.getLogoUrl(), baseInfo.getUid());
											}else {			
												// Cached logo file is "." plus uid plus ".jpg" under
												// the logo directory; it is downloaded again when
												// the logo id changed or that file is missing.
												String logoPath = AndroidUtil.getLogoPath() + "/." + baseInfo.getUid() + ".jpg";
												File file = new File(logoPath);
												if(!baseInfo.getLogoUrl().equalsIgnoreCase(updateUser.getLogoUrl()) || (!file.exists())){
													downloadLogo(baseInfo.getLogoUrl(), baseInfo.getUid());
												}
												updateUser.setEmail(baseInfo.getMail());
												updateUser.setHeight(baseInfo.getHeight());
												updateUser.setLogoUrl(baseInfo.getLogoUrl());
												updateUser.setAccount(baseInfo.getAccount());
												updateUser.setBirthday(baseInfo.getBirthday());
												updateUser.setUserId(baseInfo.getUid());
												updateUser.setName(baseInfo.getAlias());
												updateUser.setPhone(baseInfo.getTel());
												updateUser.setType(baseInfo.getType());
												updateUser.setWeight(baseInfo.getWeight());
												QLinkApp.getApplication().getDbManager().getFriendUserManager().updateFriendUser(updateUser);												
											}
										}else {
											downloadLogo(baseInfo.getLogoUrl(), baseInfo.getUid());
										}
								}
							}
							QLinkApp.getApplication().onSendBroadcast("com.selrilia.user.update");
						}
					}
				}
			}
			break;
		// Remark reply: rows for gated uids get the remark. A new row holds only uid and remark
		// until base info arrives.
		case 17:
			QLinkApp.getApplication().getFriendManager().updateCmdParam(seq, result);
			if (object instanceof List) {
				List<FriendRemark> infos = (List<FriendRemark>) object;
				if(infos != null && infos.size() > 0){					
					for(FriendRemark info : infos)
					{
						FriendUser updateUser = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(info.getUid());
						Object obj = friendVersions.get(info.getUid());
						if(obj != null){
							if(updateUser == null){
								updateUser = new FriendUser();
								updateUser.setRemarks(info.getRemark());
								updateUser.setUserId(info.getUid());
								QLinkApp.getApplication().getDbManager().getFriendUserManager().addFriendUser(updateUser);
							}else {								
								updateUser.setRemarks(info.getRemark());
								QLinkApp.getApplication().getDbManager().getFriendUserManager().updateFriendUserRemarks(updateUser);
							}
						}
					}					
				}
				QLinkApp.getApplication().onSendBroadcast("com.selrilia.user.update");				
			}
			break;
		// Reply with the signed-in user's own profile, stored through LocalUserManager rather than
		// the friend table; the self.update broadcast is sent even when the object is null.
		case 116:
			QLinkApp.getApplication().getFriendManager().updateCmdParam(seq, result);
			BaseInfo baseInfo = (BaseInfo)object;
			if(baseInfo != null){
				downloadLogo(baseInfo.getLogoUrl(), baseInfo.getUid());
				LocalUserManager manager = QLinkApp.getApplication().getDbManager().getLocalUserManager();
				user = manager.getUserByUid(baseInfo.getUid());
				if(user != null){
					user.setAccount(baseInfo.getAccount());
					user.setEmail(baseInfo.getMail());
					user.setLogoUrl(baseInfo.getLogoUrl());
					user.setTel(baseInfo.getTel());
					user.setName(baseInfo.getAlias());
					user.setType(baseInfo.getType());
					manager.updateUser(user);
				}else
				{
					user = new LocalUser();
					user.setUid(baseInfo.getUid());
					user.setAccount(baseInfo.getAccount());
					user.setTel(baseInfo.getTel());
					user.setEmail(baseInfo.getMail());
					user.setLogoUrl(baseInfo.getLogoUrl());
					user.setName(baseInfo.getAlias());
					user.setType(baseInfo.getType());
					manager.insertUser(user);
				}
			}
			
			QLinkApp.getApplication().onSendBroadcast("com.selrilia.self.update");
			break;
		}
	}
	
	/**
	 * The url is expected to be a numeric file id. A null or non-numeric value throws inside
	 * parseLong and is caught, and id 0 means no logo, so in these cases nothing is queued.
	 */
	public void downloadLogo(String url, int uid)
	{
		try {
			long file_id  = Long.parseLong(url);
			if(url != null && file_id != 0)
			{
				FileTask task = new FileTask();
				task.setType(1);
				task.setFile_id(file_id);
				task.setUid(uid);
				TaskParams params = new TaskParams();
				params.setCmd(4099);
				params.setObject(task);
				QLinkApp.getApplication().getFilePullManager().addTask(params);
				
				// Clears the cached logo for uid right after queuing the download, so the old
				// image is not shown again from cache.
				AndroidUtil.onClearLogoCache(QLinkApp.getApplication(), uid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Handles the profile reply to an answered friend request. Only answer type 1 is acted on; any
	 * other type does nothing.
	 */
	@SuppressWarnings("unchecked")
	private void onProcessBeFriend(Object object, CMDParam cmdParam){
		List<BaseInfo> userList;
		userList = (List<BaseInfo>) object;
		if(userList != null && userList.size() > 0){
			AnswerMsg answerMsg = (AnswerMsg)cmdParam.getObject2();
			if(answerMsg != null){
				String msg = QLinkApp.getApplication().getString(R.string.chat_friend_session);
				// For type 1, each user is inserted or updated (tel is not copied, so an existing
				// row keeps its stored phone), a notification opens the chat, and one session
				// message is written.
				switch (answerMsg.getAnswer_type()) {
				case 1:
					Intent intent = new Intent("isFriend");
		            Utils.getContext().sendBroadcast(intent);
					for(BaseInfo baseInfo : userList)
					{
						downloadLogo(baseInfo.getLogoUrl(), baseInfo.getUid());
						FriendUser updateUser =  QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(baseInfo.getUid());
						if(updateUser == null){
							updateUser = new FriendUser();
							updateUser.setEmail(baseInfo.getMail());
							updateUser.setHeight(baseInfo.getHeight());
							updateUser.setLogoUrl(baseInfo.getLogoUrl());
							updateUser.setAccount(baseInfo.getAccount());
							updateUser.setBirthday(baseInfo.getBirthday());
							updateUser.setType(baseInfo.getType());
							updateUser.setName(baseInfo.getAlias());
							updateUser.setUserId(baseInfo.getUid());
							updateUser.setWeight(baseInfo.getWeight());
							QLinkApp.getApplication().getDbManager().getFriendUserManager().addFriendUser(updateUser);
							
						}else {
							
							updateUser.setEmail(baseInfo.getMail());
							updateUser.setHeight(baseInfo.getHeight());
							updateUser.setLogoUrl(baseInfo.getLogoUrl());
							updateUser.setAccount(baseInfo.getAccount());
							updateUser.setBirthday(baseInfo.getBirthday());
							updateUser.setType(baseInfo.getType());
							updateUser.setName(baseInfo.getAlias());
							updateUser.setUserId(baseInfo.getUid());
							updateUser.setWeight(baseInfo.getWeight());
							QLinkApp.getApplication().getDbManager().getFriendUserManager().updateFriendUser(updateUser);
							
						}
						Intent toChat = new Intent("com.selrilia.home.activity.message.ChatActivity2");
						toChat.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						toChat.putExtra("fromId", answerMsg.getAnswer_uid());
						toChat.putExtra("type", 0);
						// The notification's id and sender are both the answering uid, and the
						// title is the friend's stored name.
						QLinkApp.getApplication().onShowNotify(answerMsg.getAnswer_uid(), answerMsg.getAnswer_uid(), updateUser.getName(), msg, toChat);
					}
					//插入消息到会话表
					DBMessage dbMessage = new DBMessage();
					// The session message goes from the answering uid to the local account and
					// carries the chat_friend_session text, reusing the request's seq.
					dbMessage.setType(0);
					dbMessage.setStatus(0);
					dbMessage.setSec(AndroidUtil.getTimeStamp());
					dbMessage.setEncodeType(0);
					dbMessage.setFrom(answerMsg.getAnswer_uid());
					dbMessage.setTo(QLinkApp.getApplication().getLocalStorage().getAccountUid());
					dbMessage.setSeq(cmdParam.getSeq());
					dbMessage.setReadstatus(0);
					dbMessage.setMessage(msg);
					// One session row per peer and group: an existing row is overwritten in place,
					// keeping its id, instead of adding a second entry.
					DBMessage oldMessage = QLinkApp.getApplication().getDbManager().getMessageManager().getSessionMessage(answerMsg.getAnswer_uid(), dbMessage.getGroup());
					if (oldMessage != null) {
						dbMessage.setId(oldMessage.getId());
						QLinkApp.getApplication().getDbManager().getMessageManager().updateSessionMessage(dbMessage);
					} else {
						QLinkApp.getApplication().getDbManager().getMessageManager().addSessionMessage(dbMessage);
					}					
					QLinkApp.getApplication().onSendBroadcast("com.selrilia.user.update");
					QLinkApp.getApplication().onSendBroadcast("com.selrilia.message_new");
					break;
				}
			}
			
		}
	}
	
	/**
	 * Handles the profile reply for an incoming friend request, upserting one notice per user and
	 * showing a notification for it.
	 */
	@SuppressWarnings("unchecked")
	private void onProcessStranger(Object object, CMDParam cmdParam){
		List<BaseInfo> userList;
		userList = (List<BaseInfo>) object;
		if(userList != null && userList.size() > 0){
			RequestFriend requestFriend = (RequestFriend)cmdParam.getObject2();
			if(requestFriend != null){
				for(BaseInfo baseInfo : userList)
				{
					//通知														
					String msg = QLinkApp.getApplication().getString(R.string.friend_add_request);
					// A request made through a device uses the device-request text with {0}
					// replaced by the device friend's name. If that device is not a friend or has
					// no name, the message stays "".
					if(requestFriend.getDev_uid() > 0){
						msg = "";
						FriendUser deviceFriend = getFriendUser(requestFriend.getDev_uid());
						if(deviceFriend != null && deviceFriend.getName() != null){
							msg = QLinkApp.getApplication().getString(R.string.friend_add_device_request);
							msg = msg.replace("{0}", deviceFriend.getName());
						}
					}
					downloadLogo(baseInfo.getLogoUrl(), baseInfo.getUid());
					NoticeMessage noticeMessage = new NoticeMessage();
					noticeMessage.setMessageId(requestFriend.getMsg_id());
					noticeMessage.setFromId(requestFriend.getAsk_uid());
					noticeMessage.setType(4113);
					noticeMessage.setToId(QLinkApp.getApplication().getLoginInfo().getLoginUid());
					noticeMessage.setMessage(msg);
					noticeMessage.setDev_uid(requestFriend.getDev_uid());
					noticeMessage.setName(baseInfo.getAlias());
					noticeMessage.setTimestamp(AndroidUtil.getTimeStamp());
					noticeMessage.setAnswertype(0);
					noticeMessage.setStatus(DBMessage.STATUS_RECEICE);
					// Notices are keyed by sender uid and device uid, so a repeated request from
					// the same sender and device overwrites the earlier notice.
					NoticeMessage oldNoticeMessage = QLinkApp.getApplication().getDbManager().getMessageManager().getNoticeMessage(baseInfo.getUid(), requestFriend.getDev_uid());
					if (oldNoticeMessage != null) {
						noticeMessage.setNoticeId(oldNoticeMessage.getNoticeId());
						QLinkApp.getApplication().getDbManager().getMessageManager().updateNoticeMessage(noticeMessage);
					} else {
						QLinkApp.getApplication().getDbManager().getMessageManager().addNoticeMessage(noticeMessage);
					}
					Intent toChat = new Intent("com.selrilia.home.activity.message.ChatActivity2");
					toChat.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					toChat.putExtra("fromId", requestFriend.getAsk_uid());
					toChat.putExtra("type", -1);
					QLinkApp.getApplication().onShowNotify(R.string.msg_notice,
							requestFriend.getAsk_uid(), baseInfo.getAlias(), msg, toChat);
					// Both broadcasts are sent once per user in the list, not once per reply.
					QLinkApp.getApplication().onSendBroadcast("com.selrilia.user.update");
					QLinkApp.getApplication().onSendBroadcast("com.selrilia.message_new");
				}
			}
		}
	}
	
	/**
	 * Compares server base versions with stored ones and collects uids needing fresh base info.
	 * Unknown uids get a new row holding only uid and version, and changed versions are written
	 * before the request. Equal versions are still fetched when the stored name is empty. Requests
	 * are sent 50 uids at a time.
	 */
	private void onGetBaseInfo(List<FriendVersion> versionList){
		List<Integer> friendIDS = new ArrayList<Integer>();
		HashMap<Integer, Integer> friendInfoVersion = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendBasicInfoVersion();
		for(int i = 0; i < versionList.size(); i++)
		{
			FriendVersion friendVersion = versionList.get(i);
			if(friendVersion == null)
			{
				continue;
			}
			int uid = friendVersion.getUid();
			// Marks the uid as allowed for the command 16 reply, whatever branch follows.
			friendVersions.put(uid, uid);
			int baseVersion = friendVersion.getBase_version();			
			// The map is null only when no account is set; in that case the last branch still
			// calls addFriendUser, which returns -1 and stores nothing.
			if(friendInfoVersion != null && friendInfoVersion.get(uid) == null)
			{
				FriendUser friendUser = new FriendUser();
				friendUser.setUserId(uid);
				friendUser.setBaseVersion(baseVersion);
				QLinkApp.getApplication().getDbManager().getFriendUserManager().addFriendUser(friendUser);
				friendIDS.add(uid);
			}else if(friendInfoVersion != null){				
				// The stored Integer is unboxed for this comparison; a null was already handled by
				// the first branch.
				if(friendInfoVersion.get(uid) != baseVersion)
				{
					FriendUser friendUser = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(uid);
					if(friendUser != null)
					{
						friendUser.setBaseVersion(baseVersion);
						QLinkApp.getApplication().getDbManager().getFriendUserManager().updateFriendUserVersion(friendUser);
					}
					friendIDS.add(uid);
				}else {					
					//判断数据库是不是有很完整的数据
					FriendUser friendUser = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(uid);
					// Repairs rows created from versions alone, or rows whose earlier fetch never
					// filled the name.
					if(friendUser != null && (friendUser.getName() == null || TextUtils.isEmpty(friendUser.getName())) ){
						friendIDS.add(uid);
						Log.i("friendUser", "name is empty get friend base info size:" + friendIDS.size());
					}
				}
			}else {
				FriendUser friendUser = new FriendUser();
				friendUser.setUserId(uid);
				friendUser.setBaseVersion(baseVersion);
				QLinkApp.getApplication().getDbManager().getFriendUserManager().addFriendUser(friendUser);
				friendIDS.add(uid);
			}
		}
		Log.i("friendUser", "get friend base info size:" + friendIDS.size());
		// Paging example with 120 ids and page size 50 gives 3 pages. Pages 1 and 2 take 50 ids
		// each, from offsets 0 and 50. On page 3, 120 < 150, so pagesize becomes 120 - 100 = 20
		// and the last 20 ids are taken.
		if(friendIDS.size() > 0)
		{
			int pagesize = 50;//每页请求的记录数
			// Because the list is non-empty, ceil always gives at least 1 page here.
			int page = (int)Math.ceil(friendIDS.size()*1.0/pagesize);
			if(page <= 0){
				page = 1;
			}
			for(int j = 1; j <= page; j++)
			{
				// Shrinks pagesize only on the final page, so the literal 50 used as the offset
				// below still matches the earlier pages.
				if(friendIDS.size()<((j-1)*pagesize+pagesize))
				{
					pagesize = friendIDS.size()-((j-1)*pagesize);
				}
				List<Integer> tempFID = new ArrayList<Integer>();
				//将数据按每50个一页进行请求
				for(int k=0, l=0; k< friendIDS.size(); k++){
					// The offset is (j - 1) * 50, and at most pagesize ids are taken from there.
					if(k>=(j-1)*50){
						tempFID.add(friendIDS.get(k));
						l++;
						if(l>=pagesize){
							break;
						}
					}
				}
				CMDParam cmdParam = new CMDParam();
				cmdParam.setCmd(530);
				cmdParam.setSeq(AndroidUtil.getSEQ());
				cmdParam.setObject(tempFID);
				// A non-zero return marks the request as failed, but it is recorded under its seq
				// either way so the reply, or its absence, can be matched later.
				int ret = QLinkApp.getApplication().getNetAPI().onGetFriendBaseInfos(tempFID, cmdParam.getSeq());
				cmdParam.setFailed(ret==0?false:true);
				QLinkApp.getApplication().getFriendManager().addCmdParam(cmdParam);
			}
		}
		//拉取一次离线消息
		QLinkApp.getApplication().getNetAPI().getOfflineMsg();
	}
	
	/**
	 * Remark counterpart of onGetBaseInfo, paged by MAX_FRIEND_NUM. It records new versions before
	 * sending command 531 requests whose replies arrive as command 17; no null check on list
	 * entries is made here.
	 */
	private void onGetRemarks(List<FriendVersion> versionList){
		List<Integer> friendIDS = new ArrayList<Integer>();
		HashMap<Integer, Integer> remarksVersion = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendMarkInfoVersion();
		for(int i = 0; i < versionList.size(); i++)
		{
			
			// Because onGetBaseInfo runs first and inserts rows for unknown uids, the null-version
			// branch below is reached only for uids still missing from the table.
			int uid = versionList.get(i).getUid();
			int baseVersion = versionList.get(i).getBase_version();
			int remarksvision = versionList.get(i).getRemarks_version();
			
			// The map is null only without an account, and then no uid is collected and no request
			// is sent.
			if(remarksVersion != null && remarksVersion.get(uid) == null)
			{
				FriendUser friendUser = new FriendUser();
				friendUser.setUserId(uid);
				friendUser.setRemarksVersion(remarksvision);
				QLinkApp.getApplication().getDbManager().getFriendUserManager().addFriendUser(friendUser);
				friendIDS.add(uid);
			}else if(remarksVersion != null){
				// A server remark version of 0 always triggers a fetch, even when the stored value
				// matches.
				if(remarksVersion.get(uid) != remarksvision || remarksvision == 0)
				{
					FriendUser friendUser = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(uid);
					if(friendUser != null)
					{
						friendUser.setBaseVersion(baseVersion);
						friendUser.setRemarksVersion(remarksvision);
						QLinkApp.getApplication().getDbManager().getFriendUserManager().updateFriendUserVersion(friendUser);
					}
					friendIDS.add(uid);
				}
			}
		}
		
		if(friendIDS.size() > 0)
		{
			// Same paging as onGetBaseInfo; the inner offset uses a literal 50, which matches
			// MAX_FRIEND_NUM as it is set.
			int pagesize = MAX_FRIEND_NUM;//每页请求的记录数
			int page = (int)Math.ceil((friendIDS.size()*1.0)/pagesize);
			if(page <= 0){
				page = 1;
			}
			for(int j = 1; j <= page; j++)
			{
				if(friendIDS.size()<((j-1)*pagesize+pagesize))
				{
					pagesize = friendIDS.size()-((j-1)*pagesize);
				}
				List<Integer> tempUID = new ArrayList<Integer>();
				for(int k =0, l=0; k< friendIDS.size(); k++){
					if(k>=(j-1)*50){
						tempUID.add(friendIDS.get(k));
						l++;
						if(l>=pagesize){
							break;
						}
					}
				}
				CMDParam cmdParam = new CMDParam();
				cmdParam.setCmd(531);
				cmdParam.setSeq(AndroidUtil.getSEQ());
				cmdParam.setObject(tempUID);
				int ret = QLinkApp.getApplication().getNetAPI().onGetFriendRemarks(tempUID, cmdParam.getSeq());
				cmdParam.setFailed(ret==0?false:true);
				QLinkApp.getApplication().getFriendManager().addCmdParam(cmdParam);
			}
		}
	}
	
	/**
	 * Empties the current account's table without checking mCurrentUser; SQL errors are printed
	 * and otherwise ignored.
	 */
	public void deleteFriendUsers(){
		try {
			db.execSQL("delete from all_friend_"+mCurrentUser);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the friend's row and then all of that uid's messages; if the first statement throws,
	 * the messages are left in place.
	 */
	public void deleteFriendUserByUid(int uid) {
		try {
			db.execSQL("delete from all_friend_"+mCurrentUser+" where uid="+uid);
			QLinkApp.getApplication().getDbManager().getMessageManager().deleteAllMessage(uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

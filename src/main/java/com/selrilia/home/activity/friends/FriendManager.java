/*
 * Keeps a retry queue of friend-related network requests. Each request method sends at once
 * through the app's net API, marks the CMDParam failed when the call returns nonzero, and queues
 * it whatever the result. A background thread started by the constructor walks the queue and
 * resends the failed entries. updateCmdParam, fed the seq and result of a reply, either marks the
 * matching entry failed again or removes it. getCmdParam finds a queued entry by seq and cmd.
 */
package com.selrilia.home.activity.friends;

import android.os.SystemClock;
import android.util.Log;

import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.CMDParam;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FriendManager {
	
	public static final int GET_FRIEND_VERSION = 529;
	public static final int GET_FRIEND_INFO = 530;
	public static final int GET_FRIEND_REMARKS = 531;
	public static final int GET_FRIEND_SELF = 532;
	public static final int GET_STRANGER_FRIEND = 533;
	public static final int GET_BE_FRIEND = 534;
	public static final int GET_SEARCH_FRIEND = 535;
	
	/**
	 * CopyOnWriteArrayList lets the worker iterate while other threads add or remove. Each
	 * for-each walks a snapshot, so removing inside the loop throws no
	 * ConcurrentModificationException.
	 */
	private CopyOnWriteArrayList<CMDParam> cmdParamsList = new CopyOnWriteArrayList<CMDParam>();
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// An empty queue is polled every 100 ms. A pass over a non-empty queue costs 100 ms
			// per entry, followed by a 2000 ms pause, so three entries mean about 2.3 s between
			// passes.
			while(true) {
				if(cmdParamsList.size() > 0) {
					for(CMDParam cmdParam : cmdParamsList) {
						Log.i("CMDParam", "FriendManager cmdParam:" + cmdParam.getTryCount()  + " cmd:" + cmdParam.getCmd() + " failed:" + cmdParam.isFailed() + " seq:" + cmdParam.getSeq());  
						if(cmdParam.isFailed()) {
							// Entries whose try count has reached 3 are dropped without being sent
							// again.
							if(cmdParam.getTryCount() >= 3) {
								cmdParamsList.remove(cmdParam);
								continue;
							}
							
				            // GET_STRANGER_FRIEND and GET_BE_FRIEND resend through the same
				            // base-info call as GET_FRIEND_INFO. Any other cmd, GET_SEARCH_FRIEND
				            // included, just stays marked failed.
				            if(cmdParam.getCmd() == GET_FRIEND_VERSION) {
				            	int ret = QLinkApp.getApplication().getNetAPI().onGetFriendUIDs(cmdParam.getSeq());
								cmdParam.setFailed(ret != 0);
				            } else if(cmdParam.getCmd() == GET_FRIEND_INFO) {
				            	// The resend takes its list of user ids from the param's stored
				            	// object, cast to List<Integer>.
				            	int ret = QLinkApp.getApplication().getNetAPI().onGetFriendBaseInfos((List<Integer>) cmdParam.getObject(), cmdParam.getSeq());
								cmdParam.setFailed(ret != 0);
				            } else if(cmdParam.getCmd() == GET_FRIEND_REMARKS) {
				            	int ret = QLinkApp.getApplication().getNetAPI().onGetFriendRemarks((List<Integer>) cmdParam.getObject(), cmdParam.getSeq());
								cmdParam.setFailed(ret != 0);
				            } else if(cmdParam.getCmd() == GET_STRANGER_FRIEND || cmdParam.getCmd() == GET_BE_FRIEND) {
								int ret = QLinkApp.getApplication().getNetAPI().onGetFriendBaseInfos((List<Integer>) cmdParam.getObject(), cmdParam.getSeq());
								cmdParam.setFailed(ret != 0);
				            } else if(cmdParam.getCmd() == GET_FRIEND_SELF) {
				            	int ret = QLinkApp.getApplication().getNetAPI().onGetMyBaseInfo();
								cmdParam.setFailed(ret != 0);
				            } else {
								cmdParam.setFailed(true);
							}
						}
		

						SystemClock.sleep(100);
					}
				} else {
					// nothing queued, poll again shortly
					SystemClock.sleep(100);
					continue;
				}
				SystemClock.sleep(2000);
			}
		}
	};	
	
	public FriendManager() {
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	/**
	 * Self-info always uses seq 0, and its resend calls onGetMyBaseInfo with no seq at all.
	 */
	public void onGetSeflInfo() {
		CMDParam param = new CMDParam();
        param.setCmd(GET_FRIEND_SELF);
        param.setSeq(0);
        int ret = QLinkApp.getApplication().getNetAPI().onGetMyBaseInfo();
		param.setFailed(ret != 0);
        addCmdParam(param);
	}

	//获取自己好友的ID
    public void onGetFriends() {
        CMDParam param = new CMDParam();
        param.setCmd(GET_FRIEND_VERSION);
        param.setSeq(AndroidUtil.getSEQ());
        // The entry is queued whether or not the send worked. It stays until updateCmdParam
        // reports success for its seq.
        int ret = QLinkApp.getApplication().getNetAPI().onGetFriendUIDs(param.getSeq());
        param.setFailed(ret != 0);
        addCmdParam(param);
    }

    //获取添加好友信息
    public void onGetFriends(int uid){
        CMDParam param = new CMDParam();
        param.setCmd(GET_FRIEND_INFO);
        param.setSeq(AndroidUtil.getSEQ());
        List<Integer> sids = new ArrayList<Integer>();
        sids.add(uid);
        int ret = QLinkApp.getApplication().getNetAPI().onGetFriendBaseInfos(sids, param.getSeq());
        param.setFailed(ret != 0);
        addCmdParam(param);
    }
    
    public void addCmdParam(CMDParam param) {
    	cmdParamsList.add(param);
    }

		/**
		 * Entries match on seq alone, not cmd. For example, a reply with seq 0 and result 0
		 * removes a queued self-info request.
		 */
		public void updateCmdParam(long seq, int result) {	
			Log.i("cmdParam", "seq:" + seq);
			for(CMDParam cmdParam : cmdParamsList) {
				if(seq == cmdParam.getSeq()) {
					if(result != 0) {
						cmdParam.setFailed(true);
					} else {
						cmdParamsList.remove(cmdParam);
					}
				}
			}
		}
    
    /**
     * Returns the first entry matching both seq and cmd, or null when none is queued.
     */
    public CMDParam getCmdParam(long seq, int cmd) {
    	for(CMDParam cmdParam : cmdParamsList) {
    		if(seq == cmdParam.getSeq() && cmd == cmdParam.getCmd()) {
    			return cmdParam;
    		}
    	}
    	
    	return null;
    }
}

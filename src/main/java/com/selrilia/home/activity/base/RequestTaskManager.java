/*
 * Runs outgoing image, file and audio sends on a ten-thread pool and tracks each upload by its
 * message sequence id until the network layer replies. A send task makes sure a pending DBMessage
 * exists, creating one through onSendFileMsg when no seq is given, and records its type in
 * fileType. sendFile then stores the resolved path in filePaths and asks the network API to start
 * the upload. The network layer answers through onSuccess or onError with the same seq. Command 39
 * queues a SEND_FILE_TO_SERVER task that either PUTs the file or sends the file id at once, and
 * command 40 sends the file id after an upload finishes.
 */
package com.selrilia.home.activity.base;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.selrilia.home.activity.MainActivity;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.database.DBMessage;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.UploadFile;
import com.selrilia.net.UploadFileFihishiInfo;
import com.selrilia.net.UploadFileFinish;
import com.selrilia.net.UploadFileResultInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTaskManager {

	/**
	 * Action codes passed to RequestListener.responseBack: ADD after a message row is inserted,
	 * UPDATE after its status is rewritten.
	 */
	public static final int ADD = 0x1;
	public static final int UPDATE = 0x2;
	public static final int SET_ROBOT_NAME = 0x3;

	/**
	 * Task command codes read from TaskParams.getCmd. handTask acts only on SEND_IMAGE,
	 * SEND_FILE_TO_SERVER, SEND_FILE and SEND_AUDIO_FILE; any other value falls to the default
	 * branch and does nothing.
	 */
	public static final int GET_FILE = 0x1003;
	public static final int UPDATE_FILE = 0x1004;
	public static final int SEND_IMAGE = 0x1005;
	public static final int SEND_FILE_TO_SERVER = 0x1006;
	public static final int SEND_FILE = 0x1007;
	public static final int SEND_AUDIO_FILE = 0x1008;
	/**
	 * Receives the action, the message id and the message status; it may be called on executor
	 * threads.
	 */
	public interface RequestListener {
		public void responseBack(int action, int id, int status);
	}

	/**
	 * Up to ten tasks run at once, so several sends and callbacks can touch the two maps
	 * concurrently.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(10);

	private RequestListener listener;
	/**
	 * Maps a message seq to the local path being uploaded. onSuccess and onError do nothing while
	 * this map is empty, so the entry must exist before the network reply arrives.
	 */
	private Map<Long, String> filePaths = Collections.synchronizedMap(new HashMap<Long, String>());
	/**
	 * Maps a seq to the message type used when the file id is sent: handTask stores 2 for images,
	 * 3 for files and 4 for audio.
	 */
	private Map<Long, Integer> fileType = Collections.synchronizedMap(new HashMap<Long, Integer>());

	public RequestListener getListener() {
		return listener;
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	/**
	 * Queues the task so handTask runs off the caller's thread; queued tasks may run in parallel.
	 */
	public void addTask(final TaskParams task) {
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				handTask(task);
			}
		});
	}

	public void addTask(Runnable runnable) {
		executorService.execute(runnable);
	}

	public void addFilePath(long id, String filePath) {
		filePaths.put(id, filePath);
	}

	public void removePath(long id) {
		filePaths.remove(id);
	}

	public void addFileType(long id, int type) {
		fileType.put(id, type);
	}

	public void removeFileType(long id) {
		fileType.remove(id);
	}

	/**
	 * The send cases share one pattern: make sure a DB message exists, record its type, start the
	 * upload, and set status 4 if the upload could not be started.
	 */
	protected void handTask(TaskParams task) {
		switch (task.getCmd()) {
		case SEND_IMAGE: {
			long frienduid = task.getArg1();
			long group = task.getArg3();

			// A null path ends the task before any message is created.
			String path = (String) task.getObject();
			if (path == null) {
				break;
			}
			path.split("\\/");
			Log.e("SEND_IMAGE", "path:" + path);
			if (!TextUtils.isEmpty(path)) {
				// ptop为上传文件类型, msgType为消息类型
				int ptop = 0;
				int msgType = 0;
				// ptop is fixed at 0, so msgType is always 2, the same image type stored in
				// fileType below.
				if (ptop == 0) {
					msgType = 2;
				}
				// The image is copied into the friend's picture directory under a dot-prefixed
				// random name, for example <dir>/.<uuid>.jpg, and that copy is what is recorded
				// and uploaded.
				String userDir = AndroidUtil.getPath(frienduid + "",
						"picture");
				String afterWatermarker = userDir + "/." + UUID.randomUUID() + ".jpg";

				Log.e("SEND_IMAGE", "userDir:" + afterWatermarker);

				try {
					AndroidUtil.copyUseChannel(new File(path), new File(
							afterWatermarker));
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				boolean bRet = false;

				// A nonzero arg2 is taken as an existing message id, so no new row is inserted. A
				// value of 0 inserts a pending message and uses its row id as seq.
				long seq = task.getArg2();
				if (seq == 0) {
					seq = onSendFileMsg((int) frienduid, (int) group,
							afterWatermarker, msgType);
				}
				// The type has to be recorded before sendFile starts the upload, because the reply
				// callbacks look it up by seq.
				fileType.put(seq, 2);
				bRet = sendFile(frienduid, ptop, afterWatermarker, seq);
				if (bRet == false) {
					DBMessage message = QLinkApp.getApplication().getDbManager()
							.getMessageManager().getDBMessage(seq);

					if (message != null) {
						message.setStatus(4);
						updateMessageStatus(message);
					}
				}

			}
			break;
		}
		case SEND_FILE_TO_SERVER:{
			// This task is queued by onSuccess for command 39, with arg1 holding the seq whose
			// path sendFile stored.
			UploadFileResultInfo pInfo = (UploadFileResultInfo) task.getObject();
			if (pInfo == null) {
				break;
			}
			String fileName = filePaths.get(task.getArg1());
			if (pInfo.exist == 0) {
				// 不存在,开始上传
				String url = pInfo.getUploadUrl();
				boolean bRet = false;
				try {
					bRet = AndroidUtil.uploadFileByHttpPut(url, fileName);
				} catch (IOException e) {
					e.printStackTrace();
				}

				// After a successful PUT, onUploadFileFinish is called. If it returns 0, nothing
				// more happens here; the file id is sent later, when command 40 reaches onSuccess.
				if (bRet) {
					// 上传成功,调用上传结束接口
					File f = new File(fileName);
					UploadFileFinish info = new UploadFileFinish();
					info.setFileType(pInfo.getFileType());
					info.setMd5(pInfo.getFileMd5());
					info.setFileSize(f.length());
					info.setReq_id(pInfo.getReq_id());

					Log.i(("TAG"), "上传文件,调用上传结束接口,MD5:" + pInfo.getFileMd5()+"len:"+info.getFileSize());
					int rmi = QLinkApp
							.getApplication()
							.getNetAPI()
							.onUploadFileFinish(
									info, task.getArg1());
					// A nonzero return from the network API counts as failure and sets status 4.
					if (rmi != 0) {
						DBMessage message = QLinkApp.getApplication()
								.getDbManager().getMessageManager()
								.getDBMessage(task.getArg1());

						if (message != null) {
							message.setStatus(4);
							updateMessageStatus(message);
						}
					}

				} else {
					DBMessage message = QLinkApp.getApplication()
							.getDbManager().getMessageManager()
							.getDBMessage(task.getArg1());

					if (message != null) {
						message.setStatus(4);
						updateMessageStatus(message);
					}
				}
			} else {
				// 已存在
				DBMessage message = QLinkApp.getApplication()
						.getDbManager().getMessageManager()
						.getDBMessage(task.getArg1());
				// No upload happens on this path; the file id the server returned is sent right
				// away.
				if (message != null) {
					// Messages created by SEND_FILE, which are type 3, send a JSON description
					// instead of the bare id. onSendFileInfoToFriend then does its own status
					// update and map cleanup.
					if(message.getType()==3){
						onSendFileInfoToFriend(message.getTo(), message.getGroup(), task.getArg1(), pInfo.getFileIds(), fileName);
						break;
					}
					// Other types send the id as decimal text, so id 1234 becomes the bytes of
					// "1234". Group 0 means a direct send; any other value addresses that group.
					String fileIds = String.format("%d", pInfo.getFileIds());

					int rmi = 0;
					if (message.getGroup() == 0) {
						rmi = QLinkApp.getApplication().getNetAPI()
								.onSendMsg(message.getTo(),
										fileIds.getBytes(),
										fileIds.getBytes().length,
										message.getType(), message.getId());
					} else {
						rmi = QLinkApp.getApplication().getNetAPI()
								.onSendGroupMsg(message.getGroup(),
										fileIds.getBytes(),
										fileIds.getBytes().length,
										message.getType(), message.getId());
					}
					if(rmi != 0){
						if(message != null){
							message.setStatus(4);
							updateMessageStatus(message);
						}
					} else {
						// Status 3 is written when the send call returns 0.
						message.setStatus(3);
						updateMessageStatus(message);
					}
					// Both map entries are removed here only when a message row was found.
					filePaths.remove(task.getArg1());
					fileType.remove(task.getArg1());
				}

			}
			break;
		}
		// SEND_FILE uploads the given path without copying it, using upload file type 2 and
		// message type 3.
		case SEND_FILE:{
			long frienduid = task.getArg1();
			long seq = task.getArg2();
			long group = task.getArg3();

			String path = (String) task.getObject();
			if (seq == 0) {
				seq = onSendFileMsg((int) frienduid, (int) group, path, 3);
			}

			fileType.put(seq, 3);
			String afterWatermarker = path;
			boolean bRet = sendFile(frienduid, 2, afterWatermarker, seq);
			if (bRet == false) {
				DBMessage message = QLinkApp.getApplication().getDbManager()
						.getMessageManager().getDBMessage(seq);

				if (message != null) {
					message.setStatus(4);
					updateMessageStatus(message);
				}
			}

			break;
		}
		// SEND_AUDIO_FILE works like SEND_FILE, except that the message and fileType use type 4.
		case SEND_AUDIO_FILE:{
			long frienduid = task.getArg1();
			long seq = task.getArg2();
			long group = task.getArg3();

			String path = (String) task.getObject();
			if (seq == 0) {
				seq = onSendFileMsg((int) frienduid, (int) group, path, 4);
			}

			fileType.put(seq, 4);
			String afterWatermarker = path;
			boolean bRet = sendFile(frienduid, 2, afterWatermarker, seq);
			if (bRet == false) {
				DBMessage message = QLinkApp.getApplication().getDbManager()
						.getMessageManager().getDBMessage(seq);

				if (message != null) {
					message.setStatus(4);
					updateMessageStatus(message);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Synchronized, so concurrent tasks insert message rows one at a time. The returned row id
	 * becomes the seq that keys both maps.
	 */
	private synchronized int onSendFileMsg(int frienduid, int group, String path, int type) {
		// 消息入库
		DBMessage message = new DBMessage();

		message.setType(1);
		message.setFrom(QLinkApp.getApplication().getLocalStorage()
				.getAccountUid());
		message.setTo(frienduid);
		message.setSec(AndroidUtil.getTimeStamp());
		String str = path;
		message.setMessage(str);
		// A new message starts at status 2 and keeps it until the upload's outcome rewrites it.
		message.setStatus(2);
		message.setType(type);
		message.setGroup(group);
		message.setDirect(DBMessage.Direct.SENDED);
		// When the current chat has type 1 and a nonzero id, that id replaces the group passed in.
		if (QLinkApp.getApplication().getLoginInfo().getChatingType() == 1
				&& QLinkApp.getApplication().getLoginInfo().getChatingId() != 0) {
			message.setGroup(QLinkApp.getApplication().getLoginInfo()
					.getChatingId());
		}
		// For images, the stored text becomes JSON holding the bitmap size and path, for example
		// width 640 and height 480. If the bitmap cannot be decoded, the plain path is kept.
		if (message.getType() == 2) {
			// 信息为图片类型的，需要获取信息
			Bitmap bm = AndroidUtil.getBitmapFromPath(path);
			if (bm != null) {
				if (message != null) {
					String imgMsg = String.format(Locale.CHINA,
							"{\"width\":%d, \"height\":%d, \"path\":\"%s\"}", bm.getWidth(),
							bm.getHeight(), path);

					message.setMessage(imgMsg);
				}
				if (!bm.isRecycled()) {
					bm.recycle();
				}
			}
		}

		Log.e("SEND_IMAGE", "message:" + message.toString());

		// The row id from addMessage is written back before the ADD notification, so the listener
		// receives the stored id.
		int msg_id = QLinkApp.getApplication().getDbManager()
				.getMessageManager().addMessage(message);
		message.setId(msg_id);

		if (listener != null) {
			listener.responseBack(ADD, message.getId(), message.getStatus());
		}
		return msg_id;
	}

	/**
	 * Sends a JSON object with file_id, name and size, for example id 7, name a.pdf and size 2048.
	 * It then clears both map entries and sets status 3 on a 0 return, otherwise 4. A null path
	 * does nothing.
	 */
	private void onSendFileInfoToFriend(int frienduid, int group, long seq, long fileId, String filePath){
		if (filePath != null) {
			File f = new File(filePath);
			Map<String, Object> arg = new HashMap<String, Object>();
			arg.clear();
			arg.put("file_id", fileId);
			arg.put("name", f.getName());
			arg.put("size", f.length());

			String file = new JSONObject(arg).toString();

			int rmi = 0;
			// fileType must still hold seq here, because the value is unboxed into an int.
			int type = fileType.get(seq);
			if (group == 0) {
				rmi = QLinkApp.getApplication().getNetAPI()
						.onSendMsg(frienduid, file.getBytes(),
								file.getBytes().length, type, seq);
			} else {
				rmi = QLinkApp.getApplication().getNetAPI()
						.onSendGroupMsg(group, file.getBytes(),
								file.getBytes().length, type, seq);
			}

			filePaths.remove(seq);
			fileType.remove(seq);
			DBMessage message = QLinkApp.getApplication().getDbManager()
					.getMessageManager().getDBMessage(seq);
			if (message != null) {
				message.setStatus(rmi != 0 ? 4 : 3);
				updateMessageStatus(message);
			}
		}
	}

	/**
	 * Persists the message and then notifies the listener with UPDATE. Every status rewrite after
	 * insertion in this class goes through here.
	 */
	private void updateMessageStatus(DBMessage message) {
		QLinkApp.getApplication().getDbManager().getMessageManager()
				.updateMessage(message);
		if (listener != null) {
			listener.responseBack(UPDATE, message.getId(), message.getStatus());
		}
	}

	/**
	 * Returns false if the upload could not be started: a null name, a file that cannot be opened,
	 * bad JSON, an MD5 failure or a nonzero onUploadFiles return.
	 */
	private boolean sendFile(long dst, int ptop, String fileName, long seq) {
		boolean sendflag = true;
		if (fileName == null) {
			sendflag = false;
		} else {
			try {
				// A name starting with { is stored message JSON, and only its name field is used.
				// It resolves under MainActivity.PATH, so name a.pdf for account uid 5 gives
				// PATH/qlink/chat_file/5/a.pdf.
				if (fileName.startsWith("{")) {
					String tempFilePath = MainActivity.PATH
							+ "/qlink/chat_file/"
							+ QLinkApp.getApplication().getLocalStorage()
							.getAccountUid() + "/";
					JSONObject jsonObject = new JSONObject(fileName);
					if (jsonObject != null) {
						String name = jsonObject.getString("name");
						jsonObject.optInt("size");
						fileName = tempFilePath + name;
					}
				}
				// The file is opened only to read its length, and it is closed before hashing.
				RandomAccessFile f = new RandomAccessFile(fileName, "r");
				if (f != null) {
					try {
						long len = f.length();
						f.close();
						int rmi = 0;
						String md5 = AndroidUtil.getByteMD5(fileName);
						UploadFile pUploadFile = new UploadFile();
						pUploadFile.setDst_uid((int) dst);
						pUploadFile.setFileName( fileName);
						pUploadFile.setFileType(ptop);
						pUploadFile.setFileSize(len);
						pUploadFile.setMd5( md5);
						// The path is stored before onUploadFiles so the callbacks find filePaths
						// non-empty and can look it up. It is removed again if the request is
						// refused.
						this.filePaths.put(seq, fileName);
						rmi = QLinkApp.getApplication().getNetAPI()
								.onUploadFiles(pUploadFile, seq);
						if (rmi != 0) {
							this.filePaths.remove(seq);
							sendflag = false;
						}
					} catch (IOException e) {
						sendflag = false;
						e.printStackTrace();
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
						sendflag = false;
					}
				}
			} catch (FileNotFoundException e) {
				sendflag = false;
				e.printStackTrace();
			} catch (JSONException e) {
				sendflag = false;
				e.printStackTrace();
			}
		}
		return sendflag;
	}

	/**
	 * 获取amr音频时长
	 *
	 * @param audio_file
	 * @return 时长(毫秒)
	 * @throws IOException
	 */
	public long getAmrDuration(String audio_file) throws IOException {
		File file = new File(audio_file);
		// A missing file returns 0 instead of throwing.
		if (!file.exists()) {
			return 0;
		}

		long duration = -1;
		int[] packedSize = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(file, "rw");
			long length = file.length();// 文件的长度
			// Scanning starts at byte 6, past the header. Each frame's first byte selects a
			// packedSize entry, and the frame spans that size plus the byte itself.
			int pos = 6;// 设置初始位置
			int frameCount = 0;// 初始帧数
			int packedPos = -1;
			byte[] datas = new byte[1];// 初始数据值
			while (pos <= length) {
				randomAccessFile.seek(pos);
				// Any failed read, including the one at pos == length, sets duration to (length -
				// 6) / 650 before frame time is added; a length of 1306 gives 2.
				if (randomAccessFile.read(datas, 0, 1) != 1) {
					duration = length > 0 ? ((length - 6) / 650) : 0;
					break;
				}
				// The byte's bits 3 to 6 give the index: 0x3C gives (0x3C >> 3) & 0x0F = 7, so
				// packedSize[7] = 31 and pos advances 32.
				packedPos = (datas[0] >> 3) & 0x0F;
				pos += packedSize[packedPos] + 1;
				frameCount++;
			}
			// Each counted frame adds 20, so 50 frames add 1000.
			duration += frameCount * 20;// 帧数*20
		} finally {
			if (randomAccessFile != null) {
				randomAccessFile.close();
			}
		}
		return duration;
	}

	/**
	 * Network callback keyed by seq; it does nothing while no upload path is pending. Command 39
	 * is handed to the pool instead of being handled on the calling thread.
	 */
	public void onSuccess(int cmd, Object obj, long seq) {
		if (this.filePaths.size() > 0) {
			if (cmd == 39) {
				if (obj instanceof UploadFileResultInfo) {
					TaskParams taskParams = new TaskParams();
					taskParams.setCmd(SEND_FILE_TO_SERVER);
					taskParams.setObject(obj);
					taskParams.setArg1(seq);
					addTask(taskParams);
				}
			}
			else if (cmd == 40) {
				// The recipient and group come from the stored message and stay 0 when no row is
				// found.
				UploadFileFihishiInfo pInfo = (UploadFileFihishiInfo) obj;
				String fileIds = String.format("%d",
						pInfo.getFileId());
				String filepath = filePaths.get(seq);

				int frienduid = 0;
				int group = 0;

				DBMessage message = QLinkApp.getApplication()
						.getDbManager().getMessageManager()
						.getDBMessage(seq);
				if (message != null) {
					frienduid = message.getTo();
					group = message.getGroup();
				}
				// Without a fileType entry nothing is sent and both maps keep their entries. Type
				// 3 sends the JSON description; other types send the id as text, set status 3 and
				// drop both entries.
				if (fileType.containsKey(seq)) {
					int type = fileType.get(seq);
					if (type == 3) {
						onSendFileInfoToFriend(frienduid, group, seq, pInfo.getFileId(), filepath);
					}
					else{
						if (group == 0) {
							QLinkApp
									.getApplication()
									.getNetAPI()
									.onSendMsg(frienduid,
											fileIds.getBytes(),
											fileIds.getBytes().length,
											type, seq);
						} else {
							QLinkApp
									.getApplication()
									.getNetAPI()
									.onSendGroupMsg(group,
											fileIds.getBytes(),
											fileIds.getBytes().length,
											type, seq);
						}
						if (message != null) {
							message.setStatus(3);
							updateMessageStatus(message);
						}

						filePaths.remove(seq);
						fileType.remove(seq);
					}
				}
			}

		}
	}

	public void onError(int cmd, int error_code, long seq) {
		if (this.filePaths.size() > 0) {
			// A failure of command 39 or 40 drops both map entries and sets the message to status
			// 4.
			if ((cmd == 40) || (cmd == 39)) {
				filePaths.remove(seq);
				fileType.remove(seq);
				DBMessage message = QLinkApp.getApplication()
						.getDbManager().getMessageManager()
						.getDBMessage(seq);
				if (message != null) {
					message.setStatus(4);
					updateMessageStatus(message);
				}
			}
		}
	}

}

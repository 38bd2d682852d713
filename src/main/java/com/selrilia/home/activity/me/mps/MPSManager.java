/*
 * Stores and reads upload records in the mps_upload_record table of a caller-supplied SQLite
 * database. Rows are inserted from a MaterialBean, updated as upload progress changes, read back
 * into beans with the highest id first, and deleted. Insert, update and delete take the user from
 * the login uid in local storage, while getMpsRecord filters by the uid argument, so the two match
 * only when callers pass that login uid.
 */
package com.selrilia.home.activity.me.mps;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.me.mps.bean.MaterialBean;

import java.util.ArrayList;
import java.util.List;

public class MPSManager {
	private int mCurrentUser;

	private SQLiteDatabase db;

	public MPSManager(SQLiteDatabase db) {
		this.db = db;
	}

	public void setCurrentUser(int uid) {
		mCurrentUser = uid;
	}

	public void insertMpsRecord(MaterialBean bean) {

		// Upload status is stored as 1 for uploaded and -1 otherwise, and the uploaded size is
		// stored as text, which getMpsRecord parses back with Long.parseLong.
		db.execSQL("INSERT INTO mps_upload_record(uid,fileid,type,title,date,filepath,duration,uploadstatus,uploadedsize,progress) VALUES(?,?,?,?,?,?,?,?,?,?)",
		new Object[] {
			QLinkApp.getApplication().getLocalStorage().getLoginUid(),
			bean.getFileId(),
			bean.getFileType(),
			bean.getTitle(),
			bean.getTime(),
			bean.getFilePath(),
			bean.getTime(),
			bean.isUploaded() ? 1 : -1,
			bean.getUploadedSize() + "",
			bean.getProgress()
		});
	}

	public void deleteMpsRecord(List<MaterialBean> listDB) {
		// Every pass deletes all rows of the logged-in user whatever the bean holds, so any
		// non-empty list clears that user's records and an empty list deletes nothing.
		for (MaterialBean materialBean : listDB) {
			db.execSQL("delete from mps_upload_record where uid = ?",
			new Object[] {
				QLinkApp.getApplication().getLocalStorage().getLoginUid()
			});
		}

	}
	public List<MaterialBean> getMpsRecord(int uid) {

		List<MaterialBean> list = new ArrayList<MaterialBean>();
		Cursor c = db.rawQuery("select distinct * from mps_upload_record where uid=" + uid +  " order by id desc", null
							  );

		while (c.moveToNext()) {
			MaterialBean materialBean = new MaterialBean();
			int id = c.getInt(c.getColumnIndex("fileid"));
			int type = c.getInt(c.getColumnIndex("type"));

			String date = c.getString(c.getColumnIndex("date"));
			int progress = c.getInt(c.getColumnIndex("progress"));
			String title = c.getString(c.getColumnIndex("title"));
			String duration = c.getString(c.getColumnIndex("duration"));
			String filepath = c.getString(c.getColumnIndex("filepath"));
			String tempUploadedSize = c.getString(c.getColumnIndex("uploadedsize"));
			// A null or empty size leaves the bean's default uploaded size; any other text must
			// parse as a long.
			if (!TextUtils.isEmpty(tempUploadedSize)) {
				materialBean.setUploadedSize(Long.parseLong(tempUploadedSize));
			}
			materialBean.setFileId(id);
			materialBean.setFileType(type);
			materialBean.setTime(date);
			materialBean.setTitle(title);
			materialBean.setProgress(progress);
			materialBean.setFilePath(filepath);
			materialBean.setUploaded((c.getInt(c.getColumnIndex("uploadstatus"))) == 1);
			list.add(materialBean);
		}

		c.close();
		Log.i("0609", "mps record length id db  :" + list.size());
		return list;
	}



	public void updateMpsRecord(MaterialBean mBean, int uid) {
		// uid only gates the write: 0 skips it, and any other value updates the row matching the
		// bean's file id and the login uid, not this argument.
		if (uid != 0) {
			db.execSQL("update mps_upload_record set progress=?,uploadstatus=?, uploadedsize=?  where fileid=? and uid=?", new Object[] {
						   mBean.getProgress(), mBean.isUploaded() ? 1 : -1, mBean.getUploadedSize() + "", mBean.getFileId(),
						   QLinkApp.getApplication().getLocalStorage().getLoginUid()
					   });
			Log.i("0609", "update mps record bean  :" + mBean.toString());
		}
	}

}

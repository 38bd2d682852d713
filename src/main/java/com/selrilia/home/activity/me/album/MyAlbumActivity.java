/*
 * Shows captured pictures (.jpg) and recordings (.rec) from two app directories as a list of date
 * sections, each a grid of square tiles, and lets the user select and delete them. refreshData
 * scans both directories into mDateFilePathListMap (display date to full paths), the static
 * mMarkViewVisibleMap records whether each path shows its check mark, and
 * mPendingDeleteFilePathSet holds the paths to delete. onStart runs a refresh through an Rx
 * pipeline, and its observer hands the map and the reversed date keys to RecycleViewAdapter, which
 * builds one MyGridAdapter per date. A long press enters select mode and shows the control bar;
 * taps then toggle marks, select-all marks everything, and delete asks for confirmation, removes
 * the files, rescans and redraws. Cancel or back leaves select mode and clears every mark and
 * pending path.
 */
package com.selrilia.home.activity.me.album;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.ui.AutoSpreadGridView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.RxTools.CustomTransfer;
import com.selrilia.home.utils.ScreenUtil;
import com.selrilia.home.utils.T;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Function:我的相册
 *
 */
public class MyAlbumActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.rl_album_control)
    RelativeLayout mRLControlBar;
    @Bind(R.id.select_all)
    TextView mSelectAllTextView;
    @Bind(R.id.progress_operation_running)
    ProgressBar mProgressBar;

    /**
     * True from a long press on a tile until cancel, back or a confirmed delete; while true, a tap
     * toggles the tile's mark instead of opening the file.
     */
    boolean isSelectMode = false;
    /**
     * Recomputed after each tap or long press by comparing the pending set's size with mFileCount;
     * while true, getView forces every drawn tile to be marked.
     */
    boolean isSelectAll = false;
    /**
     * A set, so a path added from several places (tap, select-all, each redraw in getView) is held
     * once.
     */
    Set<String> mPendingDeleteFilePathSet = new TreeSet<>();
    /**
     * Static map from full path to whether its mark shows. refreshData only replaces it when it is
     * null or empty, so marks survive a rescan; onDestroy clears it.
     */
    private static Map<String, Boolean> mMarkViewVisibleMap = null;
    //所有图片和视频，或布局按照日期存放在这个容器中
    Map<String,List<String>> mDateFilePathListMap = null;
    RecycleViewAdapter mRecycleViewAdapter = null;
    /**
     * Codes the Rx pipelines map their boolean results to, before the observers branch on them.
     */
    private final int UPDATE_LIST_SUCCESS = 1,UPDATE_LIST_FAILURE = 2,DELETE_ITEMS_SUCCESS = 3,DELETE_ITEMS_FAILURE = 4;
    /**
     * mItemWidth is the side of each square tile. mFileCount counts the files added by the last
     * scan and is the total that the select-all state is checked against.
     */
    private int mItemWidth, mFileCount = 0;
    /**
     * Set for 500 ms after a long press enters select mode; during that time tile taps are
     * ignored.
     */
    private boolean delayClickLock = false;
    /**
     * Chooses which directory and extension addFile scans.
     */
    private final int TYPE_PICTURE = 1,TYPE_VIDEO = 2;

    /**
     * Holds the refresh and delete observers so onDestroy can dispose of them together.
     */
    CompositeDisposable _disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The storage permission is requested before the layout is set. A refusal is handled in
        // onRequestPermissionsResult, which closes the screen.
        AndroidUtil.needRequestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start rescans the directories, so files added or removed while the screen was
        // hidden appear in the list.
        DisposableObserver<Integer> d = _getInitViewDisposableObserver();
        _getRefreshDataObservable()
                .map(aBoolean -> aBoolean ? UPDATE_LIST_SUCCESS : UPDATE_LIST_FAILURE)
                .compose(CustomTransfer.applySchedulersIO_2x())
                .subscribe(d);
        _disposables.add(d);
    }

    @Override
    public void onResume() {
        super.onResume();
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (_disposables != null) {
            // clear disposes every held observer, so a pending result does not touch views after
            // destruction.
            _disposables.clear();
        }
        if (null != mMarkViewVisibleMap) {
            // The map is static and would outlive this instance, so it is dropped here and the
            // next instance starts with no marks.
            mMarkViewVisibleMap.clear();
            mMarkViewVisibleMap = null;
        }
    }

    /**
     * Attaches the date-section list with an adapter that has no dates yet, hides the control bar
     * and sizes the tiles; e.g. a 1080 px wide screen gives 360 px tiles.
     */
    private void initView() {
        AndroidUtil.setWindowTitle(this, getString(R.string.title_activity_my_album));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_my_album);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleViewAdapter = new RecycleViewAdapter(this);
        recyclerView.setAdapter(mRecycleViewAdapter);
        mRLControlBar.setVisibility(View.GONE);
        // 每行显示三列图片
        mItemWidth = ScreenUtil.getScreenWidth() /3;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the permission is refused, a toast is shown and the activity finishes after a 500 ms
        // delay.
        if (!AndroidUtil.isPermissionGranted(requestCode, permissions, grantResults)) {
            Toast.makeText(MyAlbumActivity.this, getString(R.string.no_auth_exit), Toast.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyAlbumActivity.this.finish();
                }
            }, 500);
        }
    }


    /**
     * Observable.just receives an already computed value, so refreshData's directory scan runs on
     * the calling thread when this method is called, not on the scheduler applied later; the
     * stream carries only the boolean.
     */
    private Observable<Boolean> _getRefreshDataObservable() {
        return Observable.just(refreshData());
    }

    /**
     * As with the refresh, deleteFiles runs immediately on the calling thread, and only its result
     * travels through the stream.
     */
    final Observable<Boolean> _getDeleteDataObservable() {
        return Observable.just(deleteFiles(mPendingDeleteFilePathSet));
    }

    /**
     * On the success code it hides the progress bar and gives the adapter the current map and date
     * keys; the failure code changes nothing. The adapter keeps the map reference it is given, so
     * after refreshData replaces the map, setDataList must be called again.
     */
    private DisposableObserver<Integer> _getInitViewDisposableObserver() {
        DisposableObserver<Integer> observer = new DisposableObserver<Integer>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                T.s(e.getMessage());
            }

            @Override
            public void onNext(Integer o) {
                // The value goes through toString and parseInt, which yields the same int it
                // started as.
                if (Integer.parseInt(o.toString()) == UPDATE_LIST_SUCCESS) {
                    mProgressBar.setVisibility(View.GONE);
                    if (null != mRecycleViewAdapter) {
                        mRecycleViewAdapter.setDataList(mDateFilePathListMap);//更新缓存数据
                        mRecycleViewAdapter.setDateStrings(getAllFileDateList());
                        mRecycleViewAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        return observer;
    }

    /**
     * After a delete it reports success or failure, then rescans on the observing thread, empties
     * the pending set and redraws. This happens for either code, so the list is rebuilt even when
     * some files remained.
     */
    final DisposableObserver<Integer> _getDeleteOperationDisposableObserver() {
        DisposableObserver<Integer> observer = new DisposableObserver<Integer>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                T.s(e.getMessage());
            }

            @Override
            public void onNext(Integer o) {
                if (Integer.parseInt(o.toString()) == DELETE_ITEMS_SUCCESS) {
                    T.l(getString(R.string.delete_success));
                } else if (Integer.parseInt(o.toString()) == DELETE_ITEMS_FAILURE) {
                    T.l(getString(R.string.delete_fail));
                }

                refreshData();
                mPendingDeleteFilePathSet.clear();
                if (null != mRecycleViewAdapter) {
                    mRecycleViewAdapter.setDataList(mDateFilePathListMap);//更新缓存数据
                    mRecycleViewAdapter.setDateStrings(getAllFileDateList());
                    mRecycleViewAdapter.notifyDataSetChanged();
                }
            }
        };
        return observer;
    }
    /**
     * 从抓拍名称获取日期
     *
     * @param fileName
     * @return
     */
    private String getPicShotDate(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        int firstIndex = fileName.indexOf("_") + 1;
        int secondIndex = fileName.indexOf(".");
        String dataStamp = fileName.substring(firstIndex ,secondIndex );
        Date date = new Date(Long.parseLong(dataStamp + "000"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.date));
        return simpleDateFormat.format(date);
    }

    /**
     * Parses the same digits as getPicShotDate, multiplies them by 1000 and formats only the time
     * of day for the label drawn on the tile. An empty name gives an empty label.
     */
    private String getPicShotTime(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int firstIndex = fileName.indexOf("_") + 1;
        int secondIndex = fileName.indexOf(".");
        String dataStamp = fileName.substring(firstIndex ,secondIndex );
        Date date = new Date(Long.parseLong(dataStamp) * 1000L);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * Accepts only names with exactly five underscore-separated tokens whose fourth token, the
     * start in Unix seconds, has more than one character. Any other shape returns null, and
     * addFile then skips the file.
     */
    private String getVideoRecordDate(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        String tokens[] = fileName.split("_");
        //sanbot_p2p_10000_1476005042_1476005255.rec
        if (tokens != null && tokens.length == 5 && tokens[3].length() > 1) {
            String dataStamp = tokens[3];
            Date date = new Date(Long.parseLong(dataStamp + "000"));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.date));
            return simpleDateFormat.format(date);
        } else {
            return null;
        }
    }

    /**
     * Uses the fourth underscore token as start seconds for the tile's time label. Names with
     * three tokens or fewer return null.
     */
    private String getVideoRecordTime(String fileName) {
        if (TextUtils.isEmpty(fileName)){
            return "";
        }
        String tokens[] = fileName.split("_");
        if (tokens.length > 3) {
            String dataStamp = tokens[3];
            Date date = new Date(Long.parseLong(dataStamp) * 1000L);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            return simpleDateFormat.format(date);
        } else {
            return null;
        }
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

    }

    @Override
    @OnClick({R.id.left_imbt, R.id.cancel, R.id.select_all, R.id.delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                AndroidUtil.recordAppEvent(10, 2564, AndroidUtil.getCurrTime());
                finish();
                break;
            case R.id.cancel:
                AndroidUtil.recordAppEvent(10, 2563, AndroidUtil.getCurrTime());
                mRLControlBar.setVisibility(View.GONE);
                cancelOperation();
                break;
            case R.id.select_all:
                AndroidUtil.recordAppEvent(10, 2561, AndroidUtil.getCurrTime());
                selectedAllOperation();
                break;
            case R.id.delete:
                AndroidUtil.recordAppEvent(10, 2562, AndroidUtil.getCurrTime());
                deletedOperation();
                break;
            default:
                throw new UnsupportedOperationException("should not be here");
        }
    }

    @Override
    public void onBackPressed() {
        // While the control bar is showing, back leaves select mode instead of closing the screen.
        if (mRLControlBar.getVisibility() == View.VISIBLE) {
            mRLControlBar.setVisibility(View.GONE);
            cancelOperation();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a new date map, adds pictures and then videos, and sorts each day's list newest
     * first. The mark map is kept unless it is null or empty, so existing marks carry over. Always
     * returns true.
     */
    final boolean refreshData() {
        mDateFilePathListMap = new HashMap<>();
        if (null == mMarkViewVisibleMap || mMarkViewVisibleMap.size() == 0) {
            mMarkViewVisibleMap = new TreeMap<>();
        }
        mFileCount = 0;
        addPictureFile();
        addVideoFile();
        resortItemOrder();
        return true;
    }

    /**
     * Flattens the map for the gallery: date keys are sorted as strings and reversed, then each
     * day's sorted paths are appended in that order. Returns null before the first scan.
     */
    private ArrayList getFileNameList() {
        if (null == mDateFilePathListMap) {
            return null;
        }
        ArrayList<String> keyList = new ArrayList<>();
        for (String s : mDateFilePathListMap.keySet()) {
            keyList.add(s);
        }
        Collections.sort(keyList);
        Collections.reverse(keyList);
        ArrayList<String> mPictureVideoPathList = new ArrayList<>();
        for (String s : keyList) {
            ArrayList<String> tmpPaths = (ArrayList<String>) mDateFilePathListMap.get(s);
            mPictureVideoPathList.addAll(tmpPaths);
        }
        return mPictureVideoPathList;
    }

    /**
     * Uses the same reversed string order as getFileNameList, so entry i is the section at adapter
     * position i. Its length equals the map size that getItemCount reports.
     */
    protected String[] getAllFileDateList() {
        TreeSet<String> treeSet = new TreeSet<String>(mDateFilePathListMap.keySet());
        String[] dateStrings = new String[mDateFilePathListMap.size()];
        ArrayList<String> arrayList = new ArrayList<String>(treeSet);
        Collections.reverse(arrayList);
        arrayList.toArray(dateStrings);
        return dateStrings;
    }

    /**
     * Marks are set to false rather than removed, so every scanned path still has an entry when
     * getView looks it up.
     */
    private void cancelOperation() {
        isSelectMode = false;
        isSelectAll = false;
        clearAllMarkView();
        mPendingDeleteFilePathSet.clear();
        mRecycleViewAdapter.notifyDataSetChanged();
    }

    /**
     * Turning select-all off empties the pending set and clears the marks. Turning it on marks
     * every path and queues every scanned path. Then the button label is switched.
     */
    private void selectedAllOperation() {
        isSelectAll = !isSelectAll;
        if (!isSelectAll) {
            mPendingDeleteFilePathSet.clear();
            clearAllMarkView();
        } else {
            setAllMarkView();
        }
        mSelectAllTextView.setText(isSelectAll ? getString(R.string.check_all_cancel) : getString(R.string.check_all));
        mRecycleViewAdapter.notifyDataSetChanged();
    }

    /**
     * With nothing pending, only a toast is shown. On confirm it leaves select mode, runs the
     * delete pipeline and hides the bar; the pending set is emptied later in the delete observer.
     */
    private void deletedOperation() {
        if (null == mPendingDeleteFilePathSet || mPendingDeleteFilePathSet.size() == 0) {
            T.s(getString(R.string.not_choose_file));
            return;
        }
        String[] menu;
        menu = new String[]{getString(R.string.OK)};
        CustomDialogUtil.showAlertView(this, 0, getString(R.string.Hint),
                getString(R.string.confirm_del_file), getString(R.string.Cancel), menu,
                new CustomDialogUtil.OnAlertViewClickListener() {
                    @Override
                    public void confirm(String result) {
                        isSelectAll = false;
                        isSelectMode = false;
                        DisposableObserver<Integer> d = _getDeleteOperationDisposableObserver();
                        _getDeleteDataObservable()
                                .map(aBoolean -> aBoolean ? DELETE_ITEMS_SUCCESS : DELETE_ITEMS_FAILURE)
                                .compose(CustomTransfer.applySchedulersIO_2x())
                                .subscribe(d);
                        _disposables.add(d);
                        mRLControlBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * For a .rec path it also deletes the .jpg with the same base name, which getView loads as the
     * recording's thumbnail; e.g. /d/a_1_2_3_4.rec also removes /d/a_1_2_3_4.jpg. Paths with other
     * endings are passed over.
     */
    private boolean deleteFiles(Set<String> pendingDeletedFiles) {
        for (String fileName : pendingDeletedFiles) {
            if (true == fileName.endsWith("rec")) {
                String picPath = "";
                int pos = fileName.indexOf(".rec");
                if (pos != -1) {
                    picPath = fileName.substring(0, pos) + ".jpg";
                }
                File file = new File(picPath);
                if (null != file && file.exists()) {
                    file.delete();
                }
                file = new File(fileName);
                if (null != file && file.exists()) {
                    file.delete();
                }
            } else if (true == fileName.endsWith("jpg")) {
                File file = new File(fileName);
                if (null != file && file.exists()) {
                    file.delete();
                }
            }

            // If a path still exists after its delete, the method returns false at once and the
            // remaining paths are not processed.
            if (true == fileName.endsWith("rec") || true == fileName.endsWith("jpg")) {
                File file = new File(fileName);
                if (true == file.exists()) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Every key is kept and set to false, so lookups in getView still find an entry.
     */
    private void clearAllMarkView() {
        for (String fullPath : mMarkViewVisibleMap.keySet()) {
            mMarkViewVisibleMap.put(fullPath, false);
        }
    }

    /**
     * Besides marking every tile, it queues every scanned path, so the delete also covers files
     * whose tiles were never drawn.
     */
    private void setAllMarkView() {
        for (String fullPath : mMarkViewVisibleMap.keySet()) {
            mMarkViewVisibleMap.put(fullPath, true);
        }
        //当全选的时候把所有的Item已经放进去了
        addAllPendingDeleteFile();
    }

    private void setMarkViewVisible(String fullPath, Boolean isVisible) {
        mMarkViewVisibleMap.put(fullPath, isVisible);
    }

    /**
     * A path missing from the map counts as unmarked.
     */
    private boolean isMarkViewVisible(String fullPath) {
        return mMarkViewVisibleMap.containsKey(fullPath) && mMarkViewVisibleMap.get(fullPath) == true;
    }

    /**
     * Shows one row per date: the date title plus an AutoSpreadGridView filled by a new
     * MyGridAdapter for that date's paths. getItemCount reads the map while binding indexes
     * dateStrings, so both must come from the same scan, as both observers arrange.
     */
    class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {
        Context mContext;
        Map<String, List<String>> mDataPathHashMapList = new HashMap<>();
        String[] dateStrings;

        public RecycleViewAdapter(Context mContext) {
            super();
            this.mContext = mContext;
        }

        public void setDataList(Map<String, List<String>> mList) {
            this.mDataPathHashMapList = mList;
        }

        public void setDateStrings(String[] dateStrings) {
            this.dateStrings = dateStrings;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ll_my_album_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            //dateStrings所有的日期，用户展示各个日期下面是什么内容
            if (null == dateStrings) {
                // Without a date array, the row is left unfilled.
                return;
            }

            //根据dateStrings划分holder里面要展示的内容
            String data = dateStrings[position];
            holder.albumTitle.setText(data);
            // The array entry is itself the map key, so this finds that day's sorted paths.
            List<String> urls = mDataPathHashMapList.get(data);
            MyGridAdapter myGridAdapter = new MyGridAdapter(urls);
            holder.albumPhotos.setAdapter(myGridAdapter);
        }

        @Override
        public int getItemCount() {
            return mDataPathHashMapList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            TextView albumTitle;
            AutoSpreadGridView albumPhotos;
            public ViewHolder(View itemView) {
                super(itemView);
                albumTitle = (TextView) itemView.findViewById(R.id.tv_album_title);
                albumPhotos =(AutoSpreadGridView) itemView.findViewById(R.id.gv_album_item_photos);
            }
        }

    }

    /**
     * Builds a new tile at every position, without reusing convertView. Each tile is a FrameLayout
     * holding the thumbnail, the check mark and the time label, and it is tagged with the trimmed
     * full path that the click handlers read.
     */
    class MyGridAdapter extends BaseAdapter {
        List<String> lists;

        public MyGridAdapter(List<String> lists) {
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return lists.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View layout = convertView;
            Context mContext = parent.getContext();
            FrameLayout picFrameLayout = new FrameLayout(mContext);

            picFrameLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // In select mode, a tap flips the tile's mark and its place in the pending set.
            // isSelectAll becomes true when the pending count equals mFileCount; e.g. with 5 files
            // scanned and 4 pending, tapping the fifth makes 5 equal 5. Outside select mode, .rec
            // files open the player and all others open the gallery. The whole list is redrawn in
            // both cases.
            picFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delayClickLock == true) {
                        return;
                    }
                    if(isSelectMode) {
                        String clickedItemPath = v.getTag().toString();
                        //Item已经选中了，再次点击就变成取消了。
                        boolean isMarkVisible = isMarkViewVisible(clickedItemPath);
                        setMarkViewVisible(clickedItemPath, !isMarkVisible);
                        //如果在选中模式的时候，判断是选中还是取消了，把所有选中的Item放进去，等待用户删除的时候使用。
                        if (isMarkVisible) {
                            mPendingDeleteFilePathSet.remove(clickedItemPath);
                        } else {
                            mPendingDeleteFilePathSet.add(clickedItemPath);
                        }
                        //所有的Item选中之后，应该把全选的状态勾选上。
                        isSelectAll = !(null == mPendingDeleteFilePathSet || mPendingDeleteFilePathSet.size() != mFileCount);
                        mSelectAllTextView.setText(isSelectAll ? getString(R.string.check_all_cancel) : getString(R.string.check_all));
                    } else {
                        String fullPath = lists.get(position);
                        if (true == fullPath.endsWith("rec")) {
                            startVideoPlayActivity(fullPath);
                        } else {
                            startGalleyActivity(fullPath);
                        }
                    }
                    mRecycleViewAdapter.notifyDataSetChanged();
                }
            });
            // Acts only outside select mode. It marks and queues the pressed file, enters select
            // mode, shows the control bar and blocks taps for 500 ms. Returning true consumes the
            // press, so it does not also count as a tap.
            picFrameLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!isSelectMode) {
                        String clickedItemPath = v.getTag().toString();
                        setMarkViewVisible(clickedItemPath, true);
                        //长按booleanView选中框为显示状态，与此同时说明用户需要选择删除文件，把删除的model置True
                        isSelectMode = true;
                        mPendingDeleteFilePathSet.add(clickedItemPath);
                        mRLControlBar.setVisibility(View.VISIBLE);
                        isSelectAll = !(null == mPendingDeleteFilePathSet || mPendingDeleteFilePathSet.size() != mFileCount);
                        mSelectAllTextView.setText(isSelectAll ? getString(R.string.check_all_cancel) : getString(R.string.check_all));
                        mRecycleViewAdapter.notifyDataSetChanged();
                        delayClickLock = true;
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                delayClickLock = false;
                            }
                        }, 500);
                    }
                    return true;
                }
            });
            ImageView imageView = new ImageView(mContext);
            imageView.setMinimumWidth(mItemWidth);
            imageView.setMinimumHeight(mItemWidth);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            ImageView markView = new ImageView(mContext);
            markView.setImageDrawable(getResources().getDrawable(R.drawable.ic_album_selected));
            markView.setVisibility(View.GONE);
            // The mark comes from mMarkViewVisibleMap under the trimmed path. Each marked tile
            // that is drawn is added to the pending set again, which the set ignores as a
            // duplicate.
            markView.setVisibility(mMarkViewVisibleMap.get(lists.get(position).trim()) ? View.VISIBLE : View.GONE);
            if(markView.getVisibility() == View.VISIBLE) {
                mPendingDeleteFilePathSet.add(lists.get(position).trim());
            }
            // With select-all on, every drawn tile is shown marked and queued, whatever its map
            // entry says.
            if(isSelectAll) {
                markView.setVisibility(View.VISIBLE);
                mPendingDeleteFilePathSet.add(lists.get(position));
            }
            picFrameLayout.setTag(lists.get(position).trim());
            // The 20 dp check mark sits at the bottom-right corner with 5 dp margins.
            FrameLayout.LayoutParams markViewParamsVideo = new FrameLayout.LayoutParams(ScreenUtil.dp2px(20), ScreenUtil.dp2px(20));
            markViewParamsVideo.gravity = Gravity.BOTTOM | Gravity.END;
            markViewParamsVideo.rightMargin = ScreenUtil.dp2px(5);
            markViewParamsVideo.bottomMargin = ScreenUtil.dp2px(5);
            picFrameLayout.addView(imageView);
            picFrameLayout.addView(markView, markViewParamsVideo);
            picFrameLayout.setBackgroundColor(Color.GRAY);
            //从文件加载图片
            String tmpPath = lists.get(position).trim();
            String moment = "";
            Log.i("album", "file:" + tmpPath);

            // A recording shows a record icon while Picasso loads the .jpg with the same base
            // name, and CropSquareTransformation adds the play icon to it. If the path lacks
            // ".rec", the path itself is loaded.
            if(tmpPath.endsWith("rec")) {//视频
                moment = getVideoRecordTime(new File(tmpPath).getName());
                imageView.setImageResource(R.drawable.sanbot_record_file);
                imageView.setTag(tmpPath);
                int pos = tmpPath.indexOf(".rec");
                String imgPath = "file://" + tmpPath;
                if(pos != -1){
                    imgPath = "file://" +  tmpPath.substring(0,pos) + ".jpg";
                }
                Picasso.with(mContext)
                        .load(imgPath)
                        .transform(new CropSquareTransformation(mItemWidth, mItemWidth))
                        .resize(mItemWidth, mItemWidth)
                        .placeholder(R.drawable.sanbot_record_file)
                        .into(imageView);
            } else if(tmpPath.endsWith("jpg")) {//图片
                // Pictures load straight from the file, scaled to fit inside the square, with the
                // launcher icon as placeholder and error image.
                moment = getPicShotTime(new File(tmpPath).getName());
                Picasso.with(mContext)
                        .load(new File(tmpPath))
                        .resize(mItemWidth, mItemWidth)
                        .centerInside()
                        .placeholder(R.drawable.ic_launcher)
                        .error(R.drawable.ic_launcher)
                        .into(imageView);
            }

            // The time label sits at the bottom-left with 5 dp margins; for names that fail to
            // parse it may be empty or null.
            TextView text = new TextView(mContext);
            FrameLayout.LayoutParams timeViewParamsVideo = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            timeViewParamsVideo.gravity = Gravity.BOTTOM | Gravity.LEFT;
            timeViewParamsVideo.leftMargin = ScreenUtil.dp2px(5);
            timeViewParamsVideo.bottomMargin = ScreenUtil.dp2px(5);
            text.setText(moment);
            text.setTextColor(Color.WHITE);
            picFrameLayout.addView(text,timeViewParamsVideo);
            layout = picFrameLayout;
            return layout;
        }
    }
    
    /**
     * Used only for recording thumbnails. It draws the source at the top-left of a new mWidth by
     * mWidth ARGB bitmap, centres the play icon over it and recycles the source.
     */
    public class CropSquareTransformation implements Transformation {
        private int mWidth = 0;
        private int mHeght = 0;
        
        public CropSquareTransformation(int width, int heigh){
            mWidth = width;
            mHeght = heigh;
        }
        
        @Override
        public Bitmap transform(Bitmap source) {

            final Bitmap newbmp = Bitmap.createBitmap(mWidth, mWidth, Bitmap.Config.ARGB_8888);
            if(null != newbmp){
                Canvas cv = new Canvas(newbmp);  
                cv.drawBitmap(source, 0, 0,null); 
                Bitmap temp = BitmapFactory.decodeResource(getResources(), 
                        R.drawable.common_play_icon_normal);
                if (null != temp) {
                    // Centring example: a 360 px tile and a 96 px icon put the icon at (132, 132).
                    int top = (mWidth - temp.getWidth()) / 2;
                    int height = (mWidth - temp.getHeight()) / 2;
                    cv.drawBitmap(temp, top, height,null); 
                }
                
                cv.save(Canvas.ALL_SAVE_FLAG);//保存  
                cv.restore();
                // Picasso requires the source to be recycled when a different bitmap is returned.
                if(newbmp != source){
                    source.recycle();  
                }
            }
            return newbmp;
        }

        @Override
        public String key() {
            // This string becomes part of Picasso's cache key, so all instances share it whatever
            // their size.
            return "square()";
        }
    }
    
    /**
     * 把所有文件遍历，每个日期为key，用用户展示每个key下的所有Item信息
     * 把所有的jpg:图片和rec:视频文件都放到一个容器里面
     */
    private void addPictureFile() {
        addFile(TYPE_PICTURE);
    }
    
    private void addVideoFile() {
        addFile(TYPE_VIDEO);
    }
    
    /**
     * Lists the capture directory for pictures or the record directory for videos. It skips
     * zero-length files, names with the other extension and names whose date does not parse, then
     * appends each remaining full path to its date's list. New paths get an unmarked entry, while
     * known paths keep their mark. mFileCount rises once per added path.
     */
    private void addFile(int type) {
        String dirPath = null;
        if(type == TYPE_VIDEO) {
            dirPath = AndroidUtil.getRecordPath();
        } else {
            dirPath = AndroidUtil.getCapturePath();
        }
        if (null != dirPath) {
            File dir = new File(dirPath);
            File[] files = dir.listFiles();
            // 目录不存在或无读取权限时返回null
            if (null == files) {
                return;
            }
            for (File temp : files) {
                if (temp.length() == 0) {
                    continue;
                }
                String fileName = temp.getName();
                if ((fileName.endsWith(".rec") && type == TYPE_VIDEO) || (fileName.endsWith(".jpg") && type == TYPE_PICTURE)) {
                    String tempDate;
                    if (type == TYPE_VIDEO) {
                        tempDate = getVideoRecordDate(fileName);
                    } else {
                        tempDate = getPicShotDate(fileName);
                    }
                    if (tempDate == null) {
                        continue;
                    }
                    List<String> tmpList;
                    if (mDateFilePathListMap.containsKey(tempDate)) {
                        tmpList = mDateFilePathListMap.get(tempDate);
                    } else {
                        tmpList = new ArrayList<>();
                    }
                    // The directory string plus "/" plus the name forms the key shared by the date
                    // lists, the mark map, the pending set and deleteFiles.
                    String fullPath = dirPath + "/" + fileName;
                    if (!mMarkViewVisibleMap.containsKey(fullPath)) {
                        //把所有的文件初始化到位选中状态
                        mMarkViewVisibleMap.put(fullPath, false);
                    }
                    tmpList.add(fullPath);
                    mDateFilePathListMap.put(tempDate, tmpList);
                    mFileCount++;
                }
            }
        }
    }
    
    /**
     * Sorts each day's list by the timestamp in the file name, newest first, mixing pictures and
     * videos. For example, comparing stamps 100 and 200 returns 1, which puts 200 ahead.
     */
    private void resortItemOrder() {
        for (String key : mDateFilePathListMap.keySet()) {
            ArrayList<String> fullPaths = (ArrayList<String>) mDateFilePathListMap.get(key);
            Collections.sort(fullPaths, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {//降序排列
                    int l = getTimeStampFromFileName(lhs);
                    int r = getTimeStampFromFileName(rhs);
                    return l < r ? 1 : (l > r ? -1 : 0);
                }
            });
        }
    }
    
    /**
     * file name sample:
     * sanbot_p2p_10000_1466507786_1466508179.rec
     * sanbot_1466507760.jpg
     * 
     * @param fullPath
     * @return returns the record time stamp from file name
     */
    private int getTimeStampFromFileName(String fullPath) {
        String token[] = new File(fullPath).getName().replace(".jpg", "").replace(".rec", "").split("_");
        int num = token.length;
        int result = 0; 
        if (num > 2) {
            result = Integer.parseInt(token[3]);
        } else {
            result = Integer.parseInt(token[1]);
        }
        return result;
    }
    
    /**
     * Copies every path in every date list into the pending set, including paths whose tiles were
     * never drawn.
     */
    private void addAllPendingDeleteFile() {
        for (String key : mDateFilePathListMap.keySet()) {
            ArrayList<String> fullPaths = (ArrayList<String>) mDateFilePathListMap.get(key);
            mPendingDeleteFilePathSet.addAll(fullPaths);
        }
    }

    /**
     * Creates a video frame thumbnail of the given kind, prints its size, then crops it to width
     * by height; the intermediate bitmap is recycled.
     */
    private Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        System.out.println("w" + bitmap.getWidth());
        System.out.println("h" + bitmap.getHeight());
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * The gallery receives the newest-first list from getFileNameList plus the tapped path.
     */
    private void startGalleyActivity(String fullPath) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("album_photo_string_array", getFileNameList());
        bundle.putString("album_photo_current", fullPath);
        AndroidUtil.StartActivity(this, AlbumPhotoActivity.class, bundle);
    }

    /**
     * Passes the path, and the fourth and fifth underscore tokens as the start and end integers;
     * e.g. a_b_c_300_400.rec gives 300 and 400.
     */
    private void startVideoPlayActivity(String fullPath) {
        String tempFilePath[] = new File(fullPath).getName().replaceAll(".rec", "").split("_");
        Intent intent = new Intent(this,RecordPlayActivity.class);
        intent.putExtra("filename",fullPath);
        intent.putExtra("start",Integer.parseInt(tempFilePath[3]));
        intent.putExtra("end",Integer.parseInt(tempFilePath[4]));
        startActivity(intent);
    }
}

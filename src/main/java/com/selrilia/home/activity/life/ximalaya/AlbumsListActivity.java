/*
 * Shows a paged, scrollable list of audio albums for one category, fetched through the Ximalaya
 * open SDK's CommonRequest.getAlbums. onCreate runs initView, which shows a loading dialog, picks
 * a device uid and attaches MyAdapter to listItem. It then runs initData, which reads the
 * categoryId extra and schedules the first page request. Album results are appended to listItem,
 * which MyAdapter reads directly, so notifyDataSetChanged is enough to show new rows. Pull-down
 * refresh re-requests page 1 and adds only albums not yet listed, while load-more requests the
 * next page. Tapping a row opens AlbumsDetailListActivity with that album's fields.
 */
package com.selrilia.home.activity.life.ximalaya;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.adapter.MyBaseAdapter;
import com.selrilia.home.database.DBManager;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.ui.OnRefreshListener;
import com.selrilia.home.ui.RefreshListView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.LocalStorage;
import com.squareup.picasso.Picasso;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumsListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, AdapterView.OnItemClickListener {

    @Bind(R.id.left_imbt)
    ImageButton mLeftBtn;
    @Bind(R.id.actionbar_title)
    TextView mActionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton mRightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout mActionbar;
    @Bind(R.id.refreshable_view)
    RefreshListView refreshableView;

    private LocalStorage mLocalStorage;
    private List<FriendUser> mFriendList;
    private DBManager db;
    /**
     * Holds -1 when no device exists. Otherwise it holds the stored robot_uid if a device has it,
     * or else the uid of the last device in the list.
     */
    private int uid;

    private MyAdapter mAdapter;
    /**
     * Page number last requested; it starts at 1 to match the first request made from initData.
     */
    private int currentPage = 1;
    private String categoryId;
    /**
     * Each entry maps the keys albumImg, albumTitle, albumInfo, albumCount, albumTime and albumId
     * to one row's values. MyAdapter is given this same list instance.
     */
    List<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    private Handler handler = new Handler();
    /**
     * Reused on every call to getMyDeviceList, which clears it before refilling, so it never holds
     * stale devices.
     */
    List<Map<String, Object>> deviceList = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums_list);
        ButterKnife.bind(this);
        initView();
        initData();

    }

    //获取设备信息列表
    public List<Map<String, Object>> getMyDeviceList() {
        db = QLinkApp.getApplication().getDbManager();
        mFriendList = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUsersByType("qlink", false);
        deviceList.clear();
        for (FriendUser friendListInfo : mFriendList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("device_img", R.drawable.ic_sanbot_default_icon);
            String name = friendListInfo.getAccount();
            String mark = friendListInfo.getName();
            if (!TextUtils.isEmpty(mark)) {
                name = mark;
            }
            map.put("device_name", name);
            map.put("count", 0);
            map.put("uid", friendListInfo.getUserId());
            map.put("device_operate", R.drawable.icon_wifi);
            map.put("device_qlink", friendListInfo.getAccount());
            deviceList.add(map);
        }
        return deviceList;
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
    protected void handTask(TaskParams taskParams) {

    }


    //初始化控件
    private void initView() {
        mLocalStorage = QLinkApp.getApplication().getLocalStorage();
        // listItem is empty when the screen is first built, so the loading dialog shows; the
        // getAlbums callbacks hide it.
        if(listItem.size()==0){
            super.showInfoDialog();
        }
        getMyDeviceList();
        // Example: if the stored robot_uid is 5 and the devices have uids 3 and 7, no match is
        // found and uid becomes 7, the last entry.
        if (deviceList == null || deviceList.size() == 0) {
            showBottomToast(getString(R.string.no_device));
            uid = -1;
        } else {
            uid = QLinkApp.getApplication().getLocalStorage().getInteger("robot_uid", 0);
            boolean isHave = false;
            // The loop keeps scanning after a match; it only records whether any device has the
            // stored uid.
            for (Map<String, Object> map : deviceList) {
                int temp = (int) map.get("uid");
                if (temp == uid) {
                    isHave = true;
                }
            }
            if (!isHave) {
                uid = (int) deviceList.get(deviceList.size() - 1).get("uid");
            }
        }
        AndroidUtil.setWindowTitle(this, getString(R.string.ablume_list));
        //这个方法是左上角的 返回键的设置
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        if (mLeftBtn != null) {
            mLeftBtn.setOnClickListener(this);
        }
        refreshableView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Runs in initView, before initData schedules the first getAlbums call.
        AndroidUtil.getCommonRequest(this, 10);
        // The adapter receives listItem itself, so rows appended by the callbacks appear after
        // notifyDataSetChanged.
        mAdapter = new MyAdapter(listItem, getApplicationContext());
        refreshableView.setAdapter(mAdapter);

    }


    //初始化数据
    private void initData() {
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("categoryId");

        // The first page is requested 1500 ms after creation and only for a non-empty categoryId.
        // Until its callback runs, the dialog from initView stays up.
        if (!"".equals(categoryId) && !categoryId.equals(null)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData(categoryId, 1);
                }
            }, 1500);
        }

        //列表点击与上下拉刷新
        refreshableView.setOnItemClickListener(this);
        refreshableView.setOnRefreshListener(this);
    }

    /**
     * 获取专辑列表数据
     */
    private List getData(String categoryId, int currentPage) {
        Map<String, String> map = new HashMap<>();
        map.put("category_id", categoryId);
        map.put("page", String.valueOf(currentPage));
        CommonRequest.getAlbums(map, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList albumList) {
                List<Album> values = albumList.getAlbums();
                for (Album album : values) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("albumImg", album.getCoverUrlLarge());
                    map.put("albumTitle", album.getAlbumTitle());
                    map.put("albumInfo", album.getAlbumIntro());
                    map.put("albumCount", "" + album.getPlayCount());
                    map.put("albumTime", album.getIncludeTrackCount() + getString(R.string.episode));
                    map.put("albumId", "" + album.getId());
                    listItem.add(map);
                }
                // onDestroy nulls mAdapter, so a callback arriving after destruction skips the
                // refresh. In this method the dialog is then also left as is, since hiding it sits
                // inside the same check.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    BaseActivity.hideInfoDialog();
                }
            }

            @Override
            public void onError(int i, String s) {
                // On failure only the dialog is hidden; listItem and the page counter are left
                // unchanged.
                BaseActivity.hideInfoDialog();

            }
        });
        return null;
    }

    /**
     * 下拉刷新更新获取专辑列表数据
     */
    private List updateData(String categoryId, final int currentPage) {
        Map<String, String> map = new HashMap<>();
        map.put("category_id", categoryId);
        map.put("page", String.valueOf(currentPage));
        CommonRequest.getAlbums(map, new IDataCallBack<AlbumList>() {

            @Override
            public void onSuccess(AlbumList albumList) {
                int count = albumList.getAlbums().size();
                Album album1;
                List<Album> values = albumList.getAlbums();
                List<Album> list = new ArrayList<Album>();
                for (int i = 0; i < count; i++) {
                    if (albumList != null && values.size() != 0) {
                        album1 = albumList.getAlbums().get(i);
                        list.add(album1);
                    }
                }
                // Example: if the page holds ids 101 and 102 and 101 is already listed, only 102
                // is appended. list and values share indexes, so index j refers to the same album
                // in both.
                for (int j = 0; j < count; j++) {
                    Album temp = list.get(j);
                    if (!containsAlbum(String.valueOf(temp.getId()))) {
                        Album album = values.get(j);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("albumImg", album.getCoverUrlLarge());
                        map.put("albumTitle", album.getAlbumTitle());
                        map.put("albumInfo", album.getAlbumIntro());
                        map.put("albumCount", String.valueOf(album.getPlayCount()));
                        map.put("albumTime", album.getIncludeTrackCount() + getString(R.string.unit));
                        map.put("albumId", String.valueOf(album.getId()));
                        listItem.add(map);
                    }
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // Unlike getData, the dialog is hidden here even when the adapter is already gone.
                BaseActivity.hideInfoDialog();
            }

            @Override
            public void onError(int i, String s) {
                BaseActivity.hideInfoDialog();
            }
        });
        return null;
    }


    /**
     * Linear scan over listItem comparing string ids. Ids are stored via String.valueOf or "" +
     * getId, so both sides are decimal strings of the same long. Each check costs one pass, so one
     * update with m albums over n rows costs about n·m comparisons.
     */
    private boolean containsAlbum(String albumId) {
        for (HashMap<String, Object> item : listItem) {
            if (albumId.equals(item.get("albumId"))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other id falls through to the empty default.
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDownPullRefresh() {

        // The one-second sleep and the request run on a background thread. onPostExecute then
        // hides the header on the main thread once doInBackground returns.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                SystemClock.sleep(1000);
                // Both conditions test the same thing: categoryId must be non-empty.
                if (!categoryId.equals("") && !"".equals(categoryId)) {
                    updateData(categoryId, 1);

                }
                Log.d("ss", getString(R.string.refresh));
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (refreshableView != null) {
                    refreshableView.hideHeaderView();
                }
            }
        }.execute();
    }

    @Override
    public void onLoadingMore() {

        // currentPage is incremented before the request, so the first load-more asks for page 2
        // after page 1 was loaded by initData. Pull-down refresh does not reset it.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                SystemClock.sleep(1000);
                currentPage++;
                if (!categoryId.equals("") && !"".equals(categoryId)) {
                    getData(categoryId, currentPage);
                }
                Log.d("ss", getString(R.string.loadmore));
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (refreshableView != null) {
                    // The footer is hidden once doInBackground returns; the getAlbums callback may
                    // add rows after that.
                    refreshableView.hideFooterView();
                }
            }
        }.execute();

    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listItem != null && listItem.size() > 0) {
            // The code subtracts one from the tapped position, treating position 0 as the refresh
            // header, so position 1 maps to listItem index 0.
            Map<String, Object> map = listItem.get(position - 1);
            Intent intent = new Intent(AlbumsListActivity.this, AlbumsDetailListActivity.class);
            intent.putExtra("albumId", map.get("albumId").toString());
            intent.putExtra("albumName", map.get("albumTitle").toString());
            intent.putExtra("albumInfo", map.get("albumInfo").toString());
            intent.putExtra("albumImg", map.get("albumImg").toString());
            // The "from" extra tells the detail screen which screen opened it.
            intent.putExtra("from", "albumsListActivity");
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshableView != null) {
            refreshableView = null;
        }
        if (mAdapter != null) {
            mAdapter = null;
        }

        if (handler != null) {
            handler = null;
        }
    }

    /**
     * Serves rows straight from the list passed to its constructor; item ids are just positions.
     */
    class MyAdapter extends MyBaseAdapter {

        List<HashMap<String, Object>> data;
        Context context;

        public MyAdapter(List<HashMap<String, Object>> lstItem, Context context) {
            this.data = lstItem;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list is reported as zero rows.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row is inflated only when no recycled view is offered. Its child views are
            // cached in a Holder stored as the view's tag, so reused rows skip the lookups.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.albums_list_item, null);
                holder.albumImg = (ImageView) $(convertView, R.id.iv_albumImg);
                holder.albumTitle = (TextView) $(convertView, R.id.tv_album_title);
                holder.albumInfo = (TextView) $(convertView, R.id.tv_album_info);
                holder.albumCount = (TextView) $(convertView, R.id.tv_album_count);
                holder.albumTime = (TextView) $(convertView, R.id.tv_album_time);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.albumTitle.setText((String) data.get(position).get("albumTitle"));
            holder.albumInfo.setText((String) data.get(position).get("albumInfo"));
            holder.albumCount.setText((String) data.get(position).get("albumCount"));
            holder.albumTime.setText((String) data.get(position).get("albumTime"));

            String logoPath = (String) data.get(position).get("albumImg");
            // Picasso shows ic_launcher while the cover loads, and fit() scales the image to the
            // ImageView's measured size. An empty URL skips loading entirely.
            if (!TextUtils.isEmpty(logoPath)) {
                Picasso.with(context).load(logoPath).placeholder(R.drawable.ic_launcher).fit().into(holder.albumImg);
            }
            return convertView;
        }
    }

    /**
     * Caches the five child views of one inflated row so getView can fill them without searching
     * the view tree again.
     */
    class Holder {
        private ImageView albumImg;
        private TextView albumTitle;
        private TextView albumInfo;
        private TextView albumCount;
        private TextView albumTime;
    }
}

/*
 * Shows one album's tracks, fetched page by page with CommonRequest.getTracks, and controls
 * playback on a device picked from the stored device list. Clicks, seeks and volume changes become
 * numbered commands wrapped in TaskParams and passed to addTask. handTask sends the listed codes
 * to the device uid with a fresh sequence number. Replies arriving in onSuccess are forwarded to
 * handler as message 26 and dispatched on their type to update the play icon, selected row, seek
 * bar and volume bar. A Timer polls the device's play state every three seconds, and the three
 * fetch methods share the mLoading flag so a fetch started while another is pending returns
 * without requesting.
 */
package com.selrilia.home.activity.life.ximalaya;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.selrilia.home.utils.ErrorMessage;
import com.selrilia.home.utils.LocalStorage;
import com.selrilia.home.utils.T;
import com.selrilia.net.SettingParams;
import com.squareup.picasso.Picasso;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click handler for the action bar buttons and as the refresh listener for pull-down
 * and load-more on the track list.
 */
public class AlbumsDetailListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    private static final String TAG = AlbumsDetailListActivity.class.getSimpleName();

    /**
     * Both codes are accepted by handTask and are routed to onUpdateVolume when a reply of either
     * type arrives.
     */
    public static final int SANBOT_VOLUME_GET_REQUEST_CMD = 1050640;
    public static final int SANBOT_VOLUME_GET_RESPONSE_CMD = 1050641;

    @Bind(R.id.actionbar)
    RelativeLayout mActionbar;

    @Bind(R.id.actionbar_title)
    TextView mActionbarTitle;
    @Bind(R.id.left_imbt)
    ImageButton mLeftBtn;
    @Bind(R.id.right_imbt)
    ImageButton mRightBtn;

    @Bind(R.id.iv_albumImg_detail)
    ImageView iv_img;
    @Bind(R.id.tv_album_title_detail)
    TextView tv_title;
    @Bind(R.id.tv_album_info_detail)
    TextView tv_info;
    /**
     * Set to null by onRelease, so the AsyncTask callbacks check it before hiding header or
     * footer.
     */
    @Bind(R.id.lv_playList)
    RefreshListView albumDetailListView;


    /**
     * Obtained at the end of initView; onRelease stops and releases it, and the seek listener uses
     * it to seek by percent.
     */
    private XmPlayerManager mPlayerManager;
    /**
     * Stays null until the first non-empty page arrives; every fetch appends to this one list, and
     * TrackAdapter reads it directly for count and rows.
     */
    private TrackList mTrackList;    //声音列表
    private LocalStorage mLocalStorage;
    private DBManager db;

    /**
     * Target device for every command sent in handTask; -1 when the stored device list is empty.
     */
    private int uid;

    /**
     * Highest page number that returned tracks; load-more asks for currentPage + 1, and a play
     * request sends currentPage * PAGE_SIZE as its page size.
     */
    int currentPage = 1;
    /**
     * Written inside updateData's callback with the size of the last refreshed page.
     */
    int updateCount = 0;
    /**
     * Fifteen tracks per page, used both to compute expected list sizes in getData and to size
     * play requests.
     */
    private static final int PAGE_SIZE = 15;

    @Bind(R.id.tv_more)
    TextView mMore;

    @Bind(R.id.ll_album_playbar)        //专辑底下控制按钮bar
            LinearLayout linearLayout;
    @Bind(R.id.seek_bar)
    SeekBar mSeekBar;                //声音播放进度条
    private TrackAdapter trackAdapter;
    private String albumId;

    @Bind(R.id.buffering_progress)
    ProgressBar mBufferingProgress;
    @Bind(R.id.volume_seek)
    SeekBar mVolumeProgress;    //控制音量
    @Bind(R.id.control_layout)
    LinearLayout mControlLayout;
    @Bind(R.id.play_or_pause)
    ImageButton mBtnPlay;
    @Bind(R.id.next_sound)
    ImageButton mBtnNextSound;
    @Bind(R.id.pre_sound)
    ImageButton mBtnPreSound;
    @Bind(R.id.play_close)
    ImageButton mBtnClose;
    /**
     * false while the UI shows the track as playing (stop icon), true while it shows paused; the
     * play button and a repeat row click send the opposite state.
     */
    boolean flag = false;
    /**
     * Guard shared by getData, updateData and getCurrentPlayList; cleared in every success and
     * error path of their callbacks.
     */
    private boolean mLoading = false;
    /**
     * Runs one ahead of trackAdapter.selectedIndex: a row click at list position 4 sets
     * currentPosition 4 and selectedIndex 3, and device replies with index i set it to i + 1.
     */
    private int currentPosition = 0;
    private String albumName;
    /**
     * Album name kept as the row title fallback for tracks whose title is null or empty.
     */
    private String temp = "";
    /**
     * Once a row is clicked, getView highlights selectedIndex instead of currPageIndex.
     */
    private boolean isClick = false;
    private boolean isFinished = true;
    private int mActionType = -1;
    private String albumInfo;
    private String albumTag;
    private String albumImg;
    private String from;
    private ErrorMessage mError = new ErrorMessage();


    private final int SHOW_INFO = 2;

    /**
     * Starting volume bar values shown until the device reports its own volume and maximum.
     */
    private int INIT_VOLUME = 7;
    private int MAX_VOLUME = 12;

    @Bind(R.id.volume_dialog)
    LinearLayout mVolumeLayout;
    /**
     * mMaxVolume stays 0 until a volume reply is parsed; while it is 0 the polling task keeps
     * requesting the volume.
     */
    private int mVolume = 0;
    private int mMaxVolume = 0;

    /**
     * Rebuilt by getMyDeviceList; its emptiness decides both the uid choice and whether a row
     * click sends a play command.
     */
    List<Map<String, Object>> deviceList = new ArrayList<>();

    @Bind(R.id.RelativeLayout01)
    LinearLayout mRelativeLayout01;

    /**
     * Used both as a handler message code and as a reply type in the message-26 dispatch.
     */
    private static final int HIDE_VOLUME_DIALOG = 17;
    /**
     * Last play index reported by the device in a 1049602 reply.
     */
    private int isPlaying = -1;
    /**
     * Track index on the device from the last 1049602 reply; also adjusted by the previous and
     * next buttons while isInCurrentPlayList is set.
     */
    private int currPageIndex = -1;
    private List<FriendUser> mFriendList;
    /**
     * Page size reported by the device, reused when restarting playback of the stored album.
     */
    private int currPageSize = PAGE_SIZE;
    private int densityDpi = 0;
    /**
     * Set only by getCurrentPlayList; while true, album details and the album id come from
     * LocalStorage instead of the launching intent.
     */
    private boolean isInCurrentPlayList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        densityDpi = QLinkApp.getApplication().getDensityDpi();
        // Screens above 240 dpi get the first layout; both layouts must hold every id the binder
        // requires.
        if(densityDpi > 240){
            setContentView(R.layout.activity_albums_detail_list);
        }else{
            setContentView(R.layout.activity_albums_detail_list_2);
        }

        AndroidUtil.onChangeSystemBarColor(this);
        // Binding must follow setContentView and precede initView, which reads the bound fields
        // immediately.
        ButterKnife.bind(this);
        mLocalStorage = QLinkApp.getApplication().getLocalStorage();
        // initView creates trackAdapter and the player manager that the listeners installed by
        // onInitListener rely on.
        initView();
        onInitListener();
    }

    /**
     * 更新音量值
     */
    private void onUpdateVolume(Message msg) {

        // Expects msg.obj to hold a SettingParams whose params string is JSON with volume and
        // max_volume; a JSON error is logged and the bar is left unchanged.
        SettingParams params = (SettingParams) msg.obj;
        if (params != null) {
            try {
                JSONObject object = new JSONObject(params.getParams());
                mVolume = object.optInt("volume");
                mMaxVolume = object.optInt("max_volume");
                // Max is set before progress so the new value is not clamped to the old maximum:
                // with old max 12 and a reply of volume 14 of 15, setting progress first would
                // stop at 12.
                mVolumeProgress.setMax(mMaxVolume);
                Log.i("0210", "onUpdateVolume -1");
                mVolumeProgress.setProgress(mVolume);
                Log.i("0210", "onUpdateVolume -2#--" + mVolume);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 同步音量大小
     */
    private void synchronousVolume() {
        // Sends the volume request command with an empty parameter map; the reply reaches
        // onUpdateVolume through handler.
        Map<String, Object> mParams = new HashMap<String, Object>();
        mParams.clear();
        sendCmd(SANBOT_VOLUME_GET_REQUEST_CMD, mParams);
    }


    @Override
    public void onDownPullRefresh() {
        // Runs on a background thread so the one-second pause does not block the UI; the header is
        // hidden in onPostExecute back on the main thread.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                synchronousVolume();
                SystemClock.sleep(1000);
                // Skips the fetch when the intent supplied an empty album id.
                if (!albumId.equals("") && !"".equals(albumId)) {
                    // Refreshes page 1, and updateData appends only tracks whose data id is not
                    // already listed, so pull-down adds new entries without duplicating old ones.
                    updateData(albumId, 1);
                }
                Log.d("ss", getString(R.string.refresh));
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // albumDetailListView may already be null if onRelease ran during the sleep.
                if (albumDetailListView != null) {
                    albumDetailListView.hideHeaderView();
                }
            }
        }.execute();
    }

    @Override
    public void onLoadingMore() {
        // Same background pattern as pull-down refresh, but requests the next page and hides the
        // footer afterwards.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                synchronousVolume();
                SystemClock.sleep(1000);
                // The page advances only when getData receives a non-empty page. getData returns
                // without fetching while another load is pending.
                final int nextPage = currentPage + 1;
                if (!albumId.equals("") && !"".equals(albumId)) {
                    // In current-playlist mode the album id comes from LocalStorage, which the
                    // 1049602 reply overwrites with the device's album id.
                    if (isInCurrentPlayList) {
                        getData(mLocalStorage.getString("albumId"), nextPage);
                    } else {
                        getData(albumId, nextPage);
                    }
                }
                Log.d("ss", getString(R.string.loadmore));
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (albumDetailListView != null) {
                    albumDetailListView.hideFooterView();
                }
            }
        }.execute();
    }

    /**
     * Rebuilds deviceList from the stored friend users of type qlink; each entry holds display
     * name, icon ids, a zero count, uid and account.
     */
    public List<Map<String, Object>> getMyDeviceList() {
        db = QLinkApp.getApplication().getDbManager();
        mFriendList = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUsersByType("qlink", false);
        // Cleared first so repeated calls do not duplicate entries.
        deviceList.clear();
        for (FriendUser friendListInfo : mFriendList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("device_img", R.drawable.ic_sanbot_default_icon);
            String name = friendListInfo.getAccount();
            String mark = friendListInfo.getName();
            // A non-empty name replaces the account as the displayed device name.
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


    /**
     * Sets up the volume bar, picks the target device, fills the header from the intent, schedules
     * the first page load and starts the polling timer.
     */
    private void initView() {
        linearLayout.setVisibility(View.GONE);

        // Progress 7 is set before max 12; with the SeekBar's default maximum of 100 this is not
        // clamped.
        mVolumeProgress.setProgress(INIT_VOLUME);
        mVolumeProgress.setMax(MAX_VOLUME);
        // onProgressChanged does not check fromUser, so changes made by code, such as the volume
        // keys and onUpdateVolume, also schedule a send.
        mVolumeProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            Timer mVolumeTimer;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {
                // Each change cancels the pending timer and schedules a new one, so only the value
                // held for one second is sent: sliding from 5 to 9 quickly sends only 9.
                if (mVolumeTimer != null) {
                    mVolumeTimer.cancel();
                    mVolumeTimer = null;
                }

                if (mVolumeTimer == null) {
                    final Timer volumeTimer = new Timer();
                    mVolumeTimer = volumeTimer;
                    mVolumeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = HIDE_VOLUME_DIALOG;
                            // The hide request goes through onSendUIMessage because this runs on
                            // the Timer's own thread.
                            onSendUIMessage(msg);
                            onUpdateVolumeValue(progress);
                            volumeTimer.cancel();
                        }
                    }, 1000);
                }
            }
        });

        // mTrackList is null on first entry, so the loading dialog shows until getData's first
        // success hides it.
        if (mTrackList == null) {
            showInfoDialog();
        }
        //防止没有设备时uid的值,deviceList=0
        getMyDeviceList();
        // Keeps the stored robot_uid if it matches a listed device, otherwise falls back to the
        // last device's uid.
        if (deviceList != null && deviceList.size() != 0) {
            boolean isHave = false;
            uid = mLocalStorage.getInteger("robot_uid", 0);
            for (Map<String, Object> map : deviceList) {
                int temp = (int) map.get("uid");
                if (temp == uid) {
                    isHave = true;
                }
            }
            if (!isHave) {
                uid = (int) deviceList.get(deviceList.size() - 1).get("uid");
            }
        } else {
            // With no devices uid becomes -1, and row clicks later skip sending play commands
            // because deviceList is empty.
            showBottomToast(getString(R.string.no_device));
            uid = -1;
        }
        albumDetailListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        if (mLeftBtn != null) {
            mLeftBtn.setOnClickListener(this);
        }

        AndroidUtil.setImageViewSource(this, R.id.right_imbt, R.drawable.icon_play_status);
        if (mRightBtn != null) {
            mRightBtn.setOnClickListener(this);
            // The right button is hidden in both initial and current-playlist modes.
            mRightBtn.setVisibility(View.GONE);
        }

        trackAdapter = new TrackAdapter();
        albumDetailListView.setAdapter(trackAdapter);

        // Album id, image, name, info and tag all come from the launching intent; albumId and
        // albumInfo are used without null checks below.
        Intent intent = getIntent();
        albumId = intent.getStringExtra("albumId");
        albumImg = intent.getStringExtra("albumImg");
        albumName = intent.getStringExtra("albumName");
        albumInfo = intent.getStringExtra("albumInfo");
        albumTag = intent.getStringExtra("albumTag");
        // Keeps the album name as the row title fallback used by getView.
        temp = albumName;
        AndroidUtil.setWindowTitle(this, getString(R.string.ablume_detail));
        tv_title.setText(albumName);
        tv_info.setText(albumInfo);
        // Info longer than 40 characters shows the more link that opens the full description.
        if (albumInfo.length() > 40) {
            mMore.setVisibility(View.VISIBLE);
            mMore.setOnClickListener(this);
        }
        if (!TextUtils.isEmpty(albumImg)) {
            Picasso.with(this).load(albumImg).placeholder(R.drawable.ic_launcher).fit().into(iv_img);
        }

        // The first page is requested 1.5 seconds later through the base handler rather than
        // immediately.
        if (!albumId.equals("") && !"".equals(albumId)) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    getData(albumId, 1);
                }
            }, 1500);
        }
        if (mBtnClose != null) {
            mBtnClose.setOnClickListener(this);
        }


        // Applies PAGE_SIZE to the SDK's common request settings before any track request.
        AndroidUtil.getCommonRequest(this, PAGE_SIZE);

        mPlayerManager = XmPlayerManager.getInstance(this);

        //定时更新机器人播放状态
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        // First poll after one second, then every three seconds until onRelease or onDestroy
        // cancels the timer.
        mTimer.schedule(mTask, 1000, 3000);
    }


    /**
     * @param albumId 专辑id
     * @param page    页数
     */
    private void getData(String albumId, final int page) {

        // A call made while another fetch is pending returns at once; the caller's page is simply
        // not requested.
        if (mLoading) {
            return;
        }

        mLoading = true;

        Map<String, String> map = new HashMap<String, String>();
        map.put("album_id", albumId);
        map.put("sort", "asc");
        map.put("page", String.valueOf(page));
        // The callback runs later, so mLoading must be cleared in both success and error paths or
        // every later fetch would be blocked.
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(final TrackList trackList) {
                // An empty page ends paging without advancing currentPage, so the next load-more
                // asks for the same page again.
                if (trackList == null || trackList.getTracks() == null || trackList.getTracks().size() == 0) {
                    mLoading = false;
                    return;
                }
                // Only a higher page advances currentPage, so re-fetching an earlier page never
                // moves it back.
                if (page > currentPage) {
                    currentPage = page;
                }
                if (mTrackList == null) {
                    mTrackList = trackList;
                } else {
                    int trackSize = trackList.getTracks().size();
                    int reCount = 0;

                    if (trackSize > 0) {
                        // reCount is the list size expected after this page: page 3 with 15 tracks
                        // gives 45, page 3 with 7 tracks gives 2*15+7 = 37.
                        if (trackSize % PAGE_SIZE == 0) {
                            reCount = page * PAGE_SIZE;
                        } else {
                            reCount = (page - 1) * PAGE_SIZE + trackSize;
                        }
                    } else {
                        reCount = (page - 1) * PAGE_SIZE;
                    }

                    // Tracks are appended only when the adapter holds fewer than expected, so a
                    // page already merged is not added twice: with 45 rows held, page 3 returning
                    // 15 is skipped.
                    if (trackAdapter.getCount() < reCount && mTrackList != null && mTrackList.getTracks() != null) {
                        for (Track track : trackList.getTracks()) {
                            mTrackList.getTracks().add(track);
                        }
                    }
                }

                trackAdapter.notifyDataSetChanged();
                BaseActivity.hideInfoDialog();
                mLoading = false;
            }

            @Override
            public void onError(int code, String message) {
                // On error the dialog is closed and the list is left as it was.
                closeDialog();
                mLoading = false;
            }
        });

    }

    /**
     * @param albumId 专辑id
     * @param page    页数
     */
    private int updateData(String albumId, int page) {

        // Returns updateCount as it stands when called, before the request's callback has run.
        if (mLoading) {
            return 0;
        }

        mLoading = true;

        Map<String, String> map = new HashMap<String, String>();
        map.put("album_id", albumId);
        map.put("sort", "asc");
        map.put("page", String.valueOf(page));
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                if (trackList == null || trackList.getTracks() == null || trackList.getTracks().size() == 0) {
                    mLoading = false;
                    return;
                }
                // The fresh page size decides how many returned tracks are checked against the
                // list.
                updateCount = trackList.getTracks().size();
                if (mTrackList == null) {
                    mTrackList = trackList;
                } else {
                    if (updateCount > 0) {
                        List<Track> list = new ArrayList<Track>();
                        for (int i = 0; i < updateCount; i++) {
                            if (trackList != null && trackList.getTracks().size() != 0) {
                                Track track = trackList.getTracks().get(i);
                                list.add(track);
                            }
                        }
                        // Each returned track is compared by data id with every listed track: if
                        // the list holds ids 10 and 11 and the page returns 10, 11, 12, only 12 is
                        // appended at the end.
                        for (int i = 0; i < updateCount; i++) {
                            Track temp = list.get(i);
                            boolean exists = false;
                            for (Track old : mTrackList.getTracks()) {
                                if (old.getDataId() == temp.getDataId()) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                mTrackList.getTracks().add(list.get(i));
                            }
                        }
                    }
                }
                trackAdapter.notifyDataSetChanged();
                closeDialog();
                mLoading = false;
            }

            @Override
            public void onError(int code, String message) {
                closeDialog();
                mLoading = false;
            }
        });

        return updateCount;
    }


    /**
     * @param albumId 专辑id
     * @param count   每页条数
     */
    private void getCurrentPlayList(String albumId, int count) {
        // Replaces the list with the first count tracks of the given album and marks the screen as
        // showing the device's current playlist.
        if (mLoading) {
            return;
        }

        // Set before the guard's request completes, so the storage-based branches apply even if
        // this fetch fails.
        isInCurrentPlayList = true;
        if (mTrackList != null && mTrackList.getTracks() != null) {
            mTrackList.getTracks().clear();
        }
        if (trackAdapter != null) {
            trackAdapter.onClear();
        }

        mLoading = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("album_id", String.valueOf(albumId));
        map.put("sort", "asc");
        map.put("page", String.valueOf(1));
        map.put("count", String.valueOf(count));


        // Unlike getData, this request also passes count, so one call can return more than
        // PAGE_SIZE tracks.
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                if (trackList == null || trackList.getTracks() == null || trackList.getTracks().size() == 0) {
                    mLoading = false;
                    return;
                }
                if (mTrackList == null) {
                    mTrackList = trackList;
                } else {
                    for (Track track : trackList.getTracks()) {
                        mTrackList.getTracks().add(track);
                    }
                }

                // The header is rebuilt from the first track's album, with info taken from
                // LocalStorage rather than the intent.
                Track track = mTrackList.getTracks().get(0);
                tv_title.setText(track.getAlbum().getAlbumTitle());
                tv_info.setText(mLocalStorage.getString("albumInfo"));
                String imgUrl = track.getAlbum().getCoverUrlLarge();
                if (!TextUtils.isEmpty(imgUrl)) {
                    Picasso.with(AlbumsDetailListActivity.this).load(imgUrl).placeholder(R.drawable.ic_launcher).fit().into(iv_img);
                }
                if (tv_info.getText().length() > 40) {
                    mMore.setVisibility(View.VISIBLE);
                    mMore.setOnClickListener(AlbumsDetailListActivity.this);
                }
                mRightBtn.setVisibility(View.GONE);
                // Highlights the device's reported index; currentPosition keeps its one-ahead
                // offset.
                trackAdapter.selectedIndex = currPageIndex;
                currentPosition = currPageIndex + 1;
                trackAdapter.notifyDataSetChanged();
                linearLayout.setVisibility(View.VISIBLE);
                BaseActivity.hideInfoDialog();
                mLoading = false;
            }

            @Override
            public void onError(int code, String message) {
                BaseActivity.hideInfoDialog();
                mLoading = false;
            }
        });


    }

    private void onHideVolumeDialog() {
        if (mVolumeLayout != null) {
            mVolumeLayout.setVisibility(View.GONE);
        }
    }

    long lastClickTime;

    /**
     * Handles volume up, volume down and a first back press; any other key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        lastClickTime = System.currentTimeMillis();
        boolean isDown = false;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (mVolumeLayout != null) {
                mVolumeLayout.setVisibility(View.VISIBLE);
            }
            // Moves the bar by one step and sends the resulting value; SeekBar clamps the value,
            // so pressing down at 0 sends 0.
            int progress = mVolumeProgress.getProgress();
            progress--;
            mVolumeProgress.setProgress(progress);
            onUpdateVolumeValue(mVolumeProgress.getProgress());
            // Reschedules the popup hide so repeated presses keep it visible until three seconds
            // after the last one.
            hideVolumeLayout();
            isDown = true;

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (mVolumeLayout != null) {
                mVolumeLayout.setVisibility(View.VISIBLE);
            }
            int progress = mVolumeProgress.getProgress();
            progress++;
            mVolumeProgress.setProgress(progress);
            onUpdateVolumeValue(mVolumeProgress.getProgress());
            hideVolumeLayout();
            isDown = true;

        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // A repeated back event is ignored; the first one releases the player and finishes.
            onRelease();
            hideVolumeLayout();
            isDown = true;
        }

        // Returning true for handled keys consumes them.
        return isDown;
    }

    private void hideVolumeLayout() {
        // Removing the pending message first means only the newest hide request fires.
        handler.removeMessages(HIDE_VOLUME_DIALOG);
        handler.sendEmptyMessageDelayed(HIDE_VOLUME_DIALOG, 3 * 1000);
    }

    /**
     * 更新音量大小
     */
    private void onUpdateVolumeValue(final int progress) {
        // The send runs on a new thread because callers include the Timer thread and the UI
        // thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> mParams = new HashMap<String, Object>();
                mParams.clear();
                mParams.put("volume", progress);
                // The volume value travels under the key volume with command 1050642.
                sendCmd(1050642, mParams);
            }
        });

        thread.start();
    }


    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // Any reply closes the progress dialog before dispatch.
        closeDialog();
        Log.i("6666", "cmd:" + cmd + ",seq:" + seq);
        if (obj != null) {
            Log.i("6666", "obj:" + obj.toString());
        }
        switch (cmd) {
            case 26:
                // Only command 26 is forwarded; its seq is narrowed to int in arg1.
                Message msg = handler.obtainMessage();
                msg.what = cmd;
                msg.obj = obj;
                msg.arg1 = (int) seq;
                // Removing pending messages of the same code before a 100 ms delayed send means a
                // burst of replies is handled once, using the latest.
                handler.removeMessages(cmd);
                handler.sendMessageDelayed(msg, 100);
                break;
        }
    }

    private long seq = -1;

    @Override
    public void onError(int cmd, int error_code, long seq) {
        // Errors are shown only for the sequence number of the most recent send; replies to older
        // commands are ignored.
        if (this.seq == seq) {
            closeDialog();
            showError(error_code);
        }
    }

    @Override
    @OnClick({R.id.left_imbt, R.id.right_imbt, R.id.tv_more, R.id.seek_bar, R.id.buffering_progress, R.id.control_layout, R.id.pre_sound, R.id.play_or_pause, R.id.play_close, R.id.next_sound})
    public void onClick(View v) {


        // Only the left, close and more buttons do work here; the previous, play and next buttons
        // are reassigned their own listeners in onInitListener, replacing the ones set at bind
        // time.
        switch (v.getId()) {
            case R.id.left_imbt:
                onRelease();
                break;
            case R.id.play_close:
                // Sends command 1049606 with no parameters, then finishes without waiting for the
                // reply.
                openDialog();
                Map<String, Object> mParams = new HashMap<String, Object>();
                mParams.clear();
                sendCmd(1049606, mParams);
                onRelease();
                break;
            // Passes album details from LocalStorage in current-playlist mode, otherwise the
            // values from the launching intent.
            case R.id.tv_more:
                Intent intent = new Intent(this, AlbumsInfoDetailActivity.class);
                if(isInCurrentPlayList){
                    intent.putExtra("album_title", mLocalStorage.getString("albumName"));
                    intent.putExtra("album_tag", mLocalStorage.getString("albumTag"));
                    intent.putExtra("album_info", mLocalStorage.getString("albumInfo"));
                }else{
                    intent.putExtra("album_title", albumName);
                    intent.putExtra("album_tag", albumTag);
                    intent.putExtra("album_info", albumInfo);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 定时器
     */
    private Timer mTimer;
    /**
     * Runs on the Timer thread every three seconds and always sends the play-state command
     * 1049602, whose reply updates the play icon, selection and seek bar.
     */
    TimerTask mTask = new TimerTask() {
        @Override
        public void run() {
            // Keeps requesting the volume until a reply sets a non-zero maximum.
            if (mMaxVolume == 0) {
                synchronousVolume();
            }
            Map<String, Object> mParams = new HashMap<String, Object>();
            mParams.clear();
            sendCmd(1049602, mParams);
        }
    };

    @Override
    public void onDestroy() {
        // The timer is cancelled before views are unbound so no poll runs against a finished
        // activity.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void handler(Message msg) {
        // Runs on the main thread and updates views; message 26 carries a SettingParams whose type
        // selects the update.
        switch (msg.what) {
            case HIDE_VOLUME_DIALOG:
                onHideVolumeDialog();
                break;
            case 26:
                // settingParams is dereferenced here, so the null checks in the branches below
                // never see null.
                SettingParams settingParams = (SettingParams) msg.obj;
                int type = settingParams.getType();
                Log.i("7777", "msg.what:" + msg.what);
                Log.i("7777", "settingParams:" + settingParams.toString());
                switch (type) {
                    case HIDE_VOLUME_DIALOG:
                        onHideVolumeDialog();
                        break;
                    case 1049600:
                    case 1049603:
                        if (settingParams != null) {

                            String params = settingParams.getParams();
                            try {
                                JSONObject object = new JSONObject(params);
                                // A result other than 1, including a missing result that defaults
                                // to 0, shows the error and no-permission message and closes the
                                // screen.
                                int ret = object.optInt("result", 0);
                                if (ret != 1) {
                                    mError.onShowError(this, ret);
                                    T.s(getString(R.string.NoPermission));
                                    onRelease();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case 1049601:
                        // Restores the seek bar from the setCurPos value saved when the user last
                        // released it.
                        String temp = QLinkApp.getApplication().getLocalStorage().getString("setCurPos");
                        if (!TextUtils.isEmpty(temp)) {
                            int setPos = Integer.parseInt(temp);
                            mSeekBar.setProgress(setPos);
                        }
                        break;

                    case 1049602:
                        if (settingParams != null) {
                            String params = settingParams.getParams();
                            Log.i(TAG, "获取进度:" + params.toString());
                            try {
                                // The play button stays disabled unless the reply moves the
                                // selection or reports a non-zero position.
                                mBtnPlay.setEnabled(false);
                                JSONObject object = new JSONObject(params);
                                if (object != null) {
                                    double pos = object.optDouble("currPos");
                                    // statue true shows the stop icon and clears flag; false shows
                                    // the play icon and sets flag, keeping the meaning of flag in
                                    // step with the device.
                                    boolean status = object.optBoolean("statue");
                                    int index = object.optInt("index", -1);
                                    int albumId = object.optInt("albumId");
                                    mLocalStorage.saveString("albumId", albumId + "");
                                    isPlaying = index;
                                    if (status) {
                                        mBtnPlay.setImageResource(R.drawable.icon_stop);
                                        flag = false;
                                    } else {
                                        mBtnPlay.setImageResource(R.drawable.icon_play);
                                        flag = true;
                                    }

                                    // Closes the dialog 1.5 seconds after each play-state reply.
                                    handler.sendEmptyMessageDelayed(9502725, 1500);
                                    // Defaults to the current selection when index is missing, so
                                    // no change is detected.
                                    int index_next = object.optInt("index", trackAdapter.selectedIndex);
                                    int pageSize = object.optInt("pageSize", -1);
                                    currPageIndex = index_next;
                                    currPageSize = pageSize;
                                    mLocalStorage.saveInteger("currPageSize", currPageSize);
                                    // A new index resets the seek bar and moves the highlight;
                                    // currentPosition becomes index + 1 to keep its offset.
                                    if (index_next != trackAdapter.selectedIndex) {
                                        mSeekBar.setProgress(0);
                                        mBtnPlay.setEnabled(true);
                                        trackAdapter.selectedIndex = index_next;
                                        currentPosition = index_next + 1;
                                        trackAdapter.notifyDataSetChanged();
                                    }
                                    // A non-zero position is cast to int and shown directly on the
                                    // seek bar.
                                    if (pos != 0) {
                                        mSeekBar.setProgress((int) pos);
                                        mBtnPlay.setEnabled(true);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        break;

                    case 1049604:
                    case 1049605:
                        if (settingParams != null) {
                            String params = settingParams.getParams();
                            try {
                                // The previous and next replies move the highlight to the reported
                                // index, or leave it when none is given.
                                mBtnPlay.setEnabled(false);
                                JSONObject object = new JSONObject(params);
                                if (object != null) {
                                    int index = object.optInt("index", trackAdapter.selectedIndex);
                                    mBtnPlay.setEnabled(true);
                                    trackAdapter.selectedIndex = index;
                                    currentPosition = index + 1;
                                    trackAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        break;

                    case 1049606:
                        Log.i(TAG, "停止播放:");
                        // isStop makes the next play press send a full start command instead of a
                        // pause toggle.
                        isStop = true;
                        onRelease();
                        break;

                    case SANBOT_VOLUME_GET_REQUEST_CMD:
                    case SANBOT_VOLUME_GET_RESPONSE_CMD:
                        onUpdateVolume(msg);
                        break;
                }
                break;
            case 9502725:
                closeDialog();
                break;
        }
    }

    private boolean isStop = false;

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {
        // The task object is the parameter map built by sendCmd; other command codes are ignored.
        Map<String, Object> mParams = (Map<String, Object>) task.getObject();
        switch (task.getCmd()) {
            case 1049600:
            case 1049601:
            case 1049602:
            case 1049603:
            case 1049604:
            case 1049605:
            case 1049606:
            case SANBOT_VOLUME_GET_REQUEST_CMD:
            case SANBOT_VOLUME_GET_RESPONSE_CMD:
            case 1050642:
                // A new seq per send lets onError match replies only to the latest command.
                seq = AndroidUtil.getSEQ();
                int ret = AndroidUtil.sendCmd(task, uid, seq, mParams);
                // A non-zero send result is reported only when the task's arg1 equals the new seq.
                if (ret != 0 && task.getArg1() == seq) {
                    showError(ret);
                }
                break;
        }
    }

    /**
     * Wraps a command code and its parameter map in TaskParams and hands it to the base activity
     * through addTask.
     */
    private void sendCmd(int cmd, Map<String, Object> params) {
        TaskParams taskParams = new TaskParams();
        taskParams.setCmd(cmd);
        taskParams.setObject(params);
        addTask(taskParams);
    }

    /**
     * Stops polling and the local player, drops the list view reference, then finishes; callers
     * need no further cleanup.
     */
    private void onRelease() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mPlayerManager != null) {
            mPlayerManager.stop();
            mPlayerManager.release();
        }
        if (albumDetailListView != null) {
            // Later async callbacks see null and skip hiding header or footer.
            albumDetailListView = null;
        }
        finish();
    }


    /**
     * 初始化播放器监听
     */
    private void onInitListener() {
        // Only releasing the thumb acts; dragging sends nothing.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks the local player by the bar's fraction, e.g. 40 of a maximum of 100 gives
                // 0.4, then sends the raw progress to the device as currPos.
                mPlayerManager.seekToByPercent((float) seekBar.getProgress() / seekBar.getMax());
                Map<String, Object> mParams = new HashMap<String, Object>();
                mParams.clear();
                mParams.put("currPos", seekBar.getProgress());
                sendCmd(1049601, mParams);
                // Saved so a 1049601 reply can restore the same position.
                QLinkApp.getApplication().getLocalStorage().saveString("setCurPos", "" + seekBar.getProgress());
                showBottomToast(getString(R.string.current_pro) + seekBar.getProgress() + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        // Moving back needs currentPosition, currPageIndex and selectedIndex all above 0;
        // otherwise the first-item message shows.
        mBtnPreSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPosition > 0) {
                    if (currPageIndex > 0 && trackAdapter.selectedIndex > 0) {
                        trackAdapter.selectedIndex = trackAdapter.selectedIndex - 1;
                        currentPosition = currentPosition - 1;
                        showBottomToast(getString(R.string.pre));
                        showInfoDialog();
                        trackAdapter.notifyDataSetChanged();
                        mSeekBar.setProgress(0);
                        Map<String, Object> mParams = new HashMap<String, Object>();
                        mParams.clear();
                        openDialog();
                        sendCmd(1049604, mParams);
                        // In current-playlist mode currPageIndex follows the step but never drops
                        // below 0.
                        if (isInCurrentPlayList) {
                            currPageIndex--;
                            if (currPageIndex == -1) {
                                currPageIndex = 0;
                            }
                        }
                    } else {
                        showBottomToast(getString(R.string.first_item_song));
                    }
                } else {
                    showBottomToast(getString(R.string.first_item_song));
                }
            }
        });

        // After a stop, a press restarts the stored album from currentPosition; otherwise it
        // toggles pause and resume according to flag.
        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
                if (isStop) {
                    Log.i(TAG, "停止状态到播放:currentPosition:" + currentPosition);
                    openDialog();
                    Map<String, Object> mParams = new HashMap<String, Object>();
                    mParams.clear();
                    mParams.put("albumId", mLocalStorage.getString("albumId"));
                    mParams.put("sort", "asc");
                    mParams.put("currentPage", 1);
                    mParams.put("pageSize", currPageSize);
                    mParams.put("currentPosition", currentPosition);
                    mParams.put("playModel", "" + XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
                    sendCmd(1049600, mParams);
                    return;
                }
                // flag false means the UI shows playing, so the press pauses and sends flag false.
                if (!flag) {
                    Log.i(TAG, "播放到暂停:");
                    flag = true;
                    mBtnPlay.setImageResource(R.drawable.icon_play);
                    openDialog();
                    Map<String, Object> mParams = new HashMap<String, Object>();
                    mParams.clear();
                    mParams.put("flag", false);
                    sendCmd(1049603, mParams);
                    showBottomToast(getString(R.string.pause));
                } else {
                    Log.i(TAG, "暂停到播放:");
                    showBottomToast(getString(R.string.start_play));
                    flag = false;
                    mBtnPlay.setImageResource(R.drawable.icon_stop);
                    openDialog();
                    Map<String, Object> mParams = new HashMap<String, Object>();
                    mParams.put("flag", true);
                    mActionType = 1049603;
                    sendCmd(1049603, mParams);
                }
            }
        });

        // Moves the highlight and position forward by one and sends command 1049605; the reply
        // corrects the selection to the device's index.
        mBtnNextSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
                trackAdapter.selectedIndex = trackAdapter.selectedIndex + 1;
                currentPosition = currentPosition + 1;
                trackAdapter.notifyDataSetChanged();
                mSeekBar.setProgress(0);
                openDialog();
                Map<String, Object> mParams = new HashMap<String, Object>();
                mParams.clear();
                sendCmd(1049605, mParams);
                showBottomToast(getString(R.string.next));
                // In current-playlist mode currPageIndex follows the step.
                if (isInCurrentPlayList) {
                    currPageIndex++;
                }
            }
        });


        // list positions are one ahead of track indexes, so position is stored in currentPosition
        // and position - 1 in selectedIndex.
        albumDetailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDialog();
                // Clicking the row already playing toggles pause and resume instead of restarting
                // it.
                if (currentPosition == position) {
                    Map<String, Object> mParams = new HashMap<String, Object>();
                    if (!flag) {
                        flag = true;
                        mBtnPlay.setImageResource(R.drawable.icon_play);
                        mParams.put("flag", false);
                        showBottomToast(getString(R.string.pause));
                    } else {
                        flag = false;
                        mBtnPlay.setImageResource(R.drawable.icon_stop);
                        mParams.put("flag", true);
                        showBottomToast(getString(R.string.start_play));
                    }

                    currentPosition = position;
                    trackAdapter.selectedIndex = position - 1;
                    sendCmd(1049603, mParams);
                } else {
                    mSeekBar.setProgress(0);
                    mBtnPlay.setImageResource(R.drawable.icon_stop);
                    // From now on getView highlights by selectedIndex.
                    isClick = true;
                    currentPosition = position;
                    trackAdapter.selectedIndex = position - 1;
                    trackAdapter.notifyDataSetChanged();
                    linearLayout.setVisibility(View.VISIBLE);
                    // A play command is sent only when at least one device is listed.
                    if (deviceList != null && deviceList.size() != 0) {
                        Map<String, Object> mParams = new HashMap<String, Object>();
                        flag = false;
                        mParams.clear();
                        if (isInCurrentPlayList) {
                            mParams.put("albumId", mLocalStorage.getString("albumId"));
                            mParams.put("sort", "asc");
                            mParams.put("currentPage", 1);
                            mParams.put("pageSize", currPageSize);
                            mParams.put("currentPosition", currentPosition);
                            mParams.put("playModel", "" + XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
                        } else {
                            mParams.put("albumId", albumId);
                            mParams.put("sort", "asc");
                            mParams.put("currentPage", 1);
                            // Requests every loaded track from page 1: with currentPage 3 the page
                            // size is 45.
                            mParams.put("pageSize", currentPage * PAGE_SIZE);
                            mParams.put("currentPosition", currentPosition);
                            mParams.put("playModel", "" + XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
                        }
                        if (isInCurrentPlayList) {
                            String _info = mLocalStorage.getString("albumInfo");
                            String _id = mLocalStorage.getString("albumId");
                            String _name = mLocalStorage.getString("albumName");
                            String _tag = mLocalStorage.getString("albumTag");
                            mLocalStorage.saveString("albumInfo", _info);
                            mLocalStorage.saveString("albumId", _id);
                            mLocalStorage.saveString("albumName", _name);
                            mLocalStorage.saveString("albumTag", _tag);
                        } else {
                            // Stores the intent's album details so current-playlist mode and the
                            // more link can read them later.
                            mLocalStorage.saveString("albumInfo", albumInfo);
                            mLocalStorage.saveString("albumId", albumId);
                            mLocalStorage.saveString("albumName", albumName);
                            mLocalStorage.saveString("albumTag", albumTag);
                            mLocalStorage.saveString("albumImg", albumImg);
                        }
                        // Command 1049600 carries album id, sort, page, size, position and play
                        // mode.
                        sendCmd(1049600, mParams);
                        showBottomToast(getString(R.string.send_to_sanbot));
                    }
                }
            }
        });

        albumDetailListView.setOnRefreshListener(this);
    }


    /**
     * 专辑进度列表数据适配器
     */
    public class TrackAdapter extends MyBaseAdapter {

        /**
         * Index of the highlighted track in mTrackList, one less than currentPosition.
         */
        int selectedIndex;

        @Override
        public int getCount() {
            // Zero when no page has loaded, so the list is empty before the first fetch succeeds.
            return mTrackList != null && mTrackList.getTracks() != null ? mTrackList.getTracks().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Assumes mTrackList is loaded; only called for positions below getCount.
            return mTrackList.getTracks().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            // Rows are inflated once and reused through the Holder stored in the view's tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.albums_detaillist_item_2, null);
                holder.content = (ViewGroup) convertView;
                holder.albumInfo = (TextView) $(convertView, R.id.tv_album_detail_info);
                holder.albumPlayCount = (TextView) $(convertView, R.id.tv_album_detail_playCount);
                holder.albumTime = (TextView) $(convertView, R.id.tv_album_detail_time);
                holder.albumPlayBtn = (ImageView) $(convertView, R.id.iv_play_detail_btn);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final Track sound = mTrackList.getTracks().get(position);
            holder.albumPlayCount.setText(sound.getPlayCount() + "");
            // An empty or null track title falls back to the album name.
            holder.albumInfo.setText((sound.getTrackTitle() == null || "".equals(sound.getTrackTitle())) ? temp : sound.getTrackTitle());
            int totalLength = sound.getDuration();
            // Splits the duration in seconds into hours, minutes and seconds: 3725 gives 1:02:05,
            // and 125 gives 02:05 with the hour part dropped.
            int M = totalLength / 3600;
            int N = (totalLength % 3600) / 60;
            int L = (totalLength % 3600) % 60;
            holder.albumTime.setText(((M == 0) ? "" : M + ":") + ((N < 10) ? ("0" + N) : N) + ":" + (L < 10 ? "0" + L : L));
            // After a user click, the row at selectedIndex is highlighted; before one, only
            // currPageIndex in current-playlist mode is.
            if (isClick) {
                if (selectedIndex == position) {
                    holder.albumPlayBtn.setImageResource(R.drawable.play);
                    holder.content.setBackgroundResource(R.color.activity_toolbar_bg);
                } else {
                    holder.albumPlayBtn.setImageResource(R.drawable.icon_album_play);
                    holder.content.setBackgroundColor(Color.WHITE);
                }
            } else {
                holder.albumPlayBtn.setImageResource(R.drawable.icon_album_play);
                // Resets both icon and background on every pass because recycled rows keep their
                // previous look.
                if (isInCurrentPlayList && (position == currPageIndex)) {
                    holder.albumPlayBtn.setImageResource(R.drawable.play);
                    holder.content.setBackgroundResource(R.color.activity_toolbar_bg);
                } else {
                    holder.albumPlayBtn.setImageResource(R.drawable.icon_album_play);
                    holder.content.setBackgroundColor(Color.WHITE);
                }
            }
            return convertView;
        }

        /**
         * Clears the shared mTrackList in place, so getData and getCurrentPlayList append into an
         * empty list instead of replacing it.
         */
        public void onClear() {
            if (mTrackList != null && mTrackList.getTracks() != null) {
                int dsize = mTrackList.getTracks().size();
                if (dsize > 0) {
                    mTrackList.getTracks().clear();
                }
            }

        }
    }

    //ViewHolder模式
    class Holder {
        /**
         * Child views looked up once at inflation and reused when the row is recycled.
         */
        private TextView albumInfo, albumPlayCount, albumTime;
        private ImageView albumPlayBtn;
        private ViewGroup content;
    }


}

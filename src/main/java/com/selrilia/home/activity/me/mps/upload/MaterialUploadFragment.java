/*
 * Shows the device's local photos or videos in a list under a two-tab header, lets the user tick
 * items, and reports the ticked beans to the hosting activity through CallBack. onCreateView binds
 * the views, initView wires the adapter and listeners, and cursorAnim(TYPE_ALBUM) selects the
 * photo tab. Through switchListView, that tab either reuses its cached list or loads it on a
 * background thread. A load ends by sending message 3, and handler then points dataList at the
 * cache matching the adapter's data type and refreshes the list. onAttach must run before
 * onCreateView, because initView already calls mCallBack.
 */
package com.selrilia.home.activity.me.mps.upload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseFragment;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.me.mps.adapter.MaterUploadFragmentAdapter;
import com.selrilia.home.activity.me.mps.bean.MaterialBean;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialUploadFragment extends BaseFragment{

    @Bind(R.id.tv_first)
    TextView tvFrist;
    @Bind(R.id.tv_first_tag)
    TextView mTvFirstTag;
    @Bind(R.id.tv_third)
    TextView tvSecond;
    @Bind(R.id.tv_third_tag)
    TextView mTvThirdTag;
    @Bind(R.id.bottomlinear)
    LinearLayout mBottomlinear;
    @Bind(R.id.cursor_img)
    ImageView cursor;
    @Bind(R.id.cursorarea)
    LinearLayout mCursorarea;
    @Bind(R.id.contain_bar)
    LinearLayout mContainBar;
    @Bind(R.id.tv_sort)
    TextView mTvSort;
    @Bind(R.id.lv_materatial_list)
    ListView mListView;
    /**
     * Set in onAttach by casting the activity, so a host that does not implement CallBack fails
     * with ClassCastException when the fragment attaches.
     */
    CallBack mCallBack;
    private View view;
    private TextView[] tvArgs;
    private int[] widthArgs;
    private MaterUploadFragmentAdapter mMaterUploadFragmentAdapter;
    /**
     * TYPE_ALBUM and TYPE_VIDEO are tab indexes into tvArgs and widthArgs, while the adapter uses
     * data type 1 for albums and 2 for videos.
     */
    private final int TYPE_ALBUM = 0;
    private final int TYPE_VIDEO = 1;
    float cursorX = 0;
    /**
     * Per-kind caches filled by the background loaders. dataList points at one of them, so
     * toggling a bean through dataList changes the cached bean itself.
     */
    private List<MaterialBean> dataListAlbums  = new ArrayList<>();
    private List<MaterialBean> dataListVideos  = new ArrayList<>();
    /** 当前ListView适配的数据集合 */
    private List<MaterialBean> dataList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState){
        view = inflater.inflate(R.layout.fragment_material_upload, container, false);
        ButterKnife.bind(this, view);
        initView();
        cursorAnim(TYPE_ALBUM);
        return view;
    }

    public void initView(){
        QLinkApp.getApplication().getLocalStorage().saveInteger("sucaiType",6);
        cursor.setImageResource(R.drawable.guide_round_selector_blue);
        // Starts with zero ticked items and a null list, the same reset that switchListView sends
        // on every tab change.
        mCallBack.updateCompleteBtnStatus(0,null);
        mMaterUploadFragmentAdapter = new MaterUploadFragmentAdapter(getActivity(), new MaterUploadFragmentAdapter.Callback() {
            @Override
            public void onClickCheckBox(View v) {
                // Rebuilds the ticked list from scratch on each checkbox tap; when dataList is
                // empty, no update is sent at all.
                List<MaterialBean> checkedList = new ArrayList<>();
                if (dataList!=null&&dataList.size()>0){
                    int chosedCount = 0;
                    for (int i=0;i<dataList.size();i++){
                        if (dataList.get(i).isChecked()){
                            chosedCount++;
                            // Reads the bean from the adapter at the same index, which holds
                            // because handler gives the adapter dataList itself as its list.
                            checkedList.add(mMaterUploadFragmentAdapter.getItem(i));
                        }
                    }
                    mCallBack.updateCompleteBtnStatus(chosedCount,checkedList);
                }
            }
        });
        mListView.setAdapter(mMaterUploadFragmentAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<MaterialBean> checkedList = new ArrayList<>();
                // Re-points dataList at the cache for the adapter's current type before toggling,
                // so the tap acts on the list being shown.
                switch (mMaterUploadFragmentAdapter.getDataType()){
                    case 1:
                        dataList = dataListAlbums;
                        break;
                    case 2:
                        dataList = dataListVideos;
                        break;
                }
                // A position past the end of the list skips the toggle but still reports the
                // current count.
                if (position < dataList.size()){
                    MaterialBean materialBean = dataList.get(position);
                    materialBean.setChecked(!materialBean.isChecked());
                    if (materialBean != null){
                        // Putting the same bean back at its index keeps the order, and message 3
                        // then makes handler reload and redraw the list.
                        dataList.remove(position);
                        dataList.add(position, materialBean);
                        handler.sendEmptyMessage(3);
                    }
                }
                // With three of ten beans ticked, chosedCount is 3 and checkedList holds those
                // three in list order.
                int chosedCount = 0;
                for (int i=0;i<dataList.size();i++){
                    if (dataList.get(i).isChecked()){
                        chosedCount++;
                        checkedList.add(mMaterUploadFragmentAdapter.getItem(i));
                    }
                }
                mCallBack.updateCompleteBtnStatus(chosedCount,checkedList);
            }
        });
        // Posted so it runs after layout, when tvFrist has a measured width. The underline width
        // is the tab width minus the left padding taken twice: a 200 px tab with 16 px padding
        // gives 168 px at x 16.
        tvFrist.post(new Runnable() {
            @Override
            public void run() {
               try {
                    if (cursor != null){
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)cursor.getLayoutParams();
                        lp.width = tvFrist.getWidth() - tvFrist.getPaddingLeft()*2;
                        cursor.setLayoutParams(lp);
                        cursor.setX(tvFrist.getPaddingLeft());
                    }
               }catch (NullPointerException e){
                   e.printStackTrace();
               }
            }
        });
        // Each tab click switches both the list and the underline position.
        tvFrist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cursorAnim(TYPE_ALBUM);
            }
        });
        tvSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cursorAnim(TYPE_VIDEO);
            }
        });
    }
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        mCallBack = (CallBack)getActivity();
    }



    /**
     * Type 0 ticks every bean in dataList and any other value clears them all; this does not call
     * updateCompleteBtnStatus.
     */
    public void selectAll(int type){
        for (MaterialBean materialBean : dataList){
            materialBean.setChecked(type == 0 ? true : false);
        }
        handler.sendEmptyMessage(3);
    }

    /**
     * Switches the list first, then places the underline. Its width is the chosen tab's width
     * minus twice the first tab's left padding, and its x is the sum of the earlier tabs' widths
     * plus the chosen tab's left padding. With two 180 px tabs and 10 px padding, choosing video
     * gives width 160 at x 190. When called from onCreateView the widths are still 0, and the
     * Runnable posted in initView corrects the position.
     */
    public void cursorAnim(int curItem) {
        switchListView(curItem);
        tvArgs = new TextView[]{tvFrist, tvSecond};
        widthArgs = new int[]{tvFrist.getWidth(), tvSecond.getWidth()};
        if (widthArgs == null || tvArgs == null || tvArgs.length == 0 || widthArgs.length == 0 || cursor == null)
            return;
        cursorX = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)cursor.getLayoutParams();
        lp.width = widthArgs[curItem] - tvArgs[0].getPaddingLeft()*2;
        cursor.setLayoutParams(lp);
        for (int i = 0; i < curItem; i ++){
            cursorX += tvArgs[i].getWidth();
        }
        cursor.setX(cursorX+tvArgs[curItem].getPaddingLeft());
    }

    /**
     * Each kind is loaded once and then reused. On the first visit it loads on a background
     * thread, and the list appears when message 3 arrives after loading.
     */
    private void switchListView(final int type) {
        // The dialog stays open until the cached branch closes it or handler receives message 3.
        openDialog();
        switch (type){
            case 0:
                mTvSort.setText(getString(R.string.myAlbum));
                QLinkApp.getApplication().getLocalStorage().saveInteger("dataType", 1);
                mMaterUploadFragmentAdapter.setDataType(1);
                // An empty load result leaves the cache empty, so the next visit to this tab loads
                // again.
                if (dataListAlbums.size() > 0){
                    dataList = dataListAlbums;
                    mMaterUploadFragmentAdapter.setList(dataListAlbums);
                    mMaterUploadFragmentAdapter.notifyDataSetChanged();
                    closeDialog();
                }else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The worker thread replaces the cache reference, and the list is read
                            // only after message 3 is handled.
                            dataListAlbums = AndroidUtil.getAllLocalPhotos();
                            handler.sendEmptyMessage(3);
                        }
                    }).start();
                }
                break;
            case 1:
                mTvSort.setText(getString(R.string.myVideo));
                QLinkApp.getApplication().getLocalStorage().saveInteger("dataType", 2);
                mMaterUploadFragmentAdapter.setDataType(2);
                if (dataListVideos.size() > 0){
                    dataList = dataListVideos;
                    mMaterUploadFragmentAdapter.setList(dataListVideos);
                    mMaterUploadFragmentAdapter.notifyDataSetChanged();
                    closeDialog();
                }else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            dataListVideos = AndroidUtil.getAllLocalVideos();
                            handler.sendEmptyMessage(3);
                        }
                    }).start();
                }
                break;
        }
        // Derives sucaiType from the header text just set: 6 when it equals the album string, 2
        // otherwise.
        QLinkApp.getApplication().getLocalStorage().saveInteger("sucaiType",mTvSort.getText().toString().trim().equals(getString(R.string.myAlbum))?6:2);
        // Any tab change reports zero ticked items, even though the beans keep their checked
        // flags.
        mCallBack.updateCompleteBtnStatus(0,null);
    }




    @Override
    public void onSuccess(int cmd, Object obj, long seq) {

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what){
            case 3:
                // Message 3 comes from both loaders, from row taps and from selectAll; each time
                // it closes the loading dialog.
                closeDialog();
                if (mMaterUploadFragmentAdapter != null){
                    switch (mMaterUploadFragmentAdapter.getDataType()){
                        case 1:
                            dataList = dataListAlbums;
                            Log.i("0607", "相册数据size："+dataList.size());
                            break;
                        case 2:
                            dataList = dataListVideos;
                            Log.i("0607", "视频数据size："+dataList.size());
                            break;
                    }
                    mMaterUploadFragmentAdapter.setList(dataList);
                    // mTvSort is null after unbind, so a load that finishes after the view is gone
                    // sets the list but skips the refresh.
                    if (mTvSort != null){
                        String text = mTvSort.getText().toString();
                        // Sets the adapter type again from the header text: text containing the
                        // album string means 1, anything else means 2.
                        if (text.contains(getString(R.string.myAlbum))){
                            mMaterUploadFragmentAdapter.setDataType(1);
                        }else{
                            mMaterUploadFragmentAdapter.setDataType(2);
                        }
                        mMaterUploadFragmentAdapter.notifyDataSetChanged();
                    }
                }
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

    }

    /**
     * Host activity contract: receives the ticked count and the ticked beans, or 0 and null after
     * a reset.
     */
    public interface CallBack{
         void updateCompleteBtnStatus(int chosedCount, List<MaterialBean> checkedList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view hierarchy is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
    /**
     * Receives clicks from the four views wired in the view binder; every id reaches the default
     * branch.
     */
    @OnClick({R.id.bottomlinear, R.id.cursor_img, R.id.cursorarea, R.id.contain_bar})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}

/*
 * Shows an externally supplied DataAdapter of ImageData in a horizontally scrolling single-row
 * RecyclerView and displays error codes posted to its handler. The owner must call setAdapter and
 * setOnClickListener before onCreate, because onCreate copies the listener into the adapter and
 * onCreateView attaches whatever adapter is set at that moment. newInstance caches one created
 * fragment per calling instance.
 */
package com.selrilia.home.activity.life.market;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.utils.ErrorMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotAppFragment extends Fragment {

    private static final String KEY = "key_data_list";
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private List<Map<String, String>> list;
    private ImageData mImageData;
    private DataAdapter.OnClickListener mOnClickListener;
    HotAppFragment f ;

    private QLinkApp mQlinkApp;
    Map<String,Object> mParams = new HashMap<String,Object>();

    private DataAdapter<ImageData> adapter;

    public DataAdapter.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(DataAdapter.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private ErrorMessage mError = new ErrorMessage();

    /**
     * Message code the handler reacts to; senders put the error code in arg1.
     */
    private static final int SHOW_INFO = 2;

    public DataAdapter<ImageData> getAdapter() {
        return adapter;
    }

    public void setAdapter(DataAdapter<ImageData> adapter) {
        this.adapter = adapter;
    }

    /**
     * Called on an existing instance: the first call creates a fragment with dataList in its
     * arguments, and later calls return that same fragment, ignoring their dataList.
     */
    public HotAppFragment newInstance(ArrayList<ImageData> dataList) {
        if(f ==null){
             f = new HotAppFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList(KEY, dataList);
            f.setArguments(args);
        }
        return f;
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      // With no adapter set yet, the listener is never passed on, since only this lifecycle step
      // forwards it.
      if(adapter!=null){
          adapter.setOnClickListener(mOnClickListener);
      }

    }
    @SuppressWarnings("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.recyclerview, container, false);
        recyclerView = (RecyclerView) result.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        final int spanCount = 1;
        // Runs while the freshly inflated RecyclerView has no layout manager, that is, each time
        // this instance creates its view.
        if(recyclerView.getLayoutManager()==null){
            // One horizontal span gives a single row that scrolls sideways.
            layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }


        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles SHOW_INFO messages by showing the error code from arg1 against the host activity;
     * other message codes are ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_INFO:
                    int ret = msg.arg1;
                    mError.onShowError(HotAppFragment.this.getActivity(), ret);
                    break;

            }
        }
    };
}

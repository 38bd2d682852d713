/*
 * Shows a caller-supplied list of ImageData in a horizontally scrolling single-row RecyclerView.
 * newInstance stores the list in the fragment arguments, onCreate reads it back and builds the
 * DataAdapter, and onCreateView attaches that adapter, relying on onCreate running first in the
 * fragment lifecycle. Item clicks go to a listener with an empty body, and the BaseFragment
 * message, broadcast, task and response callbacks are all left empty.
 */
package com.selrilia.home.activity.life.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrilia.home.R;
import com.selrilia.home.activity.base.BaseFragment;
import com.selrilia.home.activity.base.TaskParams;

import java.util.ArrayList;
import java.util.List;

public class AppRecommandFragment extends BaseFragment {

    private static final String KEY = "key_data_list";
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private List<ImageData> dataList;

    private DataAdapter<ImageData> adapter;

    /**
     * Use this factory rather than the constructor, because onCreate reads the list from the
     * arguments it sets and would find none otherwise.
     */
    public static AppRecommandFragment newInstance(ArrayList<ImageData> dataList) {
        AppRecommandFragment f = new AppRecommandFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY, dataList);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments survive fragment re-creation, so the list is recovered even when the system
        // rebuilds this fragment.
        dataList = getArguments().getParcelableArrayList(KEY);

        adapter = new DataAdapter<ImageData>(getActivity(),
                dataList,
                R.layout.app_recommand_item,
                R.id.imageView,
                R.id.textView,
                R.drawable.smartlife_bg_1,
                getResources());
        adapter.setOnClickListener(new DataAdapter.OnClickListener<ImageData>() {
            @Override
            public void onClicks(ImageData item) {

            }
        });
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams params) {

    }

    @Override
    public void onSuccess(int cmd, Object response, long handle) {

    }

    @Override
    public void onError(int cmd, int errCode, long handle) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.recyclerview, container, false);
        recyclerView = (RecyclerView) result.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // One span with horizontal orientation lays the items out as a single row that scrolls
        // sideways.
        final int spanCount = 1;
        layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        return result;
    }
}

package com.selrilia.home.ui.LRecycle.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.selrilia.home.ui.LRecycle.jdsjlzx.interfaces.OnLoadMoreListener;

/**
 * RecyclerView that asks for more rows when it comes to rest on its last row. It asks once until
 * refreshComplete() says the rows arrived or failed.
 */
public class LRecyclerView extends RecyclerView {
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mLoading;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LayoutManager lm = getLayoutManager();
                if (newState == SCROLL_STATE_IDLE && !mLoading && mLoadMoreListener != null
                        && lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
                    mLoading = true;
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Without pull refresh, pulling at the top shows no pull effect.
     */
    public void setPullRefreshEnabled(boolean enabled) {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void refreshComplete() {
        mLoading = false;
    }
}

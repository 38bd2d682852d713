/*
 * Presents the wrapped adapter's items first and then the added footer views, one row each,
 * translating positions and view types between the two. Footer rows get their own negative view
 * types, so onCreateViewHolder can tell them apart and hand back the footer view itself. Inner
 * rows are created and bound by the wrapped adapter at the same position.
 */
package com.selrilia.home.ui.LRecycle.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and adds footer rows after its items. It adds no header rows.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // view types of the footers; the wrapped adapter's types are not negative
    private static final int FOOTER_TYPE = -1000;
    private final RecyclerView.Adapter mInner;
    private final List<View> mFooters = new ArrayList<>();

    public LRecyclerViewAdapter(RecyclerView.Adapter inner) {
        mInner = inner;
        // A change that the wrapped adapter announces reaches the list through this one.
        mInner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Only onChanged is overridden, so the whole-set change notification is the one passed
            // on here.
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void addFooterView(View footer) {
        mFooters.add(footer);
        notifyDataSetChanged();
    }

    /**
     * The last footer, or null.
     */
    public View getFooterView() {
        return mFooters.isEmpty() ? null : mFooters.get(mFooters.size() - 1);
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInner;
    }

    public boolean isHeader(int position) {
        return false;
    }

    public boolean isRefreshHeader(int position) {
        return false;
    }

    public boolean isFooter(int position) {
        return position >= mInner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mInner.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Footer k gets FOOTER_TYPE + k. With 5 inner items and two footers, position 6 is footer
        // 1, with type -999.
        return isFooter(position) ? FOOTER_TYPE + position - mInner.getItemCount() : mInner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The range accepts exactly the types handed out above, from -1000 up to -1000 plus the
        // footer count minus one; any other type goes to the wrapped adapter.
        if (viewType < FOOTER_TYPE + mFooters.size() && viewType >= FOOTER_TYPE) {
            View footer = mFooters.get(viewType - FOOTER_TYPE);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding; their views are shown as they were added.
        if (!isFooter(position)) {
            mInner.onBindViewHolder(holder, position);
        }
    }
}

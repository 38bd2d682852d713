package com.selrilia.home.ui.LRecycle.jdsjlzx.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selrilia.home.ui.LRecycle.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.selrilia.home.ui.LRecycle.jdsjlzx.view.LoadingFooter;

/**
 * Shows the paging state in a LoadingFooter at the end of a list with an LRecyclerViewAdapter.
 */
public class RecyclerViewStateUtils {

    /**
     * Adds the footer when needed. Lists shorter than one page get none, as they have nothing
     * more to load. The click listener is kept only for the network-error state (retry).
     */
    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter == null || adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer = footer(recyclerView);
        if (footer == null) {
            footer = new LoadingFooter(activity);
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footer = footer(recyclerView);
        if (footer != null) {
            footer.setState(state);
        }
    }

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LoadingFooter footer = footer(recyclerView);
        return footer != null ? footer.getState() : LoadingFooter.State.Normal;
    }

    private static LoadingFooter footer(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        View footer = adapter instanceof LRecyclerViewAdapter ? ((LRecyclerViewAdapter) adapter).getFooterView() : null;
        return footer instanceof LoadingFooter ? (LoadingFooter) footer : null;
    }
}

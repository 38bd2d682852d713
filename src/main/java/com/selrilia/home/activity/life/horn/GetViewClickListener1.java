/*
 * Same shape as the _lambda$getView$0 listener but routed to _lambda$getView$1: it holds an
 * adapter and a Map set once in the constructor, and each click hands that map and the clicked
 * view to the adapter.
 */
package com.selrilia.home.activity.life.horn;

import android.view.View;

import java.util.Map;

final class GetViewClickListener1 implements View.OnClickListener {
    private final SmallHornActivity.HornListAdapter adapter;

    private final Map map;

    private GetViewClickListener1(SmallHornActivity.HornListAdapter mAdapter, Map map) {
        adapter      = mAdapter;
        this.map     = map;
    }

    private static View.OnClickListener get$Lambda(SmallHornActivity.HornListAdapter adapter, Map map) {
        return new GetViewClickListener1(adapter, map);
    }

    public static View.OnClickListener lambdaFactory$(SmallHornActivity.HornListAdapter adapter, Map map) {
        return new GetViewClickListener1(adapter, map);
    }

    @Override
    public void onClick(View view) {
        adapter._lambda$getView$1(map, view);
    }
}

/*
 * Click listener bound to one adapter and one Map; each click calls the adapter's
 * _lambda$getView$0 with that map and the clicked view, so the handler always receives the map
 * captured at creation rather than any later one.
 */
package com.selrilia.home.activity.life.horn;

import android.view.View;

import java.util.Map;

final class GetViewClickListener0 implements View.OnClickListener {
    private final SmallHornActivity.HornListAdapter adapter;

    private final Map map;

    private GetViewClickListener0(SmallHornActivity.HornListAdapter adapter, Map map) {
        this.adapter = adapter;
        this.map = map;
    }

    private static View.OnClickListener get$Lambda(SmallHornActivity.HornListAdapter adapter, Map map) {
        return new GetViewClickListener0(adapter, map);
    }

    public static View.OnClickListener lambdaFactory$(SmallHornActivity.HornListAdapter adapter, Map map) {
        return new GetViewClickListener0(adapter, map);
    }

    @Override
    public void onClick(View view) {
        adapter._lambda$getView$0(map, view);
    }
}

/*
 * Long-click listener holding an adapter, an int position and a Map; each long click calls the
 * adapter's _lambda$getView$2 with all three plus the view.
 */
package com.selrilia.home.activity.life.horn;

import android.view.View;

import java.util.Map;

final class GetViewLongClickListener implements View.OnLongClickListener{
    private final SmallHornActivity.HornListAdapter adapter;

    private final int pos;

    private final Map map;

    private GetViewLongClickListener(SmallHornActivity.HornListAdapter adapter, int pos, Map map) {
        this.adapter = adapter;
        this.pos = pos;
        this.map = map;
    }

    private static View.OnLongClickListener get$Lambda(SmallHornActivity.HornListAdapter adapter, int pos, Map map) {
        return new GetViewLongClickListener(adapter, pos, map);
    }

    public static View.OnLongClickListener lambdaFactory$(SmallHornActivity.HornListAdapter adapter, int pos, Map map) {
        return new GetViewLongClickListener(adapter, pos, map);
    }

    @Override
    public boolean onLongClick(View view) {
        // The adapter's boolean is returned unchanged, and Android treats true as the long click
        // being consumed, which stops an ordinary click from following it.
        return adapter._lambda$getView$2(pos, map, view);
    }
}

/*
 * Links a click on one row of the device list to the DeviceListRecycleViewAdapter handler, tagging
 * it with that row's position so the adapter knows which entry was tapped.
 */
package com.selrilia.home.activity.eye;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EyeActivity$DeviceListRecycleViewAdapter$$Lambda$1 implements View.OnClickListener {
    private final EyeActivity.DeviceListRecycleViewAdapter arg$1;
    /**
     * The position is fixed when the listener is built and stored in a final field, so later moves
     * or removals in the adapter's data do not update it.
     */
    private final int arg$2;

    private EyeActivity$DeviceListRecycleViewAdapter$$Lambda$1(EyeActivity.DeviceListRecycleViewAdapter deviceListRecycleViewAdapter, int i) {
        this.arg$1 = deviceListRecycleViewAdapter;
        this.arg$2 = i;
    }

    private static View.OnClickListener get$Lambda(EyeActivity.DeviceListRecycleViewAdapter deviceListRecycleViewAdapter, int i) {
        return new EyeActivity$DeviceListRecycleViewAdapter$$Lambda$1(deviceListRecycleViewAdapter, i);
    }

    /**
     * A new listener is made per call, so each row gets its own instance carrying its own
     * position.
     */
    public static View.OnClickListener lambdaFactory$(EyeActivity.DeviceListRecycleViewAdapter deviceListRecycleViewAdapter, int i) {
        return new EyeActivity$DeviceListRecycleViewAdapter$$Lambda$1(deviceListRecycleViewAdapter, i);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // Position first, then view; for example, a listener built for row 3 always reports 3.
        this.arg$1._lambda$onBindViewHolder$0(this.arg$2, view);
    }
}

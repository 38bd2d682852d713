/*
 * Links a click on one cell of the MenuGridAdapter grid to that adapter's handler, tagging it with
 * the cell's index so the adapter knows which menu item was pressed.
 */
package com.selrilia.home.activity.eye;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EyeActivity$MenuGridAdapter$$Lambda$1 implements View.OnClickListener {
    private final EyeActivity.MenuGridAdapter arg$1;
    /**
     * Captured once at construction, so a reused cell view keeps whatever index its newest
     * listener holds.
     */
    private final int arg$2;

    private EyeActivity$MenuGridAdapter$$Lambda$1(EyeActivity.MenuGridAdapter menuGridAdapter, int i) {
        this.arg$1 = menuGridAdapter;
        this.arg$2 = i;
    }

    private static View.OnClickListener get$Lambda(EyeActivity.MenuGridAdapter menuGridAdapter, int i) {
        return new EyeActivity$MenuGridAdapter$$Lambda$1(menuGridAdapter, i);
    }

    /**
     * A new listener is made per call, one for each index.
     */
    public static View.OnClickListener lambdaFactory$(EyeActivity.MenuGridAdapter menuGridAdapter, int i) {
        return new EyeActivity$MenuGridAdapter$$Lambda$1(menuGridAdapter, i);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // The index goes first, then the clicked view, matching the handler's parameters.
        this.arg$1._lambda$getView$0(this.arg$2, view);
    }
}

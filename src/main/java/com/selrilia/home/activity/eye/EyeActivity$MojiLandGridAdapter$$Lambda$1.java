/*
 * Links a click on one cell of the MojiLandGridAdapter grid to that adapter's handler, tagging it
 * with a String captured for that cell rather than a numeric position.
 */
package com.selrilia.home.activity.eye;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class EyeActivity$MojiLandGridAdapter$$Lambda$1 implements View.OnClickListener {
    private final EyeActivity.MojiLandGridAdapter arg$1;
    /**
     * Stored by reference when the listener is built; the listener itself never checks it, so a
     * null string reaches the handler as null.
     */
    private final String arg$2;

    private EyeActivity$MojiLandGridAdapter$$Lambda$1(EyeActivity.MojiLandGridAdapter mojiLandGridAdapter, String str) {
        this.arg$1 = mojiLandGridAdapter;
        this.arg$2 = str;
    }

    private static View.OnClickListener get$Lambda(EyeActivity.MojiLandGridAdapter mojiLandGridAdapter, String str) {
        return new EyeActivity$MojiLandGridAdapter$$Lambda$1(mojiLandGridAdapter, str);
    }

    /**
     * A new listener is made per call, so each cell gets an instance holding its own string.
     */
    public static View.OnClickListener lambdaFactory$(EyeActivity.MojiLandGridAdapter mojiLandGridAdapter, String str) {
        return new EyeActivity$MojiLandGridAdapter$$Lambda$1(mojiLandGridAdapter, str);
    }

    @LambdaForm$Hidden
    public void onClick(View view) {
        // The captured string goes first, then the clicked view, matching the handler's
        // parameters.
        this.arg$1._lambda$getView$0(this.arg$2, view);
    }
}

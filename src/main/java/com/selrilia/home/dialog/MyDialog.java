package com.selrilia.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog around a caller's layout, with an optional heading above it and an OK button below it
 * that closes the dialog. By default it sits at the bottom at full width.
 */
public class MyDialog extends Dialog {
    private final LinearLayout mRoot;
    private final TextView mContent;
    private final Button mOk;
    private boolean mBottom = true;

    public MyDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRoot = new LinearLayout(activity);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mContent = new TextView(activity);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        mContent.setPadding(pad, pad, pad, pad);
        mContent.setGravity(Gravity.CENTER);
        mContent.setTextSize(17);
        mContent.setVisibility(View.GONE);
        mRoot.addView(mContent);
        mOk = new Button(activity);
        mOk.setText(android.R.string.ok);
        mOk.setOnClickListener(v -> dismiss());
        mRoot.addView(mOk);
    }

    /**
     * Puts the layout in the dialog; call once, after setBottomDialog.
     */
    public void onInitDialog(int layoutId) {
        mRoot.addView(LayoutInflater.from(getContext()).inflate(layoutId, mRoot, false), 1);
        setContentView(mRoot);
        if (mBottom) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setBottomDialog(boolean bottom) {
        mBottom = bottom;
    }

    /**
     * Heading shown above the layout.
     */
    public void setContent(String text) {
        mContent.setText(text);
        mContent.setVisibility(View.VISIBLE);
    }

    public void setOKHide(boolean hide) {
        mOk.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public Dialog getDialog() {
        return this;
    }
}

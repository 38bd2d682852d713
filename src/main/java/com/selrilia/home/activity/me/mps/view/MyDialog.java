/*
 * Builds a dialog with no title that lists names as single-choice rows. The row matching current
 * is checked at the start. OK dismisses the dialog and reports the checked name. Cancel, and any
 * other way of cancelling such as the back key, goes through the cancel listener and reports null
 * with cancelButton, so the listener is told exactly once either way.
 */
package com.selrilia.home.activity.me.mps.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selrilia.home.R;
import com.selrilia.home.activity.me.mps.constant.MPSConstant;

import java.util.List;

/**
 * Single-choice list of names (robot groups, material types) with OK and Cancel; the current name
 * starts selected. The listener gets the list, the selected name and the button
 * (MPSConstant.okButton or cancelButton).
 */
public class MyDialog extends Dialog {

    public interface OnButtonClickListener {
        void onClick(List<String> list, String selected, int buttonType);
    }

    public MyDialog(Context context, final List<String> items, int theme, String current,
                    final OnButtonClickListener listener) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mps_choose_dialog);
        final ListView list = (ListView) findViewById(R.id.lv_choose);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // indexOf gives -1 when current is null or not in the list, and Math.max turns that into
        // 0. For example, with items [A, B] and current "C", row A is checked.
        list.setItemChecked(Math.max(0, items.indexOf(current)), true);
        findViewById(R.id.btn_choose_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the cancel listener, so OK never reports a cancel as well.
                dismiss();
                // One row is always checked from the start, so in practice the position is a valid
                // index into items.
                listener.onClick(items, items.get(list.getCheckedItemPosition()), MPSConstant.okButton);
            }
        });
        findViewById(R.id.btn_choose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so that this button goes through the same cancel
                // listener as the back key.
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                // selected is null for every kind of cancel, so listeners must not use it unless
                // the button is okButton.
                listener.onClick(items, null, MPSConstant.cancelButton);
            }
        });
    }
}

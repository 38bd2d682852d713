/*
 * Builds both kinds of dialog on one layout: create sets up the window, background and texts,
 * addButton appends tappable text views to the button row, and the public methods pick
 * orientation, add buttons and show. Every button dismisses the dialog before it runs its action.
 * dismiss does not fire the cancel listener, so the cancel button reports cancel once through its
 * own action and the back key once through setOnCancelListener.
 */
package com.selrilia.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrilia.home.R;

/**
 * The app's two common dialogs: a menu sheet at the bottom and a centred alert. Both report the
 * cancel button and the back key as cancel().
 */
public class CustomDialogUtil {

    public interface DialogItemClickListener {
        /**
         * result is the tapped item's text and position its index in items.
         */
        void confirm(String result, int position);

        void cancel();
    }

    public interface OnAlertViewClickListener {
        /**
         * result is the text of the tapped button.
         */
        void confirm(String result);

        void cancel();
    }

    /**
     * One row per item under an optional title, then a cancel row.
     */
    public static Dialog ShowDialog(Activity activity, String title, final String[] items, final DialogItemClickListener listener) {
        // The message view is hidden because msg is null, and the vertical row stacks buttons at
        // full width.
        Dialog dialog = create(activity, 0, title, null, LinearLayout.VERTICAL);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            // With items {"A","B"}, tapping B dismisses the dialog and calls confirm("B", 1).
            addButton(dialog, items[i], Color.parseColor("#212121"), () -> listener.confirm(items[position], position));
        }
        // Added after the items, so the cancel row is always last.
        addButton(dialog, activity.getString(android.R.string.cancel), Color.GRAY, listener::cancel);
        dialog.setOnCancelListener(d -> listener.cancel());
        Window window = dialog.getWindow();
        // Bottom gravity at full width makes the dialog a sheet along the screen's lower edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    /**
     * Title (may be null) and message over a row of buttons: the cancel text first, then the
     * others (may be null), whose text is handed to confirm. theme 0 is the default dialog theme.
     */
    public static Dialog showAlertView(Context context, int theme, String title, String msg, String cancel,
                                       String[] others, final OnAlertViewClickListener listener) {
        Dialog dialog = create(context, theme, title, msg, LinearLayout.HORIZONTAL);
        // Added first, so cancel is the leftmost button.
        addButton(dialog, cancel, Color.GRAY, listener::cancel);
        // With others null the alert has only the cancel button.
        if (others != null) {
            for (final String other : others) {
                addButton(dialog, other, Color.parseColor("#1E88E5"), () -> listener.confirm(other));
            }
        }
        dialog.setOnCancelListener(d -> listener.cancel());
        dialog.show();
        return dialog;
    }

    private static Dialog create(Context context, int theme, String title, String msg, int orientation) {
        Dialog dialog = new Dialog(context, theme);
        // Must come before setContentView, which otherwise throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_util);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // 8dp converted to pixels: on a density 2.0 screen the radius is 16px.
        bg.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        dialog.getWindow().setBackgroundDrawable(bg);
        setText(dialog.findViewById(R.id.title), title);
        setText(dialog.findViewById(R.id.custom_dialog_util_message), msg);
        ((LinearLayout) dialog.findViewById(R.id.custom_dialog_util_buttons)).setOrientation(orientation);
        return dialog;
    }

    private static void setText(View view, String text) {
        ((TextView) view).setText(text);
        // Only null hides the view; an empty string keeps it visible but blank.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the orientation that create set, so create must run first.
     */
    private static void addButton(final Dialog dialog, String text, int color, final Runnable action) {
        LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.custom_dialog_util_buttons);
        boolean row = buttons.getOrientation() == LinearLayout.HORIZONTAL;
        TextView button = new TextView(dialog.getContext());
        // 14dp in pixels: a density of 3.0 gives 42px on each side.
        int pad = (int) (14 * dialog.getContext().getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setText(text);
        // Every button closes the dialog first, so a listener cannot keep it open.
        button.setOnClickListener(v -> {
            dialog.dismiss();
            action.run();
        });
        // In a row each button gets width 0 and weight 1, so all share the width equally; stacked,
        // each fills the width with no weight.
        buttons.addView(button, new LinearLayout.LayoutParams(row ? 0 : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, row ? 1 : 0));
    }
}

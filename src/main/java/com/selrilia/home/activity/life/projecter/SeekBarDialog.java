/*
 * Shows a dialog with one slider row for each item in a list the caller supplies. Each row shows
 * the item's name and its min and max text, and its slider starts at the item's current value.
 * When the user drags a slider, the new progress is written into the item whose id matches the
 * slider's tag. When the user lets go, the whole list and that slider go to the caller's
 * DialogCallBack. The OK button closes the dialog, and every dismissal calls
 * AndroidUtil.backgroundAlpha on the owning activity with 1.0f.
 */
package com.selrilia.home.activity.life.projecter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class SeekBarDialog extends Dialog implements View.OnClickListener
{
    /**
     * Owning activity; used to inflate the rows and passed to AndroidUtil.backgroundAlpha on
     * dismiss.
     */
    private Activity mContext;
    private LinearLayout container;
    /**
     * Only the list is copied; ArrayList.addAll copies references, so progress written here also
     * changes the caller's SeekBarItem objects.
     */
    private List<SeekBarItem> mList;
    private DialogCallBack back;
    private TextView confirTxt;
    private String titleText;
    private TextView title;

    /**
     * list must not be null, since addAll on null throws; theme goes straight to the Dialog
     * constructor.
     */
    public SeekBarDialog(Activity context, String title, List<SeekBarItem> list, DialogCallBack back, int theme)
    {
        super(context, theme);
        this.mContext = context;
        mList = new ArrayList<SeekBarItem>();
        mList.addAll(list);
        this.back = back;
        this.titleText = title;
    }

    /**
     * One listener shared by every slider; it tells them apart by the item id stored as each
     * slider's tag.
     */
    SeekBar.OnSeekBarChangeListener changeListener = new SeekBar.OnSeekBarChangeListener()
    {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // Runs once per drag, on release, after onProgressChanged has already stored the final
            // value in the matching item.
            back.callBack(mList, seekBar);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // setProgress in onCreate also fires this method with fromUser false, so the check
            // stops the initial values from being written back into the items.
            if (fromUser)
            {
                String id = (String) seekBar.getTag();
                // The loop does not break, so every item sharing the tag's id gets the value;
                // dragging the slider tagged "a" to 40 sets all items with id "a" to 40.
                for (int i = 0; i < mList.size(); i++)
                {
                    SeekBarItem item = mList.get(i);
                    if (id.equals(item.getId()))
                    {
                        item.setCurrentValue(progress);
                    }
                }

            }

        }
    };

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it; the OK button goes through onClick and
        // dismiss().
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);// 取消dialog的边框

        setContentView(R.layout.dialog_seek_bar);
        confirTxt = (TextView) findViewById(R.id.ok);
        confirTxt.setOnClickListener(this);
        container = (LinearLayout) findViewById(R.id.seek_dialog_container);
        // Runs on every dismissal path, including the back key, so the alpha reset is not tied to
        // the OK button.
        setOnDismissListener(new DialogInterface.OnDismissListener()
        {

            @Override
            public void onDismiss(DialogInterface dialog)
            {
                AndroidUtil.backgroundAlpha(mContext, 1.0f);
            }
        });
        title = (TextView) findViewById(R.id.seek_dialog_title);
        title.setText(titleText);
        // One row per item, in list order; an empty list leaves only the title and the OK button.
        for (int i = 0; i < mList.size(); i++)
        {
            SeekBarItem item = mList.get(i);
            // Inflated with no parent, so the layout params are set by hand before the row is
            // added to the container.
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_seek_bar_item, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView title = (TextView) view.findViewById(R.id.dialog_seek_bar_title);
            title.setText(item.getName());
            SeekBar seekBar = (SeekBar) view.findViewById(R.id.dialog_seek_bar_seekbar);
            seekBar.setTag(item.getId());
            seekBar.setOnSeekBarChangeListener(changeListener);
            // Gives a progress range of 0 to 100; setProgress clamps to it, so an item at 150
            // starts at 100 but keeps 150 until the user drags.
            seekBar.setMax(100);
            seekBar.setProgress(item.getCurrentValue());

            TextView minText = (TextView) view.findViewById(R.id.dialog_seek_bar_mintext);
            minText.setText(item.getMinValueText());
            TextView maxText = (TextView) view.findViewById(R.id.dialog_seek_bar_maxtext);
            maxText.setText(item.getMaxValueText());

            container.addView(view);
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Only the OK button is handled; any other id does nothing.
            case R.id.ok:
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the caller to receive the dialog's item list and the released slider after
     * each drag.
     */
    public interface DialogCallBack
    {
        void callBack(List<SeekBarItem> list, SeekBar bar);
    }

}

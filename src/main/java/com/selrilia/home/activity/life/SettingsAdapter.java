/*
 * Backs a settings list whose rows are SettingItem objects. Each row is inflated from the item's
 * own layout, then fills whichever known child views that layout has: logo, arrow, switch, title,
 * text and description. The click listener goes on the logo and the check listener on the switch,
 * which is tagged with the item's key. Rows carry the item's id and the item itself as tag, and
 * items flagged empty are disabled.
 */
package com.selrilia.home.activity.life;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.life.adapter.MyBaseAdapter;
import com.selrilia.home.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends MyBaseAdapter {

    private Context context;
    /**
     * setData(List) keeps the caller's list itself, so the later add in setData(SettingItem) and
     * onClear act on that same list.
     */
    private List<SettingItem> list = new ArrayList<SettingItem>();
    private View.OnClickListener listener;
    private CompoundButton.OnCheckedChangeListener checkListner;

    public CompoundButton.OnCheckedChangeListener getCheckListner() {
        return checkListner;
    }
    public void setCheckListner(CompoundButton.OnCheckedChangeListener checkListner) {
        this.checkListner = checkListner;
    }

    public void setData(List<SettingItem> list) {
        this.list = list;
    }
    /**
     * The item is added only if no existing item has the same id; a duplicate id is silently
     * ignored. No change notification is sent here.
     */
    public void setData(SettingItem list) {
    	boolean isNew = true;
    	for(SettingItem item : this.list){
    		if(item.getId() == list.getId()){
    			isNew = false;
    		}
    	}
    	if(isNew){
            this.list.add(list);
    	}
    }
    public void onClear(){
        list.clear();
    }
    public List<SettingItem> getDataList(){
        return list;
    }
    public View.OnClickListener getListener() {
        return listener;
    }
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
    public SettingsAdapter(Context _context){

        context = _context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SettingItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingItem item = getItem(position);
        // A null item hands back the recycled view untouched.
        if (item == null)
            return convertView;
        LayoutInflater flater = LayoutInflater.from(context);
        // A new view is inflated on every call and convertView is ignored, because each item may
        // name a different layout. Later lookups may therefore return null when a layout lacks a
        // view.
        convertView = flater.inflate(item.getLayoutId(), null);
        ImageView img = $(convertView, R.id.item_logo);
        if (img != null) {
            // An image id of -1 means no logo, and the view is hidden with GONE.
            if (item.getImageId() != -1)
                img.setImageResource(item.getImageId());
            img.setVisibility(item.getImageId() != -1 ? View.VISIBLE
                    : View.GONE);
            if(listener!=null){
                img.setOnClickListener(listener);
            }
        }
        ImageView arrowImg = $(convertView, R.id.arrowImg);
        if(arrowImg != null){
            // An arrow id of -1 clears the arrow, 0 selects the default right arrow, and any other
            // value is used as the drawable itself.
            if (item.getImageArrowId() != -1){
                int id = item.getImageArrowId();
                if(id == 0)
                    id = R.drawable.umeng_fb_arrow_right;
                arrowImg.setImageResource(id);
            }else {
                arrowImg.setImageDrawable(null);
            }
        }
        SwitchButton switchButton = $(convertView, R.id.switchButton);
        if(switchButton!=null){
            switchButton.setCompoundDrawablePadding(5);
            switchButton.setEnabled(item.isCanChecked());
            switchButton.setChecked(item.isChecked());
            switchButton.setOnCheckedChangeListener(checkListner);
            // The key tag lets the one shared check listener tell which setting was toggled.
            switchButton.setTag(item.getKey());
        }
        // The index is 1-based: position 2 with title "Wifi" shows "3、Wifi".
        int squence = position + 1;
        TextView title = $(convertView, R.id.item_name);
        if (title != null) {
        	String textValue = item.getTitle();
        	if(item.isNeedIndexNumber()){
                textValue = squence+"、"+item.getTitle();
        	}
            title.setText(textValue);
            // A color state list, when the item has one, takes precedence over the plain color.
            ColorStateList colorStateList = item.getColorStateList();
            if(colorStateList!=null){
                title.setTextColor(colorStateList);
            }else{
                title.setTextColor(item.getColor());
            }
        }
        TextView text = $(convertView, R.id.item_text);
        if(text!=null){
            text.setText(item.getText());
        }
        TextView des = $(convertView, R.id.item_title);
        if(des!=null){
            des.setText(item.getTitle());
            ColorStateList colorStateList = item.getColorStateList();
            if(colorStateList!=null){
                des.setTextColor(colorStateList);
            }else{
                des.setTextColor(item.getColor());
            }
        }
        TextView des1=$(convertView,R.id.item_des);
        if(des1!=null){
            des1.setText(item.getDes());
            // TextUtils.isEmpty also treats null as empty, so a missing description hides the
            // view.
            des1.setVisibility(TextUtils.isEmpty(item.getDes())?View.GONE:View.VISIBLE);
        }
        convertView.setId(item.getId());
        convertView.setTag(item);
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        SettingItem item = getItem(position);
        if (item == null) {
            return true;
        }
        // Empty items cannot be clicked; a null item counts as enabled.
        return item.isEmpty() ? false : true;
    }

}

/*
 * Supplies the rows of a pinned-header list of family members grouped by initial letter. setData
 * hands over the row maps plus two parallel lists: section titles and the first row index of each
 * section. getView, getSectionForPosition and getPositionForSection all read those lists, so they
 * must stay consistent with the rows. Each row shows a header only when it is first in its
 * section, a name, an avatar and an add/cancel button. As a scroll listener the adapter asks a
 * PinnedHeaderListView to redraw its floating header, which calls back into getPinnedHeaderState
 * and configurePinnedHeader.
 */
package com.selrilia.home.activity.circle.safetyhome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.life.addressbook.PinnedHeaderListView;
import com.selrilia.home.database.DBManager;
import com.selrilia.home.ui.CircleImageView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 家庭成员适配器
 */
@SuppressLint({"NewApi", "InflateParams"})
public class FamilyMemberAdapter extends BaseAdapter implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener, View.OnClickListener {

    // When not -1, getPinnedHeaderState returns 0 for exactly this position; a call with any other
    // non-negative position resets it to -1.
    private int mLocationPosition = -1;

    private List<Map<String, Object>> mDatas = new ArrayList<>();
    // getView tests each row's friendid against this list with contains, which uses equals, so the
    // stored ids must have the same boxed type as the map values.
    private List<Integer> mAddedUidList = new ArrayList<>();

    private List<String> mFriendsSections = new ArrayList<>();// 存放存在的汉语拼音首字母
    // Must be ascending, because getSectionForPosition binary-searches it.
    private List<Integer> mFriendsPositions = new ArrayList<>();// 存放每个分区第一次出现的位置

    private LayoutInflater inflater;

    private DBManager db;

    private Context context;

    private View.OnLongClickListener longClickListener;

    private View.OnClickListener clickListener;

    // db stays null if the application context yields null, and then getView never loads avatars
    // by friend id.
    public FamilyMemberAdapter(Context context) {
        QLinkApp application = (QLinkApp) context
                .getApplicationContext();
        if (application != null)
            db = application.getDbManager();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // Keeps the caller's lists by reference and does not refresh the list view itself; sections
    // and positions must have equal length.
    public void setData(List<Map<String, Object>> datas, List<String> friendSections, List<Integer> friendPositions, List<Integer> addedUidList) {
        this.mDatas = datas;
        this.mFriendsSections = friendSections;
        this.mFriendsPositions = friendPositions;
        this.mAddedUidList = addedUidList;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows before the first section start map to -1, so no header is shown for them.
        int section = getSectionForPosition(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_family_item, null);
        }

        // 每个section下的第一项
        LinearLayout mHeaderParent = (LinearLayout) convertView.findViewById(R.id.friends_item_header_parent);
        TextView mHeaderText = (TextView) convertView.findViewById(R.id.friends_item_header_text);

        // With section starts [0,3,7], row 3 maps to section 1, whose start is 3, so the header is
        // shown; row 4 also maps to section 1 but 3 ≠ 4, so it is hidden.
        if (getPositionForSection(section) == position) {
            mHeaderParent.setVisibility(View.VISIBLE);
            mHeaderText.setText(mFriendsSections.get(section));
        } else {
            mHeaderParent.setVisibility(View.GONE);
        }

        final Map<String, Object> item = mDatas.get(position);
        // Writes the row index into the shared map, so listeners that receive the map as a view
        // tag can tell which row was hit.
        item.put("position", position);
        TextView textView = (TextView) convertView.findViewById(R.id.friends_item);
        textView.setText(item.get("name").toString());
        LinearLayout itemBar = (LinearLayout) convertView.findViewById(R.id.contact_item);
        Button friend_add = (Button) itemBar.findViewById(R.id.friend_add);
        friend_add.setOnClickListener(this);
        if (friend_add != null) {
            friend_add.setTag(item);
            friend_add.setVisibility(View.VISIBLE);
            friend_add.setOnClickListener(this);
            friend_add.setTag(item);
            // The button reads "cancel" when the friend is already in the added list and "add"
            // otherwise.
            setButtonStatus(friend_add, mAddedUidList.contains(item.get("friendid")));
        }
        CircleImageView logo = (CircleImageView) itemBar.findViewById(R.id.contactLogo);
        // Rows that have both photoid and contactid cancel any pending image load on the recycled
        // view and show the default avatar. Rows with only a friendid load a rounded image from a
        // local file named after the friend id.
        if (item.get("photoid") != null && item.get("contactid") != null) {
            Picasso.with(context).cancelRequest(logo);
            logo.setImageResource(R.drawable.mini_avatar_shadow);
            itemBar.setTag(item);
        } else if (item.get("friendid") != null && db != null) {
            String friendid = item.get("friendid").toString();
            String userDir = AndroidUtil.getLogoPath();
            String logoPath = userDir + "/." + friendid + ".jpg";
            Transformation transformation = new RoundedTransformation(20, 0);
            Log.i("peocew", logoPath + "   " + position);
            Picasso.with(context).load("file://" + logoPath).placeholder(R.drawable.mini_avatar_shadow).
                    centerInside().transform(transformation).fit().into(logo);
        }
        friend_add.setTag(item);
        itemBar.setTag(item);
        // Tags the pressed view with this row's map before forwarding, and always consumes the
        // long press.
        itemBar.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                v.setTag(item);
                longClickListener.onLongClick(v);
            }
            return true;
        });
        // Remembers the x of the press; on release, a leftward move of more than 100 px consumes
        // the event, so the bar's own release handling, and with it the click, is skipped.
        itemBar.setOnTouchListener(new View.OnTouchListener() {

            private float positionX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        positionX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (positionX - event.getX() > 100) {
                            return true;

                        }
                        break;
                }
                return false;
            }
        });

        return convertView;
    }

    // mutate() keeps the colour change on this button's background, so recycled buttons that share
    // the same drawable are not recoloured too.
    private void setButtonStatus(Button button, boolean isAdded) {
        GradientDrawable bgShapeLocal = (GradientDrawable) button.getBackground().mutate();

        if (isAdded) {
            bgShapeLocal.setColor(ContextCompat.getColor(context, R.color.safe_house_selected_color));

            button.setText(QLinkApp.application.getString(R.string.cancel));
        } else {
            bgShapeLocal.setColor(ContextCompat.getColor(context, R.color.lightgrey));
            button.setText(QLinkApp.application.getString(R.string.adds));
        }
    }

    // Only the add button is forwarded; its tag carries the row map, including the position
    // written in getView.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend_add:
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    // Returns 0 (header hidden) for a negative position. With section starts [0,3,7], position 2
    // gives section 0, and the next start is 3 = 2 + 1, so the result is 2. In the last section
    // the next start is -1, so the result is 1.
    @Override
    public int getPinnedHeaderState(int position) {

        if (position < 0) {
            return 0;
        }

        if (mLocationPosition != -1 && mLocationPosition == position) {
            return 0;
        }

        mLocationPosition = -1;
        int section = getSectionForPosition(position);
        int nextSectionPosition = getPositionForSection(section + 1);
        // 2: header pushed up by the next section, 1: header visible
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return 2;
        }

        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // The alpha argument is ignored; only the title text is updated, and only when the
        // position lies inside a section.
        int section = getSectionForPosition(position);
        if (section != -1) {
            String title = (String) getSections()[section];
            TextView textView = (TextView) header.findViewById(R.id.friends_list_header_text);
            textView.setText(title);
        }
    }

    @Override
    public Object[] getSections() {
        return mFriendsSections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // Any section outside the title list, such as -1 or one past the last, gives -1.
        return section >= 0 && section < mFriendsSections.size() ?
                mFriendsPositions.get(section) : -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        int index;
        if (position >= 0 && position < getCount()) {
            // An exact hit returns that section. Otherwise binarySearch returns -(insertion
            // point)-1, and -index-2 selects the section that starts just before the position:
            // with starts [0,3,7], position 5 gives -3, then 1. Positions outside [0, getCount())
            // give -1.
            index = Arrays.binarySearch(mFriendsPositions.toArray(), position);
            index = index >= 0 ? index : -index - 2;
        } else {
            index = -1;
        }
        return index;
    }


}

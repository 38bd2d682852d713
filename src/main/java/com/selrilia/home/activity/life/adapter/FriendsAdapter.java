/*
 * Adapts a friend list grouped under initial-letter sections, with an inline header on the first
 * row of each section and a pinned header at the top. setData supplies the row maps with parallel
 * lists of section titles and section start positions; the starts must be ascending for the binary
 * search in getSectionForPosition. In check mode, map holds the chosen uids, and selectedUid is
 * shown checked but disabled and cannot be toggled. onScroll drives PinnedHeaderListView, which
 * asks getPinnedHeaderState and configurePinnedHeader how to draw the header.
 */
package com.selrilia.home.activity.life.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.life.addressbook.PinnedHeaderListView;
import com.selrilia.home.common.ViewHolder;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.ui.CircleImageView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.CircleTransform;
import com.selrilia.home.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsAdapter extends BaseAdapter implements SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    /**
     * 判断是否为置顶项, 缓存
     */
    private int mLocationPosition = -1;
    /**
     * Rows are read through the keys "name", "friendid" and "qlink". getView also writes
     * "position" into each row.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
    private List<String> mFriendsSections = new ArrayList<String>();// 存放存在的汉语拼音首字母
    /**
     * Entry i is the row index where section i starts, e.g. [0, 3, 7].
     */
    private List<Integer> mFriendsPositions = new ArrayList<Integer>();// 存放首字母出现的位置

    /**
     * Maps uid to itself; getView only checks that the value is above 0.
     */
    private Map<Integer,Integer> map;
    private boolean checkMode = false;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private LayoutInflater inflater;
    private Context mContext;
    public void setCheckMode(boolean ischeck){
        checkMode = ischeck;
    }
    public boolean isCheckMode(){
        return checkMode;
    }

    private int selectedUid;

    public FriendsAdapter(Context context){
        map = new HashMap<Integer,Integer>();
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }
    public void setData(List<Map<String, Object>> datas, List<String> friendsSections, List<Integer> friendsPositions) {
        mDatas = datas;
        mFriendsSections = friendsSections;
        mFriendsPositions = friendsPositions;
    }

    public boolean checkUid(int uid){
        return map.containsKey(uid);
    }

    /**
     * Toggles a uid in or out of the chosen set, so calling twice with 5 leaves 5 unchosen. Calls
     * with selectedUid are ignored.
     */
    public void setMap(int uid){
        if(uid != selectedUid) {
            if (map.containsKey(uid))
                clearMap(uid);
            else
                map.put(uid, uid);
        }
    }

    public int getSelectedUid() {
        return selectedUid;
    }

    /**
     * Also adds the uid to map. A previously selected uid stays in map.
     */
    public void setSelectedUid(int selectedUid) {
        this.selectedUid = selectedUid;
        this.map.put(selectedUid, selectedUid);
    }

    public void clearMap(int uid){
        map.remove(uid);
    }

    public void clearAll(){
        map.clear();
    }

    public Map<Integer,Integer> getMap(){
        return map;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int section = getSectionForPosition(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item1, null);
        }

        /**
         * 首字母索引头布局
         */
        LinearLayout mHeaderParent = (LinearLayout) convertView.findViewById(R.id.friends_item_header_parent);
        TextView mHeaderText = (TextView) convertView.findViewById(R.id.friends_item_header_text);
        // 如果位置正确, 显示头布局并设置头内容
        if (getPositionForSection(section) == position) {
            mHeaderParent.setVisibility(View.VISIBLE);
            mHeaderText.setText(mFriendsSections.get(section));
        }
        // 不处于头布局情况下, 隐藏头布局
        else
            mHeaderParent.setVisibility(View.GONE);

        final Map<String,Object> item = mDatas.get(position);
        // Storing the position in the map lets click handlers that read the tag know which row was
        // hit.
        item.put("position",position);
        final ImageView checkImg;
        final TextView text;
        final CircleImageView logo;
        final LinearLayout itemBar;
        checkImg = ViewHolder.get(convertView, R.id.friendCheck);
        text = ViewHolder.get(convertView, R.id.friends_item);
        logo = ViewHolder.get(convertView,R.id.contactLogo);
        itemBar = (LinearLayout)convertView.findViewById(R.id.contact_item);
        if(itemBar != null){
            itemBar.setOnClickListener(clickListener);
            itemBar.setOnLongClickListener(longClickListener);
            itemBar.setTag(item);
        }
        // A missing or non-numeric friendid throws here and is only logged, leaving the row partly
        // filled.
        try{
            String userDir = AndroidUtil.getLogoPath();
            final String name = (String) item.get("name");
            final String friendid = item.get("friendid").toString();
            String type = (String) item.get("qlink");
            if (checkImg != null) {
                checkImg.setVisibility(checkMode ? View.VISIBLE : View.GONE);
                int check = 0;
                Object obj = map.get(Integer.parseInt(friendid));
                if(obj != null) {
                    check = (Integer)obj;
                }
                int imgId = (check>0)?R.drawable.permission_checked:R.drawable.permission_not_checked;
                // The selected uid always shows the disabled check, whatever map holds.
                checkImg.setImageResource(Integer.parseInt(friendid) == selectedUid?R.drawable.permission_checked_disable:imgId);
            }
            text.setText(name);

            String logoPath = "file://" + userDir + "/." + friendid + ".jpg";
            FriendUser friendUser = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(Integer.parseInt(friendid));
            Transformation transformation = null;
            // A circle crop is used when the stored friend has a nonzero user id and an account of
            // at least 32 characters; otherwise RoundedTransformation is used.
            if(friendUser != null && friendUser.getUserId() != 0&& friendUser.getAccount() != null && friendUser.getAccount().length() >= 32)
                transformation = new CircleTransform();
            else
                transformation = new RoundedTransformation(20,0);

            // A "qlink" value of exactly 32 characters selects a different placeholder.
            if(type!=null&&type.length() == 32){
                Picasso.with(mContext).load(logoPath).placeholder(R.drawable.ic_sanbot_default_icon).centerInside().transform(transformation).fit().into(logo);
            }else{
                Picasso.with(mContext).load(logoPath).placeholder(R.drawable.mini_avatar_shadow).centerInside().transform(transformation).fit().into(logo);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    public void onClear() {

    }

    @Override
    public Object[] getSections() {
        // 将相应的拼音索引字母显示出来
        return mFriendsSections.toArray();
    }

    /**
     * 定位
     */
    @Override
    public int getPositionForSection(int section) {
        // Returns -1 for an out-of-range section, and also guards against the two lists having
        // different lengths.
        if (section < 0 || section >= mFriendsSections.size()
                || section >= mFriendsPositions.size()) {
            return -1;
        }
        return mFriendsPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        // A miss gives -(insertion point) - 1, so -index - 2 is the section starting before the
        // position. With starts [0, 3, 7], position 5 gives -3 and then 1.
        int index = Arrays.binarySearch(mFriendsPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        int realPosition = position;
        // States are 0 for hidden, 1 for visible and 2 for being pushed up by the next header. A
        // negative position yields 0.
        if (realPosition < 0
                || (mLocationPosition != -1 && mLocationPosition == realPosition)) {
            return 0;// 不显示
        }

        mLocationPosition = -1;
        int section = getSectionForPosition(realPosition);// 得到拼音首字执行的位置
        int nextSectionPosition = getPositionForSection(section + 1);// 得到下一个拼音首字母的位置
        // The last row of a section returns 2. With starts [0, 3, 7], row 6 gets section 1, the
        // next start is 7, and 6 == 7 - 1.
        if (nextSectionPosition != -1
                && realPosition == nextSectionPosition - 1) {
            return 2;// 被下一个头推上去
        }
        return 1;// 可见
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int realPosition = position;
        int section = getSectionForPosition(realPosition);
        // The header text is set only when the position maps to a valid section.
        if (section != -1) {
            String title = (String) getSections()[section];
            ((TextView) header.findViewById(R.id.friends_list_header_text))
                    .setText(title);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Passes the first visible row so the pinned header updates on every scroll.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public View.OnLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}

/*
 * Shows albums in a RecyclerView grouped into category sections. Every fourth position is a
 * category header with a "more" link, the positions between are album cells backed by listItem
 * maps, and one footer row follows the last entry. Header clicks and album clicks both record an
 * analytics event first, then open a list or detail activity with category or album values as
 * intent extras. Headers find their category through categorys and categoryIds at index position /
 * 4, so those two arrays are read in parallel and only the first eight sections get header text.
 */
package com.selrilia.home.activity.life.ximalaya;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.utils.AndroidUtil;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class SmartLifeRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Album rows as key/value maps; the keys read here are albumURL, albumTitle, albumIntro,
     * albumId and albumTag.
     */
    private final List<Map<String, Object>> listItem;
    private LayoutInflater mLayoutInflater;
    private Context context;
    private View view;
    /**
     * Entries are string resource ids, given to setText and getString, and indexed by section
     * number position / 4.
     */
    private int[] categorys;//用来记录分类按钮中文字的
    private int[] categoryIds;  //用来记录分类按钮对应的Id

    public SmartLifeRecycleViewAdapter(Context context, List<Map<String, Object>> listItem, int[] categorys) {
        this.context = context;
        this.listItem = listItem;
        this.categorys = categorys;
        this.mLayoutInflater = LayoutInflater.from(context);
        // Eight values; index i pairs with categorys[i], and recordAppEventById maps each value to
        // its own event code.
        this.categoryIds = new int[]{3, 4, 12, 2, 9, 15, 6, 22};
    }

    /**
     * The ordinals of these constants are the view type ints that getItemViewType returns and
     * onCreateViewHolder switches on.
     */
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2,
        ITEM3
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so the last position is always a footer, even when
        // divisible by 4. With 8 entries the count is 9: positions 0 and 4 are ITEM1 headers, 1-3
        // and 5-7 are ITEM2, and 8 is ITEM3.
        return position + 1 == getItemCount() ? ITEM_TYPE.ITEM3.ordinal() : position % 4 == 0 ? ITEM_TYPE.ITEM1.ordinal() : ITEM_TYPE.ITEM2.ordinal();
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the footer; an empty list shows nothing, not even the
        // footer.
        return listItem.size() == 0 ? 0 : listItem.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the three ordinals, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE.ITEM1.ordinal()) {
            view = mLayoutInflater.inflate(R.layout.header_1, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM2.ordinal()) {
            view = mLayoutInflater.inflate(R.layout.item_1, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM3.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_foot1, parent, false);
            holder = new FootViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The position < 32 bound keeps position / 4 below 8, the length of categoryIds; position
        // is final so the click listener can capture it.
        if (holder instanceof HeaderViewHolder && position % 4 == 0 && position < 32) {
            ((HeaderViewHolder) holder).categoryName.setText(categorys[position / 4]);
            ((HeaderViewHolder) holder).more.setText(R.string.more__);
            ((HeaderViewHolder) holder).more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is recorded before the network check, so it is logged even when
                    // offline.
                    recordAppEventById(categoryIds[position / 4]);
                    Application app = QLinkApp.getApplication();
                    boolean isConnect = AndroidUtil.getNetworkStatus(app.getApplicationContext());
                    if (isConnect) {
                        Intent intent = new Intent(context, AlbumsListActivity.class);//点击"更多"，跳转到该分类的专辑列表页面,并且携带该分类的Id
                        // The category id travels as a string; the header at position 8 sends
                        // categoryIds[2], "12".
                        intent.putExtra("categoryId", String.valueOf(categoryIds[position / 4]));
                        context.startActivity(intent);
                    } else {
                        AndroidUtil.onShowLoginToast(QLinkApp.getApplication(), context.getString(R.string.no_network));
                    }

                }
            });
        }

        if (holder instanceof ItemViewHolder) {
            {
                // The item at position p shows list entry p - 1, and its section is p / 4;
                // position 5 shows entry 4 under section 1.
                final Map<String, Object> map = listItem.get(position - 1);
                String logoPath = (String) map.get("albumURL");
                // An empty or missing URL skips Picasso entirely, so the placeholder is applied
                // only when a load starts.
                if (!TextUtils.isEmpty(logoPath)) {
                    Picasso.with(context).load(logoPath).placeholder(R.drawable.ic_launcher).into(((ItemViewHolder) holder).img);
                }

                ((ItemViewHolder) holder).title.setText(map.get("albumTitle").toString());
                ((ItemViewHolder) holder).img.setId(categorys[position / 4]);
                ((ItemViewHolder) holder).img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The category is matched by its display string, resolved from the
                        // resource id, not by its numeric id.
                        recordAppEvent(context.getString(categorys[position / 4]));
                        Intent intent = new Intent(context, AlbumsDetailListActivity.class);
                        // Falls back to the title when no intro is stored; String.valueOf turns
                        // other missing keys into the text "null".
                        intent.putExtra("albumInfo", map.get("albumIntro") == null ? String.valueOf(map.get("albumTitle")) : String.valueOf(map.get("albumIntro")));
                        intent.putExtra("albumName", String.valueOf(map.get("albumTitle")));
                        intent.putExtra("albumImg", String.valueOf(map.get("albumURL")));
                        intent.putExtra("albumId", String.valueOf(map.get("albumId")));
                        intent.putExtra("albumTag", String.valueOf(map.get("albumTag")));
                        // Passed as an int resource id, unlike the string extras above.
                        intent.putExtra("categoryName", categorys[position / 4]);  //记录进入已定义的哪个分类
                        intent.putExtra("from", "fromAlbumItem");
                        context.startActivity(intent);
                    }
                });

            }

        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryName;
        private TextView more;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            categoryName = (TextView) itemView.findViewById(R.id.tv_tag_name_item1);
            more = (TextView) itemView.findViewById(R.id.tv_more_item1);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView title;

        public ItemViewHolder(View itemView) {
            super(itemView);

            img = (ImageView) itemView.findViewById(R.id.itemImage);
            title = (TextView) itemView.findViewById(R.id.itemText);
        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View view) {
            super(view);
        }

    }

    //记录相应的打开相应分类的事件
    public void recordAppEvent(String categroyName) {
        //打开AlbumsDetailListActivity记录事件
        if (categroyName.equals(context.getString(R.string.keeper_listen_novel))) {
            // Each category name is tested on its own; a name matching none of the eight resources
            // records nothing. Every event uses type 3 and the current time, with an odd code per
            // category.
            AndroidUtil.recordAppEvent(3, 777, AndroidUtil.getCurrTime());
        }
        if (categroyName.equals(context.getString(R.string.keeper_talkshow_1))) {
            AndroidUtil.recordAppEvent(3, 781, AndroidUtil.getCurrTime());
        }
        if (categroyName.equals(context.getString(R.string.keeper_music_1))) {
            AndroidUtil.recordAppEvent(3, 783, AndroidUtil.getCurrTime());
        }
        if (categroyName.equals(context.getString(R.string.keeper_history_1))) {
            AndroidUtil.recordAppEvent(3, 785, AndroidUtil.getCurrTime());
        }
        if (categroyName.equals(context.getString(R.string.keeper_boardcast_1))) {
            AndroidUtil.recordAppEvent(3, 787, AndroidUtil.getCurrTime());
        }
        if (categroyName.equals(context.getString(R.string.keeper_kid_story_1))) {
            AndroidUtil.recordAppEvent(3, 789, AndroidUtil.getCurrTime());
        }
        if (categroyName.equals(context.getString(R.string.keeper_travel_1))) {
            AndroidUtil.recordAppEvent(3, 791, AndroidUtil.getCurrTime());
        }
        if (categroyName.equals(context.getString(R.string.keeper_amuesment))) {
            AndroidUtil.recordAppEvent(3, 779, AndroidUtil.getCurrTime());
        }
    }

    //记录相应的打开相应分类的事件以分类id
    public void recordAppEventById(int categoryId) {
        //打开AlbumsListActivity记录事件
        if (categoryId == 3) {
            // Each id in categoryIds maps to its own even event code, and ids outside that set
            // record nothing.
            AndroidUtil.recordAppEvent(3, 778, AndroidUtil.getCurrTime());
        }
        if (categoryId == 4) {
            AndroidUtil.recordAppEvent(3, 780, AndroidUtil.getCurrTime());
        }
        if (categoryId == 12) {
            AndroidUtil.recordAppEvent(3, 782, AndroidUtil.getCurrTime());
        }
        if (categoryId == 2) {
            AndroidUtil.recordAppEvent(3, 784, AndroidUtil.getCurrTime());
        }
        if (categoryId == 9) {
            AndroidUtil.recordAppEvent(3, 786, AndroidUtil.getCurrTime());
        }
        if (categoryId == 15) {
            AndroidUtil.recordAppEvent(3, 788, AndroidUtil.getCurrTime());
        }
        if (categoryId == 6) {
            AndroidUtil.recordAppEvent(3, 790, AndroidUtil.getCurrTime());
        }
        if (categoryId == 22) {
            AndroidUtil.recordAppEvent(3, 792, AndroidUtil.getCurrTime());
        }
    }


}

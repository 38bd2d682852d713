/*
 * Builds the alphabetical friend list for a pinned-header list view and its letter side bar.
 * onLoadData reads friend users from the database and keeps those that match the current search
 * keyword. It sorts them into sections (one device section, letters A–Z and '#') and flattens the
 * sections into one row list. The rows go to FriendsAdapter with the section titles and start
 * positions. The letter bar uses the same section-to-position index to jump, and a row click opens
 * a chat; onSearch stores a keyword and reloads, and onClear empties the adapter.
 */
package com.selrilia.home.activity.message.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.life.adapter.FriendsAdapter;
import com.selrilia.home.activity.life.addressbook.BladeView;
import com.selrilia.home.activity.life.addressbook.PinnedHeaderListView;
import com.selrilia.home.activity.message.ChatActivity;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.utils.CharacterParser;
import com.selrilia.home.utils.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactManager implements View.OnClickListener {
    private Context context;

    /**
     * Flattened rows in final section order; this is the list given to the adapter, so its indexes
     * are the positions stored in mIndexer and mPositions.
     */
    private List<Map<String, Object>> contactItems = new ArrayList<Map<String, Object>>();
    /**
     * Rows that passed the search filter, in database order, before they are grouped into
     * sections.
     */
    private List<Map<String, Object>> tempItems = new ArrayList<Map<String, Object>>();

    /**
     * Section title to the position of its first row in contactItems, read by the letter bar to
     * scroll.
     */
    private Map<String, Integer> mIndexer;
    /**
     * Section titles in display order; mPositions receives their start positions in the same
     * order.
     */
    private List<String> mSections;
    private List<Integer> mPositions;
    /**
     * Section title to its rows, filled while grouping and read back in mSections order when
     * flattening.
     */
    private Map<String, List<Map<String, Object>>> mMap;

    /**
     * Matches a single letter or a space; a non-device contact whose section fails this goes to
     * '#'.
     */
    private static final String FORMAT = "^[a-z A-Z]$";

    private PinnedHeaderListView mListView;
    private FriendsAdapter mAdapter;
    private EditText etSearchHeader;
    /**
     * Null or blank means no filtering; set through onSearch.
     */
    private String searchKeyWord = null;
    private BladeView friendsMyletterlistview;

    public ContactManager(Context _context, PinnedHeaderListView pinnedListView, BladeView friendsMyletterlistview) {
        context = _context;
        mListView = pinnedListView;
        this.friendsMyletterlistview= friendsMyletterlistview;
        onInitPage();
    }

    /**
     * 初始化界面
     */
    private void onInitPage() {
        mSections = new ArrayList<String>();
        mMap = new HashMap<String, List<Map<String, Object>>>();
        mPositions = new ArrayList<Integer>();
        mIndexer = new HashMap<String, Integer>();
        mAdapter = new FriendsAdapter(context);
        // Without a list view the adapter is still built but nothing is attached; the letter bar
        // listener below is set either way, so friendsMyletterlistview must not be null.
        if (mListView != null) {
            mListView.setAdapter(mAdapter);
            mListView.setOnScrollListener(mAdapter);
            mListView.setPinnedHeaderView(LayoutInflater.from(context).inflate(R.layout.listview_head1, mListView, false));
            mAdapter.setOnClickListener(this);
        }

        friendsMyletterlistview.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {//传过来的是选中的字母
                // Letters with no contacts have no index entry, so tapping them is ignored instead
                // of scrolling.
                if (mIndexer.get(s) != null && mListView != null)
                    mListView.setSelection(mIndexer.get(s));//在通讯录中找到第一个出现此首字母的好友,跳转到指定的位置
            }
        });
    }

    /**
     * 搜索好友
     */
    public void onSearch(String searchKeyWord) {
        this.searchKeyWord = searchKeyWord;
        // The whole list is rebuilt from the database on each search rather than filtered in
        // place.
        onLoadData();
    }

    /**
     * 加载数据
     */
    public int onLoadData() {
        List<FriendUser> users = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUsers();
        tempItems.clear();
        // On a null result the method returns before the sections and adapter are touched, so the
        // adapter keeps its previous data.
        if (users == null) {
            tempItems.clear();
            return 0;
        } else {
            for (FriendUser fUser : users) {
                Map<String, Object> map = new HashMap<String, Object>();
                String account = fUser.getAccount();
                String name = fUser.getName();

                String remarks = fUser.getRemarks();

                // A remark of exactly 32 characters is not used as a display name, the same length
                // that marks a device account below.
                if (!TextUtils.isEmpty(remarks) && remarks.length() != 32) {
                    name = remarks;// 如果设置了备注名，就使用设置的备注名，
                }

                if (TextUtils.isEmpty(name)) {
                    name = account;
                }

                // Filtering uses the display name chosen above, so a remark is what the keyword
                // must match when one is set.
                if (filterContact(name, searchKeyWord)) {
                    map.put("name", name);
                    map.put("phone", fUser.getPhone());
                    map.put("friendid", fUser.getUserId());
                    map.put("qlink", fUser.getAccount());
                    // An account of exactly 32 characters marks the entry as a device. A row made
                    // from a remark reply has no account until its base info arrives.
                    map.put("device", fUser.getAccount() != null && fUser.getAccount().length()==32);
                    tempItems.add(map);
                }
            }
        }

        // All derived structures are cleared together so the indexes describe only the rows built
        // in this call.
        mMap.clear();
        mSections.clear();
        contactItems.clear();
        mIndexer.clear();
        mPositions.clear();

        for (int i = 0; i < tempItems.size(); i++) {
            Map<String, Object> item = tempItems.get(i);
            boolean isDevice= (boolean) item.get("device");
            String name = (String) item.get("name");
            if (name != null) {
                // The first character of the spelling, upper-cased, is the candidate section;
                // names whose spelling is empty are left out of the list entirely.
                String letter = CharacterParser.getInstance().getSelling(name);
                if (letter.length() > 0) {
                    String section = letter.substring(0, 1).toUpperCase(Locale.US);

                    //如果是 字符  特殊化处理
                    char c=name.charAt(0);
                    boolean isPunctuation= PinyinUtil.isChinesePunctuation(c);

                    // Every device row goes under one section titled by a string resource,
                    // whatever its first letter.
                    if (isDevice){
                        section = context.getString(R.string.title_activity_experience_sanbot);
                        if (mSections.contains(section)) {
                            mMap.get(section).add(item);
                        } else {
                            mSections.add(section);
                            List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
                            maps.add(item);
                            mMap.put(section, maps);
                        }
                    }else {
                        // A non-device name that starts with Chinese punctuation, or whose section
                        // is not a letter, is put under '#'.
                        if (!isPunctuation && section.matches(FORMAT)){
                            if (mSections.contains(section)) {
                                mMap.get(section).add(item);
                            } else {
                                mSections.add(section);
                                List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
                                maps.add(item);
                                mMap.put(section, maps);
                            }
                        }else {
                            if (mSections.contains("#")) {
                                mMap.get("#").add(item);
                            } else {
                                mSections.add("#");
                                List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
                                maps.add(item);
                                mMap.put("#", maps);
                            }
                        }
                    }

                }
            }
        }

        String sectionString= context.getString(R.string.title_activity_experience_sanbot);
        // Puts the device section first: '#' sorts before A–Z, so after sorting and removing the
        // device title, index 0 holds a '#' that set overwrites. E.g. [Device, B, A] plus '#'
        // sorts, loses Device to give [#, A, B], then becomes [Device, A, B]. If real '#' rows
        // exist, the second '#' remains as their section.
        if (mSections != null && mSections.contains(sectionString)){
            mSections.add("#");
            Collections.sort(mSections);
            mSections.remove(sectionString);
            mSections.set(0,sectionString);
        }else {
            Collections.sort(mSections);
        }



        // Each section starts at the running total of the row counts before it; e.g. sections of
        // 2, 3 and 1 rows start at 0, 2 and 5.
        int position = 0;
        for (int i = 0; i < mSections.size(); i++) {
            String section = mSections.get(i);
            if (section != null) {
                List<Map<String, Object>> list = mMap.get(section);
                // A title with no rows in mMap gets no index entry and adds no rows.
                if (list != null) {
                    for (Map<String, Object> map : list) {
                        contactItems.add(map);
                    }
                    mIndexer.put(mSections.get(i), position);// 存入map中，key为首字母字符串，value为首字母在listview中位置
                    mPositions.add(position);// 首字母在listview中位置，存入list中
                    position += mMap.get(mSections.get(i)).size();// 计算下一个首字母在listview的位置
                }
            }
        }

        if (mAdapter != null && contactItems != null && contactItems.size() >= 0) {
            if (contactItems.size() == 0) {
                if (etSearchHeader != null && !etSearchHeader.hasFocus()) {
                }
            }
            // The adapter gets the flattened rows together with the section titles and their start
            // positions.
            mAdapter.setData(contactItems, mSections, mPositions);
            mAdapter.notifyDataSetChanged();
        }

        // Returns the number of friend users read from the database, not the number shown after
        // filtering.
        return users.size();
    }

    /**
     * Returns true when the contact should be listed: always when no keyword is set, otherwise
     * when the trimmed lower-case name, or either PinyinUtil spelling of it, starts with the
     * trimmed lower-case keyword. A keyword of only spaces matches every contact.
     */
    private boolean filterContact(String txt, String _params) {
        boolean isFilter = true;

        if (_params != null) {
            if (txt == null) {
                txt = "";
            }

            if (_params == null) {
                _params = "";
            }

            txt = txt.trim().toLowerCase();
            _params = _params.trim().toLowerCase();

            if (!(TextUtils.isEmpty(_params) || txt.startsWith(_params) || PinyinUtil.cn2FirstSpell(txt).startsWith(_params) || PinyinUtil.cn2Spell(txt).startsWith(_params))) {
                isFilter = false;
            }
        }

        return isFilter;
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_item: {// 联系人项
                // The row tag is expected to be one of the item maps built in onLoadData.
                @SuppressWarnings("unchecked") Map<String, Object> item = (Map<String, Object>) v.getTag();
                if (item != null) {
                    Object obj_fid = item.get("friendid");
                    Object obj_qlink= item.get("qlink");
                    // Rows without a friend id do nothing when tapped.
                    if (obj_fid != null) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        // friendid is converted with toString and parsed, so it must hold an
                        // integer value. qlink is null while the friend's account is unknown.
                        intent.putExtra("friendUid", Integer.parseInt(obj_fid.toString()));
                        intent.putExtra("qlink", (String) obj_qlink);
                        context.startActivity(intent);
                    }
                }
                break;
            }
        }
    }

    /**
     * 清空
     */
    public void onClear() {
        // Only the adapter is emptied; the section structures stay until the next load.
        if (mAdapter != null) {
            mAdapter.onClear();
            mAdapter.notifyDataSetChanged();
        }
    }
}

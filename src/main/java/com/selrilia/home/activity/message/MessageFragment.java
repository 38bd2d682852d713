/*
 * Shows the home message screen with two tabs: a notice message list and a contacts list with a
 * letter index. Tapping tvFrist or tvSecond switches tabs and slides the cursor image under the
 * chosen one. onLoadPage creates NoticeMessageManager and ContactManager around the bound list
 * views, and mCurrentType decides whether updateMessage or updateFriendList does any work.
 * Refreshes arrive as handler messages: 9502722 for a page update, SEARCH_CMD for a contact
 * search. These are posted from tab clicks, resume, network success callbacks and two registered
 * broadcasts. Most actions run only when checkLogin passes, and a logged-out resume clears both
 * managers.
 */
package com.selrilia.home.activity.message;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.account.LoginNewActivity;
import com.selrilia.home.activity.base.BaseFragment;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.addressbook.BladeView;
import com.selrilia.home.activity.life.addressbook.GroupsActivity;
import com.selrilia.home.activity.life.addressbook.NoticeActivity;
import com.selrilia.home.activity.life.addressbook.PinnedHeaderListView;
import com.selrilia.home.activity.message.manager.ContactManager;
import com.selrilia.home.activity.message.manager.NoticeMessageManager;

import java.util.Locale;

/**
 * 功    能: 首页消息
 * 文件名:  MessageFragment.java
 */
public class MessageFragment extends BaseFragment {
    /**
     * Views filled in by the view binder in onCreateView and set back to null in onDestroyView;
     * methods that may run after that check them for null first.
     */
    @Bind(R.id.et_message_search)
    EditText mMessageSearch;
    @Bind(R.id.et_search_header)    EditText etSearchHeader;
    @Bind(R.id.friends_myletterlistview)
    BladeView friendsMyletterlistview;
    @Bind(R.id.tv_login_btn)
    Button tvLoginBtn;
    @Bind(R.id.login_page)
    LinearLayout notLoginBar;

    @Bind(R.id.tv_first)    TextView    tvFrist;
    @Bind(R.id.tv_third)    TextView    tvSecond;

    @Bind(R.id.friendsLayout)
    RelativeLayout mFriendLayout;
    @Bind(R.id.friends_display)
    PinnedHeaderListView mFriendList;
    @Bind(R.id.notice_msg_list)
    ListView noticeListView;
    @Bind(R.id.no_message)
    LinearLayout emptyMessage;
    @Bind(R.id.message_image)
    ImageView ivEmpty;
    @Bind(R.id.message_title)
    TextView tvEmpty;
    @Bind(R.id.cursor_img)
    ImageView cursor;

    @Bind(R.id.msgTag)
    TextView    msgTag;

    @Bind(R.id.ll_new_friend)   RelativeLayout  llNewFriend;


    /**
     * Message code for a delayed contact search; the message carries the typed text as its obj.
     */
    private final int SEARCH_CMD = 0x21;

    private NoticeMessageManager mNoticeManager;
    private ContactManager mContactManager;

    /**
     * Tab values stored in mCurrentType: 0 shows notices and 1 shows contacts. Some code compares
     * against the literal 0x00 instead of these constants.
     */
    private final int TYPE_NOTICE = 0x00;
    private final int TYPE_ALARM = 0x01;

    /**
     * Running left offset of the cursor, reset and recomputed on each cursorAnim call.
     */
    float cursorX = 0f;
    private View mView;

    /**
     * Selected tab, set by switchListView. updateMessage works only when it is 0, and
     * updateFriendList only when it is not.
     */
    private int mCurrentType = 0x00;
    /**
     * True from onCreateView until the next onResume, so that first resume skips the delayed
     * refresh that onCreateView has just done directly.
     */
    private boolean firstShow;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_message, container, false);
        // Binding must happen before any view field is used below.
        ButterKnife.bind(this, mRootView);
        mView = mRootView;

        // TYPE_NULL keeps the soft keyboard from opening; the field acts as a button that onLogin
        // turns into the message search screen.
        mMessageSearch.setInputType(InputType.TYPE_NULL);

        // Both actions are handled in handBroadcastReceiver, which reloads the lists.
        registerReceiver("com.selrilia.msg.update");
        registerReceiver("com.selrilia.user.update");
        // initView creates the managers through onLoadPage, so it runs before onUpdatePage reads
        // them.
        initView();
        cursorAnim(0);
        showLogin(notLoginBar);
        firstShow = true;
        onUpdatePage();
        return mRootView;
    }

    /**
     * Shared click handler for four views. The login button always opens the login screen. The
     * search box, new-friend row and group row open their screens only when checkLogin passes, and
     * do nothing while logged out.
     */
    @OnClick({R.id.tv_login_btn, R.id.et_message_search,R.id.ll_group,R.id.ll_new_friend})
    public void onLogin(View view){
        //判断是否登录
        if(view.getId()==R.id.tv_login_btn){
            Intent intent=new Intent(getActivity(), LoginNewActivity.class);
            startActivity(intent);
        }
        if(checkLogin()){
            if(view.getId()==R.id.et_message_search){
                Intent intent=new Intent(getActivity(), MessageSearchActivity.class);
                startActivity(intent);
            }else if(view.getId() == R.id.ll_new_friend){
                //点击新的好友
                Intent intent=new Intent(getActivity(), NoticeActivity.class);
                startActivity(intent);
            }else if(view.getId()==R.id.ll_group){
                Intent intent=new Intent(getActivity(), GroupsActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Creates the managers, then sizes the cursor to the first tab once layout is done, and wires
     * the tab clicks and the header search box.
     */
    public void initView(){
        onLoadPage();
        cursor.setImageResource(R.drawable.guide_round_selector_blue);
        // Posted so it runs after layout, when tvFrist.getWidth() is no longer 0. The cursor gets
        // the tab width minus padding on both sides: a width of 200 with left padding 20 gives a
        // cursor 160 wide at x 20.
        tvFrist.post(new Runnable() {
            @Override
            public void run() {
                try{
                    if(cursor!=null){
                        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) cursor.getLayoutParams();
                        lp.width=tvFrist.getWidth()-tvFrist.getPaddingLeft()*2;
                        cursor.setLayoutParams(lp);
                        cursor.setX(tvFrist.getPaddingLeft());
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        });
        tvFrist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cursorAnim(0);
            }
        });
        tvSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cursorAnim(1);
            }
        });


        if(etSearchHeader!=null){
            etSearchHeader.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                   // Each change posts its own SEARCH_CMD message 500 ms later without removing
                   // earlier ones. Typing "ab" therefore queues a search for "a" and then one for
                   // "ab".
                   Message msg=handler.obtainMessage();
                    msg.what=SEARCH_CMD;
                    msg.obj=s.toString();
                    handler.sendMessageDelayed(msg,500);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    //点击头部栏目
    private TextView    tvArgs[];
    /**
     * Tab views and their widths, rebuilt on each cursorAnim call from the current layout.
     */
    private int         widthArgs[];


    /**
     * Switches the visible list, then, if logged in, asks for a page refresh and moves the cursor
     * under tab curItem (0 or 1).
     */
    public void cursorAnim(int curItem) {
        switchListView(curItem);
        if(checkLogin()){
            handler.sendEmptyMessage(9502722);
            tvArgs = new TextView[]{tvFrist, tvSecond};
            widthArgs = new int[]{tvFrist.getWidth(), tvSecond.getWidth()};
            if(widthArgs==null||tvArgs==null||tvArgs.length==0||widthArgs.length==0||cursor==null){
                return;
            }
            cursorX = 0f;
            LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) cursor.getLayoutParams();
            // Width comes from the chosen tab, and x is the sum of the widths of the tabs before
            // it plus the chosen tab's left padding. With tab widths 200 and 180, padding 20 and
            // curItem 1, this gives width 140 and x 220.
            lp.width=widthArgs[curItem]-tvArgs[0].getPaddingLeft()*2;
            cursor.setLayoutParams(lp);
            for (int i = 0; i < curItem; i++) {
                cursorX += tvArgs[i].getWidth();
            }
            cursor.setX(cursorX + tvArgs[curItem].getPaddingLeft());
        }
    }

    /**
     * Places the drawable below the text. Bounds are set first because setCompoundDrawables draws
     * with the drawable's own bounds, here its minimum size.
     */
    public void setTextDrawble(TextView text, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            text.setCompoundDrawables(null, null, null, drawable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showLogin(notLoginBar);
        // Logged out, both managers clear their lists. Logged in, the page refreshes 500 ms later,
        // except on the first resume after onCreateView.
        if (!checkLogin()) {
            if (mNoticeManager != null) {
                mNoticeManager.onClear();
            }
            if (mContactManager != null) {
                mContactManager.onClear();
            }
        }else {
            if(!firstShow){
                handler.sendEmptyMessageDelayed(9502722,500);
            }
        }
        firstShow = false;
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        // Each listed command result schedules a page refresh 100 ms later; other commands are
        // ignored.
        switch (cmd) {
            case 6:
            case 7:
            case 8:
            case 11:
            case 13:
            case 22:
            case 23:
            case 24:
            case 86:
            case 87:
                getHandler().sendEmptyMessageDelayed(9502722, 100);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

    }

    @Override
    protected void handler(Message msg) {
        // SEARCH_CMD runs a contact search with the typed text, 9502721 recreates both managers,
        // and 9502722 reloads both lists.
        switch (msg.what) {
            case SEARCH_CMD:
                String keyword= (String) msg.obj;
                if(keyword!=null){
                    mContactManager.onSearch(keyword);
                }

                break;
            case 9502721:
                onLoadPage();
                break;
            case 9502722:
                onUpdatePage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {
        // Reloads happen only while logged in. Either action refreshes both lists, and each update
        // method skips the tab that is not selected.
        if (checkLogin()) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("com.selrilia.user.update")
                    ||action.equalsIgnoreCase("com.selrilia.msg.update")) {
                updateFriendList();
                updateMessage();
            }
        }
    }

    @Override
    protected void handTask(TaskParams task) {

    }

    /**
     * Type 0 hides contacts and shows notices; any other value shows contacts. Only TYPE_ALARM
     * hides the notice list and the empty view.
     */
    private void switchListView(int type) {
        if (mFriendLayout != null) {
            mFriendLayout.setVisibility(type==0x00?View.GONE:View.VISIBLE);
        }
        if (noticeListView != null) {
            noticeListView.setVisibility(type==TYPE_ALARM?View.GONE:View.VISIBLE);
        }
        mCurrentType = type;
        if (emptyMessage != null && type==TYPE_ALARM) {
            emptyMessage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds fresh managers around the bound lists; calling it again replaces the previous ones.
     */
    private void onLoadPage() {
        mNoticeManager = new NoticeMessageManager(getActivity(), noticeListView);
        mContactManager = new ContactManager(getActivity(), mFriendList, friendsMyletterlistview);
    }

    private void onUpdatePage() {
        updateMessage();
        updateFriendList();
    }

    /**
     * On the notice tab, the count the notice manager loads decides the empty view: 0, or no
     * manager at all, shows it, and any positive count hides it.
     */
    public void updateMessage() {
        if (mCurrentType == 0x00) {
            int count = 0x00;
            if (mNoticeManager != null) {
                count = mNoticeManager.onLoadData();
            }
            if (emptyMessage != null) {
                emptyMessage.setVisibility(count>0x00?View.INVISIBLE:View.VISIBLE);
            }
        }
    }

    /**
     * On the contacts tab, reloads contacts and shows the database's notice message count as a
     * badge: a count of 3 shows "3", and 0 or less hides the badge.
     */
    public void updateFriendList() {
        if (mCurrentType != 0x00) {
            if (mContactManager != null) {
                mContactManager.onLoadData();
            }
            if(msgTag!=null){
                int count=QLinkApp.getApplication().getDbManager().getMessageManager().getNoticeMessageCount();
                if(count>0){
                    msgTag.setText(String.format(Locale.CHINA,"%d",count));
                }
                msgTag.setVisibility(count<=0?View.INVISIBLE:View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; handler messages still queued after this rely on the null
        // checks in the update methods.
        ButterKnife.unbind(this);
    }
}

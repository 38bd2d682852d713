/*
 * Shows and edits the projector settings of the current robot as a list of rows. onCreate reads
 * the current robot uid, shows its name and, when a uid is set, queues a PROJECTER_GET task;
 * handTask sends the setting command, and onSuccess posts the reply to the handler, which merges
 * its JSON into map and rebuilds the rows. Every edit (switches, mode rows, seek bar dialogs,
 * mirror dialog) puts one value into map, sets currentKey and calls onSaveData, which queues a
 * PROJECTER_SET carrying only that key. The rows are always rebuilt from map, with isAdvance and
 * isShowModeDetail choosing which navigation rows appear.
 */
package com.selrilia.home.activity.life.projecter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.SettingItem;
import com.selrilia.home.activity.life.SettingsAdapter;
import com.selrilia.home.database.FriendUser;
import com.selrilia.home.dialog.MyDialog;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.ErrorMessage;
import com.selrilia.net.BaseInfo;
import com.selrilia.net.SettingParams;
import com.selrilia.net.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjecterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener{

    /**
     * Used both as the TaskParams command in handTask and as the Settings type sent to the robot;
     * onSuccess only refreshes the list for replies whose type equals one of these two.
     */
    public static final int PROJECTER_GET=0x100001;
    public static final int PROJECTER_SET=0x100002;
    public static final String OHP_IMAGE_CONTRAST="ohp_image_contrast";		//对比度
    public static final String OHP_IMAGE_BRIGHT="ohp_image_bright";			//明亮度
    public static final String OHP_IMAGE_COLOR="ohp_image_color";			//色度
    public static final String OHP_IMAGE_SATURATION="ohp_image_saturation";	//饱和度
    public static final String OHP_IMAGE_ACUITY="ohp_image_acuity";			//锐度
    public static final String OHP_IMAGE_HORIZONTA="ohp_image_horizonta";	//梯形水平矫正
    public static final String OHP_IMAGE_VERTICAL="ohp_image_vertical";			//梯形垂直矫正

    public static final String OHP_MODE="ohp_mode";	//工作模式,"ohp_mode_wall":墙壁 "ohp_mode_cell":天花板
    public static final String OHP_MODE_WALL="ohp_mode_wall";	//墙壁模式
    public static final String OHP_MODE_CEIL="ohp_mode_cell";	//天花板模式

    public static final String OHP_IMAGE_MIRROR = "ohp_mirror";			//镜像模式
    public static final String OHP_PROJECTER_ENABLED = "ohp_enable";	//是否启用投影仪
    public static final String OHP_PROJECTER_AUTO = "ohp_auto";		//是否自动打开投影仪

    /**
     * Message codes handled in handler(Message). GET_PARAMS (0) only rebuilds the rows from map;
     * it does not query the robot.
     */
    private final int GET_PARAMS = 0;
    private final int SET_PARAMS = 1;
    private final int SET_ENABLE_PARAMS = 2;

    /**
     * Zero means no robot is selected: onLoadFriends then shows an info text and sends no query.
     */
    private int currentUid = 0;
    private SettingsAdapter adapter;
    /**
     * Last SettingParams received in UPDATE_LIST. While it is null, onCheckedChanged turns any
     * switch back off and sends nothing.
     */
    private SettingParams mParams;
    private ErrorMessage error=new ErrorMessage();//错误

    private List<BaseInfo> friends;

    @Bind(R.id.listview) ListView settingList;
    @Bind(R.id.tv_title_robot) TextView tvRobotName;

    private static final int SHOW_DIALOG = 10;
    private static final int HIDE_DIALOG = 11;
    private static final int SHOW_INFO = 12;
    private static final int UPDATE_LIST = 13;
    private static final int UPDATE_DATA = 14;
    /**
     * Posted 10 s after an UPDATE_LIST that could not close the dialog; it sets isCanHide back to
     * true and closes the dialog.
     */
    private static final int HIDE_DIALOG_TIMEOUT = 9502723;

    /**
     * Mirror values for ohp_mirror. onSelectMirror stores mirrorIds[i+1] for dialog row i, so
     * left-right sends 1 and up-down sends 2; onGetMirror maps a stored value back to row index -
     * 1, so 0 and 3 highlight no row.
     */
    private int []mirrorIds={0,1,2,3};

    /**
     * Filled by onGetMirror from the dialog layout in mRLIds order: index 0 is the left-right row,
     * index 1 the up-down row.
     */
    private LinearLayout mMirrorRL[]=new LinearLayout[2];
    private int mRLIds[]={R.id.secure_projecter_mirror_left_right,
            R.id.secure_projecter_mirror_up_down};

    /**
     * Only its length (2) is read, as the loop bound in onSelectMirror and as a bound check in
     * onGetMirror, so it must match mMirrorRL's length.
     */
    private ImageView images[]=new ImageView[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidUtil.onActivityAnimationSet(this);
        // requestWindowFeature has to run before setContentView, so it precedes the layout call
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projecter);
        // Binding must happen before findViews, which uses the bound settingList.
        ButterKnife.bind(this);

        AndroidUtil.setImageViewSource(this,R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setImageViewSource(this,R.id.right_imbt, R.drawable.refresh);

        AndroidUtil.setWindowTitle(this, getString(R.string.secure_projecter));

        findViews();
        currentUid=QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        onLoadFriends();

        // Renders the default rows from the still empty map, so the screen has content before the
        // robot replies.
        handler.sendEmptyMessage(GET_PARAMS);
    }

    private void findViews()
    {
        // onLoadData refills items and then calls notifyDataSetChanged to redraw this list.
        settingList.setOnItemClickListener(this);
        adapter = new SettingsAdapter(ProjecterActivity.this);
        adapter.setData(items);
        adapter.setCheckListner(this);
        settingList.setAdapter(adapter);
    }

    private void onLoadFriends()
    {
        FriendUser user = QLinkApp.getApplication().getDbManager().getFriendUserManager().getFriendUser(currentUid);
        if (user != null) {
            String remark = user.getName();
            String nick = user.getRemarks();
            // The title prefers the user's remarks and falls back to the name when the remarks are
            // empty.
            String robName = TextUtils.isEmpty(nick) ? remark : nick;
            tvRobotName.setText(robName);
        }
        // The friend lookup runs even for uid 0; only the query is skipped in that case.
        if (currentUid == 0) {
            showInfoText(getString(R.string.eye_sanbot_empty));
        } else {
            onGetParams();
        }

    }

    /**
     * Queues a read of all projector settings. It is used at start-up and by the refresh button;
     * handTask performs the send.
     */
    private void onGetParams()
    {
        mActionType = PROJECTER_GET;
        TaskParams params = new TaskParams();
        params.setCmd(PROJECTER_GET);
        addTask(params);
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case GET_PARAMS:
                Log.i("0827","onUpdateUI--GET_PARAMS");
                onLoadData();
                break;
            case UPDATE_LIST:
                Log.i("0827","onUpdateUI--UPDATE_LIST");
                // Toggling the enable switch sets isCanHide to false. The reply then leaves the
                // dialog open, and a 10 s timeout (1000*10 ms) is scheduled to close it.
                if(isCanHide)
                {

                    super.closeDialog();
                }
                else
                {
                    handler.sendEmptyMessageDelayed(HIDE_DIALOG_TIMEOUT, (long) (1000*10));
                }
                if (msg.obj != null && msg.obj instanceof SettingParams)
                {
                    mParams = (SettingParams)msg.obj;
                    if (mParams != null)
                    {
                        // On a failed reply this clears map and queues UPDATE_DATA and SHOW_INFO.
                        // The merge on the next line runs afterwards, so map then holds only the
                        // keys of the failed reply.
                        onProcessFailed(msg.obj);
                        String json = mParams.getParams();
                        // Merges the reply's keys into map, overwriting older values; keys absent
                        // from the reply keep their old values.
                        onLoadData(json);
                    }
                }

                // Rebuilds the rows from map, also when msg.obj was not a SettingParams.
                onLoadData();
                break;
            case UPDATE_DATA:
                // Posted 1 s after each save and after a failed reply; it re-renders from map and
                // closes the dialog only when allowed.
                if(isCanHide)
                {
                    super.closeDialog();
                }
                onLoadData();
                break;
            case HIDE_DIALOG_TIMEOUT:
                isCanHide= true;
                closeDialog();
                break;
        }
    }

    /**
     * Rebuilds items: the enable switch, the auto switch, a blank separator, then a navigation
     * block chosen by the two flags. For example, with both flags true the block is mode option,
     * ceiling, wall, advance, mirror, keystone, image. Each row's id is its string resource id,
     * the value onItemClick matches against the clicked view's id.
     */
    private void onLoadData()
    {
        items.clear();
        // 投影仪
        SettingItem zero = new SettingItem();
        zero.setEmpty(false);
        zero.setTitle(getString(R.string.secure_projecter));
        zero.setLayoutId(R.layout.projecter_item);
        zero.setKey(OHP_PROJECTER_ENABLED);
        zero.setId(R.string.secure_projecter);

        // The enable switch is checked for "1" or "true": a device integer 1 prints as "1", and a
        // local Boolean prints as "true". When the key is missing, setChecked is not called.
        Object projecte = map.get(OHP_PROJECTER_ENABLED);
        if(projecte!= null)
        {
            String de = projecte.toString();
            if(de.equals("1")||de.equals("true")){
                zero.setChecked(true);
            }else{
                zero.setChecked(false);
            }
        }
        zero.setCanChecked(true);
        items.add(zero);

        // 投影仪自动
        SettingItem auto = new SettingItem();
        auto.setEmpty(false);
        auto.setTitle(getString(R.string.secure_projecter_auto));
        auto.setLayoutId(R.layout.projecter_item);
        auto.setKey(OHP_PROJECTER_AUTO);
        auto.setId(R.string.secure_projecter_auto);

        if(map.get(OHP_PROJECTER_ENABLED)!= null)
        {

        };
        auto.setCanChecked(true);

        Object projecte_auto = map.get(OHP_PROJECTER_AUTO);
        if(projecte_auto!= null)
        {
            // Boolean.parseBoolean accepts only a case-insensitive "true", so an integer 1 stored
            // under ohp_auto leaves this switch unchecked.
            if(Boolean.parseBoolean(projecte_auto.toString())){
                auto.setChecked(true);
            }
        }
        items.add(auto);


        // 空
        SettingItem empty = new SettingItem();
        empty.setLayoutId(R.layout.setting_empty_item);
        empty.setEmpty(true);
        items.add(empty);


        int itemArray[] = {
                R.string.secure_projecter_mode_option,
                R.string.secure_projecter_advance,
        };

        int itemArray1[] = {
                R.string.secure_projecter_mode_option,
                R.string.secure_projecter_advance,
                R.string.secure_projecter_mirror,
                R.string.secure_projecter_keystone,
                R.string.secure_projecter_image
        };

        int itemArray2[] = {R.string.secure_projecter_mode_option,
                R.string.secure_projecter_mode_ceiling,
                R.string.secure_projecter_mode_wall,
                R.string.secure_projecter_advance
        };
        int itemArray3[] = {R.string.secure_projecter_mode_option,
                R.string.secure_projecter_mode_ceiling,
                R.string.secure_projecter_mode_wall,
                R.string.secure_projecter_advance,
                R.string.secure_projecter_mirror,
                R.string.secure_projecter_keystone,
                R.string.secure_projecter_image
        };

        // Row counts by flag state: 2 with neither flag, 5 with only advance, 4 with only mode
        // detail, 7 with both.
        int index = itemArray.length;
        if(isAdvance&&!isShowModeDetail){
            index = itemArray1.length;
        }
        if(isShowModeDetail&&!isAdvance){
            index = itemArray2.length;
        }
        if(isShowModeDetail&&isAdvance){
            index = itemArray3.length;
        }

        int core=0;
        for (int i = 0; i < index; i++) {

            // Repeats the same flag tests as the index selection, so i never runs past the chosen
            // array.
            if(isAdvance&&!isShowModeDetail){
                core = itemArray1[i];
            }else if (isShowModeDetail&&!isAdvance){
                core = itemArray2[i];
            }else if(isShowModeDetail&&isAdvance){
                core = itemArray3[i];
            } else {
                core = itemArray[i];
            }
            SettingItem item = new SettingItem();
            item.setEmpty(false);
            item.setDes(getString(core));
            item.setTitle(getString(core));
            item.setLayoutId(R.layout.setting_item);
            item.setId(core);

            Resources resource= getResources();
            // The advance and mode option rows keep the adapter's default colour. The other rows
            // get text_msg_tab_color, and the ceiling and wall rows override it below.
            if(core == R.string.secure_projecter_advance || core==R.string.secure_projecter_mode_option){

            }else{
                ColorStateList csl = resource.getColorStateList(R.color.text_msg_tab_color);
                item.setColorStateList(csl);
            }

            item.setImageArrowId(R.drawable.umeng_fb_arrow_right);

            // A missing mode becomes "", which matches neither mode: both mode rows then show
            // robot_text_color_1 and no check icon.
            Object projecter = map.get(OHP_MODE);
            if(projecter== null)
            {
                projecter="";
            }
            if(projecter!= null)
            {
                String mode = projecter.toString();
                if(core == R.string.secure_projecter_mode_ceiling){
                    int color = OHP_MODE_CEIL.equals(mode)?R.color.text_msg_tab_color:R.color.robot_text_color_1;
                    // Only the selected mode row gets the check icon; the others get -1 as their
                    // image id.
                    int imagesId = OHP_MODE_CEIL.equals(mode)?R.drawable.gouxuan_icon:-1;
                    ColorStateList csl = resource.getColorStateList(color);
                    item.setImageArrowId(imagesId);
                    item.setColorStateList(csl);

                }else if(core == R.string.secure_projecter_mode_wall){

                    int imagesId = OHP_MODE_WALL.equals(mode)?R.drawable.gouxuan_icon:-1;
                    item.setImageArrowId(imagesId);
                    int color = OHP_MODE_WALL.equals(mode)?R.color.text_msg_tab_color:R.color.robot_text_color_1;
                    ColorStateList csl = resource.getColorStateList(color);
                    item.setColorStateList(csl);
                }
            }
            // The mode option row shows the current mode's label, e.g. "ohp_mode_cell" shows the
            // ceiling string; any other value shows an empty text.
            if (core == R.string.secure_projecter_mode_option) {
                String message = "";
                if (projecter != null) {
                    String mode = projecter.toString();
                    if (OHP_MODE_CEIL.equals(mode)) {
                        message = getString(R.string.secure_projecter_mode_ceiling);
                    }else if(OHP_MODE_WALL.equals(mode)){
                        message = getString(R.string.secure_projecter_mode_wall);
                    }
                }
                item.setText(message);
            }
            items.add(item);
        }

        adapter.notifyDataSetChanged();
    }

    private List<SettingItem> items = new ArrayList<SettingItem>();
    /**
     * Every setting, keyed by the JSON names above, as last received or edited locally. Values may
     * be whatever JSONObject.opt returned or the Boolean, Integer and String values that the edit
     * handlers put.
     */
    private Map<String,Object> map = new HashMap<String,Object>();
    public void onLoadData(String json)
    {
        try {
            // If the string is not valid JSON, the constructor throws before any key is merged, so
            // map stays unchanged.
            JSONObject root = new JSONObject(json);
            Iterator iterator = root.keys();
            while (iterator.hasNext())
            {
                Object key = iterator.next();
                Object value = root.opt(key.toString());
                map.put(key.toString(), value);
                Log.i("0827","key-->"+key.toString()+",value-->"+value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload taking Object: the UPDATE_LIST branch calls this one, because msg.obj is typed
     * Object. As in the other overload, a missing "result" defaults to 1 and so counts as
     * success. Only result == 1 returns early.
     */
    public void onProcessFailed(Object obj)
    {
        if(obj==null)
        {
            return;
        }
        try {
            SettingParams params = (SettingParams)obj;
            if(params!=null)
            {
                JSONObject object = new JSONObject(params.getParams());
                int result = object.optInt("result",1);
                if(result==1)
                {
                    return;
                }

                // A non-zero error_code replaces result. For example, {"result":0,"error_code":5}
                // shows 5, while {"result":0} shows 0, because this overload defaults error_code
                // to 0.
                int error_code = object.optInt("error_code",0);
                if(error_code!=0)
                {
                    result = error_code;
                }
                // Clearing map makes every row fall back to its default; UPDATE_DATA is queued
                // before SHOW_INFO.
                map.clear();
                Message messgae = new Message();
                messgae.what = UPDATE_DATA;
                handler.sendMessage(messgae);
                Message msg = new Message();
                msg.what = SHOW_INFO;
                msg.arg1 = result;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override protected void handTask(TaskParams params) {
        // The dialog is opened for every task, including a SET that ends up sending nothing.
        openDialog();
        switch (params.getCmd())
        {
            case PROJECTER_GET:
                Settings settings = new Settings();
                settings.setUid(currentUid);
                settings.setType(PROJECTER_GET);
                // A read sends an empty JSON object; a non-zero return from onSendSettingCMD means
                // the send failed and is shown as an error.
                settings.setParams("{}");
                int result = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings, AndroidUtil.getSEQ());
                if(result!=0)
                {
                    showError(result);
                }
                break;
            case PROJECTER_SET:
                // Only currentKey's entry is sent, e.g. currentKey "ohp_mode" with the map value
                // "ohp_mode_wall" sends {"ohp_mode":"ohp_mode_wall"}. A null key or a missing
                // value sends nothing.
                if(currentKey!= null)
                {
                    Object value = map.get(currentKey);
                    if(value!= null)
                    {
                        Map<String,Object> cloneMap = new HashMap<String,Object>();
                        cloneMap.put(currentKey, value);
                        if (!cloneMap.isEmpty()) {
                            JSONObject object = new JSONObject(cloneMap);
                            String params_string = object.toString();
                            Settings settings_set = new Settings();
                            settings_set.setUid(currentUid);
                            settings_set.setType(PROJECTER_SET);
                            settings_set.setParams(params_string);
                            int result_set = QLinkApp.getApplication().getNetAPI().onSendSettingCMD(settings_set, AndroidUtil.getSEQ());
                            if(result_set!=0)
                            {
                                showError(result_set);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Called from onSuccess before UPDATE_LIST is posted; it only shows the error and never
     * touches map. Here error_code defaults to 1, so {"result":0} shows 0 and
     * {"result":0,"error_code":7} shows 7.
     */
    public void onProcessFailed(SettingParams obj)
    {
        if(obj==null)
        {
            return;
        }
        try {
            JSONObject object = new JSONObject(obj.getParams());
            int result = object.optInt("result",1);
            int error_code = object.optInt("error_code",1);
            if(result!=1)
            {
                if(error_code!=1)
                {
                    result = error_code;
                }
                showError(result);
            }
        } catch (Exception e) {

        }
    }

    private int mActionType = -1;
    /**
     * Only command 26 with a SettingParams payload is handled. Every such reply goes through the
     * failure check, but only GET and SET types are posted to refresh the list.
     */
    @Override public void onSuccess(int cmd, Object params, long seq)
    {
        switch (cmd)
        {
            case 26:
                if (params != null && params instanceof SettingParams)
                {
                    SettingParams setParams = (SettingParams)params;
                    if(setParams != null)
                    {
                        onProcessFailed(setParams);
                        if((setParams.getType() == PROJECTER_GET)||(setParams.getType() == PROJECTER_SET))
                        {
                            Message msg = new Message();
                            msg.what = UPDATE_LIST;
                            msg.obj = setParams;
                            handler.sendMessage(msg);
                        }
                    }
                }
                break;
        }
    }

    /**
     * For command 26 the error code is passed to showError; other commands are ignored.
     */
    @Override public void onError(int cmd, int error, long seq)
    {
        switch (cmd)
        {
            case 26:

                showError(error);
                break;
        }
    }


    /**
     * The one key the next PROJECTER_SET sends; every edit handler sets it before calling
     * onSaveData.
     */
    private String currentKey = null;
    /**
     * Both flags are flipped by their own rows in onItemClick and read by onLoadData to choose the
     * navigation rows.
     */
    private boolean isAdvance = false;
    private boolean isShowModeDetail = false;

    @Override
    @OnClick({R.id.left_imbt, R.id.right_imbt})
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.left_imbt:
                finish();
                break;
            case R.id.right_imbt:
                AndroidUtil.recordAppEvent(25,6401,AndroidUtil.getCurrTime());
                // Refresh sends a new PROJECTER_GET for the current uid.
                onGetParams();
                break;
            case R.id.secure_projecter_mirror_left_right:
                onSelectMirror(view.getId());
                break;
            case R.id.secure_projecter_mirror_up_down:
                onSelectMirror(view.getId());
                break;
        }
    }

    private int modeType=0;
    /**
     * The parameter is a view id, not an index. The clicked row is highlighted and the other
     * cleared; then mirrorIds[i+1] is stored under ohp_mirror and saved. For example, clicking
     * up-down gives i=1 and sends 2. An id matching neither row saves nothing.
     */
    public void onSelectMirror(int index)
    {
        modeType=0;
        int []temp={R.id.secure_projecter_mirror_left_right,
                R.id.secure_projecter_mirror_up_down,
        };
        for(int i=0;i<images.length;i++)
        {
            // Rows missing from the dialog are only skipped for colouring; the value is still
            // stored and sent.
            if(mMirrorRL[i]!=null&&getResources()!=null)
            {
                mMirrorRL[i].setBackgroundColor(
                        (temp[i]==index)?getResources().getColor(R.color.robot_background)
                                :getResources().getColor(R.color.transparent_background));

            }
            if(temp[i]==index)
            {
                modeType=mirrorIds[i+1];
                currentKey=OHP_IMAGE_MIRROR;
                map.put(currentKey,modeType);
                onSaveData();
            }
        }

    }

    /**
     * Builds the mirror dialog, wires its two rows to onClick, and highlights the row for the
     * stored value before showing it.
     */
    private void onGetMirror()
    {
        MyDialog dialog = new MyDialog(this);
        dialog.setOKHide(true);
        dialog.onInitDialog(R.layout.dialog_mirror_new);
        dialog.setContent(getString(R.string.secure_projecter_mirror));

        for(int i=0;i<mMirrorRL.length;i++)
        {
            mMirrorRL[i]=null;
            mMirrorRL[i]=(LinearLayout)dialog.getDialog().findViewById(mRLIds[i]);
            if(mMirrorRL[i]!=null)
            {
                mMirrorRL[i].setOnClickListener(this);
            }
        }
        Object imagebright = map.get(OHP_IMAGE_MIRROR);
        if(imagebright != null)
        {
            // The cast needs an Integer; values put by onSelectMirror are Integers.
            int mode = (Integer)imagebright;
            for(int i=0;i<mirrorIds.length;i++){
                // A value found at mirrorIds index i highlights row i-1, so 1 selects left-right
                // and 2 selects up-down.
                if(mode==mirrorIds[i]&&images.length>(i-1)&&(i-1)>=0)
                {
                    mMirrorRL[i-1].setBackgroundColor(getResources().getColor(R.color.robot_background));
                    break;
                }
            }
        }

        // Zero padding, full width, wrapped height and bottom gravity make the dialog sit at the
        // bottom edge.
        Window window = dialog.getWindow();
        if(dialog!=null&&window!=null){
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            if(lp!=null){
                lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width= ViewGroup.LayoutParams.MATCH_PARENT;
                lp.gravity= Gravity.BOTTOM;
                window.setAttributes(lp);
            }
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    /**
     * Each value is parsed with Integer.parseInt on its toString and defaults to 1 when absent, so
     * a stored value that is not an integer throws NumberFormatException. The seek bar ranges are
     * contrast, chroma and saturation -15..15, brightness -31..31, and sharpness 0..6.
     */
    private void onGetImage()
    {
        List<SeekBarItem> items = new ArrayList<SeekBarItem>();
        int contrast=1;
        int brightness=1;
        int chroma=1;
        int saturation=1;
        int sharpness=1;

        Object image_contrast = map.get(OHP_IMAGE_CONTRAST);
        if(image_contrast != null)
        {
            String add = image_contrast.toString();
            contrast = Integer.parseInt(add);
        }

        Object image_bright = map.get(OHP_IMAGE_BRIGHT);
        if(image_bright != null)
        {
            String add = image_bright.toString();
            brightness = Integer.parseInt(add);
        }

        Object image_color = map.get(OHP_IMAGE_COLOR);
        if(image_color != null)
        {
            String add = image_color.toString();
            chroma = Integer.parseInt(add);
        }


        Object image_saturation = map.get(OHP_IMAGE_SATURATION);
        if(image_saturation != null)
        {
            String add = image_saturation.toString();
            saturation = Integer.parseInt(add);
        }

        Object sharpness_image = map.get(OHP_IMAGE_ACUITY);
        if(sharpness_image != null)
        {
            String add = sharpness_image.toString();
            sharpness = Integer.parseInt(add);
        }
        items.add(new SeekBarItem(OHP_IMAGE_CONTRAST,getString(R.string.secure_projecter_contrast),"-15","15",contrast));
        items.add(new SeekBarItem(OHP_IMAGE_BRIGHT,getString(R.string.secure_projecter_brightness),"-31","31",brightness));
        items.add(new SeekBarItem(OHP_IMAGE_COLOR,getString(R.string.secure_projecter_chroma),"-15","15",chroma));
        items.add(new SeekBarItem(OHP_IMAGE_SATURATION,getString(R.string.secure_projecter_saturation),"-15","15",saturation));
        items.add(new SeekBarItem(OHP_IMAGE_ACUITY,getString(R.string.secure_projecter_sharpness),"0","6",sharpness));
        SeekBarDialog imageDialog = new SeekBarDialog(this,getString(R.string.secure_projecter_image), items, new SeekBarDialog.DialogCallBack() {
            @Override
            public void callBack(List<SeekBarItem> items, SeekBar seekBar) {
                if(seekBar != null)
                {
                    // The touched seek bar's tag is taken as the key to send. With a null seekBar,
                    // currentKey keeps its previous key, and that key's value is sent.
                    currentKey = (String)seekBar.getTag();
                }
                for(SeekBarItem item:items)
                {
                    Log.e("","item id:"+item.getId()+" item value"+item.getCurrentValue());
                    // All five current values are copied into map, but onSaveData sends only
                    // currentKey's value.
                    map.put(item.getId(), item.getCurrentValue());
                }
                onSaveData();
            }
        }, R.style.AnimBottom);
        imageDialog.show();

        Window window = imageDialog.getWindow();
        if(imageDialog!=null&&window!=null){
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            if(lp!=null){
                lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width= ViewGroup.LayoutParams.MATCH_PARENT;
                lp.gravity= Gravity.BOTTOM;
                window.setAttributes(lp);
            }
        }

    }
    /**
     * Reads both keystone values the same way, defaulting to 1. The horizontal range is -30..30
     * and the vertical range -20..30; the callback follows the same pattern as the image dialog.
     */
    private void onGetKeystone()
    {
        int horizonta = 1;
        int vertical=1;
        Object horizontal = map.get(OHP_IMAGE_HORIZONTA);
        if(horizontal!= null)
        {
            String t = horizontal.toString();
            horizonta = Integer.parseInt(t);
        }
        Object keystone_vertical = map.get(OHP_IMAGE_VERTICAL);
        if(keystone_vertical!= null)
        {
            String t = keystone_vertical.toString();
            vertical = Integer.parseInt(t);
        }

        List<SeekBarItem> items = new ArrayList<SeekBarItem>();
        items.add(new SeekBarItem(OHP_IMAGE_HORIZONTA,getString(R.string.secure_projecter_horizontal_correction),"-30","30",horizonta));
        items.add(new SeekBarItem(OHP_IMAGE_VERTICAL,getString(R.string.secure_projecter_vertical_correction),"-20","30",vertical));

        SeekBarDialog imageDialog = new SeekBarDialog(this,getString(R.string.secure_projecter_keystone), items, new SeekBarDialog.DialogCallBack() {
            @Override
            public void callBack(List<SeekBarItem> items, SeekBar seekBar) {
                if(seekBar != null)
                {
                    currentKey = (String)seekBar.getTag();
                }
                for(SeekBarItem item:items)
                {
                    Log.e("","item id:"+item.getId()+" item value"+item.getCurrentValue());
                    map.put(item.getId(), item.getCurrentValue());
                }
                onSaveData();
            }
        }, R.style.AnimBottom);
        imageDialog.show();

        Window window = imageDialog.getWindow();
        if(imageDialog!=null&&window!=null){
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            if(lp!=null){
                lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width= ViewGroup.LayoutParams.MATCH_PARENT;
                lp.gravity= Gravity.BOTTOM;
                window.setAttributes(lp);
            }
        }
    }


    /**
     * Dispatches on the clicked row's view id, which onLoadData sets to the row's string resource
     * id.
     */
    @Override public void onItemClick(AdapterView<?> adapterView, View view, int index, long l)
    {
        int itemId = view.getId();
        switch (itemId)
        {
            case R.string.open_video_auto:
            {
                AndroidUtil.recordAppEvent(25,6404,AndroidUtil.getCurrTime());
            }
            break;
            case R.string.secure_projecter_mode_option:
            {
                // Flipping a flag and posting GET_PARAMS only rebuilds the rows locally; nothing
                // is sent.
                isShowModeDetail = !isShowModeDetail;
                AndroidUtil.recordAppEvent(25,6405,AndroidUtil.getCurrTime());
                Message msg = new Message();
                msg.what = GET_PARAMS;
                handler.sendMessage(msg);
            }
            break;
            case R.string.secure_projecter_mode_ceiling:
            {

                currentKey = OHP_MODE;
                // The mode is written locally and queued for sending, and the rows are rebuilt at
                // once, so the check mark moves before the robot replies.
                map.put(OHP_MODE, OHP_MODE_CEIL);
                onSaveData();
                Message msg = new Message();
                msg.what = GET_PARAMS;
                handler.sendMessage(msg);
            }
            break;
            case R.string.secure_projecter_mode_wall:
            {

                currentKey = OHP_MODE;
                map.put(OHP_MODE, OHP_MODE_WALL);
                onSaveData();
                Message msg = new Message();
                msg.what = GET_PARAMS;
                handler.sendMessage(msg);
            }
            break;
            case R.string.projecter:
            {
                AndroidUtil.recordAppEvent(25,6403,AndroidUtil.getCurrTime());
            }
            break;
            case R.string.secure_projecter_image:
            {
                // Dims the activity to half opacity before the seek bar dialog opens.
                AndroidUtil.backgroundAlpha(this,0.5f);
                onGetImage();
            }
            break;
            case R.string.secure_projecter_keystone:
            {
                AndroidUtil.backgroundAlpha(this,0.5f);
                onGetKeystone();
            }
            break;
            case R.string.secure_projecter_advance:
            {
                AndroidUtil.recordAppEvent(25,6406,AndroidUtil.getCurrTime());
                isAdvance = !isAdvance;
                Message msg = new Message();
                msg.what = GET_PARAMS;
                handler.sendMessage(msg);
            }
            break;
            case R.string.secure_projecter_mirror:
            {
                onGetMirror();
            }
            break;
            case 0:
            {
                // Re-queries only when friends holds more entries than the clicked index.
                if(friends != null && friends.size() > index){
                    onGetParams();
                }
            }
            break;
            default:
                break;
        }
    }
    /**
     * True by default. The enable switch sets it to false, and only the HIDE_DIALOG_TIMEOUT
     * message sets it back to true.
     */
    private boolean isCanHide = true;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Before the first reply the switch is forced off and nothing is sent.
        if(mParams==null)
        {
            if(buttonView!=null)
            {
                buttonView.setChecked(false);
            }
            return;
        }
        // The button's tag is taken as the setting key. The value is stored as a Boolean, which
        // onLoadData's "true" check for the enable switch accepts. A null tag leaves currentKey at
        // its previous key.
        Object value = buttonView.getTag();
        if(value != null)
        {
            currentKey = value.toString();
            map.put(value.toString(), isChecked);
        }
        if(currentKey.equalsIgnoreCase(OHP_PROJECTER_ENABLED))
        {
            isCanHide=false;
        }

        onSaveData();

    }

    /**
     * Queues a PROJECTER_SET task and re-renders from map 1000 ms later. handTask reads currentKey
     * and map when the task runs, so both must be set before this call, and a change made in
     * between alters what is sent.
     */
    public void onSaveData()
    {
        mActionType = SET_PARAMS;
        TaskParams params = new TaskParams();
        params.setCmd(PROJECTER_SET);
        addTask(params);
        Message msg = new Message();
        msg.what = UPDATE_DATA;
        handler.sendMessageDelayed(msg, 1000);
    }


}

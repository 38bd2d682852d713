/*
 * Shows one horn's stored text and mode, lets the user edit both, and saves them back to the
 * robot. initData fetches the horn with command 1050665 and arms a 5-second GET_DATA_ERROR
 * message; the edit button sends 1050662, whose reply either blocks editing or steps through edit
 * and save, and saving sends 1050657 via toSubmit. All go through sendCmd and handTask with the
 * shared mParams, and onSuccess forwards only the reply matching messageId to handler. ID, TYPE
 * and MODE, filled from the fetch and the mode dialog, are what toSubmit sends.
 */
package com.selrilia.home.activity.life.horn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.horn.adapter.ModelAdapter;
import com.selrilia.home.activity.life.horn.bean.ModelInfo;
import com.selrilia.home.common.CommonConstant;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.dialog.MyDialog;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.SettingParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HornContentDetailActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private Button mButton;

    private EditText mContent;

    private TextView tvContent;
    private MyDialog myDialog;
    private ListView modelList;
    private TextView mChooseModel;
    /**
     * what code that initData posts after 5 seconds; handler shows a toast for it only when no
     * fetch reply has been parsed.
     */
    private static final int GET_DATA_ERROR=17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horn_detail);
        initView();
        initData();
    }

    @Override
    protected void handler(Message message) {
        switch (message.what) {
            case 26:
                SettingParams settingParams = (SettingParams) message.obj;
                // The reply's type equals the command that produced it, so each case handles one
                // of the three requests.
                switch (settingParams.getType()) {
                    case 1050665:
                        if (settingParams!=null){
                            String params =  settingParams.getParams();

                            try {
                                JSONObject object = new JSONObject(params);

                                int result = object.optInt("result",-1);
                                // Set on any parsed reply, even a failed one, so the delayed
                                // GET_DATA_ERROR message no longer shows its toast.
                                responseFromServer = true;
                                if (result == 1){
                                    JSONObject item = object.getJSONObject("item");

                                    String content = item.optString("content");
                                    int id = item.optInt("id");
                                    int type = item.optInt("type");
                                    int mode = item.optInt("mode");
                                    // toSubmit sends these values back unchanged, unless the mode
                                    // dialog replaces MODE.
                                    ID = id;
                                    MODE = mode;
                                    TYPE = type;
                                    if (!TextUtils.isEmpty(content)){
                                        mContent.setText(content);
                                        tvContent.setText(content);
                                    }
                                    // Saving the mode under mode lets onGetModel compare it with
                                    // the user's pick.
                                    QLinkApp.getApplication().getLocalStorage().saveInteger("mode",mode);
                                    showModeContent(mode);
                                }else {
                                    showError(result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        hideInfoDialog();
                        break;
                    case 1050662:
                        if (settingParams!=null) {
                            String params = settingParams.getParams();
                            try {
                                JSONObject object = new JSONObject(params);
                                int result = object.optInt("result", -1);
                                if (result == 1) {
                                    // state and id fall back to -1 when absent; a state of 1 or 2
                                    // for this same horn id blocks editing with the del_horn_fail
                                    // toast, and any other combination continues.
                                    int state = object.optInt("state",-1);
                                    int local_id = object.optInt("id",-1);
                                    if (state == 2||state==1){
                                        if (local_id == hornId){
                                            showBottomToast(getString(R.string.del_horn_fail));
                                            hideInfoDialog();
                                            return;
                                        }

                                    }
                                    // Passing the check switches to edit mode: the editable field
                                    // replaces the read-only text, and editFlag makes leaving ask
                                    // about saving.
                                    editFlag = true;
                                    mContent.setVisibility(View.VISIBLE);
                                    tvContent.setVisibility(View.GONE);
                                    // The button text selects the step: while it reads
                                    // edit_horn_text, a press enables editing, shows the keyboard
                                    // and relabels the button save_horn; after that, a press
                                    // validates and submits.
                                    if (mButton.getText().toString().contains(getString(R.string.edit_horn_text))) {
                                        mContent.setEnabled(true);
                                        mChooseModel.setEnabled(true);
                                        mContent.setFocusable(true);
                                        mContent.requestFocus();

                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                        mButton.setText(getString(R.string.save_horn));
                                    } else {
                                        //do save data

                                        String content =  mContent.getText().toString().trim();
                                        if (TextUtils.isEmpty(content)){
                                            showBottomToast(getString(R.string.horn_content_is_null));
                                            return;
                                        }
                                        // Trimmed content must be 10 to 1000 characters long: 9
                                        // characters gets horn_1, 10 goes on to the punctuation
                                        // check, and only text containing punctuation is
                                        // submitted.
                                        if (content.length() < 10 || content.length() > 1000 || content.trim().length() == 0) {
                                            showBottomToast(getString(R.string.horn_1));
                                        } else {
                                            if (!AndroidUtil.containsPunctuation(content)) {
                                                showBottomToast(getString(R.string.horn_info_1));
                                            } else {
                                                toSubmit();
                                            }

                                        }

                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                        break;
                    case 1050657:
                        closeDialog();
                        // saveResult stays -1 if the reply cannot be parsed, which is reported
                        // through showError like any result other than 1.
                        int saveResult = -1;
                        try {
                            saveResult = new JSONObject(settingParams.getParams()).optInt("result", -1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (saveResult != 1) {
                            showError(saveResult);
                            break;
                        }
                        editFlag = false;
                        showBottomToast(getString(R.string.horn_save_text_content_success));
                        mButton.setText(getString(R.string.edit_horn_text));

                        // A successful save opens SmallHornActivity and closes this screen.
                        AndroidUtil.StartActivity(this,SmallHornActivity.class);
                        finish();

                        break;
                    default:
                        break;
                }
                break;
            case GET_DATA_ERROR:
                // Fires 5 seconds after initData; a fetch reply parsed by then has set
                // responseFromServer and suppresses the toast.
                if (!responseFromServer){
                    showBottomToast(getString(R.string.get_data_error));
                }
                break;
            default:
                break;
        }
    }



    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    /**
     * Replaced with a new sequence number on each send; onSuccess and onError ignore callbacks
     * carrying any other seq, so a reply to an older request is dropped.
     */
    private int messageId = 0;
    /**
     * Shared request parameters: initData, the edit button and toSubmit each clear and refill it
     * before sendCmd, and handTask sends its current contents.
     */
    Map<String,Object> mParams = new HashMap<>();

    @Override
    protected void handTask(TaskParams taskParams) {
        switch (taskParams.getCmd()){
            case 1050665:
                //消息编号 必须不停变化
                messageId = AndroidUtil.getSEQ();
                int result =  AndroidUtil.sendCmd(taskParams,QLinkApp.getApplication().getLocalStorage().getInteger("robot_uid",0),messageId,mParams);
                if (result != 0){
                    showError(result);
                }
                break;

            // Both commands are sent the same way as 1050665, and a non-zero return from sendCmd
            // is shown at once.
            case 1050662:
            case 1050657:
                //消息编号 必须不停变化
                messageId = AndroidUtil.getSEQ();
                int result_2 =  AndroidUtil.sendCmd(taskParams,QLinkApp.getApplication().getLocalStorage().getInteger("robot_uid",0),messageId,mParams);
                if (result_2 != 0){
                    showError(result_2);
                }
                break;

            default:
                break;
        }
    }

    private void initView(){
        // The title comes from the hornName extra, which toSubmit also sends as the horn's name.
        AndroidUtil.setWindowTitle( this,getIntent().getStringExtra("hornName"));
        AndroidUtil.setImageViewSource( this,R.id.left_imbt,R.drawable.actionbar_back);
        ImageButton leftButton = (ImageButton)$(R.id.left_imbt);
        if (leftButton!=null){
            leftButton.setOnClickListener(this);
        }
        mButton = (Button)$(R.id.edit_horn);

        if (mButton!=null){
            mButton.setOnClickListener(this);
        }

        mChooseModel = (TextView)$(R.id.tv_chose_model);

        if (mChooseModel !=null){
            mChooseModel.setOnClickListener(this);
        }

        mContent = (EditText)$(R.id.editSms);
        mContent.setEnabled(true);

        tvContent = (TextView)$(R.id.content);

        if (tvContent!=null){
            tvContent.setEnabled(true);
            // ScrollingMovementMethod lets long read-only text scroll inside the TextView.
            tvContent.setMovementMethod(new ScrollingMovementMethod());
        }

    }

    /**
     * Id of this horn from the id extra, -1 when missing; it is compared with the id in the
     * 1050662 reply.
     */
    private  int hornId = 0;

    private void initData(){
        hornId = getIntent().getIntExtra("id",-1);
        openDialog();

        mParams.clear();

        mParams.put("id",hornId);
        sendCmd(1050665);

        handler.sendEmptyMessageDelayed(GET_DATA_ERROR,5000);

    }

    private void sendCmd(int cmdId){
        TaskParams taskParams = new TaskParams();
        taskParams.setCmd(cmdId);
        addTask(taskParams);
    }


    /**
     * Only when the field has text and editing has started does a dialog offer to save: confirm
     * validates and submits the captured text, cancel closes the screen, and every other case
     * finishes directly.
     */
    private  void handleDataWhenLeave(){
        final String  text = mContent.getText().toString();
        if (!TextUtils.isEmpty(text)){
            if (editFlag){
                String[] entitys;
                entitys = new String[]{getString( R.string.horn_save_edit_content)};

                CustomDialogUtil.ShowDialog(this, null, entitys, new CustomDialogUtil.DialogItemClickListener() {
                    @Override
                    public void confirm(String info, int index) {
                           toSaveHornCotent(text);
                    }

                    @Override
                    public void cancel() {
                        finish();
                    }
                });
            }else {
                finish();
            }
        }else {
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same leave logic and is consumed by returning true, so the default
        // back handling does not also close the screen.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            handleDataWhenLeave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_imbt:
                handleDataWhenLeave();
                break;
            case R.id.tv_chose_model:
                onGetModel();
                break;
            case R.id.edit_horn:
                   // Editing is refused with horn_content_detail_error while the read-only text is
                   // empty, before any request is sent.
                   if (tvContent!=null&&tvContent.getText().toString().trim().length() == 0){
                                    showBottomToast(getString(R.string.horn_content_detail_error));
                            return;
                        }
                    openDialog();
                    // Clearing the params sends command 1050662 with no entries.
                    mParams.clear();
                sendCmd(1050662);
                break;
            default:
                break;
        }
    }

    /**
     * currentModelId is the mode picked in the dialog, 0 until a pick; TYPE, MODE and ID start at
     * -1 and are filled by the fetch reply.
     */
    private int currentModelId = 0;
    private int chosedModelId = 0;
    private int TYPE = -1;
    private int MODE = -1;
    private int ID = -1;


    /**
     * Rebuilds the mode list each time and shows it in a MyDialog with the OK button hidden; taps
     * on items come back to onItemClick.
     */
    private void onGetModel(){

        getModelData();
        myDialog = new MyDialog(this);
        myDialog.setOKHide(true);
        myDialog.onInitDialog(R.layout.dialog_list);
        myDialog.setContent(getString(R.string.model_list));
        modelList =(ListView)myDialog.getDialog().findViewById(R.id.sanbotList);
        if (modelList != null){
            ModelAdapter modelAdapter = new ModelAdapter(this);
            modelAdapter.setData(modelData);
            modelAdapter.setUID(chosedModelId);

            if (currentModelId  == 0 && chosedModelId !=0){
                modelAdapter.setImageId(R.drawable.robot_choosed,chosedModelId);
            }
            // The row for currentModelId gets the robot_choosed image only when it equals the mode
            // stored in local storage and that mode is non-zero; onItemClick keeps the two in
            // step.
            if (currentModelId ==  QLinkApp.getApplication().getLocalStorage().getInteger("mode") && QLinkApp.getApplication().getLocalStorage().getInteger("mode") !=0 ){
                modelAdapter.setImageId(R.drawable.robot_choosed,currentModelId);
            }
            modelList.setAdapter(modelAdapter);
            modelList.setOnItemClickListener(this);

        }
        myDialog.show();

    }

    List<ModelInfo> modelData;

    /**
     * Builds one ModelInfo per entry of MODEL_CONTENT, taking its uid from MODEL_ID at the same
     * index, so MODEL_ID must be at least as long. For TYPE 3 the first three entries are skipped:
     * with six entries, only indexes 3 to 5 are listed.
     */
    public void getModelData() {
        modelData = new ArrayList<ModelInfo>();

        int pos = 0;
        if (TYPE == 3){
            pos = 3;
        }


        for (int i = pos;i<CommonConstant.Horn.MODEL_CONTENT.length;i++) {
            ModelInfo model = new ModelInfo();
            model.setUid(CommonConstant.Horn.MODEL_ID[i]);
            model.setName(getString(CommonConstant.Horn.MODEL_CONTENT[i]));
            modelData.add(model);
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only taps on a row whose view has the model_id id are handled, and the position is
        // checked against modelData before it is used.
        if (view.getId()==R.id.model_id){
            if (myDialog!=null){
                myDialog.dismiss();
            }
            if (modelData!=null&&modelData.size()>position){
                currentModelId =   modelData.get(position).getUid();
                String content = modelData.get(position).getName();
                // The pick updates the label, the stored mode and MODE, so the next toSubmit sends
                // it.
                mChooseModel.setText(getString( R.string.model_already_chosed)  + content);
                QLinkApp.getApplication().getLocalStorage().saveInteger("mode",currentModelId);
                MODE = currentModelId;
            }
        }
    }


    public enum Location {LEFT, RIGHT, TOP, BOTTOM}

     /**
      * Resets the window alpha to 1f, fully opaque, when the popup it is attached to closes.
      */
     class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }


    /**
     * The mode parameter is reused to hold a string resource: modes 1 to 6 pick model_content_1 to
     * model_content_6, and any other value, such as 0 when the reply lacks mode, falls back to
     * model_content_1.
     */
    private void showModeContent(int mode){
        switch (mode){
            case 1:
                mode = R.string.model_content_1;
                break;
            case 2:
                mode = R.string.model_content_2;
                break;
            case 3:
                mode = R.string.model_content_3;
                break;
            case 4:
                mode = R.string.model_content_4;
                break;
            case 5:
                mode = R.string.model_content_5;
                break;
            case 6:
                mode = R.string.model_content_6;
                break;
            default:
                mode = R.string.model_content_1;
                break;
        }
        mChooseModel.setText(getString( R.string.model_already_chosed)  + getString(mode));
    }

    private boolean responseFromServer = false;
    @Override
    public void onSuccess(int method, Object params, long seq) {
        // Replies are handled by handler 100 ms later; removing pending messages with the same
        // what first keeps only the newest reply queued.
        if (messageId == seq){
            closeDialog();
            switch (method){
                case 26:
                    Message message = handler.obtainMessage();
                    message.what = method;
                    message.obj = params;
                    handler.removeMessages(method);
                    handler.sendMessageDelayed(message, 100);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onError(int method, int errCode, long seq) {
        if (messageId == seq) {
            closeDialog();
            showError(errCode);
        }
    }


    /**
     * alpha runs from 0f, fully transparent, to 1f, fully opaque, and applies to the whole window.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Set once the 1050662 reply allows editing and cleared after a successful save; while it is
     * set, leaving with text asks whether to save.
     */
    private boolean editFlag = false;

    /**
     * Applies the same rules as the save button, 10 to 1000 characters and punctuation, measured
     * on the trimmed text, but reports problems through onShowLoginToast.
     */
    private void toSaveHornCotent(String text){

        if (TextUtils.isEmpty(text)){
            AndroidUtil.onShowLoginToast(this,getString(R.string.horn_content_is_null));
            return;
        }
        if (text.trim().length() < 10 || text.trim().length() > 1000 || text.trim().length() == 0) {
            AndroidUtil.onShowLoginToast(this,getString(R.string.horn_1));
        } else {
            if (!AndroidUtil.containsPunctuation(text)) {
                AndroidUtil.onShowLoginToast(this,getString(R.string.horn_info_1));
            } else {
                toSubmit();
            }
        }
    }

    /**
     * Sends command 1050657 with the id, type and mode from the fetch or the dialog, the name from
     * the hornName extra, the trimmed field text and remark fixed at 1.
     */
    private void toSubmit(){
        openDialog();
        mParams.clear();
        mParams.put("id",ID);
        mParams.put("name",getIntent().getStringExtra("hornName"));
        mParams.put("content",mContent.getText().toString().trim());
        mParams.put("type",TYPE);
        mParams.put("mode",MODE);
        mParams.put("remark",1);
        sendCmd(1050657);
    }
}

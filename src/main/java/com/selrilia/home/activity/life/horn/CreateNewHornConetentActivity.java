/*
 * Composes a plain-text horn: the user chooses a mode from a popup, types the content, and submits
 * it to the robot with command 1050656. onItemClick marks the mode label and saves the mode id in
 * local storage, and the submit branch of onClick reads that saved id back. Submission runs checks
 * in a fixed order and then sends the name, content, type 5, the saved mode and remark 1. The
 * reply passes through onSuccess to handler, and result 1 shows a success toast and opens
 * SmallHornActivity.
 */
package com.selrilia.home.activity.life.horn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.horn.adapter.ModelAdapter;
import com.selrilia.home.activity.life.horn.bean.ModelInfo;
import com.selrilia.home.activity.life.horn.view.SelectModelPopupWindow;
import com.selrilia.home.common.CommonConstant;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.net.SettingParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewHornConetentActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener {

    private Button addNewHorn;

    private TextView tvChoseModel;
    /**
     * Written only by onItemClick and saved to local storage under "currentModelId", which the
     * submit branch reads back.
     */
    private int currentModelId = 0;
    private int messageId = 0;

    /**
     * Horn name passed in by the previous screen's "horn_name" extra; it is sent as the "name"
     * field.
     */
    private String textFileName = "";
    Map<String, Object> mParams = new HashMap<String, Object>();

    @Bind(R.id.contentEt)
    EditText mEditText;

    SelectModelPopupWindow mSelectModePopupWindow;

    private LinearLayout tvShow;// 弹窗父窗口

    /**
     * Rebuilt by getModelData on each opening of the popup; onItemClick indexes into it by list
     * position.
     */
    List<ModelInfo> modelData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_horn_content);
        // Binding must come before initView and any use of mEditText, which the generated view
        // binder fills in.
        ButterKnife.bind(this);
        initView();
        Intent intent = getIntent();
        textFileName = intent.getStringExtra("horn_name");
    }

    @Override
    protected void handler(Message message) {
        switch (message.what) {
        case 26:

            SettingParams sparams = (SettingParams) message.obj;
            int dtype = sparams.getType();
            switch (dtype) {
            // 新增喇叭
            case 1050656:
                SettingParams result = (SettingParams) message.obj;
                if (result != null) {
                    String params = result.getParams();
                    try {
                        JSONObject o = new JSONObject(params);
                        // A missing "result" reads as 0, so it is reported through showError like
                        // any other value except 1.
                        int ret = o.optInt("result", 0);
                        if (ret == 1) {
                            showBottomToast(getString(R.string.add_horn_success));
                            Intent intent = new Intent(CreateNewHornConetentActivity.this, SmallHornActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            showError(ret);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                break;
            default:
                break;
            }

            break;

        default:
            break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams params) {
        switch (params.getCmd()) {
        // 新增喇叭
        case 1050656:
            messageId = AndroidUtil.getSEQ();
            // The robot id is read only from local storage, with no database fallback, so a stored
            // 0 is sent as is.
            int robotUUID = QLinkApp.getApplication().getLocalStorage().getInteger("robot_uid", 0);
            // 提交数据
            int ret = AndroidUtil.sendCmd(params, robotUUID, messageId, mParams);
            if (ret != 0) {
                showError(ret);
            }
            break;
        }
    }

    private void initView() {
        AndroidUtil.setWindowTitle(this, getString(R.string.create_new_horn));

        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        ImageButton leftButton = (ImageButton) $(R.id.left_imbt);

        if (leftButton != null) {
            leftButton.setOnClickListener(this);
        }

        tvChoseModel = (TextView) $(R.id.tv_chose_model);

        if (tvChoseModel != null) {
            tvChoseModel.setOnClickListener(this);
        }

        addNewHorn = (Button) $(R.id.add_new_horn);
        if (addNewHorn != null) {
            addNewHorn.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回
        case R.id.left_imbt:
            finish();
            break;
        // 选择模式
        case R.id.tv_chose_model:
            // Dims the window to 50% before the mode popup appears; onItemClick restores full
            // brightness after a choice.
            AndroidUtil.backgroundAlpha(CreateNewHornConetentActivity.this, 0.5f);
            onGetModel();
            break;
        // 新增喇叭
        case R.id.add_new_horn:
            String modelName = tvChoseModel.getText().toString().trim();
            String content = mEditText.getText().toString().trim();
            // The label holds the "already chosen" prefix only after onItemClick has run on this
            // screen, so this checks that a mode was picked here.
            if (!modelName.contains(getString(R.string.model_already_chosed))) {
                showBottomToast(getString(R.string.need_chose_model));
            } else if (TextUtils.isEmpty(content)) {

                showBottomToast(getString(R.string.horn_content_is_null));

            } else if (content.length() > 0 && content.substring(0, 1).trim().length() == 0) {
                // 首个字符输入为空格
                showBottomToast(getString(R.string.horn_content_info_3));
            } else if (content.length() < 10) {
                // 长度小于10
                showBottomToast(getString(R.string.horn_content_info_1));
            } else if (content.length() > 1000) {
                // 长度大于1000
                showBottomToast(getString(R.string.horn_content_info_2));
            } else if (!AndroidUtil.containsPunctuation(content)) {
                showBottomToast(getString(R.string.horn_info_1));

            } else {

                openDialog();
                mParams.clear();
                mParams.put("name", textFileName);
                mParams.put("content", content);
                mParams.put("type", 5);
                // The mode id is read back from local storage rather than from currentModelId, so
                // a value saved earlier also counts.
                mParams.put("mode", QLinkApp.getApplication().getLocalStorage()
                        .getInteger("currentModelId", 0));
                mParams.put("remark", 1);
                sendCmd(1050656);
            }
            break;
        default:
            break;
        }
    }

    // 发送无参数接口的命令
    private void sendCmd(int cmd) {
        TaskParams params = new TaskParams();
        params.setCmd(cmd);
        addTask(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows whose clicked view has the id model_id select a mode, and the bounds check
        // ignores positions outside modelData.
        if (view.getId() == R.id.model_id) {
            AndroidUtil.backgroundAlpha(CreateNewHornConetentActivity.this, 1.0f);
            if (mSelectModePopupWindow != null) {
                mSelectModePopupWindow.dismiss();
            }
            // 模式id
            if (modelData != null && modelData.size() > position) {
                currentModelId = modelData.get(position).getUid();

                String name = modelData.get(position).getName();

                tvChoseModel.setText(getString(R.string.model_already_chosed) + name);

                // Saving the id here is what makes it available to the submit branch, which reads
                // the same key.
                QLinkApp.getApplication().getLocalStorage()
                        .saveInteger("currentModelId", currentModelId);
            }
        }
    }

    /**
     * 弹出选择模式窗口
     */
    private void onGetModel() {
        getModelData();
        mSelectModePopupWindow = new SelectModelPopupWindow(CreateNewHornConetentActivity.this,
                CreateNewHornConetentActivity.this, new ModelAdapter(CreateNewHornConetentActivity.this), modelData);

        mSelectModePopupWindow.showAtLocation(findViewById(R.id.ll_all), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
        findViewById(R.id.ll_all).setOnTouchListener(this);
    }

    public void getModelData() {
        modelData = new ArrayList<ModelInfo>();
        // MODEL_ID is indexed in step with MODEL_CONTENT, so it needs at least as many entries as
        // MODEL_CONTENT.
        for (int i = 0; i < CommonConstant.Horn.MODEL_CONTENT.length; i++) {
            ModelInfo model = new ModelInfo();
            model.setUid(CommonConstant.Horn.MODEL_ID[i]);
            model.setName(getString(CommonConstant.Horn.MODEL_CONTENT[i]));
            modelData.add(model);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Restores full brightness only once the popup is no longer showing; returning false lets
        // the touch continue to other handlers.
        if (!mSelectModePopupWindow.isShowing()) {

            AndroidUtil.backgroundAlpha(CreateNewHornConetentActivity.this, 1.0f);

        }
        return false;
    }

    @Override
    public void onSuccess(int messageType, Object obj, long lSeq) {
        // 判断seq
        if (messageId == lSeq) {
            // 请求数据成功回调
            closeDialog();
            Message message = null;

            switch (messageType) {
            case 26:
                message = handler.obtainMessage();
                message.what = messageType;
                message.obj = obj;
                // Dropping any pending message of this type before the 100 ms post means handler
                // processes only the latest reply.
                handler.removeMessages(messageType);
                handler.sendMessageDelayed(message, 100);
                break;

            default:
                break;
            }
        }
    }

    @Override
    public void onError(int messageType, int error, long lSeq) {
        // A reply whose sequence differs from the last request's messageId is ignored; unlike the
        // file-choosing screen, brightness is not restored here.
        if (messageId == lSeq) {
            closeDialog();
            showError(error);
        }
    }

}

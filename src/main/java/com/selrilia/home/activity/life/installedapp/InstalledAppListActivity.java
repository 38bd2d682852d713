/*
 * Shows the third-party apps installed on the current robot and lets the user open or close them
 * through confirmation dialogs. Each request goes out through sendCmd and handTask with the shared
 * mParams and a fresh sequence number. onSuccess forwards only the reply whose number matches the
 * latest request to handler, which branches on the reply's type. Startup asks for the running app
 * first, and every running-app, open or close reply then triggers a list request. The adapter
 * labels the button on the row that matches OPENED_APP_PACKAGE by comparing that package with the
 * one saved in local storage.
 */
package com.selrilia.home.activity.life.installedapp;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.activity.life.adapter.MyBaseAdapter;
import com.selrilia.home.activity.life.ximalaya.XimalayaActivity;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.ui.OnRefreshListener;
import com.selrilia.home.ui.RefreshListView;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.T;
import com.selrilia.net.SettingParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the third-party apps on the current robot and opens or closes them. A reply to the
 * running-app request triggers a list request.
 */
public class InstalledAppListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, AdapterView.OnItemClickListener {

    private static final String TAG = "InstalledAppListActivity";
    @Bind(R.id.left_imbt)
    ImageButton mLeftImbt;
    @Bind(R.id.actionbar_title)
    TextView mActionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton mRightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout mActionbar;
    /**
     * Sequence number of the most recent request. Replies carrying any other number are dropped,
     * so only the newest request's answer is handled.
     */
    private int messageId = -1;
    @Bind(R.id.appList)
    RefreshListView mAppList;
    @Bind(R.id.activity_installed_app_list)
    LinearLayout mActivityInstalledAppList;
    /**
     * handTask sends whatever this map holds, so each sender clears it and refills it right before
     * calling sendCmd.
     */
    Map<String, Object> mParams = new HashMap<>();
    private int currRobotUid = -1;
    private MyAdapter mMyAdapter;
    /**
     * Replaced by each list or running-app reply; the running-app reply also reuses this field for
     * its own entries.
     */
    private List<Map<String, String>> list = new ArrayList<>();
    /**
     * Package the list treats as the current app; getView compares each row's package against it.
     */
    private String OPENED_APP_PACKAGE = "";
    private boolean isClick = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installed_app_list);
        ButterKnife.bind(this);
        AndroidUtil.setWindowTitle(this, getString(R.string.string_8));
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        currRobotUid = QLinkApp.getApplication().getDbManager().getFriendUserManager().getCurrentRobot();
        mMyAdapter = new MyAdapter(this);
        mAppList.setAdapter(mMyAdapter);
        mAppList.setOnRefreshListener(this);
        // The progress dialog opened here stays up until onSuccess or onError closes it.
        openDialog();
        mParams.clear();
        // Startup requests the running app first; its reply calls getAppList, so the list request
        // only follows that answer.
        sendCmd(1050698);

    }

    /**
     * Receives type 26 replies posted by onSuccess and branches on the command type in the
     * SettingParams. Every branch except the list reply ends by requesting the list again, so the
     * rows reflect the new state.
     */
    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case 26:
                //机器人设置返回信息回调
                SettingParams settingParams = (SettingParams) msg.obj;
                int type = settingParams.getType();
                switch (type) {
                    case 1050695://获取第三方软件列表
                        SettingParams data = (SettingParams) msg.obj;
                        if (data != null) {
                            String params = data.getParams();
                            try {
                                JSONObject object = new JSONObject(params);
                                Log.i("1028", params);
                                int result = object.optInt("result", -1);
                                if (result == 1) {
                                    // A result of 1 means success. On any other result, or on a
                                    // JSON error, the adapter keeps its previous rows.
                                    list = AndroidUtil.getJSONObject(object.toString(), "list", "getThirdPartAppList");
                                    Log.i("1028", list.size() + "<--getThirdPartAppList");
                                    // An empty list leaves the old rows on screen rather than
                                    // clearing them.
                                    if (list.size() > 0) {
                                        mMyAdapter.setData(list);
                                        mMyAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1050696://打开第三方软件
                        SettingParams openCmd = (SettingParams) msg.obj;
                        if (openCmd != null) {
                            String params = openCmd.getParams();
                            try {
                                JSONObject object = new JSONObject(params);
                                int result = object.optInt("result", -1);
                                if (result == 1) {
                                    // appName and appPackage are the fields set by the last row or
                                    // button click, not values taken from the reply.
                                    showBottomToast(getString(R.string.smartlife_open_app_success) + appName);
                                    QLinkApp.getApplication().getLocalStorage().saveString("appName", appName);
                                    // The saved package is what getView later compares with
                                    // OPENED_APP_PACKAGE to choose the open label.
                                    QLinkApp.getApplication().getLocalStorage().saveInteger("appStatus", 1007);
                                    QLinkApp.getApplication().getLocalStorage().saveString("appPackage", appPackage);
                                    OPENED_APP_PACKAGE = appPackage;

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The list is requested even when the open fails, so the screen refreshes
                        // either way.
                        getAppList();
                        break;
                    case 1050697://关闭第三方软件
                        SettingParams closeCmd = (SettingParams) msg.obj;
                        if (closeCmd != null) {
                            String params = closeCmd.getParams();
                            try {
                                JSONObject object = new JSONObject(params);
                                int result = object.optInt("result", -1);
                                if (result == 1) {
                                    QLinkApp.getApplication().getLocalStorage().saveString("appName", appName);
                                    OPENED_APP_PACKAGE = appPackage;
                                    QLinkApp.getApplication().getLocalStorage().saveInteger("appStatus", 1008);
                                    // After a close, the stored package is "-1" while
                                    // OPENED_APP_PACKAGE holds the closed package. getView's
                                    // comparison then fails, and that row reads closed.
                                    QLinkApp.getApplication().getLocalStorage().saveString("appPackage", "-1");
                                    showBottomToast(QLinkApp.getApplication().getString(R.string.smartlife_close_app_success) + appName);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        getAppList();
                        break;
                    // Reply to the running-app request that onCreate sends.
                    case 1050698://获取当前正在运行app的包名
                        SettingParams actionData = (SettingParams) msg.obj;

                        if (actionData != null) {
                            String params = actionData.getParams();
                            Log.i("1028", "获取当前机器人打开的app-->" + params);
                            try {
                                JSONObject object = new JSONObject(params);
                                int result = object.optInt("result", -1);
                                if (result == 1) {
                                    list = AndroidUtil.getJSONObject(object.toString(), "list", "getCurrentOpenApps");
                                    // Each entry overwrites OPENED_APP_PACKAGE and the stored
                                    // package, so with several entries the last one wins; an empty
                                    // list leaves both unchanged.
                                    for (int i = 0; i < list.size(); i++) {
                                        String pkg = list.get(i).get("appPackage");
                                        OPENED_APP_PACKAGE = pkg;
                                        QLinkApp.getApplication().getLocalStorage().saveString("appPackage", OPENED_APP_PACKAGE);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        getAppList();//获取第三方应用列表
                        break;
                }
                break;
        }


    }

    /**
     * Always asks for the first page of up to 30 apps; onLoadingMore never requests later pages.
     */
    private void getAppList() {
        mParams.clear();
        mParams.put("page", 1);
        mParams.put("page_size", 30);
        sendCmd(1050695);//获取第三方软件列表
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    /**
     * All four command ids are sent the same way, each under a new sequence number. Any other id
     * is ignored.
     */
    @Override
    protected void handTask(TaskParams task) {
        int cmdId = task.getCmd();
        switch (cmdId) {
            case 1050695:
            case 1050696:
            case 1050697:
            case 1050698:
                messageId = AndroidUtil.getSEQ();
                int ret = AndroidUtil.sendCmd(task, currRobotUid, messageId, mParams);
                // A non-zero return means the send failed locally, and the error is shown at once
                // without waiting for a reply.
                if (ret != 0) {
                    showError(ret);
                }

                break;
            default:

                break;
        }
    }

    /**
     * The progress dialog closes before the sequence check, so even a stale reply dismisses it.
     */
    @Override
    public void onSuccess(int cmd, Object obj, long seq) {
        closeDialog();
        if (messageId == seq) {
            switch (cmd) {
                case 26:
                    Message msg = handler.obtainMessage();
                    msg.what = cmd;
                    msg.obj = obj;
                    // Removing queued type 26 messages first means that when replies arrive within
                    // 100 ms, only the last one reaches handler.
                    handler.removeMessages(cmd);
                    handler.sendMessageDelayed(msg, 100);
                    break;
            }
        }
    }

    /**
     * Unlike onSuccess, the dialog closes here only when the error matches the latest request.
     */
    @Override
    public void onError(int cmd, int error_code, long seq) {
        if (messageId == seq) {
            switch (cmd) {
                case 26:
                    closeDialog();
                    showError(error_code);
                    break;
            }
        }
    }

    /**
     * Only the back button is bound here; the open buttons on the list rows use their own
     * listeners.
     */
    @Override
    @OnClick(R.id.left_imbt)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                finish();
                break;
        }
    }

    /**
     * Per-row view references, created anew on every getView call.
     */
    class Holder {
        ImageView appLogo;
        TextView appTitle;
        Button openApp;
        ImageView arrow;
        LinearLayout mLinearLayout;
    }

    @Override
    @OnItemClick(R.id.appList)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Adapter over the app maps, using keys appName, appImgUrl and package. The package key here
     * differs from the appPackage key read from the running-app reply.
     */
    class MyAdapter extends MyBaseAdapter {

        List<Map<String, String>> data;
        Context context;

        public void setData(List<Map<String, String>> data) {
            this.data = data;
        }

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Returns 0 until setData has run, so the list can be attached before any data
            // arrives.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call inflates a new row and attaches new listeners.
            // Each button's state therefore comes only from the current data and fields.
            final Holder holder = new Holder();
            final View view = LayoutInflater.from(context).inflate(R.layout.install_app_list_item, null);
            holder.appLogo = (ImageView) $(view, R.id.iv_app_logo);
            holder.appTitle = (TextView) $(view, R.id.tv_app_title);
            holder.openApp = (Button) $(view, R.id.btn_open_app);
            holder.arrow = (ImageView) $(view, R.id.iv_arrow);
            holder.mLinearLayout = (LinearLayout) $(view, R.id.ll_already_installed);
            view.setTag(holder);

            holder.appTitle.setText(data.get(position).get("appName"));
            String logoPath = data.get(position).get("appImgUrl");
            String packName = data.get(position).get("package");


            Log.i("7788", "packName:" + packName + "--OPENED_APP_PACKAGE:" + OPENED_APP_PACKAGE);

            // Only the row matching OPENED_APP_PACKAGE keeps a visible button. For example, with
            // OPENED_APP_PACKAGE "a" and stored package "a", row "a" reads open; after a close
            // stores "-1", row "a" reads closed.
            if (packName != null && packName.equals(OPENED_APP_PACKAGE)) {
                String app_status = QLinkApp.getApplication().getLocalStorage().getString("appPackage");
                if (app_status.equals(OPENED_APP_PACKAGE)) {
                    holder.openApp.setText(getString(R.string.current_app_is_open));
                } else {
                    holder.openApp.setText(getString(R.string.current_app_is_closed));
                }
            } else {
                // This package gets an arrow that opens its own activity instead of an open
                // button. Every other non-matching row hides the button and shows no arrow.
                if ("com.qihancloud.fm".equals(packName)) {
                    holder.arrow.setVisibility(View.VISIBLE);
                    holder.openApp.setVisibility(View.GONE);
                } else {
                    holder.openApp.setVisibility(View.GONE);
                }
            }

            // Rows without a logo URL skip the image load.
            if (!TextUtils.isEmpty(logoPath)) {
                Picasso.with(context).load(logoPath)
                        .placeholder(R.drawable.default_icon)
                        .fit()
                        .into(holder.appLogo);
            }

            // The button is GONE on every row except the one matching OPENED_APP_PACKAGE. A row
            // click on that row asks to close while its label reads open; otherwise it asks to open.
            holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isClick = true;
                    // The package and name go into activity fields because openCmd, closeCmd and
                    // the reply handler all read them later.
                    appPackage = data.get(position).get("package");
                    appName = data.get(position).get("appName");
                    //喜马拉雅FM需要单独处理
                    if ("com.qihancloud.fm".equals(appPackage)) {
                        Intent intent = new Intent(context, XimalayaActivity.class);
                        context.startActivity(intent);
                    } else {
                        // Checking visibility first keeps hidden buttons, whose label was never
                        // set, from being read as open.
                        if (holder.openApp.getVisibility() == View.VISIBLE
                                && holder.openApp.getText().toString().contains(getString(R.string.current_app_is_open))) {
                            opereateApp(2);//关闭应用
                        } else {
                            opereateApp(1);//打开应用
                        }
                    }

                }
            });
            // Reachable only on the matching row, since the button is GONE everywhere else. Its
            // label alone decides between close and open.
            holder.openApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isClick = true;
                    appPackage = data.get(position).get("package");
                    appName = data.get(position).get("appName");
                    // contains is used rather than equals, so any label that includes the open
                    // string counts as open.
                    String text = holder.openApp.getText().toString();
                    if (text.contains(getString(R.string.current_app_is_open))) {
                        opereateApp(2);//关闭应用
                    } else {
                        opereateApp(1);//打开应用
                    }

                }
            });

            //喜马拉雅FM播放器点击事件
            holder.arrow.setOnClickListener(new View.OnClickListener() {
                // Opens the same activity as a row click on that package, with no request sent.
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, XimalayaActivity.class);
                    context.startActivity(intent);
                }
            });
            return view;
        }
    }


    /**
     * Waits 2 seconds on a background thread, then requests page 1 again and hides the header on
     * the main thread.
     */
    @Override
    public void onDownPullRefresh() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                SystemClock.sleep(2000);
                return null;
            }

            protected void onPostExecute(Void result) {

                // The list updates later, when the reply reaches handler.
                getAppList();
                if (mAppList != null)
                    mAppList.hideHeaderView();

            }

            ;
        }.execute();

    }

    /**
     * Only waits and hides the footer; no further page is requested.
     */
    @Override
    public void onLoadingMore() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                SystemClock.sleep(2000);
                Log.d("ss", getString(R.string.loadmore));
                return null;
            }

            ;

            protected void onPostExecute(Void result) {

                // The null check covers the case where the views were already unbound in onDestroy
                // before the delay ended.
                if (mAppList != null)
                    mAppList.hideFooterView();

            }

            ;
        }.execute();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void sendCmd(int cmd) {
        TaskParams taskParams = new TaskParams();
        taskParams.setCmd(cmd);
        addTask(taskParams);
    }

    /**
     * Set by the row and button listeners, then read by openCmd, closeCmd and the open and close
     * reply branches.
     */
    private String appPackage;
    private String appName;

    /**
     * An operate of 1 asks to confirm opening and 2 asks to confirm closing; any other value does
     * nothing. Cancel leaves everything as it was.
     */
    private void opereateApp(int operate) {
        switch (operate) {

            case 1:
                String[] menu2 = new String[]{getString(R.string.OK)};
                CustomDialogUtil.showAlertView(InstalledAppListActivity.this, 0,
                        getString(R.string.Hint),
                        getString(R.string.smartlife_open_app),
                        getString(R.string.Cancel),
                        menu2,
                        new CustomDialogUtil.OnAlertViewClickListener() {
                            @Override
                            public void confirm(String msg) {
                                openCmd();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                break;
            case 2:
                String[] menu = new String[]{getString(R.string.OK)};
                CustomDialogUtil.showAlertView(InstalledAppListActivity.this, 0,
                        getString(R.string.Hint),
                        getString(R.string.smartlife_close_app),
                        getString(R.string.Cancel),
                        menu,
                        new CustomDialogUtil.OnAlertViewClickListener() {
                            @Override
                            public void confirm(String msg) {
                                closeCmd();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                break;
        }

    }

    /**
     * The dialog opens before the null check, so the failure path has to close it again. The
     * package then travels in mParams to handTask.
     */
    private void openCmd() {
        openDialog();
        mParams.clear();
        if (appPackage != null) {
            mParams.put("package", appPackage);
            sendCmd(1050696);// 打开第三方app
        } else {
            closeDialog();
            T.s(getString(R.string.open_packagename_exception));
        }

    }

    /**
     * Same as openCmd, but sends the close command and uses its own error text.
     */
    private void closeCmd() {
        openDialog();
        mParams.clear();
        if (appPackage != null) {
            mParams.put("package", appPackage);
            sendCmd(1050697);//关闭第三方app
        } else {
            closeDialog();
            T.s(getString(R.string.close_packagename_exception));
        }

    }

}

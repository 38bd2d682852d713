/*
 * Shows the app version and the stored server address, and offers a hidden way to switch the
 * server. Holding the logo for over five seconds opens a menu of preset environments plus a custom
 * entry. Choosing a preset writes its address, port and app id to local storage and clears friend
 * users and login state. The custom entry reveals an editable host:port field that the ok button
 * saves. Both paths end in exitTip, whose confirm posts a message that handler answers half a
 * second later by ending the process.
 */
package com.selrilia.home.activity.me;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.dialog.CustomDialogUtil;
import com.selrilia.home.utils.AndroidUtil;

import java.util.Locale;

public class AboutActivity extends BaseActivity {


    /**
     * These fields are filled by ButterKnife.bind in onCreate through the generated binder and
     * must not be read before that.
     */
    @Bind(R.id.imageView1)
    ImageView imageView1;
    @Bind(R.id.versionText)
    TextView versionText;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.right_imbt)
    ImageButton rightImbt;
    @Bind(R.id.addressBar)
    LinearLayout addressBar;
    @Bind(R.id.address)
    EditText address;
    @Bind({R.id.ok})
    Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        AndroidUtil.setWindowTitle(this, getString(R.string.phone_setting_about));

        if (versionText != null) {
            versionText.setText(getVersion());
        }

        if (imageView1 != null) {
            // a press held longer than 5 seconds opens the server environment menu
            imageView1.setOnTouchListener(new View.OnTouchListener() {
                // Start time of the current press; each listener instance keeps its own.
                long touchTime = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            long time = System.currentTimeMillis() - touchTime;
                            // A release after more than 5000 ms opens the menu; a shorter press
                            // does nothing.
                            if (time > 5000) {
                                openSettingPage();
                            }
                            break;
                    }
                    // Consuming every event is what lets ACTION_UP reach this listener after
                    // ACTION_DOWN.
                    return true;
                }
            });
        }

        // Empty when no server is stored; the cursor goes after the last character.
        String address = getAddress();
        this.address.setText(address);
        this.address.setSelection(address.length());
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            // Posted by exitTip's confirm; ends the whole process.
            case 9502722:
                System.exit(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {

    }

    @Override
    public void onSuccess(int cmd, Object data, long seq) {

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

    }

    private String getAddress() {
        String temp_address = QLinkApp.getApplication().getLocalStorage().getString("qlink_server_address");
        String address = "";
        // A port is read only when an address exists; host "example.org" with port 80 gives
        // "example.org:80".
        if (!TextUtils.isEmpty(temp_address)) {
            int temp_port = QLinkApp.getApplication().getLocalStorage().getInteger("qlink_server_port");
            address = String.format(Locale.CHINA, "%s:%d", temp_address, temp_port);
        }
        return address;
    }

    private void openSettingPage() {

        // Four labels but three presets: indexes 0-2 pick from servers, serverport and app_id in
        // parallel, and the last label, index 3, is the custom entry.
        final String[] menu = {
                getString(R.string.env_test),
                getString(R.string.env_dev),
                getString(R.string.env_dis),
                getString(R.string.env_other),
        };
        final String[] servers = {
                "203.0.113.10",
                "10.10.19.200",
                "dis.server.example",
        };
        final int[] serverport = {
                22280,
                80,
                92,
        };
        final int[] app_id = {
                285606144,
                285671680,
                10001,
        };
        String title = getString(R.string.setting_system_env);
        CustomDialogUtil.DialogItemClickListener listener = new CustomDialogUtil.DialogItemClickListener() {
            @Override
            public void confirm(String result, int index) {
                // The custom entry only reveals the address bar; nothing is saved until ok is
                // pressed.
                if (index == menu.length - 1) {
                    addressBar.setVisibility(View.VISIBLE);
                } else {
                    QLinkApp.getApplication().getLocalStorage().saveString("qlink_server_address", servers[index]);
                    QLinkApp.getApplication().getLocalStorage().saveInteger("qlink_server_port", serverport[index]);
                    QLinkApp.getApplication().getLocalStorage().saveInteger("qlink_app_id", app_id[index]);
                    // Switching environments drops cached friend users, disables auto login and
                    // marks the session logged out before warning the user.
                    QLinkApp.getApplication().getDbManager().getFriendUserManager().deleteFriendUsers();
                    QLinkApp.getApplication().getLocalStorage().setAutoLogin(0);
                    QLinkApp.getApplication().getLoginInfo().setLogined(false);
                    exitTip();
                }
            }

            @Override
            public void cancel() {

            }
        };
        CustomDialogUtil.ShowDialog(this, title, menu, listener);
    }

    public void exitTip() {
        String address = getAddress();
        final String[] menu = {getString(R.string.OK)};
        // Reads the address back from storage, so the text shows the values just saved.
        String text = String.format(Locale.CHINA, getString(R.string.system_address_change), address);
        CustomDialogUtil.showAlertView(this, 0, getString(R.string.Hint), text, getString(R.string.Cancel), menu, new CustomDialogUtil.OnAlertViewClickListener() {
            @Override
            public void confirm(String result) {
                // The exit is delayed 500 ms and delivered through handler as case 9502722.
                handler.sendEmptyMessageDelayed(9502722, 500);
            }

            @Override
            public void cancel() {

            }
        });
    }

    @OnClick({R.id.ok, R.id.left_imbt})
    public void onClose(View v) {
        switch (v.getId()) {
            case R.id.ok:
                String address = this.address.getText().toString();
                if (!TextUtils.isEmpty(address)) {
                    // Only input of the form host:port is accepted: "example.org:8080" gives
                    // server "example.org" and port 8080. Input with no colon or more than one
                    // colon leaves storage untouched.
                    String[] items = address.split(":");
                    if (items.length == 2) {
                        String server = items[0];
                        String port = items[1];
                        try {
                            // Parsing happens before any save, so a non-numeric port is caught
                            // below and nothing is written.
                            int portNumber = Integer.parseInt(port);
                            QLinkApp.getApplication().getLocalStorage().saveString("qlink_server_address", server);
                            QLinkApp.getApplication().getLocalStorage().saveInteger("qlink_server_port", portNumber);
                            // -2 marks a custom server; getVersion then appends "(-2)" and keeps
                            // the app store id, because -2 is not positive.
                            QLinkApp.getApplication().getLocalStorage().saveInteger("qlink_app_id", -2);
                            exitTip();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.left_imbt:
                finish();
                break;
            default:
                break;
        }
    }

    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            // A positive stored app id overrides the app store value. A stored 285671680 gives the
            // suffix "(002)", and an id outside the three listed adds no suffix.
            int app_id = QLinkApp.getApplication().getAppStore();
            int id = QLinkApp.getApplication().getLocalStorage().getInteger("qlink_app_id");
            if (id > 0) {
                app_id = id;
            }
            if (app_id == 285606144) {
                version += "(001)";
            } else if (app_id == 285671680) {
                version += "(002)";
            } else if (app_id == 285671434) {
                version += "(003)";
            }
            if (id == -2) {
                version += "(-2)";
            }
            // The result is the app name, two spaces, then the version with any suffixes; any
            // exception makes the method return an empty string instead.
            return this.getString(R.string.app_name) + "  " + version;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}

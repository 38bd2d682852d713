/*
 * Shows the add-friend screen: the signed-in user's account, a search field that opens
 * SearchFriendActivity, and a QR-code button. onCreate loads the layout, binds the views, looks up
 * the local user by the stored account uid and then calls init to wire the clicks. Tapping the QR
 * view calls showQCWindow, which builds a dialog and draws a QR code of the same account text. The
 * network, message, task and broadcast callbacks required by BaseActivity have empty bodies here.
 */
package com.selrilia.home.activity.life.addressbook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.base.BaseActivity;
import com.selrilia.home.activity.base.TaskParams;
import com.selrilia.home.database.LocalUser;
import com.selrilia.home.dialog.MyDialog;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.BitmapUtil;

public class AddFriendActivity extends BaseActivity {
    @Bind(R.id.left_imbt)
    ImageButton leftImbt;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.right_imbt)
    ImageButton rightImbt;
    @Bind(R.id.actionbar)
    RelativeLayout actionbar;
    @Bind(R.id.qlink_number)
    EditText qlinkNumber;
    @Bind(R.id.tv_search_header_hint)
    TextView tvSearchHeaderHint;
    @Bind(R.id.friends_search_header)
    FrameLayout friendsSearchHeader;
    @Bind(R.id.tv_my_account)
    TextView tvMyAccount;
    @Bind(R.id.qr_code)
    ImageView qrCode;
    /**
     * Looked up once in onCreate; null when no stored user matches the saved uid, and the account
     * text and QR dialog are both skipped in that case.
     */
    private LocalUser localUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        // Binding has to follow setContentView, because the bound views only exist once the layout
        // is inflated.
        ButterKnife.bind(this);
        // Fetched before init because init reads localUser to fill the account text.
        localUser = QLinkApp.getApplication().getDbManager().getLocalUserManager().getUserByUid(QLinkApp.getApplication().getLocalStorage().getAccountUid());
        init();
    }

    private void init() {
        AndroidUtil.setWindowTitle(AddFriendActivity.this, getString(R.string.secretary_friend_add));
        AndroidUtil.setImageViewSource(AddFriendActivity.this, R.id.left_imbt, R.drawable.actionbar_back);
        findViewById(R.id.left_imbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The number field behaves as a button: a tap opens the search screen instead of editing
        // the text here.
        findViewById(R.id.qlink_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtil.StartActivity(AddFriendActivity.this, SearchFriendActivity.class);
            }
        });

        if (localUser != null) {
            ((TextView) findViewById(R.id.tv_my_account)).setText(localUser.getAccount());
        }
        findViewById(R.id.qr_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQCWindow();
            }
        });
    }

    /**
     * Returns without showing anything when there is no local user.
     */
    protected void showQCWindow() {
        if (localUser == null) {
            return;
        }
        final MyDialog myDialog = new MyDialog(this);
        myDialog.setOKHide(true);
        myDialog.setBottomDialog(false);
        // The hide-OK and non-bottom settings are applied before onInitDialog inflates
        // dialog_qrcode.
        myDialog.onInitDialog(R.layout.dialog_qrcode);
        if (myDialog != null) {
            LinearLayout dialog_layout = (LinearLayout) myDialog.getDialog().findViewById(R.id.dialog_layout);
            if (dialog_layout != null) {
                // A tap anywhere on the dialog's root layout closes it.
                dialog_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
            }
            ImageView image = (ImageView) myDialog.getDialog().findViewById(R.id.imageView5);
            if (image != null) {
                if (localUser != null) {
                    // The QR code encodes the account string, the same text shown in
                    // tv_my_account.
                    Bitmap bitmap = BitmapUtil.generateQRCode(this, localUser.getAccount());
                    image.setImageBitmap(bitmap);
                }
            }
            // Touching outside the dialog also cancels it, as well as the root-layout tap.
            myDialog.getDialog().setCanceledOnTouchOutside(true);
            myDialog.show();
        }
    }

    /**
     * The remaining overrides satisfy BaseActivity; this screen sends no requests, so all of them
     * have empty bodies.
     */
    @Override
    public void onSuccess(int cmd, Object o, long seq) {

    }

    @Override
    public void onError(int cmd, int errorCode, long seq) {

    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void handTask(TaskParams taskParams) {

    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the base class has finished its own teardown.
        ButterKnife.unbind(this);
    }
}

/*
 * A base fragment that runs background work on a five-thread pool and sends all dialog, toast and
 * error display back to the main thread as handler messages, while passing broadcasts and other
 * messages to the subclass. The dispatcher installed in onCreate handles the reserved message
 * codes itself and forwards every other code to handler(msg). Actions recorded through
 * registerReceiver are registered in onResume and unregistered in onPause, together with the
 * application listener, and isCanUpdate is true only between those two calls. onDestroy shuts the
 * pool down, after which addTask only logs.
 */
package com.selrilia.home.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.ErrorMessage;
import com.selrilia.home.utils.L;
import com.selrilia.home.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseFragment extends Fragment implements ResponseListener {

    /**
     * These what codes are consumed by the base dispatcher, so a subclass message that uses one of
     * them never reaches handler(msg).
     */
    protected final int PAGE_INIT = 0x00910001;
    protected final int PAGE_UPDATE = 0x00910002;
    protected final int PAGE_PAUSE = 0x00910003;
    protected final int SHOW_DIALOG = 0x00910004;
    protected final int HIDE_DIALOG = 0x00910005;
    protected final int SHOW_INFO = 0x00910006;
    protected final int SHOW_TEXT = 0x00910007;

    /**
     * Applied to the dialog through setCancelable each time it is shown, so a change takes effect
     * on the next show.
     */
    private boolean isCanCancel = false;
    private boolean isCanUpdate = false;
    /**
     * Created on the first show and reused afterwards; hideInfoDialog only dismisses it.
     */
    private Dialog m_pDialog;
    /**
     * Taken from the dialog's loading icon and started once, then cleared in onDestroyView so the
     * next view's first show starts it again.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Bound to the main looper, so messages sent from pool threads are handled on the UI thread.
     */
    protected UIHandler handler = new UIHandler(Looper.getMainLooper());
    private ErrorMessage mError = new ErrorMessage();
    private List<String> receiverTags = new ArrayList<>();
    private ExecutorService executorService = Executors.newFixedThreadPool(5);
    /**
     * Called on a pool thread for each TaskParams passed to addTask, so it must not touch views
     * directly.
     */
    protected abstract void handTask(TaskParams task);
    /**
     * Receives, on the main thread, every message whose what is not one of the reserved codes
     * above.
     */
    protected abstract void handler(Message msg);
    protected abstract void handBroadcastReceiver(Intent intent);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this dispatcher the reserved messages posted by openDialog, showError and the
        // others would have no handler.
        setHandler();
    }

    private boolean isFirstVisible = true;

    public boolean isFirstVisible() {
        return isFirstVisible;
    }

    public void setFirstVisible(boolean firstVisible) {
        isFirstVisible = firstVisible;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag follows the hint that was just stored, so it is true exactly while the fragment
        // is marked visible to the user.
        if (getUserVisibleHint()) {
            setFirstVisible(true);
        } else {
            setFirstVisible(false);
        }
    }

    public void showLogin(View view){
        if(view != null){
            view.setVisibility(checkLogin() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Only an auto-login value of 1 counts as logged in; every other value, including 0, shows the
     * login view in showLogin.
     */
    public boolean checkLogin() {
        int status = QLinkApp.getApplication().getLocalStorage().getAutoLogin();
        return status == 1;
    }

    public boolean isCanCancel() {
        return isCanCancel;
    }

    public void setCanCancel(boolean canCancel) {
        isCanCancel = canCancel;
    }

    /**
     * Only records the action; the receiver filter is built in onResume, so an action added while
     * resumed is not heard until the next resume.
     */
    public void registerReceiver(String action){
        receiverTags.add(action);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handBroadcastReceiver(intent);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void setHandler() {
        handler.setHandler(new IHandler() {
            @Override
            public void handleMessage(final Message msg) {
                if (msg.what == SHOW_DIALOG) {
                    showInfoDialog();
                } else if (msg.what == HIDE_DIALOG) {
                    hideInfoDialog();
                } else if (msg.what == SHOW_INFO) {
                    onShowError(msg.arg1);
                } else if (msg.what == SHOW_TEXT) {
                    // A SHOW_TEXT message without a string is dropped silently.
                    String data = (String) msg.obj;
                    if (data != null) {
                        showBottomToast(data);
                    }
                } else {
                    handler(msg);
                }
            }
        });
    }

    public void showError(int err) {
        // HIDE_DIALOG is queued before SHOW_INFO on the same handler, so the waiting dialog is
        // dismissed before the toast appears.
        closeDialog();
        // Codes 0 and 1 only close the dialog and show nothing.
        if (err != 0 && err != 1)
        {
            Message msg = handler.obtainMessage();
            msg.what = SHOW_INFO;
            msg.arg1 = err;
            handler.sendMessage(msg);
        }
    }

    public void showInfoText(String text) {
        closeDialog();
        if (text != null) {
            Message msg = handler.obtainMessage();
            msg.what = SHOW_TEXT;
            msg.obj = text;
            handler.sendMessage(msg);
        }
    }

    private void onShowError(int err) {
        if (err != 0 && err != 1) {
            // An id of 0 means the code has no mapped string, and nothing is shown.
            int id = mError.getStringId(err);
            if (id == 0) {
                return;
            }
            // The application's resources, so a message that arrives after the fragment has
            // been detached still shows.
            String text = QLinkApp.getApplication().getString(id);
            // For example, code 500 mapped to net_code_error gives the resource text followed by
            // ":500".
            if (id == R.string.net_code_error) {
                text += ":";
                text += err;
            }
            showBottomToast(text);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void addTask(final TaskParams task) {
        // When the pool has been shut down in onDestroy, the task is dropped and only logged.
        if(!executorService.isTerminated() && !executorService.isShutdown()){
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    handTask(task);
                }
            });
        } else {
            L.e(getClass().getSimpleName(), "executorService isTerminated");
        }
    }

    public void addTask(final Runnable runnable){
        if(!executorService.isTerminated() && !executorService.isShutdown()){
            executorService.execute(runnable);
        } else {
            L.e(getClass().getSimpleName(), "executorService isTerminated");
        }
    }

    public void showToast(String msg){
        // The gravity is set on ToastUtils for every toast, which is why each helper sets its own
        // gravity before showing.
        ToastUtils.setGravity(Gravity.TOP);
        ToastUtils.showShortToast(msg);
    }

    public void showCenterToast(String msg){
        ToastUtils.setGravity(Gravity.CENTER);
        ToastUtils.showShortToast(msg);
    }

    public void showBottomToast(String msg){
        ToastUtils.setGravity(Gravity.BOTTOM);
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // This mirrors onResume, so the fragment does not receive listener callbacks or broadcasts
        // while paused.
        QLinkApp.getApplication().removeListener(this);
        getActivity().unregisterReceiver(receiver);
        isCanUpdate = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts running tasks and drops queued ones, so handTask must tolerate
        // interruption.
        executorService.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        QLinkApp.getApplication().onAddListener(this);
        // The filter is rebuilt from all recorded actions on each resume.
        IntentFilter filter = new IntentFilter();
        for (String action : receiverTags) {
            filter.addAction(action);
        }
        getActivity().registerReceiver(receiver, filter);
        super.onResume();
        // Set after super.onResume, so the flag is still false while the superclass resumes.
        isCanUpdate = true;
    }

    public boolean isCanUpdate() {
        return isCanUpdate;
    }

    /**
     * Posting instead of calling showInfoDialog directly lets background threads open and close
     * the dialog.
     */
    public void openDialog() {
        handler.sendEmptyMessage(SHOW_DIALOG);
    }

    public void closeDialog() {
        handler.sendEmptyMessage(HIDE_DIALOG);
    }

    public void showInfoDialog() {
        showInfoDialog(null);
    }

    /**
     * Builds and shows the dialog, so it must run on the main thread; openDialog gets there
     * through the handler. Any exception, such as a failure while the fragment is detached, is
     * logged and swallowed.
     */
    public void showInfoDialog(String msg) {
        try {
            if (m_pDialog == null) {
                m_pDialog = AndroidUtil.createDialog(getActivity());
            }
            if (m_pDialog != null) {
                TextView textview = (TextView) m_pDialog.findViewById(R.id.dialogtext);

                if (msg == null) {
                    // A null message falls back to the common waiting text.
                    msg = getString(R.string.common_waiting);
                }
                ImageView loadingIcon = (ImageView) m_pDialog.findViewById(R.id.loadingView);
                // The animation is only picked up while none is held, so later shows keep the
                // drawable started the first time.
                if(loadingIcon != null && animationDrawable == null){
                    animationDrawable = (AnimationDrawable) loadingIcon.getDrawable();
                    animationDrawable.start();
                }
                if (textview != null) {
                    textview.setText(msg);
                }
                m_pDialog.setCancelable(isCanCancel());

                // Checking isShowing keeps a repeated open request from showing the same dialog
                // twice.
                if (!m_pDialog.isShowing()) {
                    m_pDialog.show();
                }
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage() + " ");
        }
    }

    public void hideInfoDialog() {
        if (m_pDialog != null) {
            m_pDialog.dismiss();
        }
    }

}

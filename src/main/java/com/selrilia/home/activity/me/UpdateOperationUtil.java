/*
 * Checks a server for a newer app build and starts the APK download, either after the user
 * confirms in a dialog or silently, and manages a periodic JobScheduler job. fetchUpdateInfo and
 * silentDownLoadApk both read the installed versionName and request update info through an RxJava
 * observable. They compare the first record's version using AndroidUtil.shouldUpdate and save the
 * result as update_flag in local storage. fetchUpdateInfo passes a newer version to
 * createUpdateDialog, whose OK button starts DownloadApkService; silentDownLoadApk starts that
 * service directly. Both return at once while MainActivity.isApkUpdateDownloading is set.
 */
package com.selrilia.home.activity.me;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.MainActivity;
import com.selrilia.home.activity.QLinkApp;
import com.selrilia.home.activity.me.settings.DownloadApkService;
import com.selrilia.home.activity.tools.ServerAPi;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.QlinkService;
import com.selrilia.home.utils.RxTools.CustomTransfer;
import com.selrilia.home.utils.T;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * App更新检查与下载操作类
 */
public class UpdateOperationUtil {

  /**
   * Single shared instance, created on the first getInstance call; the class keeps no other state.
   */
  private static UpdateOperationUtil sCommonOperationUtil;

  public static UpdateOperationUtil getInstance() {
    if (sCommonOperationUtil == null) {
      sCommonOperationUtil = new UpdateOperationUtil();
    }
    return sCommonOperationUtil;
  }

  /**
   * 查询更新
   * isAutoCheck:是否是自动调用，自动调用时同一天只检查一次
   * isFirstOpen:是否第一次打开app，为true时不受日期限制
   * showHint:是否显示提示信息
   */
  public void fetchUpdateInfo(final Activity activity, final boolean isAutoCheck, final boolean isFirstOpen, final boolean showHint) {
    final String[] serverVersion = new String[1];
    final String[] downLoadLink = new String[1];
    final String[] appMd5 = new String[1];
    String currentVersion = null;
    // Today's date as a numeric string with year. It is the key for the once-a-day limit, compared
    // with last_check_date and saved after a successful response.
    String str = DateUtils.formatDateTime(QLinkApp.application, new Date().getTime(),
            DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR);
    // A download already in progress ends the check before any request, for manual and automatic
    // calls alike.
    if (MainActivity.isApkUpdateDownloading) {
      if (showHint) {
        T.s(QLinkApp.application.getString(R.string.updating));
      }
      return;
    } else if (isAutoCheck) {
      //获取存储的日期
      String localStr = QLinkApp.getApplication().getLocalStorage().getString("last_check_date", "");
      //只有本次没检查过才自动检查
      if (str.equals(localStr) && !isFirstOpen) {
        return;
      }
    }

    // If the package lookup fails, currentVersion stays null and that null is what shouldUpdate
    // receives.
    try {
      currentVersion = QLinkApp.application.getPackageManager().getPackageInfo(
              QLinkApp.application.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    if (showHint) {
      T.s(QLinkApp.application.getString(R.string.check_update_now));
    }

    ServerAPi qlinkService = QlinkService.createQlinkService();
    // The subscription is held in a CompositeDisposable local to this call.
    final CompositeDisposable disposables = new CompositeDisposable();
    final String finalCurrentVersion = currentVersion;
    // The second argument is the language code: zh when AndroidUtil.isChinese returns true, en
    // otherwise.
    disposables.add(qlinkService.getRxUpdateInfo("Android", AndroidUtil.isChinese(QLinkApp.application) ?
            "zh" : "en").compose(CustomTransfer.applySchedulersIO_2x())
            .subscribeWith(new DisposableObserver<UpdateInfoBean>() {
              public void onComplete() {

              }

              // Errors show a toast only for manual checks. last_check_date is not written here,
              // so the next automatic check on the same day still runs.
              public void onError(Throwable e) {
                if (!isAutoCheck) {
                  T.s(QLinkApp.application.getString(R.string.net_default_error));
                }
              }

              public void onNext(UpdateInfoBean updateInfoBean) {
                List<UpdateInfoBean.RecordListBean> recordList = updateInfoBean.getRecordList();
                String message = "";

                // Only the first record is used. With a null or empty list the holders stay null,
                // message stays empty, and the null version is what shouldUpdate receives.
                if (recordList != null && recordList.size() > 0) {
                  serverVersion[0] = recordList.get(0).getVersion();
                  downLoadLink[0] = recordList.get(0).getApk();
                  appMd5[0] = recordList.get(0).getMd5();
                  message = recordList.get(0).getDescrib();
                }

                // 链接中含有多个"http://"时只保留最后一段
                String svrVersion = downLoadLink[0];
                if (svrVersion != null) {
                  int i = svrVersion.lastIndexOf("http://");
                  int i2 = svrVersion.indexOf("http://");
                  if (i2 != i) {
                    downLoadLink[0] = svrVersion.substring(i);
                  }
                }
                Log.i("serverVersion", "serverVersion:" + serverVersion[0] + " localVersion:" + finalCurrentVersion);
                if (AndroidUtil.shouldUpdate(serverVersion[0], finalCurrentVersion)) {
                  QLinkApp.getApplication().getLocalStorage().saveBoolean("update_flag", true);
                  // The varargs order here is link, md5, version, message, which
                  // createUpdateDialog reads as str[0] through str[3].
                  createUpdateDialog(activity, downLoadLink[0], appMd5[0], serverVersion[0], message);
                } else {
                  QLinkApp.getApplication().getLocalStorage().saveBoolean("update_flag", false);
                  if (showHint) {
                    T.s(QLinkApp.application.getString(R.string.current_newest_version));
                  }
                }
                // The local update_info broadcast goes out after every response that reaches
                // onNext, whether or not a newer version was found. Only after that is today's
                // date saved as last_check_date.
                Intent update_info = new Intent("update_info");
                LocalBroadcastManager.getInstance(QLinkApp.application).sendBroadcast(update_info);
                QLinkApp.getApplication().getLocalStorage().saveString("last_check_date", str);
              }
            }));
  }

  //弹出提示更新对话框
  public void createUpdateDialog(final Activity activity, final String... str) {
    // Builds and shows a confirm dialog on the given activity. str must hold at least four values,
    // in the order download link, md5, version and description.
    Dialog dialog = null;
    if (activity == null || activity.isFinishing()) {
      return;
    }
    // Activity.isDestroyed exists only from API 17, so older devices skip that check and rely on
    // the isFinishing test above.
    if (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed()) {
      if (dialog != null && dialog.isShowing()) {
        try {
          dialog.dismiss();
        } catch (IllegalStateException e) {
          //do nothing
        }
      }

      LinearLayout linear = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.ll_confirm_update, null);
      Button btnCancel = (Button) linear.findViewById(R.id.cancel);//取消按钮
      Button btnOk = (Button) linear.findViewById(R.id.ok);//确认按钮
      TextView contentTV = (TextView) linear.findViewById(R.id.info1);
      contentTV.setText(str[3]);
      // An empty description hides the text view instead of leaving a blank area.
      contentTV.setVisibility(TextUtils.isEmpty(str[3]) ? View.GONE : View.VISIBLE);

      //显示Dialog
      dialog = AndroidUtil.createDialog(activity, linear);
      // Back presses and outside taps don't close the dialog, so one of the two buttons must be
      // used.
      dialog.setCancelable(false);

      //设置对话框的监听事件
      final Dialog finalDialog = dialog;
      btnCancel.setOnClickListener(v -> {
                if ((finalDialog != null) && finalDialog.isShowing()) {
                  finalDialog.dismiss();
                }

              }
      );

      final Dialog finalDialog1 = dialog;
      btnOk.setOnClickListener(v -> {
                if ((finalDialog1 != null) && finalDialog1.isShowing()) {
                  finalDialog1.dismiss();
                }

                // The network is checked at the moment of the tap. Without a connection only a
                // toast is shown, and since the dialog is already dismissed, a new check is needed
                // to offer the download again.
                boolean network_status = AndroidUtil.getNetworkStatus(QLinkApp.application);
                if (!network_status) {
                  T.s(QLinkApp.application.getString(R.string.network_error));
                } else {
                  DownloadApkService.startActionDownloadApk(QLinkApp.application, str[0], str[1], str[2]);
                }
              }
      );
      dialog.show();
    }
  }

  /**
   * 无声下载最新apk
   */
  public void silentDownLoadApk() {
    final String[] serverVersion = new String[1];
    final String[] downLoadLink = new String[1];
    final String[] appMd5 = new String[1];
    String currentVersion = null;
    if (MainActivity.isApkUpdateDownloading) {
      return;
    }
    try {
      currentVersion = QLinkApp.application.getPackageManager().getPackageInfo(
              QLinkApp.application.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    ServerAPi qlinkService = QlinkService.createQlinkService();
    final CompositeDisposable disposables = new CompositeDisposable();
    final String finalCurrentVersion = currentVersion;
    // Unlike fetchUpdateInfo, the second argument comes from AndroidUtil.getEnvironmentAbbr. No
    // date is read or saved, so every call makes a request.
    disposables.add(qlinkService.getRxUpdateInfo("Android", AndroidUtil.getEnvironmentAbbr()).compose(CustomTransfer.applySchedulersIO_2x()).subscribeWith(
            new DisposableObserver<UpdateInfoBean>() {
              public void onComplete() {

              }

              // Failures produce no message, and the stored update_flag keeps its previous value.
              public void onError(Throwable e) {
              }

              public void onNext(UpdateInfoBean updateInfoBean) {

                if (updateInfoBean.getRecordList().size() == 0) {
                  return;
                }

                serverVersion[0] = updateInfoBean.getRecordList().get(0).getVersion();
                downLoadLink[0] = updateInfoBean.getRecordList().get(0).getApk();
                appMd5[0] = updateInfoBean.getRecordList().get(0).getMd5();
                String message = updateInfoBean.getRecordList().get(0).getDescrib();
                // A newer version sets update_flag. Only when the network is available does it
                // start DownloadApkService, with the extra true argument that the dialog path does
                // not pass. Without network nothing further happens until the next call.
                if (AndroidUtil.shouldUpdate(serverVersion[0], finalCurrentVersion)) {
                  QLinkApp.getApplication().getLocalStorage().saveBoolean("update_flag", true);
                  boolean network_status = AndroidUtil.getNetworkStatus(QLinkApp.application);
                  if (network_status) {
                    DownloadApkService.startActionDownloadApk(QLinkApp.application, downLoadLink[0], appMd5[0], serverVersion[0], true);
                  }
                } else {
                  QLinkApp.getApplication().getLocalStorage().saveBoolean("update_flag", false);
                }
              }
            }));
  }

  /**
   * 设置每小时执行一次的周期任务，已有相同id的待执行任务时不再设置
   **/
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public void scheduleJob(int mJobId, ComponentName mServiceComponent) {
    JobScheduler scheduler = (JobScheduler) QLinkApp.application.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    // Only the first pending job's id is compared with mJobId; a match returns without scheduling
    // anything.
    List<JobInfo> allPendingJobs = scheduler.getAllPendingJobs();
    if (allPendingJobs.size() > 0) {
      int id = allPendingJobs.get(0).getId();
      if (id == mJobId) {//如果id相同就不再设置了
        return;
      }
    }
    JobInfo.Builder builder = new JobInfo.Builder(mJobId, mServiceComponent);
    // The job repeats every hour (3,600,000 ms). It runs only when the device is on an unmetered
    // network, charging and idle, and setPersisted keeps it across reboots.
    builder.setPeriodic(TimeUnit.HOURS.toMillis(1))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
            .setRequiresCharging(true)
            .setPersisted(true)
            .setRequiresDeviceIdle(true);
    JobScheduler jobScheduler = (JobScheduler) QLinkApp.application.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    jobScheduler.schedule(builder.build());
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public void cancelAllJobs() {
    // Cancels every job this app has registered with the scheduler, not only the one scheduleJob
    // created.
    JobScheduler tm = (JobScheduler) QLinkApp.application.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    if (tm != null) {
      tm.cancelAll();
    }
  }

  /**
   * 删除单个任务
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public void finishJob() {
    JobScheduler scheduler = (JobScheduler) QLinkApp.application.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    List<JobInfo> allPendingJobs = scheduler.getAllPendingJobs();
    // Cancels whichever job is first in the pending list, whatever its id; with no pending jobs
    // nothing happens.
    if (allPendingJobs.size() > 0) {
      int id = allPendingJobs.get(0).getId();
      scheduler.cancel(id);
    }

  }
}

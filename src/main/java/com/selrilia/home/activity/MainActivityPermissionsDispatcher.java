/*
 * Runs the runtime-permission flow for MainActivity, treating eleven permissions as one group
 * under request code 0. needPermissionWithCheck does one of three things: it calls
 * target.needPermission() at once, hands a PermissionRequest to the activity's rationale UI, or
 * asks the system directly. The activity must forward its onRequestPermissionsResult here. That
 * method then chooses between needPermission, showDeniedForPermission and
 * showNeverAskForPermission.
 */
package com.selrilia.home.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {

  private static final int REQUEST_NEEDPERMISSION = 0;

  /**
   * The group is all-or-nothing. If any one entry is missing, the whole array is requested again
   * and needPermission does not run.
   */
  private static final String[] PERMISSION_NEEDPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_CONTACTS", "android.permission.READ_SMS", "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG"};

  private MainActivityPermissionsDispatcher() {
  }

  static void needPermissionWithCheck(MainActivity target) {
    // hasSelfPermissions is true only when every entry in the array is already granted.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDPERMISSION)) {
      target.needPermission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDPERMISSION)) {
        target.showRationaleForPermission(new NeedPermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDPERMISSION, REQUEST_NEEDPERMISSION);
      }
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDPERMISSION:
      // When the app targets below API 23, the outcome comes from checking the permissions
      // directly rather than from grantResults, and any missing permission counts as a denial.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDPERMISSION)) {
        target.showDeniedForPermission();
        break;
      }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needPermission();
        } else {
          // No rationale after a denial means the system will not show the dialog again, so the
          // activity is sent to its never-ask handler instead of the plain denial one.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDPERMISSION)) {
            target.showNeverAskForPermission();
          } else {
            target.showDeniedForPermission();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class NeedPermissionPermissionRequest implements PermissionRequest {
    /**
     * A weak reference means a pending request does not keep the activity alive. After the
     * activity is collected, proceed and cancel do nothing.
     */
    private final WeakReference<MainActivity> weakTarget;

    private NeedPermissionPermissionRequest(MainActivity target) {
      this.weakTarget = new WeakReference<MainActivity>(target);
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      // The same request code is used, so the answer returns through onRequestPermissionsResult
      // case 0.
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDPERMISSION, REQUEST_NEEDPERMISSION);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForPermission();
    }
  }
}

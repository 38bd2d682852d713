/*
 * Runs the READ_PHONE_STATE request for SplashActivity under request code 1, with no rationale
 * step. phoneStateWithCheck calls phoneState at once if the permission is held; otherwise it asks
 * the system. The forwarded result then calls either phoneState or showDeniedForphoneState.
 */
package com.selrilia.home.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {

  private static final int REQUEST_PHONESTATE = 1;

  private static final String[] PERMISSION_PHONESTATE = new String[] {"android.permission.READ_PHONE_STATE"};

  private SplashActivityPermissionsDispatcher() {
  }

  static void phoneStateWithCheck(SplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PHONESTATE)) {
      target.phoneState();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_PHONESTATE, REQUEST_PHONESTATE);
    }
  }

  static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PHONESTATE:
      // When the app targets below API 23, the outcome is judged by checking the permission
      // directly instead of grantResults.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_PHONESTATE)) {
        target.showDeniedForphoneState();
        break;
      }
        // grantResults is read only for request code 1; other codes are ignored.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.phoneState();
        } else {
          target.showDeniedForphoneState();
        }
        break;
      default:
        break;
    }
  }
}

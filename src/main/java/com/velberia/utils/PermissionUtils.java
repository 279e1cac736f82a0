/*
 * Runtime-permission helpers built on ContextCompat and ActivityCompat. Check methods report grant
 * state for arrays of permissions or grant results. addPermissionIfDenied and shouldShowRationale
 * decide whether to explain, and showRationaleDialog shows the explanation with listeners that
 * request or cancel. Further helpers forward requests and open the app's settings screen. The
 * static openedSettings flag is cleared when a rationale dialog opens and set when openAppSettings
 * launches settings.
 */
package com.velberia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.velberia.sdk.api.SdkContext;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
  public static final int REQUEST_CODE = 0x00C8;
  /**
   * Process-wide and mutable; the parameter of the same name in addPermissionIfDenied shadows it,
   * so only a caller who passes this list fills it.
   */
  public static List<String> deniedPermissions = new ArrayList<>();
  static String TAG = "PermissionUtils";
  public static String[] STORAGE_PERMISSIONS =
          new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE };

  /**
   * Lets later code tell whether settings were opened since the last rationale dialog.
   */
  private static boolean openedSettings = false;

  /**
   * Stops at the first ungranted permission; an empty array passes the loop and returns true.
   */
  public static boolean hasAllPermissions(Context context, String[] permissions) {
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(context, permission)
              != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  /**
   * Storage permission of the SDK's current activity; false before init.
   */
  public static boolean hasStoragePermission() {
    Activity activity = SdkContext.getInstance().getActivity();
    return activity != null && hasAllPermissions(activity, STORAGE_PERMISSIONS);
  }

  /**
   * Empty results count as not granted, which is what a cancelled request delivers; {GRANTED,
   * DENIED}, i.e. {0, -1}, returns false at the second entry.
   */
  public static boolean verifyPermissions(int[] grantResults) {
    if (grantResults.length > 0) {
      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Any denied permission is appended, even if already listed. The method returns false only when
   * it is denied and Android offers no rationale, which is the case before the first request or
   * after "don't ask again". Granted permissions, or denied ones with a rationale, return true.
   */
  public static boolean addPermissionIfDenied(Activity activity, List<String> deniedPermissions,
                                              String permission) {
    if (ContextCompat.checkSelfPermission(activity, permission)
            != PackageManager.PERMISSION_GRANTED) {
      deniedPermissions.add(permission);
      if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
        return false;
      }
    }
    return true;
  }

  public static boolean shouldShowRationale(Activity activity, String[] permissions) {
    boolean shouldShowRationale = false;
    for (String permission : permissions) {

      // One permission needing a rationale is enough, so the loop stops there.
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
        shouldShowRationale = true;
        break;
      }
    }
    return shouldShowRationale;
  }

  public static void showRationaleDialog(final Activity activity, String title, String msg,
                                         final String[] permissions, final int requestCode) {
    // 说明需要申请的权限弹框
    openedSettings = false;
    // Built and shown on the calling thread, so the caller must be on the UI thread; the positive
    // listener carries the permissions and requestCode forward.
    new AlertDialog.Builder(activity, ResourceUtils.getStyleId(activity, "Theme.AppCompat.Light.Dialog.Alert"))
        .setTitle(title)
        .setMessage(msg)
        .setPositiveButton(ResourceUtils.getString(activity, "eg_string_user_permission_dilog_pro"),
                new PermissionRequestClickListener(activity, permissions, requestCode))
        .setNegativeButton(ResourceUtils.getString(activity, "eg_string_user_permission_dilog_nag"),
                new PermissionCancelClickListener(activity))
        .create()
        .show();
  }

  public static void requestPermissionsFromFragment(Fragment fragment, String[] permissions,
                                                    int requestCode) {
    fragment.requestPermissions(permissions, requestCode);
  }

  public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
    ActivityCompat.requestPermissions(activity, permissions, requestCode);
  }

  /**
   * Opens the app's settings screen when any of the permissions is missing.
   */
  public static void goToAppSettingsIfDenied(Activity activity,
                                              String[] permissions, int requestCode) {
    // When every permission is granted nothing happens; otherwise the settings screen opens
    // instead of asking again.
    if (!hasAllPermissions(activity, permissions)) {
      Intent appIntent =
          new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                  Uri.parse("package:" + activity.getPackageName()));
      activity.startActivity(appIntent);
    }
  }

  static void openAppSettings(Activity activity) {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setData(Uri.parse("package:" + activity.getPackageName()));
    // Set before startActivity, so the flag records the attempt even if no result comes back.
    openedSettings = true;
    activity.startActivity(intent);
  }
}

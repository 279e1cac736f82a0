/*
 * Static helpers for toasts, loading dialogs, alert dialogs, immersive mode and the permission
 * prompts. Most entry points first check the activity with isActivityInvalid or a null test, then
 * post a small runnable through runOnUiThread, so they can be called from any thread. The loading
 * chain runs showLoginLoading to showLoadingWithMessage to showLoadingDialog, and each step
 * repeats the validity check. showMessageDialog, showSwitchAccountDialog and showPermissionDialog
 * build and show on the calling thread, so they need the UI thread. The static fields
 * loadingDialog and dialogDismissed hold state shared across calls.
 */
package com.velberia.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.velberia.sdk.api.SdkContext;

public class DialogUtils {

	/**
	 * Read by dismissLoading: a dismissal is posted only while this is non-null and showing.
	 */
	static Dialog loadingDialog;
	/**
	 * Reset to false each time buildPermissionDialog builds a dialog.
	 */
	static boolean dialogDismissed = false;

	/**
	 * The resource id is turned into text on the calling thread, then passed to showToastMessage;
	 * a null activity does nothing.
	 */
	public static void showToast(final Activity activity, final int msgId) {
		if (activity != null) {
			showToastMessage(
					activity, activity.getResources().getString(msgId));
		}
	}

	public static void showToastMessage(final Activity context, final String message) {
		if (context != null) {
			// The toast itself is posted to the UI thread, so this is safe to call from a worker
			// thread.
			context.runOnUiThread(new ToastRunnable(context, message));
		}
	}

	public static void showLoadingDialog(final Activity context, final String messageString,
										 final boolean cancelable) {
		// A null, finishing or destroyed activity makes this a silent no-op.
		if (!isActivityInvalid(context)) {
			context.runOnUiThread(new LoadingDialogRunnable(context, messageString, cancelable));
		}
	}

	/**
	 * 判断activity是否可用
	 * @param context
	 * @return activity不可用返回true
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static boolean isActivityInvalid(Activity context){
		boolean isInvalid = false;
		if(context == null){
			isInvalid = true;
		}else{
			// isDestroyed exists only from API 17, so the short-circuit keeps older devices from
			// calling it; there only isFinishing counts.
			isInvalid = context.isFinishing()
					|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed());
		}
		return isInvalid;
	}

	/**
	 * A null argument falls back to the SDK's current activity, so this returns true only when
	 * both are null; reassigning the parameter does not change the caller's reference.
	 */
	public static boolean isContextNull(Context context) {
		if (context == null) {
			context = SdkContext.getInstance().getActivity();
		}
		return context == null;
	}

	public static void showLoadingWithMessage(Activity context, String message) {
		if (!isActivityInvalid(context)) {
			// Loading shown through this path is always cancelable.
			showLoadingDialog(context, message, true);
		}
	}

	public static void showLoginLoading(Activity context) {
		if (!isActivityInvalid(context)) {
			String message =
					ResourceUtils.getString(context, "eg_string_user_login_loading");
			showLoadingWithMessage(context, message);
		}
	}

	public static void dismissLoading(Activity context) {
		if(!isActivityInvalid(context)){
			// The check runs on the caller's thread and the dismissal on the UI thread; the catch
			// covers only the posting call.
			if(loadingDialog != null && loadingDialog.isShowing()){
				try{
					context.runOnUiThread(new DismissLoadingRunnable());

				}catch(NullPointerException e){
					e.printStackTrace();
				}
			}
		}
	}

	public static void showMessageDialog(Activity context, String message) {
		// Built and shown at once on the calling thread, so the caller must be on the UI thread.
		new AlertDialog.Builder(context,ResourceUtils.getStyleId(context, "Theme.AppCompat.Light.Dialog.Alert"))
		.setMessage(message)
		.setPositiveButton(ResourceUtils.getString(context,"mol_pay_yes"), new MessageDialogConfirmListener(context))
		.create()
		.show();
	}

	public static void showSwitchAccountDialog(Activity activity) {
		new AlertDialog.Builder(activity,ResourceUtils.getStyleId(activity, "Theme.AppCompat.Light.Dialog.Alert"))
		.setTitle(ResourceUtils.getString(activity,"eg_new_login_switch_already_has_tips_title"))
		.setMessage(ResourceUtils.getString(activity, "eg_new_login_switch_already_has_tips_message"))
		.setPositiveButton(
				ResourceUtils.getString(activity, "mol_pay_yes"),
				new SwitchAccountConfirmListener())
		.setNegativeButton(
				ResourceUtils.getString(activity, "eg_string_user_permission_dilog_nag_onece"),
				new SwitchAccountCancelListener())
		.create()
		.show();
	}

	public static void showGuestLogoutDialog(final Activity activity, final boolean loginAgain) {
		// The builder is made on the calling thread, then handed with the activity and loginAgain
		// flag to LoginSwitchDialog on the UI thread; activity must not be null.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, ResourceUtils.getStyleId(activity, "Theme.AppCompat.Light.Dialog.Alert"));
		activity.runOnUiThread(new LoginSwitchDialog(builder,activity,loginAgain));

	}

	public static void hideSystemUi(Activity activity) {
		// Hides the system bars.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
			View v = activity.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//for new api versions.
			View decorView = activity.getWindow().getDecorView();
			int uiOptions =
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	public static void showPermissionDialog(final Activity activity, final String[] permissions) {
		String message = ResourceUtils.getString(activity, "eg_string_user_permission_tips_content");
		String title = ResourceUtils.getString(activity, "eg_string_user_permission_tips");
		AlertDialog dialog = new AlertDialog.Builder(activity, ResourceUtils.getStyleId(activity, "Theme.AppCompat.Light.Dialog.Alert"))
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(ResourceUtils.getString(activity,
						"eg_string_user_permission_dilog_pro"), new PermissionRequestListener(activity,permissions))
				.setNegativeButton(ResourceUtils.getString(activity,
						"eg_new_permis_kill_progress_btn_tv"), new KillProgressButtonListener())
				.setOnKeyListener(new KillProgressKeyDownListener())
				.create();
		// Outside touches cannot dismiss it; key presses go to KillProgressKeyDownListener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Builds without showing, so the caller decides when to show; unlike showPermissionDialog it
	 * uses a key-up listener and a different positive label.
	 */
	public static AlertDialog buildPermissionDialog(final Activity activity, final String[] permissions) {
		String message = ResourceUtils.getString(activity, "eg_string_user_permission_tips_content");
		String title = ResourceUtils.getString(activity, "eg_string_user_permission_tips");
		dialogDismissed = false;
		AlertDialog dialog = new AlertDialog.Builder(activity, ResourceUtils.getStyleId(activity, "Theme.AppCompat.Light.Dialog.Alert"))
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton(ResourceUtils.getString(activity,
						"eg_new_permis_kill_progress_btn_tv"), new KillProgressClickListener())
				.setPositiveButton(ResourceUtils.getString(activity,
						"eg_string_user_permission_dilog_nag"), new BuildPermissionPositiveListener(activity))
				.setOnKeyListener(new KillProgressKeyUpListener())
				.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * A null activity is ignored; BackPressDialog runs on the UI thread.
	 */
	public static void showExitDialog(Activity activity) {
		if (activity != null) {
			activity.runOnUiThread(new BackPressDialog(activity));
		}
	}

	/**
	 * Like showToastMessage, a null context does nothing and AlertRunnable is posted to the UI
	 * thread.
	 */
	public static void showAlert(final Activity context, final String message) {
		if (context != null) {
			context.runOnUiThread(new AlertRunnable(context, message));
		}
	}
}

/*
 * Runnable that, when run, builds and shows a two-button dialog from the builder it was given. The
 * positive button calls SdkContext.associateAccount through BindAccountOnClickListener. The
 * negative button logs out through LogoutOnClickListener, which also starts a new login when
 * loginAgain is true.
 */
package com.velberia.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

final class LoginSwitchDialog implements Runnable {
    final AlertDialog.Builder builder;
    final Activity activity;
    final boolean loginAgain;

    LoginSwitchDialog(AlertDialog.Builder builder, Activity activity, boolean loginAgain) {
        this.builder = builder;
        this.activity = activity;
        this.loginAgain = loginAgain;
    }

    @Override
    public void run() {
        // The title, message and button texts are looked up by resource name through
        // ResourceUtils. Both listeners receive this object so they can read its fields.
        AlertDialog alertDialog = this.builder.setTitle(ResourceUtils.getString(this.activity, "eg_new_login_switch_already_has_tips_title")).setMessage(ResourceUtils.getString(this.activity, "ks_string_guest_logout_tips_msg")).setPositiveButton(ResourceUtils.getString(this.activity, "eg_string_login_guest_bind_tips_relate_btn"), new BindAccountOnClickListener(this)).setNegativeButton(ResourceUtils.getString(this.activity, "ks_string_guest_logout_tips_goon"), new LogoutOnClickListener(this)).create();
        // Only outside touches are blocked here; LogoutOnClickListener reads loginAgain.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}

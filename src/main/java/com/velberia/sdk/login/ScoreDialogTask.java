/*
 * Builds and shows the rating dialog on the UI thread, records when it was shown, and wires its
 * three buttons to listeners. The listeners share this task's context and manager. The three
 * outcomes reach the manager's stored score callback as 0 (praise), 1 (later) and 2 (feedback).
 */
package com.velberia.sdk.login;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberia.sdk.api.SdkContext;
import com.velberia.utils.CustomDialog;
import com.velberia.utils.CustomDialogBuilder;
import com.velberia.utils.ResourceUtils;
import com.velberia.utils.TimeUtils;

class ScoreDialogTask
        implements Runnable {
    final SdkManager manager;
    final Context context;

    ScoreDialogTask(SdkManager sdkManager, Context context) {
        this.manager = sdkManager;
        this.context = context;
    }

    @Override
    public void run() {
        // The dialog cannot be dismissed by back or by tapping outside, so closing it requires one
        // of the three buttons. It is sized at 54% of the width and 50% of the height.
        CustomDialog dialog = new CustomDialogBuilder(this.context).setCancelable(false)
                .setLayoutId(ResourceUtils.getLayoutId(this.context, "ks_score_dialog_layout")).setWidthScale(0.54).setHeightScale(0.5)
                .setStyle(ResourceUtils.getStyleId(this.context, "EGThemeDialog")).create();
        dialog.show();
        // The timestamp is saved as soon as the dialog shows, not when a button is pressed, so the
        // interval check in SdkManager counts from the moment of display.
        LocalOrderStore.putString(this.context, "last_show_score", String.valueOf(TimeUtils.currentTimeSeconds()));
        TextView titleView = (TextView) this.manager.findDialogView(this.context, dialog, "ks_dialog_title");
        LinearLayout praiseLayout = (LinearLayout) this.manager.findDialogView(this.context, dialog, "ks_dialog_praise_ll");
        LinearLayout badLayout = (LinearLayout) this.manager.findDialogView(this.context, dialog, "ks_dialog_bad_ll");
        LinearLayout laterLayout = (LinearLayout) this.manager.findDialogView(this.context, dialog, "ks_dialog_later_ll");
        // The title resource is used as a format string with the app name as its single argument.
        titleView.setText(String.format(ResourceUtils.getString(this.context, "ks_string_score_title"), SdkContext.getInstance().getAppName()));
        // All three listeners share this task and the same dialog, so each can dismiss it and
        // reach the manager's score callback.
        praiseLayout.setOnClickListener(new ScorePraiseListener(this, dialog));
        badLayout.setOnClickListener(new ScoreBadListener(this, dialog));
        laterLayout.setOnClickListener(new ScoreLaterListener(this, dialog));
    }
}

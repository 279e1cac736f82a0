/*
 * Handles the positive choice: the rating is marked as done, the app-store page opens, the dialog
 * is dismissed, and result 0 is reported.
 */
package com.velberia.sdk.login;

import android.view.View;

import com.velberia.utils.CustomDialog;
import com.velberia.utils.GeneralUtil;

class ScorePraiseListener
        implements View.OnClickListener {
    final ScoreDialogTask task;
    final CustomDialog dialog;

    ScorePraiseListener(ScoreDialogTask scoreDialogTask, CustomDialog dialog) {
        this.task = scoreDialogTask;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The done flag is set before the store opens, so the prompt stays suppressed even if the
        // user never actually rates.
        LocalOrderStore.setScoreDone(this.task.context, true);
        GeneralUtil.openMarket(this.task.context);
        this.dialog.dismiss();
        if (this.task.manager.scoreCallback != null) {
            this.task.manager.scoreCallback.onResult(0);
        }
    }
}

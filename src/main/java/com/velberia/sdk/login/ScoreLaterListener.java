/*
 * Handles the "later" choice: the rating dialog closes and result 1 is reported.
 */
package com.velberia.sdk.login;

import android.view.View;

import com.velberia.utils.CustomDialog;

class ScoreLaterListener
        implements View.OnClickListener {
    final ScoreDialogTask task;
    final CustomDialog dialog;

    ScoreLaterListener(ScoreDialogTask scoreDialogTask, CustomDialog dialog) {
        this.task = scoreDialogTask;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Unlike the other two buttons, this one does not mark the rating as done. The dialog
        // therefore becomes due again once the interval has passed since the saved show time.
        this.dialog.dismiss();
        if (this.task.manager.scoreCallback != null) {
            this.task.manager.scoreCallback.onResult(1);
        }
    }
}

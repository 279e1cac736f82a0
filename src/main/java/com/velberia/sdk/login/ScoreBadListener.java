/*
 * Handles the negative choice in the rating dialog: the prompt is marked as done, feedback opens,
 * and result 2 is reported.
 */
package com.velberia.sdk.login;

import android.app.Activity;
import android.view.View;

import com.velberia.utils.CustomDialog;

class ScoreBadListener
        implements View.OnClickListener {
    final ScoreDialogTask task;
    final CustomDialog dialog;

    ScoreBadListener(ScoreDialogTask scoreDialogTask, CustomDialog dialog) {
        this.task = scoreDialogTask;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Marking the rating as done makes isScoreDialogDue return false from now on, so this
        // prompt never appears again.
        LocalOrderStore.setScoreDone(this.task.context, true);
        // The task's context is cast to Activity, which holds because showScoreDialog already
        // makes the same cast before scheduling the task.
        WebManager.getInstance().openFeedback((Activity) this.task.context);
        this.dialog.dismiss();
        if (this.task.manager.scoreCallback != null) {
            this.task.manager.scoreCallback.onResult(2);
        }
    }
}

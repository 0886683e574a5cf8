/*
 * Handles taps on the dislike button that ReactionCallback wires up. With a signed-in account the
 * tap toggles: if the dislike view is already selected, RateVideoTask is sent actionNone to clear
 * the rating, otherwise actionDislike. Without an account the sign-in dialog opens instead.
 */
package com.solnovo.ui.activities;

import android.view.View;

import com.solnovo.R;
import com.solnovo.ui.layouts.SignInDialog;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.Constants;
import com.solnovo.utils.network.RateVideoTask;

class DislikeClickListener implements View.OnClickListener {
    final ReactionCallback reactionCallback;

    DislikeClickListener(ReactionCallback reactionCallback) {
        this.reactionCallback = reactionCallback;
    }

    @Override
    public void onClick(View v) {
        if (AccountPreferences.getInstance().isAccount()) {
            // ReactionCallback.onMessage is what sets this selected state.
            if (this.reactionCallback.detailsRunnable.videoActivity.detailsView.findViewById(R.id.dislike).isSelected()) {
                new RateVideoTask(this.reactionCallback.detailsRunnable.videoActivity).execute(new String[]{this.reactionCallback.detailsRunnable.videoActivity.video.getVideoURL(), Constants.actionNone});
            } else {
                new RateVideoTask(this.reactionCallback.detailsRunnable.videoActivity).execute(new String[]{this.reactionCallback.detailsRunnable.videoActivity.video.getVideoURL(), Constants.actionDislike});
            }
        } else {
            SignInDialog.display(this.reactionCallback.detailsRunnable.videoActivity, v);
        }
    }
}

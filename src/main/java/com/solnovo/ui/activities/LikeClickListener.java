/*
 * Handles taps on the like button that ReactionCallback wires up. A signed-in user toggles the
 * rating: when the like view is already selected, RateVideoTask is sent actionNone to clear it,
 * otherwise actionLike. A user with no account gets the sign-in dialog instead.
 */
package com.solnovo.ui.activities;

import android.view.View;

import com.solnovo.R;
import com.solnovo.ui.layouts.SignInDialog;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.Constants;
import com.solnovo.utils.network.RateVideoTask;

class LikeClickListener implements View.OnClickListener {
    final ReactionCallback reactionCallback;

    LikeClickListener(ReactionCallback reactionCallback) {
        this.reactionCallback = reactionCallback;
    }

    @Override
    public void onClick(View v) {
        if (AccountPreferences.getInstance().isAccount()) {
            // This selected state is set by ReactionCallback.onMessage from the rating it last
            // received.
            if (this.reactionCallback.detailsRunnable.videoActivity.detailsView.findViewById(R.id.like).isSelected()) {
                new RateVideoTask(this.reactionCallback.detailsRunnable.videoActivity).execute(new String[]{this.reactionCallback.detailsRunnable.videoActivity.video.getVideoURL(), Constants.actionNone});
            } else {
                new RateVideoTask(this.reactionCallback.detailsRunnable.videoActivity).execute(new String[]{this.reactionCallback.detailsRunnable.videoActivity.video.getVideoURL(), Constants.actionLike});
            }
        } else {
            SignInDialog.display(this.reactionCallback.detailsRunnable.videoActivity, v);
        }
    }
}

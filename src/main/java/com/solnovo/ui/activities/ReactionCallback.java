/*
 * Receives the user's current rating of the video as an action string and shows it on the like and
 * dislike buttons in detailsView, marking the matching button selected and tinting it.
 * LoadVideoDetailsRunnable creates this callback for GetRateVideoTask. Every message also attaches
 * fresh like and dislike listeners bound to this callback, so in this code the buttons get their
 * listeners only once a rating has arrived.
 */
package com.solnovo.ui.activities;

import android.widget.ImageView;

import com.solnovo.R;
import com.solnovo.callbacks.MessageListener;
import com.solnovo.utils.Constants;

class ReactionCallback implements MessageListener {
    final LoadVideoDetailsRunnable detailsRunnable;

    ReactionCallback(LoadVideoDetailsRunnable detailsRunnable) {
        this.detailsRunnable = detailsRunnable;
    }

    @Override
    public void onMessage(String action) {
        // actionLike and actionDislike each set one button without touching the other; only
        // actionNone resets both to unselected and dark gray.
        if (action.equals(Constants.actionLike)) {
            this.detailsRunnable.videoActivity.detailsView.findViewById(R.id.like).setSelected(true);
            ((ImageView) this.detailsRunnable.videoActivity.detailsView.findViewById(R.id.like)).setColorFilter(this.detailsRunnable.videoActivity.getResources().getColor(R.color.blueold));
        } else if (action.equals(Constants.actionDislike)) {
            this.detailsRunnable.videoActivity.detailsView.findViewById(R.id.dislike).setSelected(true);
            ((ImageView) this.detailsRunnable.videoActivity.detailsView.findViewById(R.id.dislike)).setColorFilter(this.detailsRunnable.videoActivity.getResources().getColor(R.color.blue));
        } else if (action.equals(Constants.actionNone)) {
            this.detailsRunnable.videoActivity.detailsView.findViewById(R.id.like).setSelected(false);
            ((ImageView) this.detailsRunnable.videoActivity.detailsView.findViewById(R.id.like)).setColorFilter(this.detailsRunnable.videoActivity.getResources().getColor(R.color.darkgray));
            this.detailsRunnable.videoActivity.detailsView.findViewById(R.id.dislike).setSelected(false);
            ((ImageView) this.detailsRunnable.videoActivity.detailsView.findViewById(R.id.dislike)).setColorFilter(this.detailsRunnable.videoActivity.getResources().getColor(R.color.darkgray));
        }

        // Listeners are attached whatever the action, even one that matches none of the three
        // constants.
        this.detailsRunnable.videoActivity.detailsView.findViewById(R.id.like).setOnClickListener(new LikeClickListener(this));
        this.detailsRunnable.videoActivity.detailsView.findViewById(R.id.dislike).setOnClickListener(new DislikeClickListener(this));
    }
}

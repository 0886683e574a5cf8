/*
 * Handles the subscribe button in the video details view. For a signed-in account it hides the
 * button, shows the subscribe progress bar, and starts GetSubscriptionIdTask for the video's
 * channel id with the button, subscriber-count text and progress bar to update. Otherwise it shows
 * the sign-in dialog.
 */
package com.solnovo.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnovo.R;
import com.solnovo.ui.layouts.SignInDialog;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.network.GetSubscriptionIdTask;

class SubscribeButtonClickListener implements View.OnClickListener {
    final LoadVideoDetailsRunnable detailsRunnable;

    SubscribeButtonClickListener(LoadVideoDetailsRunnable detailsRunnable) {
        this.detailsRunnable = detailsRunnable;
    }

    @Override
    public void onClick(View view) {
        if (AccountPreferences.getInstance().isAccount()) {
            this.detailsRunnable.videoActivity.detailsView.findViewById(R.id.subscribed).setVisibility(View.GONE);
            this.detailsRunnable.videoActivity.detailsView.findViewById(R.id.subscribeprogressbar).setVisibility(View.VISIBLE);
            // The channel id comes from the activity's videoDetails, not from the details this
            // runnable was built with.
            new GetSubscriptionIdTask((ImageView) this.detailsRunnable.videoActivity.detailsView.findViewById(R.id.subscribed), (TextView) this.detailsRunnable.videoActivity.findViewById(R.id.subscriberscount), (ProgressBar) this.detailsRunnable.videoActivity.detailsView.findViewById(R.id.subscribeprogressbar)).execute(new String[]{this.detailsRunnable.videoActivity.videoDetails.getChannelId()});
            return;
        }

        SignInDialog.display(this.detailsRunnable.videoActivity, view);
    }
}

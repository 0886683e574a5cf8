package com.solnovo.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnovo.R;
import com.solnovo.ui.layouts.SignInDialog;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.network.GetSubscriptionIdTask;

/**
 * Subscribe toggle inside the details tab, reaching the activity through the details runnable.
 */
class SubscribeButtonClickListener implements View.OnClickListener {
    final LoadVideoDetailsRunnable detailsTask;

    SubscribeButtonClickListener(LoadVideoDetailsRunnable detailsTask) {
        this.detailsTask = detailsTask;
    }

    @Override
    public void onClick(View view) {
        // Signed-out users get the sign-in dialog and no request is sent.
        if (AccountPreferences.getInstance().isAccount()) {
            // The button is swapped for the progress bar while the task runs.
            this.detailsTask.videoActivity.detailsView.findViewById(R.id.subscribed).setVisibility(View.GONE);
            this.detailsTask.videoActivity.detailsView.findViewById(R.id.subscribeprogressbar).setVisibility(View.VISIBLE);
            // The count view is found through the activity; the button and progress bar come from
            // detailsView. The channel id is the only argument.
            new GetSubscriptionIdTask((ImageView) this.detailsTask.videoActivity.detailsView.findViewById(R.id.subscribed), (TextView) this.detailsTask.videoActivity.findViewById(R.id.subscriberscount), (ProgressBar) this.detailsTask.videoActivity.detailsView.findViewById(R.id.subscribeprogressbar)).execute(new String[]{this.detailsTask.videoActivity.videoDetails.getChannelId()});
            return;
        }

        SignInDialog.display(this.detailsTask.videoActivity, view);
    }
}

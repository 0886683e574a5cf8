/*
 * Handles the subscribe button on ChannelActivity, working like SubscribeButtonClickListener does
 * in video details. A signed-in user sees the button swapped for the progress bar while
 * GetSubscriptionIdTask runs for the activity's channel id with the button, subscriber text and
 * progress bar. Anyone else gets the sign-in dialog.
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

class SubscribeClickListener implements View.OnClickListener {
    final ChannelActivity channelActivity;
    /**
     * The button to hide and hand to the task, supplied at construction rather than looked up on
     * click.
     */
    final ImageView subscribeButton;

    SubscribeClickListener(ChannelActivity channelActivity, ImageView subscribeButton) {
        this.channelActivity = channelActivity;
        this.subscribeButton = subscribeButton;
    }

    @Override
    public void onClick(View view) {
        if (AccountPreferences.getInstance().isAccount()) {
            this.subscribeButton.setVisibility(View.GONE);
            this.channelActivity.findViewById(R.id.subscribeprogressbar).setVisibility(View.VISIBLE);
            new GetSubscriptionIdTask(
                    this.subscribeButton,
                    (TextView) this.channelActivity.findViewById(R.id.subscribers),
                    (ProgressBar) this.channelActivity.findViewById(R.id.subscribeprogressbar)).execute(new String[]{this.channelActivity.channel.getChannelId()});
            return;
        }

        SignInDialog.display(this.channelActivity, view);
    }
}

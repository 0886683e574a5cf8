/*
 * Builds the details tab of the video activity from a VideoDetails result. It inflates a fresh
 * details view, fills its texts from details, sets the subscribe image from the account's
 * subscribed channel ids, and adds the view to the content area. The view is stored on the
 * activity as detailsView, where DetailsTabClickListener and the like, dislike and subscribe
 * listeners look up their views. The subscribe and channel-info listeners receive this runnable to
 * reach the activity. The final GetRateVideoTask reports the current rating to a ReactionCallback,
 * which then attaches the like and dislike listeners.
 */
package com.solnovo.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovo.R;
import com.solnovo.items.VideoDetails;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.network.GetRateVideoTask;
import com.solnovo.utils.network.ImageLoader;

class LoadVideoDetailsRunnable implements Runnable {
    final VideoBGActivity videoActivity;
    final VideoDetails details;

    LoadVideoDetailsRunnable(VideoBGActivity videoActivity, VideoDetails details) {
        this.videoActivity = videoActivity;
        this.details = details;
    }

    @Override
    public void run() {
        LinearLayout contentView = this.videoActivity.findViewById(R.id.content);

        // A new view is inflated on every run, and it replaces any earlier detailsView reference
        // on the activity.
        this.videoActivity.detailsView = this.videoActivity.getLayoutInflater().inflate(R.layout.videodetails_fragment, null);

        // A channel id found in getSubscribedChannelIds() shows the unsubscribe image; otherwise the
        // subscribe image.
        if (AccountPreferences.getInstance().getSubscribedChannelIds().contains(this.details.getChannelId())) {
            ((ImageView) this.videoActivity.detailsView.findViewById(R.id.subscribed)).setImageResource(R.drawable.unsubscribe);
        } else {
            ((ImageView) this.videoActivity.detailsView.findViewById(R.id.subscribed)).setImageResource(R.drawable.subscribebtn);
        }

        this.videoActivity.detailsView.findViewById(R.id.subscribed).setOnClickListener(new SubscribeButtonClickListener(this));

        ((TextView) this.videoActivity.detailsView.findViewById(R.id.title)).setText(this.details.getTitle());
        ((TextView) this.videoActivity.detailsView.findViewById(R.id.published)).setText(this.details.getPublished());
        ((TextView) this.videoActivity.detailsView.findViewById(R.id.channelname)).setText(this.details.getChannelName());
        ((TextView) this.videoActivity.detailsView.findViewById(R.id.subscriberscount)).setText(this.details.getSubscribeCountTxt());
        ((TextView) this.videoActivity.detailsView.findViewById(R.id.likecount)).setText(this.details.getLikeCount());
        ((TextView) this.videoActivity.detailsView.findViewById(R.id.dislikecount)).setText(this.details.getDislikeCount());
        ((TextView) this.videoActivity.detailsView.findViewById(R.id.description)).setText(this.details.getDescription());
        ((TextView) this.videoActivity.detailsView.findViewById(R.id.views)).setText(this.details.getViews());

        this.videoActivity.progressBar.setVisibility(View.GONE);
        contentView.addView(this.videoActivity.detailsView);

        // The channel image is loaded only when the inflated layout contains a channelimg view.
        if (this.videoActivity.detailsView.findViewById(R.id.channelimg) != null) {
            ImageLoader.loadImage(this.videoActivity, (ImageView) this.videoActivity.detailsView.findViewById(R.id.channelimg), this.details.getChannelThmUrl());
        }

        this.videoActivity.detailsView.findViewById(R.id.channelinfo).setOnClickListener(new ChannelInfoClickListener(this));

        // The rating is fetched last, after detailsView is set, because ReactionCallback finds the
        // like and dislike views inside it.
        new GetRateVideoTask(new ReactionCallback(this)).execute(new String[]{this.videoActivity.video.getVideoURL()});
    }
}

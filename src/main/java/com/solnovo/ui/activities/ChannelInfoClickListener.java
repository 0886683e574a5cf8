/*
 * Opens ChannelActivity for the channel of the video shown in the video activity, which it reaches
 * through the details runnable that created it. The Channel it passes carries only the title,
 * subscriber text, thumbnail URL and id, and the intent also gets isInfoMissing set to true.
 */
package com.solnovo.ui.activities;

import android.content.Intent;
import android.view.View;

import com.solnovo.items.Channel;

class ChannelInfoClickListener implements View.OnClickListener {
    final LoadVideoDetailsRunnable detailsRunnable;

    ChannelInfoClickListener(LoadVideoDetailsRunnable detailsRunnable) {
        this.detailsRunnable = detailsRunnable;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent();
        i.setClass(this.detailsRunnable.videoActivity, ChannelActivity.class);
        Channel channel = new Channel();
        // These values are read from the activity's videoDetails at click time, not from the
        // details the runnable was built with.
        channel.setTitle(this.detailsRunnable.videoActivity.videoDetails.getChannelName());
        channel.setTotalSubscribers(this.detailsRunnable.videoActivity.videoDetails.getSubscribeCountTxt());
        channel.setThumbnailUrl(this.detailsRunnable.videoActivity.videoDetails.getChannelThmUrl());
        channel.setChannelId(this.detailsRunnable.videoActivity.videoDetails.getChannelId());
        i.putExtra("channel", channel);
        i.putExtra("isInfoMissing", true);
        this.detailsRunnable.videoActivity.startActivity(i);
    }
}

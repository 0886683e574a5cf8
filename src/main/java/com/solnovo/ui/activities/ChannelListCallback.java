/*
 * Handles a channel lookup result for ChannelActivity: the first channel becomes the activity's
 * channel, the videos of its playlist are requested, and its banner image is loaded into the
 * header view.
 */
package com.solnovo.ui.activities;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.solnovo.R;
import com.solnovo.items.Channel;
import com.solnovo.utils.network.GetChannelVideosTask;

import java.util.ArrayList;

class ChannelListCallback implements com.solnovo.callbacks.ChannelListListener {
    final ChannelActivity activity;

    ChannelListCallback(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChannels(ArrayList<Channel> channels) {
        // Only the first entry is used, and an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        activity.channel = channels.get(0);

        GetChannelVideosTask task = new GetChannelVideosTask(activity);
        task.execute(activity.channel.getPlaylistId(), "");


        // Picasso shows the placeholder drawable while the banner loads, and again if the load
        // fails.
        Picasso.with(activity)
                .load(activity.channel.getBannerUrl())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into((ImageView) activity.findViewById(R.id.channelbanner));
    }
}

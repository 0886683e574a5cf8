/*
 * Click handler for the channel screen's uploads tab. It highlights the uploads icon and label in
 * blue, dims the playlist ones, and shows the videos list in place of the playlist list.
 */
package com.solnovo.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovo.R;

class ChannelUploadsTabListener implements View.OnClickListener
{
    final ChannelActivity activity;

    ChannelUploadsTabListener(ChannelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        ((ImageView)activity.findViewById(R.id.ivuploads)).setColorFilter(activity.getResources().getColor(R.color.blue));
        ((ImageView)activity.findViewById(R.id.ivplaylist)).setColorFilter(activity.getResources().getColor(R.color.darkgray));
        ((TextView)activity.findViewById(R.id.tvuploads)).setTextColor(activity.getResources().getColor(R.color.blue));
        ((TextView)activity.findViewById(R.id.tvplaylist)).setTextColor(activity.getResources().getColor(R.color.darkgray));
        // Unlike the playlist tab, nothing is fetched here, so videosView shows whatever it
        // already holds.
        activity.videosView.setVisibility(View.VISIBLE);
        activity.playlistView.setVisibility(View.GONE);
    }
}

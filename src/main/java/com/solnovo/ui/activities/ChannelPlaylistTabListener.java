/*
 * Click handler for the channel screen's playlist tab. It recolours both tab icons and labels so
 * that playlist is highlighted in blue and uploads is dark gray. It then swaps the visible list
 * from videos to playlists. A network task is started only when the playlist adapter holds nothing
 * yet.
 */
package com.solnovo.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovo.R;
import com.solnovo.utils.network.GetChannelPlaylistsTask;

/**
 * Selects the playlist tab and loads the first page of playlists while none are shown yet.
 */
class ChannelPlaylistTabListener implements View.OnClickListener
{
    final ChannelActivity activity;

    ChannelPlaylistTabListener(ChannelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        ((ImageView)activity.findViewById(R.id.ivuploads)).setColorFilter(activity.getResources().getColor(R.color.darkgray));
        ((ImageView)activity.findViewById(R.id.ivplaylist)).setColorFilter(activity.getResources().getColor(R.color.blue));
        ((TextView)activity.findViewById(R.id.tvuploads)).setTextColor(activity.getResources().getColor(R.color.darkgray));
        ((TextView)activity.findViewById(R.id.tvplaylist)).setTextColor(activity.getResources().getColor(R.color.blue));
        activity.videosView.setVisibility(View.GONE);
        activity.playlistView.setVisibility(View.VISIBLE);
        // Returning here keeps an already filled playlist list and skips a repeat fetch, so the
        // progress bar is shown only when a request really starts.
        if (activity.playlistAdapter.getItemCount() > 0) return;
        activity.findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
        // The task gets the activity itself, so its results go back to the same activity that owns
        // playlistAdapter and the progress bar.
        new GetChannelPlaylistsTask(activity).execute(new String[]{activity.channel.getChannelId(), ""});
    }
}

/*
 * Click handler that closes the playlist video screen by finishing its activity.
 */
package com.solnovo.ui.activities;

import android.view.View;

class PlaylistVideoCloseListener implements View.OnClickListener
{
    final PlaylistVideoActivity activity;
    
    PlaylistVideoCloseListener(PlaylistVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}

/*
 * Click handler for the playlist video screen's search button. It logs the click, hides the action
 * bar, shows the toolbar and expands the search field.
 */
package com.solnovo.ui.activities;

import android.view.View;

import com.solnovo.utils.Logger;

class PlaylistVideoSearchListener implements View.OnClickListener
{
    final PlaylistVideoActivity activity;
    
    PlaylistVideoSearchListener(PlaylistVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Logger.logInfo("Clicked search button!");
        activity.actionBar.setVisibility(View.GONE);
        activity.showToolbar();
        activity.expandSearch();
    }
}

/*
 * Click handler for the channel screen's search button. It hides the action bar, shows the toolbar
 * and then expands the search field on the activity.
 */
package com.solnovo.ui.activities;

import android.view.View;

import com.solnovo.utils.Logger;

class ChannelSearchListener implements View.OnClickListener
{
    final ChannelActivity activity;
    
    ChannelSearchListener(ChannelActivity activity)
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

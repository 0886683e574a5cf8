/*
 * Click handler that closes the channel screen by finishing the ChannelActivity passed to its
 * constructor.
 */
package com.solnovo.ui.activities;

import android.view.View;

class ChannelCloseListener implements View.OnClickListener
{
    final ChannelActivity activity;
    
    ChannelCloseListener(ChannelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}

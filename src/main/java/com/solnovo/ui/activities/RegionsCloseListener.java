/*
 * Click handler that closes the regions screen by finishing its activity.
 */
package com.solnovo.ui.activities;

import android.view.View;

class RegionsCloseListener implements View.OnClickListener
{
    final RegionsActivity activity;
    
    RegionsCloseListener(RegionsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}

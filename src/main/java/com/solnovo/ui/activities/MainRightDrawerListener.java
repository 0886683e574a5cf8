/*
 * Opens the main screen's end drawer.
 */
package com.solnovo.ui.activities;

import android.view.Gravity;
import android.view.View;

class MainRightDrawerListener implements View.OnClickListener
{
    final MainActivity activity;

    MainRightDrawerListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The start drawer is closed first so that both drawers are never open together.
        if(activity.drawerLayout.isDrawerOpen(Gravity.START))
            activity.drawerLayout.closeDrawer(Gravity.START);
        activity.drawerLayout.openDrawer(Gravity.END);
    }
}

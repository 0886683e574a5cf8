/*
 * Opens the main screen's start drawer.
 */
package com.solnovo.ui.activities;

import android.view.Gravity;
import android.view.View;

class MainLeftDrawerListener implements View.OnClickListener
{
    final MainActivity activity;

    MainLeftDrawerListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The end drawer is closed first so that both drawers are never open together.
        if(activity.drawerLayout.isDrawerOpen(Gravity.END))
            activity.drawerLayout.closeDrawer(Gravity.END);
        activity.drawerLayout.openDrawer(Gravity.START);
    }
}

/*
 * Click handler that logs the click, closes the main screen's start drawer and starts
 * SettingsActivity from the main activity.
 */
package com.solnovo.ui.activities;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.solnovo.utils.Logger;

class MainSettingsListener implements View.OnClickListener
{
    final MainActivity activity;

    MainSettingsListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Logger.logInfo("Settings clicked!!!");
        // The drawer is closed before the new activity starts, so it is already shut when the user
        // returns.
        activity.drawerLayout.closeDrawer(Gravity.START);
        Intent intent = new Intent(activity,SettingsActivity.class);
        activity.startActivity(intent);
    }
}

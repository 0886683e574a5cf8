/*
 * Sets the static MainActivity.drawerDirty flag and finishes the settings screen, logging the
 * click first; no account data is changed here.
 */
package com.solnovo.ui.activities;

import android.view.View;

import com.solnovo.utils.Logger;

class SignOutClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    SignOutClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfo("Sign out btn clicked!");
        MainActivity.drawerDirty = true;
        this.settingsActivity.finish();
    }
}

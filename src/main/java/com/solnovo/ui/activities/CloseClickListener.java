/*
 * Closes the settings screen on tap by finishing SettingsActivity, after logging the click through
 * Logger.
 */
package com.solnovo.ui.activities;

import android.view.View;

import com.solnovo.utils.Logger;

class CloseClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    CloseClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfo("Close btn clicked!");
        this.settingsActivity.finish();
    }
}

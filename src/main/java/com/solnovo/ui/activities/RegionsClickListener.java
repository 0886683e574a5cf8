/*
 * Starts RegionsActivity from the settings screen with an explicit intent on tap, after logging
 * the click. Nothing here finishes the settings screen.
 */
package com.solnovo.ui.activities;

import android.content.Intent;
import android.view.View;

import com.solnovo.utils.Logger;

class RegionsClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    RegionsClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfo("Regions btn clicked!");
        Intent regionsIntent = new Intent(this.settingsActivity, RegionsActivity.class);
        this.settingsActivity.startActivity(regionsIntent);
    }
}

/*
 * Opens the settings screen's quality popup for the LTE network type on tap, after logging the
 * click; WifiQualityClickListener does the same for WIFI.
 */
package com.solnovo.ui.activities;

import android.view.View;

import com.solnovo.utils.Logger;
import com.solnovo.utils.quality.NetworkType;

class LteQualityClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    LteQualityClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfo("LTE quality btn clicked!");
        this.settingsActivity.showPopup(NetworkType.LTE);
    }
}

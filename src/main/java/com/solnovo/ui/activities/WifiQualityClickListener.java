/*
 * Opens the settings screen's quality popup for the WIFI network type on tap, after logging the
 * click; LteQualityClickListener is the LTE counterpart.
 */
package com.solnovo.ui.activities;

import android.view.View;

import com.solnovo.utils.Logger;
import com.solnovo.utils.quality.NetworkType;

class WifiQualityClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    WifiQualityClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfo("Wifi quality btn clicked!");
        this.settingsActivity.showPopup(NetworkType.WIFI);
    }
}

/*
 * Passes Quality.MID, along with the NetworkType captured at construction, to
 * SettingsActivity.updateConnection when tapped; it matches the other quality listeners except for
 * the value passed.
 */
package com.solnovo.ui.activities;

import android.view.View;

import com.solnovo.utils.quality.NetworkType;
import com.solnovo.utils.quality.Quality;

/**
 * Applies Quality.MID to the network type fixed at construction.
 */
class QualityMidClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;
    /**
     * The connection type whose quality setting this tap updates.
     */
    final NetworkType networkType;

    QualityMidClickListener(SettingsActivity settingsActivity, NetworkType networkType) {
        this.settingsActivity = settingsActivity;
        this.networkType = networkType;
    }

    @Override
    public void onClick(View view) {
        this.settingsActivity.updateConnection(this.networkType, Quality.MID);
    }
}

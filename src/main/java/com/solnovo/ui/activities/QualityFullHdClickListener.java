/*
 * Passes Quality.FULLHD, along with the NetworkType captured at construction, to
 * SettingsActivity.updateConnection when tapped; the low, mid and HD listeners differ only in the
 * quality they pass.
 */
package com.solnovo.ui.activities;

import android.view.View;

import com.solnovo.utils.quality.NetworkType;
import com.solnovo.utils.quality.Quality;

/**
 * Applies Quality.FULLHD to the network type fixed at construction.
 */
class QualityFullHdClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;
    /**
     * The connection type whose quality setting this tap updates.
     */
    final NetworkType networkType;

    QualityFullHdClickListener(SettingsActivity settingsActivity, NetworkType networkType) {
        this.settingsActivity = settingsActivity;
        this.networkType = networkType;
    }

    @Override
    public void onClick(View view) {
        this.settingsActivity.updateConnection(this.networkType, Quality.FULLHD);
    }
}

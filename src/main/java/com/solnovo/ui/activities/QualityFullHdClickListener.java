package com.solnovo.ui.activities;

import android.view.View;

import com.solnovo.utils.quality.NetworkType;
import com.solnovo.utils.quality.Quality;

/**
 * Applies Quality.FULLHD to the network type fixed at construction. The field named quality holds
 * a NetworkType, not a Quality.
 */
class QualityFullHdClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;
    final NetworkType quality;

    QualityFullHdClickListener(SettingsActivity settingsActivity, NetworkType quality) {
        this.settingsActivity = settingsActivity;
        this.quality = quality;
    }

    @Override
    public void onClick(View view) {
        this.settingsActivity.updateConnection(this.quality, Quality.FULLHD);
    }
}

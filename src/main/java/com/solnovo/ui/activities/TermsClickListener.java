/*
 * Opens settingsActivity.termsUrl with an ACTION_VIEW intent so the system chooses a viewer, after
 * logging the click.
 */
package com.solnovo.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solnovo.utils.Logger;

class TermsClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    TermsClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfo("Terms of service btn clicked!");
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(this.settingsActivity.termsUrl));
        this.settingsActivity.startActivity(i);
    }
}

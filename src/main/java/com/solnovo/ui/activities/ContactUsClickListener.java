/*
 * Handles taps on the settings screen's contact button by logging the tap and opening a chooser
 * for an email addressed to the activity's contactEmail. The field is read at click time, so a
 * later change to contactEmail is picked up on the next tap.
 */
package com.solnovo.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.solnovo.utils.Logger;

class ContactUsClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    ContactUsClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfo("Contact us btn clicked!");
        // A mail to contactEmail, offered to apps handling message/rfc822; settings stays open.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{this.settingsActivity.contactEmail});
        // With no matching app the exception is swallowed.
        try {
            // createChooser asks the user to pick an app on every tap, even when only one app
            // matches, and shows the given title.
            this.settingsActivity.startActivity(Intent.createChooser(emailIntent, "Send email using..."));
        } catch (ActivityNotFoundException e) {
        }
    }
}

/*
 * Offers to email the in-memory Logger.log text as a report. It builds an ACTION_SEND intent with
 * a recipient, subject and the log as body, shows a chooser of sending apps, then finishes the
 * settings screen.
 */
package com.solnovo.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.solnovo.utils.Logger;

class SendReportClickListener implements View.OnClickListener {
    final SettingsActivity settingsActivity;

    SendReportClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfo("Send Report btn clicked!");
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@app.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Vido Log Report");
        emailIntent.putExtra(Intent.EXTRA_TEXT, Logger.log);
        emailIntent.setType("message/rfc822");
        // If no activity can handle the chooser, the exception is dropped and the screen still
        // closes.
        try {
            this.settingsActivity.startActivity(Intent.createChooser(emailIntent, "Send email using..."));
        } catch (ActivityNotFoundException e) {
        }
        this.settingsActivity.finish();
    }
}

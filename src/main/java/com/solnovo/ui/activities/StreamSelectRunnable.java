package com.solnovo.ui.activities;

import android.net.ConnectivityManager;

import com.solnovo.ui.layouts.UnavailableVideoDialog;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.history.AppStorage;
import com.solnovo.utils.quality.Quality;

import java.util.ArrayList;

/**
 * Picks the stream matching the quality preference for the current network and starts playback.
 */
class StreamSelectRunnable implements Runnable {
    final VideoBGActivity videoActivity;
    final ArrayList streamUrls;

    StreamSelectRunnable(VideoBGActivity videoActivity, ArrayList streamUrls) {
        this.videoActivity = videoActivity;
        this.streamUrls = streamUrls;
    }

    @Override
    public void run() {
        // Network type 1 is ConnectivityManager.TYPE_WIFI; any other connection uses the LTE
        // preference.
        boolean isWifi = ((ConnectivityManager) this.videoActivity.getSystemService("connectivity")).getNetworkInfo(1).isConnected();
        Quality quality;
        if (isWifi) {
            quality = AccountPreferences.getInstance().getWifiQuality();
        } else {
            quality = AccountPreferences.getInstance().getLteQuality();
        }
        // streamUrls is indexed by Quality ordinal, and an empty string means no stream at that
        // quality.
        int quality_int = quality.ordinal();
        // fall back to the next lower quality that has a stream
        while (((String) this.streamUrls.get(quality_int)).length() == 0 && quality_int > 0) {
            quality_int--;
        }
        // Reached empty only when every entry from the preferred one down to 0 is empty.
        if (((String) this.streamUrls.get(quality_int)).length() == 0) {
            UnavailableVideoDialog.display(this.videoActivity);
            return;
        }
        // History is recorded only when a stream is actually played.
        AppStorage.getInstance().addToHistory(this.videoActivity.video);
        this.videoActivity.playbackController.loadVideo((String) this.streamUrls.get(quality_int));
    }
}

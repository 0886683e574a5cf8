/*
 * Picks the stream URL the video activity plays: the preferred quality for Wi-Fi, or the LTE
 * preference for any other connection, falling back to lower entries when that stream is empty. On
 * success the video is added to history and the URL is handed to playbackController; if every
 * candidate is empty, the unavailable-video dialog appears.
 */
package com.solnovo.ui.activities;

import android.content.Context;
import android.net.ConnectivityManager;

import com.solnovo.ui.layouts.UnavailableVideoDialog;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.history.AppStorage;
import com.solnovo.utils.quality.Quality;

import java.util.ArrayList;

class StreamSelectRunnable implements Runnable {
    final VideoBGActivity videoActivity;
    final ArrayList<String> streamUrls;

    StreamSelectRunnable(VideoBGActivity videoActivity, ArrayList<String> streamUrls) {
        this.videoActivity = videoActivity;
        this.streamUrls = streamUrls;
    }

    @Override
    public void run() {
        boolean isWifi = ((ConnectivityManager) this.videoActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        Quality quality;
        if (isWifi) {
            quality = AccountPreferences.getInstance().getWifiQuality();
        } else {
            quality = AccountPreferences.getInstance().getLteQuality();
        }
        // streamUrls is indexed by Quality ordinal, so it needs at least ordinal+1 entries in enum
        // order. For example, ordinal 2 with empty entries at 2 and 1 steps down to index 0.
        int qualityIndex = quality.ordinal();
        // fall back to the next lower quality that has a stream
        while (this.streamUrls.get(qualityIndex).length() == 0 && qualityIndex > 0) {
            qualityIndex--;
        }
        if (this.streamUrls.get(qualityIndex).length() == 0) {
            UnavailableVideoDialog.display(this.videoActivity);
            return;
        }
        AppStorage.getInstance().addToHistory(this.videoActivity.video);
        this.videoActivity.playbackController.loadVideo(this.streamUrls.get(qualityIndex));
    }
}

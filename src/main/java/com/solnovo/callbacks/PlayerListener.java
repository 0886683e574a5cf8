package com.solnovo.callbacks;

/**
 * Callback for player ready and error states, and a URL.
 */
public interface PlayerListener {
    void onPlayerReady();

    void onPlayerError();

    void onPlayerUrl(String url);
}

/*
 * Receives the deciphered stream list from the page that StreamDecoder loads. It forwards the
 * parsed URLs to the same VideoDetailsListener that StreamDecoder's direct path uses.
 */
package com.solnovo.utils.network.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.solnovo.callbacks.VideoDetailsListener;
import com.solnovo.utils.network.YouTubeParser;

/**
 * Reached from the video screen's page as "droid". Calls arrive on the WebView's script thread.
 */
public class TAVideoDetailsJSInterface {

    final Context context;
    final VideoDetailsListener listener;

    public TAVideoDetailsJSInterface(Context context, VideoDetailsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Takes the unscrambled streams as a JSON array [{"title","url"}] and hands on the four stream
     * URLs [240p, 360p, 720p, 1080p], "" where absent.
     */
    @JavascriptInterface
    public void onStreams(String streams) {
        // This runs on the WebView's script thread, so a listener that touches views must post to
        // the UI thread.
        listener.onStreamUrls(YouTubeParser.parseVideoUrls(streams));
    }
}

/*
 * Bridge object that the home feed page calls with its two JSON blocks. It parses both with
 * parseVideosFromTab and then calls the listener in a fixed order: next page URL, recommended
 * videos, subscription videos, and finally subscribed channel ids.
 */
package com.solnovo.utils.network.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.solnovo.callbacks.VideoListListener;
import com.solnovo.items.VideosPack;
import com.solnovo.utils.network.YouTubeParser;

/**
 * Reached from the home feed page as "droid". Calls arrive on the WebView's script thread.
 */
public class TAHomeJSInterface {

    final Activity activity;
    final VideoListListener listener;

    public TAHomeJSInterface(Activity activity, VideoListListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Takes the page's recommended block ({"contents":[...]}) and its subscriptions block
     * ({"next_url","channels","contents"}).
     */
    @JavascriptInterface
    public void onFeed(String recommended, String subscriptions) {
        // The true flag marks the block that carries next_url and channels.
        VideosPack recommendedPack = YouTubeParser.parseVideosFromTab(recommended, false);
        VideosPack subscriptionsPack = YouTubeParser.parseVideosFromTab(subscriptions, true);

        // An unparsable block leaves nextUrl null; "" means there is no next page.
        listener.onNextPageUrl(subscriptionsPack.nextUrl == null ? "" : subscriptionsPack.nextUrl);

        // onRecommendedVideos clears the list that onSubscriptionVideos appends to, so it comes first. Next pages
        // carry no recommended videos and must not replace the stored ones.
        if (recommendedPack.videos.size() > 0) {
            // Listener calls run on the script thread, so a listener that touches views must post
            // to the UI thread itself.
            listener.onRecommendedVideos(recommendedPack.videos);
        }
        listener.onSubscriptionVideos(subscriptionsPack.videos);

        // Channel ids are delivered last, after both video lists.
        listener.onSubscribedChannelIds(subscriptionsPack.channelIds);
    }
}

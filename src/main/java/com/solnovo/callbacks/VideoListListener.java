package com.solnovo.callbacks;

import com.solnovo.items.Video;

import java.util.ArrayList;

/**
 * The home feed: its next page's URL, subscription and recommended videos, and subscribed channel ids.
 */
public interface VideoListListener {
    void onNextPageUrl(String nextPageUrl);

    void onSubscriptionVideos(ArrayList<Video> videos);

    void onRecommendedVideos(ArrayList<Video> videos);

    void onSubscribedChannelIds(ArrayList<String> ids);
}

package com.solnovo.callbacks;

import com.solnovo.items.Video;

import java.util.ArrayList;

/**
 * Separate methods for videos, more videos, ids and plain messages.
 */
public interface VideoListListener {
    void onMessage(String message);

    void onVideos(ArrayList<Video> videos);

    void onMoreVideos(ArrayList<Video> videos);

    void onIds(ArrayList<String> ids);
}

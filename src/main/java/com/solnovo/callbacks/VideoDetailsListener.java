package com.solnovo.callbacks;

import com.solnovo.items.VideoDetails;

import java.util.ArrayList;

/**
 * Delivers video details and, through a separate method, the stream URLs.
 */
public interface VideoDetailsListener {
    void onVideoDetails(VideoDetails video);

    void onStreamUrls(ArrayList<String> streamUrls);
}

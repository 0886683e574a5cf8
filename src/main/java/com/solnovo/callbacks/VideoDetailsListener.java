package com.solnovo.callbacks;

import com.solnovo.items.VideoDetails;

import java.util.ArrayList;

/**
 * Delivers video details and, through a separate method, related video ids.
 */
public interface VideoDetailsListener {
    void onVideoDetails(VideoDetails video);

    void onRelatedIds(ArrayList<String> ids);
}

/*
 * Callback interface that receives a VideosPack through onVideosRefreshed.
 */
package com.solnovo.callbacks;

import com.solnovo.items.VideosPack;

public interface VideosPackRefreshListener {
    void onVideosRefreshed(VideosPack pack);
}

/*
 * Callback interface that receives one VideosPack through onVideosPack.
 */
package com.solnovo.callbacks;

import com.solnovo.items.VideosPack;

public interface VideosPackListener {
    void onVideosPack(VideosPack pack);
}

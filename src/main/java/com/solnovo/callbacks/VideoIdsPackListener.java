/*
 * Callback interface that receives one VideoIdsPack through onVideoIdsPack.
 */
package com.solnovo.callbacks;

import com.solnovo.items.VideoIdsPack;

public interface VideoIdsPackListener {
    void onVideoIdsPack(VideoIdsPack pack);
}

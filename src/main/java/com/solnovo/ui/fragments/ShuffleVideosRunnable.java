package com.solnovo.ui.fragments;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Replaces the pending video list, and reshuffles the visible list when there is something to
 * reorder.
 */
class ShuffleVideosRunnable implements Runnable {
    final HomeFragment fragment;
    final ArrayList videos;

    ShuffleVideosRunnable(HomeFragment fragment, ArrayList videos) {
        this.fragment = fragment;
        this.videos = videos;
    }

    @Override
    public void run() {
        fragment.recommendedVideos.clear();
        fragment.recommendedVideos.addAll(videos);
        // With 0 or 1 videos, recommendedVideos is still replaced, but the adapter keeps what it already
        // shows.
        if (videos.size() >= 2) {
            Collections.shuffle(fragment.recommendedVideos);
            fragment.adapter.clear();
            // Reset after clearing the adapter and before showNextBatch, so counting restarts with
            // the shuffled list.
            fragment.loadedCount = 0;
            fragment.showNextBatch();
        }
    }
}

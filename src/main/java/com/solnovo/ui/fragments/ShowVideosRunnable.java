/*
 * Runnable that shows a batch of home videos: it hides the progress bar, appends the videos to the
 * adapter and refreshes it, swaps the hint text, and marks the animation as shown.
 */
package com.solnovo.ui.fragments;

import android.view.View;
import android.widget.TextView;

import com.solnovo.R;

import java.util.ArrayList;

class ShowVideosRunnable implements Runnable {
    final HomeFragment fragment;
    final ArrayList videos;

    ShowVideosRunnable(HomeFragment fragment, ArrayList videos) {
        this.fragment = fragment;
        this.videos = videos;
    }

    @Override
    public void run() {

        // getView and getActivity must be non-null, so this must run only while the fragment is
        // attached.
        fragment.getView().findViewById(R.id.smoothProgressBar).setVisibility(View.GONE);
        fragment.adapter.addVideos(videos);
        fragment.adapter.notifyDataSetChanged();

        TextView clickToCustomise = fragment.getActivity().findViewById(R.id.tapscreen);
        clickToCustomise.setText(fragment.getResources().getString(R.string.removeanimation));
        fragment.animationShown = true;
    }
}

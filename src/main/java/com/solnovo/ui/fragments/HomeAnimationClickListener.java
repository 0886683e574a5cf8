/*
 * Handles taps on the home animation. While animationShown is true, it hides the animation and
 * shows the main bar, the activity's tabs and the list container. While it is false, taps do
 * nothing.
 */
package com.solnovo.ui.fragments;

import android.view.View;

import com.solnovo.R;

class HomeAnimationClickListener implements View.OnClickListener {
    final HomeFragment home;

    HomeAnimationClickListener(HomeFragment home) {
        this.home = home;
    }


    @Override
    public void onClick(View v) {
        if (home.animationShown) {
            home.mainBar.setVisibility(View.VISIBLE);
            home.getView().findViewById(R.id.animationcontainer).setVisibility(View.GONE);
            home.getActivity().findViewById(android.R.id.tabs).setVisibility(View.VISIBLE);
            home.getActivity().findViewById(R.id.listcontainer).setVisibility(View.VISIBLE);
        }

    }
}

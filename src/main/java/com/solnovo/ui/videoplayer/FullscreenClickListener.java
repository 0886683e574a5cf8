package com.solnovo.ui.videoplayer;

import android.view.View;

/**
 * The type Fullscreen click listener.
 */
class FullscreenClickListener implements View.OnClickListener {

    /**
     * The Owner.
     */
    final MediaControllerView owner;

    /**
     * Instantiates a new Fullscreen click listener.
     *
     * @param owner the owner
     */
    FullscreenClickListener(MediaControllerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Toggles, then restarts the 3 s hide timer so the controls stay up after the layout
        // change.
        owner.toggleFullScreen();
        owner.show(3000);
    }
}

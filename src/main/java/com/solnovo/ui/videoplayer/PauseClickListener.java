package com.solnovo.ui.videoplayer;

import android.view.View;

/**
 * The type Pause click listener.
 */
class PauseClickListener implements View.OnClickListener {

    /**
     * The Owner.
     */
    final MediaControllerView owner;

    /**
     * Instantiates a new Pause click listener.
     *
     * @param owner the owner
     */
    PauseClickListener(MediaControllerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Toggles, then restarts the 3 s hide timer so the controls stay up after a tap.
        owner.togglePlayPause();
        owner.show(3000);
    }
}

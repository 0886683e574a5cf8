package com.solnovo.ui.videoplayer;

import android.view.View;

/**
 * The type Rewind click listener.
 */
class RewindClickListener implements View.OnClickListener {

    /**
     * The Owner.
     */
    final MediaControllerView owner;

    /**
     * Instantiates a new Rewind click listener.
     *
     * @param owner the owner
     */
    RewindClickListener(MediaControllerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.player == null) {
            return;
        }

        // move back 10 seconds.
        int position = owner.player.getCurrentPosition();
        // The value is not clamped: within the first 10 s it is negative, e.g. 4000 gives -6000,
        // and is passed as is.
        int newPosition = position - 10000;
        owner.player.seekTo(newPosition);

        if (owner.player.isPrepared()) owner.updateProgress();

        owner.show(3000);
    }
}

package com.solnovo.ui.videoplayer;

import android.media.MediaPlayer;

import com.solnovo.utils.Logger;

/**
 * The type Playback error listener.
 */
class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

    /**
     * The Controller.
     */
    final VideoPlaybackController controller;

    /**
     * Instantiates a new Playback error listener.
     *
     * @param controller the controller
     */
    PlaybackErrorListener(VideoPlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Logger.logInfo("MediaPlayer error");
        // Returning false marks the error as unhandled, so MediaPlayer then calls the completion
        // listener.
        return false;
    }
}

package com.solnovo.ui.videoplayer;

import android.media.MediaPlayer;

/**
 * The type Playback completion listener.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * The Controller.
     */
    final VideoPlaybackController controller;

    /**
     * Instantiates a new Playback completion listener.
     *
     * @param controller the controller
     */
    PlaybackCompletionListener(VideoPlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Pauses instead of resetting, so the loaded source stays in the player.
        controller.mediaPlayer.pause();
    }
}

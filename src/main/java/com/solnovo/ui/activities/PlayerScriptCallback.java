/*
 * Receives the player script message and passes it, together with the video details' stream map,
 * to the video activity's stream decoder. Both streamDecoder and videoDetails are read when the
 * message arrives, so they must already be set by then.
 */
package com.solnovo.ui.activities;

import com.solnovo.callbacks.MessageListener;

class PlayerScriptCallback implements MessageListener {
    final VideoBGActivity videoActivity;

    PlayerScriptCallback(VideoBGActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public void onMessage(String playerScript) {
        // Forwards the received player script with the details' stream map to the decoder.
        this.videoActivity.streamDecoder.decode(playerScript, this.videoActivity.videoDetails.getStreamMap());
    }
}

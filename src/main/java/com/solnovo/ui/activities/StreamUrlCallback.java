package com.solnovo.ui.activities;

import com.solnovo.callbacks.MessageListener;

class StreamUrlCallback implements MessageListener {
    final VideoBGActivity videoActivity;

    StreamUrlCallback(VideoBGActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public void onMessage(String url) {
        // Forwards the received URL with the details' stream map to the decoder.
        this.videoActivity.streamDecoder.decode(url, this.videoActivity.videoDetails.getStreamMap());
    }
}

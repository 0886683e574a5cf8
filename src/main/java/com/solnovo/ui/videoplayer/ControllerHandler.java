/*
 * Handler that runs the MediaControllerView's timed work: message 1 hides the controller, and
 * message 2 refreshes the seek bar and time labels, then queues itself again while playback
 * continues. It reaches the view through a weak reference, so queued messages do not keep it
 * alive. Messages arriving after the view is gone, or before a player is set, are dropped.
 */
package com.solnovo.ui.videoplayer;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The type Controller handler.
 */
class ControllerHandler extends Handler {

    /**
     * The Controller ref.
     */
    private final WeakReference<MediaControllerView> controllerRef;

    /**
     * Instantiates a new Controller handler.
     *
     * @param controller the controller
     */
    ControllerHandler(MediaControllerView controller) {
        this.controllerRef = new WeakReference<MediaControllerView>(controller);
    }

    @Override
    public void handleMessage(Message msg) {
        MediaControllerView controller = controllerRef.get();

        if (controller == null || controller.player == null) {
            return;
        }

        int pos;
        switch (msg.what) {
            case 1:
                controller.hide();
                break;
            case 2:

                // check if we're ready to update the progress.
                if (controller.player.isPrepared()) {
                    pos = controller.updateProgress();
                    // The refresh loop stops while the user drags, once the controller is hidden,
                    // or when paused; show and onStopTrackingTouch restart it by sending message
                    // 2.
                    if (!controller.dragging && controller.showing && controller.player.isPlaying()) {
                        msg = obtainMessage(2);
                        // The delay lines the next refresh up with the next whole second of
                        // playback: at position 12,300 ms, 12300 % 1000 = 300, so it fires in 700
                        // ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                }

                break;

        }
    }
}

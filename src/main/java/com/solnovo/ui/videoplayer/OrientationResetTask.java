package com.solnovo.ui.videoplayer;

import android.content.pm.ActivityInfo;

/**
 * The type Orientation reset task.
 */
class OrientationResetTask implements Runnable {

    /**
     * The Controller.
     */
    final VideoPlaybackController controller;

    /**
     * Instantiates a new Orientation reset task.
     *
     * @param controller the controller
     */
    OrientationResetTask(VideoPlaybackController controller) {
        this.controller = controller;
    }

    /**
     * Posted 3000 ms after each toggle; rapid toggles queue several tasks, and each one only
     * requests sensor orientation again.
     */
    @Override
    public void run() {
        // change back to sensor orientation after
        // we've entered/exited full screen.
        this.controller.activity.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_SENSOR
        );
    }
}

package com.solnovo.ui.videoplayer;

import android.view.MotionEvent;
import android.view.View;

/**
 * The type Surface touch listener.
 */
class SurfaceTouchListener implements View.OnTouchListener {

    /**
     * The Controller.
     */
    final VideoPlaybackController controller;

    /**
     * Instantiates a new Surface touch listener.
     *
     * @param controller the controller
     */
    SurfaceTouchListener(VideoPlaybackController controller) {
        this.controller = controller;
    }




    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every touch event reaching the surface flips controller visibility. Returning false
        // leaves the event unconsumed.
        controller.controllerView.toggleVisibility();
        return false;
    }
}

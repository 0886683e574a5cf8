package com.solnovo.callbacks;

/**
 * Callback pair with one method for start and one for stop.
 */
public interface StartStopListener {
    void onStart2();

    void onStop2();
}

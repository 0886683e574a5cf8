package com.solnovo.callbacks;

/**
 * Callback receiving a single integer count.
 */
public interface CountListener {
    void onCount(int count);
}

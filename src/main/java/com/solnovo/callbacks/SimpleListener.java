/*
 * Callback interface with one no-argument method, onDone, that passes nothing.
 */
package com.solnovo.callbacks;

public interface SimpleListener {
    void onDone();
}

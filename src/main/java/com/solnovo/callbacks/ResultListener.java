/*
 * Callback interface reporting a success flag together with a message string.
 */
package com.solnovo.callbacks;

public interface ResultListener {
    void onResult(boolean success, String message);
}

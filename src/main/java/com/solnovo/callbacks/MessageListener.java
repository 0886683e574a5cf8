/*
 * Callback interface that delivers one String message to its implementer.
 */
package com.solnovo.callbacks;

public interface MessageListener {
    void onMessage(String message);
}

/*
 * Callback interface with a single no-argument completion method, onCompleted.
 */
package com.solnovo.callbacks;

public interface CompletionListener {
    void onCompleted();
}

package com.solnovo.callbacks;

/**
 * Callback asking the listener to retry.
 */
public interface RetryListener {
    void onRetry();
}

/*
 * Declares a single no-argument completion callback that carries neither a token nor an error.
 */
package com.solnovo.callbacks;

/**
 * Callback telling the listener that a token refresh has finished.
 */
public interface TokenRefreshListener {
    void onTokenRefreshed();
}

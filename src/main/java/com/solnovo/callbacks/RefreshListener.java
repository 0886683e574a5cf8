package com.solnovo.callbacks;

/**
 * Callback asking the listener to refresh.
 */
public interface RefreshListener {
    void onRefresh();
}

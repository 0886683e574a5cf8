package com.solnovo.callbacks;

/**
 * Callback receiving two URL strings together in one call.
 */
public interface UrlPairListener {
    void onUrlPair(final String url, final String url2);
}

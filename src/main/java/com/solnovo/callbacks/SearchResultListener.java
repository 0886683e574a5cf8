/*
 * Delivers all found ids as one joined string, so a listener splits them itself.
 */
package com.solnovo.callbacks;

/**
 * Callback receiving the comma-joined ids a search found, with the search type.
 */
public interface SearchResultListener {
    void onSearchResult(final String ids, final String type);
}

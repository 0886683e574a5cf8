/*
 * Three search bar callbacks; only onSearchQuery carries data, the query string.
 */
package com.solnovo.callbacks;

/**
 * Told of the search bar: a query, its collapse, and its close button.
 */
public interface SearchListener {
    void onSearchCollapsed();

    void onSearchCleared();

    void onSearchQuery(String query);
}

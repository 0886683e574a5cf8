/*
 * Declares one callback that delivers the suggestions as an ArrayList rather than a general List.
 */
package com.solnovo.callbacks;

import java.util.ArrayList;

/**
 * Callback receiving the search suggestions for a query.
 */
public interface SuggestionsListener {
    void onSuggestions(ArrayList<String> suggestions);
}

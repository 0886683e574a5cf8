/*
 * Forwards search-box events to SearchBaseActivity. Each text change requests suggestions, and a
 * submit clears focus and passes the query to searchListener when one is set.
 */
package com.solnovo.ui.activities;

import android.support.v7.widget.SearchView;

import com.solnovo.utils.Logger;

class QueryTextListener implements SearchView.OnQueryTextListener {
    final SearchBaseActivity activity;

    QueryTextListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Logger.logInfo("Text changed: " + newText);
        this.activity.requestSuggestions(newText);
        // Returning false lets SearchView apply its own default handling of the change as well.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.activity.searchView.clearFocus();
        Logger.logInfo("Text submited: " + query);
        if (this.activity.searchListener != null) {
            this.activity.searchListener.onSearchQuery(query);
        }
        return true;
    }
}

/*
 * Turns a tapped search suggestion into a search. It reads the suggestion text from the
 * suggestions adapter's cursor, clears focus and passes the text to searchListener, logging when
 * no listener is set.
 */
package com.solnovo.ui.activities;

import android.database.Cursor;
import android.support.v7.widget.SearchView;

import com.solnovo.utils.Logger;

class SuggestionClickListener implements SearchView.OnSuggestionListener {
    final SearchBaseActivity activity;

    SuggestionClickListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        Cursor cursor = this.activity.suggestionsAdapter.getCursor();

        if (cursor.moveToPosition(position)) {
            // The query text is read from column 1 of the suggestions cursor.
            String qstr = cursor.getString(1);
                    this.activity.searchView.clearFocus();
                    Logger.logInfo("Clicked: " + qstr);
            if (this.activity.searchListener != null) {
                this.activity.searchListener.onSearchQuery(qstr);
            } else {
                Logger.logInfo("No listener");
            }
        }
        // Returning true marks the click handled, so SearchView does not also apply the suggestion
        // itself.
        return true;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return true;
    }
}

/*
 * On tap, tells the activity's searchListener that the search was cleared, and does nothing when
 * no listener is set.
 */
package com.solnovo.ui.activities;

import android.view.View;

class SearchCloseClickListener implements View.OnClickListener {
    final SearchBaseActivity activity;

    SearchCloseClickListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.searchListener != null) {
            this.activity.searchListener.onSearchCleared();
        }
    }
}

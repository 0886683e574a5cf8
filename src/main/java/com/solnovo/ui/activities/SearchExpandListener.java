package com.solnovo.ui.activities;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class SearchExpandListener implements MenuItemCompat.OnActionExpandListener {
    final SearchBaseActivity activity;

    SearchExpandListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {

        // Expanding is always allowed.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {

        // Only when a listener is set, the screen is restored and the keyboard hidden.
        if (activity.searchListener != null) {
            activity.searchListener.onSearchCollapsed();
            activity.hideKeyboard();
        }
        // Collapsing is allowed too.
        return true;
    }
}

/*
 * Runs once the category ids have loaded, then requests the first video page for the fragment's
 * current category, as the fragment does itself when ids are already stored.
 */
package com.solnovo.ui.fragments;

import com.solnovo.callbacks.SimpleListener;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.network.CategoryVideosTask;

class CategoryLoadCallback implements SimpleListener {
    final CategoryVideosFragment fragment;

    CategoryLoadCallback(CategoryVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        // Adds the "Popular" entry with id "0", which onCreateView selects when no category is
        // set, so the lookup below finds an id.
        AccountPreferences.getInstance().getCategories().put("Popular", "0");
        new CategoryVideosTask(fragment).execute(AccountPreferences.getInstance().getCategories().get(CategoryVideosFragment.category), "");
    }
}

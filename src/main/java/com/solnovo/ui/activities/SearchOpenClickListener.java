package com.solnovo.ui.activities;

import android.view.View;

import com.solnovo.utils.Logger;

/**
 * Opens search: hides the action bar, then calls showToolbar and expandSearch in that order.
 */
class SearchOpenClickListener implements View.OnClickListener {
    final VideoBGActivity videoActivity;

    SearchOpenClickListener(VideoBGActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfo("Clicked search button!");
        this.videoActivity.actionBarView.setVisibility(View.GONE);
        this.videoActivity.showToolbar();
        this.videoActivity.expandSearch();
    }
}

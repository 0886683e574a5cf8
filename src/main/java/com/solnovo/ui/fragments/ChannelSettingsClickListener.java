/*
 * Click handler that tells the subscriptions fragment's channel adapter to toggle its view type.
 */
package com.solnovo.ui.fragments;

import android.view.View;

class ChannelSettingsClickListener implements View.OnClickListener {
    final SubscriptionsFragment subscriptions;

    ChannelSettingsClickListener(SubscriptionsFragment subscriptions) {
        this.subscriptions = subscriptions;
    }

    @Override
    public void onClick(View v) {
        // Needs channelsAdapter to be set, which setupList does before this listener is attached.
        subscriptions.channelsAdapter.toggleViewType();
    }
}

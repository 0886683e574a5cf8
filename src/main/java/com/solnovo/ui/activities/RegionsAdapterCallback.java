package com.solnovo.ui.activities;

import com.solnovo.callbacks.RetryListener;

class RegionsAdapterCallback implements RetryListener
{
    final RegionsActivity activity;

    RegionsAdapterCallback(RegionsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRetry()
    {
        // A retry only redraws from the adapter's current data; nothing is fetched here.
        activity.regionAdapter.notifyDataSetChanged();
    }
}

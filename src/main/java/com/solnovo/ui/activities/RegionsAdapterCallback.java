package com.solnovo.ui.activities;

import com.solnovo.callbacks.RegionSelectedListener;

class RegionsAdapterCallback implements RegionSelectedListener
{
    final RegionsActivity activity;

    RegionsAdapterCallback(RegionsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRegionSelected()
    {
        // Only redraws from the adapter's current data; nothing is fetched here.
        activity.regionAdapter.notifyDataSetChanged();
    }
}

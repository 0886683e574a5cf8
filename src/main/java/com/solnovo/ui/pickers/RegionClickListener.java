package com.solnovo.ui.pickers;

import android.view.View;

import com.solnovo.items.Region;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.Logger;

/**
 * Selects a region: it moves the tick index, stores the region's code, and tells the
 * optional listener to reload.
 */
class RegionClickListener implements View.OnClickListener {
    final RegionsAdapter adapter;
    final Region region;
    final int position;

    RegionClickListener(RegionsAdapter adapter, Region region, int position) {
        this.adapter = adapter;
        this.region = region;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfo(region.name + " clicked!");
        adapter.selectedIndex = position;
        // Stores the same value the adapter constructor matches against the saved region.
        AccountPreferences.getInstance().saveRegion(region.code);
        if (adapter.listener != null) {
            adapter.listener.onRegionSelected();
        }
    }
}

/*
 * Declares a single no-argument callback; the listener learns of the pick but receives no region.
 */
package com.solnovo.callbacks;

/**
 * Callback telling the listener that a region was picked and saved.
 */
public interface RegionSelectedListener {
    void onRegionSelected();
}

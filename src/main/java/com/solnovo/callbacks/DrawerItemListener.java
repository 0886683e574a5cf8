/*
 * Declares the one callback a drawer list uses to report its tapped row.
 */
package com.solnovo.callbacks;

/**
 * Callback receiving the position of the tapped drawer row.
 */
public interface DrawerItemListener {
    void onDrawerItemSelected(int position);
}

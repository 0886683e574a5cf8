/*
 * Callback that reacts to a selection in the main screen's start-side menu. It switches the main
 * content by the tapped position.
 */
package com.solnovo.ui.activities;

import android.view.Gravity;

import com.obvefen.api.j;
import com.obvefen.api.k;
import com.solnovo.callbacks.DrawerItemListener;

/**
 * Maps menu positions 0 to 4 to screens. Any other position only closes the drawer.
 */
class MainMenuCallback implements DrawerItemListener
{
    final MainActivity activity;

    MainMenuCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDrawerItemSelected(int position)
    {
        // The drawer is closed before the switch, so this also happens for positions that match no
        // case.
        activity.drawerLayout.closeDrawer(Gravity.START);
        switch (position)
        {
        case 0:
            activity.showHomeFragment();
            break;
        case 1:
            // Menu entry 1 opens the category view at category index 0.
            activity.showCategory(0);
            break;
        case 2:
            activity.showHistoryFragment();
            break;
        case 3:
        {
            // Open the ObveFen portal
            j.a().a(k.PORTAL);
            break;
        }
        // Position 4 makes the same call as position 3.
        case 4:
        {
            j.a().a(k.PORTAL);
            break;
        }
        }
    }
}

/*
 * Handles taps on category entries in the main screen's right drawer. It recolours the rows,
 * switches the shown category and closes the drawer.
 */
package com.solnovo.ui.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.solnovo.R;

class MainDrawerItemClickListener implements AdapterView.OnItemClickListener
{
    final MainActivity activity;

    MainDrawerItemClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        view.setBackgroundColor(activity.getResources().getColor(R.color.graydrawerselected));
        // Every other visible row gets the plain drawer background, so only the tapped row looks
        // selected.
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            if (!(i == position))
                parent.getChildAt(i).setBackgroundColor(activity.getResources().getColor(R.color.graydrawerbg));
        }
        // Drawer entry 1 is marked selected whatever category was tapped, and showCategory gets
        // the tapped position.
        activity.drawerAdapter.setSelected(1);
        activity.showCategory(position);
        activity.drawerLayout.closeDrawer(Gravity.RIGHT);
    }
}

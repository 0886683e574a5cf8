/*
 * Updates the main screen's header whenever its tab host changes tab. The first tab shows the
 * logo. The second and third tabs hide the logo and show a category title of subscriptions or
 * playlists.
 */
package com.solnovo.ui.activities;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.solnovo.R;

class MainTabChangeListener implements TabHost.OnTabChangeListener
{
    final MainActivity activity;

    MainTabChangeListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId)
    {
        // The index comes from tabHost and the tabId argument is not used; any tab index above 2
        // leaves the header unchanged.
        switch (activity.tabHost.getCurrentTab())
        {
        case 0:
            activity.findViewById(R.id.logo).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.categorytitle).setVisibility(View.GONE);
            return;
        // Both titled tabs set visibility before the text, so the title view is visible when its
        // string changes.
        case 1:
            activity.findViewById(R.id.logo).setVisibility(View.GONE);
            activity.findViewById(R.id.categorytitle).setVisibility(View.VISIBLE);
            ((TextView)activity.findViewById(R.id.categorytitle)).setText(activity.getResources().getString(R.string.subscriptions));
            return;
        case 2:
            activity.findViewById(R.id.logo).setVisibility(View.GONE);
            activity.findViewById(R.id.categorytitle).setVisibility(View.VISIBLE);
            ((TextView)activity.findViewById(R.id.categorytitle)).setText(activity.getResources().getString(R.string.playlists));
            return;
        }
    }
}

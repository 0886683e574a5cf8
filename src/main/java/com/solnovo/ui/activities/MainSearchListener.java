/*
 * Click handler for the main screen's search button. It logs the click, hides mainBar, shows the
 * toolbar and expands the search field.
 */
package com.solnovo.ui.activities;

import android.view.View;

import com.solnovo.utils.Logger;

class MainSearchListener implements View.OnClickListener
{
    final MainActivity activity;

    MainSearchListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Logger.logInfo("Clicked search button!");
        activity.mainBar.setVisibility(View.GONE);
        activity.showToolbar();
        activity.expandSearch();
    }
}

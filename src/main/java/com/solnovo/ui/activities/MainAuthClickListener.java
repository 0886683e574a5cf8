/*
 * Handles the sign-in/sign-out button in the main screen's drawer. It branches on the drawable id
 * stored in the view's tag.
 */
package com.solnovo.ui.activities;

import android.view.View;

import com.solnovo.R;

class MainAuthClickListener implements View.OnClickListener
{
    final MainActivity activity;

    MainAuthClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The tag must hold an Integer; a missing tag makes the unboxing throw, and any id other
        // than login or logout does nothing.
        int id = (Integer)v.getTag();
        switch (id)
        {
        case R.drawable.login:
            activity.closeDrawerDelayed();
            break;
        case R.drawable.logout:
            activity.resetProfile();
            break;
        }
    }
}

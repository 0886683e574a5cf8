/*
 * Keeps a reference to the activity and, when run, calls its showHomeFragment directly.
 */
package com.solnovo.ui.activities;

/**
 * Deferred task that shows the home fragment when it runs.
 */
class ShowHomeRunnable implements Runnable
{
    final MainActivity activity;

    ShowHomeRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.showHomeFragment();
    }
}

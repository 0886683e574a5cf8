package com.solnovo.ui.activities;

/**
 * Deferred task that shows the home fragment when it runs.
 */
class MainLoadRunnable implements Runnable
{
    final MainActivity activity;

    MainLoadRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.showHomeFragment();
    }
}

/*
 * Finishes the activity the no-internet dialog was built with. That context must be an Activity,
 * or the cast fails.
 */
package com.solnovo.ui.layouts;

import android.app.Activity;

class FinishActivityTask implements Runnable {
    final NoInternetDialog dialog;

    FinishActivityTask(NoInternetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ((Activity) dialog.context).finish();
    }
}

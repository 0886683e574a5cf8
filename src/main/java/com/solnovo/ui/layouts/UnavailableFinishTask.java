/*
 * Finishes the activity the unavailable-video dialog was built with. That context must be an
 * Activity.
 */
package com.solnovo.ui.layouts;

import android.app.Activity;

class UnavailableFinishTask implements Runnable {
    final UnavailableVideoDialog dialog;

    UnavailableFinishTask(UnavailableVideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ((Activity) dialog.context).finish();
    }
}

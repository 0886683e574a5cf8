/*
 * Dismisses the unavailable-video dialog and finishes its activity 550 ms later. It posts
 * UnavailableFinishTask on a Handler bound to the looper of the thread handling the click.
 */
package com.solnovo.ui.layouts;

import android.os.Handler;
import android.view.View;

class UnavailableOkListener implements View.OnClickListener {
    final UnavailableVideoDialog dialog;

    UnavailableOkListener(UnavailableVideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        Handler handler = new Handler();
        handler.postDelayed(new UnavailableFinishTask(dialog),
                550);

    }
}

/*
 * Dismisses the no-internet dialog, then posts FinishActivityTask with a 550 ms delay. The Handler
 * is bound to the looper of the thread handling the click.
 */
package com.solnovo.ui.layouts;

import android.os.Handler;
import android.view.View;

class OkClickListener implements View.OnClickListener {
    final NoInternetDialog dialog;

    OkClickListener(NoInternetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        Handler handler = new Handler();
        handler.postDelayed(new FinishActivityTask(dialog),
                550);

    }
}

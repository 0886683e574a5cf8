/*
 * Dismisses the sign-in popup when its close button is tapped.
 */
package com.solnovo.ui.layouts;

import android.view.View;

class SignInCloseListener implements View.OnClickListener {
    final SignInDialog dialog;

    SignInCloseListener(SignInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

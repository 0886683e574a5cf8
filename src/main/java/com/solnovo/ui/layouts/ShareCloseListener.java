package com.solnovo.ui.layouts;

import android.view.View;

import com.d.a.a_2;

class ShareCloseListener implements View.OnClickListener {
    final ShareDialog shareDialog;
    final a_2 dialog;

    ShareCloseListener(ShareDialog shareDialog, a_2 dialog) {
        this.shareDialog = shareDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This is the same call the option listener makes after any choice, so both ways of
        // closing end the same way.
        dialog.c();
    }
}

/*
 * Dismisses the share sheet when its footer close button is tapped.
 */
package com.solnovo.ui.layouts;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

class ShareCloseListener implements View.OnClickListener {
    final ShareDialog shareDialog;
    final DialogPlus dialog;

    ShareCloseListener(ShareDialog shareDialog, DialogPlus dialog) {
        this.shareDialog = shareDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

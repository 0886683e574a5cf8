/*
 * Upload button handler: closes the welcome dialog, then starts the receipt upload flow with the
 * dialog's activity.
 */
package com.obvefen.api.receipt;

import android.view.View;

import com.obvefen.image.DensityHelper;

/** Handles the upload receipt button click in WelcomeDialog. */

class UploadClickListener implements View.OnClickListener {

    final WelcomeDialog dialog;

    UploadClickListener(final WelcomeDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
        DensityHelper.startReceiptUpload(dialog.getActivity());
    }

}

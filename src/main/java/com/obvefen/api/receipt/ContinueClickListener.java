/*
 * Click handler for the result dialog's button. On a successful upload it logs a click event for
 * the ad unit and refreshes user and content state, then it always dismisses the dialog.
 */
package com.obvefen.api.receipt;

import android.view.View;

import com.obvefen.api.EventTracker;

/** Handles the continue button click in ReceiptResultDialog. */
class ContinueClickListener implements View.OnClickListener {

    final ReceiptResultDialog dialog;
    final boolean isSuccess;
    final String adUnitId;

    ContinueClickListener(final ReceiptResultDialog dialog, final boolean isSuccess, final String adUnitId) {
        this.dialog = dialog;
        this.isSuccess = isSuccess;
        this.adUnitId = adUnitId;
    }

    @Override public void onClick(View v) {
        if (isSuccess) {
            EventTracker.getInstance().logEvent("receipt_continue_click", 1, adUnitId);
            EventTracker.getInstance().getUserState().refresh();
            EventTracker.getInstance().getContentState().refresh();
        }
        // ReceiptResultDialog.dismiss also finishes the hosting activity.
        dialog.dismiss();
    }

}

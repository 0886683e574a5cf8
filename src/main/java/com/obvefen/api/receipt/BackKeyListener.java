/*
 * Key listener for ReceiptResultDialog that swallows the back key so the dialog stays open.
 */
package com.obvefen.api.receipt;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Consumes the back key so it does not close ReceiptResultDialog. */
class BackKeyListener implements DialogInterface.OnKeyListener {
    final ReceiptResultDialog dialog;
    BackKeyListener(final ReceiptResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override public boolean onKey(DialogInterface dialogInterface, int keyCode,
        KeyEvent event) {
        // True marks both down and up events of the back key as handled; other keys return false
        // and get normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}

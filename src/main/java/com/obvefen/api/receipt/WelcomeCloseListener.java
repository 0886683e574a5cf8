package com.obvefen.api.receipt;

import android.view.View;

/** Handles the close button click in WelcomeDialog by finishing the activity. */
class WelcomeCloseListener implements View.OnClickListener {

    final WelcomeDialog dialog;

    WelcomeCloseListener(final WelcomeDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Finishes the whole activity without dismissing first; the dialog goes away with it and no
     * upload starts.
     */
    @Override public void onClick(View v) {
        dialog.getActivity().finish();
    }
}

/*
 * Back-press hook for the share popup, built with its ShareDialog. onBackPressed adds no behaviour
 * of its own.
 */
package com.solnovo.ui.layouts;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;

/**
 * This callback does nothing with the popup it receives here.
 */
class ShareBackPressListener implements OnBackPressListener {
    final ShareDialog dialog;

    ShareBackPressListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBackPressed(DialogPlus popup) {
    }
}

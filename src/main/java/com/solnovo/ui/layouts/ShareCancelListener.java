/*
 * Cancel hook for the share popup, built with its ShareDialog. onCancel adds no behaviour beyond
 * the library's own cancel handling.
 */
package com.solnovo.ui.layouts;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;

/**
 * The callback body is empty and leaves the passed popup as it is.
 */
class ShareCancelListener implements OnCancelListener {
    final ShareDialog dialog;

    ShareCancelListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogPlus popup) {
    }
}

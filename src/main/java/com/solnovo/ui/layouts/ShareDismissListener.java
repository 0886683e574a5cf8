/*
 * Registered in ShareDialog.open as the sheet's dismiss listener. It takes no action on dismissal.
 */
package com.solnovo.ui.layouts;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

class ShareDismissListener implements OnDismissListener {
    final ShareDialog dialog;

    ShareDismissListener(ShareDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onDismiss(DialogPlus popup) {
    }
}

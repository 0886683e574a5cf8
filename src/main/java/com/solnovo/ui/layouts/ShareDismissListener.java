package com.solnovo.ui.layouts;

import com.d.a.a_2;
import com.d.a.r;

/**
 * The callback body is empty, so the popup passed in is left untouched.
 */
class ShareDismissListener implements r {
    final ShareDialog dialog;

    ShareDismissListener(ShareDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void a(a_2 popup) {
    }
}

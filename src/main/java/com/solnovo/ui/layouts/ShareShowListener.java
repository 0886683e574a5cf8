package com.solnovo.ui.layouts;

import com.d.a.a_2;
import com.d.a.s;

/**
 * This callback does nothing with the popup it receives here.
 */
class ShareShowListener implements s {
    final ShareDialog dialog;

    ShareShowListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(a_2 popup) {
    }
}

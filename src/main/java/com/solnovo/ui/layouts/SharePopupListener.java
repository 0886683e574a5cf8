package com.solnovo.ui.layouts;

import com.d.a.a_2;
import com.d.a.u;

/**
 * The callback body is empty and leaves the passed popup as it is.
 */
class SharePopupListener implements u {
    final ShareDialog dialog;

    SharePopupListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(a_2 popup) {
    }
}

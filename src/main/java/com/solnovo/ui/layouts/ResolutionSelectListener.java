package com.solnovo.ui.layouts;

import android.view.View;

import com.d.a.a_2;
import com.d.a.w;

class ResolutionSelectListener implements w {
    final ResolutionChooser chooser;

    ResolutionSelectListener(ResolutionChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void a(a_2 dialog, Object item, View view, int position) {


        // The tapped entry is switched to as it is, resuming at the current position. Only the
        // highlighted index skips down past empty entries, stopping at 0.
        chooser.player.switchVideo(chooser.resolutions.get(position));


        while (chooser.resolutions.get(position).length() == 0 && position > 0) {
            position--;
        }
        chooser.adapter.setSelected(position);

        dialog.c();
    }
}

package com.solnovo.ui.layouts;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

class ResolutionSelectListener implements OnItemClickListener {
    final ResolutionChooser chooser;

    ResolutionSelectListener(ResolutionChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {


        // Empty entries step down to the next lower one, stopping at 0; that entry is switched to,
        // resuming at the current position, and highlighted.
        while (chooser.resolutions.get(position).length() == 0 && position > 0) {
            position--;
        }
        chooser.player.switchVideo(chooser.resolutions.get(position));
        chooser.adapter.setSelected(position);

        dialog.dismiss();
    }
}

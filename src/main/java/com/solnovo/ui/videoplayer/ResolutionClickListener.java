package com.solnovo.ui.videoplayer;

import android.view.View;

import com.solnovo.events.MenuRequestEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The type Resolution click listener.
 */
class ResolutionClickListener implements View.OnClickListener {

    /**
     * The Owner.
     */
    final MediaControllerView owner;

    /**
     * Instantiates a new Resolution click listener.
     *
     * @param owner the owner
     */
    ResolutionClickListener(MediaControllerView owner) {
        this.owner = owner;
    }


    /**
     * Posts a MenuRequestEvent on the default EventBus and does nothing else; the string is the token
     * carried.
     */
    @Override
    public void onClick(View view) {

        // ask for the resolutions menu.
        EventBus.getDefault().post(new MenuRequestEvent("Open resolutions menu!"));

    }
}

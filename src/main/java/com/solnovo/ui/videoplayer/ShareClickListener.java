package com.solnovo.ui.videoplayer;

import android.view.View;

import com.solnovo.events.MenuRequestEvent;
import com.solnovo.utils.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * The type Share click listener.
 */
class ShareClickListener implements View.OnClickListener {

    /**
     * The Owner.
     */
    final MediaControllerView owner;

    /**
     * Instantiates a new Share click listener.
     *
     * @param owner the owner
     */
    ShareClickListener(MediaControllerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Logger.logInfo("Clicked shared button!");
        // Posts a MenuRequestEvent on the default EventBus. This listener opens no menu itself, and the
        // string is the token carried.
        EventBus.getDefault().post(new MenuRequestEvent("Open share menu!"));
    }
}

package com.obvefen.api.message;

import com.obvefen.image.Settings;

/**
 * Reports whether the Message functionality is enabled.
 */
public class MessageGate {

    /**
     * Returns whether or not the Message feature is enabled.
     *
     * @return if message feature is enabled.
     */
    public boolean isEnabled() {
        // Read on every call, not cached, so a change in Settings shows up at once.
        return Settings.getInstance().isMessagesEnabled();
    }
}

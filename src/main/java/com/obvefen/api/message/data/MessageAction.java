package com.obvefen.api.message.data;

/**
 * Type of action attached to a message.
 */
public enum MessageAction {
    /**
     * Action type "deep_link".
     */
    DEEP_LINK,

    /**
     * Action type "open_ad", also used for missing or unknown types.
     */
    FULL_SCREEN,

    /**
     * Action type "external_link".
     */
    EXTERNAL_LINK
}

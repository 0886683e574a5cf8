/*
 * Immutable event holding one string, set once in the constructor, that names the requested menu.
 */
package com.solnovo.events;

/**
 * EventBus event asking the video screen to open a menu; value says which.
 */
public class MenuRequestEvent {
    public final String value;

    public MenuRequestEvent(String value) {
        this.value = value;
    }
}

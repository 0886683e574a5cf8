package com.solnovo.events;

/**
 * Immutable wrapper for one token string; value may be null.
 */
public class TokenHolder {
    public final String value;

    public TokenHolder(String value) {
        this.value = value;
    }
}

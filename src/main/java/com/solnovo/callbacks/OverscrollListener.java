/*
 * Splits edge pulls into two callbacks so a listener can treat top and bottom differently.
 */
package com.solnovo.callbacks;

/**
 * Told when a list is pulled past its top or bottom edge.
 */
public interface OverscrollListener {
    void onTopOverscroll();

    void onBottomOverscroll();
}

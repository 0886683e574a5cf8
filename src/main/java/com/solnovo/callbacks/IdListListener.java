package com.solnovo.callbacks;

import java.util.ArrayList;

/**
 * Callback receiving a list of id strings.
 */
public interface IdListListener {
    void onIds(ArrayList<String> ids);
}

/*
 * Callback interface that receives a whole list of Channel objects in one call.
 */
package com.solnovo.callbacks;

import com.solnovo.items.Channel;

import java.util.ArrayList;

public interface ChannelListListener {
    void onChannels(ArrayList<Channel> list);
}

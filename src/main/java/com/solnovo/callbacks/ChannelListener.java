/*
 * Callback interface that receives a single Channel through onChannel.
 */
package com.solnovo.callbacks;

import com.solnovo.items.Channel;

public interface ChannelListener {
    void onChannel(Channel channel);
}

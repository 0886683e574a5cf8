/*
 * Callback interface that receives a single Comment as a reply.
 */
package com.solnovo.callbacks;

import com.solnovo.items.Comment;

public interface ReplyListener {
    void onReply(Comment reply);
}

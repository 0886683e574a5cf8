/*
 * Callback interface that hands one Comment to its implementer.
 */
package com.solnovo.callbacks;

import com.solnovo.items.Comment;

public interface CommentListener {
    void onComment(Comment comment);
}

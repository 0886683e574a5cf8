package com.solnovo.callbacks;

import com.solnovo.items.Comment;

import java.util.ArrayList;

/**
 * Comments arrive through onComments; failures arrive as text through onError.
 */
public interface CommentsListener {
    void onComments(ArrayList<Comment> comments);

    void onError(String error);
}

package com.solnovo.callbacks;

import com.solnovo.items.Comment;

import java.util.ArrayList;

/**
 * Comments arrive through onComments; the next page's token through onNextPageToken.
 */
public interface CommentsListener {
    void onComments(ArrayList<Comment> comments);

    void onNextPageToken(String token);
}

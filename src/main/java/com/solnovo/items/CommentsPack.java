/*
 * Holds a list of comments, starting empty, and a nextUrl string that starts null.
 */
package com.solnovo.items;

import java.util.ArrayList;

public class CommentsPack {
    public String nextUrl;
    public ArrayList<Comment> comments;

    public CommentsPack() {
        comments = new ArrayList<>();
    }
}

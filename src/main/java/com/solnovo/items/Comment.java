/*
 * Mutable model of one comment, holding its author, text, like count and publish time, plus a list
 * of replies and a flag marking whether the comment is itself a reply.
 */
package com.solnovo.items;

import java.util.ArrayList;

public class Comment {

	private String id;
	private String publishedAt;
	private String authorName;
	private String authorProfileUrl;
	private String displayText;
	private String likeCount;

	/**
	 * Package-private, unlike the other fields. The constructor sets it to an empty list, so
	 * getReplies returns a non-null list unless setReplies is given null.
	 */
	ArrayList<Comment> replies;

	private boolean isReply;

    public Comment() {
        replies = new ArrayList<>();
        isReply = false;
    }

	public String getAuthorName() {
		return authorName;
	}

	public String getAuthorProfileUrl() {
		return authorProfileUrl;
	}

	public String getDisplayText() {
		return displayText;
	}

	public String getId() {
		return id;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public String getPublishedAt() {
		return publishedAt;
	}

	public ArrayList<Comment> getReplies() {
		// Returns the stored list itself, so a caller that adds to it changes this comment's
		// replies.
		return replies;
	}

	public boolean isReply() {
		return isReply;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setAuthorProfileUrl(String authorProfileUrl) {
		this.authorProfileUrl = authorProfileUrl;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public void setPublishedAt(String publishedAt) {
		this.publishedAt = publishedAt;
	}

	public void setReplies(ArrayList<Comment> replies) {
		this.replies = replies;
	}

	public void setReply(boolean isReply) {
		this.isReply = isReply;
	}

}

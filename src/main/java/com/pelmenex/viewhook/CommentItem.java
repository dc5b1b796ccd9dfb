/*
 * Holds one comment's fields as Strings and is Serializable, so it can be passed inside an Intent
 * or a Bundle.
 */
package com.pelmenex.viewhook;

import java.io.Serializable;

/** One comment on a hook or trend: author, author picture URL, date, text and time text. */
public class CommentItem implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable after changes that leave the field
	 * set compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Fields that were never set stay null, and the getters return them as they are.
	 */
	private String commentAuthor, commentOnerurl, commentDate, commentText, commentTime;

	public String getCommentAuthor() {
		return commentAuthor;
	}

	public void setCommentAuthor(String commentAuthor) {
		this.commentAuthor = commentAuthor;
	}

	public String getCommentOnerurl() {
		return commentOnerurl;
	}

	public void setCommentOnerurl(String commentOnerurl) {
		this.commentOnerurl = commentOnerurl;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public String getCommentText() {
		return commentText;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
}

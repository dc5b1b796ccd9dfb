/*
 * Holds the string keys under which story fields are stored in the HashMaps that StoryListAdapter
 * reads. Each getter returns a key such as "icon-width", and each setter changes that key for the
 * one instance only. Every new StoryParameter therefore starts with the default keys declared in
 * the fields.
 */
package com.pelmenex.stories;

public class StoryParameter {

	/**
	 * These keys are capitalised ("Result", "Message") and must match that case exactly, unlike
	 * the lowercase hyphenated keys below.
	 */
	private String operation = "operation", Result = "Result",
			Message = "Message";
	private String session_guid = "session-guid", has_more = "has-more",
			icon_width = "icon-width";
	/**
	 * "entry_type" uses an underscore while the neighbouring keys use hyphens.
	 */
	private String story_description = "story-description", entry_type = "entry_type",
			icon_url = "icon-url";
	private String author_icon = "author-icon", icon_height = "icon-height",
			title = "title";
	private String owner = "owner", entry_id = "entry-id";
	private String hook_count = "hook-count";
	private String likes_count = "likes-count";
	private String  story_viewcount = "story-viewcount";
	/**
	 * StoryListAdapter treats a value of "1" under this key as liked.
	 */
	private String like_status = "like-status";
	private String account_id = "account-id";
	private String created_time = "created-time";
	private String created_date = "created-date";

	public String getOperation() {
		return operation;
	}

	public String getLikes_count() {
		return likes_count;
	}

	public void setLikes_count(String likes_count) {
		this.likes_count = likes_count;
	}

	public String getStory_viewcount() {
		return story_viewcount;
	}

	public void setStory_viewcount(String story_viewcount) {
		this.story_viewcount = story_viewcount;
	}

	public String getLike_status() {
		return like_status;
	}

	public void setLike_status(String like_status) {
		this.like_status = like_status;
	}

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getCreated_time() {
		return created_time;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public String getCreated_date() {
		return created_date;
	}

	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}
	
	public String getHook_count() {
		return hook_count;
	}

	public void setHook_count(String hook_count) {
		this.hook_count = hook_count;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getSession_guid() {
		return session_guid;
	}

	public void setSession_guid(String session_guid) {
		this.session_guid = session_guid;
	}

	public String getHas_more() {
		return has_more;
	}

	public void setHas_more(String has_more) {
		this.has_more = has_more;
	}

	/**
	 * StoryListAdapter parses the value stored under this key with Integer.parseInt, so it must be
	 * a whole number; zero triggers the 145 px fallback height.
	 */
	public String getIcon_width() {
		return icon_width;
	}

	public void setIcon_width(String icon_width) {
		this.icon_width = icon_width;
	}

	public String getStory_description() {
		return story_description;
	}

	public void setStory_description(String story_description) {
		this.story_description = story_description;
	}

	public String getEntry_type() {
		return entry_type;
	}

	public void setEntry_type(String entry_type) {
		this.entry_type = entry_type;
	}

	/**
	 * An empty value under this key makes StoryListAdapter show its default image.
	 */
	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getAuthor_icon() {
		return author_icon;
	}

	public void setAuthor_icon(String author_icon) {
		this.author_icon = author_icon;
	}

	public String getIcon_height() {
		return icon_height;
	}

	public void setIcon_height(String icon_height) {
		this.icon_height = icon_height;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The owner value "self" under this key is shown as "by you" in story rows.
	 */
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getEntry_id() {
		return entry_id;
	}

	public void setEntry_id(String entry_id) {
		this.entry_id = entry_id;
	}

}

/*
 * Holds seven strings (a message, two user ids, a hook id and guid, a type and an own-hook flag).
 * The constructor sets them by position, and plain getters and setters expose them. Nothing is
 * parsed or validated, so ids and flags stay as text.
 */
package com.pelmenex.GCMClient;

import java.io.Serializable;

public class NotificationItem implements Serializable{
	/**
	 * The version ID is fixed, so serialized instances carry this value instead of one computed
	 * from the class layout.
	 */
	private static final long serialVersionUID = 1L;
		private String message;
		private String to_user_id;
		private String from_user_id;
		private String hook_id;
		private String notification_type;
		private String is_own_hook;
		private String hook_guid;
		
/**
 * Arguments are assigned in order with no checks. Because every parameter is a String, swapping
 * to_user_id and from_user_id still compiles.
 */
public NotificationItem(String message, String to_user_id, String from_user_id,String hook_id,String notification_type,String is_own_hook,String hook_guid) {
	this.message=message;				
	this.to_user_id=to_user_id;
	this.from_user_id=from_user_id;
	this.hook_id=hook_id;
	this.notification_type=notification_type;
	this.is_own_hook=is_own_hook;
	this.hook_guid=hook_guid;
}
public String getMessage() {
	return message;
}
public void setMessage(String message) {
	this.message = message;
}
public String getTo_user_id() {
	return to_user_id;
}
public void setTo_user_id(String to_user_id) {
	this.to_user_id = to_user_id;
}
public String getFrom_user_id() {
	return from_user_id;
}
public void setFrom_user_id(String from_user_id) {
	this.from_user_id = from_user_id;
}
public String getHook_id() {
	return hook_id;
}
public void setHook_id(String hook_id) {
	this.hook_id = hook_id;
}
public String getNotification_type() {
	return notification_type;
}
public void setNotification_type(String notification_type) {
	this.notification_type = notification_type;
}
/**
 * The own-hook flag is kept as a String, not a boolean, so callers must compare its text.
 */
public String getIs_own_hook() {
	return is_own_hook;
}
public void setIs_own_hook(String is_own_hook) {
	this.is_own_hook = is_own_hook;
}
public String getHook_guid() {
	return hook_guid;
}
public void setHook_guid(String hook_guid) {
	this.hook_guid = hook_guid;
}
}

/*
 * Holds one contact's details as plain strings, each with a getter and setter and no checks. It is
 * Serializable so it can travel as an intent extra; AddContact reads it under "COTACT" to prefill
 * its form and uses its id to edit that contact.
 */
package com.pelmenex.groups;

import java.io.Serializable;

public class ContactItem implements Serializable {

	/**
	 * Changing this value makes items serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 2L;

	private String contact_id;
	private String contact_fn;
	private String contact_ln;
	private String contact_email;
	private String contact_phone;
	private String contact_pelmenex;
	private String contact_nickname;
	private String contact_url;

	/**
	 * Copies the eight values in order without checks, so any of them may be null.
	 */
	public ContactItem(String contact_id, String contact_fn, String contact_ln, String contact_email,
			String contact_phone, String contact_pelmenex, String contact_nickname, String contact_url) {
		super();
		this.contact_id = contact_id;
		this.contact_fn = contact_fn;
		this.contact_ln = contact_ln;
		this.contact_email = contact_email;
		this.contact_phone = contact_phone;
		this.contact_pelmenex = contact_pelmenex;
		this.contact_nickname = contact_nickname;
		this.contact_url = contact_url;
	}

	/**
	 * Leaves every field null until the setters fill it.
	 */
	public ContactItem() {
	}

	/**
	 * AddContact passes this id to XMLWrite when editing; an add sends an empty id instead.
	 */
	public String getContact_id() {
		return contact_id;
	}

	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}

	public String getContact_fn() {
		return contact_fn;
	}

	public void setContact_fn(String contact_fn) {
		this.contact_fn = contact_fn;
	}

	public String getContact_ln() {
		return contact_ln;
	}

	public void setContact_ln(String contact_ln) {
		this.contact_ln = contact_ln;
	}

	public String getContact_email() {
		return contact_email;
	}

	public void setContact_email(String contact_email) {
		this.contact_email = contact_email;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public String getContact_pelmenex() {
		return contact_pelmenex;
	}

	public void setContact_pelmenex(String contact_pelmenex) {
		this.contact_pelmenex = contact_pelmenex;
	}

	public String getContact_nickname() {
		return contact_nickname;
	}

	public void setContact_nickname(String contact_nickname) {
		this.contact_nickname = contact_nickname;
	}

	public String getContact_url() {
		return contact_url;
	}

	public void setContact_url(String contact_url) {
		this.contact_url = contact_url;
	}

}

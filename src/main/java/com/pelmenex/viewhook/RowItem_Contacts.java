/*
 * Mutable record for one contact row holding name, id and email, plus a check flag that starts
 * false.
 */
package com.pelmenex.viewhook;

public class RowItem_Contacts {
	String Contact_ID, contact_name, Email;
	private boolean check;

	/**
	 * Argument order is name, id, email, which differs from the field declaration order.
	 */
	public RowItem_Contacts(String contact_name, String Contact_ID,
			String email_Address) {
		this.contact_name = contact_name;
		this.Contact_ID = Contact_ID;
		this.Email = email_Address;

	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		this.Email = email;
	}

	public String getID() {
		return Contact_ID;
	}

	public void setID(String Contact_ID) {
		this.Contact_ID = Contact_ID;
	}

	public String getContactname() {
		return contact_name;
	}

	public void setContactname(String contactname) {
		this.contact_name = contactname;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}

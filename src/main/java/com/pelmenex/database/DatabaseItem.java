/*
 * Each getter runs a single-column query over the whole table, walks every returned row and keeps
 * the last non-null value, falling back to a default chosen per column. Each setter updates only
 * the row whose _id is 1. That row must first be inserted through the handler's no-argument
 * addPersonalInfo; until then setters change nothing and getters return their defaults. getYelpId
 * and getUserNameOrEmail go further and replace unusable stored values with a fallback.
 */
package com.pelmenex.database;

import android.content.Context;
import android.database.Cursor;

/**
 * Reads and writes the single personal-information row through PelmeNexDatabaseHandler, one column
 * per getter/setter pair. Each getter closes its cursor and the handler, so the next call reopens
 * the database.
 */
public class DatabaseItem {

	/**
	 * Shared by every getter and setter. Getters close it after each read, and the next
	 * getAllPersonalInfo reopens the database through SQLiteOpenHelper, so one instance can serve
	 * any number of calls.
	 */
	private PelmeNexDatabaseHandler mhDatabase;

	public DatabaseItem(Context context) {
		mhDatabase = new PelmeNexDatabaseHandler(context);
	}

	/**
	 * Starts from an empty string, so a missing row or a NULL column both give "".
	 */
	public String getGroupId() {
		Cursor c = mhDatabase.getAllPersonalInfo("groupId");
		String groupid = "";

		// The query has no WHERE clause, so with more than one row the loop ends holding the last
		// non-null value; rows whose value is NULL leave the previous result untouched.
		if (c != null && c.moveToFirst()) {
			do {
				if (c.getString(c.getColumnIndex("groupId")) != null)
					groupid = c.getString(c.getColumnIndex("groupId"));
			} while (c.moveToNext());
		}

		// Closes the handler together with the cursor, which is why every getter opens a fresh
		// database connection.
		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		return groupid;
	}

	/**
	 * Targets only _id 1. If that row was never inserted, the update matches nothing and the value
	 * is dropped without an error.
	 */
	public void setGroupId(String groupId) {
		mhDatabase.updatePersonalInfo("groupId", groupId);
	}

	public String getGroupName() {
		Cursor c = mhDatabase.getAllPersonalInfo("groupName");
		String groupName = "";

		if (c != null && c.moveToFirst()) {
			do {
				if (c.getString(c.getColumnIndex("groupName")) != null)
					groupName = c.getString(c.getColumnIndex("groupName"));
			} while (c.moveToNext());
		}

		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}
		return groupName;
	}

	public void setGroupName(String groupName) {
		mhDatabase.updatePersonalInfo("groupName", groupName);
	}

	/**
	 * The getter default is "", while both handler initialisers store "1" in this column, so ""
	 * here means the row or value is absent.
	 */
	public String getNotifyState() {
		Cursor c = mhDatabase.getAllPersonalInfo("notifyState");
		String notifyState = "";

		if (c != null && c.moveToFirst()) {
			do {
				if (c.getString(c.getColumnIndex("notifyState")) != null)
					notifyState = c.getString(c.getColumnIndex("notifyState"));
			} while (c.moveToNext());
		}

		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		return notifyState;
	}

	public void setNotifyState(String notifyState) {
		mhDatabase.updatePersonalInfo("notifyState", notifyState);
	}

	/**
	 * Defaults to "0" rather than "", the same value both handler initialisers write for
	 * publishState.
	 */
	public String getPublishState() {
		Cursor c = mhDatabase.getAllPersonalInfo("publishState");
		String publishState = "0";

		if (c != null && c.moveToFirst()) {
			do {
				if (c.getString(c.getColumnIndex("publishState")) != null)
					publishState = c.getString(c.getColumnIndex("publishState"));
			} while (c.moveToNext());
		}

		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		return publishState;
	}

	public void setPublishState(String publishState) {
		mhDatabase.updatePersonalInfo("publishState", publishState);
	}

	/**
	 * Defaults to "0", matching the initial token value the handler writes, so a missing row and a
	 * never-set token read the same.
	 */
	public String getTwitterAccessToken() {
		Cursor c = mhDatabase.getAllPersonalInfo("twitterAccessToken");
		String twitterAccessToken = "0";

		if (c != null && c.moveToFirst()) {
			do {
				if (c.getString(c.getColumnIndex("twitterAccessToken")) != null)
					twitterAccessToken = c.getString(c
							.getColumnIndex("twitterAccessToken"));
			} while (c.moveToNext());
		}

		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		return twitterAccessToken;
	}

	public void setTwitterAccessToken(String twitterAccessToken) {
		mhDatabase.updatePersonalInfo("twitterAccessToken", twitterAccessToken);
	}

	/**
	 * Same "0" default as the Twitter token, for the same reason.
	 */
	public String getFacebookAccessToken() {
		Cursor c = mhDatabase.getAllPersonalInfo("facebookAccessToken");
		String facebookAccessToken = "0";

		if (c != null && c.moveToFirst()) {
			do {
				if (c.getString(c.getColumnIndex("facebookAccessToken")) != null)
					facebookAccessToken = c.getString(c
							.getColumnIndex("facebookAccessToken"));
			} while (c.moveToNext());
		}

		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		return facebookAccessToken;
	}

	public void setFacebookAccessToken(String facebookAccessToken) {
		mhDatabase.updatePersonalInfo("facebookAccessToken",
				facebookAccessToken);
	}

	/**
	 * Returns "" until setSessionGuid runs, since both handler initialisers store an empty session
	 * value.
	 */
	public String getSessionGuid() {
		Cursor c = mhDatabase.getAllPersonalInfo("sessionGuid");
		String sessionGuid = "";

		if (c != null && c.moveToFirst()) {
			do {
				if (c.getString(c.getColumnIndex("sessionGuid")) != null)
					sessionGuid = c.getString(c.getColumnIndex("sessionGuid"));
			} while (c.moveToNext());
		}

		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		return sessionGuid;
	}

	public void setSessionGuid(String sessionGuid) {
		// Prints a fixed marker line to standard output on every call, before the update is
		// issued.
		System.out.println("sessionGuid***********");
		mhDatabase.updatePersonalInfo("sessionGuid", sessionGuid);
	}

	/**
	 * Returns "" both when no row exists and when the account has been cleared by the handler's
	 * reset.
	 */
	public String getAccountId() {
		Cursor c = mhDatabase.getAllPersonalInfo("accountId");
		String accountId = "";

		if (c != null && c.moveToFirst()) {
			do {
				if (c.getString(c.getColumnIndex("accountId")) != null)
					accountId = c.getString(c.getColumnIndex("accountId"));
			} while (c.moveToNext());
		}

		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		return accountId;
	}

	public void setAccountId(String accountId) {
		mhDatabase.updatePersonalInfo("accountId", accountId);
	}

	public String getFirst_name() {
		Cursor c = mhDatabase.getAllPersonalInfo("first_name");
		String first_name = "";

		if (c != null && c.moveToFirst()) {
			do {

				if (c.getString(c.getColumnIndex("first_name")) != null)
					first_name = c.getString(c.getColumnIndex("first_name"));
			} while (c.moveToNext());
		}

		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		return first_name;
	}

	public void setFirst_name(String first_name) {
		mhDatabase.updatePersonalInfo("first_name", first_name);
	}

	public String getLast_name() {
		Cursor c = mhDatabase.getAllPersonalInfo("last_name");
		String last_name = "";

		if (c != null && c.moveToFirst()) {
			do {
				if (c.getString(c.getColumnIndex("last_name")) != null)
					last_name = c.getString(c.getColumnIndex("last_name"));
			} while (c.moveToNext());
		}

		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		return last_name;
	}

	public void setLast_name(String last_name) {
		mhDatabase.updatePersonalInfo("last_name", last_name);
	}

	public String getE_mail() {
		Cursor c = mhDatabase.getAllPersonalInfo("e_mail");
		String e_mail = "";

		if (c != null && c.moveToFirst()) {
			do {

				if (c.getString(c.getColumnIndex("e_mail")) != null)
					e_mail = c.getString(c.getColumnIndex("e_mail"));
			} while (c.moveToNext());
		}

		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		return e_mail;
	}

	public void setE_mail(String e_mail) {
		mhDatabase.updatePersonalInfo("e_mail", e_mail);
	}

	public String getNick_name() {
		Cursor c = mhDatabase.getAllPersonalInfo("nick_name");
		String nick_name = "";

		if (c != null && c.moveToFirst()) {
			do {

				if (c.getString(c.getColumnIndex("nick_name")) != null)
					nick_name = c.getString(c.getColumnIndex("nick_name"));
			} while (c.moveToNext());
		}

		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		return nick_name;
	}

	public void setNick_name(String nick_name) {
		mhDatabase.updatePersonalInfo("nick_name", nick_name);
	}

	public String getBio_data() {
		Cursor c = mhDatabase.getAllPersonalInfo("bio_data");
		String bio_data = "";

		if (c != null && c.moveToFirst()) {
			do {

				if (c.getString(c.getColumnIndex("bio_data")) != null)
					bio_data = c.getString(c.getColumnIndex("bio_data"));
			} while (c.moveToNext());
		}

		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		return bio_data;
	}

	public void setBio_data(String bio_data) {
		mhDatabase.updatePersonalInfo("bio_data", bio_data);
	}

	public String getPicon_url() {
		Cursor c = mhDatabase.getAllPersonalInfo("picon_url");
		String picon_url = "";

		if (c != null && c.moveToFirst()) {
			do {

				if (c.getString(c.getColumnIndex("picon_url")) != null)
					picon_url = c.getString(c.getColumnIndex("picon_url"));
			} while (c.moveToNext());
		}

		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		return picon_url;
	}

	public void setPicon_url(String picon_url) {
		mhDatabase.updatePersonalInfo("picon_url", picon_url);
	}

	/**
	 * Reads the stored value first and only then applies fallback rules. As a result, the returned
	 * value is never empty unless parsing fails.
	 */
	public String getYelpId() {
		String yelpId = "";
		Cursor c = mhDatabase.getAllPersonalInfo("yelpId");
		if (c != null && c.moveToFirst()) {
			do {

				if (c.getString(c.getColumnIndex("yelpId")) != null)
					yelpId = c.getString(c.getColumnIndex("yelpId"));
			} while (c.moveToNext());
		}
		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		// An empty value, or one that parses to zero or below, becomes "548", the same value the
		// handler initialisers write. For example, "" or "-4" returns "548" and "12" returns "12".
		// A non-numeric value such as "abc" makes Integer.parseInt throw NumberFormatException out
		// of this method.
		if (yelpId == null) {
			yelpId = "548";
		} else if (yelpId.equals("")) {
			yelpId = "548";
		} else if (Integer.parseInt(yelpId) <= 0)
			yelpId = "548";

		return yelpId;
	}

	public void setYelpId(String yelpId) {
		mhDatabase.updatePersonalInfo("yelpId", yelpId);
	}

	/**
	 * Both handler initialisers store "" here, so the usual result is "".
	 */
	public String getMotdId() {
		String motdId = "";
		Cursor c = mhDatabase.getAllPersonalInfo("motdId");
		if (c != null && c.moveToFirst()) {
			do {

				if (c.getString(c.getColumnIndex("motdId")) != null)
					motdId = c.getString(c.getColumnIndex("motdId"));
			} while (c.moveToNext());
		}
		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		if (motdId == null) {
			motdId = "0";
		}

		return motdId;
	}

	public void setMotdId(String motdId) {
		mhDatabase.updatePersonalInfo("motdId", motdId);
	}

	/**
	 * Falls back to the stored e-mail when no user name or e-mail was saved under this column.
	 */
	public String getUserNameOrEmail() {
		String UserNameOrEmail = "";
		Cursor c = mhDatabase.getAllPersonalInfo("UserNameOrEmail");
		if (c != null && c.moveToFirst()) {
			do {

				if (c.getString(c.getColumnIndex("UserNameOrEmail")) != null)
					UserNameOrEmail = c.getString(c
							.getColumnIndex("UserNameOrEmail"));
			} while (c.moveToNext());
		}
		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		// Runs after the handler was closed above; getE_mail reopens it with a second query. For
		// example, with this column NULL or "" and e_mail "x", the result is "x". Because neither
		// handler initialiser writes this column, it stays NULL until setUserNameOrEmail is
		// called, so this fallback applies.
		if (UserNameOrEmail.equals(""))
			UserNameOrEmail = getE_mail();

		return UserNameOrEmail;
	}

	public void setUserNameOrEmail(String UserNameOrEmail) {
		mhDatabase.updatePersonalInfo("UserNameOrEmail", UserNameOrEmail);
	}

	/**
	 * Neither handler initialiser writes reg_id, and the reset leaves it alone, so this returns ""
	 * until setReg_id stores a value and keeps that value across resets.
	 */
	public String getReg_id() {
		Cursor c = mhDatabase.getAllPersonalInfo("reg_id");
		String reg_id = "";

		if (c != null && c.moveToFirst()) {
			do {

				if (c.getString(c.getColumnIndex("reg_id")) != null)
					reg_id = c.getString(c.getColumnIndex("reg_id"));
			} while (c.moveToNext());
		}

		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		return reg_id;
	}

	public void setReg_id(String reg_id) {
		mhDatabase.updatePersonalInfo("reg_id", reg_id);
	}

	/**
	 * Defaults to "1", the same as the initial value the handler writes, so a missing row reads as
	 * switched on.
	 */
	public String getFacebook_isOn() {
		Cursor c = mhDatabase.getAllPersonalInfo("facebook_isOn");
		String facebook_isOn = "1";

		if (c != null && c.moveToFirst()) {
			do {

				if (c.getString(c.getColumnIndex("facebook_isOn")) != null)
					facebook_isOn = c.getString(c
							.getColumnIndex("facebook_isOn"));
			} while (c.moveToNext());
		}

		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		return facebook_isOn;
	}

	public void setFacebook_isOn(String facebook_isOn) {
		mhDatabase.updatePersonalInfo("facebook_isOn", facebook_isOn);
	}

	/**
	 * Uses the same "1" default and meaning as getFacebook_isOn.
	 */
	public String getTwitter_isOn() {
		Cursor c = mhDatabase.getAllPersonalInfo("twitter_isOn");
		String twitter_isOn = "1";

		if (c != null && c.moveToFirst()) {
			do {

				if (c.getString(c.getColumnIndex("twitter_isOn")) != null)
					twitter_isOn = c
							.getString(c.getColumnIndex("twitter_isOn"));
			} while (c.moveToNext());
		}

		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		return twitter_isOn;
	}

	public void setTwitter_isOn(String twitter_isOn) {
		mhDatabase.updatePersonalInfo("twitter_isOn", twitter_isOn);
	}

	/**
	 * Returns true only when the stored text is exactly "true". "True", "1" or NULL all yield
	 * false, as does a missing row.
	 */
	public boolean isFirstLogin() {
		Cursor c = mhDatabase.getAllPersonalInfo("firstLogin");
		boolean firstLogin = false;

		if (c != null && c.moveToFirst()) {
			do {
				if (c.getString(c.getColumnIndex("firstLogin")) != null) {
					if (c.getString(c.getColumnIndex("firstLogin")).equals(
							"true"))
						firstLogin = true;
					else
						firstLogin = false;
				}
			} while (c.moveToNext());
		}

		if (!c.isClosed()) {
			c.close();
			mhDatabase.close();
		}

		return firstLogin;
	}

	/**
	 * String concatenation stores "true" or "false", the exact spellings isFirstLogin compares
	 * against.
	 */
	public void setFirstLogin(boolean firstLogin) {
		mhDatabase.updatePersonalInfo("firstLogin", "" + firstLogin);
	}

}

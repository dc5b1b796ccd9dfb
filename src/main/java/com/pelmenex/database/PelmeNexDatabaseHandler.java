/*
 * Manages one SQLite database holding a single table of profile columns and provides single-column
 * reads along with writes that all target the row with _id 1. onCreate builds the table on first
 * open. onUpgrade drops and rebuilds it, so raising DATABASE_VERSION erases every stored value.
 * The no-argument addPersonalInfo inserts row 1 with defaults and must run before any update has
 * effect. The no-argument updatePersonalInfo later resets most columns. Read cursors are returned
 * open, and the caller closes them and the helper.
 */
package com.pelmenex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PelmeNexDatabaseHandler extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "PelmeNex";
	private static final String TABLE_PERSONAL_INFORMATION = "personalinformation";
	/**
	 * Every write method pins this column to "1", so the table is meant to hold that one row.
	 */
	private String KEY_ID = "_id";

	private String KEY_SESSIONGUID = "sessionGuid";

	private String KEY_ACCOUNTID = "accountId";
	private String KEY_FIRSTNAME = "first_name";
	private String KEY_LASTNAME = "last_name";
	private String KEY_EMAIL = "e_mail";
	private String KEY_NICKNMAE = "nick_name";
	private String KEY_BIODATA = "bio_data";
	private String KEY_ICONURL = "picon_url";
	/**
	 * Neither initialiser nor the reset writes this column or reg_id, so both start as NULL and
	 * survive a reset.
	 */
	private String KEY_USERNAME = "UserNameOrEmail";

	private String KEY_FACEBOOK_TOKEN = "facebookAccessToken";
	private String KEY_TWITTER_TOKEN = "twitterAccessToken";
	private String KEY_FECEBOOK_ON = "facebook_isOn";
	private String KEY_TWITTER_ON = "twitter_isOn";
	private String KEY_PUBLISH_ON = "publishState";
	private String KEY_NOTIFY_ON = "notifyState";

	private String KEY_GROUP_ID = "groupId";
	private String KEY_GROUP_NAME = "groupName";
	private String KEY_REGI_ID = "reg_id";
	private String KEY_FIRST_LOGIN = "firstLogin";
	private String KEY_MOTED_ID = "motdId";
	private String KEY_YELP_ID = "yelpId";

	public PelmeNexDatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// SQLite gives VARCHAR(n) text affinity and does not enforce n, so the declared lengths
		// set no limit on stored text.
		String CREATE_PERSONAL_INFORMATION_TABLE = "CREATE TABLE "
				+ TABLE_PERSONAL_INFORMATION + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY ," + KEY_ACCOUNTID
				+ " VARCHAR(100)," + KEY_SESSIONGUID
				+ " VARCHAR(100)," + KEY_FIRSTNAME + " VARCHAR(100),"
				+ KEY_LASTNAME + " VARCHAR(100)," + KEY_EMAIL
				+ " VARCHAR(100)," + KEY_NICKNMAE + " VARCHAR(100),"
				+ KEY_BIODATA + " VARCHAR(1000)," + KEY_ICONURL
				+ " VARCHAR(150)," + KEY_USERNAME + " VARCHAR(100),"

				+ KEY_FACEBOOK_TOKEN + " VARCHAR(1000)," + KEY_TWITTER_TOKEN
				+ " VARCHAR(1000)," + KEY_FECEBOOK_ON + " VARCHAR(10),"
				+ KEY_TWITTER_ON + "  VARCHAR(10)," + KEY_PUBLISH_ON
				+ " VARCHAR(10)," + KEY_NOTIFY_ON + " VARCHAR(10),"

				+ KEY_GROUP_ID + " VARCHAR(100)," + KEY_GROUP_NAME
				+ "  VARCHAR(1000)," + KEY_REGI_ID + "  VARCHAR,"
				+ KEY_FIRST_LOGIN + "  VARCHAR(100)," + KEY_MOTED_ID
				+ "  VARCHAR(1000)," + KEY_YELP_ID + "  VARCHAR(1000))";

		db.execSQL(CREATE_PERSONAL_INFORMATION_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Drops the table before rebuilding, so the new schema starts with no row 1 and setters do
		// nothing until addPersonalInfo runs again.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERSONAL_INFORMATION);

		onCreate(db);
	}

	/*
	 * MAP HOOK DATABASE
	 */
	public void addPersonalInfo(String key, String value) {

		// Inserts row 1 with only one column set and leaves the rest NULL. If row 1 already
		// exists, the primary key conflicts, insert returns -1 and nothing is stored.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, "1");
		values.put(key, value);

		db.insert(TABLE_PERSONAL_INFORMATION, null, values);

		db.close();
	}

	/**
	 * Changes a single column of row 1. The return value of update, the count of rows changed, is
	 * ignored, so a missing row goes unnoticed.
	 */
	public void updatePersonalInfo(String key, String value) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(key, value);

		db.update(TABLE_PERSONAL_INFORMATION, values, KEY_ID + " = ?",
				new String[] { "1" });

		db.close();
	}

	/**
	 * Selects the given column from every row with no filter and leaves the readable database
	 * open. The caller must close the cursor and then the helper, as DatabaseItem's getters do.
	 */
	public Cursor getAllPersonalInfo(String clumnName) {
		String getCursor = "Select " + clumnName + " from "
				+ TABLE_PERSONAL_INFORMATION;
		Cursor c = this.getReadableDatabase().rawQuery(getCursor, null);

		return c;
	}

	/**
	 * Resets row 1 to defaults while leaving UserNameOrEmail and reg_id unchanged.
	 */
	public void updatePersonalInfo() {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_SESSIONGUID, "");
		values.put(KEY_ACCOUNTID, "");

		values.put(KEY_FIRSTNAME, "");
		values.put(KEY_LASTNAME, "");
		values.put(KEY_EMAIL, "");
		values.put(KEY_NICKNMAE, "");
		values.put(KEY_BIODATA, "");
		values.put(KEY_ICONURL, "");

		values.put(KEY_FACEBOOK_TOKEN, "0");
		values.put(KEY_TWITTER_TOKEN, "0");
		values.put(KEY_FECEBOOK_ON, "1");
		values.put(KEY_TWITTER_ON, "1");
		values.put(KEY_PUBLISH_ON, "0");
		values.put(KEY_NOTIFY_ON, "1");
		// Stores "-2" here, while the initial insert stores "-3", so this column shows whether the
		// row has been through a reset.
		values.put(KEY_GROUP_ID, "-2");
		values.put(KEY_GROUP_NAME, "");
		values.put(KEY_FIRST_LOGIN, "false");
		values.put(KEY_MOTED_ID, "");
		values.put(KEY_YELP_ID, "548");

		db.update(TABLE_PERSONAL_INFORMATION, values, KEY_ID + " = ?",
				new String[] { "1" });

		db.close();
	}

	/**
	 * Creates row 1 with defaults for every column except UserNameOrEmail and reg_id.
	 */
	public void addPersonalInfo() {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(KEY_ID, "1");
		values.put(KEY_SESSIONGUID, "");
		values.put(KEY_ACCOUNTID, "");

		values.put(KEY_FIRSTNAME, "");
		values.put(KEY_LASTNAME, "");
		values.put(KEY_EMAIL, "");
		values.put(KEY_NICKNMAE, "");
		values.put(KEY_BIODATA, "");
		values.put(KEY_ICONURL, "");

		values.put(KEY_FACEBOOK_TOKEN, "0");
		values.put(KEY_TWITTER_TOKEN, "0");
		values.put(KEY_FECEBOOK_ON, "1");
		values.put(KEY_TWITTER_ON, "1");
		values.put(KEY_PUBLISH_ON, "0");
		values.put(KEY_NOTIFY_ON, "1");
		values.put(KEY_GROUP_ID, "-3");
		values.put(KEY_GROUP_NAME, "");
		values.put(KEY_FIRST_LOGIN, "false");
		values.put(KEY_MOTED_ID, "");
		values.put(KEY_YELP_ID, "548");

		// Called a second time, insert conflicts on _id 1 and returns -1, so the first row and its
		// values are kept.
		db.insert(TABLE_PERSONAL_INFORMATION, null, values);
		db.close();
	}

}

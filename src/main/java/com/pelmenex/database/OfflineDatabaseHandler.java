/*
 * Caches server responses and locally drafted hooks as text in seven SQLite tables inside the
 * "Offline" database. Each table has a small set of add, get, update, delete and is…Available
 * methods. Every write method opens the database, runs one statement (or several, in
 * deleteAllHookStoryData) and closes the connection. Query methods return an open Cursor that the
 * caller must close. The is…Available methods wrap the matching query, count its rows and close
 * the cursor, so callers can choose between add and update.
 */
package com.pelmenex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate when the database file does not yet
 * exist and onUpgrade when DATABASE_VERSION is higher than the version stored in that file.
 */
public class OfflineDatabaseHandler extends SQLiteOpenHelper {
	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "Offline";

	
	// Table Names
	private static final String TABLE_GROUP_INFORMATION = "offlineGroups";

	// View hook
	private static final String TABLE_VIEWHOOK_INFORMATION = "offlineViewHook";
	/**
	 * These column-name fields feed both the CREATE statements in onCreate and every query below.
	 * Renaming one only changes new installs unless DATABASE_VERSION is also raised so that
	 * onUpgrade rebuilds the tables.
	 */
	private String KEY_HOOKID = "hookId";
	private String KEY_HOOKDATA = "hookData";

	// Hooklists
	private static final String TABLE_HOOKS_INFORMATION = "offlineHooks";
	/**
	 * Integer autoincrement row id; updateHookList uses it to address one hook-list row.
	 */
	private String KEY_ID = "_Id";
	private String KEY_HOOKSLIST = "hookList";
	private String KEY_HOOK_TYPE = "hooktype";

	// Story list
	private static final String TABLE_STORIES_INFORMATION = "offlineStories";
	/**
	 * The story list table has no primary key, so each addStoryList call adds a row even when the
	 * same id is already stored.
	 */
	private String KEY_SID = "_SId";
	private String KEY_STORYLIST = "StoryList";
	private String KEY_SECURITE = "Securite";

	// View Story
	private static final String TABLE_VIEWSTORY_INFORMATION = "offlineViewStory";
	private String KEY_VSID = "_VSId";
	private String KEY_STORYDATA = "StoryData";
	private String KEY_GROUPLIST = "groupList";

	// New hooks
	private static final String TABLE_NEWHOOK_INFORMATION = "offlineNewHook";
	
	private String KEY_NEWHOOKID = "newhookid";
	private String KEY_NEWHOOKUPXML = "newhookupxml";
	private String KEY_NEWHOOKVIEWXML = "newhookviewxml";

	// New hook images
	private static final String TABLE_NEWHOOKIMAGE_INFORMATION = "offlineNewHookImage";
	
	private String KEY_NEWHOOKIMGID = "newhookimgid";
	private String KEY_NEWHOOKIMGD = "newhookimgd";

	/**
	 * No cursor factory is passed; the database file is only opened on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public OfflineDatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {

		// View hook
		String CREATE_VIEWHOOK_TABLE = "CREATE TABLE " + TABLE_VIEWHOOK_INFORMATION
				+ "(" + KEY_HOOKID + " VARCHAR(100) PRIMARY KEY ," + KEY_HOOKDATA
				+ " VARCHAR)";
		// hookId is the primary key, so SQLiteDatabase.insert with an existing id does not add a
		// row; it reports failure by returning -1. Callers therefore use isHookAvailable to pick
		// addHookDetail or updateHookDetail.
		db.execSQL(CREATE_VIEWHOOK_TABLE);

		// Hooklists
		String CREATE_HOOKLIST_TABLE = "CREATE TABLE " + TABLE_HOOKS_INFORMATION
				+ "(" + KEY_ID + " integer primary key autoincrement,"
				+ KEY_HOOKSLIST + " VARCHAR(100) ," + KEY_HOOK_TYPE + " VARCHAR)";
		// The autoincrement id allows several rows per hook type; getHookList(type) returns all of
		// them.
		db.execSQL(CREATE_HOOKLIST_TABLE);

		// Story list
		String CREATE_STORYLIST_TABLE = "CREATE TABLE "
				+ TABLE_STORIES_INFORMATION + "(" + KEY_SID + " VARCHAR(100) ,"
				+ KEY_SECURITE + " VARCHAR(100) ," + KEY_STORYLIST + " VARCHAR)";
		// No key and no uniqueness, so rows for the same securite value accumulate until
		// deleteStories removes them.
		db.execSQL(CREATE_STORYLIST_TABLE);

		// View Story
		String CREATE_STORYDATA_TABLE = "CREATE TABLE "
				+ TABLE_VIEWSTORY_INFORMATION + "(" + KEY_VSID
				+ " VARCHAR(100) PRIMARY KEY ," + KEY_STORYDATA + " VARCHAR)";
		db.execSQL(CREATE_STORYDATA_TABLE);

		// Group
		String CREATE_GROUP_TABLE = "CREATE TABLE " + TABLE_GROUP_INFORMATION
				+ "(" + KEY_GROUPLIST + " VARCHAR)";
		// Single column with no key: addGroupList appends and delete_group_table is the only way
		// to clear it.
		db.execSQL(CREATE_GROUP_TABLE);
		
		// New hooks
		String CREATE_NEWHOOK_TABLE = "CREATE TABLE " + TABLE_NEWHOOK_INFORMATION + "(" 
				                        + KEY_NEWHOOKID + " VARCHAR(100) PRIMARY KEY ," 
				                         + KEY_NEWHOOKUPXML + " VARCHAR ," + KEY_NEWHOOKVIEWXML + " VARCHAR )";
		db.execSQL(CREATE_NEWHOOK_TABLE);
		
		// No key here either, so one hook id can own several image-path rows, which the
		// deleteAllImages overloads and updateNewHookImage rely on.
		String CREATE_NEWHOOKIMG_TABLE = "CREATE TABLE " + TABLE_NEWHOOKIMAGE_INFORMATION + "(" 
                                        + KEY_NEWHOOKIMGID + " VARCHAR(100) ,"
                                        + KEY_NEWHOOKIMGD + "  VARCHAR )";
		db.execSQL(CREATE_NEWHOOKIMG_TABLE);
		

	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older tables if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIEWHOOK_INFORMATION);
		// The tables have no foreign keys, so the drop order is free; the drops discard all cached
		// data before onCreate rebuilds an empty schema.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HOOKS_INFORMATION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_STORIES_INFORMATION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIEWSTORY_INFORMATION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GROUP_INFORMATION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWHOOK_INFORMATION);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWHOOKIMAGE_INFORMATION);
		

		// Create tables again
		onCreate(db);
	}

	// --------------------------------------------------------|
	// View hook |
	// --------------------------------------------------------|
	// Adding new hookdetail
	public void addHookDetail(String _id, String value) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_HOOKID, _id); // hook id
		values.put(KEY_HOOKDATA, value); // xml data

		// Inserting Row
		db.insert(TABLE_VIEWHOOK_INFORMATION, null, values);
		// Closing here means each write opens the database again on its next call.
		db.close(); // Closing database connection
	}

	// Getting hookdetail
	public Cursor getHookDetail(String _id) {
		// The id is bound through "?" rather than concatenated. String.valueOf on a null String
		// gives the text "null", so a null id matches only a row whose id is that literal text.
		String getCursor = "Select * from " + TABLE_VIEWHOOK_INFORMATION
				+ " WHERE " + KEY_HOOKID + " = ?";
		// The Cursor is returned open; the caller must close it, as isHookAvailable does.
		Cursor cursor = this.getReadableDatabase().rawQuery(getCursor, new String[] { String.valueOf(_id) });
		return cursor;
	}

	// Updating single offlineHook
	public void updateHookDetail(String hookId, String hookResp) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// Re-putting the id sets the key to the same value it is matched on, so the row keeps its
		// id and only hookData changes.
		values.put(KEY_HOOKID, hookId); // hook id
		values.put(KEY_HOOKDATA, hookResp); // xml data

		// updating row
		db.update(TABLE_VIEWHOOK_INFORMATION, values, KEY_HOOKID + " = ?",
				new String[] { hookId });
		db.close(); // Closing database connection
	}

	/**
	 * Returns true when at least one row has this id; with the primary key that count is 0 or 1.
	 */
	public boolean isHookAvailable(String hookid) {
		Cursor cursor = getHookDetail(hookid);
		int count = cursor.getCount();
		cursor.close();
		if (count > 0) {
			return true;
		} else {
			return false;
		}

	}

	// --------------------------------------------------------|
	// Hooklists |
	// --------------------------------------------------------|
	// Adding new hooklist
	public void addHookList(String hooksResp, String hooktype) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_HOOKSLIST, hooksResp); // xml data
		values.put(KEY_HOOK_TYPE, hooktype); // hook type

		// Inserting Row
		db.insert(TABLE_HOOKS_INFORMATION, null, values);
		db.close(); // Closing database connection
	}

	// Getting hooklist
	public Cursor getHookList(String hooktype) {
		String getCursor = "Select * from " + TABLE_HOOKS_INFORMATION
				+ " where " + KEY_HOOK_TYPE + "=?";
		Cursor cursor = this.getReadableDatabase().rawQuery(getCursor, new String[] { String.valueOf(hooktype) });
		return cursor;
	}
	// Getting hooklists of types 12 to 15
	public Cursor getHookList() {
		// The types are quoted because hooktype is a VARCHAR column holding text, so the IN test
		// compares strings: a row stored with type "12" matches, one stored as "012" does not.
		String getCursor = "Select * from " + TABLE_HOOKS_INFORMATION
				+ " where " + KEY_HOOK_TYPE + " in ('12','13','14','15')";
		Cursor cursor = this.getReadableDatabase().rawQuery(getCursor, null);
		return cursor;
	}

	// Updating single offlineHooklist
	public void updateHookList(String hookIndex, String hooksResp) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// hookIndex arrives as text but _Id is an integer primary key. SQLite applies the column's
		// integer affinity, so "5" in the WHERE clause matches row 5, and writing "5" back leaves
		// the id unchanged.
		values.put(KEY_ID, hookIndex); // row id
		values.put(KEY_HOOKSLIST, hooksResp); // xml data

		// updating row
		db.update(TABLE_HOOKS_INFORMATION, values, KEY_ID + " = ?",
				new String[] { hookIndex });
		db.close(); // Closing database connection
	}

	/**
	 * Any number of rows of this type counts as available, since the hook-list table allows
	 * duplicates per type.
	 */
	public boolean isHookListAvailable(String hooktype) {
		Cursor cursor = getHookList(hooktype);
		int count = cursor.getCount();
		cursor.close();
		if (count > 0) {
			return true;
		} else {
			return false;
		}

	}

	// --------------------------------------------------------|
	// Story list |
	// --------------------------------------------------------|

	public void addStoryList(String storyIndex, String storyResp,
			String securite) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_SID, storyIndex); // id str data
		values.put(KEY_STORYLIST, storyResp); // Story List data
		values.put(KEY_SECURITE, securite); // Securite data

		// Inserting Row
		db.insert(TABLE_STORIES_INFORMATION, null, values);
		db.close(); // Closing database connection
	}

	/**
	 * Returns every story-list row stored under this securite value, including duplicates from
	 * repeated addStoryList calls.
	 */
	public Cursor getStoryList(String securite) {

		String getCursor = "Select * from " + TABLE_STORIES_INFORMATION
				+ " WHERE " + KEY_SECURITE + " = ?";
		Cursor cursor = this.getReadableDatabase().rawQuery(getCursor, new String[] { String.valueOf(securite) });
		return cursor;
	}

	public boolean isStoryListAvailable(String securite) {
		Cursor cursor = getStoryList(securite);
		int count = cursor.getCount();
		cursor.close();
		if (count > 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Removes every story-list row for one securite value; rows under other values stay.
	 */
	public void deleteStories(String securite) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_STORIES_INFORMATION, KEY_SECURITE + "=?",
				new String[] { String.valueOf(securite) });
		db.close();

	}

	// --------------------------------------------------------|
	// View Story |
	// --------------------------------------------------------|
	// Adding new story data
	public void addStoryData(String storyId, String storyResp) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_VSID, storyId); // idstr data
		values.put(KEY_STORYDATA, storyResp); // story data

		// Inserting Row
		db.insert(TABLE_VIEWSTORY_INFORMATION, null, values);
		db.close(); // Closing database connection
	}

	// Getting StoryData
	public Cursor getStoryData(String _id) {
		String getCursor = "Select * from " + TABLE_VIEWSTORY_INFORMATION
				+ " WHERE " + KEY_VSID + " = ?";
		Cursor cursor = this.getReadableDatabase().rawQuery(getCursor, new String[] { String.valueOf(_id) });
		return cursor;
	}

	// Updating StoryData
	public void updateStoryData(String storyId, String storyResp) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// As in updateHookDetail, the key is rewritten with the value it is matched on.
		values.put(KEY_VSID, storyId); // story id
		values.put(KEY_STORYDATA, storyResp); // resp data

		// updating row
		db.update(TABLE_VIEWSTORY_INFORMATION, values, KEY_VSID + " = ?",
				new String[] { storyId });
		db.close(); // Closing database connection
	}

	public boolean isStoryDataAvailable(String _id) {
		Cursor cursor = getStoryData(_id);
		int count = cursor.getCount();
		cursor.close();
		if (count > 0) {
			return true;
		} else {
			return false;
		}

	}

	// ------------------------------------------------------------|
	// Group |
	// ------------------------------------------------------------|
	public void addGroupList(String response) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_GROUPLIST, response);

		// Inserting Row
		db.insert(TABLE_GROUP_INFORMATION, null, values);
		db.close(); // Closing database connection
	}

	// Getting group list
	public Cursor getGroupList() {
		// Returns all group rows in SQLite's default order; no ORDER BY is applied.
		String getCursor = "Select * from " + TABLE_GROUP_INFORMATION + " ";
		Cursor cursor = this.getReadableDatabase().rawQuery(getCursor, null);
		return cursor;
	}

	public void delete_group_table() {

		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause deletes every row in the table.
		db.delete(TABLE_GROUP_INFORMATION, null, null);
		db.close();

	}

	// Deleting Story
	public void deleteAllStoryData() {

		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_VIEWSTORY_INFORMATION, null, null);
		db.close();

	}

	// Deleting Hook
	public void deleteHook() {

		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_VIEWHOOK_INFORMATION, null, null);
		db.close();
	}

	public void deleteHooks(String type) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes only hook-list rows of the given type; deleteAllHookStoryData clears all types.
		db.delete(TABLE_HOOKS_INFORMATION, KEY_HOOK_TYPE + "=?",
				new String[] { String.valueOf(type) });
		db.close();
	}
	
	// --------------------------------------------------------|
	// New hooks |
	// --------------------------------------------------------|
		public void addNewHook(String _id, String response, String resp) {
			// newhookid is the primary key, so a second add with the same id is rejected by
			// insert; isNewHookAvailable and updateNewHook cover that case.
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			
			values.put(KEY_NEWHOOKID, _id);
			values.put(KEY_NEWHOOKUPXML, response);
			values.put(KEY_NEWHOOKVIEWXML, resp);
			
			// Inserting Row
			db.insert(TABLE_NEWHOOK_INFORMATION, null, values);
			db.close(); // Closing database connection
		}
		
		public void updateNewHook(String _id, String response, String resp) {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			
			values.put(KEY_NEWHOOKID, _id);
			values.put(KEY_NEWHOOKUPXML, response);
			values.put(KEY_NEWHOOKVIEWXML, resp);
			
			// updating row
			db.update(TABLE_NEWHOOK_INFORMATION, values, KEY_NEWHOOKID + " = ?", new String[] { _id });
			
			db.close(); // Closing database connection
		}

	// Getting Newhook
		public Cursor getNewHook(String _id) {
			String selectQuery = "Select * from " + TABLE_NEWHOOK_INFORMATION + " WHERE " + KEY_NEWHOOKID + " = ?";
			Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, new String[] { String.valueOf(_id) });
			return cursor;
		}
		/**
		 * Returns every drafted hook. Like the other getters, the Cursor is left open for the
		 * caller.
		 */
		public Cursor getAllNewHooks() {
			String selectQuery = "Select * from " + TABLE_NEWHOOK_INFORMATION+ " ";
			Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, null);
			return cursor;
		}
		public void deleteNewHook(String _id) {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_NEWHOOK_INFORMATION, KEY_NEWHOOKID + "=?",
					new String[] { String.valueOf(_id) });
			db.close();
		}
	
		public boolean isNewHookAvailable(String _id){
			Cursor cursor = getNewHook(_id);
			int count = cursor.getCount();
			cursor.close();
			if (count > 0) {
				return true;
			} else {
				return false;
			}
			
		}
		/**
		 * Counts by fetching every row and reading Cursor.getCount. Unlike the other readers, it
		 * closes both the cursor and the database before returning the number.
		 */
		public int getNewHookRowCount() {
			int count=0;
			String selectQuery = "Select * from " + TABLE_NEWHOOK_INFORMATION;
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if(cursor!=null){
				count=cursor.getCount();
			}
		    cursor.close();
		    db.close();
		    return count;
		}
		
		// --------------------------------------------------------|
		// New hook images |
		// --------------------------------------------------------|
		public Cursor getNewHookImage(String _id) {
			// Returns every image-path row recorded for this hook id; there may be several.
			String selectQuery = "Select * from " + TABLE_NEWHOOKIMAGE_INFORMATION+" where "+KEY_NEWHOOKIMGID +" =?";
			Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, new String[] { String.valueOf(_id) });
			return cursor;
		}
		
		// Adding new hook image
		public void addNewHookImage(String _id,String bmppath) {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_NEWHOOKIMGID, _id); // id_str
			values.put(KEY_NEWHOOKIMGD, bmppath); // path of image

			// Inserting Row
			db.insert(TABLE_NEWHOOKIMAGE_INFORMATION, null, values);
			db.close(); // Closing database connection
		}
		
		
		/**
		 * Both the path and the hook id must match, so an image row is removed only for this path
		 * under this hook.
		 */
		public void deleteAllImages(String url,String _id) {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_NEWHOOKIMAGE_INFORMATION, KEY_NEWHOOKIMGD + "=?"+" AND "+KEY_NEWHOOKIMGID + "=?",
					new String[] { String.valueOf(url), String.valueOf(_id) });
			db.close();
		}
		/**
		 * Removes every image path stored for the hook id, whatever the path.
		 */
		public void deleteAllImages(String _id) {
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_NEWHOOKIMAGE_INFORMATION, KEY_NEWHOOKIMGID + "=?",
					new String[] { String.valueOf(_id) });
			db.close();
		}
		
		/**
		 * The WHERE clause tests only the old path. Every row holding oldpath gets the new path
		 * and is also reassigned to _id. Example: rows (A, p1) and (B, p1) with _id C and path p2
		 * both become (C, p2).
		 */
		public void updateNewHookImage(String _id,String oldpath,String path) {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put(KEY_NEWHOOKIMGID, _id); // hook id
			values.put(KEY_NEWHOOKIMGD, path); // new path of image

			// updating row
			db.update(TABLE_NEWHOOKIMAGE_INFORMATION, values, KEY_NEWHOOKIMGD + " = ?",
					new String[] { oldpath });
			db.close(); // Closing database connection
		}
		
		/**
		 * Empties the hook-list, story-list, view-hook and view-story tables in one connection.
		 * Groups, new hooks and hook images are not touched.
		 */
		public void deleteAllHookStoryData(){
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_HOOKS_INFORMATION, null,
					null);
			db.delete(TABLE_STORIES_INFORMATION, null,
					null);
			db.delete(TABLE_VIEWHOOK_INFORMATION, null,
					null);
			db.delete(TABLE_VIEWSTORY_INFORMATION, null,
					null);
			db.close();
		}
		
		
}

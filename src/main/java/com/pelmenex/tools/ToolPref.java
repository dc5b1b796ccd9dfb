/*
 * Lets the user edit sharing preferences, and saves each change as it is made. The publish,
 * share-with, group and notify choices are kept in DatabaseItem, and the look-at-me toggle is kept
 * in the default SharedPreferences under "YESNO". onCreate finds the views, maps the stored group
 * id into the static ShareWithActivity.shareindex and sharetempValue, then setValue copies the
 * stored values onto the controls. Toggle clicks write back at once. The two table rows open
 * ShareWithActivity (request 2) or MyGroups (request 3), and onActivityResult saves what they
 * return. An index of 3 makes the table rows from child 5 onward visible.
 */
package com.pelmenex.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.groups.GroupItem;
import com.pelmenex.groups.MyGroups;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.welcome.R;

public class ToolPref extends Activity implements View.OnClickListener {
	private ToggleButton publish, look_at_me, notify;
	private TableRow sharewith, group;
	private TextView txtsharewith, txtgroup;
	private TableLayout layout;
	private DatabaseItem dbItem;
	/**
	 * groupID starts as "-1" and is sent to MyGroups as "GID" until a stored or chosen group
	 * replaces it; groupName is only set from a MyGroups result.
	 */
	private String groupID = "-1", groupName="";
	private GroupItem groupitem;
	private Intent intent;
	/**
	 * Holds the last look-at-me state written from onClick, "1" or "0"; it stays null until the
	 * first click, so setValue logs null on a fresh start.
	 */
	String	value;
	String uncheck;
	String check;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preference);

		initUI();
		setListner();
// dbItem has to exist before the group-id mapping and setValue below, since both read from it.
dbItem = new DatabaseItem(this);
		
		// Maps the stored group id to a share choice and its label: "-2" gives shareindex 1, "-3"
		// gives 2, and any other non-empty id gives 3. A null or empty id leaves
		// ShareWithActivity.shareindex as it already was.
		if (dbItem.getGroupId() != null
				&& !dbItem.getGroupId().equals("")) {
			groupID = dbItem.getGroupId();
			if (groupID.equals("-2")) {
				ShareWithActivity.shareindex = 1;
				ShareWithActivity.sharetempValue = "Only Me";
			} else if (groupID.equals("-3")) {
				ShareWithActivity.shareindex = 2; 
				ShareWithActivity.sharetempValue = "Everyone";
			} else {
				ShareWithActivity.shareindex = 3;
				ShareWithActivity.sharetempValue = "My Groups";
			}
		}
		// Must come after the mapping above, because setValue reads the ShareWithActivity fields
		// that the mapping may have just set.
		setValue();
	}

	/**
	 * Publish is on only when the stored state is exactly "1". With shareindex 3, every table
	 * child from index 5 on is shown and the group label and notify toggle are filled. Otherwise
	 * every child from index 8 on is hidden.
	 */
	private void setValue() {
		if (dbItem.getPublishState().equals("1")) {
			publish.setChecked(true);
		} else {
			publish.setChecked(false);
		}

		txtsharewith.setText(ShareWithActivity.sharetempValue);
		if (ShareWithActivity.shareindex == 3) {
			for (int i = 5; i < layout.getChildCount(); i++) {
				layout.getChildAt(i).setVisibility(View.VISIBLE);

			}

			//for notify
			if (dbItem.getGroupName() != null
					&& !dbItem.getGroupName().equals("")) {
				txtgroup.setText(dbItem.getGroupName());
			}
			
			// A null notify state leaves the toggle as the layout set it.
			if (dbItem.getNotifyState() != null ) {
				if (dbItem.getNotifyState().equals("1")) {
				notify.setChecked(true);
			} else {
				notify.setChecked(false);
			}
			}
			
			
		} else {
			for (int i = 8; i < layout.getChildCount(); i++) {
				layout.getChildAt(i).setVisibility(View.GONE);

			}
		}
			
			SharedPreferences mSharedPreference = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// The default "1" means look-at-me starts checked before anything has been stored.
		final	String status = mSharedPreference.getString("YESNO", new String("1"));
			
			Log.e("Value in shrd_pref 1st","" + value);
			Log.e("status in shrd_prefs","" + status);			
		
			if(status !=null)
			 {
				 if(status.equals("1"))
				 {
					 look_at_me.setChecked(true);
				 }
				 else
				 {
					 look_at_me.setChecked(false);
				 }
			 }
			else
			{
				 look_at_me.setChecked(true);		
			 }
		}

	private void initUI() {
		publish = (ToggleButton) findViewById(R.id.preference_toggle_publish);
		look_at_me = (ToggleButton) findViewById(R.id.preference_toggle_look_at_me);
		sharewith = (TableRow) findViewById(R.id.preference_tblrw2);
		group = (TableRow) findViewById(R.id.preference_tblrw3);
		notify = (ToggleButton) findViewById(R.id.preference_toggle_notify);
		txtsharewith = (TextView) findViewById(R.id.preference_text_sharewith);
		txtgroup = (TextView) findViewById(R.id.preference_text_group);
		layout = (TableLayout) findViewById(R.id.preference_tablelayout);
	}

	/**
	 * All five views route to onClick, so initUI must run first; a view it has not found is null,
	 * and calling it throws a NullPointerException.
	 */
	private void setListner() {
		publish.setOnClickListener(this);
		look_at_me.setOnClickListener(this);
		notify.setOnClickListener(this);
		sharewith.setOnClickListener(this);
		group.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preference_toggle_publish:
			if (publish.isChecked()) {
				dbItem.setPublishState("1");
			} else {
				dbItem.setPublishState("0");
			}
			break;
			
			case R.id.preference_toggle_look_at_me:
			
			
			if (look_at_me.isChecked()) {
				value="1";
				Log.e("value","  "+value);
				Log.e("Calling Shared Preferences","calling");
				
				sharedpreference(value);
				
			} else {
				value="0";
				Log.e("value","  "+value);
				Log.e("Calling Shared Preferences","calling");
				
				sharedpreference(value);
			}
			break;
			
		case R.id.preference_tblrw2:
			intent = new Intent(this, ShareWithActivity.class);
			// Request code 2 is matched by case 2 in onActivityResult.
			startActivityForResult(intent, 2);
			break;
		case R.id.preference_tblrw3:
			intent = new Intent(this, MyGroups.class);
			intent.setFlags(3);
			// Passes the current group id, or "-1" when none is set, so MyGroups receives the
			// present choice.
			intent.putExtra("GID", groupID);
			startActivityForResult(intent, 3);
			break;
		case R.id.preference_toggle_notify:
			if (notify.isChecked()) {
				dbItem.setNotifyState("1");
			} else {
				dbItem.setNotifyState("0");
			}
			break;
		}
	}

	// Stores the "look at me" toggle state in the default shared preferences
	public void sharedpreference(String value) {

		Log.e("Shared Preferences called","called");
		Log.e("Value in shrd_pref 1st","" + value);
		
		
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("YESNO",value);
		// commit writes synchronously, so the next setValue reads the new "YESNO" value.
		editor.commit();
		
			}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2:
				txtsharewith.setText(ShareWithActivity.sharetempValue);
				if (ShareWithActivity.shareindex == 3) {
					for (int i = 5; i < layout.getChildCount(); i++) {
						layout.getChildAt(i).setVisibility(View.VISIBLE);
					}

				} else {
					// Any share choice other than 3 hides every table child from index 6 onward.
					for (int i = 6; i < layout.getChildCount(); i++) {
						layout.getChildAt(i).setVisibility(View.GONE);
					}
					// This reverses the onCreate mapping: index 1 stores "-2"/"Only Me" and index
					// 2 stores "-3"/"Everyone". Any other index clears the group name and shows
					// "Choose", but leaves the stored group id as it was.
					if (ShareWithActivity.shareindex == 1) {
						dbItem.setGroupName("Only Me");
						dbItem.setGroupId("-2");
					} else if (ShareWithActivity.shareindex == 2) {
						dbItem.setGroupName("Everyone");
						dbItem.setGroupId("-3");
					} else {
						txtgroup.setText("Choose");
						dbItem.setGroupName("");
					}
				}
				break;
			case 3:
				// Expects MyGroups to return a GroupItem under "GROUPITEM". Updating groupID here
				// means the next MyGroups launch receives this group as "GID".
				groupitem = (GroupItem) data.getSerializableExtra("GROUPITEM");
				groupID = groupitem.getGroup_id();
				groupName = groupitem.getGroup_name();
				txtgroup.setText(groupName);
				dbItem.setGroupName(groupName);
				dbItem.setGroupId(groupID);
				break;
			}
		}
	}

}

/*
 * Shows a form for a group's title and description, plus three rows for visibility, membership and
 * publishing. It both creates a group and edits one passed in as a GroupItem under "UPDATE". The
 * three settings live in static ints on VisPubMem and their labels in this class's static strings,
 * so the picker launched from each row and this screen share that state, and onActivityResult
 * copies the labels back. Save checks the title, builds XML through XMLWrite and sends an add or
 * edit command with ServiceAsyncTask, whose completion starts a GroupListWebCall.
 */
package com.pelmenex.groups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.search.Search_Pelmenex;
import com.pelmenex.stories.StoryActivity;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.MyProgressDialog;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CreateGroup extends Activity implements OnClickListener, OnCompleteListner {
	private EditText edtTitle, edtDescription;
	private TableRow visibilityTbl, membershipTbl, publishingTbl;
	private TextView txtVisibility, txtMembership, txtPublishing;
	private Intent intent;
	private String xmlString;
	private Button save;
	/**
	 * Read from the edit texts on save, just before the XML is built.
	 */
	String name, description;
	public MyProgressDialog mypd;

	/**
	 * These are static, so they outlive any one instance. setValue sets them, with the VisPubMem
	 * values, from the group for an edit; a new group takes them from the screen's labels.
	 */
	static String setTitle = "";
	/**
	 * These defaults are the same texts setValue uses for the value 1, including their trailing
	 * spaces.
	 */
	static String setTempValue1 = "Visible to everyone  ";
	static String setTempValue2 = "Anyone is welcome  ";
	static String setTempValue3 = "All Members  ";

	/**
	 * Non-null only in edit mode; it decides both the group id that is sent and the command that
	 * is chosen.
	 */
	private GroupItem gItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so errors later in creation reach the custom handler.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creategroup);

		initUI();
		setListner();

		// An UPDATE extra selects edit mode. Otherwise all three settings reset to 1, because
		// VisPubMem's static values may still hold a previous group's settings, and the labels are
		// taken from the layout's texts.
		if (getIntent().getSerializableExtra("UPDATE") != null) {
			gItem = (GroupItem) getIntent().getSerializableExtra("UPDATE");
			setValue(gItem);

		} else {
			VisPubMem.visibilit = VisPubMem.membership = VisPubMem.publishing = 1;
			setTempValue1 = txtVisibility.getText().toString();
			setTempValue2 = txtMembership.getText().toString();
			setTempValue3 = txtPublishing.getText().toString();
		}
		mypd = new MyProgressDialog(this);

	}

	/**
	 * Parses the group's three settings as ints, so a null or non-numeric string throws
	 * NumberFormatException. The value 1 picks the first label and any other value picks the
	 * alternative; for example, visibility "0" gives "Hidden(Invite only)  " and hides the
	 * membership row.
	 */
	private void setValue(GroupItem gItem) {
		VisPubMem.visibilit = Integer.parseInt(gItem.getGroup_visibility());
		VisPubMem.membership = Integer.parseInt(gItem.getGroup_membership());
		VisPubMem.publishing = Integer.parseInt(gItem.getGroup_publishing());

		if (VisPubMem.visibilit == 1) {
			setTempValue1 = "Visible to everyone  ";
		} else {
			setTempValue1 = "Hidden(Invite only)  ";
		}
		if (VisPubMem.membership == 1) {
			setTempValue2 = "Anyone is welcome  ";
		} else {
			setTempValue2 = "I approve ";
		}

		if (VisPubMem.publishing == 1) {
			setTempValue3 = "All Members  ";
		} else {
			setTempValue3 = "Only myself  ";
		}
		
		txtVisibility.setText(setTempValue1);
		txtMembership.setText(setTempValue2);
		txtPublishing.setText(setTempValue3);

		// The membership row is hidden when visibility is 0 and shown for any other value;
		// onActivityResult repeats this rule.
		if (VisPubMem.visibilit == 0) {
			membershipTbl.setVisibility(View.GONE);
		} else {
			membershipTbl.setVisibility(View.VISIBLE);
		}
		edtTitle.setText(gItem.getGroup_name());
		edtDescription.setText(gItem.getGroup_description());

	}

	private void setListner() {
		visibilityTbl.setOnClickListener(this);
		membershipTbl.setOnClickListener(this);
		publishingTbl.setOnClickListener(this);
		save.setOnClickListener(this);

	}

	/*
	 * inIt UI
	 */
	private void initUI() {
		edtTitle = (EditText) findViewById(R.id.creategrp_edit_title);
		edtDescription = (EditText) findViewById(R.id.creategrp_edit_description);
		visibilityTbl = (TableRow) findViewById(R.id.creategrp_tblrw3);
		membershipTbl = (TableRow) findViewById(R.id.creategrp_tblrw4);
		publishingTbl = (TableRow) findViewById(R.id.creategrp_tblrw5);
		txtVisibility = (TextView) findViewById(R.id.creategrp_text_visibility);
		txtMembership = (TextView) findViewById(R.id.creategrp_text_membership);
		txtPublishing = (TextView) findViewById(R.id.creategrp_text_publishing);
		save = (Button) findViewById(R.id.creategroup_button_save);

	}

	/**
	 * Handles save and the three setting rows; each row stores a title in the static setTitle,
	 * then opens VisPubMem with its own request code.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.creategroup_button_save:
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			// The keyboard is hidden before the fields are read, so it goes away whether or not
			// the save proceeds.
			inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			name = edtTitle.getText().toString();
			description = edtDescription.getText().toString();
			// An empty title shows a toast and breaks out, so no XML is built and nothing is sent.
			if (name == null || name.equals("")) {

				Toast.makeText(this, "No name", Toast.LENGTH_SHORT).show();
				break;
			} else {

				if (gItem != null) {
					if (!gItem.getGroup_id().equals("") || gItem.getGroup_id() != null) {
						// Edit mode passes the group's id, and the new-group branch below passes
						// an empty id. The settings are sent as their int values in text, for
						// example "1".
						xmlString = new XMLWrite(this).getDataForCreateGroup(gItem.getGroup_id(), "1", name,
								description, String.valueOf(VisPubMem.visibilit),
								String.valueOf(VisPubMem.membership), String.valueOf(VisPubMem.publishing));
					}
				} else {
					xmlString = new XMLWrite(this).getDataForCreateGroup("", "1", name, description,
							String.valueOf(VisPubMem.visibilit), String.valueOf(VisPubMem.membership),
							String.valueOf(VisPubMem.publishing));
				}
				// Without a network nothing is sent and no message is shown, even though xmlString
				// already holds the new XML.
				if (CheckNetwork.isNetworkAvailable(this)) {
					callNewGroupWebService();
				}
			}
			break;

		case R.id.creategrp_tblrw3:
			// Group Vis
			intent = new Intent(this, VisPubMem.class);
			setTitle = "Visibilty";

			// Request codes 1, 2 and 3 tell the rows apart, but onActivityResult ignores the code
			// and refreshes all three labels.
			startActivityForResult(intent, 1);

			break;
		case R.id.creategrp_tblrw4:
			// Group Membership
			intent = new Intent(this, VisPubMem.class);
			setTitle = "Membership";
			startActivityForResult(intent, 2);
			break;

		case R.id.creategrp_tblrw5:
			// Group Publishing
			intent = new Intent(this, VisPubMem.class);
			setTitle = "Publishing";
			startActivityForResult(intent, 3);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Ids 2 to 6 are the cases onOptionsItemSelected switches on. Hooks and Near Me both open
		// HooksActivity and differ only in the NEARME extra, "2" or "1".
		Menu m_menu = menu;
		m_menu.add(0, 2, 0, "Home");
		m_menu.add(0, 3, 0, "Hooks");
		m_menu.add(0, 4, 0, "Near Me");
		m_menu.add(0, 5, 0, "Search");
		m_menu.add(0, 6, 0, "Stories");
		menu.findItem(2).setIcon(R.drawable.f_home);
		menu.findItem(3).setIcon(R.drawable.f_hooks);
		menu.findItem(4).setIcon(R.drawable.f_nearme);
		menu.findItem(5).setIcon(R.drawable.f_search);
		menu.findItem(6).setIcon(R.drawable.f_stories);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True for the five known ids; other ids return false so the default handling runs.
		boolean bResult = true;
		switch (item.getItemId()) {
		case 2:
			intent = new Intent(this, DashBoardActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case 3:
			intent = new Intent(this, HooksActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("NEARME", "2");
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(this, HooksActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("NEARME", "1");
			startActivity(intent);
			break;
		case 5:
			intent = new Intent(this, Search_Pelmenex.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 6:
			intent = new Intent(this, StoryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			bResult = false;
			break;
		}
		return bResult;
	}

	// Web service for online database
	private void callNewGroupWebService() {
		mypd = MyProgressDialog.show(this, "", "", false, true);

		DatabaseItem dbItem = new DatabaseItem(this);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// Edit mode sends group-edit-json and a new group sends group-add-json; xmlString must
		// already have been built by the save branch of onClick.
		if (gItem != null) {
			if (!gItem.getGroup_id().equals("") || gItem.getGroup_id() != null) {
				nameValuePairs.add(new BasicNameValuePair("cmd", "group-edit-json"));
			} else {
				nameValuePairs.add(new BasicNameValuePair("cmd", "group-add-json"));
			}
		} else {
			nameValuePairs.add(new BasicNameValuePair("cmd", "group-add-json"));
		}
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		// The id 1 comes back as the id argument of onCompleteListner, which ignores it.
		ServiceAsyncTask serviceAsyncTask = new ServiceAsyncTask(this, nameValuePairs, 1);
		serviceAsyncTask.setCompleteListner(this);
		serviceAsyncTask.setPDialogEnabled(true);
		serviceAsyncTask.execute();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the labels unchanged. On RESULT_OK the labels are read from
		// the static strings as the picker left them.
		if (resultCode == RESULT_OK) {
			txtVisibility.setText(setTempValue1);
			txtMembership.setText(setTempValue2);
			txtPublishing.setText(setTempValue3);

			if (VisPubMem.visibilit == 0) {
				membershipTbl.setVisibility(View.GONE);
			} else {
				membershipTbl.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * None of the three arguments is read, so whatever response arrives, a new GroupListWebCall is
	 * started.
	 */
	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem, int id) {
		new GroupListWebCall(this, true);
	}
}

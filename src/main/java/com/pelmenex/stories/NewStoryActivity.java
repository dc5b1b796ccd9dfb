/*
 * Creates a new story for the user id passed in P_USER_LOG_ID. The hook buttons pass checkedItems
 * to SelectedHooksActivity or AddHooksActivity, and onActivityResult replaces the list with what
 * they return and updates the count label. Save trims the title and intro, joins the hook entry
 * ids, builds the new-story XML through XMLWrite and, with a network available, posts it through a
 * ServiceAsyncTask whose onComplete closes the screen. Back and cancel both go through the same
 * confirmation dialog.
 */
package com.pelmenex.stories;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmenex.allhooks.HookItem;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JSONParser;
import com.pelmenex.webservice.OnCompleteService;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewStoryActivity extends Activity implements View.OnClickListener, OnCompleteService {
	/**
	 * send_hook_ids starts as "" and is rebuilt from checkedItems before each use.
	 */
	private String user_log_id, send_Param_Data, send_hook_ids = "";
	private EditText edt_title, edt_intro;
	private Button btn_cancel, new_story_save;
	Button selectedButton, addhooksButton;
	private static final int REQUEST_CODE = 10;
	private String story_title;
	private String story_intro;
	/**
	 * Starts empty, so gethookids and the result handling work before any hook is picked.
	 */
	private ArrayList<HookItem> checkedItems = new ArrayList<HookItem>();
	private XMLWrite xml_write_data;
	private String selectedHooksCount = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				NewStoryActivity.this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newstory);
		// Read once; the new story is sent under this id.
		user_log_id = getIntent().getExtras().getString("P_USER_LOG_ID");
		initUI();
		setListeners();

	}

	// Back Press From the Device
	@Override
	public void onBackPressed() {
		// Back does not finish directly; only the dialog's Yes button closes the screen.
		hideKeyBoard();
		myDialog();
	}

	// Set Listeners To All buttons
	private void setListeners() {
		selectedButton.setOnClickListener(this);
		addhooksButton.setOnClickListener(this);
		new_story_save.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	// init All UI Elements
	private void initUI() {
		edt_title = (EditText) findViewById(R.id.newstory_edt_title);
		edt_intro = (EditText) findViewById(R.id.newstory_edt_intro);
		new_story_save = (Button) findViewById(R.id.newstory_button_save);
		btn_cancel = (Button) findViewById(R.id.newstory_button_cancel);
		selectedButton = (Button) findViewById(R.id.newstory_button_selected_hooks);
		selectedButton.setText("Selected Hooks"+" ("+selectedHooksCount+")");
		addhooksButton = (Button) findViewById(R.id.newstory_button_add_hooks);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu ids 2 and 3 are reported as handled and do nothing; every other item goes to the
		// default handling.
		boolean ss = true;
		switch (item.getItemId()) {

		case 2:
			break;
		case 3:
			break;

		default:
			ss = super.onOptionsItemSelected(item);
			break;
		}
		return ss;

	}

	// hide the Soft keyboard of UI
	private void hideKeyBoard() {
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		inputManager.hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.newstory_button_save:
			hideKeyBoard();
			init_Parameter_To_Write();
			break;
		case R.id.newstory_button_cancel:
			hideKeyBoard();
			myDialog();
			break;
		case R.id.newstory_button_selected_hooks:
			hideKeyBoard();
			Intent intent = new Intent(this, SelectedHooksActivity.class);
			intent.putExtra("Selected_Hooks", checkedItems);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.newstory_button_add_hooks:
			hideKeyBoard();
			send_hook_ids = gethookids();
			Intent intent1 = new Intent(this, AddHooksActivity.class);
			intent1.putExtra("SelectedHOOKsId", send_hook_ids);
			intent1.putExtra("Selected_Hooks", checkedItems);
			startActivityForResult(intent1, REQUEST_CODE);
			break;

		default:
			break;
		}
	}

	// Get Back Arraylist,when select hook & add Hook from other Views
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// An OK result first empties the list, so returned hooks replace the old ones rather
			// than merge with them; with neither extra the list stays empty.
			checkedItems.clear();
			// Unlike the edit screen, CHECKED_HOOKS is taken exactly as returned, duplicates
			// included.
			if(!(data.getSerializableExtra("CHECKED_HOOKS")==null))
			checkedItems.addAll((ArrayList<HookItem>) data
					.getSerializableExtra("CHECKED_HOOKS"));
			else if(!(data.getSerializableExtra("SLTDHOOKS")==null)){
				ArrayList<HookItem> sltD_Hooks = new ArrayList<HookItem>();
				sltD_Hooks = (ArrayList<HookItem>) data.getSerializableExtra("SLTDHOOKS");
				checkedItems.clear();
				checkedItems.addAll(sltD_Hooks);
				}
				
			else
				checkedItems.clear();
		}
		 // Also runs for cancelled results, which leave the list as it was.
		 selectedHooksCount = Integer.toString(checkedItems.size());
		 selectedButton.setText("Selected Hooks"+" ("+selectedHooksCount+")");
	}

	// init All value of parameter for send to Server
	private void init_Parameter_To_Write() {
		// Both lines run before the title check, so the list refresh flag is set even when an
		// empty title stops the save.
		send_hook_ids = gethookids();
		StoryActivity.isRefreshList = true;
		// Trimmed, so a title made only of spaces counts as empty.
		story_title = edt_title.getText().toString().trim();
		if (story_title.equalsIgnoreCase("")) {
			Toast.makeText(this, "Title field is required.", Toast.LENGTH_SHORT).show();
		} else {
			story_intro = edt_intro.getText().toString().trim();
			xml_write_data = new XMLWrite(this);
			send_Param_Data = xml_write_data.getNewStoriesXMLData(user_log_id,
					story_title, story_intro, send_hook_ids);
			doParsing();
		}
	}

	private String gethookids() {
		// Same join as the edit screen: entries 4 and 9 give "4,9", and no hooks give "".
		String hookid = "";
		if (checkedItems.size() > 0) {

			StringBuffer sb = new StringBuffer();
			sb.append(checkedItems.get(0).getEntry_id());
			for (int i = 1; i < checkedItems.size(); i++) {
				sb.append("," + checkedItems.get(i).getEntry_id());
			}
			hookid = sb.toString();
			sb.delete(0, sb.length());
			return hookid;
		} else
			return hookid;
	}

	// DO parsing methods
	private void doParsing() {
		// With no network there is no request and no message.
		if (CheckNetwork.isNetworkAvailable(this)) {
			callNewStoryWebService();
		}
	}

	// Alert dialog when cancel From UI
	private void myDialog() {
		String msg = "You will lose your changes,are you sure?";
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Lose Changes");
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						NewStoryActivity.this.finish();
					}
				});

		alertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	// Send All Parameter to Server
	private void callNewStoryWebService() {
		DatabaseItem dbItem = new DatabaseItem(this);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// Same three-field request as the edit screen, but the XML comes from
		// getNewStoriesXMLData.
		nameValuePairs.add(new BasicNameValuePair("cmd", "story_json"));
		nameValuePairs.add(new BasicNameValuePair("xml", send_Param_Data));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs,
				1);
		task.setCompleteService(this);
		task.setPDialogEnabled(true);
		task.execute();
	}

	@Override
	public void onComplete(JSONParser.Responce responce, int id) {
		// Sets the dashboard flag and closes the screen, whatever the response says.
		DashBoardActivity.isUpdateStory = true;
		finish();
	}

}

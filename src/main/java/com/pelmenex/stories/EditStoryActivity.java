/*
 * Edits an existing story. onCreate reads the story fields, owner, hook ids and selected hook list
 * from the launching intent, and initUI fills the form from them. The two hook buttons send the
 * current list to SelectedHooksActivity or AddHooksActivity, and onActivityResult replaces the
 * list and refreshes the count label. Save joins the hook entry ids, builds an XML payload through
 * XMLWrite and, when a network is available, posts it with a ServiceAsyncTask. onComplete then
 * sets the dashboard refresh flag and closes the screen, while cancel asks for confirmation first.
 */
package com.pelmenex.stories;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditStoryActivity extends Activity implements View.OnClickListener, OnCompleteService {
	private String story_Title;
	private String story_Desc;
	private String owner_Id,send_hook_Ids;
	private String story_Id;
	private EditText story_title, story_intro;
	/**
	 * Static, so every instance of this activity shares the last built payload;
	 * init_Parameter_To_Write writes it just before callNewStoryWebService reads it.
	 */
	private static String send_Param_Data;
	private Button cancel, save_story, selected_Hooks, add_hooks;
	private XMLWrite xml_write_data;
	/**
	 * The text shown inside the parentheses of the selected-hooks button label; it comes from the
	 * intent first and later from the list size.
	 */
	private String selectedHooksCount="0";
	private ArrayList<HookItem> serv_list;
	/**
	 * Used for both child screens; onActivityResult never checks the request code, only which
	 * extra comes back.
	 */
	private static final int REQUEST_CODE = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before anything else, so a crash in the rest of onCreate already reaches this
		// handler.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				EditStoryActivity.this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_story);
		// Must run before initUI, which copies story_Title and story_Desc into the text fields.
		Chk_For_SendVal();
		initUI();

	}

	// init All UI Elements
	private void initUI() {
		story_title = (EditText) findViewById(R.id.update_story_edt_title);
		story_title.setText(story_Title);
		story_intro = (EditText) findViewById(R.id.update_story_edt_intro);
		story_intro.setText(story_Desc);
		cancel = (Button) findViewById(R.id.update_story_button_cancel);
		cancel.setOnClickListener(this);
		save_story = (Button) findViewById(R.id.update_story_button_save);
		save_story.setOnClickListener(this);
		selected_Hooks = (Button) findViewById(R.id.update_story_button_selected_hooks);
		selected_Hooks.setText("Selected Hooks"+" ("+selectedHooksCount+")");
		selected_Hooks.setOnClickListener(this);
		add_hooks = (Button) findViewById(R.id.update_story_button_add_hooks);
		add_hooks.setOnClickListener(this);
	}

	// Life Cycle Method of Activity
	@Override
	protected void onStop() {
		super.onStop();
	}

	// Life Cycle Method of Activity
	@Override
	protected void onPause() {
		super.onPause();
	}

	// Life Cycle Method of Activity
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	// Life Cycle Method of Activity
	@Override
	protected void onResume() {
		super.onResume();
	}

	// Life Cycle Method of Activity
	@Override
	protected void onStart() {
		super.onStart();
	}

	// Check For Recevied value In this Activity
	private void Chk_For_SendVal() {
		// Each string extra falls back to "" when it is missing, so a missing Hook_count makes the
		// label read "Selected Hooks ()"; serv_list stays null when no Selected_Hooks list was
		// passed.
		Bundle bb = getIntent().getExtras();
		if (!(bb.getString("Story_Title") == null)) {
			story_Title = bb.getString("Story_Title");
		} else {
			story_Title = "";
		}
		if (!(bb.getString("Story_Desc") == null)) {
			story_Desc = bb.getString("Story_Desc");
		} else {
			story_Desc = "";
		}
		if (!(bb.getString("Owner_Id") == null)) {
			owner_Id = bb.getString("Owner_Id");
		} else {
			owner_Id = "";
		}
		if (!(bb.getString("Hook_Ids") == null)) {
			send_hook_Ids = bb.getString("Hook_Ids");
		} else {
			send_hook_Ids = "";
		}
		if (!(bb.getString("Story_Id") == null)) {
			story_Id = bb.getString("Story_Id");
		} else {
			story_Id = "";
		}
		if(!(bb.getString("Hook_count")==null)){
		selectedHooksCount = bb.getString("Hook_count");
		}
		else{
			selectedHooksCount = "";
		}
			if(!(bb.getSerializable("Selected_Hooks")==null)){
				serv_list=(ArrayList<HookItem>) bb.getSerializable("Selected_Hooks");
			}
			else{
				serv_list=null;
			}
			
		
	
}

	// hide the Soft keyboard from UI
	private void hideKeyBoard() {
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		inputManager.hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.update_story_button_save:
			hideKeyBoard();
			String title = story_title.getText().toString();
			String intro = story_intro.getText().toString();
			init_Parameter_To_Write(title, intro);
			break;
		case R.id.update_story_button_cancel:
			hideKeyBoard();
			myDialog();
			break;
		case R.id.update_story_button_selected_hooks:
			hideKeyBoard();
			Intent select_intent=new Intent(this,SelectedHooksActivity.class);
			select_intent.putExtra("Selected_Hooks",serv_list);
			startActivityForResult(select_intent,REQUEST_CODE);
			break;
		case R.id.update_story_button_add_hooks:
			hideKeyBoard();
			// Refreshed as a comma list so AddHooksActivity can tell which hooks are already
			// chosen.
			send_hook_Ids = gethookids();
			Intent addintent=new Intent(this,AddHooksActivity.class);
			addintent.putExtra("SelectedHOOKsId",send_hook_Ids);
			addintent.putExtra("Selected_Hooks",serv_list);
			startActivityForResult(addintent, REQUEST_CODE);
			break;

		default:
			break;
		}
	
		
	}

	// onActivity Result method for receive Selected or Added Back Data
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// CHECKED_HOOKS replaces the whole selection with a de-duplicated copy in the returned
		// order. SLTDHOOKS replaces the list and keeps the order it arrives in.
		if (resultCode == Activity.RESULT_OK) {
			//Get the Selected Hook List in new List, without duplicates
			if(!(data.getSerializableExtra("CHECKED_HOOKS")==null))
			{
				// Copies the result item by item before duplicates are removed.
				ArrayList<HookItem> returned_hooks=new ArrayList<HookItem>();
				ArrayList<HookItem> selectED_hooks=(ArrayList<HookItem>) data.getSerializableExtra("CHECKED_HOOKS");
				for(int i=0;i<selectED_hooks.size();i++){
					returned_hooks.add(selectED_hooks.get(i));
				}
				// The returned items were already copied into returned_hooks before this list is
				// emptied.
				selectED_hooks.clear();
				serv_list.clear();
				
				// LinkedHashSet drops repeats and keeps first-seen order, so returned hooks A, B,
				// A become A, B; HookItem's equals decides what counts as a repeat.
				LinkedHashSet<HookItem> noDuplicate = new LinkedHashSet<HookItem>();
				noDuplicate.addAll(returned_hooks);
				returned_hooks.clear();
				returned_hooks.addAll(noDuplicate);
				
				serv_list.addAll(returned_hooks);
			}
			//Get the reordered Selected Hook List
			else if(!(data.getSerializableExtra("SLTDHOOKS")==null)){
				ArrayList<HookItem> sltD_Hooks = new ArrayList<HookItem>();
				
				sltD_Hooks = (ArrayList<HookItem>) data.getSerializableExtra("SLTDHOOKS");
				serv_list.clear();
				serv_list.addAll(sltD_Hooks);
				}
				else
				{
					// A missing serv_list is replaced by an empty one only when the result carries
					// neither list.
					if (serv_list == null) {
						serv_list = new ArrayList<HookItem>();
					}
				}
		}
		 // Runs for every result, including a cancelled one, so the label always shows the current
		 // size of serv_list.
		 selectedHooksCount = Integer.toString(serv_list.size());
		 selected_Hooks.setText("Selected Hooks"+" ("+selectedHooksCount+")");
	}
	// init All value of parameter for send to Server
	private void init_Parameter_To_Write(String story_title, String story_intro) {
		// The title is not trimmed before this check, so only a completely empty field shows the
		// toast and stops the save.
		if (story_title.equalsIgnoreCase("")) {
			Toast.makeText(this, "Title field is required.", Toast.LENGTH_SHORT).show();
		} else {
			// Rebuilt here so the payload matches the latest reordering or removal of hooks.
			send_hook_Ids = gethookids();
			xml_write_data = new XMLWrite(this);
			send_Param_Data = xml_write_data.getUpdateStoriesXMLData(story_title,
					story_intro, owner_Id, send_hook_Ids, story_Id);
			doParsing();
		}
	}

	private String gethookids() {
		// Joins entry ids with commas in list order: entries 7, 12 and 30 give "7,12,30", and an
		// empty list gives "".
		String hookid="";
		if(serv_list.size()>0){
			
		StringBuffer sb=new StringBuffer();
		sb.append(serv_list.get(0).getEntry_id());
		for(int i=1;i<serv_list.size();i++){
			sb.append(","+serv_list.get(i).getEntry_id());
		}
		hookid=sb.toString();
		sb.delete(0, sb.length());
		return hookid;
		}else
		return hookid;
	}

	// Do Parsing When Internet Available
	private void doParsing() {
		// Without a network nothing is sent, no message appears and the screen stays open.
		if (CheckNetwork.isNetworkAvailable(this)) {
			callNewStoryWebService();
		}
	}

	// Dialog when User Cancel the Updation
	private void myDialog() {
		String msg = "You will lose your changes,are you sure?";
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Lose Changes");
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					// Yes closes the screen without sending, so the typed changes are discarded.
					public void onClick(DialogInterface arg0, int arg1) {
						EditStoryActivity.this.finish();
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

	// Send All Parameter To Server
	private void callNewStoryWebService() {
		DatabaseItem dbItem = new DatabaseItem(this);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// The request carries three fields: the command name, the XML built by XMLWrite and the
		// session guid read through DatabaseItem.
		nameValuePairs.add(new BasicNameValuePair("cmd", "story_json"));
		nameValuePairs.add(new BasicNameValuePair("xml", send_Param_Data));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		// The task shows a progress dialog while it runs and reports back to this activity's
		// onComplete.
		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs,
				1);
		task.setCompleteService(this);
		task.setPDialogEnabled(true);
		task.execute();
	}

	@Override
	public void onComplete(JSONParser.Responce responce, int id) {
		// Runs whatever the response holds: the static flag tells the dashboard a story changed,
		// and then the editor closes.
		DashBoardActivity.isUpdateStory = true;
		finish();
	}

}

/*
 * Shows one group's details and offers either a Join or an Invite action, chosen by the
 * "ChekJoin/Invite" extra and the GroupItem passed in under "GROUPITEM". onCreate fills the views
 * from that item through setValue and decides whether the button is shown. onClick reacts to the
 * button, the members line and the hooks line. In invite mode it opens the contact, member or hook
 * screens. In join mode it posts a "group-join-json" request through ServiceAsyncTask, whose
 * completion comes back to onCompleteListner. The options menu moves to other app screens and
 * offers Edit only to the group's owner.
 */
package com.pelmenex.groups;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.search.Search_Pelmenex;
import com.pelmenex.stories.StoryActivity;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.viewhook.EmailShareContactsActivity;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupDetails extends Activity implements View.OnClickListener,
		OnCompleteListner {

	private Intent intent;

	private Button btnJoin;

	private TextView edtGroupName;
	private TextView edtGroupCreatedBy;
	private TextView txtGroupDiscription;
	private TextView txtHookDetail;
	private TextView txtopenmebership;
	private TextView txtopenmebers;
	private TextView txtextra;

	private String xmlString;
	private String joinInviteValue;
	private GroupItem gItem;
	private String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed before super.onCreate so that a crash while the layout or extras are read is
		// already routed to UnCaughtException; the handler is process-wide, not tied to this
		// thread.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(GroupDetails.this));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupdetail);
		initUI();

		// The value is both the button caption and the mode flag; only the exact text "Invite"
		// selects invite mode, and any other value behaves as join.
		joinInviteValue = getIntent().getExtras().getString("ChekJoin/Invite");
		btnJoin.setText(joinInviteValue);
		btnJoin.setOnClickListener(this);

		// The item must be present, because groupId and every later click read it without a null
		// check.
		gItem = (GroupItem) getIntent().getSerializableExtra("GROUPITEM");
		groupId = gItem.getGroup_id();

		txtHookDetail.setOnClickListener(this);
		txtopenmebers.setOnClickListener(this);

		// In join mode the button is always shown; in invite mode canInvite decides.
		if (joinInviteValue.equals("Invite")) {
			if (canInvite())
				btnJoin.setVisibility(View.VISIBLE);
			else
				btnJoin.setVisibility(View.GONE);
		} else
			btnJoin.setVisibility(View.VISIBLE);

		setValue();

	}

	/**
	 * The only false results come from a group not owned by "self" whose can_join is "1" or whose
	 * membership is "0"; every other path ends in true. For example, owner "Ann", can_join "0",
	 * membership "1", is_member "0" falls through every branch and returns true.
	 */
	private boolean canInvite() {
		if (!gItem.getGroup_owner().equalsIgnoreCase("self")) {
			if (gItem.getCan_join().equalsIgnoreCase("1")) {
				return false;
			} else if (gItem.getGroup_membership().equalsIgnoreCase("0")) {
				return false;
			} else if (gItem.getIs_member().equalsIgnoreCase("1")) {
				return true;
			}
		}
		return true;
	}

	/**
	 * Null or empty optional fields hide their view instead of showing blank text, while owner and
	 * membership must be non-null because methods are called on them directly.
	 */
	private void setValue() {
		edtGroupName.setText(gItem.getGroup_name());
		if (gItem.getGroup_owner().equalsIgnoreCase("self")) {
			edtGroupCreatedBy.setText(" You ");
		} else {
			edtGroupCreatedBy.setText(gItem.getGroup_owner());
		}

		if (gItem.getGroup_description() != null) {
			if (gItem.getGroup_description().equals("")) {
				txtGroupDiscription.setVisibility(View.GONE);
			} else {
				txtGroupDiscription.setText(gItem.getGroup_description());
			}
		} else {
			txtGroupDiscription.setVisibility(View.GONE);
		}
		if (gItem.getGroup_hooks() != null) {

				// For example, hooks "3" gives "3 hooks are shared with the group".
				txtHookDetail.setText(gItem.getGroup_hooks()
						+ " hooks are shared with the group");
			
		} else {
			txtHookDetail.setText("0 hooks are shared with the group");
		}

		// Membership "0" means approval is needed; any other value, including "2", is shown as
		// open.
		if (gItem.getGroup_membership().equals("0")) {
			txtopenmebership.setText("Requests must be approved.");
		} else {
			txtopenmebership.setText("Open Membership");
		}
		if (gItem.getGroup_members() != null)
			txtopenmebers.setText("This group has " + gItem.getGroup_members()
					+ " members");
		else
			txtopenmebers.setVisibility(View.GONE);

		if (gItem.getExtra() != null)
			txtextra.setText(gItem.getExtra());
		else
			txtextra.setVisibility(View.GONE);

	}

	/**
	 * Must run after setContentView, or findViewById finds no views.
	 */
	private void initUI() {
		btnJoin = (Button) findViewById(R.id.groupdetail_btn_go);
		edtGroupName = (TextView) findViewById(R.id.groupdetail_edt_name);
		edtGroupCreatedBy = (TextView) findViewById(R.id.groupdetail_edt_createdby);
		txtGroupDiscription = (TextView) findViewById(R.id.groupdetail_txt_decrption);
		txtHookDetail = (TextView) findViewById(R.id.groupdetail_txt_hookdetail);
		txtopenmebership = (TextView) findViewById(R.id.groupdetail_txt_openmembership);
		txtopenmebers = (TextView) findViewById(R.id.groupdetail_txt_members);
		txtextra = (TextView) findViewById(R.id.groupdetail_txt_extra);

	}

	@Override
	public void onClick(View v) {

		// Only the button, the members line and the hooks line register this listener, so the
		// default branch is not reached from them.
		switch (v.getId()) {

		case R.id.groupdetail_btn_go:

			if (joinInviteValue.equals("Invite"))
				showDailogForSelection("Contacts",
						"PelmeNex would like to access your contacts ?");
			else {
				// With no network the tap does nothing here.
				if (CheckNetwork.isNetworkAvailable(GroupDetails.this)) {
					callJoinGroupWebService();
				} 
			}

			break;
		case R.id.groupdetail_txt_members:
			
		// The counts are parsed as integers. Null or zero shows the "No Members" toast, and in join
		// mode the tap is ignored.
		if (joinInviteValue.equals("Invite")) {
			if (gItem.getGroup_members() != null) {
				if (Integer.parseInt(gItem.getGroup_members()) > 0) {
					Intent intent = new Intent(GroupDetails.this,
							GroupMembers.class);
					intent.putExtra("GROUPID", groupId);
					startActivity(intent);
				} else {
					Toast.makeText(GroupDetails.this, "No Members",
							Toast.LENGTH_SHORT).show();

				}
			} else {
				Toast.makeText(GroupDetails.this, "No Members",
						Toast.LENGTH_SHORT).show();

			}
		}
			break;
		case R.id.groupdetail_txt_hookdetail:
			// Hooks are listed only in invite mode; in join mode the tap is ignored, the same as
			// for the members line.
			if (joinInviteValue.equals("Invite")) {
				if (gItem.getGroup_hooks() != null) {
					if (Integer.parseInt(gItem.getGroup_hooks()) > 0) {
						callHooks();
					} else {
						Toast.makeText(GroupDetails.this, "No Hooks",
								Toast.LENGTH_SHORT).show();

					}
				} else {
					Toast.makeText(GroupDetails.this, "No Hooks",
							Toast.LENGTH_SHORT).show();

				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Both answers lead to an invite screen with the same GROUPID; "Yes" opens the contact picker,
	 * and "No" opens GroupInvite, where addresses are typed by hand.
	 */
	private void showDailogForSelection(String title, String Message) {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
				GroupDetails.this);

		myAlertDialog.setTitle(title);
		myAlertDialog.setMessage(Message);
		myAlertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(GroupDetails.this,
								EmailShareContactsActivity.class);
						intent.putExtra("GROUPID", groupId);
						startActivity(intent);
						dialog.dismiss();

					}

				});

		myAlertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(GroupDetails.this,
								GroupInvite.class);
						intent.putExtra("GROUPID", groupId);
						startActivity(intent);
						dialog.dismiss();
					}

				});
		myAlertDialog.show();
	}
	/**
	 * Sets every extra that the hook list is started with, so the list is filtered to this group;
	 * the other values are passed through unchanged.
	 */
	private void callHooks() {
		intent = new Intent(GroupDetails.this, HooksActivity.class);
		intent.putExtra("GROUPID", groupId);
		intent.putExtra("CONTACTID", (String) null);
		intent.putExtra("NICKNAME", (String) null);
		intent.putExtra("SEARCHNICKNAME", (String) null);
		intent.putExtra("CATEGORYID", "-1");
		intent.putExtra("LOCATETYPE", "0");
		intent.putExtra("ADDRESS", (String) null);
		intent.putExtra("WIKI", "");
		intent.putExtra("GOOGLE", "");
		intent.putExtra("DISTANCE", "0");
		intent.putExtra("SORTTYPE", "1");
		intent.putExtra("NEARME", "4");
		intent.putExtra("TAGS", "");
		intent.putExtra("SECURITE", "2");
		intent.putExtra("MAP", "0");

		startActivity(intent);
	}

	/**
	 * Item ids 2 to 6 are always added; the Edit item with id 7 is added only when the owner text
	 * is exactly "self". onOptionsItemSelected reads these same ids.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu m_menu) {
		m_menu.add(0, 2, 0, "Home");
		m_menu.add(0, 3, 0, "Hooks");
		m_menu.add(0, 4, 0, "Near Me");
		m_menu.add(0, 5, 0, "Search");
		m_menu.add(0, 6, 0, "Stories");

		if (gItem.getGroup_owner().equals("self")) {
			m_menu.add(0, 7, 0, "Edit");
			// The icon is set right after the add, because findItem(7) would return null when Edit
			// was not added.
			m_menu.findItem(7).setIcon(R.drawable.f_edit);
		}

		m_menu.findItem(2).setIcon(R.drawable.f_home);
		m_menu.findItem(3).setIcon(R.drawable.f_hooks);
		m_menu.findItem(4).setIcon(R.drawable.f_nearme);
		m_menu.findItem(5).setIcon(R.drawable.f_search);
		m_menu.findItem(6).setIcon(R.drawable.f_stories);

		return super.onCreateOptionsMenu(m_menu);
	}

	/**
	 * Process presses on the menu items
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// "Hooks" and "Near Me" open the same activity and differ only in NEARME, "2" against "1".
		// Edit passes the whole item under "UPDATE" and then finishes this screen. Ids that are
		// not handled return false, so the framework can process them.
		switch (item.getItemId()) {
		case 2:
			intent = new Intent(GroupDetails.this, DashBoardActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			return true;
		case 3:
			intent = new Intent(GroupDetails.this, HooksActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("NEARME", "2");
			startActivity(intent);

			return true;
		case 4:
			intent = new Intent(GroupDetails.this, HooksActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("NEARME", "1");
			startActivity(intent);

			return true;
		case 5:
			intent = new Intent(GroupDetails.this, Search_Pelmenex.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		case 6:
			intent = new Intent(GroupDetails.this, StoryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		case 7:
			intent = new Intent(GroupDetails.this, CreateGroup.class);
			intent.putExtra("UPDATE", gItem);
			startActivity(intent);
			finish();
			return true;

		}

		return false;
	}

	/**
	 * The request is made of three form pairs: the command name, the stored session guid and the
	 * join XML for this group. The task id 1 is given back to onCompleteListner.
	 */
	private void callJoinGroupWebService() {
		DatabaseItem dbItem = new DatabaseItem(GroupDetails.this);
		xmlString = new XMLWrite(GroupDetails.this)
				.getDataForJoinGroups(groupId);

		List<NameValuePair> nameValuePairs;
		nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "group-join-json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		ServiceAsyncTask myServiceTask = new ServiceAsyncTask(
				GroupDetails.this, nameValuePairs, 1);
		myServiceTask.setCompleteListner(this);
		// Shows a progress dialog while the request runs.
		myServiceTask.setPDialogEnabled(true);
		myServiceTask.execute();
	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem,
			int id) {
		// Runs whatever the join result; the response text, message item and id are not read here.
		new GroupListWebCall(GroupDetails.this, true);
	}

}

/*
 * Lets the user pick email addresses from the device contacts and passes them to one of four share
 * screens. onCreate records whichever of the HOOKGUID, Story_Ids, TRENDID or GROUPID extras it
 * finds first. A background task then reads the contacts provider, drops rows with repeated names
 * and fills the static item list shown by CustomListViewAdapterContact. Tapping a row flips its
 * check flag and adds or removes its address in EMAIL_ADDRESS. Done forwards that list to the
 * screen matching the recorded id, and Cancel returns to that screen without addresses.
 */
package com.pelmenex.viewhook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmenex.groups.GroupInvite;
import com.pelmenex.stories.StoryEmailShareActivity;
import com.pelmenex.trends.ShareTrendActivity;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class EmailShareContactsActivity extends Activity implements
		View.OnClickListener {

	private ListView list_contact;
	private Button btn_done_selection, btn_cancel;
	private ContentResolver email_cr;
	private Cursor email_cs;
	private Intent intent;
	/**
	 * This list is static and shared with the adapter, so it outlives a single instance. It is
	 * cleared in onCreate and refilled in onPostExecute.
	 */
	public static ArrayList<RowItem_Contacts> item =new ArrayList<RowItem_Contacts>();
	private String email_domain;
	private String guid,story_id,Trend_id,groupId;
	/**
	 * Holds the selected addresses in tap order, and the row click handler keeps it free of
	 * repeats.
	 */
	private ArrayList<String> EMAIL_ADDRESS = new ArrayList<String>();
	CustomListViewAdapterContact adapter;
	public ViewHookItem hookitem;
	private TextView no_contacts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_share_contacts);

		// Clearing here stops rows left by an earlier instance from showing before loading
		// finishes.
		item.clear();
		intent=getIntent();
		// Only the first non-null extra, in this order, is stored, so at most one of the four ids
		// is set. The branches in onClick rely on this.
		if(getIntent().getStringExtra("HOOKGUID")!=null)
		{
			guid = intent.getStringExtra("HOOKGUID");
		}
		else if(getIntent().getStringExtra("Story_Ids")!=null)
		{
			story_id=intent.getStringExtra("Story_Ids");
		}
		else if(getIntent().getStringExtra("TRENDID")!=null)
		{	
			Trend_id=intent.getStringExtra("TRENDID");
		}
		else if(getIntent().getStringExtra("GROUPID")!=null)
		{
			groupId=intent.getStringExtra("GROUPID");
		}
		initUI();
		initListeners();
		// adapter stays null until onPostExecute, but the list has no rows to tap before then.
		ListviewcontactLoader task = new ListviewcontactLoader(this);
		task.execute();
		list_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				String value = item.get(position).getEmail();
				if (item.get(position).isCheck()) {
					// remove(Object) drops only the first matching address.
					EMAIL_ADDRESS.remove(value);
					item.get(position).setCheck(false);
					adapter.notifyDataSetChanged();
				} else {
					EMAIL_ADDRESS.add(value);
					item.get(position).setCheck(true);
					adapter.notifyDataSetChanged();
				}
				// This pass keeps the first copy of each address and drops later ones, so [a, b,
				// a] becomes [a, b]. The comparison is exact, so addresses that differ only in
				// case both stay.
				ArrayList<String> nonDupList = new ArrayList<String>();
				Iterator<String> dupIter = EMAIL_ADDRESS.iterator();
				while (dupIter.hasNext()) {
					String dupWord = dupIter.next().toString();
					if (nonDupList.contains(dupWord))
						dupIter.remove();
					else
						nonDupList.add(dupWord);
				}
			}
		});
	}

	private class ListviewcontactLoader extends
			AsyncTask<Void, Void, ArrayList<RowItem_Contacts>> {
		private ProgressDialog dialog;

		public ListviewcontactLoader(Activity activity) {
			// The progress dialog is shown on the calling thread before execute and is closed in
			// onPostExecute.
			dialog = new ProgressDialog(activity);
			dialog.setMessage("Loading Contacts");
			dialog.show();
		}

		@Override
		protected ArrayList<RowItem_Contacts> doInBackground(Void... arg0) {

			// This runs off the UI thread and writes the activity fields email_cr, email_cs and
			// email_domain.
			email_cr = getContentResolver();
			ArrayList<RowItem_Contacts> rows = new ArrayList<RowItem_Contacts>();
			// Fetches every email row, sorted by the upper-cased data1 column (the address), so
			// the order ignores case.
			email_cs = email_cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					null, null, null,
					"UPPER(data1 )ASC");
			// A null cursor yields an empty list, and the activity then shows the no-contacts
			// label.
			if (email_cs != null) {
				if (email_cs.moveToFirst()) {
					do {
						String ContactID = email_cs.getString(email_cs
								.getColumnIndex(ContactsContract.CommonDataKinds.Email._ID));
						String CONTACT_NAME = email_cs
								.getString(email_cs
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
						email_domain = email_cs
								.getString(email_cs
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

						RowItem_Contacts it = new RowItem_Contacts(
								CONTACT_NAME, ContactID, email_domain);
						// Rows are collected in a local list, which is returned as result.
						rows.add(it);
					} while (email_cs.moveToNext());
				}
				email_cs.close();
			}
			return rows;

		}

		@Override
		protected void onPostExecute(final ArrayList<RowItem_Contacts> result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Keeps the first row for each display name. Because rows are sorted by address, a
			// contact with a@x and b@x is listed once, with a@x.
			ArrayList<String> nonDupList = new ArrayList<String>();
			Iterator<RowItem_Contacts> dupIter = result.iterator();
			while (dupIter.hasNext()) {
				String dupWord = dupIter.next().getContactname();
				if (nonDupList.contains(dupWord))
					dupIter.remove();
				else
					nonDupList.add(dupWord);
			}
			// Refilling in place keeps the adapter's data reference pointing at the current rows.
			item.clear();
			item.addAll(result);

			adapter = new CustomListViewAdapterContact(getApplicationContext(),
					R.layout.row_view_contactlist, item);
			// With no rows, the label is shown and the list is left without an adapter.
			if (result.isEmpty()) {
				no_contacts.setVisibility(View.VISIBLE);
			} else {
				list_contact.setAdapter(adapter);
			}
		}
	}

	private void initListeners() {
		btn_done_selection.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	private void initUI() {
		list_contact = (ListView) findViewById(R.id.contact_list);
		btn_done_selection = (Button) findViewById(R.id.btn_done_selection);
		btn_cancel = (Button) findViewById(R.id.btn_cancel_selection);
		no_contacts=(TextView)findViewById(R.id.text_no_contacts);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_cancel_selection:
			// finish() does not stop this method, so the return screen below is still started.
			finish();

			if(guid!=null)
			{
			Intent intent = new Intent(this, ShareHookActivity.class);
			intent.putExtra("HOOKGUID", guid);
			startActivity(intent);
			}
			else if(story_id!=null)
			{
				Intent intent = new Intent(this, StoryEmailShareActivity.class);
				intent.putExtra("Story_Ids", story_id);
				startActivity(intent);	
			}
			else if (Trend_id!=null)
			{
				Intent intent = new Intent(this, ShareTrendActivity.class);
				intent.putExtra("TRENDID", Trend_id);
				startActivity(intent);	
			}
			else if (groupId!=null)
			{
				Intent intent = new Intent(this, GroupInvite.class);
				intent.putExtra("GROUPID", groupId);
				startActivity(intent);	
			}
			break;

		case R.id.btn_done_selection:

			// Every forwarding branch needs at least one selected address. With none selected, or
			// with no id recorded, the alert below is shown.
			if (!(EMAIL_ADDRESS.isEmpty())&&(guid!=null)) {

				// An empty guid starts ShareHookActivity for result with request code 4699. This
				// activity stays open until onActivityResult handles the reply.
				if (guid.equalsIgnoreCase("")) {

					Intent intent = new Intent(this, ShareHookActivity.class);
					intent.putStringArrayListExtra("EMAIL", EMAIL_ADDRESS);
					intent.putExtra("HOOKGUID", guid);
					startActivityForResult(intent, 4699);
				} else {

					Intent intent = new Intent(this, ShareHookActivity.class);
					intent.putStringArrayListExtra("EMAIL", EMAIL_ADDRESS);
					intent.putExtra("HOOKGUID", guid);
					startActivity(intent);
					finish();
				}
			}
			else if((!(EMAIL_ADDRESS.isEmpty())&&(story_id!=null)))
				{
				Intent intent = new Intent(this, StoryEmailShareActivity.class);
				intent.putExtra("Story_Ids", story_id);
				intent.putStringArrayListExtra("EMAIL", EMAIL_ADDRESS);
				startActivity(intent);
				finish();
				
				}
			else if((!(EMAIL_ADDRESS.isEmpty())&&(Trend_id!=null)))
			{
			Intent intent = new Intent(this, ShareTrendActivity.class);
			intent.putStringArrayListExtra("EMAIL", EMAIL_ADDRESS);
			intent.putExtra("TRENDID", Trend_id);
			startActivity(intent);
			finish();
			
			}
			else if((!(EMAIL_ADDRESS.isEmpty())&&(groupId!=null)))
			{
			Intent intent = new Intent(this, GroupInvite.class);
			intent.putStringArrayListExtra("EMAIL", EMAIL_ADDRESS);
			intent.putExtra("GROUPID", groupId);
			startActivity(intent);
			finish();
			}
			else {

				showDialog("Don't you want to select any Contact");
			}
			break;

		}
	}

	/*
	 * Passes the "EMAIL_ADD" result of the share screen back to the caller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the 4699 request with RESULT_OK is forwarded, and data is read without a null
		// check.
		if (requestCode == 4699 && resultCode == RESULT_OK) {

			Intent intent = new Intent();
			intent.putExtra("EMAIL_ADD", data.getStringExtra("EMAIL_ADD"));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * The OK handler is empty, so the button only closes the alert.
	 */
	public void showDialog(String title) {
		new AlertDialog.Builder(this).setTitle("Alert Message")
				.setMessage(title.toString()).setTitle("Alert Message")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).setCancelable(true).show();

	}

	/**
	 * Returns true at the first case-insensitive match and false for an empty collection, so
	 * ["A@x"] with "a@X" gives true. s must not be null.
	 */
	boolean containsEqualsIgnoreCase(Collection<String> c, String s) {
		boolean contains = false;
		Iterator<String> it = c.iterator();
		while (it.hasNext()) {
			if (s.equalsIgnoreCase(it.next())) {
				contains = true;
				break;
			}
		}
		return contains;
	}

}

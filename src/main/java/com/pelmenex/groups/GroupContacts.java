/*
 * Lists the contacts of one group in a mode read from the launching intent's flags. In mode 2, a
 * picker, a leading "All" entry is added, only the row matching CONTACTID shows a checkmark, the
 * options menu is suppressed, and tapping a row returns that ContactItem as the result. Otherwise
 * each row's delete button, once confirmed, removes the row through the static remove method and
 * posts contact-remove-json, and tapping a row opens AddContact. onResume rebuilds the list from
 * GroupListWebCall.GroupItemsList when GROUPID is positive, and the Add menu leads to the system
 * contact picker or to AddContact.
 */
package com.pelmenex.groups;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.search.Search_Pelmenex;
import com.pelmenex.stories.StoryActivity;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.ContactGrab;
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

/**
 * In this class will show the all group contacts.
 */
public class GroupContacts extends Activity implements AdapterView.OnItemClickListener 
{
	/**
	 * The list view, item list and adapter are static so the static remove method can reach them
	 * from the adapter's dialog; they persist across activity instances.
	 */
	private static ListView mContactList;
	private RelativeLayout layout;
	private static ArrayList<ContactItem> listitem=new ArrayList<ContactItem>();
	private TextView headerview;
	/**
	 * Defaults to "0", which onResume treats as no group, keeping the intent-supplied list.
	 */
	private String groupID="0";
	private String contactid="-1";
	private static ContactArrayAdapter adapter;
	private int flag;
	private Intent intent;
	private static final int CONTACT_PICKER=103;
	protected String xmlString;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Installs an UnCaughtException handler for all threads before the layout is built.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupscontacts);
		contactid="-1";
		mContactList=(ListView) findViewById(R.id.groupcontactlist_list);
		layout=(RelativeLayout)mContactList.getParent();
		// The mode travels in the intent flags rather than an extra: 1 loads the passed contacts,
		// 2 is picker mode.
		flag=getIntent().getFlags();
		// Cleared because the static list still holds the contacts of any earlier instance.
		listitem.clear();
		if(flag==1)
		{
			// In mode 1 the extra list replaces the static list object itself, so the adapter then
			// wraps the intent's list.
			if(((ArrayList<ContactItem>) getIntent().getSerializableExtra("CONTACTITEM"))!=null)
				listitem = (ArrayList<ContactItem>) getIntent().getSerializableExtra("CONTACTITEM");
		}
		if(flag==2)
		{
			// Picker mode puts a synthetic "All" entry first, ahead of the passed contacts.
			listitem.add(new ContactItem("-1","All","Contact","","","","",""));
			if(((ArrayList<ContactItem>) getIntent().getSerializableExtra("CONTACTITEM"))!=null)
				listitem.addAll((ArrayList<ContactItem>) getIntent().getSerializableExtra("CONTACTITEM"));
		}
		if(getIntent().getStringExtra("CONTACTID")!=null)
			contactid=getIntent().getStringExtra("CONTACTID");
		if(getIntent().getStringExtra("GROUPID")!=null)
			groupID=getIntent().getStringExtra("GROUPID");
		headerview=(TextView)findViewById(R.id.groupcontactlist_header_text);
		mContactList.setFooterDividersEnabled(false);
		mSetAdapter(listitem);
		mContactList.setOnItemClickListener(this);
		headerview.setText(getIntent().getStringExtra("NAME"));
	}

	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// Returning false in picker mode keeps the options menu from showing, so Add and
		// navigation are offered only when browsing.
		if (flag!=2)
			return true;
		else
			return false;
	}
	private void mSetAdapter(ArrayList<ContactItem> listitem) 
	{
		// Keeps only the layout's first child; e.g. with three children removeViews(1, 2) drops
		// the last two, then a fresh adapter wraps the list with the current flag and contactid.
		if(layout.getChildCount()>=2)
			layout.removeViews(1, layout.getChildCount()-1);
		adapter = new ContactArrayAdapter(GroupContacts.this, listitem,flag,contactid);
		mContactList.setAdapter(adapter);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onResume() 
	{
		// parseInt needs GROUPID to be numeric text; for a positive id the list is rebuilt from
		// every cached group whose id matches, each time the activity resumes.
		if(Integer.parseInt(groupID)>0)
		{
			listitem.clear();
			for(int i=0;i<GroupListWebCall.GroupItemsList.size();i++)
			{
				if(GroupListWebCall.GroupItemsList.get(i).getGroup_id().equals(groupID))
				{
					listitem.addAll(GroupListWebCall.GroupItemsList.get(i).getContactItem());
				}
			}
			mSetAdapter(listitem);
		} 
		super.onResume();
	}

	/**
	 * Removes by position from the shared list and refreshes adapter and list view; idpos must be
	 * a valid index.
	 */
	public static void remove(int idpos) 
	{
		listitem.remove(idpos);
		adapter.notifyDataSetChanged();
		mContactList.invalidateViews();
	}

	/**
	 * An inner class so its dialog can write the activity's xmlString and open dialogs on
	 * GroupContacts.this.
	 */
	@SuppressLint("InflateParams")
	public class ContactArrayAdapter extends ArrayAdapter<ContactItem> implements OnCompleteListner
	{
		private LayoutInflater inflater;
		private ContactItem bean;
		private Context context;
		private final ArrayList<ContactItem> values;
		private String contactid;
		int flag;

		public class Holder
		{
			TextView contactName;
			Button delete;
		}

		public ContactArrayAdapter(Context context, ArrayList<ContactItem> values,int flag,String contactid) 
		{
			super(context, 0, values);
			this.context = context;
			this.values = values;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.flag=flag;
			this.contactid=contactid;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Holder holder = null;

			if (convertView == null)
			{
				holder = new Holder();
				convertView = inflater.inflate(R.layout.row_contact_item, null);
				holder.contactName=(TextView) convertView.findViewById(R.id.groupcontact_contactname);
				holder.delete=(Button)convertView.findViewById(R.id.groupcontact_contactname_dele);
				// Attached once per inflated row; the button's id, reset to the position on every
				// bind, tells the listener which row was tapped.
				holder.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) 
					{
						showDialog("Are you sure you want to delete this " + "Contact ?", view.getId());
					}
				});
				convertView.setTag(holder);
			} else
			{
				holder = (Holder) convertView.getTag();
			}
			bean= values.get(position);
			holder.delete.setId(position);
			// In picker mode only the row whose contact id equals contactid shows a disabled
			// checkmark; other rows hide the button.
			if(flag==2)
			{
				if(bean.getContact_id().equals(contactid)){
					holder.delete.setVisibility(View.VISIBLE);
					holder.delete.setBackgroundResource(R.drawable.correct);
					holder.delete.setEnabled(false);
				}
				else
				{
					holder.delete.setVisibility(View.GONE);
					holder.delete.setEnabled(true);
				}
			}
			else
			{
				// Visibility, background and enabled are all set again because a recycled row may
				// still carry the checkmark state of another position.
				holder.delete.setVisibility(View.VISIBLE);
				holder.delete.setBackgroundResource(R.drawable.f_delete);
				holder.delete.setEnabled(true);
			}
			holder.contactName.setText(bean.getContact_fn()+" "+bean.getContact_ln());
			return convertView;
		}  
		/**
		 * Posts cmd, the session guid and the xmlString prepared by the dialog, shows a progress
		 * dialog and reports back to this adapter.
		 */
		private void callRemoveContactWebService()
		{
			DatabaseItem dbItem = new DatabaseItem(GroupContacts.this);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("cmd", "contact-remove-json"));
			nameValuePairs.add(new BasicNameValuePair("guid", dbItem.getSessionGuid()));
			nameValuePairs.add(new BasicNameValuePair("xml",xmlString));
			ServiceAsyncTask task=new ServiceAsyncTask(GroupContacts.this, nameValuePairs,1);
			task.setCompleteListner(ContactArrayAdapter.this);
			task.setPDialogEnabled(true);
			task.execute();
		}

		public void showDialog(String Message,final int id)
		{
			new AlertDialog.Builder(GroupContacts.this)
			.setTitle("Alert Message")
			.setMessage(Message.toString())
			.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// The XML is built from the item before it is removed; the local removal and
					// the request both happen only when the network check passes, so offline
					// nothing changes.
					xmlString = new XMLWrite(GroupContacts.this).getDataForRemoveContact(String.valueOf(values.get(id).getContact_id()));
					if(CheckNetwork.isNetworkAvailable(GroupContacts.this)){
						GroupContacts.remove(id);
						callRemoveContactWebService();
					}
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					dialog.dismiss();
				}
			}).show();
		}
		/**
		 * Once the remove request completes, a GroupListWebCall is constructed regardless of the
		 * response.
		 */
		@Override
		public void onCompleteListner(String resp, JRespMessageItem status, int id) 
		{
			new GroupListWebCall(context, false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adt, View v, int pos, long arg3) 
	{
		// Picker mode hands the tapped ContactItem back through the CONTACTITEM extra and closes;
		// otherwise the item and group id go to AddContact under "COTACT" and "GID".
		if(flag==2)
		{       
			Intent backintent=new Intent();
			backintent.putExtra("CONTACTITEM",listitem.get(pos));
			setResult(RESULT_OK,backintent);
			finish();
		}
		else
		{
			Intent intent=new Intent(GroupContacts.this,AddContact.class);
			intent.putExtra("COTACT",listitem.get(pos));
			intent.putExtra("GID",groupID);
			startActivity(intent);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Menu m_menu = menu;

		// Item ids 2, 3, 5, 6 and 7 are the values onOptionsItemSelected switches on; icons are
		// attached by looking each id back up.
		m_menu.add(0, 2, 0, "Home");
		m_menu.add(0, 3, 0, "Add");
		m_menu.add(0, 5, 0, "Hooks");
		m_menu.add(0, 6, 0, "Search");
		m_menu.add(0, 7, 0, "Stories");

		menu.findItem(2).setIcon(R.drawable.f_home);
		menu.findItem(3).setIcon(R.drawable.f_add);
		menu.findItem(5).setIcon(R.drawable.f_hooks);
		menu.findItem(6).setIcon(R.drawable.f_search);
		menu.findItem(7).setIcon(R.drawable.f_stories);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 2:
			intent = new Intent(GroupContacts.this, DashBoardActivity.class);
			// The dashboard is reordered to the front, while the other destinations use CLEAR_TOP.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			return true;
		case 6:
			intent = new Intent(GroupContacts.this, Search_Pelmenex.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		case 5:
			intent = new Intent(GroupContacts.this, HooksActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("NEARME", "2");
			startActivity(intent);
			return true;
		case 3:
			showDialog();

			return true;
		case 7:
			intent = new Intent(GroupContacts.this, StoryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		default:
			return false;
		}

	}

	private void showDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(GroupContacts.this);
		// Position 0 launches the system contact picker for a result under CONTACT_PICKER;
		// position 1 opens AddContact with this group's id.
		final CharSequence[] dialog_items = { "Import From Contact", "Create new"};

		builder.setTitle("");
		builder.setItems(dialog_items, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int itemPos) 
			{
				switch (itemPos) 
				{
				case 0:
					Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
					startActivityForResult(intent, CONTACT_PICKER);
					break;
				case 1:
					intent = new Intent(GroupContacts.this, AddContact.class);
					intent.putExtra("GID", groupID);
					startActivity(intent);
				}
			}   
		});
		AlertDialog alert = builder.create();
		alert.show();

		
	}
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) 
	{
		// Only a successful pick is handled; cancelling the picker does nothing.
		if (resultCode==Activity.RESULT_OK) 
		{
			switch(reqCode) 
			{
			case CONTACT_PICKER:
				// ContactGrab reads the picked contact from the returned data before AddContact
				// starts with flags set to 2 and the group id passed as GID.
				ContactGrab con= new ContactGrab(GroupContacts.this);
				con.readContacts(data);
				intent= new Intent(GroupContacts.this, AddContact.class);
				intent.setFlags(2);
				intent.putExtra("GID", groupID);
				startActivity(intent);
			}
		}
	}
}

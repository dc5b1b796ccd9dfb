/*
 * Lists the nicknames of a group's members. The group id arrives in the GROUPID extra and is
 * turned into request XML. When the network is available, it is sent as a list-group-mem-json
 * request. The reply's payload is parsed by MemberParser, and the names are shown through
 * GroupMemberAdapter. With no network, no request is made and the list gets no adapter.
 */
package com.pelmenex.groups;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupMembers extends Activity implements OnCompleteListner {
	private ArrayList<String> listitem = new ArrayList<String>();
	private String xmlString, groupid;
	private static GroupMemberAdapter adapter;
	private ListView mListview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupmembers);

		mListview = (ListView) findViewById(R.id.gmembers_list_members);

		// Read before the XML is built; a missing extra yields null here.
		groupid = getIntent().getStringExtra("GROUPID");

		xmlString = new XMLWrite(GroupMembers.this)
				.getDataForGroupMembers(groupid);

		if (CheckNetwork.isNetworkAvailable(GroupMembers.this)) {
			callGroupMembersWebService();
		}

	}

	private void callGroupMembersWebService() {
		DatabaseItem dbItem = new DatabaseItem(this);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs
				.add(new BasicNameValuePair("cmd", "list-group-mem-json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs,
				1);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute();

	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem,
			int id) {
		// The adapter is set even when the payload is absent, showing whatever listitem already
		// holds.
		HashMap<String, String> item = jItem.getRespList();

		if (item.get("payload") != null) {

			MemberParser memberParser = new MemberParser();
			memberParser.parseString(item.get("payload"));

			// Names are appended to listitem, which is never cleared here.
			listitem.addAll(memberParser.getItemsList());

		}
		adapter = new GroupMemberAdapter(this, listitem);
		mListview.setAdapter(adapter);
	}

	/**
	 * Shows one row per name using the contact row layout, with its delete button hidden.
	 * Inflating without a parent is what the InflateParams lint check warns about, hence the
	 * annotation.
	 */
	@SuppressLint("InflateParams")
	public class GroupMemberAdapter extends ArrayAdapter<String> {
		private LayoutInflater layoutInflater;
		private ArrayList<String> data;

		public GroupMemberAdapter(Context context, ArrayList<String> data) {
			super(context, 0, data);
			this.data = data;

			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Caches a row's views in the row's tag so recycled rows skip the findViewById lookups.
		 */
		public class Holder {
			TextView contactName;
			Button delete;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = layoutInflater.inflate(
						R.layout.row_contact_item, null);
				holder.contactName = (TextView) convertView
						.findViewById(R.id.groupcontact_contactname);
				holder.delete = (Button) convertView
						.findViewById(R.id.groupcontact_contactname_dele);
				// Hidden only when a row is first inflated; recycled rows come from this adapter
				// and so already have it hidden.
				holder.delete.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// data is the list handed to the constructor, so position must lie within its current
			// size.
			holder.contactName.setText(data.get(position));
			return convertView;
		}

	}
}

/*
 * Renders each GroupItem as a row with its name, an icon picked from its type, visibility and
 * membership, and a button whose role depends on the mode chosen at construction. A button click
 * builds request XML into the shared xmlString field and, when the network check passes, opens a
 * confirmation dialog. Its OK handler sends group-remove-json through ServiceAsyncTask and calls
 * MyGroups.remove with the row position. The task reports back to this adapter, which then
 * constructs a GroupListWebCall.
 */
package com.pelmenex.groups;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.MyProgressDialog;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class Will set the groups row item.
 */
@SuppressLint("InflateParams")
public class GroupArrayAdapter extends ArrayAdapter<GroupItem> implements OnCompleteListner
{
	private LayoutInflater inflater;
	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	public static class Holder
	{
		TextView groupTitle;
		ImageView groupProfilePic;
		Button groupDelete;
	}

	private GroupItem bean;
	private Context context;
	/**
	 * When true every row shows its button; when false only the row matching groupid shows it, as
	 * a disabled checkmark.
	 */
	private boolean isDelete;
	/**
	 * xmlString is written by a button click and read later by callRemoveGroupWebService, so the
	 * dialog's OK relies on the click that filled it.
	 */
	private String xmlString,groupid;
	private final ArrayList<GroupItem> values;
	public MyProgressDialog  mypd;
	public GroupArrayAdapter(Context context, ArrayList<GroupItem> values, boolean delete, String id) 
	{
		super(context, 0, values);
		this.context = context;
		isDelete=delete;
		this.values = values;
		this.groupid=id;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Holder holder = null;

		bean = values.get(position);
		if(bean!=null)
		{
			if (convertView == null) 
			{
				holder = new Holder();
				convertView = inflater.inflate(R.layout.row_group_item, null);

				holder.groupTitle=(TextView) convertView.findViewById(R.id.group_text_title);
				holder.groupProfilePic=(ImageView) convertView.findViewById(R.id.group_img_profile);
				holder.groupDelete=(Button) convertView.findViewById(R.id.group_img_delete);
				// The listener is attached once per inflated view and finds its row through the
				// button's id, which getView rewrites to the current position on every bind.
				holder.groupDelete.setOnClickListener(new View.OnClickListener() {

					@SuppressLint("DefaultLocale")
					@Override
					public void onClick(View v) {
						// Example: tapping the button in row 3 reads id 3, so the group id of
						// values.get(3) goes into the request XML, before the network check runs.
						xmlString = new XMLWrite(context).getDataForJoinGroups(String.valueOf(values.get(v.getId()).getGroup_id()));
						if(CheckNetwork.isNetworkAvailable(context,null)){
							// Type "0" is worded as a contact list; otherwise an owner of "self"
							// means deleting the group and anything else means leaving it.
							if(values.get(v.getId()).getGroup_type().equals("0"))
								showDialog("Are you sure you want to delete this " + "Contact List?", v.getId());
							else{
								if(values.get(v.getId()).getGroup_owner().equals("self")){
									showDialog("Are you sure you want to delete this " + "Group?", v.getId());
								}
								else{
									showDialog("Are you sure you want to leave this " + "Group?", v.getId());
								}
							}
						}
					}
				});
				convertView.setTag(holder);
			} 
			else 
			{
				holder = (Holder) convertView.getTag();
			}
			holder.groupTitle.setText(bean.getGroup_name());
			holder.groupDelete.setId(position);
			if(isDelete)
				holder.groupDelete.setVisibility(View.VISIBLE);
			else
			{
				if(bean.getGroup_id().equals(groupid))
				{
					holder.groupDelete.setVisibility(View.VISIBLE);
					holder.groupDelete.setBackgroundResource(R.drawable.correct);
					holder.groupDelete.setEnabled(false);
				}
				else
				{
					holder.groupDelete.setVisibility(View.GONE);
				}
			}
			// Types ending in "1" choose among three icons, with visibility "0" checked first,
			// then membership "0", else the default; every other type gets group_ab.
			if(bean.getGroup_type().endsWith("1"))
			{
				if(bean.getGroup_visibility().equals("0")){
					//Hook me Private
					holder.groupProfilePic.setImageResource(R.drawable.group_mh_private);
				}
				else if(bean.getGroup_membership().equals("0")){
					//Hook me semiprivate
					holder.groupProfilePic.setImageResource(R.drawable.group_mh_semiprivate);
				}
				else{
					//Hook me public
					holder.groupProfilePic.setImageResource(R.drawable.group_mh);
				}
				

			}
			else
			{
				holder.groupProfilePic.setImageResource(R.drawable.group_ab);
			}

		}
		return convertView;
	}  
	/**
	 * Sends cmd, the session guid from DatabaseItem and the stored xmlString, with the progress
	 * dialog enabled and this adapter as completion listener.
	 */
	private void callRemoveGroupWebService()
	{
		DatabaseItem dbItem = new DatabaseItem(context);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "group-remove-json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml",xmlString));
		ServiceAsyncTask task=new ServiceAsyncTask(context, nameValuePairs,1);
		task.setCompleteListner(GroupArrayAdapter.this);
		task.setPDialogEnabled(true);
		task.execute();
	}
	
	
	
	/**
	 * id is the row position read from the button; OK posts the request, dismisses, then calls
	 * MyGroups.remove without waiting for the server reply.
	 */
	public void showDialog(String Message,final int id)
	{
		new AlertDialog.Builder(context)
		.setTitle("Alert Message")
		.setMessage(Message.toString())
		.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				callRemoveGroupWebService();
				dialog.dismiss();
				MyGroups.remove(id);
				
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
	 * Runs when the remove task finishes and constructs a GroupListWebCall whatever resp or status
	 * contain.
	 */
	@Override
	public void onCompleteListner(String resp, JRespMessageItem status, int id) 
	{
        new GroupListWebCall(context, false);
	}
}

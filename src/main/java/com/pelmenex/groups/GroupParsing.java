/*
 * Turns a JSON array of group objects into GroupItem objects collected in itemsList. Each
 * recognised key is copied only when present, so absent fields keep GroupItem's defaults. Contacts
 * arrive as flat numbered keys inside the group object and are gathered into a ContactItem list
 * per group. A JSON error stops parsing silently; groups finished before it stay in the list, and
 * repeated calls on one instance keep appending.
 */
package com.pelmenex.groups;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public class GroupParsing extends DefaultHandler {
	private ArrayList<GroupItem> itemsList = new ArrayList<GroupItem>();
	public ArrayList<GroupItem> getItemsList() {
		return itemsList;
	}
	private ArrayList<ContactItem> contactList;
	private GroupItem item;
	private int count;

	public void parseString(String responce) {
		try {
			JSONArray resjson = new JSONArray(responce);

			for (int i = 0; i < resjson.length(); i++) {
				// Contact numbering restarts at 0 for each group.
				count = 0;
				contactList = new ArrayList<ContactItem>();
				item = new GroupItem();
				JSONObject json = resjson.getJSONObject(i);
				if (json.has("group-id"))
					item.setGroup_id(json.getString("group-id"));
				if (json.has("group-visibility"))
					item.setGroup_visibility(json.getString("group-visibility"));
				if (json.has("group-type"))
					item.setGroup_type(json.getString("group-type"));
				if (json.has("extra"))
					item.setExtra(json.getString("extra"));
				if (json.has("group-members"))
					item.setGroup_members(json.getString("group-members"));

				if (json.has("is-member"))
					item.setIs_member(json.getString("is-member"));

				if (json.has("group-publishing"))
					item.setGroup_publishing(json.getString("group-publishing"));

				if (json.has("group-name"))
					item.setGroup_name(json.getString("group-name"));

				if (json.has("group-hooks"))
					item.setGroup_hooks(json.getString("group-hooks"));

				if (json.has("group-owner"))
					item.setGroup_owner(json.getString("group-owner"));

				if (json.has("group-size"))
					item.setGroup_size(json.getString("group-size"));

				if (json.has("group-membership"))
					item.setGroup_membership(json.getString("group-membership"));

				if (json.has("can-join"))
					item.setCan_join(json.getString("can-join"));

				if (json.has("group-description"))
					item.setGroup_description(json.getString("group-description"));
				

				// Reads contacts while contact-id-N exists for the next N. With contact-id-0,
				// contact-id-1 and contact-id-3 present, two contacts are built, and index 3 is
				// never reached because contact-id-2 is missing. The other numbered fields are
				// optional per contact.
				while(json.has("contact-id-"+count)) {

					ContactItem commItem = new ContactItem();
					if (json.has("contact-id-"+count))
						commItem.setContact_id(json.getString("contact-id-"+count));
					if (json.has("comment-author-url-"+count))
						commItem.setContact_url(json.getString("comment-author-url-"+count));
					if (json.has("contact-nickname-"+count))
						commItem.setContact_nickname(json.getString("contact-nickname-"+count));
					if (json.has("contact-phone-"+count))
						commItem.setContact_phone(json.getString("contact-phone-"+count));
					if (json.has("contact-pelmenex-"+count))
						commItem.setContact_pelmenex(json.getString("contact-pelmenex-"+count));
					if (json.has("contact-email-"+count))
						commItem.setContact_email(json.getString("contact-email-"+count));
					if(json.has("contact-fn-"+count)) 
						commItem.setContact_fn(json.getString("contact-fn-"+count));
					if(json.has("contact-ln-"+count))
						commItem.setContact_ln(json.getString("contact-ln-"+count));
					count++;
					contactList.add(commItem);
				
				}

				item.setContactItem(contactList);
				// The group is added only after all its contacts, so a JSON error partway through
				// drops that group.
				itemsList.add(item);

			}

		} catch (JSONException e) {
		}

	}

}

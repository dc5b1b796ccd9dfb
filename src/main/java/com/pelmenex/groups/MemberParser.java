/*
 * Collects the contact-nickname of each object in a JSON array, in order. Objects without that key
 * are skipped, and a JSON error ends parsing while keeping the names read so far.
 */
package com.pelmenex.groups;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public class MemberParser extends DefaultHandler {
	StringBuffer buffer;
	private ArrayList<String> itemsList = new ArrayList<String>();

	public ArrayList<String> getItemsList() {
		return itemsList;
	}

	public void parseString(String responce) {
		try {
			JSONArray resjson = new JSONArray(responce);

			for (int i = 0; i < resjson.length(); i++) {
				JSONObject json = resjson.getJSONObject(i);
				if(json.has("contact-nickname"))
				itemsList.add(json.getString("contact-nickname"));
			}

		} catch (JSONException e) {
		}
	}

}

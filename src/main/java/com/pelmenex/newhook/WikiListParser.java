/*
 * Turns the service's JSON array string into a list of string maps, one per array element. Only
 * the database-id, title, latitude, longitude and url keys that are present are copied.
 */
package com.pelmenex.newhook;

import java.util.ArrayList;
import java.util.HashMap;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WikiList Parser used for parsing the Wiki List
 */
public class WikiListParser {
	
	/**
	 * Repeated parseString calls append to this list, and getList returns the list itself.
	 */
	private ArrayList<HashMap<String, String>> wikipediaListArray = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> byKeyValue;
	public ArrayList<HashMap<String, String>> getList() {
		return wikipediaListArray;
		
	}
	
	public void parseString(String responce) {
		
		try {
			/* Getting the json array of the respList */
			JSONArray resjson = new JSONArray(responce);
			for (int i = 0; i < resjson.length(); i++) {
				WikiPediaItem item = new WikiPediaItem();
				byKeyValue = new HashMap<String, String>();
				JSONObject json = resjson.getJSONObject(i);
				if (json.has("database-id")) {
					item.setDatabaseId(Integer.parseInt(json.getString("database-id")));
					byKeyValue.put("database-id", json.getString("database-id"));
				}
				if (json.has("title")) {
					item.setTitleWiki(json.getString("title"));
					byKeyValue.put("title", json.getString("title"));
				}
				if (json.has("latitude")) {
					item.setLattitudeWiki(json.getString("latitude"));
					// getString turns numbers into text, so a numeric value such as 40.7 is stored
					// as "40.7".
					byKeyValue.put("latitude", json.getString("latitude"));
				}
				if (json.has("longitude")) {
					item.setLongituWiki(json.getString("longitude"));
					byKeyValue.put("longitude", json.getString("longitude"));
				}
				if (json.has("url")) {
					item.setUrlWiki(json.getString("url"));
					byKeyValue.put("url", json.getString("url"));
				}
				
				wikipediaListArray.add(byKeyValue);
			}
		} catch (JSONException e) {
			Log.e("WikiListParser", "Could not parse wiki list response", e);
		}
		
	}

}

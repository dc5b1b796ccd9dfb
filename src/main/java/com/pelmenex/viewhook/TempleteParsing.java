/*
 * Reads a JSON array of objects and, for each object, collects its template-prefixed keys into
 * TempleteRsponse pairs, filing that list in a map under the object's guid. parseString walks the
 * array and getJSONData handles one object at a time. After parsing, getTempleteList holds the
 * pairs of every object, while getTemplete holds only those of the last one.
 */
package com.pelmenex.viewhook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

//Parser class to parse template keys
public class TempleteParsing extends DefaultHandler{

	private TempleteRsponse tempItem;
	private ArrayList<TempleteRsponse> templete = new ArrayList<TempleteRsponse>();
	private HashMap<String, ArrayList<TempleteRsponse>> templeteList = new HashMap<String, ArrayList<TempleteRsponse>>();
	private String nameGuid ="";
	
	public void parseString(String responce)
	{
		// A JSONException ends the loop silently; objects handled before it stay in the map.
		try{

			JSONArray resjson = new JSONArray(responce);
			for (int i = 0; i < resjson.length(); i++) 
			{
				JSONObject json = resjson.getJSONObject(i);
				
				getJSONData(json);
			}
		}
		catch(JSONException je){
			
		}

	}

	private void getJSONData(JSONObject json) throws JSONException
	{
		templete = new ArrayList<TempleteRsponse>();
		
		Iterator<?> keys = json.keys();

		while( keys.hasNext() )
		{
			String key = (String)keys.next();

			if(key.contains("template"))
			{
				// Example: the key "template-city" gives the name "city", and its value is read
				// back with the prefix restored. A key that is exactly "template-" becomes empty
				// and is skipped.
				key =key.replace("template-", "");
				if(key.length()>0)
				{
					tempItem = new TempleteRsponse();
					tempItem.setNameKey(key);
					tempItem.setNameValue(json.getString("template-"+key));
					templete.add(tempItem);
				}
			}
		}
		
		// An object without a guid is filed under the previous object's guid, or under the empty
		// string for the first object, replacing that entry.
		if(json.has("guid"))
		{
			nameGuid = json.getString("guid");
		}
		
		templeteList.put(nameGuid, templete);
	}
	

	
	public ArrayList<TempleteRsponse> getTemplete() {
		return templete;
	}

	public void setTemplete(ArrayList<TempleteRsponse> templete) {
		this.templete = templete;
	}

	public HashMap<String, ArrayList<TempleteRsponse>> getTempleteList() {
		return templeteList;
	}

	public void setTempleteList(
			HashMap<String, ArrayList<TempleteRsponse>> templeteList) {
		this.templeteList = templeteList;
	}

}

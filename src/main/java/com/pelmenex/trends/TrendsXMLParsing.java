/*
 * Turns a JSON array string into TrendItem objects, one per element, appended to itemsList in
 * array order. Each known key is copied into the item only when it is present, so an absent key
 * leaves that field unset. A JSONException stops parsing: items already added stay in the list and
 * the rest are dropped. Calling parseString again appends to the same list.
 */
package com.pelmenex.trends;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public class TrendsXMLParsing extends DefaultHandler{

	private ArrayList<TrendItem> itemsList = new ArrayList<TrendItem>();
	TrendItem item = null;
	
	public ArrayList<TrendItem> getItemsList() {
		return itemsList;
	}
	
	public void parseString(String responce){
		try{
		
			JSONArray resjson = new JSONArray(responce);
			for(int i = 0; i < resjson.length(); i++){
				item = new TrendItem();
				JSONObject json = resjson.getJSONObject(i);
				
				if(json.has("title")){
					item.setTitle(json.getString("title"));
				}
				if(json.has("time_in_millis")){
					item.setTimeinMiles(json.getString("time_in_millis"));
				}
				if(json.has("create_time")){
					item.setTime(json.getString("create_time"));
				}
				if(json.has("entry-id")){
					item.setTrendid(json.getString("entry-id"));
				}
				if(json.has("longitude")){
					item.setLongitude(json.getString("longitude"));
				}
				if(json.has("latitude")){
					item.setLatitude(json.getString("latitude"));
				}
				if(json.has("description")){
					item.setDescription(json.getString("description"));
				}
				if(json.has("type")){
					item.setType(json.getString("type"));
				}
				if(json.has("icon-url")){
					item.setImgUrl(json.getString("icon-url"));
				}
				itemsList.add(item);
			}
			
		}catch(JSONException ex){
			
		}
	}

}

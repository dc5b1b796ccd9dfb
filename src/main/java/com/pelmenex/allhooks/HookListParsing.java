/*
 * Turns a JSON array string into HookItem objects. parseString reads each array element as an
 * object and copies the string values of the keys it knows into a new HookItem. It then appends
 * that item to a list, which getItemsList hands out directly.
 */
package com.pelmenex.allhooks;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HookListParsing {

	/**
	 * Holds the most recently built item and is replaced on every pass of the parse loop.
	 */
	HookItem item = null;
	/**
	 * Never cleared, so each parseString call adds to the items from earlier calls.
	 */
	private ArrayList<HookItem> itemsList = new ArrayList<HookItem>();
	public ArrayList<HookItem> getItemsList() {
		return itemsList;
	}
	public HookListParsing() {
		super();
	}
		/**
		 * The input must be a JSON array whose elements are objects. A JSONException, whether from
		 * bad text or a non-object element, is printed and ends the loop, and items already added
		 * stay in the list.
		 */
		public void parseString(String responce){
				
		try {
								
					JSONArray resjson = new JSONArray(responce);
				
					for(int i=0; i<resjson.length();i++){
						
						item = new HookItem();
						JSONObject json=resjson.getJSONObject(i);
						
						// Absent keys leave the matching HookItem field untouched. The entry type
						// key is written with an underscore, unlike the hyphenated keys around it.
						if(json.has("body")){
							item.setBody(json.getString("body"));
						}
						
						if(json.has("picture-count")){
							item.setPicture_count(json.getString("picture-count"));
						}
						
						if(json.has("location")){
							item.setLocation(json.getString("location"));
						}
						
						if(json.has("create-time")){
							item.setCreate_time(json.getString("create-time"));
						}
						if(json.has("icon-width")){
							item.setIcon_width(json.getString("icon-width"));
						}
						if(json.has("entry-id")){
							item.setEntry_id(json.getString("entry-id"));
						}
						if(json.has("entry_type")){
							item.setEntry_type(json.getString("entry_type"));
						}
						if(json.has("icon-url")){
							item.setIcon_url(json.getString("icon-url"));
						}
						if(json.has("author-icon")){
							item.setAuthor_icon(json.getString("author-icon"));
						}
						if(json.has("guid")){
							item.setGuid(json.getString("guid"));
						}
						if(json.has("icon-height")){
							item.setIcon_height(json.getString("icon-height"));
						}
						if(json.has("title")){
							item.setTitle(json.getString("title"));
						}
						if(json.has("like-status")){
							item.setLike_status(json.getString("like-status"));
						}	
						if(json.has("owner")){
							item.setOwner(json.getString("owner"));
						}
						if(json.has("view-count")){
							item.setView_count(json.getString("view-count"));
						}
						if(json.has("longitude")){
							item.setLongitude(json.getString("longitude"));
						}
						if(json.has("latitude")){
							item.setLatitude(json.getString("latitude"));	
						}						
						if(json.has("likes-count")){
							item.setLikes_count(json.getString("likes-count"));
						}
						if(json.has("publish-state")){
							item.setPublish_state(json.getString("publish-state"));
						}
						if(json.has("comment-count")){
							item.setComm_count(json.getString("comment-count"));
						}
						
						itemsList.add(item);
					}
				 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

}

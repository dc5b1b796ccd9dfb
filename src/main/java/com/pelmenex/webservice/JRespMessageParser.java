/*
 * Turns a response body into a JRespMessageItem: it reads the ResponseMessage object, copies each
 * known key into its field and collects all keys into a map. As a side effect it stores any
 * session-guid through a DatabaseItem built from the caller's context. On null input, a body with
 * no ResponseMessage, or a JSON error, it still returns an item. That item's fields keep whatever
 * values were set before parsing stopped.
 */
package com.pelmenex.webservice;

import android.content.Context;

import com.pelmenex.database.DatabaseItem;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JRespMessageParser {
	
	/**
	 * One instance is shared by all calls and replaced at the start of each call with a fresh one
	 * for the given context. Calls on more than one thread would overwrite each other's reference.
	 */
	private static DatabaseItem dbItem;
	
	public static JRespMessageItem parseJson(Context context,String responce) {
		JRespMessageItem jItem = new JRespMessageItem();
		try {
			// A null body skips everything and returns the item with all fields at "".
			if (responce != null) {
				// Created before the body is parsed, so it exists even when the body turns out not
				// to be valid JSON.
				dbItem=new DatabaseItem(context);
				JSONObject resjson=new JSONObject(responce);
				// A body without ResponseMessage falls through to the final return with an
				// unchanged item.
				if (resjson.has("ResponseMessage")) {
				JSONObject json=resjson.getJSONObject("ResponseMessage");
				
				
				// getString coerces non-string values to text, so a number or boolean arrives in
				// its printed form, e.g. true becomes "true".
				if (json.has("message")) {
					jItem.setMessage(json.getString("message"));
				}
				if (json.has("login-status")) {
					jItem.setLogin_status(json.getString("login-status"));
				}
				if (json.has("facebook-linked")) {
					jItem.setFacebook_linked(json.getString("facebook-linked"));
				}
				if (json.has("contact-id-1")) {
					jItem.setContact_id_1(json.getString("contact-id-1"));
				}
				if (json.has("valid-location")) {
					jItem.setValid_location(json.getString("valid-location"));
				}
				if (json.has("owner-since")) {
					jItem.setOwner_since(json.getString("owner-since"));
				}	
				if (json.has("locate-type-1")) {
					jItem.setLocate_type_1(json.getString("locate-type-1"));
				}	
				if (json.has("latitude-1")) {
					jItem.setLatitude_1(json.getString("latitude-1"));
				}
				if (json.has("icon-url")) {
					jItem.setIcon_url(json.getString("icon-url"));
				}
				if (json.has("nickname_xx")) {
					jItem.setNickname_xx(json.getString("nickname_xx"));
				}
				if (json.has("first-time-login")) {
					jItem.setFirst_time_login(json.getString("first-time-login"));
				}	
				if (json.has("username")) {
					jItem.setUsername(json.getString("username"));
				}	
				if (json.has("distance")) {
					jItem.setDistance(json.getString("distance"));
				}	
				if (json.has("found-nick-multiple")) {
					jItem.setFound_nick_multiple(json.getString("found-nick-multiple"));
				}	
				if (json.has("last-name")) {
					jItem.setLast_name(json.getString("last-name"));
				}
				if (json.has("category-id-1")) {
					jItem.setCategory_id_1(json.getString("category-id-1"));
				}
				if (json.has("longitude-1")) {
					jItem.setLongitude_1(json.getString("longitude-1"));
				}	
				if (json.has("result")) {
					jItem.setResult(json.getString("result"));
				}	
				if (json.has("user-guid")) {
					jItem.setUser_guid(json.getString("user-guid"));
				}	
				if (json.has("sort-type-1")) {
					jItem.setSort_type_1(json.getString("sort-type-1"));
				}	
				if (json.has("groups-version")) {
					jItem.setGroups_version(json.getString("groups-version"));
				}
				if (json.has("owner-last")) {
					jItem.setOwner_last(json.getString("owner-last"));
				}
				// The session guid goes both onto the item and through dbItem. It is the only
				// value that leaves this method other than through the returned item.
				if (json.has("session-guid")) {
					String sessionGuid=json.getString("session-guid");
					jItem.setSession_guid(sessionGuid);
					dbItem.setSessionGuid(sessionGuid);
				}	
				if (json.has("email-status")) {
					jItem.setEmail_status(json.getString("email-status"));
				}	
				if (json.has("Server-time")) {
					jItem.setServer_time(json.getString("Server-time"));
				}	
				if (json.has("hook-week")) {
					jItem.setHook_week(json.getString("hook-week"));
				}	
				if (json.has("found-multiple")) {
					jItem.setFound_multiple(json.getString("found-multiple"));
				}
				if (json.has("group-id-1")) {
					jItem.setGroup_id_1(json.getString("group-id-1"));
				}
				if (json.has("account-id")) {
					jItem.setAccount_id(json.getString("account-id"));
				}
				if (json.has("login-success")) {
					jItem.setLogin_success(json.getString("login-success"));
				}
				if (json.has("bio")) {
					jItem.setBio(json.getString("bio"));
				}
				if (json.has("facebook-user")) {
					jItem.setFacebook_user(json.getString("facebook-user"));
				}
				if (json.has("first-name")) {
					jItem.setFirst_name(json.getString("first-name"));
				}
				if (json.has("email")) {
					jItem.setEmail(json.getString("email"));
				}
				if (json.has("icon-pic-url")) {
					jItem.setIcon_pic_url(json.getString("icon-pic-url"));
				}
				if (json.has("security-type-1")) {
					jItem.setSecurity_type_1(json.getString("security-type-1"));
				}
				if (json.has("twitter-linked")) {
					jItem.setTwitter_linked(json.getString("twitter-linked"));
				}
				if (json.has("show-all-group-hooks")) {
					jItem.setShow_all_group_hooks(json.getString("show-all-group-hooks"));
				}
				if (json.has("valid-nickname")) {
					jItem.setValid_nickname(json.getString("valid-nickname"));
				}
				if (json.has("list-poi-id")) {
					jItem.setList_poi_id(json.getString("list-poi-id"));
				}
				if (json.has("info-not-logged-in")) {
					jItem.setInfo_not_logged_in(json.getString("info-not-logged-in"));
				}
				if (json.has("info-not-logged-in")) {
					jItem.setInfo_not_logged_in(json.getString("info-not-logged-in"));
				}
				if (json.has("resp-message")) {
					jItem.setResp_message(json.getString("resp-message"));
				}
				if (json.has("EULA")) {
					jItem.setEULA(json.getString("EULA"));
				}
				// Every key is copied, including those already read above and any with no
				// dedicated field; nested objects or arrays are stored as their JSON text.
				Iterator<?> keys = json.keys(); 
				HashMap<String, String> respList=new HashMap<>();
				while(keys.hasNext()) {  
				      String key = (String)keys.next(); 
				      respList.put(key, json.getString(key));
				}  
				// Set only after the loop finishes, so a JSONException inside the loop leaves the
				// item's default empty map.
				jItem.setRespList(respList);
				
				return jItem;
				}
			}
			
		} catch (JSONException e) {
			
		}
		
		return jItem;
	}

}

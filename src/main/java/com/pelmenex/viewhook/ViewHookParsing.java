/*
 * Turns a JSON array of hook records into ViewHookItem objects, keyed by guid in vhookList. For
 * each element, parseString starts a fresh item, picture list and comment list, and copies every
 * known key the element has. It then collects the numbered comment and picture fields and attaches
 * both lists to the item. After parsing, getHookItem and getCmmList return only the last element's
 * data, while getVhookList holds all of them.
 */
package com.pelmenex.viewhook;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public class ViewHookParsing extends DefaultHandler{
	
	/**
	 * These three are replaced for each array element. If the array is empty, or parsing fails
	 * before the first element, the initial empty objects remain.
	 */
	private ViewHookItem hookItem = new ViewHookItem();
	private ArrayList<PictureItem> imgList = new ArrayList<PictureItem>();
	private ArrayList<CommentItem> cmmList = new ArrayList<CommentItem>();
	/**
	 * Items are keyed by getGuid(), so an element with the same guid as an earlier one replaces
	 * it.
	 */
	private HashMap<String, ViewHookItem> vhookList = new HashMap<String, ViewHookItem>();
	
	/**
	 * Shared suffix index for the numbered keys. Because it is a field, it must be reset to 0
	 * after each numbered loop and after each element.
	 */
	private		int 	count	=	0;
	
	
	//Get Instance Methods
	public ArrayList<CommentItem> getCmmList() {
		return cmmList;
	}
	
	public ViewHookItem getHookItem() {
		return this.hookItem;
	}
	
	
	/**
	 * The whole text is parsed as a JSON array first, so text that is not a JSON array adds
	 * nothing. A JSONException later stops the loop, and the elements already put into vhookList
	 * are kept.
	 */
	public void parseString(String responce) {

		try {
			JSONObject jObj;
			JSONArray resjson = new JSONArray(responce);
			
			for(int i =0;i<resjson.length();i++){
				jObj = resjson.getJSONObject(i);
				hookItem = new ViewHookItem();
				imgList = new ArrayList<PictureItem>();
				cmmList = new ArrayList<CommentItem>();
				
				// Each key is copied only when present, so keys missing from the JSON leave that
				// field untouched on the fresh item.
				if (jObj.has("tags")) {
					this.hookItem.setTags(jObj.getString("tags"));
				}

				if (jObj.has("body")) {
					this.hookItem.setBody(jObj.getString("body"));
				}

				if (jObj.has("security-type")) {
					this.hookItem.setSecurity_type(jObj.getString("security-type"));
				}

				if (jObj.has("location")) {
					this.hookItem.setLocation(jObj.getString("location"));
				}

				if (jObj.has("create-time")) {
					this.hookItem.setCreate_time(jObj.getString("create-time"));
				}
				
				if (jObj.has("category-id")) {
					this.hookItem.setCategory_id(jObj.getString("category-id"));
				}

				if (jObj.has("entry-id")) {
					this.hookItem.setHook_id(jObj.getString("entry-id"));
				}
				
				if (jObj.has("category-name")) {
					this.hookItem.setCategory_name(jObj.getString("category-name"));
				}

				if (jObj.has("guid")) {
					this.hookItem.setGuid(jObj.getString("guid"));
				}

				if (jObj.has("title")) {
					this.hookItem.setTitle(jObj.getString("title"));
				}

				if (jObj.has("area")) {
					this.hookItem.setArea(jObj.getString("area"));
				}

				if (jObj.has("like-status")) {
					this.hookItem.setLikestatus(jObj.getString("like-status"));
				}

				if (jObj.has("owner")) {
					this.hookItem.setOwner(jObj.getString("owner"));
				}

				if (jObj.has("view-count")) {
					this.hookItem.setView_count(jObj.getString("view-count"));
				}

				if (jObj.has("wiki-url")) {
					this.hookItem.setWiki_url(jObj.getString("wiki-url"));
				}

				if (jObj.has("wiki-name")) {
					this.hookItem.setWiki_name(jObj.getString("wiki-name"));
				}
				if (jObj.has("wiki-id")) {
					this.hookItem.setWiki_id(jObj.getString("wiki-id"));
				}

				if (jObj.has("group-id")) {
					this.hookItem.setGroupid(jObj.getString("group-id"));
				}
				if (jObj.has("group-name")) {
					this.hookItem.setGroupname(jObj.getString("group-name"));
				}
				
				if (jObj.has("system_url")) {
					this.hookItem.setSystem_url(jObj.getString("system_url"));
				}
				
				if (jObj.has("poi-name")) {
					this.hookItem.setYelp_name(jObj.getString("poi-name"));
				}
				if (jObj.has("poi-id")) {
					this.hookItem.setYelp_id(jObj.getString("poi-id"));
				}
				if (jObj.has("system_youtube")) {
					this.hookItem.setYoutube(jObj.getString("system_youtube"));
				}
				if (jObj.has("longitude")) {
					this.hookItem.setLongitude(jObj.getString("longitude"));
				}
				if (jObj.has("likes-count")) {
					this.hookItem.setLikecount(jObj.getString("likes-count"));
				}
				if (jObj.has("latitude")) {
					this.hookItem.setLatitude(jObj.getString("latitude"));
				}
				if (jObj.has("publish-state")) {
					this.hookItem.setPublish_state(jObj.getString("publish-state"));
				}
				if (jObj.has("create-date")) {
					this.hookItem.setCreate_date(jObj.getString("create-date"));
				}
				if (jObj.has("allow-comments")) {
					this.hookItem.setAllow_comments(jObj.getString("allow-comments"));
				}
				if (jObj.has("owner-url")) {
					this.hookItem.setOwner_url(jObj.getString("owner-url"));
				}
				
				if (jObj.has("owner-since")) {
					this.hookItem.setOwner_since(jObj.getString("owner-since"));
				}
				
				if (jObj.has("owner-last")) {
					this.hookItem.setOwner_last(jObj.getString("owner-last"));
				}
				
				if (jObj.has("owner-hooks")) {
					this.hookItem.setOwner_hooks(jObj.getString("owner-hooks"));
				}
				
				if (jObj.has("owner-bio")) {
					this.hookItem.setOwner_bio(jObj.getString("owner-bio"));
				}
				if (jObj.has("identifier")) {
					this.hookItem.setIdentifier(jObj.getString("identifier"));
				}
				
				// Comments are read from comment-author-0, comment-author-1 and onward, stopping
				// at the first missing author index. For example, authors at 0, 1 and 3 yield two
				// comments. The other comment fields are optional for each index.
				while(jObj.has("comment-author-"+count))
				{
					CommentItem commItem = new CommentItem();
					if (jObj.has("comment-author-"+ count))
					{
						commItem.setCommentAuthor(jObj.getString("comment-author-"+ count));
					}
					
					if (jObj.has("comment-author-url-"+ count))
					{
						commItem.setCommentOnerurl(jObj.getString("comment-author-url-"+ count));
					}
					
					if (jObj.has("comment-date-"+ count))
					{
						commItem.setCommentDate(jObj.getString("comment-date-"+ count));
					}
					
					if (jObj.has("comment-text-"+ count))
					{
						commItem.setCommentText(jObj.getString("comment-text-"+ count));
					}
					
					if (jObj.has("comment-time-"+ count))
					{
						commItem.setCommentTime(jObj.getString("comment-time-"+ count));
					}

					count++;
					cmmList.add(commItem);
				}
				// Resets the index so picture numbering also starts at 0.
				count=0;
				
				// Pictures follow the same rule: the loop runs while picture-N exists, and the
				// view, caption, key, tag and index fields are optional.
				while(jObj.has("picture-"+count))
				{
					PictureItem picItem = new PictureItem();
					if (jObj.has("picture-"+ count))
					{
						picItem.setPicture(jObj.getString("picture-"+ count));
					}
					
					if (jObj.has("picture-view-"+ count))
					{
						picItem.setPicture_view(jObj.getString("picture-view-"+ count));
					}
					
					if (jObj.has("picture-caption-"+ count))
					{
						picItem.setPicture_caption(jObj.getString("picture-caption-"+ count));
					}
					
					if (jObj.has("picture-key-"+ count))
					{
						picItem.setPicture_key(jObj.getString("picture-key-"+ count));
					}
					
					if (jObj.has("picture-tag-"+ count))
					{
						picItem.setPicture_tag(jObj.getString("picture-tag-"+ count));
					}
					
					if (jObj.has("picture-index-"+ count))
					{
						picItem.setPicture_index(jObj.getString("picture-index-"+ count));
					}
				
					count++;
					imgList.add(picItem);
				}
				
				hookItem.setPicItem(imgList);
				hookItem.setCommentList(cmmList);
				
				// Reset again so the next element's comments start from comment-author-0.
				count=0;
				
				vhookList.put(hookItem.getGuid(), this.hookItem);
			}
			
		} catch (JSONException e) {
			// malformed response: keep whatever was parsed so far
		}

	}

	/**
	 * Returns the live map, not a copy, so callers see later parseString additions.
	 */
	public HashMap<String, ViewHookItem> getVhookList() {
		return vhookList;
	}

	/**
	 * A later parseString call adds into the map set here.
	 */
	public void setVhookList(HashMap<String, ViewHookItem> vhookList) {
		this.vhookList = vhookList;
	}
}//end of class

/*
 * Turns a JSON array response into a TwitterItem. Each array element is read into a fresh item
 * with its optional string fields, then numbered comment and picture entries are gathered into
 * lists. Because hookItem is overwritten on every pass, getItemsList returns only the item built
 * from the last element, and null if parseString was never called or the array had no elements.
 */
package com.pelmenex.trends;

import com.pelmenex.viewhook.CommentItem;
import com.pelmenex.viewhook.PictureItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwitterTrendsXMLParsing {

	/**
	 * Holds the most recently built item, so parseString must run before getItemsList.
	 */
	TwitterItem hookItem = null;
	PictureItem pic;
	/**
	 * Shared suffix counter for the numbered keys; it is reset to 0 before each of the two scans
	 * so both start at suffix 0.
	 */
	private int count; 
	/**
	 * These lists are fields, replaced with new lists for each array element, so every item built
	 * by this parser holds only its own entries.
	 */
	private ArrayList<PictureItem> pic_item = new ArrayList<PictureItem>();
	private ArrayList<CommentItem> commlist =new ArrayList<CommentItem>();

	public TwitterItem getItemsList() {
		return hookItem;
	}

	public void parseString(String responce)
	{
		// If parsing fails, hookItem keeps whatever it held at that moment: the previous element's
		// item, or a partly filled item whose lists were not yet attached.
		try {
			JSONArray resjson = new JSONArray(responce);
			for(int i=0;i<resjson.length();i++)
			{
				JSONObject json = resjson.getJSONObject(i);
				hookItem = new TwitterItem();
				pic_item = new ArrayList<PictureItem>();
				commlist = new ArrayList<CommentItem>();
				count=0;

				if(json.has("type"))
					hookItem.setType(json.getString("type"));
				// Both entry-id and yahoo-trend-id go through setTrendid; when an element has
				// both, the later yahoo-trend-id value is the one kept.
				if(json.has("entry-id"))
					hookItem.setTrendid(json.getString("entry-id"));
				if(json.has("city"))
					hookItem.setCity(json.getString("city")); 
				if(json.has("url"))
					hookItem.setUrl(json.getString("url"));
				if(json.has("create-time"))
					hookItem.setTime(json.getString("create-time"));
				if(json.has("title"))
					hookItem.setTitle(json.getString("title")); 
				if(json.has("picture-count"))
					hookItem.setPicture_count(json.getString("picture-count"));
				if(json.has("description"))
					hookItem.setDescription(json.getString("description")); 
				if(json.has("yahoo-trend-id"))
					hookItem.setTrendid(json.getString("yahoo-trend-id"));
				if(json.has("longitude"))
					hookItem.setLongitude(json.getString("longitude")); 
				if(json.has("latitude"))
					hookItem.setLatitude(json.getString("latitude"));
				if(json.has("time_in_millis"))
					hookItem.setTimeinMiles(json.getString("time_in_millis"));

				
				// Comments are read as a run of suffixes from 0 and stop at the first missing
				// comment-author-N, so entries after a gap are skipped; for example keys for 0, 1
				// and 3 yield two comments. The other fields of each comment are optional.
				while(json.has("comment-author-"+count))
				{
					CommentItem commItem = new CommentItem();

					if(json.has("comment-author-"+count))
						commItem.setCommentAuthor(json.getString("comment-author-"+count)); 
					if(json.has("comment-author-url-"+count))
						commItem.setCommentOnerurl(json.getString("comment-author-url-"+count));
					if(json.has("comment-date-"+count))
						commItem.setCommentDate(json.getString("comment-date-"+count));
					if(json.has("comment-text-"+count))
						commItem.setCommentText(json.getString("comment-text-"+count));
					if(json.has("comment-time-"+count))
						commItem.setCommentDate(json.getString("comment-time-"+count));
					count=count+1;
					commlist.add(commItem);
				}

				count=0;
				// Pictures follow the same contiguous-suffix rule, keyed on picture-N.
				while(json.has("picture-"+count))
				{
					PictureItem picItem = new PictureItem();

					if(json.has("picture-"+count))
						picItem.setPicture(json.getString("picture-"+count)); 
					if(json.has("picture-view-"+count))
						picItem.setPicture_view(json.getString("picture-view-"+count));
					if(json.has("picture-caption-"+count))
						picItem.setPicture_caption(json.getString("picture-caption-"+count));
					if(json.has("picture-key-"+count))
						picItem.setPicture_key(json.getString("picture-key-"+count));
					if(json.has("picture-tag-"+count))
						picItem.setPicture_tag(json.getString("picture-tag-"+count));
					if(json.has("picture-index-"+count))
						picItem.setPicture_index(json.getString("picture-index-"+count));
					count=count+1;
					pic_item.add(picItem);
				}
				// The lists are attached only after both scans finish, so an element that fails
				// mid-parse leaves its item without them.
				hookItem.setPic_list(pic_item);
				hookItem.setComm_list(commlist);
			}
		} catch (JSONException e) { 
			// malformed responses are ignored
		}   
	}

}

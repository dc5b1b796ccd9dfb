/*
 * Despite extending DefaultHandler, this class parses a JSON array string rather than XML. Each
 * array element builds a new FoursquareItem in hookItem, which replaces the previous one, so
 * getItemsList returns only the last element's item. It returns null if the array is empty or
 * parsing fails before any element. Comments and pictures are read from numbered keys, counting up
 * from 0 until an index is missing.
 */
package com.pelmenex.trends;

import com.pelmenex.viewhook.CommentItem;
import com.pelmenex.viewhook.PictureItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public class FoursquareTrendXmlParser extends DefaultHandler
{
	
	 /**
	  * Stays null until parseString reaches at least one array element.
	  */
	 FoursquareItem hookItem=null;
	 PictureItem pic;
	 private int count;
	 private ArrayList<PictureItem> pic_item= new ArrayList<PictureItem>();
	 private ArrayList<CommentItem> commlist= new ArrayList<CommentItem>();
	 public FoursquareItem getItemsList()
	 {
		return hookItem;
	 }
	
	 public void parseString(String responce)
	 {
		
		
		try
		{ 
			// Malformed or non-array input throws JSONException, which is swallowed; hookItem then
			// keeps whatever it held before.
			JSONArray resjson=new JSONArray(responce);
			for(int i=0;i<resjson.length();i++)
			{
			JSONObject json=resjson.getJSONObject(i);
			 hookItem=new FoursquareItem();
			 pic_item= new ArrayList<PictureItem>();
			 commlist= new ArrayList<CommentItem>();
			 if( json.has("type")) 
				hookItem.setType(json.getString("type"));
			 
				
			
			if( json.has("entry-id")) 
				hookItem.setTrendid(json.getString("entry-id"));
			
			
			if(json.has("city")) 
				hookItem.setCity(json.getString("city")); 
			if(json.has("create-time")) 
				hookItem.setTime(json.getString("create-time")); 
			if(json.has("title")) 
				hookItem.setTitle(json.getString("title"));
			
			if(json.has("picture-count"))
				hookItem.setPicture_count(json.getString("picture-count"));
			
			// Both entry-id and yahoo-trend-id go into trendid; yahoo-trend-id is read later, so
			// it wins when both are present.
			if(json.has("yahoo-trend-id")) 
				hookItem.setTrendid(json.getString("yahoo-trend-id"));
			
			if(json.has("longitude"))
				hookItem.setLongitude(json.getString("longitude"));
			if(json.has("latitude"))
				hookItem.setLatitude(json.getString("latitude"));
			// This also fills the zone-tagged time field on the item.
			if(json.has("time_in_millis"))
				hookItem.setTimeinMiles(json.getString("time_in_millis"));
			
			 count=0;
			 // Reading stops at the first missing index: authors at 0, 1 and 3 give two comments,
			 // and entry 3 is never read.
			 while(json.has("comment-author-"+count))
			 {
				CommentItem commItem=new CommentItem();
				if(json.has("comment-author-"+count))
					commItem.setCommentAuthor(json.getString("comment-author-"+count));
				if(json.has("comment-author-url-"+count))
					commItem.setCommentOnerurl(json.getString("comment-author-url-"+count));	
				if(json.has("comment-date-"+count))
					commItem.setCommentDate(json.getString("comment-date-"+count));
				if(json.has("comment-text-"+count))
					commItem.setCommentText(json.getString("comment-text-"+count));
				if(json.has("comment-time-"+count))
					commItem.setCommentTime(json.getString("comment-time-"+count));
				count++;
				commlist.add(commItem);
			}
			 count=0;
			// Same numbering rule as for comments: only picture-0 onward without gaps is
			// collected.
			while(json.has("picture-"+count))
			{	
				PictureItem picItem=new PictureItem() ;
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
				count++;
				pic_item.add(picItem);
			}
			 // The lists are fields of the parser, recreated per element, so they carry
			 // only this element's entries.
			 hookItem.setPic_list(pic_item);
			 hookItem.setComm_list(commlist);
			}
		}catch (JSONException e)
		{
			
		}
		
	} 
	
	
}

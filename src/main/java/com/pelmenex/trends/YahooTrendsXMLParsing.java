/*
 * Turns a JSON array of trend entries into YahooItem objects, copying each known key that is
 * present into its matching setter and collecting numbered picture entries into a list of
 * PictureItem. parseString does the work and getItemsList hands back the result afterwards, so
 * parseString must be called first. The hookItem field is replaced for each array element, so only
 * the item built from the last element stays reachable. If the array is empty and no earlier call
 * filled hookItem, it stays null.
 */
package com.pelmenex.trends;

import com.pelmenex.viewhook.PictureItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public class YahooTrendsXMLParsing extends DefaultHandler 
{

	StringBuffer buffer;
	YahooItem hookItem=null;
	private ArrayList<PictureItem> pic_item = new ArrayList<PictureItem>();
	private int count;
	PictureItem pic;
	public YahooTrendsXMLParsing() 
	{
	
	}

	/**
	 * Returns null until parseString has built at least one item.
	 */
	public YahooItem getItemsList()
	{

		return hookItem;
	}

	public void parseString(String responce) 
	{
		 try {
			 // Malformed input, or an element that is not an object, throws JSONException, which
			 // the catch swallows; whatever item was built up to that point is kept.
			 JSONArray resjson = new JSONArray(responce);
		         for (int i = 0; i < resjson.length(); i++) 
			 {
				 JSONObject json = resjson.getJSONObject(i);
				 hookItem = new YahooItem();
				
			      if (json.has("type")) 
			    	  hookItem.setType(json.getString("type"));
			      if (json.has("entry-id")) 
			    	  hookItem.setTrendid(json.getString("entry-id"));
			      if (json.has("city")) 
			    	  hookItem.setCity(json.getString("city"));
			      
			      if (json.has("create-time")) 
			    	  hookItem.setTime(json.getString("create-time"));
			      
			      if (json.has("title")) 
			    	  hookItem.setTitle(json.getString("title"));
			      
			      if (json.has("picture-count")) 
			    	  hookItem.setPicture_count(json.getString("picture-count"));
			      
			      if (json.has("description")) 
			    	  hookItem.setDescription(json.getString("description"));
			      
			      if (json.has("url")) 
			    	  hookItem.setUrl(json.getString("url"));
			      
			      // Both entry-id and yahoo-trend-id feed setTrendid, so when both are present
			      // this later key wins.
			      if (json.has("yahoo-trend-id")) 
			    	  hookItem.setTrendid(json.getString("yahoo-trend-id"));
			      
			      if (json.has("longitude")) 
			    	  hookItem.setLongitude(json.getString("longitude"));
			      
			      if (json.has("latitude")) 
					  hookItem.setLatitude(json.getString("latitude"));
			     
			      if (json.has("time_in_millis")) 
			    	  hookItem.setTimeinMiles(json.getString("time_in_millis"));

			      // pictures are numbered picture-0, picture-1, ... until one is missing
			      pic_item = new ArrayList<PictureItem>();
			      count=0;
			        // Example: with picture-0, picture-1 and picture-3 present, the loop builds
			        // two items and stops at the missing picture-2, so picture-3 is never read.
			        while( json.has("picture-"+(count)) == true)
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
			        	
			        	++count;
			        	pic_item.add(picItem);
			         }      
			        // Each element gets its own list, because pic_item is replaced before the
			        // loop, so pictures from earlier entries do not leak into this one.
			        hookItem.setPic_list(pic_item);
			  }
		         
		          }catch(JSONException e){}
		}
}

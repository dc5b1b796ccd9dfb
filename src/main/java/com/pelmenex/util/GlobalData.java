/*
 * Holds app-wide state in the Application object so screens can share categories, templates, pins,
 * notifications and hook items without passing them around. Most getters hand back the live
 * collection, so a caller that edits a returned list changes what every other caller sees. Pin
 * types and their marker bitmaps are built lazily. getMarkerType fills the bitmap map on first use
 * through downloadPinImage. That method first makes getPinTypes fill the pin type list, then
 * decodes and scales one drawable per recognised type. Notifications are kept per string key, and
 * getNotiHook_ids flattens them into a comma-separated id list.
 */
package com.pelmenex.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelmenex.GCMClient.NotificationItem;
import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.allhooks.HookItem;
import com.pelmenex.allhooks.PinItem;
import com.pelmenex.allhooks.PinTypeItem;
import com.pelmenex.newhook.TemplateItem;
import com.pelmenex.newhook.YelpCategoryItem;
import com.pelmenex.search.CategoryItem;
import com.pelmenex.welcome.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GlobalData extends Application implements Serializable {

	private static final long serialVersionUID = 6622101052823206115L;

	private String[][] PinType;
	/**
	 * Each row pairs a source name with a string flag; the array itself is returned, so callers
	 * can edit its entries in place.
	 */
	private String[][] trendType = { { "twitter", "1" }, { "yahoo", "1" },
			{ "foursquare", "1" } };
	private ArrayList<CategoryItem> categoryListArray = new ArrayList<CategoryItem>();
	private ArrayList<TemplateItem> templateListArray = new ArrayList<TemplateItem>();
	private ArrayList<YelpCategoryItem> yelpCategoryList = new ArrayList<YelpCategoryItem>();
	/**
	 * Maps a string key to that key's notifications; getNotiHook_ids reads only the first item of
	 * each list.
	 */
	private HashMap<String, ArrayList<NotificationItem>> notifications = new HashMap<String, ArrayList<NotificationItem>>();
	/**
	 * Filled one entry at a time through setPinItems and emptied in place by dataClear.
	 */
	private HashMap<String, PinItem> pinItems = new HashMap<String, PinItem>();
	private ArrayList<PinItem> cacheallpins = new ArrayList<PinItem>();
	private ArrayList<PinItem> cahenearpins = new ArrayList<PinItem>();
	/**
	 * Stays empty until getPinTypes is first called, which fills it with the fixed defaults from
	 * getPinOptions.
	 */
	private ArrayList<PinTypeItem> pinTypes = new ArrayList<PinTypeItem>();
	/**
	 * Bitmaps keyed by pin type, plus the extra HOOK1 key; built on demand by getMarkerType.
	 */
	private HashMap<String, Bitmap> markerType = new HashMap<String, Bitmap>();
	/**
	 * Public and changed directly by callers; clearListitem empties it in place, so references
	 * taken earlier still point at the shared list.
	 */
	public ArrayList<HookItem> listitem = new ArrayList<HookItem>();
	private ImageLoader hookLoader;
	public boolean isShown = false;

	public ArrayList<YelpCategoryItem> getYelpCategoryList() {
		return yelpCategoryList;
	}

	public void setYelpCategoryList(
			ArrayList<YelpCategoryItem> yelpCategoryList) {
		this.yelpCategoryList = yelpCategoryList;
	}

	public ArrayList<CategoryItem> getCategoryListArray() {
		return categoryListArray;
	}

	public void setCategoryListArray(ArrayList<CategoryItem> categoryListArray) {
		this.categoryListArray = categoryListArray;
	}

	public ArrayList<TemplateItem> getTemplateListArray() {
		return templateListArray;
	}

	public void setTemplateListArray(ArrayList<TemplateItem> templateListArray) {
		this.templateListArray = templateListArray;
	}

	/**
	 * Recreates an empty map if setNotifications was given null, so this getter hands back a map
	 * even then.
	 */
	public HashMap<String, ArrayList<NotificationItem>> getNotifications() {
		if (notifications != null)
			return notifications;
		else
			return notifications = new HashMap<String, ArrayList<NotificationItem>>();
	}

	public void setNotifications(
			HashMap<String, ArrayList<NotificationItem>> notifications2) {
		this.notifications = notifications2;
	}

	public void clearNotifications() {
		notifications.clear();
	}

	public String[][] getPinType() {
		return PinType;
	}

	public void setPinType(String[][] pinType) {
		PinType = pinType;
	}

	public HashMap<String, PinItem> getPinItems() {
		return pinItems;
	}

	/**
	 * Adds or overwrites the single entry for this key and keeps the rest of the map, unlike the
	 * other setters, which replace the whole field.
	 */
	public void setPinItems(String string, PinItem pinItem) {
		this.pinItems.put(string, pinItem);
	}

	public void dataClear() {
		pinItems.clear();
	}

	/**
	 * An empty map triggers a rebuild from drawables, both at start and after setMarkerType was
	 * given an empty map. As long as the map stays filled, later calls return it without decoding
	 * again.
	 */
	public HashMap<String, Bitmap> getMarkerType() {
		if (markerType.size() <= 0) {
			markerType = downloadPinImage();
		}
		return markerType;
	}

	public void setMarkerType(HashMap<String, Bitmap> markerType) {
		this.markerType = markerType;
	}

	/**
	 * Joins, with commas, the hook id of the first notification in each key's list. With owner 1,
	 * only items whose is_own_hook is "self" in any case are kept; any other owner value keeps
	 * all. For two keys whose first items have ids 7 and 9, the result is "7,9", in the HashMap's
	 * iteration order. An empty map gives an empty string.
	 */
	public String getNotiHook_ids(final int owner) {
		String[] array = notifications.keySet().toArray(new String[0]);
		StringBuilder temp_str = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			ArrayList<NotificationItem> temp = notifications.get(array[i]);
			if (owner == 1) {
				if (temp.get(0).getIs_own_hook().equalsIgnoreCase("self")) {
					temp_str.append(temp.get(0).getHook_id());
					temp_str.append(",");
				}
			} else {
				temp_str.append(temp.get(0).getHook_id());
				temp_str.append(",");
			}
		}
		String temp = temp_str.toString();
		// Drops the single trailing comma the loop leaves after the last id.
		if (temp.endsWith(",")) {
			temp = temp.substring(0, temp.length() - 1);
		}
		return temp;
	}

	public void clearListitem() {
		listitem.clear();
	}

	public ImageLoader getHookLoader() {
		return hookLoader;
	}

	public void setHookLoader(ImageLoader hookLoader) {
		this.hookLoader = hookLoader;
	}

	public String[][] getTrendType() {
		return trendType;
	}

	public void setTrendType(String[][] trendType) {
		this.trendType = trendType;
	}

	public ArrayList<PinItem> getCacheallpins() {
		return cacheallpins;
	}

	public void setCacheallpins(ArrayList<PinItem> cacheallpins) {
		this.cacheallpins = cacheallpins;
	}

	public ArrayList<PinItem> getCahenearpins() {
		return cahenearpins;
	}

	public void setCahenearpins(ArrayList<PinItem> cahenearpins) {
		this.cahenearpins = cahenearpins;
	}

	/**
	 * An empty list is treated as not yet loaded and is filled with the defaults before it is
	 * returned.
	 */
	public ArrayList<PinTypeItem> getPinTypes() {
		return pinTypes.size() <= 0 ? getPinOptions() : pinTypes;
	}

	/**
	 * Appends eight fixed entries to the current list and returns that same list; the constructor
	 * arguments are kept as given.
	 */
	private ArrayList<PinTypeItem> getPinOptions() {
		pinTypes.add(new PinTypeItem("1", "Pelmenex", "show-hooks", "Hooks",
				"pelmenex", "HOOKS_OFF", ""));
		pinTypes.add(new PinTypeItem("24", "Featured", "show-featured",
				"Featured", "featured", "FEATURED_OFF", ""));
		pinTypes.add(new PinTypeItem("18", "Yahoo Trends", "show-yahoo",
				"Yahoo", "yahoo", "YAHOO_OFF", ""));
		pinTypes.add(new PinTypeItem("20", "Twitter Trends", "show-twitter",
				"Twitter", "twitter", "TWITTER_OFF", ""));
		pinTypes.add(new PinTypeItem("22", "Foursquare Trends",
				"show-foursquare", "Foursquare", "foursquare",
				"FOURSQUARE_OFF", ""));
		pinTypes.add(new PinTypeItem("2", "Wikipedia", "show-wiki", "Wiki",
				"wiki", "WIKI_OFF", ""));
		pinTypes.add(new PinTypeItem("3", "Groupon", "show-groupon", "Groupon",
				"groupon", "GROUPON_OFF", ""));
		pinTypes.add(new PinTypeItem("4", "Yelp", "show-poi", "Yelp", "yelp",
				"POI_OFF", ""));
		setPinTypes(pinTypes);
		return pinTypes;
	}

	public void setPinTypes(ArrayList<PinTypeItem> pinTypes) {
		this.pinTypes = pinTypes;
	}

	/**
	 * Builds a fresh map rather than editing markerType, then stores it through setMarkerType. The
	 * Hooks type gets two entries: a green pin under HOOK1 and a purple icon under its own name.
	 * Every other type is matched case-insensitively against the fixed names and gets its own
	 * icon. A type that matches none of them gets no bitmap, and the null checks keep the first
	 * bitmap when two types share a name.
	 */
	private HashMap<String, Bitmap> downloadPinImage() {
		// Called for its side effect of filling pinTypes before the loop reads that field
		// directly.
		getPinTypes();
		HashMap<String, Bitmap> markerTYPE = new HashMap<String, Bitmap>();
		for (int j = 0; j < pinTypes.size(); j++) {
			if (pinTypes.get(j).getPin_type().equals("Hooks")) {
				Bitmap bitmap = decodeFile(R.drawable.pin_green);
				markerTYPE.put("HOOK1", bitmap);
				if (markerTYPE.get(pinTypes.get(j).getPin_type()) == null) {
					bitmap = decodeFile(R.drawable.mhpurple_icon);
					markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
				}
			} else {
				if (markerTYPE.get(pinTypes.get(j).getPin_type()) == null) {
					if (pinTypes.get(j).getPin_type()
							.equalsIgnoreCase("Yelp")) {
						Bitmap bitmap = decodeFile(R.drawable.yelp_icon);
						markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
					} else if (pinTypes.get(j).getPin_type()
							.equalsIgnoreCase("Wiki")) {
						Bitmap bitmap = decodeFile(R.drawable.wiki_icon);
						markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
					} else if (pinTypes.get(j).getPin_type()
							.equalsIgnoreCase("Foursquare")) {
						Bitmap bitmap = decodeFile(R.drawable.fs_icon);
						markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
					} else if (pinTypes.get(j).getPin_type()
							.equalsIgnoreCase("Twitter")) {
						Bitmap bitmap = decodeFile(R.drawable.tw_icon);
						markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
					} else if (pinTypes.get(j).getPin_type()
							.equalsIgnoreCase("Yahoo")) {
						Bitmap bitmap = decodeFile(R.drawable.yh_icon);
						markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
					} else if (pinTypes.get(j).getPin_type()
							.equalsIgnoreCase("Groupon")) {
						Bitmap bitmap = decodeFile(R.drawable.gr_icon);
						markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
					} else if (pinTypes.get(j).getPin_type()
							.equalsIgnoreCase("Featured")) {
						Bitmap bitmap = decodeFile(R.drawable.featured_icon);
						markerTYPE.put(pinTypes.get(j).getPin_type(), bitmap);
					}
				}
			}
		}
		setMarkerType(markerTYPE);
		return markerTYPE;
	}

	/**
	 * Loads a drawable resource, which must be a BitmapDrawable for the cast to succeed, and
	 * returns a copy scaled to 45 by 60 pixels with filtering; the wrapping BitmapDrawable only
	 * passes the scaled bitmap back out.
	 */
	private Bitmap decodeFile(int bitmap) {
		Drawable dr = getResources().getDrawable(bitmap);
		Bitmap bit = ((BitmapDrawable) dr).getBitmap();

		Drawable d = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(bit, 45, 60, true));
		Bitmap bitmapOrig = ((BitmapDrawable) d).getBitmap();
		return bitmapOrig;
	}
}

package com.pelmenex.trends;

import com.pelmenex.viewhook.PictureItem;

import java.util.ArrayList;

/**
 * One Yahoo trend of view-yahoo-json: a TwitterItem without comments. Times are stored as text.
 */
public class YahooItem {
	private String title, type, time, picture_count, description, city, latitude, longitude, url, trendid, timeinMiles;
	private ArrayList<PictureItem> pic_list = new ArrayList<PictureItem>();

	public ArrayList<PictureItem> getPic_list() {
		return pic_list;
	}
	public void setPic_list(ArrayList<PictureItem> pic_list) {
		this.pic_list = pic_list;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getPicture_count() {
		return picture_count;
	}
	public void setPicture_count(String picture_count) {
		this.picture_count = picture_count;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getTrendid() {
		return trendid;
	}
	public void setTrendid(String trendid) {
		this.trendid = trendid;
	}
	public String getTimeinMiles() {
		return timeinMiles;
	}
	// Epoch-millis text shown as local "MM/dd/yyyy hh:mm a", as TwitterItem does; other text is kept
	public void setTimeinMiles(String millis) {
		TrendItem t = new TrendItem();
		t.setTimeinMiles(millis);
		this.timeinMiles = t.getTimeinMiles();
	}
}

package com.pelmenex.searchhook;

/** One pick in the search disambiguation list: a place (title, lat, lon) or a user (title, subtitle = guid). */
public class SearchItem implements Item {
	String title, subtitle, lat, lon;

	@Override
	public boolean isSection() {
		return false;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLat() {
		return lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLon() {
		return lon;
	}
}

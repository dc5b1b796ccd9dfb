/*
 * Holds the text attributes of one map pin. It has only setters, and the fields are filled one at
 * a time.
 */
package com.pelmenex.trends;

/**
 * One trend pin read by TrendMapXMLParser from a <pin> element.
 */
public class TrendPinItem {
	/**
	 * Kept as raw strings and never parsed; a field that was never set stays null.
	 */
	private String type, icon, lat, lon, url, imageUrl, title;

	public void setType(String type) {
		this.type = type;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}

/*
 * Holds one map pin's fields as plain strings, latitude and longitude included, filled through the
 * five-argument constructor or the setters.
 */
package com.pelmenex.allhooks;

import java.io.Serializable;

/**
 * One map pin: a hook, trend or point of interest, as the pin lists and MapXmlParser give it.
 */
public class PinItem implements Serializable {

	/**
	 * Fixed serialization version; changing the fields without changing it can break reading pins
	 * that were serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts non-null, so a pin built with the empty constructor returns no null from
	 * its getters unless a setter or the constructor stores one.
	 */
	private String type = "";
	private String icon = "";
	private String id = "";
	private String lat = "";
	private String lon = "";
	private String caption = "";
	private String url = "";
	private String details = "";
	private String server_id = "";

	public PinItem() {
	}

	/**
	 * Sets five fields; type, icon, url and server_id keep their defaults.
	 */
	public PinItem(String id, String lat, String lon, String caption, String details) {
		this.id = id;
		this.lat = lat;
		this.lon = lon;
		this.caption = caption;
		this.details = details;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}
}

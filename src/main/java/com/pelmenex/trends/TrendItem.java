package com.pelmenex.trends;

/**
 * One trend of the trends list (trends_json payload). Every value is kept as text.
 */
public class TrendItem {
	private String title, type, trendid, imgUrl, time, timeinMiles, latitude, longitude, description,
			url, checkinCount, msgCount;

	public TrendItem() {
	}

	// Placeholder rows of the dashboard strip: all "", so getType() is never null
	public TrendItem(String title, String type, String trendid, String imgUrl) {
		this.title = title;
		this.type = type;
		this.trendid = trendid;
		this.imgUrl = imgUrl;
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
	public String getTrendid() {
		return trendid;
	}
	public void setTrendid(String trendid) {
		this.trendid = trendid;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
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
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getUrl() {
		return url;
	}
	public String getCheckinCount() {
		return checkinCount;
	}
	public String getMsgCount() {
		return msgCount;
	}
	public String getTimeinMiles() {
		return timeinMiles;
	}
	// Epoch-millis text shown in local time as TwitterItem shows it; other text is kept
	public void setTimeinMiles(String millis) {
		TwitterItem t = new TwitterItem();
		t.setTimeinMiles(millis);
		this.timeinMiles = t.getTimeinMiles();
	}
}

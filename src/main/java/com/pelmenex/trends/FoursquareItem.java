/*
 * Holds one trend entry as plain strings plus its picture and comment lists, and implements
 * Serializable. FoursquareTrendXmlParser fills it through the setters. Nearly every accessor just
 * stores or returns a field. The exception is setTimeinMiles: it turns an epoch-millisecond string
 * into readable text, and it also fills the zone-tagged field through setTimeinMileswotam.
 */
package com.pelmenex.trends;

import android.annotation.SuppressLint;

import com.pelmenex.viewhook.CommentItem;
import com.pelmenex.viewhook.PictureItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.apache.http.ParseException;

public class FoursquareItem implements Serializable
{
	/**
	 * Fixed serialization id, so serialized copies still match this class after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	private String type;
	private String trendid;
	private String time;
	private String title;
	private String city;
	private String longitude;
	private String latitude;
	private String picture_count;
	private String checkinCount;
	private String hereNow;
	/**
	 * Once set through setTimeinMiles this holds formatted date text, not a millisecond count.
	 */
	private String timeinMiles;
	private String timeinMileswotam;
	private String userCount;
	private String tipCount;
	/**
	 * Both lists start empty rather than null, so an item with no pictures or comments still
	 * returns a usable list; the setters replace the list reference.
	 */
	private ArrayList<PictureItem> pic_list= new ArrayList<PictureItem>();
	private ArrayList<CommentItem> comm_list= new ArrayList<CommentItem>();
	
	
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
	public String getTrendid() {
		return trendid;
	}
	public void setTrendid(String trendid) {
		this.trendid = trendid;
	}
	public ArrayList<PictureItem> getPic_list() {
		return pic_list;
	}
	public void setPic_list(ArrayList<PictureItem> pic_list) {
		this.pic_list = pic_list;
	}
	public String getCheckinCount() {
		return checkinCount;
	}
	public void setCheckinCount(String checkinCount) {
		this.checkinCount = checkinCount;
	}
	public String getHereNow() {
		return hereNow;
	}
	public void setHereNow(String hereNow) {
		this.hereNow = hereNow;
	}
	public String getUserCount() {
		return userCount;
	}
	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}
	public String getTipCount() {
		return tipCount;
	}
	public void setTipCount(String tipCount) {
		this.tipCount = tipCount;
	}
	public ArrayList<CommentItem> getComm_list() {
		return comm_list;
	}
	public void setComm_list(ArrayList<CommentItem> comm_list) {
		this.comm_list = comm_list;
	}

	
	public String getTimeinMiles() {
		return timeinMiles;
	}
	/**
	 * Example: "0" on a device set to UTC is stored as "01/01/1970 12:00 AM".
	 */
	@SuppressLint("SimpleDateFormat")
	public void setTimeinMiles(String entry_time) {
		// This must run before entry_time is reassigned below; otherwise the zoned field would
		// receive already-formatted text, fail to parse, and keep it without a zone.
		setTimeinMileswotam(entry_time);


		try {
			try {
				long milliSeconds= Long.parseLong(entry_time);
				TimeZone tz = TimeZone.getDefault();
				Calendar cal = GregorianCalendar.getInstance(tz);
				cal.setTimeInMillis(milliSeconds);
				// hh is the 12-hour clock paired with the a (AM/PM) marker, so the 24-hour value
				// is not kept.
				java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("MM/dd/yyyy hh:mm a");
				entry_time = formatter.format(cal.getTime());
			} catch (NumberFormatException e) {

				this.timeinMiles= entry_time;
			}


		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.timeinMiles = entry_time;
	}

	public String getTimeinMileswotam() {
		return timeinMileswotam;
	}
	/**
	 * The formatter has no zone of its own, so it prints in the device's default zone and z
	 * appends that zone's name. GMT's offset is zero, so the subtraction leaves the milliseconds
	 * as parsed.
	 */
	@SuppressLint("SimpleDateFormat")
	public void setTimeinMileswotam(String timeinMileswotam) {
		
		try {
			try {
				long milliSeconds= Long.parseLong(timeinMileswotam);
				TimeZone tz = TimeZone.getTimeZone("GMT");
				Calendar cal = GregorianCalendar.getInstance(tz);
				int offsetInMillis =  tz.getOffset(cal.getTimeInMillis());
				milliSeconds-= offsetInMillis;
				cal.setTimeInMillis(milliSeconds);
				java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("MM/dd/yyyy hh:mm a z");
				timeinMileswotam = formatter.format(cal.getTime());
			} catch (NumberFormatException e) {

				this.timeinMileswotam= timeinMileswotam;
			}


		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.timeinMileswotam = timeinMileswotam;
		
	}
}

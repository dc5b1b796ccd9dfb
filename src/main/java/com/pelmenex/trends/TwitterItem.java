/*
 * Holds the fields of one trend entry as strings, plus lists of pictures and comments. Both time
 * setters take an epoch-milliseconds string. setTimeinMiles first passes the raw value to
 * setTimeinMileswotam and then stores its own formatted copy. Any value that Long.parseLong
 * rejects is stored unchanged in both fields.
 */
package com.pelmenex.trends;

import android.annotation.SuppressLint;

import com.pelmenex.viewhook.CommentItem;
import com.pelmenex.viewhook.PictureItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.apache.http.ParseException;

public class TwitterItem {
	private String title,type, time,picture_count,description,city, latitude,longitude,url,trendid,timeinMiles,timeinMileswotam;
	private ArrayList<PictureItem> pic_list = new ArrayList<PictureItem>();
	ArrayList<CommentItem> comm_list = new ArrayList<CommentItem>();
		
	/**
	 * Returns the list itself, so a caller's changes alter this item.
	 */
	public ArrayList<PictureItem> getPic_list() {
		return pic_list;
	}
	/**
	 * Replaces the list reference; no copy is made.
	 */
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
	public ArrayList<CommentItem> getComm_list() {
		return comm_list;
	}
	public void setComm_list(ArrayList<CommentItem> comm_list) {
		this.comm_list = comm_list;
	}
	public String getTimeinMiles() {
		return timeinMiles;
	}
	// Formats an epoch-millis string in the local time zone; non-numeric input is kept as is
	@SuppressLint("SimpleDateFormat")
	public void setTimeinMiles(String entry_time) {
		
		// Called with the raw string before entry_time is reassigned below, so both fields are
		// derived from the same millisecond value.
		setTimeinMileswotam(entry_time);
		
		try{
			try{
				SimpleDateFormat formatter; 
			// For example, "0" parses to the start of the epoch. Overflow, an empty string or null
			// raise NumberFormatException and go to the catch.
			long milliSeconds= Long.parseLong(entry_time);
			TimeZone tz = TimeZone.getDefault();
			Calendar cal = GregorianCalendar.getInstance(tz);
			cal.setTimeInMillis(milliSeconds);
           // Month/day/year, a 12-hour clock and AM/PM. Where the default zone is GMT, "0" becomes
           // "01/01/1970 12:00 AM".
           formatter= new SimpleDateFormat("MM/dd/yyyy hh:mm a");
           entry_time=formatter.format(cal.getTime()); 
			}catch (NumberFormatException e) {
				this.timeinMiles = entry_time;
			}
	} catch (ParseException e) {
		
		e.printStackTrace();
	}
		// Reached on both paths: it stores the formatted text on success, or the untouched input
		// after a NumberFormatException.
		this.timeinMiles = entry_time;
	}
	
	public String getTimeinMileswotam() {
		return timeinMileswotam;
	}
	// Formats an epoch-millis string in GMT with the zone name; non-numeric input is kept as is
	@SuppressLint("SimpleDateFormat")
	public void setTimeinMileswotam(String timeinMileswotam) {
		try{
			try{
				SimpleDateFormat formatter; 
			// Same parse rules as setTimeinMiles: non-numeric, empty, null or overflowing input
			// skips formatting.
			long milliSeconds= Long.parseLong(timeinMileswotam);
			TimeZone tz = TimeZone.getTimeZone("GMT");
			Calendar cal = GregorianCalendar.getInstance(tz);
			cal.setTimeInMillis(milliSeconds);
           formatter= new SimpleDateFormat("MM/dd/yyyy hh:mm a z");
           timeinMileswotam=formatter.format(cal.getTime()); 
			}
			catch (NumberFormatException e) {
				this.timeinMileswotam = timeinMileswotam;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// As in setTimeinMiles, this final assignment stores either the formatted text or the
		// original string.
		this.timeinMileswotam = timeinMileswotam;
	}
	
	
}

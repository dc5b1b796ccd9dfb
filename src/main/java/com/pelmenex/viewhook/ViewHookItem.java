/*
 * Holds one hook's details as strings, plus lists of pictures, linked hooks, comments and image
 * names. It is Serializable so it can be passed whole between components. The constructor gives
 * most string fields an empty string and creates fresh lists; latitude, longitude and groupid stay
 * null until set, and notify starts as "1". Getters and setters store and return values directly,
 * with no copying or checks. setCreate_time is the one exception: it runs a numeric timestamp
 * through timeDifference and stores the resulting relative age or formatted date.
 */
package com.pelmenex.viewhook;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.ParseException;

/**
 * Model class for a hook
 *	
 */
public class ViewHookItem implements Serializable{
	/**
	 * Standard serialization compares this value when an instance is read back, so a stream
	 * written with a different value fails to deserialize; change it when the field layout changes
	 * incompatibly.
	 */
	private static final long serialVersionUID = 5L;
	
	private String hook_id, guid, title, security_type, publish_state, owner, owner_url,
			owner_bio, owner_since, owner_last, owner_hooks, create_date,
			create_time, view_count, latitude, longitude, body, area, tags,
			allow_comments, picture_count, movie_count, icon_url,
			image_key, category_id, category_name, location, wiki_id, wiki_name,
			wiki_url, yelp_id, yelp_name, youtube, system_url, groupname,type,identifier,likecount,likestatus ;
	/**
	 * Only notify has an initializer here. s is scratch text written by timeDifference, and as an
	 * instance field it is serialized with the rest; groupid starts null.
	 */
	private String s,groupid,notify = "1";
	private ArrayList<PictureItem> picItem;
	
	//Variable to store link hook after linking
	private ArrayList<LinkHookItem> linkhooklist = new ArrayList<LinkHookItem>();
	//Variable to store comment list
	private ArrayList<CommentItem> commentList = new ArrayList<CommentItem>();
	
	private ArrayList<String> imgList = new ArrayList<String>();
	
	

	
	/**
	 * The constructor builds new lists even for fields that already have initializers, so every
	 * new item owns separate empty lists.
	 */
	public ViewHookItem()
	{
		hook_id = "";
		type = "";
		guid = "";
		title = "";
		security_type = "";
		publish_state = "";
		owner = "";
		owner_url = "";
		owner_bio = "";
		owner_since = "";
		owner_last = "";
		owner_hooks = "";
		create_date = "";
		create_time = "";
		view_count = "";
		body = "";
		area = "";
		tags = "";
		allow_comments = "";
		picture_count = "";
		movie_count = "";
		icon_url = "";
		image_key = "";
		category_id = "";
		category_name = "";
		location = "";
		wiki_id = "";
		wiki_name = "";
		wiki_url = "";
		yelp_id = "";
		yelp_name = "";
		youtube = "";
		system_url = "";
		groupname = "";
		identifier = "";
		likecount = "";
		likestatus = "";
		picItem = new ArrayList<PictureItem>();
		linkhooklist = new ArrayList<LinkHookItem>();
		commentList = new ArrayList<CommentItem>();
		imgList = new ArrayList<String>();
		
	}

	public String getHook_id() {
		return hook_id;
	}

	public void setHook_id(String hook_id) {
		this.hook_id = hook_id;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSecurity_type() {
		return security_type;
	}

	public void setSecurity_type(String security_type) {
		this.security_type = security_type;
	}

	public String getPublish_state() {
		return publish_state;
	}

	public void setPublish_state(String publish_state) {
		this.publish_state = publish_state;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getOwner_url() {
		return owner_url;
	}

	public void setOwner_url(String owner_url) {
		this.owner_url = owner_url;
	}

	public String getOwner_bio() {
		return owner_bio;
	}

	public void setOwner_bio(String owner_bio) {
		this.owner_bio = owner_bio;
	}

	public String getOwner_since() {
		return owner_since;
	}

	public void setOwner_since(String owner_since) {
		this.owner_since = owner_since;
	}

	public String getOwner_last() {
		return owner_last;
	}

	public void setOwner_last(String owner_last) {
		this.owner_last = owner_last;
	}

	public String getOwner_hooks() {
		return owner_hooks;
	}

	public void setOwner_hooks(String owner_hooks) {
		this.owner_hooks = owner_hooks;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getCreate_time() {
		return create_time;
	}

	/**
	 * A value that parses as a long is taken as epoch milliseconds and replaced by
	 * timeDifference's text. Anything else, including an empty string, a decimal or null, makes
	 * parseLong throw NumberFormatException and is stored unchanged.
	 */
	public void setCreate_time(String createTime) {
		String tempTime = createTime;
		try
		{		
			
			try {
				// This parse only tests whether the text is an integer; timeDifference parses it
				// again on its own.
				long l_time = Long.parseLong(tempTime);
				tempTime=timeDifference(tempTime);
			} catch (NumberFormatException e) {
				tempTime = tempTime;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		create_time = tempTime;
	}

	public String getView_count() {
		return view_count;
	}

	public void setView_count(String view_count) {
		this.view_count = view_count;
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

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getAllow_comments() {
		return allow_comments;
	}

	public void setAllow_comments(String allow_comments) {
		this.allow_comments = allow_comments;
	}

	public String getPicture_count() {
		return picture_count;
	}

	public void setPicture_count(String picture_count) {
		this.picture_count = picture_count;
	}

	public String getMovie_count() {
		return movie_count;
	}

	public void setMovie_count(String movie_count) {
		this.movie_count = movie_count;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String field_icon_url) {
		this.icon_url = field_icon_url;
	}

	public String getImage_key() {
		return image_key;
	}

	public void setImage_key(String image_key) {
		this.image_key = image_key;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this item; the
	 * other list getters behave the same way.
	 */
	public ArrayList<PictureItem> getPicItem() {
		return picItem;
	}

	public void setPicItem(ArrayList<PictureItem> picItem) {
		this.picItem = picItem;
	}

	public String getWiki_id() {
		return wiki_id;
	}

	public void setWiki_id(String wiki_id) {
		this.wiki_id = wiki_id;
	}

	public String getWiki_name() {
		return wiki_name;
	}

	public void setWiki_name(String wiki_name) {
		this.wiki_name = wiki_name;
	}

	public String getWiki_url() {
		return wiki_url;
	}

	public void setWiki_url(String wiki_url) {
		this.wiki_url = wiki_url;
	}

	public String getYelp_id() {
		return yelp_id;
	}

	public void setYelp_id(String yelp_id) {
		this.yelp_id = yelp_id;
	}

	public String getYelp_name() {
		return yelp_name;
	}

	public void setYelp_name(String yelp_name) {
		this.yelp_name = yelp_name;
	}

	public String getYoutube() {
		return youtube;
	}

	public void setYoutube(String youtubelink) {
		this.youtube = youtubelink;
	}

	public String getSystem_url() {
		return system_url;
	}

	public void setSystem_url(String system_url) {
		this.system_url = system_url;
	}

	/***
	 * @return the linkhooklist
	 */
	public ArrayList<LinkHookItem> getLinkhooklist() {
		return linkhooklist;
	}

	/***
	 * @return the groupid
	 */
	public String getGroupid() {
		return groupid;
	}

	/***
	 * @param groupid the groupid to set
	 */
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	/***
	 * @return the groupname
	 */
	public String getGroupname() {
		return groupname;
	}

	/***
	 * @param groupname the groupname to set
	 */
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	
	/***
	 * @param linkhooklist the linkhooklist to set
	 */
	public void setLinkhooklist(ArrayList<LinkHookItem> linkhooklist) {
		this.linkhooklist = linkhooklist;
	}

	/***
	 * @return the identifier
	 */
	public String getIdentifier() {
		return identifier;
	}

	/***
	 * @param identifier the identifier to set
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/***
	 * @return the likecount
	 */
	public String getLikecount() {
		return likecount;
	}

	/***
	 * @param likecount the likecount to set
	 */
	public void setLikecount(String likecount) {
		this.likecount = likecount;
	}

	/***
	 * @return the likestatus
	 */
	public String getLikestatus() {
		return likestatus;
	}

	/***
	 * @param likestatus the likestatus to set
	 */
	public void setLikestatus(String likestatus) {
		this.likestatus = likestatus;
	}

	/**
	 * Turns a creation time in epoch milliseconds into text relative to the device clock. For an
	 * age under 30 days it picks the largest unit: up to one whole minute gives " a minute ago",
	 * under an hour "N minutes ago", one hour " an hour ago", under a day "N hours ago", then " 1
	 * day ago" or "N days ago". An age of 30 days or more gives an absolute date.
	 */
	private String timeDifference(String createdDate) throws ParseException{
		String date = "";

		Date c = new Date ();

		// Example: a creation time 90 minutes ago gives a diff of 5,400,000 ms, so days is 0,
		// hours is 1 and minutes is 90, and the branches below yield " an hour ago".
		long diff = c.getTime() - Long.parseLong(createdDate);
		// a year is counted as 360 days and a month as 30 days
		int years = (int) (diff / (360L * DateUtils.DAY_IN_MILLIS));
		int months = (int) (diff / (30L * DateUtils.DAY_IN_MILLIS));
		int days = (int) (diff / DateUtils.DAY_IN_MILLIS);
		int hours = (int) (diff / DateUtils.HOUR_IN_MILLIS);
		int minutes = (int) (diff / DateUtils.MINUTE_IN_MILLIS);

		// Any age of 360 days or more also has months of 12 or more, so this branch and the months
		// branch below produce the same formatted date.
		if(years>0)
		{
			long millisecond = Long.parseLong(createdDate);
			// hh is a 12-hour clock, so the pattern ends with an AM/PM marker.
			String dateString = DateFormat.format("MM/dd/yyyy hh:mm a", new Date(millisecond)).toString();
			date = dateString;
		}
		else
		{
			// Each count is the whole age in that unit, not a remainder, so months==0 means under
			// 30 days and days==0 means under 24 hours.
			if(months==0)
			{
				if(days == 0)
				{
					if(hours<1)
					{
						// The strings with a leading space keep that space in the stored value,
						// unlike the "N minutes ago" forms.
						if(minutes <=1)
							s=" a minute ago";
						else
							s = ""+minutes+" minutes ago";

						date = s;
					}
					else
					{
						if(hours > 1)
						{
							s = ""+hours+" hours ago";
						}
						else
						{
							s=" an hour ago";
						}
						date=s;
					}

				}
				else
				{
					if(days ==1)
					{
						s = " 1 day ago";
						date=s;
					}
					else
					{
						s = ""+days+" days ago";
						date = s;
					}
				}
			}
			else
			{
				long millisecond = Long.parseLong(createdDate);
				String dateString = DateFormat.format("MM/dd/yyyy hh:mm a", new Date(millisecond)).toString();
				date = dateString;
			}
		}

		return date;
	}

	/***
	 * @return imgList
	 */
	public ArrayList<String> getImgList() {
		return imgList;
	}

	/***
	 * @param imgList
	 */
	public void setImgList(ArrayList<String> imgList) {
		this.imgList = imgList;
	}

	/***
	 * @return type
	 */
	public String getType() {
		return type;
	}

	/***
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/***
	 * @return commentList
	 */
	public ArrayList<CommentItem> getCommentList() {
		return commentList;
	}

	/***
	 * @param commentList
	 */
	public void setCommentList(ArrayList<CommentItem> commentList) {
		this.commentList = commentList;
	}

	/***
	 * @return the notify
	 */
	public String getNotify() {
		return notify;
	}

	/***
	 * @param notify the notify to set
	 */
	public void setNotify(String notify) {
		this.notify = notify;
	}


}

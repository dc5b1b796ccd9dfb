/*
 * Holds one entry's display data as serializable strings, with only Check a boolean. Instances
 * come from the no-argument constructor plus setters, from a type/title/guid/icon quartet, or from
 * a map whose keys mostly use hyphens. Fields not supplied keep their initializer defaults.
 * Counts, sizes and coordinates stay text, so callers parse them. setCreate_time is the one setter
 * that transforms its input, turning numeric values into the text produced by
 * TimeDifference.timeDifference.
 */
package com.pelmenex.allhooks;

import com.pelmenex.util.TimeDifference;

import java.io.Serializable;
import java.util.HashMap;

public class HookItem implements Serializable {
     /**
      * Fixed at 1L so serialized instances are identified by this value instead of one computed
      * from the class shape.
      */
     private static final long serialVersionUID = 1L;
    private String entry_id;
    private String body;
    private String picture_count;
    private String create_time;
    /**
     * Icon width and height default to "1" rather than null, so a map lacking icon-width or
     * icon-height still leaves a numeric string.
     */
    private String icon_width = "1";
    private String location;
    private String icon_url;
    /**
     * Defaults to "hook". The map constructor overrides it only from the underscore key
     * entry_type.
     */
    private String entry_type = "hook";
    private String icon_height = "1";
    private String title;
    /**
     * Like status and comment count default to "0", and owner and hookImg to "". These getters
     * return non-null values until a setter is handed null.
     */
    private String like_status = "0";
    private String owner = "";
    private String view_count;
    private String longitude;
    private String latitude;
    private String likes_count;
    private String comm_count = "0";
    private String guid;
    private String author_icon;
    private String publish_state;
    private String hookImg = "";
    /**
     * checkinCount and tipCount are set by no constructor and stay null until their setters are
     * called.
     */
    private String checkinCount; 
    private String tipCount; 
    /**
     * Selection flag, false by default and changed only through setCheck.
     */
    private boolean Check=false;
    private String owner_since;
    private String owner_last;
    private String owner_hooks;
    private String owner_bio;
    private String owner_url;

      /**
       * Leaves every field at its initializer value, ready for setters.
       */
      public HookItem() {
	}

    /**
     * Sets four fields, replacing the entry_type default even when given null; all other fields
     * keep their defaults.
     */
    public HookItem(String entry_type, String entry_title, String entry_guid, String entry_iconurl) {
        this.entry_type = entry_type;
        title = entry_title;
        guid = entry_guid;
        icon_url = entry_iconurl;
    }
    /**
     * For each known key with a non-null value, copies it through the matching setter, so
     * create-time goes through setCreate_time's conversion. Keys use hyphens except entry_type,
     * and comment-count fills comm_count. Missing keys leave defaults in place. hookImg,
     * checkinCount, tipCount and Check are never read from the map. A null map throws
     * NullPointerException.
     */
    public HookItem( HashMap<String, String> hashMap) {
		if(hashMap.get("view-count") != null){setView_count(hashMap.get("view-count"));}
		if(hashMap.get("title") != null){setTitle(hashMap.get("title"));}
		if(hashMap.get("publish-state") != null){setPublish_state(hashMap.get("publish-state"));}
		if(hashMap.get("owner") != null){setOwner(hashMap.get("owner"));}
		if(hashMap.get("longitude") != null){setLongitude(hashMap.get("longitude"));}
		if(hashMap.get("location") != null){setLocation(hashMap.get("location"));}
		if(hashMap.get("likes-count") != null){setLikes_count(hashMap.get("likes-count"));}
		if(hashMap.get("like-status") != null){setLike_status(hashMap.get("like-status"));}
		if(hashMap.get("latitude") != null){setLatitude(hashMap.get("latitude"));}
		if(hashMap.get("guid") != null){setGuid(hashMap.get("guid"));}
		if(hashMap.get("entry_type") != null){setEntry_type(hashMap.get("entry_type"));}
		if(hashMap.get("entry-id") != null){setEntry_id(hashMap.get("entry-id"));}
		if(hashMap.get("create-time") != null){setCreate_time(hashMap.get("create-time"));}
		if(hashMap.get("body") != null){setBody(hashMap.get("body"));}
		if(hashMap.get("author-icon") != null){setAuthor_icon(hashMap.get("author-icon"));}
		if(hashMap.get("picture-count") != null){setPicture_count(hashMap.get("picture-count"));}
		if(hashMap.get("icon-url") != null){setIcon_url(hashMap.get("icon-url"));}
		if(hashMap.get("icon-height") != null){setIcon_height(hashMap.get("icon-height"));}
		if(hashMap.get("icon-width") != null){setIcon_width(hashMap.get("icon-width"));}
		if(hashMap.get("comment-count") != null){setComm_count(hashMap.get("comment-count"));}
		if(hashMap.get("owner-url") != null){setOwner_url(hashMap.get("owner-url"));}
		if(hashMap.get("owner-since") != null){setOwner_since(hashMap.get("owner-since"));}
		if(hashMap.get("owner-last") != null){setOwner_last(hashMap.get("owner-last"));}
		if(hashMap.get("owner-hooks") != null){setOwner_hooks(hashMap.get("owner-hooks"));}
		if(hashMap.get("owner-bio") != null){setOwner_bio(hashMap.get("owner-bio"));}
	}

    /**
     * @return the Body
     */
    public String getBody() {
        return body;
    }

    /**
     * @param Body the Body to set
     */
    public void setBody(String Body) {
        this.body = Body;
    }

    /**
     * @return the Picture_Count
     */
    public String getPicture_count() {
        return picture_count;
    }

    /**
     * @param Picture_Count the Picture_Count to set
     */
    public void setPicture_count(String Picture_Count) {
        this.picture_count = Picture_Count;
    }

    /**
     * @return the Location
     */
    public String getLocation() {
        return location;
    }

    /**
     * @param Location the Location to set
     */
    public void setLocation(String Location) {
        this.location = Location;
    }

    /**
     * @return the Create_time
     */
    public String getCreate_time() {
        return create_time;
    }

    /**
     * @param Create_time the Create_time to set
     */
    public void setCreate_time(String Create_time) {
        // Long.parseLong only tests the input. A numeric string such as "42" is replaced by
        // TimeDifference.timeDifference("42") before being stored.
        try{
        	Long.parseLong(Create_time);
        	Create_time = TimeDifference.timeDifference(Create_time);
        }catch(NumberFormatException nfe) {
        	this.create_time = Create_time;
        }
        // Reached on both paths, storing either the converted or the original value.
        this.create_time = Create_time;
    }

    /**
     * @return the Icon_width
     */
    public String getIcon_width() {
        return icon_width;
    }

    /**
     * @param Icon_width the Icon_width to set
     */
    public void setIcon_width(String Icon_width) {
        this.icon_width = Icon_width;
    }

    /**
     * @return the Entry_id
     */
    public String getEntry_id() {
        return entry_id;
    }

    /**
     * @param Entry_id the Entry_id to set
     */
    public void setEntry_id(String Entry_id) {
        this.entry_id = Entry_id;
    }

    /**
     * @return the Entry_type
     */
    public String getEntry_type() {
        return entry_type;
    }

    /**
     * @param Entry_type the Entry_type to set
     */
    public void setEntry_type(String Entry_type) {
        this.entry_type = Entry_type;
    }

    /**
     * @return the Icon_url
     */
    public String getIcon_url() {
        return icon_url;
    }

    /**
     * @param Icon_url the Icon_url to set
     */
    public void setIcon_url(String Icon_url) {
        this.icon_url = Icon_url;
    }
/**
     * @return the Author-Icon(Picture)
     */
    public String getAuthor_icon() {
        // Filled from the author-icon map key, with no default.
        return author_icon;
    }

    /**
     * @param author_icon the Author-Icon(Picture) to set
     */
    public void setAuthor_icon(String author_icon) {
        this.author_icon = author_icon;
    }

    /**
     * @return the Guid
     */
    public String getGuid() {
        // Set by the four-argument constructor or the guid map key; there is no default.
        return guid;
    }

    /**
     * @param guid the Guid to set
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * @return the Icon_height
     */
    public String getIcon_height() {
        return icon_height;
    }

    /**
     * @param Icon_height the Icon_height to set
     */
    public void setIcon_height(String Icon_height) {
        this.icon_height = Icon_height;
    }

    /**
     * @return the Title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param Title the Title to set
     */
    public void setTitle(String Title) {
        this.title = Title;
    }

    /**
     * @return the Like_status
     */
    public String getLike_status() {
        return like_status;
    }

    /**
     * @param Like_status the Like_status to set
     */
    public void setLike_status(String Like_status) {
        // The "0" default survives only if neither a like-status key nor a setter call replaces
        // it.
        this.like_status = Like_status;
    }

    /**
     * @return the Owner
     */
    public String getOwner() {
        return owner;
    }

    /**
     * @param Owner the Owner to set
     */
    public void setOwner(String Owner) {
        this.owner = Owner;
    }

    /**
     * @return the View_count
     */
    public String getView_count() {
        // View, like and picture counts have no defaults and stay null until the map or a setter
        // supplies them.
        return view_count;
    }

    /**
     * @param View_count the View_count to set
     */
    public void setView_count(String View_count) {
        this.view_count = View_count;
    }

    /**
     * @return the Longitude
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     * @param Longitude the Longitude to set
     */
    public void setLongitude(String Longitude) {
        // Coordinates are stored exactly as received, with no parsing or range check.
        this.longitude = Longitude;
    }

    /**
     * @return the Latitude
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     * @param Latitude the Latitude to set
     */
    public void setLatitude(String Latitude) {
        this.latitude = Latitude;
    }

    /**
     * @return the Likes_count
     */
    public String getLikes_count() {
        return likes_count;
    }

    /**
     * @param Likes_count the Likes_count to set
     */
    public void setLikes_count(String Likes_count) {
        this.likes_count = Likes_count;
    }

    /**
     * @return the Comment_count
     */
    public String getComm_count() {
        return comm_count;
    }

    /**
     * @param Comment_count the Comment_count to set
     */
    public void setComm_count(String Comment_count) {
        // Stores the count that the map supplies under comment-count.
        this.comm_count = Comment_count;
    }

	/**
	 * Filled from the publish-state map key.
	 */
	public String getPublish_state() {
		return publish_state;
	}

	public void setPublish_state(String publishState) {
		publish_state = publishState;
	}
	/**
	 * hookImg has no map key and changes only through setHookImg.
	 */
	public String getHookImg() {
		return hookImg;
	}

	public void setHookImg(String hookImg) {
		this.hookImg = hookImg;
	}
	public String getCheckinCount() {
		return checkinCount;
	}

	public void setCheckinCount(String checkinCount) {
		this.checkinCount = checkinCount;
	}

	public String getTipCount() {
		return tipCount;
	}

	public void setTipCount(String tipCount) {
		this.tipCount = tipCount;
	}

	public boolean isCheck() {
		return Check;
	}

	public void setCheck(boolean check) {
		Check = check;
	}

	/**
	 * The owner profile fields come from the owner-url, owner-since, owner-last, owner-hooks and
	 * owner-bio map keys and are otherwise null.
	 */
	public String getOwner_url() {
		return owner_url;
	}

	public void setOwner_url(String owner_url) {
		this.owner_url = owner_url;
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

	public String getOwner_bio() {
		return owner_bio;
	}

	public void setOwner_bio(String owner_bio) {
		this.owner_bio = owner_bio;
	}
	

	
}

package com.pelmenex.viewhook;

import java.io.Serializable;

/** A related hook shown under a hook: its guid, title, owner nickname, age text and icon URL. */
public class LinkHookItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String guid = "", title = "", nickname = "", past_str = "", icon = "";

	public String getGuid() {
		return guid;
	}

	public String getTitle() {
		return title;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPast_str() {
		return past_str;
	}

	public String getIcon() {
		return icon;
	}
}

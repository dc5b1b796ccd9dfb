/*
 * Serializable holder of one pin type's seven string fields, filled either by the full constructor
 * or by the setters. MenuListAdapter reads pinid (the value "4" picks the Yelp row layout),
 * display_name for the row title, and pin_type for choosing the icon and for removing markers.
 */
package com.pelmenex.allhooks;

import java.io.Serializable;

public class PinTypeItem implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String pinid;
	private String display_name;
	private String parameter_name;
	private String pin_type;
	private String pin_icon;
	private String show_hooks;
	private String img_url;
	
	/**
	 * Leaves every field null; a null pin_type makes MenuListAdapter skip setting the icon.
	 */
	public PinTypeItem() {
		
	}
	public PinTypeItem(String pinid,String display_name, String parameter_name,
			String pin_type, String pin_icon, String show_hooks,String img_url) {
		this.pinid = pinid;
		this.display_name = display_name;
		this.parameter_name = parameter_name;
		this.pin_type = pin_type;
		this.pin_icon = pin_icon;
		this.show_hooks = show_hooks;
		this.img_url=img_url;
	}
	
	
	
	public String getPinid() {
		return pinid;
	}
	public void setPinid(String pinid) {
		this.pinid = pinid;
	}
	public String getDisplay_name() {
		return display_name;
	}
	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}
	public String getParameter_name() {
		return parameter_name;
	}
	public void setParameter_name(String parameter_name) {
		this.parameter_name = parameter_name;
	}
	public String getPin_type() {
		return pin_type;
	}
	public void setPin_type(String pin_type) {
		this.pin_type = pin_type;
	}
	
	public String getPin_icon() {
		return pin_icon;
	}
	public void setPin_icon(String pin_icon) {
		this.pin_icon = pin_icon;
	}
	public String getShow_hooks() {
		return show_hooks;
	}
	public void setShow_hooks(String show_hooks) {
		this.show_hooks = show_hooks;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	
	
	
}

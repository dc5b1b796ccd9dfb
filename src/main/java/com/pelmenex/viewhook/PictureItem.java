/*
 * Serializable holder of six string fields describing one picture, so a list of them can travel as
 * the IMGLIST intent extra between the pager and PictureViewer.
 */
package com.pelmenex.viewhook;

import java.io.Serializable;

public class PictureItem implements Serializable {
	/**
	 * A fixed id stops the serialization runtime from computing one from the class shape.
	 */
	private static final long serialVersionUID = 4L;
	private String picture,picture_view,picture_caption,picture_key,picture_tag,picture_index;

	/**
	 * Returns the value the pager hands to ImageLoader and uses as the file-cache key.
	 */
	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPicture_view() {
		return picture_view;
	}

	public void setPicture_view(String picture_view) {
		this.picture_view = picture_view;
	}

	public String getPicture_caption() {
		return picture_caption;
	}

	public void setPicture_caption(String picture_caption) {
		this.picture_caption = picture_caption;
	}

	public String getPicture_key() {
		return picture_key;
	}

	public void setPicture_key(String picture_key) {
		this.picture_key = picture_key;
	}

	public String getPicture_tag() {
		return picture_tag;
	}

	public void setPicture_tag(String picture_tag) {
		this.picture_tag = picture_tag;
	}

	public String getPicture_index() {
		return picture_index;
	}

	public void setPicture_index(String picture_index) {
		this.picture_index = picture_index;
	}

	public PictureItem(String picture,String picture_view,String picture_caption,String picture_key,String picture_tag,String picture_index) {
		this.picture = picture;
		this.picture_view = picture_view;
		this.picture_caption = picture_caption;
		this.picture_key = picture_key;
		this.picture_tag = picture_tag;
		this.picture_index = picture_index;
	}

	/**
	 * Leaves every field null.
	 */
	public PictureItem() {

	}
}

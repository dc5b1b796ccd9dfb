/*
 * Holds one category as a Serializable value, so lists of it travel as intent extras such as
 * "ChekingArray". parent "0" marks a top-level category; ids "-1" and "-2" mark the synthetic
 * "All" and "Recently Selected" rows. compareTo orders items by category_id as a string.
 */
package com.pelmenex.search;

import java.io.Serializable;

public class CategoryItem implements Serializable, Comparable<CategoryItem> {

	/**
	 * A fixed UID means deserialization does not depend on the UID Java would compute from the
	 * class shape.
	 */
	private static final long serialVersionUID = 1787L;

	private String category_id;
	private int id;
	private String name;
	private String usekey;
	private String parent;
	private String imageurl;
	private String hastemplate;
	private String templateid;
	private String official;
	private String description;

	/**
	 * Only the three-argument constructor and setPosition set this; otherwise it is 0.
	 */
	private int position;

	public CategoryItem(String category_id, int id, String name,
			String usekey, String parent, String imageurl, String hastemplate,
			String templateid, String official, String description) {
		this.category_id = category_id;
		this.id = id;
		this.name = name;
		this.usekey = usekey;
		this.parent = parent;
		this.imageurl = imageurl;
		this.hastemplate = hastemplate;
		this.templateid = templateid;
		this.official = official;
		this.description = description;

	}

	/**
	 * Fields not set here stay null, and id stays 0.
	 */
	public CategoryItem(String name, String category_id) {
		this.name = name;
		this.category_id = category_id;
	}

	/**
	 * Only the name is set; category_id stays null, which makes compareTo throw on this item.
	 */
	public CategoryItem(String name) {
		this.name = name;
	}

	public CategoryItem(String name, String category_id, int positon) {
		this.name = name;
		this.category_id = category_id;
		this.position = positon;
	}

	public CategoryItem() {

	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public int getId() {
		return id;

	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsekey() {
		return usekey;
	}

	public void setUsekey(String usekey) {
		this.usekey = usekey;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getHastemplate() {
		return hastemplate;
	}

	public void setHastemplate(String hastemplate) {
		this.hastemplate = hastemplate;
	}

	public String getTemplateid() {
		return templateid;
	}

	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}

	public String getOfficial() {
		return official;
	}

	public void setOfficial(String official) {
		this.official = official;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int compareTo(CategoryItem another) {
		// Compares as strings, not numbers: "10" sorts before "9".
		return category_id.compareTo(another.category_id);
	}

}

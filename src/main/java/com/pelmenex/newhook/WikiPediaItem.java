/*
 * Serializable record for one Wikipedia place: a title, a URL, latitude and longitude kept as
 * strings, an integer database id and a separate string entry id, with a getter and setter for
 * each.
 */
package com.pelmenex.newhook;

import java.io.Serializable;

public class WikiPediaItem implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private String entryId="";

	private int databaseId;
	
	private String titleWiki="";
	
	private String lattitudeWiki="";

	private String longituWiki="";
	
	private String urlWiki="";

	public WikiPediaItem() {
		
	}
	
	/**
	 * Parameters arrive in the order URL, database id, title, latitude, longitude; entryId is not
	 * set here, so it keeps its empty-string default.
	 */
	public WikiPediaItem(String urlWiki2, String databaseId2, String titleWiki2,
			String lattitudeWiki2, String longituWiki2) {
		urlWiki=urlWiki2;
		// The database id arrives as text and is parsed here, so a null or non-numeric value makes
		// this constructor throw NumberFormatException.
		databaseId=Integer.parseInt(databaseId2);
		titleWiki=titleWiki2;
		lattitudeWiki=lattitudeWiki2;
		longituWiki=longituWiki2;
	}


	public String getEntryId() {
		return entryId;
	}



	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}



	public int getDatabaseId() {
		return databaseId;
	}



	public void setDatabaseId(int databaseId) {
		this.databaseId = databaseId;
	}



	public String getTitleWiki() {
		return titleWiki;
	}



	public void setTitleWiki(String titleWiki) {
		this.titleWiki = titleWiki;
	}



	public String getLattitudeWiki() {
		return lattitudeWiki;
	}



	public void setLattitudeWiki(String lattitudeWiki) {
		this.lattitudeWiki = lattitudeWiki;
	}



	public String getLongituWiki() {
		return longituWiki;
	}



	public void setLongituWiki(String longituWiki) {
		this.longituWiki = longituWiki;
	}



	public String getUrlWiki() {
		return urlWiki;
	}



	public void setUrlWiki(String urlWiki) {
		this.urlWiki = urlWiki;
	}

	
}

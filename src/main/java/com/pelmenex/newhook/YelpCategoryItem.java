/*
 * Holds one record of string values with a plain getter and setter for each field. No method
 * checks, converts or derives a value, and no setter depends on another, so fields may be filled
 * in any order and any of them may stay unset. Apart from id, which starts as an empty string,
 * every field starts as null, and stays null after either constructor except the one field the
 * second constructor sets.
 */
package com.pelmenex.newhook;

import java.io.Serializable;

public class YelpCategoryItem implements Serializable {
    /**
     * Fixed version number for Java serialization; keeping it unchanged lets previously serialized
     * instances still load after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * id is the only field with an initializer, so getId returns an empty string rather than null
     * until setId is called; setId(null) still replaces it with null.
     */
    private String id="", yelpId, yelpName, yelpUseKey, yelpParent, yelpChild, searchYelpId;
    /**
     * Every field here is a String, including ones whose names suggest numbers; no method parses,
     * trims or validates them, so callers must convert and check values themselves.
     */
    private String searchYelpDatabaseId, searchYelpSource, searchYelpName, searchYelpStreet;
    private String searchYelpStreet2, searchYelpCity, searchYelpState, searchYelpZip;
    private String searchYelpLat, searchYelpLon, searchYelpPhn, searchYelpAvgRt;
    private String searchYelpUrl, searchYelpMobileUrl, searchYelpPhotoUrl, searchYelpCategory, searchYelpSourceId;

    /**
     * Leaves every field but id null until the setters fill them.
     */
    public YelpCategoryItem() {
    }

    /**
     * Sets only searchYelpName; id stays an empty string and all other fields stay null, so code
     * reading other getters from such an instance must handle null.
     */
    public YelpCategoryItem(String searchYelpName) {
        this.searchYelpName = searchYelpName;
    }

    public String getSearchYelpId() {
        return searchYelpId;
    }

    public void setSearchYelpId(String searchYelpId) {
        this.searchYelpId = searchYelpId;
    }

    public String getSearchYelpDatabaseId() {
        return searchYelpDatabaseId;
    }

    public void setSearchYelpDatabaseId(String searchYelpDatabaseId) {
        this.searchYelpDatabaseId = searchYelpDatabaseId;
    }

    public String getSearchYelpSource() {
        return searchYelpSource;
    }

    public void setSearchYelpSource(String searchYelpSource) {
        this.searchYelpSource = searchYelpSource;
    }

    public String getSearchYelpName() {
        return searchYelpName;
    }

    public void setSearchYelpName(String searchYelpName) {
        this.searchYelpName = searchYelpName;
    }

    public String getSearchYelpStreet() {
        return searchYelpStreet;
    }

    public void setSearchYelpStreet(String searchYelpStreet) {
        this.searchYelpStreet = searchYelpStreet;
    }

    public String getSearchYelpStreet2() {
        return searchYelpStreet2;
    }

    public void setSearchYelpStreet2(String searchYelpStreet2) {
        this.searchYelpStreet2 = searchYelpStreet2;
    }

    public String getSearchYelpCity() {
        return searchYelpCity;
    }

    public void setSearchYelpCity(String searchYelpCity) {
        this.searchYelpCity = searchYelpCity;
    }

    public String getSearchYelpState() {
        return searchYelpState;
    }

    public void setSearchYelpState(String searchYelpState) {
        this.searchYelpState = searchYelpState;
    }

    public String getSearchYelpZip() {
        return searchYelpZip;
    }

    public void setSearchYelpZip(String searchYelpZip) {
        this.searchYelpZip = searchYelpZip;
    }

    public String getSearchYelpLat() {
        return searchYelpLat;
    }

    public void setSearchYelpLat(String searchYelpLat) {
        this.searchYelpLat = searchYelpLat;
    }

    public String getSearchYelpLon() {
        return searchYelpLon;
    }

    public void setSearchYelpLon(String searchYelpLon) {
        this.searchYelpLon = searchYelpLon;
    }

    public String getSearchYelpPhn() {
        return searchYelpPhn;
    }

    public void setSearchYelpPhn(String searchYelpPhn) {
        this.searchYelpPhn = searchYelpPhn;
    }

    public String getSearchYelpAvgRt() {
        return searchYelpAvgRt;
    }

    public void setSearchYelpAvgRt(String searchYelpAvgRt) {
        this.searchYelpAvgRt = searchYelpAvgRt;
    }

    public String getSearchYelpUrl() {
        return searchYelpUrl;
    }

    public void setSearchYelpUrl(String searchYelpUrl) {
        this.searchYelpUrl = searchYelpUrl;
    }

    public String getSearchYelpMobileUrl() {
        return searchYelpMobileUrl;
    }

    public void setSearchYelpMobileUrl(String searchYelpMobileUrl) {
        this.searchYelpMobileUrl = searchYelpMobileUrl;
    }

    public String getSearchYelpPhotoUrl() {
        return searchYelpPhotoUrl;
    }

    public void setSearchYelpPhotoUrl(String searchYelpPhotoUrl) {
        this.searchYelpPhotoUrl = searchYelpPhotoUrl;
    }

    public String getSearchYelpCategory() {
        return searchYelpCategory;
    }

    public void setSearchYelpCategory(String searchYelpCategory) {
        this.searchYelpCategory = searchYelpCategory;
    }

    /**
     * Returns the empty-string default unless setId has replaced it, unlike the other getters,
     * which return null when their field is unset.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYelpId() {
        return yelpId;
    }

    public void setYelpId(String yelpId) {
        this.yelpId = yelpId;
    }

    public String getYelpName() {
        return yelpName;
    }

    public void setYelpName(String yelpName) {
        this.yelpName = yelpName;
    }

    public String getYelpUseKey() {
        return yelpUseKey;
    }

    public void setYelpUseKey(String yelpUseKey) {
        this.yelpUseKey = yelpUseKey;
    }

    public String getYelpParent() {
        return yelpParent;
    }

    public void setYelpParent(String yelpParent) {
        this.yelpParent = yelpParent;
    }

    public String getSearchYelpSourceId() {
        return searchYelpSourceId;
    }

    /**
     * Setters store the reference as given, with no null or empty check; setting a field twice
     * keeps only the last value.
     */
    public void setSearchYelpSourceId(String searchYelpSourceId) {
        this.searchYelpSourceId = searchYelpSourceId;
    }

    public String getYelpChild() {
        return yelpChild;
    }

    public void setYelpChild(String yelpChild) {
        this.yelpChild = yelpChild;
    }

}

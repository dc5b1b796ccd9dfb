/*
 * Holds one record of up to ten values, one int id and the rest strings, with a getter and setter
 * for each. Four constructors fill different subsets; any field a constructor skips stays at its
 * default, 0 for id and null for the strings, until a setter is called. Fields are
 * package-private, so classes in the same package can read or write them without the accessors.
 */
package com.pelmenex.newhook;

public class YelpItem {
     int id;
     String category_id;
     String name, usekey, parent, imageurl,hastemplate,templateid,official,description;

    /**
     * category_id is a String and id an int, so swapping those two fails to compile, but the eight
     * trailing strings share one type and a misordered argument is stored silently in the wrong
     * field.
     */
    public YelpItem(String category_id, int id, String name, String usekey, String parent,String imageurl, String hastemplate, String templateid, String official, String description) {
        this.category_id = category_id;
        this.id = id;
        this.name = name;
        this.usekey = usekey;
        this.parent = parent;
        this.imageurl=imageurl;
        this.hastemplate = hastemplate;
        this.templateid = templateid;
        this.official = official;
        this.description = description;
    }

    public YelpItem(String name) {
        this.name = name;
    }

    /**
     * Takes name before id, the reverse of the full constructor's order; the int parameter keeps
     * it apart from the two-string constructor below.
     */
    public YelpItem(String name, int id) {
        this.id = id;
        this.name = name;
    }

    public YelpItem(String name,String imageurl) {
        this.name = name;
        this.imageurl = imageurl;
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

    public void setImageurl(String image) {
        this.imageurl = image;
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
}

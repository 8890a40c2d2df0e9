package com.brivevio.mazbox.model.client;

/**
 * A sub-category in ProductList's header strip. Also read by Gson from getCategory's
 * topcategory list, so the field names are the JSON keys.
 */
public class HeaderModelCl {

    private String id;

    private String name;

    private String imageurl;

    public HeaderModelCl(String id, String name, String imageurl) {
        this.id = id;
        this.name = name;
        this.imageurl = imageurl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageurl() {
        return imageurl;
    }
}

/*
 * One category entry read by Gson; the field names must equal the JSON keys, and an absent key
 * leaves its field null.
 */
package com.brivevio.mazbox.model.response;

public class CatModel {

    private String catId;

    private String categoryName;

    private String imageurl;

    private String externalLink;

    public String getCatId() {
        return catId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getExternalLink() {
        return externalLink;
    }
}

package com.brivevio.mazbox.model.client;

/**
 * A deal tile on the home screen or a category tile. Also read by Gson from the home page's
 * popular deals, so the field names are the JSON keys.
 */
public class DealModel {

    private String id;

    private String dealName;

    private String dealImage;

    private String externalLink;

    public DealModel(String id, String dealName, String dealImage, String externalLink) {
        this.id = id;
        this.dealName = dealName;
        this.dealImage = dealImage;
        this.externalLink = externalLink;
    }

    public String getId() {
        return id;
    }

    public String getDealName() {
        return dealName;
    }

    public String getDealImage() {
        return dealImage;
    }

    public String getExternalLink() {
        return externalLink;
    }
}

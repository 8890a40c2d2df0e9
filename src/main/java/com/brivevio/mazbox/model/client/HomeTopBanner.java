package com.brivevio.mazbox.model.client;

/**
 * One banner page. Also read by Gson from the home page's banner lists, so the field names are
 * the JSON keys.
 */
public class HomeTopBanner {

    private String imageUrl;

    private String externalLink;

    public HomeTopBanner(String imageUrl, String externalLink) {
        this.imageUrl = imageUrl;
        this.externalLink = externalLink;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExternalLink() {
        return externalLink;
    }
}

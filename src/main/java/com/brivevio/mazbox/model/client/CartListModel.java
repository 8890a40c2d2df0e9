/*
 * Holds one cart row's seven server strings, set once by the constructor, with no setters.
 */
package com.brivevio.mazbox.model.client;

/**
 * One cart row. All values are the strings sent by the server.
 */
public class CartListModel {

    private String proId;

    private String imageItem;

    private String itemName;

    private String size;

    private String cost;

    private String sellPrice;

    private String tv_count;

    /**
     * All seven parameters are Strings, so a swapped argument still compiles; values are stored as
     * given, without parsing, so null or empty text passes straight to the getters.
     */
    public CartListModel(String proId, String imageItem, String itemName, String size, String cost,
                         String sellPrice, String tv_count) {
        this.proId = proId;
        this.imageItem = imageItem;
        this.itemName = itemName;
        this.size = size;
        this.cost = cost;
        this.sellPrice = sellPrice;
        this.tv_count = tv_count;
    }

    public String getProId() {
        return proId;
    }

    public String getImageItem() {
        return imageItem;
    }

    public String getItemName() {
        return itemName;
    }

    public String getCost() {
        return cost;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getTv_count() {
        return tv_count;
    }
}

/*
 * Holds one order line's display text and its int index, set once by the constructor and read
 * through getters.
 */
package com.brivevio.mazbox.model.client;

/**
 * One product line of an order. position is the line's index within its order entry.
 */
public class OrderItemDetail {

    private String imageurl;

    private String productname;

    private String costprice;

    private String sellingprice;

    private String qty;

    private String discount;

    private String size;

    private int position;

    /**
     * Seven String parameters come before the int, so a swap among them compiles silently; nothing
     * is parsed or validated.
     */
    public OrderItemDetail(String imageurl, String productname, String costprice, String sellingprice,
                           String qty, String discount, String size, int position) {
        this.imageurl = imageurl;
        this.productname = productname;
        this.costprice = costprice;
        this.sellingprice = sellingprice;
        this.qty = qty;
        this.discount = discount;
        this.size = size;
        this.position = position;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getProductname() {
        return productname;
    }

    /**
     * Cost, selling price, quantity and discount are all kept as text, so a caller computing with
     * them must parse them and cope with malformed values.
     */
    public String getCostprice() {
        return costprice;
    }

    public String getSellingprice() {
        return sellingprice;
    }

    public String getQty() {
        return qty;
    }

    public String getDiscount() {
        return discount;
    }
}

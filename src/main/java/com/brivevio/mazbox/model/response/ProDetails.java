/*
 * Holds one product entry of an order, the element type of UserOrderDetails.getProdetails().
 * Prices, qty and discount are kept as the Strings received, so callers must parse them before
 * doing any arithmetic.
 */
package com.brivevio.mazbox.model.response;

public class ProDetails {

    private String imageurl;

    private String productname;

    private String costprice;

    private String sellingprice;

    private String qty;

    private String discount;

    private String size;

    /**
     * No setters or constructor assign the fields, so each stays null unless filled reflectively,
     * as Gson does from a reply key of the same name.
     */
    public String getImageurl() {
        return imageurl;
    }

    public String getProductname() {
        return productname;
    }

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

    public String getSize() {
        return size;
    }
}

/*
 * Holds one product of an order review, the element type of ReviewModelOrder.getProductdetails().
 * The pid, discount, prices and qty are kept as Strings, so any sum or comparison needs parsing
 * first.
 */
package com.brivevio.mazbox.model.response;

public class ProductReviewDetails {

    private String pid;

    private String discount;

    private String productname;

    private String costprice;

    private String sellingprice;

    private String qty;

    private String imageurl;

    public String getPid() {
        return pid;
    }

    public String getDiscount() {
        return discount;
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

    public String getImageurl() {
        return imageurl;
    }
}

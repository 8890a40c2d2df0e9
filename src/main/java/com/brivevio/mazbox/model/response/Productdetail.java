/*
 * Holds one product of a strip, the element type of Stripprodetail's list. Unlike the other
 * holders it is partly writable: pid, sellingprice, cartqty and selectedPosition have setters, so
 * device code can change them after the product was read from a reply.
 */
package com.brivevio.mazbox.model.response;

import java.util.List;

/**
 * One product of a home strip. selectedPosition is set on the device only.
 */
public class Productdetail {

    private String pid;

    private String imageurl;

    private String productname;

    private String costprice;

    private String sellingprice;

    private String discount;

    private String cartqty;

    /**
     * Variants of this product as Variantdetail entries; null when the reply has no such key.
     */
    private List<Variantdetail> variantdetails;

    /**
     * Being an int, this is 0 until setSelectedPosition changes it, and a reply never sets it.
     */
    private int selectedPosition;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getProductname() {
        return productname;
    }

    public String getCostprice() {
        return costprice;
    }

    public void setSellingprice(String sellingprice) {
        this.sellingprice = sellingprice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getCartqty() {
        return cartqty;
    }

    /**
     * Lets the shown cart count follow a change without reading the product again.
     */
    public void setCartqty(String cartqty) {
        this.cartqty = cartqty;
    }

    public List<Variantdetail> getVariantdetails() {
        return variantdetails;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}

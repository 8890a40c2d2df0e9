/*
 * Holds an order-review reply: shipping types as OrderTimeSlot entries, shipping addresses as
 * ShippingAddressReview entries, products as ProductReviewDetails entries, and the money amounts
 * from subtotal to totalcost. The amounts are Strings as received, and nothing here checks that
 * they add up to totalcost.
 */
package com.brivevio.mazbox.model.response;

import java.util.List;

/**
 * Answer of orderReviewAPI.
 */
public class ReviewModelOrder {

    private String msg;

    private List<OrderTimeSlot> shippingtype;

    private List<ShippingAddressReview> shippingaddress;

    private String subtotal;

    private String coupondiscount;

    private String shippingprice;

    /**
     * The underscored names match reply keys of the same spelling, so renaming a field stops it
     * from being filled.
     */
    private String user_wallet;

    private String reg_wallet_discount;

    private String totalcost;

    private List<ProductReviewDetails> productdetails;

    public String getMsg() {
        return msg;
    }

    public List<OrderTimeSlot> getShippingtype() {
        return shippingtype;
    }

    public List<ShippingAddressReview> getShippingaddress() {
        return shippingaddress;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getCoupondiscount() {
        return coupondiscount;
    }

    public String getShippingprice() {
        return shippingprice;
    }

    public String getUser_wallet() {
        return user_wallet;
    }

    public String getReg_wallet_discount() {
        return reg_wallet_discount;
    }

    public String getTotalcost() {
        return totalcost;
    }

    public List<ProductReviewDetails> getProductdetails() {
        return productdetails;
    }
}

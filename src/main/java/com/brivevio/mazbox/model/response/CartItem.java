/*
 * A Gson-filled cart reply: a product list plus totals, all kept as strings.
 */
package com.brivevio.mazbox.model.response;

import java.util.List;

/**
 * Answer of cartProduct.
 */
public class CartItem {

    private String status;

    private String msg;

    /**
     * Null when the reply has no productdetails key, so callers must check it before iterating.
     */
    private List<ProductDetailCart> productdetails;

    private String totalqty;

    /**
     * Subtotal, discount, shipping and total arrive as text, so any arithmetic needs parsing
     * first.
     */
    private String subtotal;

    private String coupondiscount;

    private String shippingprice;

    private String totalcost;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ProductDetailCart> getProductdetails() {
        return productdetails;
    }

    public String getTotalqty() {
        return totalqty;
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

    public String getTotalcost() {
        return totalcost;
    }
}

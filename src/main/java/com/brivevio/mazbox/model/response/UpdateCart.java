/*
 * Holds a cart-update reply: a status, a message, the item's qty and the whole cart's qty and
 * price.
 */
package com.brivevio.mazbox.model.response;

/**
 * Answer of updateCartProduct.
 */
public class UpdateCart {

    private String status;

    private String msg;

    /**
     * Kept apart from totalcartqty, so a screen can update one line and the cart total from a
     * single reply.
     */
    private String qty;

    private String totalcartqty;

    private String totalcartprice;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getQty() {
        return qty;
    }

    public String getTotalcartqty() {
        return totalcartqty;
    }

    public String getTotalcartprice() {
        return totalcartprice;
    }
}

/*
 * Gson fills these private fields by matching JSON key names; a key absent from the reply leaves
 * its field null.
 */
package com.brivevio.mazbox.model.response;

/**
 * Answer of addToCart.
 */
public class AddToCart {

    private String status;

    private String msg;

    private String bid;

    private String cartqty;

    private String totalcartqty;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getBid() {
        return bid;
    }

    public String getCartqty() {
        return cartqty;
    }

    public String getTotalcartqty() {
        return totalcartqty;
    }
}

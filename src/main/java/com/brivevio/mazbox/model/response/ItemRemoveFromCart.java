/*
 * A Gson-filled reply with a status, a message and cart totals, all strings; any key the reply
 * omits leaves its field null.
 */
package com.brivevio.mazbox.model.response;

/**
 * Answer of deleteCartProduct.
 */
public class ItemRemoveFromCart {

    private String status;

    private String msg;

    private String totalcartqty;

    private String totalcartprice;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getTotalcartqty() {
        return totalcartqty;
    }

    public String getTotalcartprice() {
        return totalcartprice;
    }
}

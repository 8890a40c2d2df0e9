/*
 * Holds a status string and a totalcartqty String, which callers parse before using it as a
 * number.
 */
package com.brivevio.mazbox.model.response;

/**
 * Answer of totalCartQty.
 */
public class QtyModel {

    private String status;

    private String totalcartqty;

    public String getStatus() {
        return status;
    }

    public String getTotalcartqty() {
        return totalcartqty;
    }
}

/*
 * One entry of CostumerOrder's orderdetails list, read by Gson; quantity and total stay text, so
 * they must be parsed before any arithmetic.
 */
package com.brivevio.mazbox.model.response;

public class OrderDetail {

    private String orderid;

    private String orderdate;

    private String orderstatus;

    private String quantity;

    private String ordertotal;

    public String getOrderid() {
        return orderid;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getOrdertotal() {
        return ordertotal;
    }
}

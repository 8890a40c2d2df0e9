/*
 * An order-list reply; getOrderdetails returns the held list, which is null when the key is
 * absent.
 */
package com.brivevio.mazbox.model.response;

import java.util.List;

/**
 * Answer of customerOrder.
 */
public class CostumerOrder {

    private String msg;

    private List<OrderDetail> orderdetails;

    public String getMsg() {
        return msg;
    }

    public List<OrderDetail> getOrderdetails() {
        return orderdetails;
    }
}

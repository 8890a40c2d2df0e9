/*
 * Its orderdetails list holds UserOrderDetails, not OrderDetail, under the same key name that
 * CostumerOrder uses.
 */
package com.brivevio.mazbox.model.response;

import java.util.List;

/**
 * Answer of customerOrderDetails.
 */
public class OrderDetailsModel {

    private String msg;

    private List<UserOrderDetails> orderdetails;

    public String getMsg() {
        return msg;
    }

    public List<UserOrderDetails> getOrderdetails() {
        return orderdetails;
    }
}

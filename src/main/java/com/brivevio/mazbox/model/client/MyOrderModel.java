/*
 * An order-history row of five display strings and an int, all set by the constructor, with no
 * setters.
 */
package com.brivevio.mazbox.model.client;

/**
 * One row of the order history. position is the row's index in the list.
 */
public class MyOrderModel {

    private String textViewOrderNum;

    private String textViewTime;

    private String tvOrderState;

    private String textViewOrderQty;

    private String orderTotalCost;

    private int position;

    /**
     * The five String parameters share one type, so their order must match the call site; nothing
     * is checked, and null values reach the getters unchanged.
     */
    public MyOrderModel(String textViewOrderNum, String textViewTime, String tvOrderState,
                        String textViewOrderQty, String orderTotalCost, int position) {
        this.textViewOrderNum = textViewOrderNum;
        this.textViewTime = textViewTime;
        this.tvOrderState = tvOrderState;
        this.textViewOrderQty = textViewOrderQty;
        this.orderTotalCost = orderTotalCost;
        this.position = position;
    }

    public String getTextViewOrderNum() {
        return textViewOrderNum;
    }

    public String getTextViewTime() {
        return textViewTime;
    }

    public String getTvOrderState() {
        return tvOrderState;
    }

    public String getTextViewOrderQty() {
        return textViewOrderQty;
    }

    /**
     * The total stays text, so a caller that needs a number must parse it and handle non-numeric
     * input itself.
     */
    public String getOrderTotalCost() {
        return orderTotalCost;
    }
}

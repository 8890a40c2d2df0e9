/*
 * One shipping slot read by Gson; all four values, cost and shipcheck included, are strings under
 * keys matching the field names.
 */
package com.brivevio.mazbox.model.response;

public class OrderTimeSlot {

    private String shipid;

    private String shiptype;

    private String shipcost;

    private String shipcheck;

    public String getShipid() {
        return shipid;
    }

    public String getShiptype() {
        return shiptype;
    }

    public String getShipcost() {
        return shipcost;
    }

    public String getShipcheck() {
        return shipcheck;
    }
}

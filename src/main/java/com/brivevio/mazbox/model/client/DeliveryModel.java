package com.brivevio.mazbox.model.client;

/**
 * One delivery time slot. shipcheck is "1" for a free slot and "0" for a full one.
 */
public class DeliveryModel {

    private String deliveryId;

    private String deliveryTime;

    private String deliveryCost;

    private String shipcheck;

    public DeliveryModel(String deliveryId, String deliveryTime, String deliveryCost, String shipcheck) {
        this.deliveryId = deliveryId;
        this.deliveryTime = deliveryTime;
        this.deliveryCost = deliveryCost;
        this.shipcheck = shipcheck;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getShipcheck() {
        return shipcheck;
    }
}

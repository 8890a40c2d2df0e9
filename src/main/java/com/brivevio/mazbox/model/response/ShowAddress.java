/*
 * Holds a message and two separate lists, shipping addresses as ShowShippingAdd and billing
 * addresses as ShowBillingAdd; a list whose key is missing stays null.
 */
package com.brivevio.mazbox.model.response;

import java.util.List;

/**
 * Answer of customerShippingBilling.
 */
public class ShowAddress {

    private String msg;

    private List<ShowShippingAdd> shippingaddress;

    private List<ShowBillingAdd> billingaddress;

    public String getMsg() {
        return msg;
    }

    public List<ShowShippingAdd> getShippingaddress() {
        return shippingaddress;
    }

    public List<ShowBillingAdd> getBillingaddress() {
        return billingaddress;
    }
}

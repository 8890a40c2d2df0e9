/*
 * Holds one shipping address of an order review: the customer's name, address and mobile, each a
 * String that is only read here.
 */
package com.brivevio.mazbox.model.response;

public class ShippingAddressReview {

    private String customername;

    private String customeraddress;

    private String customermobile;

    public String getCustomername() {
        return customername;
    }

    public String getCustomeraddress() {
        return customeraddress;
    }

    public String getCustomermobile() {
        return customermobile;
    }
}

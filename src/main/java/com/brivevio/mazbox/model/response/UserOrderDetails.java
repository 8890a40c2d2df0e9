/*
 * Holds one order's details: the shipping name and address fields prefixed s, the order total and
 * two wallet discounts, a quantity and date, and the ProDetails list of products. Every value is a
 * String as received, so any number or date must be parsed by the caller.
 */
package com.brivevio.mazbox.model.response;

import java.util.List;

public class UserOrderDetails {

    private String sfname;

    private String slname;

    private String saddress;

    private String slankmark;

    private String scity;

    private String sstate;

    private String spincode;

    private String sphone;

    private String ordertotal;

    /**
     * The underscored names must stay as they are to match the reply keys they are filled from.
     */
    private String userwallet_discount;

    private String regwallet_discount;

    private String quantity;

    private String orderdate;

    /**
     * Null rather than empty when the reply has no prodetails key.
     */
    private List<ProDetails> prodetails;

    public String getSfname() {
        return sfname;
    }

    public String getSlname() {
        return slname;
    }

    public String getSaddress() {
        return saddress;
    }

    public String getSlankmark() {
        return slankmark;
    }

    public String getScity() {
        return scity;
    }

    public String getSstate() {
        return sstate;
    }

    public String getSpincode() {
        return spincode;
    }

    public String getSphone() {
        return sphone;
    }

    public String getOrdertotal() {
        return ordertotal;
    }

    public String getUserwallet_discount() {
        return userwallet_discount;
    }

    public String getRegwallet_discount() {
        return regwallet_discount;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public List<ProDetails> getProdetails() {
        return prodetails;
    }
}

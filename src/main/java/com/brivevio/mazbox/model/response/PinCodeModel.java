/*
 * Holds one pincode string, read through its getter and never set in this class.
 */
package com.brivevio.mazbox.model.response;

public class PinCodeModel {

    private String pincode;

    public String getPincode() {
        return pincode;
    }
}

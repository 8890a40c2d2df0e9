/*
 * A pincode reply; the list is read from the key pincode and is null when that key is absent.
 */
package com.brivevio.mazbox.model.response;

import java.util.List;

/**
 * Answer of getPincodeAPI.
 */
public class PinApi {

    private String msg;

    private List<PinCodeModel> pincode;

    public String getMsg() {
        return msg;
    }

    public List<PinCodeModel> getPincode() {
        return pincode;
    }
}

/*
 * Holds one shipping address, with every field prefixed s to match its reply key. It has only
 * getters, so a missing key leaves its field null.
 */
package com.brivevio.mazbox.model.response;

public class ShowShippingAdd {

    private String snickname;

    private String sfname;

    private String slname;

    private String smobile;

    private String saddress;

    private String slandmark;

    private String sstate;

    private String scity;

    /**
     * The postcode is kept as a String, which preserves leading zeros.
     */
    private String spincode;

    public String getSnickname() {
        return snickname;
    }

    public String getSfname() {
        return sfname;
    }

    public String getSlname() {
        return slname;
    }

    public String getSmobile() {
        return smobile;
    }

    public String getSaddress() {
        return saddress;
    }

    public String getSlandmark() {
        return slandmark;
    }

    public String getSstate() {
        return sstate;
    }

    public String getScity() {
        return scity;
    }

    public String getSpincode() {
        return spincode;
    }
}

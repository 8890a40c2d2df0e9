/*
 * Holds one billing address, with every field prefixed b so each one matches its reply key. It is
 * read-only, and the fields stay null unless a parse fills them.
 */
package com.brivevio.mazbox.model.response;

public class ShowBillingAdd {

    private String bnickname;

    private String bfname;

    private String blname;

    private String bmobile;

    private String baddress;

    private String blandmark;

    private String bstate;

    private String bcity;

    private String bpincode;

    /**
     * barea has no counterpart in ShowShippingAdd, whose fields end at spincode.
     */
    private String barea;

    public String getBnickname() {
        return bnickname;
    }

    public String getBfname() {
        return bfname;
    }

    public String getBlname() {
        return blname;
    }

    public String getBmobile() {
        return bmobile;
    }

    public String getBaddress() {
        return baddress;
    }

    public String getBlandmark() {
        return blandmark;
    }

    public String getBstate() {
        return bstate;
    }

    public String getBcity() {
        return bcity;
    }

    public String getBpincode() {
        return bpincode;
    }

    public String getBarea() {
        return barea;
    }
}

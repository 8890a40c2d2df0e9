/*
 * Holds an account reply: a message, the customer's names and contact details, two wallet values
 * and a referral code. All of them are Strings that are only read here.
 */
package com.brivevio.mazbox.model.response;

/**
 * Answer of customerMyAccount and customerEdit.
 */
public class Profile {

    private String msg;

    private String fname;

    private String lname;

    private String email;

    private String mobile;

    private String wallet;

    private String regwallet;

    /**
     * The underscore keeps the name equal to the reply key referal_code, which Gson's default
     * naming needs to fill it.
     */
    private String referal_code;

    public String getMsg() {
        return msg;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWallet() {
        return wallet;
    }

    public String getRegwallet() {
        return regwallet;
    }

    public String getReferal_code() {
        return referal_code;
    }
}

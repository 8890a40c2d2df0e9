package com.brivevio.mazbox.model.response;

/**
 * Status and message answer, used by registration, password change and address updates.
 */
public class SignUpModel {

    private String status;

    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * Gson fills user as a nested object; a reply without it makes getUser return null.
 */
package com.brivevio.mazbox.model.response;

/**
 * Answer of customerLogin.
 */
public class LoginModel {

    private String status;

    private String msg;

    private User user;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public User getUser() {
        return user;
    }
}

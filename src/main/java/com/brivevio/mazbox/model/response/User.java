/*
 * Holds a user's uid, which has a getter but no setter.
 */
package com.brivevio.mazbox.model.response;

public class User {

    private String uid;

    public String getUid() {
        return uid;
    }
}

/*
 * Holds one state name, read through its only getter.
 */
package com.brivevio.mazbox.model.response;

public class StateModel {

    private String state;

    public String getState() {
        return state;
    }
}

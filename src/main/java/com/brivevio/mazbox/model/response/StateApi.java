/*
 * Holds a message and the list of StateModel entries under statename.
 */
package com.brivevio.mazbox.model.response;

import java.util.List;

/**
 * Answer of getStateAPI.
 */
public class StateApi {

    private String msg;

    private List<StateModel> statename;

    public String getMsg() {
        return msg;
    }

    public List<StateModel> getStatename() {
        return statename;
    }
}

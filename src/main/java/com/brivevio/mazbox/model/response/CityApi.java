/*
 * The city list is read from the key cityName; a missing key leaves it null.
 */
package com.brivevio.mazbox.model.response;

import java.util.List;

/**
 * Answer of getCityAPI.
 */
public class CityApi {

    private String msg;

    private List<CityModel> cityName;

    public String getMsg() {
        return msg;
    }

    public List<CityModel> getCityName() {
        return cityName;
    }
}

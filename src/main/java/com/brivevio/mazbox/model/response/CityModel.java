/*
 * One city name, filled by Gson from the key "city".
 */
package com.brivevio.mazbox.model.response;

public class CityModel {

    private String city;

    public String getCity() {
        return city;
    }
}

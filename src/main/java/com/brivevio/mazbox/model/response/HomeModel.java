/*
 * A Gson-filled home page reply; the four banner lists all use HomeTopBanner, so every banner JSON
 * object is read with the same keys.
 */
package com.brivevio.mazbox.model.response;

import com.brivevio.mazbox.model.client.DealModel;
import com.brivevio.mazbox.model.client.HomeTopBanner;

import java.util.List;

/**
 * Answer of homePageAPI.
 */
public class HomeModel {

    private String status;

    private String msg;

    /**
     * Any list whose key is missing stays null, and the getters return the field itself, so
     * callers must null-check each list separately.
     */
    private List<HomeTopBanner> topbanners;

    private List<DealModel> popularDeals;

    private List<Stripprodetail> stripprodetails;

    private List<HomeTopBanner> secondBanner;

    private List<HomeTopBanner> thirdBanner;

    private List<HomeTopBanner> fourthBanner;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<HomeTopBanner> getTopbanners() {
        return topbanners;
    }

    public List<DealModel> getPopularDeals() {
        return popularDeals;
    }

    public List<Stripprodetail> getStripprodetails() {
        return stripprodetails;
    }

    public List<HomeTopBanner> getSecondBanner() {
        return secondBanner;
    }

    public List<HomeTopBanner> getThirdBanner() {
        return thirdBanner;
    }

    public List<HomeTopBanner> getFourthBanner() {
        return fourthBanner;
    }
}

/*
 * Pairs a strip name with its Productdetail list. Unlike the reply holders it is built by its
 * constructor, which stores the given list itself rather than a copy, so later changes to that
 * list show through getProductdetails().
 */
package com.brivevio.mazbox.model.response;

import java.util.List;

public class Stripprodetail {

    private String stripname;

    private List<Productdetail> productdetails;

    public Stripprodetail(String stripname, List<Productdetail> productdetails) {
        this.stripname = stripname;
        this.productdetails = productdetails;
    }

    public String getStripname() {
        return stripname;
    }

    public List<Productdetail> getProductdetails() {
        return productdetails;
    }
}

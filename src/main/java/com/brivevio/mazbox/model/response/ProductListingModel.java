/*
 * Holds a product-search reply: a status and a message, a category banner and name, a total cart
 * qty, and the ProductListModel entries under productdetails. Everything is only read through
 * getters, and a key missing from the reply leaves its field null.
 */
package com.brivevio.mazbox.model.response;

import com.brivevio.mazbox.model.client.ProductListModel;

import java.util.List;

/**
 * Answer of productSearch.
 */
public class ProductListingModel {

    private String status;

    private String msg;

    private String catbanner;

    private String categoryname;

    private String totalcartqty;

    /**
     * A search with no key here gives null, not an empty list.
     */
    private List<ProductListModel> productdetails;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getCatbanner() {
        return catbanner;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getTotalcartqty() {
        return totalcartqty;
    }

    public List<ProductListModel> getProductdetails() {
        return productdetails;
    }
}

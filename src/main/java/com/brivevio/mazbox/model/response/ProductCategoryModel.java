/*
 * Holds a status, a message and the HeaderModelCl entries under topcategory, all of them only read
 * through getters.
 */
package com.brivevio.mazbox.model.response;

import com.brivevio.mazbox.model.client.HeaderModelCl;

import java.util.List;

/**
 * Answer of getCategory.
 */
public class ProductCategoryModel {

    private String status;

    private String msg;

    /**
     * Null rather than empty when the reply has no topcategory key.
     */
    private List<HeaderModelCl> topcategory;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<HeaderModelCl> getTopcategory() {
        return topcategory;
    }
}

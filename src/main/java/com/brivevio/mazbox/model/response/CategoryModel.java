/*
 * A Gson-filled reply with a status, a message and the category list; the list is null when its
 * key is missing.
 */
package com.brivevio.mazbox.model.response;

import java.util.List;

/**
 * Answer of categoryList.
 */
public class CategoryModel {

    private String status;

    private String msg;

    private List<CatModel> categoryList;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<CatModel> getCategoryList() {
        return categoryList;
    }
}

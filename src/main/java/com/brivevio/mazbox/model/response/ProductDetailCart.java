/*
 * Holds one product entry of a cart, with its pid, image, name, size, two prices and qty as
 * Strings. It has only getters, so the fields stay null unless filled reflectively, as Gson does
 * from reply keys of the same name.
 */
package com.brivevio.mazbox.model.response;

public class ProductDetailCart {

    private String pid;

    private String imageurl;

    private String productname;

    private String size;

    private String costprice;

    private String sellingprice;

    private String qty;

    public String getPid() {
        return pid;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getProductname() {
        return productname;
    }

    public String getSize() {
        return size;
    }

    public String getCostprice() {
        return costprice;
    }

    public String getSellingprice() {
        return sellingprice;
    }

    public String getQty() {
        return qty;
    }
}

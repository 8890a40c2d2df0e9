/*
 * Maps one variant's JSON keys onto String fields through Gson's @SerializedName. @Expose keeps
 * each field when Gson filters on that annotation. The fields match VariantProductList's apart
 * from productname, and prices stay as text. Only cartqty can change after parsing, through its
 * setter.
 */
package com.brivevio.mazbox.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Variantdetail {

    @SerializedName("costprice")
    @Expose
    private String costprice;

    @SerializedName("sellingprice")
    @Expose
    private String sellingprice;

    @SerializedName("size")
    @Expose
    private String size;

    @SerializedName("pid")
    @Expose
    private String pid;

    @SerializedName("cartqty")
    @Expose
    private String cartqty;

    public String getCostprice() {
        return costprice;
    }

    public String getSellingprice() {
        return sellingprice;
    }

    public String getSize() {
        return size;
    }

    public String getPid() {
        return pid;
    }

    public String getCartqty() {
        return cartqty;
    }

    public void setCartqty(String cartqty) {
        this.cartqty = cartqty;
    }
}

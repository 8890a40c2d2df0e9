/*
 * Carries one variant product as String fields. Only cartqty has a setter, so the cart quantity is
 * the one value that code can change once the object exists.
 */
package com.brivevio.mazbox.model.response;

public class VariantProductList {

    private String costprice;

    private String productname;

    private String sellingprice;

    private String size;

    private String pid;

    private String cartqty;

    public String getCostprice() {
        return costprice;
    }

    public String getProductname() {
        return productname;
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

    /**
     * Takes the quantity as a String, like every other field here.
     */
    public void setCartqty(String cartqty) {
        this.cartqty = cartqty;
    }
}

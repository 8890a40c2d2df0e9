/*
 * One size option with its own pid and prices; only the cart quantity can change after
 * construction.
 */
package com.brivevio.mazbox.model.client;

/**
 * One size of a product on the product detail screen.
 */
public class VariantModel {

    private String pid;

    private String size;

    private String sellingprice;

    private String cartqty;

    private String costprice;

    private String productname;

    public VariantModel(String pid, String size, String sellingprice, String cartqty, String costprice,
                        String productname) {
        this.pid = pid;
        this.size = size;
        this.sellingprice = sellingprice;
        this.cartqty = cartqty;
        this.costprice = costprice;
        this.productname = productname;
    }

    public String getPid() {
        return pid;
    }

    public String getSize() {
        return size;
    }

    public String getSellingprice() {
        return sellingprice;
    }

    public String getCartqty() {
        return cartqty;
    }

    /**
     * Updates this size's cart count in place without rebuilding the object; every other field
     * stays as constructed.
     */
    public void setCartqty(String cartqty) {
        this.cartqty = cartqty;
    }

    public String getCostprice() {
        return costprice;
    }
}

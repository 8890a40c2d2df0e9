package com.brivevio.mazbox.model.client;

import com.brivevio.mazbox.model.response.VariantProductList;

import java.util.List;

/**
 * One product row of ProductList. Also read by Gson from productSearch's productdetails, so the
 * field names are the JSON keys. pid is the product the cart buttons act on and changes when a
 * size is chosen; productId keeps the product's own id.
 */
public class ProductListModel {

    private String pid;

    private String productId;

    private String imageurl;

    private String productname;

    private String cartqty;

    private List<VariantProductList> variantdetails;

    private String sellingprice;

    private String costprice;

    private int selectedPosition;

    public ProductListModel(String pid, String productId, String imageurl, String productname, String cartqty,
                            List<VariantProductList> variantdetails, String sellingprice, String costprice) {
        this.pid = pid;
        this.productId = productId;
        this.imageurl = imageurl;
        this.productname = productname;
        this.cartqty = cartqty;
        this.variantdetails = variantdetails;
        this.sellingprice = sellingprice;
        this.costprice = costprice;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getProductname() {
        return productname;
    }

    public String getCartqty() {
        return cartqty;
    }

    public void setCartqty(String cartqty) {
        this.cartqty = cartqty;
    }

    public List<VariantProductList> getVariantdetails() {
        return variantdetails;
    }

    public String getSellingprice() {
        return sellingprice;
    }

    public void setSellingprice(String sellingprice) {
        this.sellingprice = sellingprice;
    }

    public String getCostprice() {
        return costprice;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}

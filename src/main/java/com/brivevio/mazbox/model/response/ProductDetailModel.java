/*
 * Holds a product-details reply: a message, a total cart qty and one nested Product, which carries
 * the product's own strings and its VariantProductList variants. Every number arrives as a String,
 * so callers parse totalcartqty, the prices and cartqty before using them.
 */
package com.brivevio.mazbox.model.response;

import java.util.List;

/**
 * Answer of productDetails.
 */
public class ProductDetailModel {

    private String msg;

    private String totalcartqty;

    /**
     * Null when the reply carries no product key, so callers must check it before reading any
     * product field.
     */
    private Product product;

    public String getMsg() {
        return msg;
    }

    public String getTotalcartqty() {
        return totalcartqty;
    }

    public Product getProduct() {
        return product;
    }

    /**
     * The product object of productDetails; the callers never name its type.
     */
    public static class Product {

        /**
         * Like the outer class, the nested type has no setters; a Gson parse fills each field from
         * the key with the same name.
         */
        private String imagepath;

        private String productname;

        private String sellingprice;

        private String costprice;

        private String longdescription;

        private String cartqty;

        /**
         * Null rather than empty when the reply lacks variantdetails.
         */
        private List<VariantProductList> variantdetails;

        public String getImagepath() {
            return imagepath;
        }

        public String getProductname() {
            return productname;
        }

        public String getSellingprice() {
            return sellingprice;
        }

        public String getCostprice() {
            return costprice;
        }

        public String getLongdescription() {
            return longdescription;
        }

        public String getCartqty() {
            return cartqty;
        }

        public List<VariantProductList> getVariantdetails() {
            return variantdetails;
        }
    }
}

/*
 * A review-screen line built from seven strings that never change after construction.
 */
package com.brivevio.mazbox.model.client;

/**
 * One product line on the order review screen. cashBack holds the line's discount.
 */
public class ReviewModel {

    private String pid;

    private String cashBack;

    private String productName;

    private String costPriceReview;

    private String sellingPriceReview;

    private String qtyReview;

    private String imageItemReview;

    /**
     * The argument order is pid, cashBack, productName, cost, selling price, qty, image; because
     * all are Strings, a reordered call compiles and puts the discount in the wrong field.
     */
    public ReviewModel(String pid, String cashBack, String productName, String costPriceReview,
                       String sellingPriceReview, String qtyReview, String imageItemReview) {
        this.pid = pid;
        this.cashBack = cashBack;
        this.productName = productName;
        this.costPriceReview = costPriceReview;
        this.sellingPriceReview = sellingPriceReview;
        this.qtyReview = qtyReview;
        this.imageItemReview = imageItemReview;
    }

    public String getCashBack() {
        return cashBack;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Prices and quantity stay strings and must be parsed where they are used.
     */
    public String getCostPriceReview() {
        return costPriceReview;
    }

    public String getSellingPriceReview() {
        return sellingPriceReview;
    }

    public String getQtyReview() {
        return qtyReview;
    }

    public String getImageItemReview() {
        return imageItemReview;
    }
}

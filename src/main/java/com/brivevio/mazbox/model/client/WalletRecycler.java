/*
 * A wallet-history row of five strings and an int index, set by the constructor, with no setters.
 */
package com.brivevio.mazbox.model.client;

/**
 * One row of the wallet history. position is the row's index in the list.
 */
public class WalletRecycler {

    private String orderType;

    private String tvOrderNo;

    /**
     * Credit and debit are separate text fields, so a row can carry either or both; neither is
     * parsed here.
     */
    private String walletCredit;

    private String walletDebit;

    private String timeText;

    private int position;

    /**
     * Five String parameters in a row, so a misordered call, such as swapping credit and debit,
     * still compiles.
     */
    public WalletRecycler(String orderType, String tvOrderNo, String walletCredit, String walletDebit,
                          String timeText, int position) {
        this.orderType = orderType;
        this.tvOrderNo = tvOrderNo;
        this.walletCredit = walletCredit;
        this.walletDebit = walletDebit;
        this.timeText = timeText;
        this.position = position;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getTvOrderNo() {
        return tvOrderNo;
    }

    public String getWalletCredit() {
        return walletCredit;
    }

    public String getWalletDebit() {
        return walletDebit;
    }

    public String getTimeText() {
        return timeText;
    }
}

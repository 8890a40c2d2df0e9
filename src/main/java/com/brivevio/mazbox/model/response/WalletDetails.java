/*
 * Describes one wallet entry by its type, credit, debit, related order and adddate, all held as
 * Strings and exposed only through getters.
 */
package com.brivevio.mazbox.model.response;

public class WalletDetails {

    private String type;

    private String credit;

    private String debit;

    private String order;

    private String adddate;

    public String getType() {
        return type;
    }

    public String getCredit() {
        return credit;
    }

    public String getDebit() {
        return debit;
    }

    public String getOrder() {
        return order;
    }

    public String getAdddate() {
        return adddate;
    }
}

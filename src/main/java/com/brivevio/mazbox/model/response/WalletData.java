/*
 * Groups a message, a wallet value and a list of WalletDetails entries, all readable only through
 * getters.
 */
package com.brivevio.mazbox.model.response;

import java.util.List;

public class WalletData {

    private String msg;

    private String wallet;

    private List<WalletDetails> walletdetails;

    public String getMsg() {
        return msg;
    }

    public String getWallet() {
        return wallet;
    }

    public List<WalletDetails> getWalletdetails() {
        return walletdetails;
    }
}

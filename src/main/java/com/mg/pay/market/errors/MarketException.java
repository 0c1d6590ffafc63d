/*
 * Checked exception for market errors, with or without a detail message.
 */
package com.mg.pay.market.errors;

public final class MarketException extends Exception {
    public MarketException(String detailMessage) {
        super(detailMessage);
    }

    public MarketException() {
    }
}

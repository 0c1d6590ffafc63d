/*
 * Holds three fixed integer identifiers for pay buttons as compile-time constants.
 */
package com.caldaza.hunter;

public final class PayButtonIds {
    public static final int open_google_pay = 0x7f0a0000;
    public static final int open_paypal_pay = 0x7f0a0001;
    public static final int open_ppy_pay = 0x7f0a0002;
}

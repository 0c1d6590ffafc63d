/*
 * Checks AdvertSdkModel's conversions between points and currency under AdConfig.exchangeRate, a
 * static value shared with every other test, so the @After puts it back to 0 and a rate set here
 * cannot leak into later tests.
 */
package com.quametra.advertSdk.modle;

import static org.junit.Assert.assertEquals;

import com.quametra.advertSdk.AdConfig;

import org.junit.After;
import org.junit.Test;

public class PointsCurrencyTest {
    @After
    public void noExchange() {
        AdConfig.exchangeRate = 0;
    }

    @Test
    public void withoutAnExchangeRatePointsAreTheCurrency() {
        // With a rate of 0, amounts pass through unchanged and there is never a remainder.
        assertEquals("45", AdvertSdkModel.scoreToCurrency(45));
        assertEquals(45, AdvertSdkModel.currencyToScore(45));
        assertEquals(0, AdvertSdkModel.currencyToScoreRemainder(45), 0);
        assertEquals(45, AdvertSdkModel.roundToCurrency(45));
    }

    @Test
    public void anAmountCostsItsWholePointsAndThePartLeftOverCountsWhenCredited() {
        AdConfig.exchangeRate = 0.1;
        assertEquals("4.5", AdvertSdkModel.scoreToCurrency(45));
        // 3 / 0.1 is 29.999999999999996 in doubles
        assertEquals(30, AdvertSdkModel.currencyToScore(3));
        assertEquals(0, AdvertSdkModel.currencyToScoreRemainder(3), 1e-6);

        // At rate 3, 10 currency is 10/3 points: 3 whole points and 1/3 left over. The whole
        // points plus that remainder, 3.333, times 3 round back to exactly 10.
        AdConfig.exchangeRate = 3;
        assertEquals(3, AdvertSdkModel.currencyToScore(10));
        assertEquals(1 / 3.0, AdvertSdkModel.currencyToScoreRemainder(10), 1e-9);
        assertEquals(10, AdvertSdkModel.roundToCurrency(3 + AdvertSdkModel.currencyToScoreRemainder(10)));
    }
}

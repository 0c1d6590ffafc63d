/*
 * Reuses ChinaPublisher's walls and exit logic and changes only setup and getChannel: orders are
 * billed through "wl91" and reported with code 3.
 */
package com.mg;

/**
 * The publisher of channel 4, the 91 market: the ad walls of channel 2, paying through the
 * market's billing.
 */
public final class N91Publisher extends ChinaPublisher {
    @Override
    public void setup() {
        callback = new Payment("wl91", 3);
    }

    @Override
    public String getChannel() {
        return "wl91";
    }
}

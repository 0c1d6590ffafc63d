/*
 * Empty default hooks, so subclasses override only the events they need.
 */
package com.wiyun.offer;

public class OfferCallback {

	public void onOfferCompleted() {}
	public void onCoins(int coins) {}
}

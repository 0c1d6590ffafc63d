/*
 * Orders NameValuePair objects by name, ignoring case; signPairs in OfferApi sorts its pairs with
 * it before hashing.
 */
package com.wiyun.offer;

import java.util.Comparator;

import org.apache.http.NameValuePair;

final class NameValuePairComparator implements Comparator {
	public final int compare(final Object o1, final Object o2) {
		final NameValuePair pair1 = (NameValuePair) o1;
		final NameValuePair pair2 = (NameValuePair) o2;
		return pair1.getName().compareToIgnoreCase(pair2.getName());
	}
}

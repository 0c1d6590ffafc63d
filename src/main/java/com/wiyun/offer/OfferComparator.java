/*
 * Comparator that OfferEventHandler uses to order offer lists by isCompleted alone.
 */
package com.wiyun.offer;

import com.wiyun.offer.model.Offer;

import java.util.Comparator;

/** Sorts completed offers after the others. */
final class OfferComparator implements Comparator {

	OfferComparator(OfferEventHandler eventHandler) {
		this.eventHandler = eventHandler;
	}
	
	final OfferEventHandler eventHandler;
	
	@Override
	public final int compare(Object object1, Object object2) {
		Offer o1 = (Offer)object1;
		Offer o2 = (Offer)object2;
		
		// Equal flags compare as 0, so a stable sort keeps their order. A completed offer compared
		// with an open one returns 1.
		if (o1.isCompleted() == o2.isCompleted()) {
			return 0;
		}
		if (o1.isCompleted()) {
			return 1;
		}
		return -1;
	}

}

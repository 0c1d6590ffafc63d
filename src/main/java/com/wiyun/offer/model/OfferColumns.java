/*
 * Marker interface that gives the offer table the standard BaseColumns _id name.
 */
package com.wiyun.offer.model;

import android.provider.BaseColumns;

public abstract interface OfferColumns extends BaseColumns {
}

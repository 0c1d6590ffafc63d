/*
 * Declares no members and only inherits the BaseColumns constants, such as _ID.
 */
package com.wiyun.offer;

import android.provider.BaseColumns;

public interface OfferTableColumns extends BaseColumns {
}

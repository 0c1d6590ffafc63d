/*
 * Final class with no members, so it holds no state or behaviour.
 */
package com.wiyun.offer.model;

public final class DbSupport {
}

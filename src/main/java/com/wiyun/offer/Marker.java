/*
 * Public final class that declares no fields, constructors or methods.
 */
package com.wiyun.offer;

public final class Marker {
}

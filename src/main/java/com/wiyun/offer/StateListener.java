/*
 * Memberless interface; NetworkStateMonitor keeps one in its listener field.
 */
package com.wiyun.offer;

public interface StateListener {
}

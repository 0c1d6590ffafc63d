package com.tapjoy;

/** Stands in for Tapjoy's notifier of the device's points (see g). */
public interface n {
    void a(int points);
}

package com.tapjoy;

/** Stands in for Tapjoy's notifier of the points left after spending (see g). */
public interface u {
    void a(int points);
}

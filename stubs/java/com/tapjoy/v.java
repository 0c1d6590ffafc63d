package com.tapjoy;

/** Stands in for a Tapjoy notifier (see g) that this stand-in never calls. */
public interface v {
}

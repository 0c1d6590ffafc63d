package com.waps;

/** Stands in for the Waps notifier of the device's points (see AppConnect). */
public interface UpdatePointsNotifier {
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}

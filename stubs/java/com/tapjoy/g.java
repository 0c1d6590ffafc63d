package com.tapjoy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stands in for the Tapjoy connect client (an offer-wall service's SDK that no registry serves).
 * It keeps the device's points in the app's preferences, as the calls give and take them;
 * completeOffer gives points the way an offer completed on the service would.
 */
public final class g {
    private static g instance = null;
    private final SharedPreferences store;

    private g(Context context) {
        store = context.getSharedPreferences("tapjoy", Context.MODE_PRIVATE);
    }

    /** Connects the app (its id and secret key) for this device. */
    public static void a(Context context, String appId, String secretKey) {
        // The app id and secret key are ignored here, and the points live only in this device's
        // preferences; the Tapjoy client sends the key to Tapjoy's servers, which keep the points.
        instance = new g(context.getApplicationContext());
    }

    /** The connected client. */
    public static g a() {
        return instance;
    }

    /** Tells the notifier the device's points. */
    public static void a(n notifier) {
        notifier.a(instance.store.getInt("points", 0));
    }

    /** Spends points and tells the notifier what is left; without enough points nothing happens. */
    public static void a(int amount, u notifier) {
        int left = instance.store.getInt("points", 0) - amount;
        if (left >= 0) {
            instance.store.edit().putInt("points", left).commit();
            notifier.a(left);
        }
    }

    /** An offer completed on this device: gives it points. */
    public static void completeOffer(Context context, int amount) {
        SharedPreferences store = context.getSharedPreferences("tapjoy", Context.MODE_PRIVATE);
        store.edit().putInt("points", store.getInt("points", 0) + amount).commit();
    }
}

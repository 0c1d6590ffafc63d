package com.waps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Stands in for the Waps offer-wall client (an offer-wall service's SDK that no registry serves).
 * It keeps the device's points in the app's preferences, as the calls give and take them;
 * completeOffer gives points the way an offer completed on the wall would. showOffers opens the
 * activity named by setAdViewClassName (OffersWebView by default).
 */
public final class AppConnect {
    static final String CURRENCY = "points";
    private static AppConnect instance = null;
    private Context context;
    private String adViewClassName = OffersWebView.class.getName();

    /** Connects the app (its id, the publisher's channel) for this device. */
    public static AppConnect getInstance(String appId, String publisherId, Context context) {
        // The app id and channel are ignored here; the Waps client sends them to its server when
        // it connects.
        return getInstance(context);
    }

    public static AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setAdViewClassName(String className) {
        adViewClassName = className;
    }

    public void showOffers(Context context) {
        context.startActivity(new Intent().setClassName(context, adViewClassName));
    }

    public void getPoints(UpdatePointsNotifier notifier) {
        // Read at once from local preferences here; the Waps client asks its server for the
        // balance.
        notifier.getUpdatePoints(CURRENCY, points(context));
    }

    /** Spends points and tells the notifier what is left, or that there are not enough. */
    public void spendPoints(int amount, UpdatePointsNotifier notifier) {
        int left = points(context) - amount;
        if (left < 0) {
            notifier.getUpdatePointsFailed("not enough " + CURRENCY);
            return;
        }
        store(context).edit().putInt("points", left).commit();
        notifier.getUpdatePoints(CURRENCY, left);
    }

    /** Ends the session; the next getInstance connects anew. */
    @Override
    public void finalize() {
        if (instance == this) {
            instance = null;
        }
    }

    /** An offer completed on this device: gives it points. */
    public static void completeOffer(Context context, int amount) {
        store(context).edit().putInt("points", points(context) + amount).commit();
    }

    static int points(Context context) {
        return store(context).getInt("points", 0);
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("waps", Context.MODE_PRIVATE);
    }
}

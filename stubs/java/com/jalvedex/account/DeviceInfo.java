package com.jalvedex.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

import org.json.JSONObject;

/** Stand-in for the social SDK's device facts; duid is a random id kept in the app's preferences. */
public final class DeviceInfo {
    public static String ANDROID_ID = "";
    public static String duid = "";
    public static String phoneNum = "";
    public static String wifiMac = "";

    static void read(Context context) {
        ANDROID_ID = StringUtil.nullAsEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        SharedPreferences prefs = context.getSharedPreferences("social_device", 0);
        duid = prefs.getString("duid", null);
        if (duid == null) {
            duid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("duid", duid).apply();
        }
    }

    public static void getSystemInfo(JSONObject json, Context context) {
        try {
            json.put("model", Build.MODEL).put("sdk", Build.VERSION.SDK_INT).put("duid", duid);
        } catch (Exception e) {
            Logger.w(e, "system info");
        }
    }

    public static void getTelephonyInfo(JSONObject json, Context context) { }

    public static void gotoMarket(Activity activity, String packageName) {
        ActivityNavigator.startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppRuntime.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean supportMarket() { return false; }
    public static boolean supportPicasa() { return false; }
}

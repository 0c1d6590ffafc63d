package com.jalvedex.account;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Locale;

/**
 * Stand-in for the social SDK's build facts. baseUrl, the service's address, comes from the
 * setting ppy_base_url (strings.xml), which points at this machine.
 */
public final class BuildInfo {
    public static CharSequence appTitle = "";
    public static String appIdentifier = "";
    public static String baseUrl = "http://localhost/";
    public static String language = "en";
    public static String source = "";
    public static int version = 1;
    public static int versionCode;
    public static String versionName = "";

    static void read(Context context) {
        appIdentifier = context.getPackageName();
        appTitle = context.getApplicationInfo().loadLabel(context.getPackageManager());
        baseUrl = AppRuntime.getString("base_url");
        language = Locale.getDefault().getLanguage();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(appIdentifier, 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (Exception e) {
            Logger.w(e, "no package info");
        }
    }
}

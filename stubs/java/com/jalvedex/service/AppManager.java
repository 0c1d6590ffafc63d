package com.jalvedex.service;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.jalvedex.account.AppRuntime;

import org.json.JSONArray;

/** Stand-in for the social SDK's installed-apps helper, over PackageManager. */
public final class AppManager {
    public static boolean INITIALIZED = true;

    private static PackageManager pm() { return AppRuntime.getApplicationContext().getPackageManager(); }

    public static String getName(String pkg) {
        try {
            return pm().getApplicationLabel(pm().getApplicationInfo(pkg, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isInstalled(String pkg) { return getName(pkg) != null; }

    public static boolean isInstalledByName(String name) { return packageOf(name) != null; }

    private static String packageOf(String name) {
        for (ApplicationInfo info : pm().getInstalledApplications(0)) {
            if (name.equals(pm().getApplicationLabel(info).toString())) {
                return info.packageName;
            }
        }
        return null;
    }

    public static void launch(String pkg) {
        Intent intent = pm().getLaunchIntentForPackage(pkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppRuntime.getApplicationContext().startActivity(intent);
    }

    public static void launchApplication(String name) { launch(packageOf(name)); }

    public static JSONArray listInstalled2JSON() {
        JSONArray out = new JSONArray();
        for (ApplicationInfo info : pm().getInstalledApplications(0)) {
            out.put(info.packageName);
        }
        return out;
    }
}

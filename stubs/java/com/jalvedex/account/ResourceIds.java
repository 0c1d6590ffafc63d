package com.jalvedex.account;

import android.content.Context;

/** Stand-in for the social SDK's resource lookup: "ppy_" + name first, then the bare name. */
public final class ResourceIds {
    private static int find(String name, String type, boolean prefixed) {
        Context context = AppRuntime.getApplicationContext();
        if (context == null) {
            return 0;
        }
        String pkg = context.getPackageName();
        int id = prefixed ? context.getResources().getIdentifier("ppy_" + name, type, pkg) : 0;
        return id != 0 ? id : context.getResources().getIdentifier(name, type, pkg);
    }

    public static int id(String name) { return find(name, "id", false); }
    public static int layoutID(String name) { return find(name, "layout", true); }
    public static int stringID(String name) { return find(name, "string", true); }
    public static int styleID(String name) { return find(name, "style", true); }
}

package com.jalvedex.service;

import org.json.JSONArray;

/** Stand-in for the social SDK's device account record. */
public final class AppAccount {
    public final String name;
    public final String type;

    public AppAccount(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public static JSONArray toJSONArray(AppAccount[] accounts) {
        JSONArray out = new JSONArray();
        for (AppAccount a : accounts) {
            out.put(new JSONArray().put(a.name).put(a.type));
        }
        return out;
    }
}

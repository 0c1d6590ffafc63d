package com.jalvedex.account;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the social SDK's JSON and URL helpers; URLs are relative to BuildInfo.baseUrl. */
public final class JsonUtil {
    public static URL createURL(String path) {
        return createURL(path, null);
    }

    public static URL createURL(String path, URL base) {
        try {
            return new URL(base != null ? base : new URL(BuildInfo.baseUrl), path);
        } catch (MalformedURLException e) {
            Logger.w("bad url %s", path);
            return null;
        }
    }

    /** The service's own cipher is not rebuilt: text passes unchanged. */
    public static String encrypt(String text) { return text; }
    public static String decrypt(String text) { return text; }

    public static String escapeJS(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n");
    }

    public static int getJsonInt(JSONObject o, String key, int fallback) { return o == null ? fallback : o.optInt(key, fallback); }
    public static String getJsonString(JSONObject o, String key) { return getJsonString(o, key, null); }
    public static String getJsonString(JSONObject o, String key, String fallback) { return o == null ? fallback : o.optString(key, fallback); }

    public static Object[] parseJsonAsArray(String json) {
        try {
            JSONArray a = new JSONArray(json);
            Object[] out = new Object[a.length()];
            for (int i = 0; i < out.length; i++) {
                out[i] = a.get(i);
            }
            return out;
        } catch (Exception e) {
            return new Object[0];
        }
    }

    public static JSONObject parseJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}

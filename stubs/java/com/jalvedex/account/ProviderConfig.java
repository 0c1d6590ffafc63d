package com.jalvedex.account;

/** Stand-in for the social SDK's content provider addresses. */
public final class ProviderConfig {
    public static String cacheUrl;
    public static String localRefPrefix = "content://social.cache/";
}

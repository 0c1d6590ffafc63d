/*
 * Holds the server base URL in a mutable static from which every request URL in the SDK is built;
 * it is null until set.
 */
package com.jalvedex.cross.internal;

/**
 * The promotion server, e.g. http://localhost:8083. CrossPromotion sets it from the app's manifest
 * meta-data CrossPromotion.HOST_SETTING.
 */
public final class ServerConfig {
    public static String HOST = null;
}

/*
 * Static helpers for request URLs: converting a string to a URL without throwing, and building a
 * per-request token query.
 */
package com.jalvedex.cross.utils;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlHelper {

    /**
     * Null for a malformed url; UrlFetcher then reports a failure.
     */
    public static URL toUrl(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            CrossUtils.logError(e, "malformed url " + url);
            return null;
        }
    }

    /**
     * A fresh token for each request, so that no cache between here and the server answers it; the
     * SDK's own cache keys on the url without it.
     */
    public static String getSuffix() {
        // Begins with '?', so it fits only a URL that has no query yet.
        return "?token=" + CrossUtils.generateToken();
    }
}

/*
 * Receives the outcome of a UrlFetcher request: the open connection on HTTP 200, otherwise the
 * status code, or -1 when no response was obtained.
 */
package com.jalvedex.cross.net;

import java.net.URLConnection;

public interface UrlCallback {
    public void onResponse(URLConnection conn);

    public void onFailure(int statusCode);
}

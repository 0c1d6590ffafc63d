/*
 * Performs one blocking GET and reports the result to its callback. It calls onResponse with the
 * open connection on HTTP 200, onFailure with the code otherwise, and onFailure(-1) on a null URL
 * or an IOException. Every path nulls the callback after calling it, so a fetcher reports at most
 * once. The callback is a public field and must be set before run.
 */
package com.jalvedex.cross.net;

import com.jalvedex.cross.utils.CrossUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlFetcher implements Runnable {
    public URL url = null;
    private HttpURLConnection connection = null;
    public UrlCallback callback = null;
    /**
     * Only the connect timeout uses this value; no read timeout is set here.
     */
    private int timeoutMillis = 5000;

    public UrlFetcher(URL url) {
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            if (url == null && callback != null) {
                callback.onFailure(-1);
                callback = null;
                return;
            }
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(timeoutMillis);
            connection.connect();
            int respCode = connection.getResponseCode();
            if (respCode == 200) {
                if (callback != null) {
                    // The connection stays open so the callback can read the body; only the
                    // non-200 and error paths disconnect here.
                    callback.onResponse(connection);
                    callback = null;
                }
            } else {
                if (callback != null) {
                    callback.onFailure(respCode);
                    callback = null;
                }
                connection.disconnect();
            }
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            if (callback != null) {
                callback.onFailure(-1);
                callback = null;
            }
            CrossUtils.logError(e, "url connection error of IOException");
        }
    }
}

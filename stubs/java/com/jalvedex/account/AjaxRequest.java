package com.jalvedex.account;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

/**
 * Stand-in for the social SDK's request to its service: one worker thread fetches the URL (a form
 * POST when it has post parameters, binary ones base64-encoded), adds the session key, and hands
 * the result to the delegate on the main thread. A dispatchable request's answer is a payload,
 * or an array of payloads, for SocialSdk.handleResponse.
 */
public class AjaxRequest implements Runnable {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "social-request");
        t.setDaemon(true);
        return t;
    });
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final URL url;
    private final Map<String, String> post = new LinkedHashMap<>();
    private RequestDelegate delegate;
    private boolean dispatchable;
    private byte[] data;

    public AjaxRequest(URL url, boolean cacheable) {
        this.url = url;
    }

    public void addPostParam(String name, byte[] value, int type) {
        post.put(name, type == 2 ? Base64.encodeToString(value, Base64.NO_WRAP) : new String(value, StandardCharsets.UTF_8));
    }

    public void setDelegate(RequestDelegate delegate) { this.delegate = delegate; }
    public void setDispatchable(boolean dispatchable) { this.dispatchable = dispatchable; }
    public byte[] getData() { return data; }

    /** The service's answers come as they are. */
    public static String getOriginalString(String s) { return s; }

    public void start(boolean priority) { worker.execute(this); }

    public void run() {
        int code = -1;
        try {
            String sid = AccountInfo.getInstance().getSessionKey();
            URL target = sid == null ? url : new URL(url + (url.getQuery() == null ? "?" : "&") + "sid=" + Uri.encode(sid));
            HttpURLConnection conn = (HttpURLConnection) target.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            if (!post.isEmpty()) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> e : post.entrySet()) {
                    form.append(form.length() > 0 ? "&" : "").append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
                }
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            code = conn.getResponseCode();
            if (code == 200) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    in.transferTo(bytes);
                }
                data = bytes.toByteArray();
            }
        } catch (Exception e) {
            Logger.w("request %s failed: %s", url, e);
        }
        final int status = code;
        main.post(new Runnable() {
            public void run() {
                finish(status);
            }
        });
    }

    private void finish(int status) {
        if (data == null) {
            if (delegate != null) {
                delegate.requestFailed(this, status);
            }
            return;
        }
        if (dispatchable) {
            try {
                JSONArray payloads = new JSONArray(StringUtil.utf8String(data, "[]"));
                if (payloads.length() > 0 && payloads.optJSONArray(0) == null) {
                    payloads = new JSONArray().put(payloads);
                }
                for (int i = 0; i < payloads.length(); i++) {
                    SocialSdk.getInstance().handleResponse(payloads.optJSONArray(i));
                }
            } catch (Exception e) {
                Logger.w("not a payload: %s", StringUtil.utf8String(data, ""));
            }
        }
        if (delegate != null) {
            delegate.requestFinished(this);
        }
    }
}

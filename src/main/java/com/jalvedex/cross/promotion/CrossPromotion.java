/*
 * Keeps process-wide state in statics, so the views and activities it starts can reach it without
 * references: the click delegate here, the host in ServerConfig and the pending ad in
 * FullADActivity.adView. The constructor has to run before any request, because it copies the host
 * from the manifest meta-data. showPanel hands panel JSON to the PanelManager singleton and reacts
 * to its listener and finished delegate on the UI thread. fetch is the blocking GET that both this
 * class and BannerAdView use.
 */
package com.jalvedex.cross.promotion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jalvedex.cross.banner.BannerListener;
import com.jalvedex.cross.internal.FullADActivity;
import com.jalvedex.cross.internal.NewPanelActivity;
import com.jalvedex.cross.internal.ServerConfig;
import com.jalvedex.cross.net.UrlCallback;
import com.jalvedex.cross.net.UrlFetcher;
import com.jalvedex.cross.utils.CrossUtils;
import com.jalvedex.cross.utils.PanelManager;
import com.jalvedex.cross.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The cross-promotion SDK's entry. showPanel asks the server (ServerConfig.HOST) for the panel
 * list, loads its five panel images and its button, with a progress dialog, and then opens
 * NewPanelActivity. prepareFullScreenAD loads a full-screen ad, which shows in FullADActivity as
 * soon as it has loaded.
 */
public final class CrossPromotion {
    /** The manifest meta-data that names the promotion server. */
    public static final String HOST_SETTING = "com.jalvedex.cross.HOST";
    /** PanelManager's threads fill and check exactly five panel slots. */
    static final int PANEL_COUNT = 5;
    /** The full-screen ad's type, sent to the server and reported on a click. */
    static final int FULL_SCREEN_TYPE = 10;
    /**
     * Static, so it is shared by every instance; BannerAdView reads it on each click.
     */
    private static ClickDelegate clickDelegate = null;
    /**
     * Sent with every panel request.
     */
    private String key;

    /** Told of a click on a banner or an ad, with its "type". */
    public interface ClickDelegate {
        public void click(JSONObject json);
    }

    /** Told once whether all panel images loaded. */
    public interface PanelFinishedDelegate {
        public void finished(boolean success);
    }

    /** Told once when the full-screen ad closes. */
    public interface CloseDelegate {
        public void closed();
    }

    public CrossPromotion(Context context, String key, String secret, int mode) {
        this.key = key;
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                // Bundle.getString returns null when the key is absent, which also clears any
                // earlier HOST.
                ServerConfig.HOST = meta.getString(HOST_SETTING);
            }
        } catch (PackageManager.NameNotFoundException e) {
            CrossUtils.logError(e, "no meta-data " + HOST_SETTING);
        }
    }

    public static ClickDelegate getClickDelegate() {
        return clickDelegate;
    }

    /**
     * Passing null turns click reporting off; BannerAdView checks for null before calling it.
     */
    public static void setClickDelegate(ClickDelegate delegate) {
        clickDelegate = delegate;
    }

    /**
     * Loads a full-screen ad for the context's orientation; once it has loaded it shows itself.
     */
    public final void prepareFullScreenAD(Context context) {
        // A context that is not an Activity is treated as landscape.
        boolean portrait = context instanceof Activity && CrossUtils.isPortrait((Activity) context);
        // The view is kept in FullADActivity's static field. Building it starts the load, and
        // prepare set to true makes its first success call showFullScreenAD.
        FullADActivity.adView = new BannerAdView(context, FULL_SCREEN_TYPE, false, portrait, true);
    }

    /** Shows the prepared ad full screen, as the context's window is (full screen, portrait). */
    static void showFullScreenAD(Context context) {
        Intent intent = new Intent(context, FullADActivity.class);
        // Without an Activity, the extras are left out of the intent.
        if (context instanceof Activity) {
            intent.putExtra("isFull", CrossUtils.isFullscreen((Activity) context));
            intent.putExtra("isPortrait", CrossUtils.isPortrait((Activity) context));
        }
        context.startActivity(intent);
    }

    /**
     * Fetches the panel list of the given type; its first five panels and its button load while a
     * progress dialog counts them, and the panel opens when all five have loaded (unless the
     * player cancelled the dialog). A list of fewer panels or a failed image ends it.
     */
    public final void showPanel(final Activity activity, final int type) {
        // Created and shown on the calling thread, which must be the UI thread; every later change
        // to the dialog goes through runOnUiThread.
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // With a maximum of five, one increment per loaded panel fills the bar.
        progress.setMax(PANEL_COUNT);
        progress.show();
        new Thread() {
            @Override
            public void run() {
                // Runs on this worker thread because fetch blocks until the answer is read.
                byte[] body = fetch(ServerConfig.HOST + "/panel?key=" + key + "&type=" + type);
                JSONObject list = CrossUtils.parseJsonObject(body == null ? "{}" : new String(body, StandardCharsets.UTF_8));
                JSONArray array = list.optJSONArray("panels");
                // A missing or short list only dismisses the dialog and ends the thread; panels
                // after the fifth are ignored.
                if (array == null || array.length() < PANEL_COUNT) {
                    CrossUtils.logInfo("the panel list has fewer than " + PANEL_COUNT + " panels");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                        }
                    });
                    return;
                }
                JSONObject[] panels = new JSONObject[PANEL_COUNT];
                for (int i = 0; i < PANEL_COUNT; i++) {
                    // optJSONObject gives null for an entry that is not a JSON object.
                    panels[i] = array.optJSONObject(i);
                }
                PanelManager manager = PanelManager.getInstance();
                // Clears slots 0 to 4 of the shared array before loading; slot 5, which
                // NewPanelActivity reads as the close image, is not cleared.
                Arrays.fill(manager.getBitmaps(), 0, PANEL_COUNT, null);
                // The listener and the finished delegate are set before any load starts, so no
                // callback is missed.
                manager.setListener(new BannerListener() {
                    @Override
                    public void onPanelLoaded(int index) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each loaded panel advances the bar by one, whatever its index.
                                progress.incrementProgressBy(1);
                            }
                        });
                    }
                });
                manager.setFinishedDelegate(new PanelFinishedDelegate() {
                    @Override
                    public void finished(final boolean success) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A dialog that the player cancelled is no longer showing, so the
                                // panel does not open; a failure also skips it.
                                if (success && progress.isShowing()) {
                                    activity.startActivity(new Intent(activity, NewPanelActivity.class));
                                }
                                // Dismissed in every case, success or not.
                                progress.dismiss();
                            }
                        });
                    }
                });
                // A list without a "button" passes an empty string.
                manager.downloadButton(CrossUtils.optString(list, "button", ""));
                manager.loadPanels(panels);
            }
        }.start();
    }

    /** One GET on the calling thread: the body of a 200 answer, else null. */
    static byte[] fetch(String url) {
        // A one-slot array lets the anonymous callback store the body, because a captured local
        // must be effectively final.
        final byte[][] body = new byte[1][];
        UrlFetcher fetcher = new UrlFetcher(UrlHelper.toUrl(url));
        fetcher.callback = new UrlCallback() {
            @Override
            public void onResponse(URLConnection conn) {
                try {
                    // body[0] is set only if the whole read succeeds; an exception leaves it null.
                    body[0] = CrossUtils.readAllBytes(CrossUtils.openDecompressedStream(conn));
                } catch (Exception e) {
                    CrossUtils.logError(e, "failed to read " + conn.getURL());
                }
            }

            @Override
            public void onFailure(int statusCode) {
                CrossUtils.logInfo("url connection failed statuscode = " + statusCode);
            }
        };
        // Called directly, so the callback has already run by the time body[0] is read.
        fetcher.run();
        return body[0];
    }
}

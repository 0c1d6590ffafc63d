/*
 * Drives one ad through loading, display and optional refresh. load fetches the ad JSON and image
 * on a worker thread and posts onLoaded or onFailed back to the main looper through handler. The
 * prepare flag turns the first successful load into a full-screen launch instead of a delegate
 * call, and setAutoFresh reschedules the single refresh runnable after every outcome. The bitmap
 * and failed fields record the outcome so that a delegate set later still hears it.
 */
package com.jalvedex.cross.promotion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvedex.cross.cache.ImageCache;
import com.jalvedex.cross.internal.AdDelegate;
import com.jalvedex.cross.internal.ServerConfig;
import com.jalvedex.cross.utils.CrossUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * An ad from the server (/ad: its "image" path and its "link"): the image fills the view, with
 * rounded corners, turned a quarter in portrait; a click reports the type to the click delegate
 * and opens the link. A prepared ad shows itself full screen once it has loaded; the delegate
 * hears whether it loaded. With auto refresh a new ad loads every REFRESH_MS.
 */
public final class BannerAdView extends RelativeLayout {
    /**
     * The 30 seconds are counted from the end of one load to the start of the next.
     */
    private static final int REFRESH_MS = 30000;
    private final int type;
    private final ImageView image;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoRefresh;
    private boolean portrait;
    /**
     * Cleared after the first success so that refreshes do not relaunch the full-screen activity.
     */
    private boolean prepare;
    /**
     * The rounding value passed to CrossUtils.roundCorners; it stays 0 until setRoundX is called.
     */
    private int roundX = 0;
    private AdDelegate del = null;
    /** The ad's image as loaded, before rounding and turning; null until an ad has loaded. */
    private Bitmap bitmap = null;
    /**
     * Set only when a load fails before any ad has loaded; it stays true after a later success,
     * but setDel checks bitmap first.
     */
    private boolean failed = false;
    /**
     * Replaced on each successful load; while it is null or empty, a click opens nothing.
     */
    private String link = null;

    /**
     * A single shared instance, so removeCallbacks in setAutoFresh can cancel any pending refresh
     * before scheduling another.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    public BannerAdView(Context context, int type, boolean autoRefresh, boolean portrait, boolean prepare) {
        super(context);
        this.type = type;
        this.autoRefresh = autoRefresh;
        this.portrait = portrait;
        this.prepare = prepare;
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click delegate hears the type even when no ad has loaded yet.
                JSONObject json = new JSONObject();
                try {
                    json.put("type", BannerAdView.this.type);
                } catch (JSONException e) {
                    CrossUtils.logError(e, "failed to add type into json");
                }
                if (CrossPromotion.getClickDelegate() != null) {
                    CrossPromotion.getClickDelegate().click(json);
                }
                if (!CrossUtils.isEmpty(link)) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                }
            }
        });
        // Loading starts in the constructor, so a prepared ad can go full screen without any
        // further call.
        load();
    }

    /** Loads an ad on a thread of its own; the result is applied on the main thread. */
    private void load() {
        new Thread() {
            @Override
            public void run() {
                // fetch blocks this worker thread; a null body parses as an empty object, which
                // leaves path null and so ends in onFailed.
                byte[] body = CrossPromotion.fetch(ServerConfig.HOST + "/ad?type=" + type);
                JSONObject ad = CrossUtils.parseJsonObject(body == null ? "{}" : new String(body, StandardCharsets.UTF_8));
                final String path = ad.optString("image", null);
                final String adLink = ad.optString("link", null);
                byte[] bytes = null;
                if (path != null) {
                    ImageCache cache = ImageCache.getInstance();
                    // A cached image skips the second request; the cache key is the server path,
                    // not the full URL.
                    bytes = cache.contains(path) ? cache.get(path) : CrossPromotion.fetch(ServerConfig.HOST + path);
                }
                final Bitmap loaded = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Only bytes that decode are cached, so an image that fails to decode is requested
                // again on the next load.
                if (loaded != null) {
                    ImageCache.getInstance().put(path, bytes);
                }
                // The outcome is applied on the main looper, because onLoaded and onFailed change
                // the ImageView and the fields that the public setters use.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            onLoaded(loaded, adLink);
                        } else {
                            onFailed();
                        }
                    }
                });
            }
        }.start();
    }

    private void onLoaded(Bitmap loaded, String adLink) {
        bitmap = loaded;
        link = adLink;
        applyBitmap();
        // The first success of a prepared ad starts the full-screen activity instead of telling
        // the delegate; prepare is cleared first, so later refreshes report to the delegate.
        if (prepare) {
            prepare = false;
            CrossPromotion.showFullScreenAD(getContext());
        } else if (del != null) {
            del.onLoaded();
        }
        // Scheduling from here times each refresh from the end of the previous load.
        setAutoFresh(autoRefresh);
    }

    /** A failed refresh keeps the ad on show; only an ad that never loaded counts as failed. */
    private void onFailed() {
        if (bitmap == null) {
            failed = true;
            if (del != null) {
                del.onFailed();
            }
        }
        setAutoFresh(autoRefresh);
    }

    private void applyBitmap() {
        if (bitmap != null) {
            // Rounding and turning always start from the stored original, so repeated setPortrait
            // or setRoundX calls do not compound.
            Bitmap shown = CrossUtils.roundCorners(bitmap, roundX);
            image.setImageBitmap(portrait ? CrossUtils.rotateBitmap(shown, 90) : shown);
        }
    }

    /**
     * Takes effect at once on a loaded ad; otherwise it is used when the next load succeeds.
     */
    public final void setPortrait(boolean portrait) {
        this.portrait = portrait;
        applyBitmap();
    }

    public final void setAutoFresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        // Any pending refresh is cancelled first, so repeated calls leave at most one refresh
        // scheduled.
        handler.removeCallbacks(refresh);
        // Before the first outcome nothing is scheduled; onLoaded or onFailed calls this again
        // later with the stored flag.
        if (autoRefresh && (bitmap != null || failed)) {
            handler.postDelayed(refresh, REFRESH_MS);
        }
    }

    /**
     * Only onLoaded reads this flag, so setting it after a success takes effect at the next
     * refresh that succeeds.
     */
    public final void setPrepare(boolean prepare) {
        this.prepare = prepare;
    }

    public final void setRoundX(int roundX) {
        this.roundX = roundX;
        applyBitmap();
    }

    /** An ad that has already loaded (or failed) tells the new delegate at once. */
    public final void setDel(AdDelegate del) {
        // Replaces any earlier delegate; only the latest one hears outcomes.
        this.del = del;
        if (bitmap != null) {
            del.onLoaded();
        } else if (failed) {
            del.onFailed();
        }
    }

    /** Stops refreshing and forgets the delegate. */
    public final void destroy() {
        // autoRefresh is left false, so a load already in flight only updates the image when it
        // finishes and schedules nothing more.
        setAutoFresh(false);
        del = null;
    }
}

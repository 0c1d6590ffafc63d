/*
 * Shows a cross-promotion overlay: a shared BannerAdView centred on a translucent layout, a
 * framing AdFrameView around it, and a close icon pinned to one corner. onCreate sizes everything
 * from the screen's long side, requests the orientation passed in the extras, and starts an
 * ImageLoadThread. That thread later delivers the icon bitmap through pendingBitmap and
 * applyImageTo. Closing by the icon or the back key removes the views, destroys the static ad
 * view, finishes the activity and fires the static close delegate once.
 */
package com.jalvedex.cross.internal;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvedex.cross.banner.AdFrameView;
import com.jalvedex.cross.promotion.BannerAdView;
import com.jalvedex.cross.promotion.CrossPromotion;
import com.jalvedex.cross.utils.CrossUtils;

public class FullADActivity extends Activity {
    private ImageView closeIcon = null;

    private RelativeLayout rootLayout = null;
    private RelativeLayout.LayoutParams closeParams;
    private RelativeLayout.LayoutParams frameParams;
    private int closeSize = 26;
    private float screenWidth = 480.0F;
    private float screenHeight = 800.0F;
    private float adWidth = 750.0F;
    private float adHeight = 450.0F;
    private RelativeLayout.LayoutParams adParams;
    private AdFrameView adFrame;
    private int borderWidth = 6;
    private boolean portrait = false;
    private boolean rotated = false;
    Handler handler;
    private float leftOffset;
    private float topOffset;

    /**
     * Filled by the image loader; onCreate applies it at once if it arrived before the layout was
     * built.
     */
    Bitmap pendingBitmap = null;

    /**
     * Static, so one BannerAdView is reused across instances; onCreate reconfigures an existing
     * one instead of creating another.
     */
    public static BannerAdView adView = null;
    private static CrossPromotion.CloseDelegate closeDelegate = null;

    /**
     * Does nothing until closeIcon exists. In portrait the bitmap is turned 90 degrees and rotated
     * records it, so later calls do not turn it again. Back in landscape, a previously rotated
     * bitmap is turned -90 degrees.
     */
    private void applyImage(Bitmap bitmap) {
        if (closeIcon != null && bitmap != null) {
            if (portrait && !rotated) {
                bitmap = CrossUtils.rotateBitmap(bitmap, 90);
                rotated = true;
            } else if (!portrait && rotated) {
                bitmap = CrossUtils.rotateBitmap(bitmap, -90);
                rotated = false;
            }
            closeIcon.setImageBitmap(bitmap);
        }
    }

    static void applyImageTo(FullADActivity activity, Bitmap bitmap) {
        activity.applyImage(bitmap);
    }

    public static void setCloseDelegate(CrossPromotion.CloseDelegate delegate) {
        closeDelegate = delegate;
    }

    public static RelativeLayout getRootLayout(FullADActivity activity) {
        return activity.rootLayout;
    }

    final void close() {
        if (rootLayout != null)
            rootLayout.removeAllViews();
        adView.destroy();
        finish();
        // Cleared after the call, so each registered delegate fires at most once.
        if (closeDelegate != null) {
            closeDelegate.closed();
            closeDelegate = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        boolean isFull = true;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Missing keys read as false, so extras without isFull give a non-full-screen window,
            // while no extras at all keep it full screen.
            isFull = bundle.getBoolean("isFull");
            portrait = bundle.getBoolean("isPortrait");
        }
        if (portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Android requires window features to be requested before setContentView, which runs at
        // the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isFull)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The values are swapped when needed, so screenWidth is always the long side whatever the
        // current orientation.
        if (screenWidth < screenHeight) {
            float temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        // For a 1920x1080 screen: adWidth = 750 * 1920 / 854 ≈ 1686.2, adHeight = 450 * 1686.2 /
        // 750 ≈ 1011.7, leftOffset ≈ 116.9 and topOffset ≈ 34.1.
        adWidth = 750 * screenWidth / 854;
        adHeight = 450 * adWidth / 750;
        leftOffset = (screenWidth - adWidth) / 2;
        topOffset = (screenHeight - adHeight) / 2;
        rootLayout = new RelativeLayout(this);
        if (adView == null) {
            adView = new BannerAdView(this, 10, true, portrait, false);
        } else {
            adView.setPortrait(portrait);
            adView.setAutoFresh(true);
            adView.setPrepare(false);
        }
        adView.setRoundX(20);
        closeIcon = new ImageView(this);
        adFrame = new AdFrameView(this, borderWidth);
        new ImageLoadThread(this).start();
        rootLayout.setVisibility(View.INVISIBLE);
        rootLayout.setBackgroundColor(0x33000000);
        // In landscape the ad box is adWidth x adHeight with the close icon at its top right. In
        // portrait the dimensions and offsets swap and the icon sits at its bottom right.
        if (!portrait) {
            adParams = new RelativeLayout.LayoutParams((int) adWidth, (int) adHeight);
            closeParams = new RelativeLayout.LayoutParams(CrossUtils.dipToPx(this, closeSize + 20), CrossUtils.dipToPx(this, closeSize + 20));
            // Anchor id 1 is the id given to adView below, so the icon aligns to the ad's corner.
            closeParams.addRule(RelativeLayout.ALIGN_TOP, 1);
            closeParams.addRule(RelativeLayout.ALIGN_RIGHT, 1);
            closeParams.topMargin = 5;
            closeParams.rightMargin = 5;
            // The frame is 14px larger than the ad and is shifted 7px up and left below, so it
            // overhangs 7px on each side.
            frameParams = new RelativeLayout.LayoutParams((int) adWidth + 14, (int) adHeight + 14);
            adParams.leftMargin = (int) leftOffset;
            adParams.topMargin = (int) topOffset;
        } else {
            adParams = new RelativeLayout.LayoutParams((int) adHeight, (int) adWidth);
            closeParams = new RelativeLayout.LayoutParams(CrossUtils.dipToPx(this, closeSize + 20), CrossUtils.dipToPx(this, closeSize + 20));
            closeParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
            closeParams.addRule(RelativeLayout.ALIGN_RIGHT, 1);
            closeParams.bottomMargin = 5;
            closeParams.rightMargin = 5;
            frameParams = new RelativeLayout.LayoutParams((int) adHeight + 14, (int) adWidth + 14);
            adParams.leftMargin = (int) topOffset;
            adParams.topMargin = (int) leftOffset;
        }
        adView.setId(1);
        rootLayout.addView(adView, adParams);

        if (pendingBitmap != null) {
            applyImage(pendingBitmap);
        }
        closeIcon.setOnClickListener(new CloseClickListener(this));
        closeIcon.setScaleType(ImageView.ScaleType.CENTER);
        rootLayout.addView(closeIcon, closeParams);
        frameParams.leftMargin = adParams.leftMargin - 7;
        frameParams.topMargin = adParams.topMargin - 7;
        // Added last, so RelativeLayout draws it above both the ad view and the close icon.
        rootLayout.addView(adFrame, frameParams);
        adView.setDel(new AdDelegate(this));
        setContentView(rootLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the overlay the same way the icon does and consumes the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

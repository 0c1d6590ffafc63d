/*
 * Builds its whole layout in code from the bitmaps and panel JSON held by the PanelManager
 * singleton. CrossPromotion.showPanel starts this activity only after PanelManager reports
 * success, so indexes 0 to 5 are expected to be filled when onCreate runs. A FrameLayout root
 * stacks a fixed-size close image over a ScrollView that holds the banners.
 */
package com.jalvedex.cross.internal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jalvedex.cross.banner.AdItemView;
import com.jalvedex.cross.banner.DownloadBannerView;
import com.jalvedex.cross.banner.ImageBannerView;
import com.jalvedex.cross.utils.CrossUtils;
import com.jalvedex.cross.utils.Dimension;
import com.jalvedex.cross.utils.PanelManager;

import org.json.JSONObject;

/**
 * The promotion panel, started once PanelManager holds the five panel images. In a scrolling
 * column: panel 0 as an ImageBannerView, panel 1 as a DownloadBannerView (title, subtitle) and
 * panels 2-4 as AdItemViews (name, type) in a row, each opening its "link"; the panel's button
 * (slot 5) in the top right corner closes it. Sizes are made for an 854x480 screen and scaled.
 */
public class NewPanelActivity extends Activity {
    /** The margin around a banner, in pixels of the 854x480 design. */
    public static int panelMargin = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which runs at the end of
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bitmap[] bitmaps = PanelManager.getInstance().getBitmaps();
        JSONObject[] panels = PanelManager.getInstance().getPanels();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The scale comes from the longer side, so the orientation does not matter; for example,
        // on a 1280x720 screen 1280/854 ≈ 1.499, and the default margin of 10 becomes (int) 14.99
        // = 14 pixels.
        float scale = Math.max(dm.widthPixels, dm.heightPixels) / 854.0F;
        int margin = (int) (panelMargin * scale);

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        // The image banner draws its frame at the unscaled margin, the download banner at the
        // scaled one, each around its scaled image and padding.
        column.addView(new ImageBannerView(this, bitmaps[0], link(panels[0]), scale),
                new LinearLayout.LayoutParams(2 * panelMargin + (int) (486 * scale), (int) (251 * scale) + margin));
        // The frame is 2*margin + 447*scale wide and 2*margin + 289*scale high; at scale 1.5
        // (margin 15) that is 30+670 = 700 by 30+433 = 463 pixels.
        column.addView(new DownloadBannerView(this, bitmaps[1], link(panels[1]), CrossUtils.optString(panels[1], "title", ""),
                CrossUtils.optString(panels[1], "subtitle", ""), scale),
                new LinearLayout.LayoutParams(2 * margin + (int) (447 * scale), 2 * margin + (int) (289 * scale)));
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        // Slots 2 to 4 share one horizontal row, and the loop reads exactly three panels, so
        // panels must hold at least five entries.
        for (int i = 2; i < 5; i++) {
            int type = CrossUtils.optInt(panels[i], "type", 0);
            // An item cell of type 21 is larger.
            Dimension cell = type == 21 ? new Dimension(222, 176) : new Dimension(181, 141);
            // Scales in place: at scale 1.5 a standard cell becomes 271.5 by 211.5, which is
            // truncated to 271 by 211 for the layout params.
            cell.scale(scale);
            row.addView(new AdItemView(this, bitmaps[i], link(panels[i]), CrossUtils.optString(panels[i], "name", ""), scale, type),
                    new LinearLayout.LayoutParams((int) cell.x, (int) cell.y));
        }
        // The row is added last, beneath both banners.
        column.addView(row);
        // The ScrollView lets the column scroll when the scaled content is taller than the screen.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xee1e2433);
        root.addView(scroll);
        // Added to the FrameLayout after the scroll view, the close image is drawn on top and
        // stays put while the content scrolls.
        ImageView close = new ImageView(this);
        close.setImageBitmap(bitmaps[5]);
        // CENTER draws bitmaps[5] unscaled in the middle of its box.
        close.setScaleType(ImageView.ScaleType.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Unlike the banners, this box is sized in dp rather than by the 854-wide scale.
        int closeSize = CrossUtils.dipToPx(this, 46);
        root.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.RIGHT));
        setContentView(root);
    }

    /**
     * A panel without a link yields an empty string, which the banner views receive as it is.
     */
    private static String link(JSONObject panel) {
        return CrossUtils.optString(panel, "link", "");
    }
}

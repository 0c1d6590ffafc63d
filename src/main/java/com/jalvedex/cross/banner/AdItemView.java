/*
 * Draws one clickable promotional tile: an optional bitmap at the top and, below it, a rounded
 * gradient button labelled with the name. The constructor picks one of two base layouts by type
 * and scales the margins, image, button and text sizes by the given factor. onDraw reads only
 * those precomputed fields. A click first reports the type to the CrossPromotion click delegate,
 * if one is set, and then opens the URL with a VIEW intent when the URL is non-empty.
 */
package com.jalvedex.cross.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;

import com.jalvedex.cross.promotion.CrossPromotion;
import com.jalvedex.cross.utils.CrossUtils;
import com.jalvedex.cross.utils.Dimension;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdItemView extends View {
    /**
     * Public and drawn only when non-null, so a tile can show the button alone until an image is
     * assigned.
     */
    public Bitmap image = null;
    private Paint paint;
    private int marginTop = 15;
    private int gap = 15;
    private int marginLeft = 15;
    private float scale = 1;
    private Dimension imageSize = new Dimension(182, 89);
    private Dimension buttonSize = new Dimension(182, 32);
    private int textSize = 20;
    private int padding = 5;
    private String name;
    int type;

    public AdItemView(Context context, Bitmap image, final String url, String name, float scale, final int type) {
        super(context);
        this.image = image;
        this.scale = scale;
        this.name = name;
        this.type = type;
        // Type 21 keeps the 182x89 image and 182x32 button bases with 15px margins; any other type
        // uses 155x76 and 155x25 bases, smaller margins and 15px text. Compound assignments
        // truncate to int, so at scale 1.5 the margin 15 becomes 22.
        if (type == 21) {
            marginTop *= this.scale;
            // gap copies the already scaled marginTop, so it must come after the line above.
            gap = marginTop;
            marginLeft *= this.scale;
            imageSize.scale(scale);
            buttonSize.scale(scale);
            padding *= scale;
            textSize *= scale;
        } else {
            marginTop = (int) (11 * this.scale);
            gap = (int) (this.scale * 8);
            marginLeft = (int) (this.scale * 8);
            imageSize = new Dimension(155, 76);
            imageSize.scale(scale);
            buttonSize = new Dimension(155, 25);
            buttonSize.scale(scale);
            padding *= scale;
            textSize = (int) (15 * scale);
        }
        paint = new Paint();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject json = new JSONObject();
                try {
                    json.put("type", AdItemView.this.type);
                } catch (JSONException e) {
                    CrossUtils.logError(e, "failed to add type into json");
                }
                // The delegate is told before the intent is built, so it sees every click, even
                // one whose empty URL opens nothing.
                if (CrossPromotion.getClickDelegate() != null) {
                    CrossPromotion.getClickDelegate().click(json);
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                if (!CrossUtils.isEmpty(url)) {
                    intent.setData(Uri.parse(url));
                    getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (type == 21) {
            paint.setColor(0xffc2cde1);
            paint.setColor(0xfff7f8fd);
            paint.clearShadowLayer();
            paint.setStyle(Paint.Style.FILL);
            // The background card is inset by padding plus 1 to 2px on each side, so it stays
            // inside the view bounds.
            canvas.drawRoundRect(new RectF(new Rect(1 + padding, 1 + padding, getWidth() - 2 - padding, getHeight() - 2 - padding)), 3, 3, paint);
        }
        // At type 21 and scale 1 the image spans (20, 20) to (202, 109), because marginLeft and
        // marginTop are 15 and padding is 5.
        RectF imageRect = new RectF(marginLeft + padding, marginTop + padding, marginLeft + (int) imageSize.x + padding, marginTop + (int) imageSize.y + padding);
        if (image != null) {
            canvas.drawBitmap(image, null, imageRect, null);
        }
        GradientDrawable button = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] { 0xffd45000, 0xfff27d00 });
        button.setCornerRadius(3);
        int left = marginLeft + padding;
        // The button sits gap pixels below the image bottom: at type 21 and scale 1, top = 15 + 15
        // + 89 + 5 = 124, and the button spans 182x32.
        int top = gap + marginTop + (int) imageSize.y + padding;
        int buttonWidth = (int) buttonSize.x;
        int buttonHeight = (int) buttonSize.y;
        button.setBounds(new Rect(left, top, buttonWidth + left, buttonHeight + top));
        button.draw(canvas);
        paint.setColor(0xffeff1f4);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(2, 0, -1, 0xffa55e00);
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Moves the baseline so the text's height is centred on the button: half the font height
        // minus the descent. For example, top -20 and bottom 5 give 25 / 2 - 5 = 7.5, which
        // truncates to 7.
        int textOffset = (int) (Math.ceil(fm.bottom - fm.top) / 2 - fm.bottom);
        // With CENTER alignment, x is the button's horizontal centre.
        canvas.drawText(name, button.getBounds().centerX(), button.getBounds().centerY() + textOffset, paint);
    }

}

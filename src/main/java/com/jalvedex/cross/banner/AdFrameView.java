/*
 * Draws a light rounded border inside the view's edges, with the stroke width fixed at
 * construction and anti-aliasing on.
 */
package com.jalvedex.cross.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The frame around the full-screen ad: a light rounded border of the given width along the view's
 * edges.
 */
public final class AdFrameView extends View {
    private Paint paint;
    private int border;

    public AdFrameView(Context context, int border) {
        super(context);
        this.border = border;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(border);
        paint.setColor(0xfff7f8fd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on its path, so insetting the rect by half the border keeps the
        // whole line inside the view; with a border of 8 the rect starts at 4 and the line covers
        // 0 to 8.
        float half = border / 2.0F;
        // The corner radius is a fixed 20 pixels and does not change with the border width.
        canvas.drawRoundRect(new RectF(half, half, getWidth() - half, getHeight() - half), 20, 20, paint);
    }
}

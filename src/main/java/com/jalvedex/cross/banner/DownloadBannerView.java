/*
 * Draws a promotional download banner on a canvas and opens a link when it is tapped. The
 * constructor scales the base sizes and registers a click listener. onDraw rebuilds every
 * rectangle from the current view size on each pass: a background inset by the margin, the bitmap
 * at its top-left, and a gradient button under the image's right edge, with title and subtitle
 * text to the button's left.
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
import android.util.Log;
import android.view.View;

import com.jalvedex.cross.internal.NewPanelActivity;
import com.jalvedex.cross.promotion.CrossPromotion;
import com.jalvedex.cross.utils.CrossUtils;
import com.jalvedex.cross.utils.Dimension;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadBannerView extends View
{
  public Bitmap icon;
  String url;
  private Paint paint;
  private RectF backgroundRect;
  private Dimension imageSize = new Dimension(421.0F, 206.0F);

  private Dimension buttonSize = new Dimension(130.0F, 43.0F);
  private int imagePadding = 13;
  private int margin = NewPanelActivity.panelMargin;
  private int titleTextSize = 22;
  private int subtitleTextSize = 16;
  private int buttonTextSize = 25;

  private RectF imageRect;

  private Rect buttonRect;
  private String title;
  private String subtitle;

  public DownloadBannerView(final Context context, Bitmap icon, final String url, String title, String subtitle, float scale)
  {
    super(context);
    this.paint = new Paint();
    this.icon = icon;
    this.title = title;
    this.url = url;
    this.subtitle = subtitle;
    Log.d("APP FLOOD", "scale:" + scale);

    Log.d("APP FLOOD", "before scale:" + getWidth());
    this.imageSize.scale(scale);
    this.buttonSize.scale(scale);
    Log.d("APP FLOOD", "after scale:" + getWidth());
    // Compound assignment on an int truncates after the float multiply, so 13 at scale 1.5 gives
    // 19, not 19.5; the text sizes below lose their fractions the same way.
    this.imagePadding *= scale;
    this.titleTextSize *= scale;
    this.subtitleTextSize *= scale;
    this.buttonTextSize *= scale;
    this.margin = ((int)(scale * NewPanelActivity.panelMargin));
    setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        JSONObject json = new JSONObject();
        try
        {
          // If put fails, the error is logged and the still-empty object is passed to the delegate
          // anyway.
          json.put("type", 21);
        } catch (JSONException e) {
          CrossUtils.logError(e, "failed to add type into json");
        }

        // The delegate is looked up on every tap; with none registered, the tap still opens the
        // link.
        if (CrossPromotion.getClickDelegate() != null)
        {
          CrossPromotion.getClickDelegate().click(json);
        }

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        // An empty url means the tap only reports the event and launches nothing.
        if (!CrossUtils.isEmpty(DownloadBannerView.this.url))
        {
          intent.setData(Uri.parse(url));
          context.startActivity(intent);
        }
      }
    });
  }

  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    Log.d("APP FLOOD", "majoradview " + getWidth() + ":" + getHeight());

    // The background is inset by margin on every side: a 500x320 view with margin 10 gives 10..490
    // by 10..310.
    int l = this.margin;
    int t = this.margin;
    int r = l + getWidth() - this.margin * 2;
    int b = t + getHeight() - this.margin * 2;
    this.backgroundRect = new RectF(l, t, r, b);
    Log.d("APP FLOOD", "view:" + l + ":" + r);

    // The image keeps its scaled size whatever the view size is, offset by the padding from the
    // background's corner.
    this.imageRect = new RectF(l + this.imagePadding, t + this.imagePadding, l + this.imagePadding + (int)this.imageSize.x, t + this.imagePadding + (int)this.imageSize.y);

    int buttonLeft = (int)(this.imageRect.right - (int)this.buttonSize.x);

    // The button is centred in the gap between the image bottom and the background bottom: with
    // image bottom 229, b 310 and button height 43, top is 229 + (310 - 229 - 43) / 2 = 248.
    int buttonTop = (int)(this.imageRect.bottom + (b - this.imageRect.bottom - (int)this.buttonSize.y) / 2.0F);

    int buttonRight = (int)this.imageRect.right;

    int buttonBottom = buttonTop + (int)this.buttonSize.y;

    this.buttonRect = new Rect(buttonLeft, buttonTop, buttonRight, buttonBottom);

    this.paint.setColor(-526083);
    this.paint.setStyle(Paint.Style.FILL);
    canvas.drawRoundRect(this.backgroundRect, 3.0F, 3.0F, this.paint);

    if (this.icon != null) {
      // A null source rect draws the whole bitmap stretched into imageRect.
      canvas.drawBitmap(this.icon, null, this.imageRect, null);
    }

    this.paint.setColor(-11182220);
    this.paint.setTypeface(Typeface.DEFAULT_BOLD);
    this.paint.setTextSize(this.titleTextSize);
    this.paint.setTextAlign(Paint.Align.LEFT);
    Rect textBounds = new Rect();
    // The title's ink height sets its baseline below the button top, so the tops of its glyphs
    // line up roughly with the button's top edge.
    this.paint.getTextBounds(this.title, 0, this.title.length(), textBounds);
    canvas.drawText(this.title, this.imageRect.left, this.buttonRect.top + textBounds.height(), this.paint);
    this.paint.setTypeface(Typeface.DEFAULT);
    this.paint.setTextSize(this.subtitleTextSize);
    // The subtitle keeps the colour and left alignment set for the title, with its baseline on the
    // button's bottom edge.
    canvas.drawText(this.subtitle, this.imageRect.left, this.buttonRect.bottom, this.paint);

    // The gradient runs from the first colour at the bottom to the second at the top, filling the
    // rounded button rect.
    GradientDrawable buttonBorder = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{-10319104, -5319640});

    buttonBorder.setCornerRadius(3.0F);
    buttonBorder.setBounds(this.buttonRect);
    buttonBorder.draw(canvas);
    this.paint.setColor(-1052172);
    this.paint.setAntiAlias(true);
    this.paint.setTypeface(Typeface.DEFAULT_BOLD);
    this.paint.setTextAlign(Paint.Align.CENTER);
    // A y offset of -1 puts the shadow one pixel above the label.
    this.paint.setShadowLayer(2.0F, 0.0F, -1.0F, -12226304);

    this.paint.setTextSize(this.buttonTextSize);

    Paint.FontMetrics metrics = this.paint.getFontMetrics();
    double textHeight = metrics.bottom - metrics.top;
    // Centres the text vertically. With top -24 and bottom 6, textHeight = 30 and the baseline is centerY +
    // 9.
    canvas.drawText("Download", this.buttonRect.centerX(), this.buttonRect.centerY() + (int)(Math.ceil(textHeight) / 2.0D - metrics.bottom), this.paint);
  }
}

/*
 * Shows one promotional bitmap in a fixed-size rounded frame and opens a link when it is tapped.
 * The constructor scales the base frame and image sizes. Its click handler sends a JSON event to
 * the promotion click delegate, then starts a view intent if the url is non-empty. onDraw places
 * the frame independently of the view's own size.
 */
package com.jalvedex.cross.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvedex.cross.internal.NewPanelActivity;
import com.jalvedex.cross.promotion.CrossPromotion;
import com.jalvedex.cross.utils.CrossUtils;
import com.jalvedex.cross.utils.Dimension;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageBannerView extends RelativeLayout
{
  public Bitmap icon;
  String url;
  private Paint paint;
  private RectF backgroundRect;
  private Dimension imageSize = new Dimension(454.0F, 222.0F);

  private Dimension frameSize = new Dimension(486.0F, 251.0F);
  private int imagePadding = 16;
  private int margin = NewPanelActivity.panelMargin;
  private int titleTextSize = 22;
  private int subtitleTextSize = 16;
  private int buttonTextSize = 25;

  private RectF imageRect;

  public ImageBannerView(final Context context, Bitmap icon, String url, float scale)
  {
    super(context);
    // A RelativeLayout skips onDraw by default, so without this flag neither the frame nor the
    // image is painted.
    setWillNotDraw(false);
    this.paint = new Paint();
    this.icon = icon;
    this.url = url;

    this.imageSize.scale(scale);
    this.frameSize.scale(scale);

    // Int compound assignment truncates: 16 at scale 1.3 becomes 20.
    this.imagePadding *= scale;
    this.titleTextSize *= scale;
    this.subtitleTextSize *= scale;
    this.buttonTextSize *= scale;

    setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        JSONObject json = new JSONObject();
        try
        {
          // This type code differs from the download banner's, so the delegate's event shows which
          // banner was tapped.
          json.put("type", 20);
        } catch (JSONException e) {
          CrossUtils.logError(e, "failed to add type into json");
        }

        if (CrossPromotion.getClickDelegate() != null)
        {
          CrossPromotion.getClickDelegate().click(json);
        }

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        if (!CrossUtils.isEmpty(ImageBannerView.this.url))
        {
          intent.setData(Uri.parse(ImageBannerView.this.url));
          context.startActivity(intent);
        }
      }
    });
  }

  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    // The margin here is never scaled and only offsets the left edge; the top is fixed at 0.
    int l = this.margin;
    int t = 0;
    int r = l + (int)this.frameSize.x;
    int b = 0 + (int)this.frameSize.y;
    this.backgroundRect = new RectF(l, t, r, b);
    Log.d("APP FLOOD", "view:" + l + ":" + r);

    // The bottom edge is imageSize.y with no padding added, so at scale 1 the image is drawn 454
    // wide and 222 - 16 = 206 tall.
    this.imageRect = new RectF(l + this.imagePadding, 0 + this.imagePadding, l + this.imagePadding + (int)this.imageSize.x, 0 + (int)this.imageSize.y);

    this.paint.setColor(-526083);
    this.paint.setStyle(Paint.Style.FILL);
    canvas.drawRoundRect(this.backgroundRect, 3.0F, 3.0F, this.paint);

    if (this.icon != null) {
      canvas.drawBitmap(this.icon, null, this.imageRect, null);
    }
  }
}

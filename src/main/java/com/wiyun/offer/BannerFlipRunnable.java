/*
 * Runs the second half of a banner flip: it hides the current ad view, shows the next one and
 * rotates the banner from 90 degrees back to 0 over 700 ms with deceleration. BannerFlipListener
 * finishes the swap when this rotation ends.
 */
package com.wiyun.offer;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class BannerFlipRunnable implements Runnable
{
  final OfferBanner banner;
  BannerAdView2 next;
  private int direction;

  public BannerFlipRunnable(OfferBanner banner, BannerAdView2 next, int direction)
  {
    this.banner = banner;
    this.next = next;
    this.direction = direction;
  }

  @Override
public final void run()
  {
    this.banner.adContainer.setVisibility(View.GONE);
    this.next.setVisibility(View.VISIBLE);
    float centerX = this.banner.getWidth() / 2.0F;
    float centerY = this.banner.getHeight() / 2.0F;
    // Depth is 40% of the rotated dimension, the height for direction 2 and the width otherwise;
    // for example, a banner 320 wide gets -128.
    float depthZ = -0.4F * (this.direction == 2 ? this.banner.getHeight() : this.banner.getWidth());

    Rotate3dAnimation rotation = new Rotate3dAnimation(90.0F, 0.0F, centerX, centerY, depthZ, false, this.direction != 2);
    rotation.setDuration(700L);
    rotation.setFillAfter(true);
    rotation.setInterpolator(new DecelerateInterpolator());

    rotation.setAnimationListener(new BannerFlipListener(this));
    this.banner.startAnimation(rotation);
  }
}

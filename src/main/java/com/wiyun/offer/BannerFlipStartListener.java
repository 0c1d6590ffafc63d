/*
 * Chains a banner flip: when the first, outgoing rotation ends, it posts a BannerFlipRunnable
 * carrying the next view and direction, so the second half starts from the banner's message queue
 * rather than inside this callback.
 */
package com.wiyun.offer;

import android.view.animation.Animation;

final class BannerFlipStartListener implements Animation.AnimationListener
{
  final OfferBanner banner;
  private final BannerAdView2 next;
  private final int direction;

  BannerFlipStartListener(OfferBanner banner, BannerAdView2 next, int direction)
  {
    this.banner = banner;
    this.next = next;
    this.direction = direction;
  }

  @Override
public final void onAnimationEnd(Animation animation)
  {
    this.banner.post(new BannerFlipRunnable(this.banner, this.next, this.direction));
  }

  @Override
public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
public final void onAnimationStart(Animation animation)
  {
  }
}

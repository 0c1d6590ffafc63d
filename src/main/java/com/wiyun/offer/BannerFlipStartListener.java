package com.wiyun.offer;

import android.view.animation.Animation;

final class BannerFlipStartListener implements Animation.AnimationListener
{
  final OfferBanner banner;
  private final BannerAdView2 next;
  private final int direction;

  BannerFlipStartListener(OfferBanner b, BannerAdView2 ad0, int direction)
  {
    this.banner = b;
    this.next = ad0;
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

package com.wiyun.offer;

import android.view.animation.Animation;

final class BannerFlipListener implements Animation.AnimationListener
{
  final BannerFlipRunnable outer;

  BannerFlipListener(BannerFlipRunnable runnable)
  {
    this.outer = runnable;
  }

  @Override
public final void onAnimationEnd(Animation animation)
  {
    this.outer.banner.adContainer.clearAnimation();
    this.outer.banner.removeView(this.outer.banner.adContainer);
    if (this.outer.banner.adContainer.getOffer() != null) this.outer.banner.adContainer.getOffer().recycleIcon();
    this.outer.banner.adContainer = this.outer.next;
    OfferBanner.clearAnimating(this.outer.banner);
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

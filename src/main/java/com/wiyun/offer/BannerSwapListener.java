/*
 * Finishes a banner swap once its animation ends: it discards the outgoing ad view, recycles its
 * offer icon when it has an offer, installs next as the banner's adContainer and clears the
 * animating state. The old view is handled before adContainer is overwritten.
 */
package com.wiyun.offer;

import android.view.animation.Animation;

final class BannerSwapListener implements Animation.AnimationListener
{
  final OfferBanner banner;
  private final BannerAdView2 next;

  BannerSwapListener(OfferBanner banner, BannerAdView2 next)
  {
    this.banner = banner;
    this.next = next;
  }

  @Override
public final void onAnimationEnd(Animation animation)
  {
    this.banner.adContainer.clearAnimation();
    this.banner.removeView(this.banner.adContainer);
    if (this.banner.adContainer.getOffer() != null) this.banner.adContainer.getOffer().recycleIcon();
    this.banner.adContainer = this.next;
    OfferBanner.clearAnimating(this.banner);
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

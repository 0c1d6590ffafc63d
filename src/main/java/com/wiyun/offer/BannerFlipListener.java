/*
 * Completes a banner flip when the incoming rotation ends: the outgoing ad view has its animation
 * cleared, is removed and has its offer icon recycled before adContainer switches to the
 * runnable's next view, and then the banner's animating state is cleared.
 */
package com.wiyun.offer;

import android.view.animation.Animation;

final class BannerFlipListener implements Animation.AnimationListener
{
  final BannerFlipRunnable runnable;

  BannerFlipListener(BannerFlipRunnable runnable)
  {
    this.runnable = runnable;
  }

  @Override
public final void onAnimationEnd(Animation animation)
  {
    this.runnable.banner.adContainer.clearAnimation();
    this.runnable.banner.removeView(this.runnable.banner.adContainer);
    if (this.runnable.banner.adContainer.getOffer() != null) this.runnable.banner.adContainer.getOffer().recycleIcon();
    this.runnable.banner.adContainer = this.runnable.next;
    OfferBanner.clearAnimating(this.runnable.banner);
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

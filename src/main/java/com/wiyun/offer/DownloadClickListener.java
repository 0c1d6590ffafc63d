/*
 * Handles the popup's download button. For an apk URL, it checks the daily limit and copies the
 * offer's fields into a new Offer. It then either opens a market URL and records the offer as
 * pending, or queues a direct download when the downloader is idle. For rank 2 offers with an
 * icon, it starts the icon pop that BannerAdView2.onDraw plays, and finally it closes the popup.
 * The early returns skip both the animation and the closing, so the popup stays open until its
 * auto-dismiss.
 */
package com.wiyun.offer;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.wiyun.offer.model.Offer;
import com.wiyun.offer.model.OfferDao;
import com.wiyun.offer.strings.LocalizedStrings;

final class DownloadClickListener implements android.view.View.OnClickListener {

    final BannerAdView2 owner;

    @Override
    public final void onClick(View view) {
        String ext = Codec.getFileExtension(owner.getOffer().getUrl());
        if ("apk".equalsIgnoreCase(ext)) {
            // Without a uuid, the click does nothing at all, not even closing the popup.
            if (owner.getOffer().getUuid() == null) {
                return;
            }
            int limit = OfferManager.getDailyLimit();
            // A limit of 0 or less turns the daily check off. Otherwise, reaching the stored daily
            // count shows a toast and stops.
            if (limit > 0) {
                int n = OfferDao.getDailyCount();
                if (n >= limit) {
                    Toast.makeText(OfferManager.getContext(), LocalizedStrings.getString(10), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The copy carries uuid, name, package, URL, type, completion event and bonus, and it
            // is the object stored as pending or queued.
            Offer offer = new Offer();
            offer.setUuid(owner.getOffer().getUuid());
            offer.setName(owner.getOffer().getName());
            offer.setPackageName(owner.getOffer().getPackageName());
            offer.setUrl(owner.getOffer().getUrl());
            offer.setType(owner.getOffer().getType());
            offer.setCompleteEvent(owner.getOffer().getCompleteEvent());
            offer.setBonus(owner.getOffer().getBonus());
            if (owner.getOffer().getUrl().startsWith("market")) {
                // Market URLs open only when a completion event is set. The store page is
                // launched, the copy is added as pending, its stored status is set to 1 and a
                // "download" check is reported.
                if (owner.getOffer().getCompleteEvent() > 0) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(owner.getOffer().getUrl()));
                    // startActivity needs a new task when the context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    OfferManager.getContext().startActivity(intent);
                    OfferManager.addPendingOffer(offer);
                    OfferDao.setPendingStatus(owner.getOffer().getUuid(), 1);
                    OfferApi.checkOffer(owner.getOffer().getUuid(), "download");
                }
            } else {
                // An offer already held by ApkDownloader blocks this one with a toast. When none
                // is held but the downloader is not idle, nothing is queued, yet the popup still
                // closes below.
                if (ApkDownloader.getOffer() != null) {
                    Toast.makeText(OfferManager.getContext(), LocalizedStrings.getString(7), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ApkDownloader.isIdle()) {
                    OfferDao.saveOffer(offer);
                    ApkDownloader.setPendingOffer(offer);
                    Toast.makeText(OfferManager.getContext(), LocalizedStrings.getString(12) + offer.getName(), Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (owner.getOffer().rank == 2 && owner.getOffer().iconBitmap != null) {
            // Disables clicks and resets the step, so onDraw starts from the icon scale.
            owner.animating = true;
            owner.setClickable(false);
            owner.animationStep = 0;
            AnimationSet animationset = new AnimationSet(owner.getContext(), null);
            // The icon grows to 120% in 200 ms, then from 200 ms shrinks to nothing over 400 ms,
            // both about the centre of the icon box; this 600 ms total makes up step 0.
            ScaleAnimation scaleanimation = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, BannerAdView2.iconSize / 2, BannerAdView2.iconSize / 2);
            scaleanimation.setDuration(200L);
            scaleanimation.setInterpolator(new DecelerateInterpolator());
            animationset.addAnimation(scaleanimation);
            scaleanimation = new ScaleAnimation(1.2F, 0.0F, 1.2F, 0.0F, BannerAdView2.iconSize / 2, BannerAdView2.iconSize / 2);
            scaleanimation.setDuration(400L);
            scaleanimation.setInterpolator(new AccelerateInterpolator());
            scaleanimation.setStartOffset(200L);
            animationset.addAnimation(scaleanimation);
            animationset.setStartTime(Animation.START_ON_FIRST_FRAME);
            owner.animation = animationset;
            // Start time for onDraw's 4200 ms cutoff.
            owner.animationStartTime = SystemClock.uptimeMillis();
            owner.invalidate();
        }
        if (owner.popupView != null) {
            ViewGroup viewgroup = (ViewGroup) owner.popupView.getParent();
            viewgroup.removeView(owner.popupView);
            owner.popupView = null;
            owner.popupShown = false;
        }
        // Drops cancelled timer tasks and passes true to updateRefreshTimer, as the other dismiss
        // paths do.
        owner.timer.purge();
        owner.banner.updateRefreshTimer(true);
    }

    DownloadClickListener(BannerAdView2 bannerview) {
        owner = bannerview;
    }
}

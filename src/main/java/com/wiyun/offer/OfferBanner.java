/*
 * Shows one promotional offer at a time inside a FrameLayout and swaps offers on a timer with an
 * animation. loadOffers filters the stored offers JSON and starts a BannerRefreshThread. pickOffer
 * picks one offer at random, loads its icon from a disk cache or over HTTP, and starts a
 * BannerAdLoader. showOffer puts a BannerAdView2 for that offer into the banner. The static
 * helpers work on the banner's package-private fields, and the loading and animating flags stop
 * loads and swaps from overlapping. The refresh timer, event listener and network monitor are set
 * up when the view is attached to a window and released when it is detached.
 */
package com.wiyun.offer;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.wiyun.offer.event.EventDispatcher;
import com.wiyun.offer.event.EventListener;
import com.wiyun.offer.model.Offer;
import com.wiyun.offer.model.OfferDao;
import com.wiyun.offer.strings.LocalizedStrings;
import com.wiyun.offer.util.Md5;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Banner for displaying product information.
 */
public class OfferBanner extends FrameLayout implements View.OnClickListener {
	/**
	 * Public constructor
	 * @param context
	 */
	public OfferBanner(Context context) {
		// Passes null attributes, so the XML branch of the three-argument constructor is skipped.
		// Listener registration and loading then wait for onAttachedToWindow.
		this(context, null, 0);
	}

	public OfferBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Public constructor allows this view to be instantiated directly from
	 * Android's APK inflation process when included in an Android app's user
	 * interface layout (.xml) file, instead of explicitly programmatically.
	 */
	public OfferBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Field initializers declared at the bottom of the class have already run at this point,
		// so backgroundColor, goneIfFail and listener hold their defaults before the code below
		// reads them.
		setFocusable(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setClickable(true);
		// drop cached images older than one day
		File[] files = new File(Environment.getExternalStorageDirectory(), ".offersdk/offercache/")
				.listFiles();
		// listFiles returns null when the cache directory is missing or unreadable, so the purge
		// is skipped in that case.
		if (files != null) {
			long now = System.currentTimeMillis();
			for (File file : files) {
				// The threshold is 24 × 3600 × 1000 = 86,400,000 ms, which is one day. A file
				// modified 25 hours ago is deleted.
				if (now - file.lastModified() > 24 * 3600L * 1000) {
					file.delete();
				}
			}
		}
		// Attributes are read only when the view is inflated from XML. They are looked up in the
		// app's own resource namespace, which is built from its package name.
		if (attrs != null) {
			final String ns = "http://schemas.android.com/apk/res/" + context.getPackageName();
			// An attribute value of 0 counts as "not set", so fully transparent black cannot be
			// chosen through XML.
			int cText = attrs.getAttributeUnsignedIntValue(ns, "textColor", 0);
			int cBackground = attrs.getAttributeUnsignedIntValue(ns, "backgroundColor", 0);
			if (cText != 0) {
				setTextColor(cText);
			}
			if (cBackground != 0) {
				setBackgroundColor(cBackground);
			}
			setRefreshInterval(attrs.getAttributeIntValue(ns, "refreshInterval", 0));
			// The field's current value, false by default, is the fallback when the attribute is
			// absent.
			setGoneIfFail(attrs.getAttributeBooleanValue(ns, "goneIfFail", goneIfFail));
			// An XML-inflated banner defaults to transition 1 (flip). A banner built in code keeps
			// the field default 0, which picks a transition at random.
			transitionType = attrs.getAttributeIntValue(ns, "transition", 1);
			appKey = attrs.getAttributeValue(ns, "appKey");
			secretKey = attrs.getAttributeValue(ns, "secretKey");
			hidePoints = attrs.getAttributeBooleanValue(ns, "hidePoints", false);
			hideDownIcon = attrs.getAttributeBooleanValue(ns, "hideDownIcon", true);
			EventDispatcher.getInstance().addListener(listener);
			// OfferManager is initialised before loadOffers because loadOffers returns at once
			// while there is no session.
			OfferManager.init(context, appKey, secretKey);
			loadOffers();
		}
	}

	/**
	 * Pick a random offer from the given json, load its images and show it
	 */
	static void pickOffer(OfferBanner banner, String json) {
		try {
			DefaultHttpClient client = null;
			List<Offer> offers = Codec.parseOffers(json);
			// The user id falls back to an empty string when there is no session or its id is
			// empty. It is appended to the click URL.
			String userId = OfferManager.getSession() != null
					&& !TextUtils.isEmpty(OfferManager.getSession().getId())
					? OfferManager.getSession().getId() : "";
			// With an empty list the loop is skipped and loading is cleared at the end, so the
			// next loadOffers call can start again.
			if (offers.size() > 0) {
				while (true) {
					// Flooring Math.random() × size gives an index from 0 to size−1. For example,
					// with 3 offers and 0.7 the index is (int) 2.1 = 2.
					Offer source = offers.get((int) (Math.random() * offers.size()));
					// avoid showing the current offer again when there is a choice
					if (offers.size() > 1 && banner.adContainer != null
							&& source.getUuid().equals(banner.adContainer.getOffer().getUuid())) {
						continue;
					}
					// A fresh Offer is filled from the parsed one, with rank 2 and no bitmap yet,
					// rather than reusing the parsed object.
					banner.offer = new Offer();
					banner.offer.rank = 2;
					banner.offer.setName(source.getName());
					banner.offer.iconBitmap = null;
					banner.offer.setIcon(source.getIcon());
					banner.offer.setDescription(source.getDescription());
					banner.offer.clickUrl = LocalizedStrings.getString(16) + LocalizedStrings.getString(15)
							+ source.getUuid() + userId;
					// Because downIconUrl is set to empty here, the down-icon block below does not
					// run for offers built by this method.
					banner.offer.downIconUrl = "";
					banner.offer.setUuid(source.getUuid());
					banner.offer.setBonus(source.getBonus());
					// The bonus is concatenated with the coin name before formatting. A bonus of
					// 50 and a coin name "Gold" put "50Gold" into the localized template.
					banner.offer.pointsText = String.format(LocalizedStrings.getString(1), source.getBonus() + OfferManager.getCoinName());
					banner.offer.setCompleteEvent(source.getCompleteEvent());
					banner.offer.setPackageName(source.getPackageName());
					banner.offer.setUrl(source.getUrl());

					// Cache files are named by the MD5 hex of the icon URL, and the constructor
					// purges any file older than a day.
					if (!TextUtils.isEmpty(banner.offer.getIcon())) {
						byte[] cached = Codec.readFile(new File(Environment.getExternalStorageDirectory(),
								".offersdk/offercache/"
										+ Md5.md5Hex(banner.offer.getIcon())));
						if (cached != null) {
							banner.offer.iconBitmap = Codec.decodeImage(cached, cached.length);
						}
						try {
							// The network is used only when there is no cache file or its bytes
							// did not decode.
							if (banner.offer.iconBitmap == null) {
								client = OfferApi.createClient();
								HttpResponse response = client.execute(new HttpGet(Codec
										.resolveUrl(banner.offer.getIcon())));
								// Any status code below 300 is accepted as a body to decode.
								if (response.getStatusLine().getStatusCode() < 300) {
									byte[] data = Codec.readResponse(response);
									banner.offer.iconBitmap = Codec.decodeImage(data, data.length);
									// Only bytes that decoded into a bitmap are cached, so a
									// broken download is fetched again next time.
									if (banner.offer.iconBitmap != null) {
										Codec.writeBytes(new File(Environment.getExternalStorageDirectory(),
												".offersdk/offercache/"
														+ Md5.md5Hex(banner.offer.getIcon())),
												data);
									}
								}
							}
						} catch (SocketTimeoutException e) {
							// A failed download is only logged, and the offer is shown without an
							// icon.
							Log.e("OfferSdk", "Exception getting a new icon from server.", e);
						} catch (Exception e) {
							Log.e("OfferSdk", "Exception getting a new icon from server.", e);
						} finally {
							// The connection manager is shut down in finally so a failed request
							// does not leave the client open.
							if (client != null) {
								client.getConnectionManager().shutdown();
							}
						}
					}

					if (!TextUtils.isEmpty(banner.offer.downIconUrl)) {
						byte[] cached = Codec.readFile(new File(Environment.getExternalStorageDirectory(),
								".offersdk/offercache/"
										+ Md5.md5Hex(banner.offer.downIconUrl)));
						if (cached != null) {
							banner.offer.downIcon = Codec.decodeImage(cached, cached.length);
						}
						try {
							if (banner.offer.downIcon == null) {
								client = OfferApi.createClient();
								HttpResponse response = client.execute(new HttpGet(Codec
										.resolveUrl(banner.offer.downIconUrl)));
								if (response.getStatusLine().getStatusCode() < 300) {
									byte[] data = Codec.readResponse(response);
									banner.offer.downIcon = Codec.decodeImage(data, data.length);
									if (banner.offer.downIcon != null) {
										Codec.writeBytes(new File(Environment.getExternalStorageDirectory(),
												".offersdk/offercache/"
														+ Md5.md5Hex(banner.offer.downIconUrl)),
												data);
									}
								}
							}
						} catch (SocketTimeoutException e) {
							Log.e("OfferSdk", "Exception getting a new down icon from server.", e);
						} catch (Exception e) {
							Log.e("OfferSdk", "Exception getting a new down icon from server.", e);
						} finally {
							if (client != null) {
								client.getConnectionManager().shutdown();
							}
						}
					}

					// The loop ends only here. The loading flag stays true on this path, and
					// showOffer clears it.
					new BannerAdLoader(banner).start();
					return;
				}
			}
			// Reached only when the parsed list was empty.
			banner.loading = false;
		} catch (Exception e) {
			Log.e("OfferSdk", "Unhandled exception getting a offer.", e);
		}
	}

	static void clearAnimating(OfferBanner banner) {
		// loadOffers refuses to start while this flag is set, so it must be cleared once a swap
		// animation ends.
		banner.animating = false;
	}

	/**
	 * Put a view for the current offer into the banner, animating the change
	 */
	static void showOffer(OfferBanner banner) {
		// Makes an existing view visible again before the next one is added.
		if (banner.adContainer != null) {
			banner.adContainer.setVisibility(VISIBLE);
		}
		if (banner.offer != null) {
			// This locks the same monitor as loadOffers, setVisibility and updateRefreshTimer.
			synchronized (banner) {
				boolean first = banner.adContainer == null;
				BannerAdView2 view = new BannerAdView2(banner.getContext(), banner.offer);
				view.setBanner(banner);
				// Colors left at 0 (TRANSPARENT, the field default) mean unset, so black
				// background and white text are used.
				int backgroundColor = banner.backgroundColor == 0 ? Color.BLACK : banner.backgroundColor;
				int textColor = banner.textColor == 0 ? Color.WHITE : banner.textColor;
				view.setBackgroundColor(backgroundColor);
				view.setTextColor(textColor);
				// The real visibility is read here because the overridden getVisibility reports
				// GONE whenever there is no ad and goneIfFail is set.
				int visibility = banner.getSuperVisibility();
				view.setVisibility(visibility);
				try {
					// On the animated paths the previous container stays attached here.
					banner.addView(view);
					if (visibility == VISIBLE) {
						// The first view becomes adContainer at once, and the whole banner fades
						// in over 350 ms.
						if (first) {
							banner.adContainer = view;
							AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
							animation.setDuration(350L);
							animation.startNow();
							animation.setFillAfter(true);
							animation.setInterpolator(new AccelerateInterpolator());
							banner.startAnimation(animation);
						} else if (!banner.animating) {
							banner.animating = true;
							int transition = banner.transitionType;
							if (transition == 0) {
								// pick a transition from 1 to 7
								transition = Math.abs((int) (SystemClock.uptimeMillis() / 1000L)) % 7 + 1;
							}
							// Transitions 3–6 slide, 7 fades, and 1, 2 or any other value flips.
							// For transition 0, an uptime of 123,456 ms gives 123 s, 123 % 7 = 4,
							// so transition 5 is used.
							switch (transition) {
								case 3:
								case 4:
								case 5:
								case 6: {
									TranslateAnimation outAnimation = null;
									TranslateAnimation inAnimation = null;
									// In case 3 the old view slides right by its own width while
									// the new one enters from the left. Case 4 is the mirror of
									// case 3. In case 5 the old view moves down while the new one
									// enters from the top, and case 6 is the reverse.
									switch (transition) {
										case 3:
											outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
											inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
											break;
										case 4:
											outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
											inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
											break;
										case 5:
											outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
											inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
											break;
										case 6:
											outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
											inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
											break;
										// This branch is never reached because the outer cases
										// limit transition to 3–6.
										default:
											break;
									}
									outAnimation.setDuration(700L);
									outAnimation.setFillAfter(true);
									outAnimation.setInterpolator(new DecelerateInterpolator());
									inAnimation.setDuration(700L);
									inAnimation.setFillAfter(true);
									inAnimation.setInterpolator(new DecelerateInterpolator());
									// Only the incoming animation gets the listener. Both
									// animations run for 700 ms, so it fires when the slide is
									// complete.
									inAnimation.setAnimationListener(new BannerSwapAnimationListener(banner, view));
									banner.adContainer.startAnimation(outAnimation);
									view.startAnimation(inAnimation);
									break;
								}
								case 7: {
									AlphaAnimation outAnimation = new AlphaAnimation(1.0F, 0.0F);
									outAnimation.setDuration(700L);
									outAnimation.setFillAfter(true);
									outAnimation.setInterpolator(new AccelerateInterpolator());
									AlphaAnimation inAnimation = new AlphaAnimation(0.0F, 1.0F);
									inAnimation.setDuration(700L);
									inAnimation.setFillAfter(true);
									inAnimation.setInterpolator(new AccelerateInterpolator());
									inAnimation.setAnimationListener(new BannerSwapListener(banner, view));
									banner.adContainer.startAnimation(outAnimation);
									view.startAnimation(inAnimation);
									break;
								}
								default: {
									// The first half of the flip turns the whole banner from 0 to
									// −90 degrees while the new view is GONE. The listener is
									// handed the view and the transition type.
									view.setVisibility(GONE);
									float centerX = banner.getWidth() / 2.0F;
									float centerY = banner.getHeight() / 2.0F;
									// The depth is 40% of the height for transition 2 and of the
									// width otherwise. A 320-pixel-wide banner gives −128, and a
									// 50-pixel-tall one under transition 2 gives −20.
									float depth = -0.4F * (transition == 2 ? banner.getHeight() : banner.getWidth());
									Rotate3dAnimation rotation = new Rotate3dAnimation(0.0F, -90.0F, centerX, centerY,
											depth, true, transition != 2);
									rotation.setDuration(700L);
									rotation.setFillAfter(true);
									rotation.setInterpolator(new AccelerateInterpolator());
									rotation.setAnimationListener(new BannerFlipStartListener(banner, view, transition));
									banner.startAnimation(rotation);
									break;
								}
							}
						}
					} else {
						// While the banner is not visible, the swap happens without animation: the
						// old view is removed, its icon is recycled, and the new view takes its
						// place.
						if (banner.adContainer != null) {
							banner.removeView(banner.adContainer);
						}
						if (banner.adContainer != null && banner.adContainer.getOffer() != null) {
							banner.adContainer.getOffer().recycleIcon();
						}
						banner.adContainer = view;
					}
				} catch (Exception e) {
					// Failures are only logged. The loading flag is still cleared below, because
					// that line is outside the try.
					Log.e("OfferSdk", "Unhandled exception placing AdContainer into OfferBanner.", e);
				}
			}
		} else if (banner.adContainer != null && banner.adContainer.getParent() == null) {
			// With no new offer, an existing container that has lost its parent is attached again.
			banner.addView(banner.adContainer);
		}
		// The flag is cleared on every path through this method, which lets the next loadOffers
		// call proceed.
		banner.loading = false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// These steps are paired with the releases in onDetachedFromWindow. The timer is started
		// before loadOffers, so periodic refresh runs even if this first load is skipped.
		EventDispatcher.getInstance().addListener(listener);
		NetworkStateMonitor.initialize(getContext());
		updateRefreshTimer(true);
		loadOffers();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The refresh timer stops off the window and starts again when the banner is put back.
		updateRefreshTimer(false);
		// The monitor and listener are released so that a detached banner receives no events.
		NetworkStateMonitor.release();
		EventDispatcher.getInstance().removeListener(listener);
		super.onDetachedFromWindow();
	}

	@Override
	public int getVisibility() {
		// GONE is reported only while no ad has been shown and goneIfFail is set. Otherwise the
		// real visibility is returned.
		final boolean hasAd = adContainer != null;

		if (!hasAd) {
			if (goneIfFail) {
				return GONE;
			}

			return super.getVisibility();
		}

		return super.getVisibility();
	}

	/**
	 * Toggle visibility of all children
	 * @param visibility
	 */
	@Override
	public void setVisibility(int visibility) {
		// Unchanged values are ignored. Under the banner's lock, every child gets the same
		// visibility, so views added by showOffer cannot change the child list mid-loop.
		if (super.getVisibility() != visibility) {
			synchronized (this) {
				final int childCount = getChildCount();
				for (int i = 0; i < childCount; i++) {
					View child = getChildAt(i);
					child.setVisibility(visibility);
				}
				super.setVisibility(visibility);
			}
		}
	}

	private int getSuperVisibility() {
		// Bypasses the override above so the class can read the real visibility.
		return super.getVisibility();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Window focus changes are ignored, and super is not called.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	}

	/**
	 * Start to load offers
	 */
	public final synchronized void loadOffers() {
		// Without a session nothing happens, and the loading flag is left untouched.
		if (OfferManager.getSession() == null) {
			return;
		}

		// A call made while a load or swap is in progress is dropped but clears loading. For
		// example, a timer tick during a load is skipped, and the following tick can load.
		if (loading || animating) {
			loading = false;
			return;
		}

		// The previous offer is dropped so that showOffer cannot show a stale one.
		offer = null;

		loading = true;
		try {
			// When there is no offers file, a fetch is requested and this call ends with loading
			// still true.
			if (OfferManager.offersFile.exists()) {
				byte[] data = Codec.readFile(OfferManager.offersFile);
				if (data != null) {
					String json = Codec.bytesToString(data);
					if (!TextUtils.isEmpty(json)) {
						List<Offer> offers = Codec.parseOffers(json);
						int size = offers.size();
						String ignore = OfferManager.getContext().getPackageName();
						// Iterating from the end keeps remove(i) from shifting entries that have
						// not been visited yet.
						for (int i = size - 1; i >= 0; --i) {
							Offer o = offers.get(i);

							// Offers for the host app itself and already completed offers are
							// dropped. For complete events 2 and below, offers whose app is
							// installed are dropped too.
							if (ignore.equals(o.getPackageName())) {
								offers.remove(i);
								continue;
							}

							if (OfferDao.hasCompletedOffer(o.getUuid())) {
								offers.remove(i);
								continue;
							}

							if (o.getCompleteEvent() <= 2) {
								if (OfferManager.isAppInstalled(o.getPackageName())) {
									offers.remove(i);
									continue;
								}
							}
						}
						// The filtered list is written back, but only when it serialises to a
						// non-empty string, so removed offers stay gone on later loads.
						String newJson = Offer.toJsonArray(offers);
						if (newJson != null && !"".equals(newJson)) {
							Codec.writeBytes(OfferManager.offersFile, Codec.stringToBytes(newJson));
						}
						offersJson = newJson;
						// loading stays true until pickOffer finds no offer or showOffer finishes.
						new BannerRefreshThread(this).start();
						return;
					}
				}
			} else {
				OfferApi.fetchOffers("offers");
			}
		} catch (Exception e) {
			// Only the localized message is logged; the exception itself is not passed on.
			Log.e("OfferSdk", LocalizedStrings.getString(9));
		}
	}

	/**
	 * Set the background color.
	 * @param backgroundColor in the form 0xAARRGGBB
	 */
	@Override
	public void setBackgroundColor(int backgroundColor) {
		super.setBackgroundColor(backgroundColor);
		// The color is stored so showOffer can apply it to the views it creates later.
		this.backgroundColor = backgroundColor;
		if (adContainer != null) {
			adContainer.setBackgroundColor(backgroundColor);
		}
		invalidate();
	}

	/**
	 * Set the text color
	 * @param textColor
	 */
	public void setTextColor(int textColor) {
		// Applies to the current view and, through the field, to later ones.
		this.textColor = textColor;
		if (adContainer != null) {
			adContainer.setTextColor(textColor);
		}
		invalidate();
	}

	/**
	 * Set the transition type: 0 picks one at random, 1 and 2 flip the banner,
	 * 3 to 6 slide the new offer in and 7 fades it in.
	 * 
	 * @param transitionType
	 */
	public void setTransitionType(int transitionType) {
		this.transitionType = transitionType;
	}

	/**
	 * Set the to-refresh interval for this wiad.<br />
	 * A value of 0 or less turns refreshing off; values below 60 log a warning.
	 * @param seconds
	 */
	public void setRefreshInterval(int seconds) {
		// A negative value becomes 0. A value of 30 calls OfferApi.fail, and if that call returns,
		// 30 is still stored.
		if (seconds <= 0) {
			seconds = 0;
		} else if (seconds < 60) {
			OfferApi.fail("OfferBanner.setRefreshInterval(" + seconds
					+ ") seconds must be >= 60");
		}

		refreshInterval = seconds;
		// An existing timer keeps its old period, because updateRefreshTimer only creates one when
		// none exists.
		if (seconds == 0) {
			updateRefreshTimer(false);
		} else {
			updateRefreshTimer(true);
		}
	}

	/**
	 * Set this OfferBanner to be hidden if it fails to receive Products
	 * @param goneIfFail true if the OfferBanner should be hidden if it fails to receive Products;
	 * false otherwise
	 */
	public void setGoneIfFail(boolean goneIfFail) {
		this.goneIfFail = goneIfFail;
	}

	public void setHidePoints(boolean flag) {
		hidePoints = flag;
	}

	/**
	 * Start or stop the refresh timer
	 */
	protected final void updateRefreshTimer(boolean enable) {
		synchronized (this) {
			if (enable && refreshInterval > 0) {
				if (refreshTimer == null) {
					// The first delay and the period are both seconds × 1000 ms; for example, 60
					// gives 60,000.
					refreshTimer = new Timer();
					refreshTimer.schedule(new BannerTimerTask(this), refreshInterval * 1000,
							refreshInterval * 1000);
				}
			} else if (refreshTimer != null) {
				refreshTimer.cancel();
				// A cancelled Timer cannot be rescheduled, so it is dropped and a new one is
				// created on the next enable.
				refreshTimer = null;
			}
		}
	}

	public final boolean getHidePoints() {
		return hidePoints;
	}

	public void setHideDownIcon(boolean hideDownIcon) {
		this.hideDownIcon = hideDownIcon;
	}

	/**
	 * 0 (TRANSPARENT) is the "unset" value that showOffer replaces with black background and white
	 * text.
	 */
	int backgroundColor = Color.TRANSPARENT;
	int textColor = Color.TRANSPARENT;

	/**
	 * In seconds; 0 turns refreshing off.
	 */
	private int refreshInterval;
	/**
	 * The view currently shown; it stays null until the first offer is placed.
	 */
	BannerAdView2 adContainer;
	/**
	 * Built by pickOffer, read by showOffer, and cleared by loadOffers.
	 */
	public Offer offer;
	/**
	 * Set by loadOffers and cleared by showOffer or by pickOffer when there are no offers.
	 */
	boolean loading;
	boolean animating;
	/**
	 * The filtered offers JSON that loadOffers stores before starting the refresh thread.
	 */
	String offersJson = null;
	private boolean goneIfFail;
	private Timer refreshTimer;
	int transitionType;
	private String appKey;
	private String secretKey;
	private boolean hidePoints;
	private boolean hideDownIcon;

	/**
	 * One instance per banner, so the same object is added and removed on attach and detach.
	 */
	private EventListener listener = new BannerEventListener(this);
}

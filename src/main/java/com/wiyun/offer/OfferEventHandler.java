/*
 * Intercepts API results and turns them into local state changes and messages on
 * OfferManager.handler, choosing the work by result.kind. Coin and count results (kinds 3, 4 and
 * 5) become handler messages, carrying the value in arg1 or the error data as obj. Offer checks
 * (kind 2) update the stored status and the daily count. Settings (kind 6) are stored once and
 * announced by broadcast. Offer lists (kind 1) are filtered and sorted in place.
 */
package com.wiyun.offer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.wiyun.offer.event.ApiResult;
import com.wiyun.offer.event.EventInterceptor;
import com.wiyun.offer.model.BonusConfig;
import com.wiyun.offer.model.Completion;
import com.wiyun.offer.model.Offer;
import com.wiyun.offer.model.OfferDao;
import com.wiyun.offer.model.OfferTable;

import java.util.Collections;
import java.util.List;

final class OfferEventHandler implements EventInterceptor {
	
	@Override
	public final void onIntercept(ApiResult result) {
		switch (result.kind) {
		case 3:
			if (result.error) {
				Message m = Message.obtain(OfferManager.handler, 1001, result.data);
				OfferManager.handler.sendMessage(m);
			} else {
				// On success the coin total goes in arg1; on error result.data is sent as the
				// message object.
				Message m = Message.obtain(OfferManager.handler, 1000, result.coins, 0);
				OfferManager.handler.sendMessage(m);
			}
			break;
			
		case 4:
			if (result.error) {
				Message m = Message.obtain(OfferManager.handler, 1003, result.data);
				OfferManager.handler.sendMessage(m);
			} else {
				// The count header is negated here. A header of "20" sends arg1 -20 with code
				// 1002, while kind 5 below sends +20 with code 1004.
				Message m = Message.obtain(OfferManager.handler, 1002, -Codec.parseInt(result.getHeader("count")), 0);
				OfferManager.handler.sendMessage(m);
			}
			break;
			
		case 5:
			if (result.error) {
				Message m = Message.obtain(OfferManager.handler, 1005, result.data);
				OfferManager.handler.sendMessage(m);
			} else {
				Message m = Message.obtain(OfferManager.handler, 1004, Codec.parseInt(result.getHeader("count")), 0);
				OfferManager.handler.sendMessage(m);
			}
			break;
			
		case 2:
			String oid = result.getHeader("offer_id");
			if (TextUtils.isEmpty(oid)) {
				return;
			}
			// Removing the offer from offerMap means each check that PackageInstallReceiver
			// registered is handled once. Unknown or repeated ids are ignored.
			Offer offer = OfferManager.offerMap.remove(oid);
			if (offer == null) {
				return;
			}
			if (result.error) {
				Context c = OfferManager.getCurrentActivity();
				if (c != null && c instanceof Activity) {
					((Activity)c).runOnUiThread(new ErrorToastRunnable(this, c, result));
				}
				return;
			} 
			Completion completion = (Completion) result.data;
			// When the server reports the offer as already complete, only the local status is
			// brought to 5 and a reload is broadcast. No 1006 message is sent and the daily count
			// is not incremented.
			if (completion.isAlreadyComplete()) {
				int status = offer.getStatus();
				if (status != 5) {
					OfferDao.setStatus(offer.getUuid(), 5);
				}
				Intent intent = new Intent("com.wiyun.offer.ACTION_RELOAD");
				intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				OfferManager.context.sendBroadcast(intent);
				return;
			}
			boolean updateStatus = true;
			// A new completion sends code 1006 with the offer, which now carries the server's
			// bonus. Without a context, the status update below is skipped.
			if (completion.isComplete()) {
				if (OfferManager.context != null) {
					Intent intent = new Intent("com.wiyun.offer.ACTION_RELOAD");
					intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					OfferManager.context.sendBroadcast(intent);
				}
				offer.setBonus(completion.getBonus());
				Message m = Message.obtain(OfferManager.handler,
						1006, offer);
				OfferManager.handler.sendMessage(m);
				if (OfferManager.context == null) {
					updateStatus = false;
				}
			}
			if (updateStatus) {
				String kind = result.getHeader("event");
				// An incomplete check stores the action code parsed from the result's "event"
				// header instead of 5.
				int status = completion.isComplete() ? 5
						: OfferTable.parseActionCode(kind);
				OfferDao.setStatus(offer.getUuid(), status);
				OfferDao.incrementDailyCount();
			}
			break;
			
		case 6:
			if (result.error) {
				Context c = OfferManager.getCurrentActivity();
				if (c != null && c instanceof Activity) {
					((Activity)c).runOnUiThread(new MessageToastRunnable(this, c, result));
				}
				break;
			}
			// Only the first settings result is applied, so the ACTION_SETTINGS_GOT broadcast
			// fires once.
			if (OfferManager.bonusConfig == null) {
				OfferManager.setBonusConfig((BonusConfig) result.data);
				if (!OfferManager.isSettingsReady() || !TextUtils.isEmpty(DeviceInfo.getAppKey())) {
					OfferStatusChecker.startChecker();
				}
				Intent intent = new Intent("com.wiyun.offer.ACTION_SETTINGS_GOT");
				intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				OfferManager.context.sendBroadcast(intent);
			}
			break;
			
		case 1:
			if (!result.error) {
				try {
					String myPkg = OfferManager.context.getPackageName();
					List<Offer> offers = (List<Offer>) result.data;
					// Walking from the end lets remove(i) drop an entry without shifting the
					// entries still to be visited.
					for (int i=offers.size()-1; i>=0; i--) {
						Offer o = offers.get(i);
						// The host app's own package is never offered to itself.
						if (myPkg.equals(o.getPackageName())) {
							offers.remove(i);
							continue;
						}
						if (OfferDao.hasCompletedOffer(o.getUuid())) {
							o.markCompleted();
							continue;
						}
						int ce = o.getCompleteEvent();
						// For complete events of 2 or below, an installed package counts as
						// completed even without a stored record.
						if (ce <= 2) {
							if (OfferManager.isAppInstalled(o.getPackageName())) {
								o.markCompleted();
								continue;
							}
						}
					}
					// Collections.sort is stable and OfferComparator returns 0 for equal flags, so
					// completed offers move to the end and each group keeps the server's order.
					// Any exception leaves the list as far as it was processed.
					Collections.sort(offers, new OfferComparator(this));
				} catch (Exception ignored) {
					
				}
			}
			break;
		}
	}
	
}

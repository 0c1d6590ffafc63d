/*
 * Holds the SDK's shared static state: the application context, a main-looper handler, the offers
 * being checked and the settings from the server. init wires the parts together once, and most
 * other methods read that state, so they need init to have run. Results reach the app's
 * OfferCallback through handleMessage on the main thread, while failures that carry a text reason
 * are only logged.
 */
package com.wiyun.offer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.wiyun.offer.event.EventDispatcher;
import com.wiyun.offer.model.BonusConfig;
import com.wiyun.offer.model.Offer;
import com.wiyun.offer.strings.LocalizedStrings;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry: starts its parts once, keeps the app's settings from the server and the offers
 * being checked, opens the offer list and hands coin results to the app's callback on the main
 * thread (1000 coins fetched, 1006 an offer completed; odd numbers are errors).
 */
public final class OfferManager {
	static Context context;
	/**
	 * Built on the main looper when the class loads, so posts from any thread run on the main
	 * thread.
	 */
	static final OfferHandler handler = new OfferHandler(Looper.getMainLooper());
	/** Offers whose check is on its way, by uuid. */
	static final Map<String, Offer> offerMap = Collections.synchronizedMap(new HashMap<String, Offer>());
	static BonusConfig bonusConfig;
	static final LocationListener locationListener = new LocationUpdateListener();
	/** The offers the banner draws from, as Offer.toJsonArray wrote them. */
	static File offersFile;
	private static Activity currentActivity;
	private static OfferCallback callback;
	private static boolean loaded;
	private static final Session session = new Session();

	/** The user part of the banner's click link. */
	static final class Session {
		String getId() {
			return DeviceInfo.getUserId();
		}
	}

	/**
	 * Starts the SDK for the app's key and secret; a second call only takes the keys and the
	 * activity. The string resource wy_offer_domain, when the app has it, names the API host.
	 */
	public static void init(Context ctx, String appKey, String secretKey) {
		// The activity and keys are taken on every call, before the early return, so a later call
		// with new keys still updates them.
		if (ctx instanceof Activity) {
			currentActivity = (Activity) ctx;
		}
		DeviceInfo.init(appKey, secretKey);
		if (context != null) {
			return;
		}
		context = ctx.getApplicationContext();
		// A resource id of 0 means the app has no such string, and the default hosts stay.
		int domain = ResourceIds.getStringResId("wy_offer_domain");
		if (domain != 0) {
			OfferApi.domain = context.getString(domain);
			OfferApi.initHosts(false);
		}
		// The offers file sits on external storage, outside the app's own folders.
		offersFile = new File(Environment.getExternalStorageDirectory(), ".wiyun/wioffer/offers");
		EventDispatcher.getInstance().addInterceptor(new OfferEventHandler());
		EventDispatcher.getInstance().start();
		NetworkStateMonitor.initialize(context);
		ApkDownloader.ensureStarted();
		IntentFilter added = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		added.addDataScheme("package");
		context.registerReceiver(new PackageInstallReceiver(), added);
		context.registerReceiver(new ReloadReceiver(), new IntentFilter("com.wiyun.offer.ACTION_RELOAD"));
		// Both location tasks are posted rather than run, so they start on the main thread after
		// init returns.
		handler.post(new LocationRequester());
		handler.post(new LocationRequestTask());
		new OfferCacheSyncThread().start();
		NoticeClient.start(context);
		OfferApi.fetchInfo(appKey);
	}

	public static void setSandbox(boolean sandbox) {
		OfferApi.initHosts(sandbox);
	}

	public static void setCallback(OfferCallback offerCallback) {
		callback = offerCallback;
	}

	/** Opens the offer list over the activity. */
	public static void showOffers(Activity activity) {
		Intent intent = new Intent(activity, OfferList.class);
		intent.putExtra("app_key", DeviceInfo.getAppKey());
		intent.putExtra("secret_key", DeviceInfo.getSecretKey());
		intent.putExtra("sandbox", OfferApi.isSandbox());
		activity.startActivity(intent);
	}

	/** Takes n coins off the device's balance on the server. */
	public static void spendCoins(int n) {
		OfferApi.deductCoins(n);
	}

	/** Asks the server for the coin balance. */
	public static void refresh() {
		OfferApi.fetchCoins();
	}

	public static Context getContext() {
		return context;
	}

	static Context getCurrentActivity() {
		return currentActivity;
	}

	static void setBonusConfig(BonusConfig config) {
		bonusConfig = config;
	}

	static boolean isSettingsReady() {
		return bonusConfig != null;
	}

	/** How many offers may be taken a day; 0 for no limit. */
	static int getDailyLimit() {
		// Zero also comes back before the settings arrive, so there is no limit until then.
		return bonusConfig == null ? 0 : bonusConfig.getDayLimit();
	}

	static String getCoinName() {
		// The server's label is used only when it is non-empty; otherwise localized string 11 is
		// used.
		return bonusConfig != null && !TextUtils.isEmpty(bonusConfig.getCoinsLabel()) ? bonusConfig.getCoinsLabel()
				: LocalizedStrings.getString(11);
	}

	static String getTitle() {
		// Localized pattern 1 is formatted with the coin name.
		return String.format(LocalizedStrings.getString(1), getCoinName());
	}

	/** True once the stored offers have been checked again, after the settings came. */
	static boolean isLoaded() {
		return loaded;
	}

	static void onStatusChecked() {
		// The flag is set before the balance request, so isLoaded is already true when that
		// request runs.
		loaded = true;
		refresh();
	}

	/** Marks the offer as being checked; false when a check of it is already on its way. */
	static boolean claim(Offer offer) {
		// Synchronizing on the map makes the check and the put one step, so two threads cannot
		// both claim the same uuid.
		synchronized (offerMap) {
			if (offerMap.containsKey(offer.getUuid())) {
				return false;
			}
			offerMap.put(offer.getUuid(), offer);
			return true;
		}
	}

	static void addPendingOffer(Offer offer) {
		// Unlike claim, this overwrites any offer already held under the uuid.
		offerMap.put(offer.getUuid(), offer);
	}

	static boolean hasUserId() {
		return !TextUtils.isEmpty(DeviceInfo.getUserId());
	}

	/** Extra pairs sent with each check as ex_ pairs; the game has none. */
	static Map<String, String> getExtraParams() {
		return null;
	}

	/** The app's market channel; the game names none. */
	static String getChannel() {
		return null;
	}

	static Session getSession() {
		// Null until init has set the context.
		return context == null ? null : session;
	}

	static boolean isAppInstalled(String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			// getPackageInfo throws rather than returning null when the package is missing, so the
			// catch is the not-installed case.
			return false;
		}
	}

	/** Starts the app's launcher activity; throws ActivityNotFoundException when it has none. */
	static void startApp(String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			throw new ActivityNotFoundException(packageName);
		}
		// The launch goes through the application context, which needs the new-task flag to start
		// an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	static void showToast(final String text) {
		// Posting to the main-looper handler lets any thread call this, since a Toast must be
		// shown from a looper thread.
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	static void handleMessage(Message m) {
		switch (m.what) {
		case 1000:
			if (callback != null) {
				// The balance arrives in arg1.
				callback.onCoins(m.arg1);
			}
			break;
		case 1006:
			if (callback != null) {
				callback.onOfferCompleted();
			}
			break;
		default:
			// Other codes that carry text are logged as failed requests; the callback is not told.
			if (m.obj instanceof String) {
				Log.w("WiYun", "request " + m.what + " failed: " + m.obj);
			}
			break;
		}
	}
}

/*
 * Hosts the offer wall: an activity with a button bar above a WebView whose page talks to Java
 * through the "wioffer" JavaScript bridge. onCreate builds the views and registers a receiver for
 * download, reload and settings broadcasts. It then checks the app and secret keys from the
 * intent, and loads the page at once if settings are ready; otherwise onWYEvent loads it when the
 * settings result arrives. Bridge methods post UI work with runOnUiThread, and replies reach the
 * page through sendResponse, which evaluates wioffer_response in the WebView. The offer field
 * tracks an APK download in progress and blocks a second direct download.
 */
package com.wiyun.offer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.offer.event.ApiResult;
import com.wiyun.offer.event.EventDispatcher;
import com.wiyun.offer.event.EventListener;
import com.wiyun.offer.model.Offer;
import com.wiyun.offer.model.OfferDao;
import com.wiyun.offer.model.OfferTable;
import com.wiyun.offer.strings.LocalizedStrings;

import java.lang.reflect.Method;
import java.util.List;

public class OfferList extends Activity implements View.OnClickListener, EventListener {
	WebView webView;
	LinearLayout buttonBar;
	/**
	 * Offer whose APK download ApkDownloader reports. It is set in onCreate and onStart, and while
	 * it is non-null click_offer refuses another non-market download.
	 */
	Offer offer;

	private String appKey;
	private String secretKey;
	private boolean sandbox;
	/**
	 * Set only at the end of onCreate. Until then offers() does nothing, so the page cannot start
	 * a fetch before setup finishes.
	 */
	private boolean started;

	TextView titleView;
	TextView subtitleView;
	ProgressBar progressBar;

	/**
	 * Bound to this activity. It is registered in onCreate before the intent is checked and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new OfferListReceiver(this);
	
	/**
	 * Builds the page address from the secure API base, the intent's app key and the device ids.
	 * For example, app key "k" gives .../offer/page?app_key=k&device_id=...&device_uuid=....
	 */
	private String buildOfferUrl() {
		StringBuilder sb = new StringBuilder();
		// The page holds the wioffer bridge, so it comes over the API's secure base.
		sb.append(OfferApi.httpsBaseUrl).append("/offer/page");
		sb.append("?app_key=").append(appKey);
		sb.append("&device_id=").append(DeviceInfo.getDeviceId());
		sb.append("&device_uuid=").append(DeviceInfo.getDeviceUuid());
		return sb.toString();
	}

	private void loadUrl(String url) {
		webView.loadUrl(url);
	}

	/**
	 * Builds a javascript: URL that calls wioffer_response with the method name, status 200 and
	 * the data. With escape false the data is wrapped in single quotes, so ("is_app_installed",
	 * "true", false) loads javascript:wioffer_response('is_app_installed',200,'true'). With escape
	 * true the data is inserted unquoted, as for the JSON offer array.
	 */
	final void sendResponse(String original_method, String data, boolean escape) {
		StringBuilder sb = new StringBuilder();
		sb.append("javascript:wioffer_response('").append(original_method).append("',200,");
		if (escape) {
			sb.append(data);
		} else {
			sb.append("'").append(data).append("'");
		}
		sb.append(")");
		// The URL is loaded on the UI thread because bridge methods call this from a WebView
		// thread.
		runOnUiThread(new LoadUrlTask(this, sb));
	}

	@JavascriptInterface
	public void offer_complete(String oid, String target, int body) {
		if (oid != null) {
			Context c = OfferManager.getCurrentActivity();
			if (c != null && c instanceof Activity) {
				((Activity) c).runOnUiThread(new OfferListLoadRunnable(this, oid, target, body));
			}
		}
	}

	@JavascriptInterface
	public void show_dialog(final String title, final String text, final String left_button, final String right_button) {
		if (title != null) {
			show_dialog(title, text, left_button, right_button, "show_dialog");
		}
	}

	@JavascriptInterface
	public void show_dialog(final String title, final String text, final String left_button, final String right_button,
			final String original_method) {
		if (title != null) {
			// The button texts reach OfferListDialogRunnable right first, then left.
			// original_method names the page call that the dialog answers.
			runOnUiThread(new OfferListDialogRunnable(this, title, text, right_button, left_button, original_method));
		}
	}

	@JavascriptInterface
	public void show_info(final String text) {
		if (text != null) {
			runOnUiThread(new OfferListMessageRunnable(this, text));
		}
	}

	@JavascriptInterface
	public void offers() {
		if (started) {
			OfferApi.fetchOffers("offers");
		}
	}

	@JavascriptInterface
	public void is_app_installed(String appid) {
		// Replies at once through sendResponse with the quoted string true or false.
		sendResponse("is_app_installed", OfferManager.isAppInstalled(appid) ? "true" : "false", false);
	}

	@JavascriptInterface
	public void start_app(String appid) {
		// A package with no launchable activity is ignored; any other exception reaches the
		// bridge.
		try {
			OfferManager.startApp(appid);
		} catch (ActivityNotFoundException e) {
			// Ignored
		}
	}

	@JavascriptInterface
	public void download(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
			// Ignored
		}
	}

	@JavascriptInterface
	public void click_offer(String oid, String name, String url, String type, String complete_event,	int bonus, String appid) {
		if (oid != null) {
			int maxDownload = OfferManager.getDailyLimit();
			if (maxDownload > 0 && OfferDao.getDailyCount() >= maxDownload) {
				Toast.makeText(OfferList.this, LocalizedStrings.getString(10), Toast.LENGTH_SHORT).show();
				return;
			}
			Offer o = new Offer();
			o.setUuid(oid);
			o.setName(name);
			o.setPackageName(appid);
			o.setUrl(url);
			o.setType(OfferTable.parseKind(type));
			o.setCompleteEvent(OfferTable.parseAction(complete_event));
			o.setBonus(bonus);
			if (url.startsWith("market")) {
				if (OfferTable.parseAction(complete_event) > 0) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					OfferManager.addPendingOffer(o);
					OfferDao.setPendingStatus(oid, 1);
					OfferApi.checkOffer(oid, "download");
				}
			} else {
				if (offer != null) {
					runOnUiThread(new OfferListToastRunnable(this));
					return;
				}
				runOnUiThread(new OfferListInstallRunnable(this, o));
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case BUTTON_BACK:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
			
		case BUTTON_DOWNLOADING_INDICATOR:
			ApkDownloader.cancel();
			break;
		}
	}

	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        setContentView(main);
        
        this.buttonBar = new LinearLayout(this);
        this.buttonBar.setBackgroundColor(0xFF345579);
        this.buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        this.buttonBar.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonBar.setPadding(5, 5, 5, 2);
        main.addView(buttonBar, buttonBarParams);
        
        Button back = new Button(this);
        back.setText(LocalizedStrings.getString(2));
        back.setOnClickListener(this);
        back.setId(BUTTON_BACK);
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonBar.addView(back, backParams);
        
        titleView = new TextView(this);
        titleView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        titleView.setText(OfferManager.getTitle());
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the title take the width left over by the back button and the download
        // frame.
        titleParams.weight = 1;
        titleParams.leftMargin = (int)Codec.dp(5);
        buttonBar.addView(titleView, titleParams);

        // The subtitle and the progress bar share this frame, centred on top of each other, and
        // the spinner shows from the start.
        FrameLayout downloadLayout = new FrameLayout(this);
        LinearLayout.LayoutParams downloadLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        downloadLayoutParams.leftMargin = (int)Codec.dp(17);
        buttonBar.addView(downloadLayout, downloadLayoutParams);

        subtitleView = new TextView(this);
        subtitleView.setTextAppearance(this, android.R.style.TextAppearance_Small);
        subtitleView.setVisibility(View.INVISIBLE);
        subtitleView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams downloadParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        downloadParams.gravity = Gravity.CENTER;
        downloadLayout.addView(subtitleView, downloadParams);
        
        progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        FrameLayout.LayoutParams pbParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pbParams.gravity = Gravity.CENTER;
        downloadLayout.addView(progressBar, pbParams);
        progressBar.setVisibility(View.VISIBLE);
        
        this.webView = new WebView(this);
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // Weight 1 with FILL_PARENT height gives the WebView all the space below the bar.
        webViewParams.weight = 1;
        main.addView(this.webView, webViewParams);
        
        this.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.setMapTrackballToArrowKeys(false);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT > 6) {
        	// looked up reflectively so the code still runs where the method is missing
        	try {
				Method m = settings.getClass().getMethod("setDomStorageEnabled", new Class[]{Boolean.TYPE});
				if (m != null) {
					m.invoke(settings, true);
				}
			} catch (Throwable ignored) {
				
			}
        }
        this.webView.setWebViewClient(new OfferWebViewClient(this));
        // Exposes this activity's @JavascriptInterface methods to the page as the object wioffer.
        this.webView.addJavascriptInterface(this, "wioffer");
        
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.wiyun.offer.ACTION_DOWNLOAD_START");
		filter.addAction("com.wiyun.offer.ACTION_DOWNLOAD_PROGRESS");
		filter.addAction("com.wiyun.offer.ACTION_DOWNLOAD_FAILED");
		filter.addAction("com.wiyun.offer.ACTION_DOWNLOAD_SUCCESS");
		filter.addAction("com.wiyun.offer.ACTION_RELOAD");
		filter.addAction("com.wiyun.offer.ACTION_SETTINGS_GOT");
		// Registered before the key check, so even an activity that finishes at once has a
		// receiver for onDestroy to unregister.
		registerReceiver(receiver, filter);

		Intent intent = getIntent();
		appKey = intent.getStringExtra("app_key");
		secretKey = intent.getStringExtra("secret_key");
		sandbox = intent.getBooleanExtra("sandbox", false);
		// Both keys are required. Without either, the activity closes before it joins the event
		// dispatcher or loads anything.
		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secretKey)) {
			finish();
			return;
		}
		EventDispatcher.getInstance().addListener(this);

		// When settings are not ready, the page is loaded later, when onWYEvent receives the
		// settings result (kind 6).
		if (OfferManager.isSettingsReady()) {
			loadUrl(buildOfferUrl());
			if (OfferManager.isLoaded()) {
				OfferManager.refresh();
			}
			// settings that came before the receiver was registered
			titleView.setText(OfferManager.getTitle());
		}

		// Picks up a download that is already running.
		this.offer = ApkDownloader.getOffer();

		// When DeviceInfo has no app key yet, OfferManager is initialised with the application
		// context, the intent's keys and its sandbox flag.
		boolean firstRun = TextUtils.isEmpty(DeviceInfo.getAppKey());
		if (firstRun) {
			OfferManager.init(getApplicationContext(), appKey, secretKey);
			OfferManager.setSandbox(sandbox);
		}

		show_dialog(null, null, null, null);
		show_dialog(null, null, null, null, null);
		show_info(null);
		click_offer(null, null, null, null, null, 0, null);
		offer_complete(null, null, 0);
		offers();

		started = true;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		EventDispatcher.getInstance().removeListener(this);
		webView.stopLoading();
		webView.setWebViewClient(null);
		webView.setWebChromeClient(null);
		super.onDestroy();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Shows a toast whenever OfferApi reports sandbox mode.
		if (OfferApi.isSandbox()) {
			Toast.makeText(this, "Currently running in sandbox mode", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Offer o = ApkDownloader.getOffer();
		if (o != null) offer = o;
	}

	@Override
	public void onWYEvent(ApiResult result) {
		switch (result.kind) {
		case 1:
			if (result.error) {
				runOnUiThread(new ToastFinishTask(this));
				return;
			}
			try {
				// The list is serialised to a JSON array and passed with escape true, so it
				// reaches the script as a literal. A serialisation failure is handled like an
				// error result.
				sendResponse("offers", Offer.toJsonArray((List<Offer>) result.data), true);
			} catch (Exception e) {
				runOnUiThread(new ToastFinishTask(this));
			}
			break;
			
		case 6:
			if (result.error) {
				runOnUiThread(new ErrorToastFinishTask(this));
				return;
			}
			// This is the deferred load for the case where onCreate found settings not ready.
			loadUrl(buildOfferUrl());
			if (OfferManager.isLoaded()) {
				OfferManager.refresh();
			}
			break;
		case 3:
			if (!result.error) {
				runOnUiThread(new OfferListCountUpdater(this, result));
			}
			break;
		}
	}

	/**
	 * View ids that onClick switches on.
	 */
	private static final int BUTTON_BACK = 1000;
	private static final int BUTTON_DOWNLOADING_INDICATOR = 1001;

}

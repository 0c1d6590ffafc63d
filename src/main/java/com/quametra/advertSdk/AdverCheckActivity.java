/*
 * Shows a captcha screen that displays a point balance and loads a code on a background thread.
 * The static start method stores the callback and points before launching the screen, and onCreate
 * then reads them. When AdConfig.score is negative, onCreate also starts a second thread to fetch
 * points. The refresh and submit button listeners get this activity. onDestroy dismisses the
 * dialog and interrupts any worker thread still alive.
 */
package com.quametra.advertSdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.quametra.advertSdk.modle.AdvertSdkModel;
import com.quametra.advertSdk.ui.CaptchaView;

import java.util.HashMap;
import java.util.Map;

public class AdverCheckActivity extends Activity {
	/**
	 * Static so that start() can pass values to the instance Android creates later; a second
	 * start() before the screen opens overwrites them.
	 */
	static AdverCallback callback;
	static int points = 0;

	static int cutScore = 0;
	int amount = 0;
	boolean consumed = false;

	Map captcha;
	private Thread loadThread;
	/**
	 * Built as a field initializer, so it exists before onCreate starts any worker thread that is
	 * given this activity.
	 */
	public Handler handler = new VerifyHandler(this);

	private Thread pointsThread;
	CaptchaView checkView;
	ProgressDialog progressDialog;

	/**
	 * Set in onCreate, so it always refers to the most recently created screen, even after that
	 * screen is destroyed.
	 */
	public static AdverCheckActivity instance;

	public static void start(Context c, AdverCallback cb, int p) {
		points = p;
		callback = cb;
		c.startActivity(new Intent(c, AdverCheckActivity.class));
	}

	/**
	 * Needs progressDialog, which onCreate builds, so call it only after onCreate; each call
	 * starts a new thread and keeps only the latest in loadThread.
	 */
	final void startLoading() {
		progressDialog.show();

		loadThread = new Thread(new FetchCodeTask(this));
		loadThread.start();
	}

	/**
	 * The flag set here is read in onDestroy.
	 */
	static void markConsumed(AdverCheckActivity activity) {
		activity.consumed = true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		int currentOrientation = getResources().getConfiguration().orientation;
		if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		instance = this;
		// Density is read from the display only while it is still 0, so the first activity created
		// fills it for all later ones.
		if (AdUtils.density == 0) {
			AdUtils.density = getResources().getDisplayMetrics().density;
		}
		checkView = new CaptchaView(this);

		setContentView(checkView);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("加载中...");
		progressDialog.setMessage("请稍候...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		captcha = new HashMap();
		checkView.pointsText.setText(points + "");
		// cutScore is static, so it is reset for each new screen.
		cutScore = 0;

		if (!AdUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "当前网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// A score of zero or more counts as already known and is shown at once; a negative
			// score starts InitPointsTask on a background thread instead.
			if (AdConfig.score >= 0) {
				if (AdConfig.currencyName != null) {
					checkView.titleText.setText(""
							+ AdvertSdkModel
									.scoreToCurrency(AdConfig.score)
							+ AdConfig.currencyName);
				} else {
					checkView.titleText.setText(""
							+ AdvertSdkModel
									.scoreToCurrency(AdConfig.score));
				}
			} else {
				pointsThread = new Thread(new InitPointsTask(this));
				pointsThread.start();
			}

			startLoading();
			checkView.changeButton.setOnClickListener(new RefreshClickListener(
					this));
			checkView.submitButton
					.setOnClickListener(new SubmitClickListener(this));
		}

	}

	@Override
	protected void onDestroy() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (!consumed) {
			if (AdConfig.currencyName != null) {
				AdverCallback listener = callback;
				"未进行积分消费".replaceAll("积分", AdConfig.currencyName);
			} else {
				AdverCallback listener = callback;
			}

		}

		// Only the latest thread of each kind is interrupted, and an interrupt stops a task only
		// if that task checks for it.
		if (pointsThread != null && pointsThread.isAlive()) {
			pointsThread.interrupt();
		}
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
		}
		super.onDestroy();
	}
}

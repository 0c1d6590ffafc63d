/*
 * Shows the ad wall list screen and loads its pages on background threads. launch() resets the
 * static paging state and starts the screen. onCreate connects the list, footer and adapter and,
 * on the first creation after a launch, shows the score and starts loading data. The static
 * loaded, page and launching flags are shared between launch() and every instance, and they decide
 * whether a newly created screen loads again.
 */
package com.quametra.advertSdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import com.sdk.download.core.AdLogger;
import com.quametra.advertSdk.modle.AdvertSdkModel;
import com.quametra.advertSdk.ui.AdListAdapter;
import com.quametra.advertSdk.ui.AdWallLayout;
import com.quametra.advertSdk.ui.LoadingView;

import java.util.LinkedList;
import java.util.List;

public class AdverWallActivity extends Activity {

	/**
	 * Stops a second launch while one is pending; it is cleared at the end of a successful
	 * onCreate and in onDestroy, so a launch that finishes early for lack of network is cleared
	 * there.
	 */
	private static boolean launching = false;
	/**
	 * Static and replaced with a new list on each onCreate, so older references no longer point at
	 * the one the adapter shows.
	 */
	public static List adList = null;
	List pendingList = null;
	AdListAdapter adapter = null;
	int awardedScore = 0;
	public static AdverWallActivity instance = null;
	private Thread loadThread;
	private Thread refreshThread;

	/**
	 * Reset only by launch(). While loaded stays true, a recreated activity does not load data or
	 * start AdverWallStartTask.
	 */
	static boolean loaded = false;
	static int page = 1;

	public Handler handler = new AdverWallHandler(this);
	LoadingView footerView;
	AdWallLayout wallView;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as a Service start the screen.
	 */
	public static void launch(Context context) {
		if (!launching) {
			launching = true;
			AdverWallActivity.loaded = false;
			// Paging starts again at page 1, with the offset and page size reset to 0, for each
			// launch.
			AdverWallActivity.page = 1;
			AdConfig.offset = 0;
			AdConfig.pageSize = 0;
			Intent intent = new Intent(context, AdverWallActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 显示积分说明对话框
	 */
	static void showScoreHelp(Context context) {
		// AlertDialog needs a context that can show a window, which usually means an Activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("积分说明");
		builder.setMessage("\u5c0a\u656c\u7684\u7528\u6237\uff1a\n"
				+ "\u4e3a\u611f\u8c22\u60a8\u5bf9\u672c\u5e94\u7528\u7684\u5173\u6ce8\uff0c\u6211\u4eec\u7cbe\u5fc3\u4e3a\u60a8\u6311\u9009\u4e86\u4e0e\u672c\u5e94\u7528\u76f8\u5173\u7684\u4f18\u8d28\u5e94\u7528\u3002\u8fd9\u4e9b\u5e94\u7528\u5747\u4e3a\u5b98\u65b9\u63d0\u4f9b\u5e76\u4e25\u683c\u6d4b\u8bd5\u8fc7\u7684\u514d\u8d39\u5e94\u7528\uff0c\u60a8\u53ef\u4ee5\u653e\u5fc3\u4f7f\u7528\uff0c\u4e0b\u8f7d\u60a8\u611f\u5174\u8da3\u7684\u5e94\u7528\u8fd8\u5c06\u83b7\u5f97\u76f8\u5e94\u7684\u5956\u52b1\u79ef\u5206\u3002\u79ef\u5206\u670d\u52a1\u5c06\u7528\u4e8e\u60a8\u5f00\u542f\u7cbe\u54c1\u5e94\u7528\u5168\u529f\u80fd\u7b49\u66f4\u591a\u4e2a\u6027\u4f53\u9a8c\u3002\n"
				+ "\n"
				+ "\u83b7\u5f97\u79ef\u5206\u7684\u6ce8\u610f\u4e8b\u9879\n"
				+ "1.\u60a8\u5728\u4e0b\u8f7d\u3001\u5b89\u88c5\u548c\u9996\u6b21\u4f7f\u7528\u63a8\u8350\u5e94\u7528\u7684\u8fc7\u7a0b\u4e2d\uff0c\u4e0d\u8981\u5173\u95ed\u5f53\u524d\u5e94\u7528\u3002\u9996\u6b21\u5b9e\u9645\u4f7f\u7528\u63a8\u8350\u5e94\u7528\u7684\u65f6\u95f4\u5e94\u4e0d\u4f4e\u4e8e1\u5206\u949f\u624d\u80fd\u786e\u4fdd\u60a8\u8fd4\u56de\u5230\u5f53\u524d\u5e94\u7528\u65f6\u80fd\u591f\u7acb\u5373\u83b7\u5f97\u79ef\u5206\u3002\n"
				+ "2.\u5982\u679c\u60a8\u5b89\u88c5\u7684\u63a8\u8350\u5e94\u7528\u9700\u8981\u514d\u8d39\u6ce8\u518c\u3001\u767b\u5f55\u6216\u9605\u8bfb\u8bb8\u53ef\u534f\u8bae\u7b49\u64cd\u4f5c\uff0c\u901a\u5e38\u60a8\u5c06\u5728\u6210\u529f\u767b\u5f55\u4e00\u6b21\u6216\u5b9e\u9645\u64cd\u4f5c\u5e94\u7528\u540e\u624d\u80fd\u83b7\u5f97\u79ef\u5206\u3002\n"
				+ "3.\u53ea\u6709\u5b89\u88c5\u60a8\u4e4b\u524d\u624b\u673a\u4ece\u672a\u5b89\u88c5\u8fc7\u7684\u5e94\u7528\u624d\u80fd\u786e\u4fdd\u83b7\u5f97\u79ef\u5206\uff0c\u83b7\u53d6\u5b8c\u6210\u79ef\u5206\u540e\uff0c\u672a\u518d\u6b21\u4f7f\u7528\u4e0d\u53ef\u8f7b\u6613\u5220\u9664\u65b0\u5b89\u88c5\u7684\u63a8\u8350\u5e94\u7528\uff0c\u4ee5\u514d\u79ef\u5206\u6d41\u5931\u6216\u65e0\u6cd5\u83b7\u5f97\u66f4\u4e30\u539a\u7684\u79ef\u5206\u3002\n"
				+ "4.\u82e5\u9047\u5230\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\u7b49\u539f\u56e0\u5bfc\u81f4\u5b89\u88c5\u5b8c\u6210\u672a\u80fd\u7acb\u5373\u83b7\u5f97\u79ef\u5206\uff0c\u53ef\u9009\u62e9\u4e0b\u8f7d\u5176\u4ed6\u5e94\u7528\u6216\u9694\u65e5\u518d\u8bd5\u3002\n"
				+ "5.\u5173\u4e8e\u672c\u4ea7\u54c1\u6709\u4efb\u4f55\u7684\u95ee\u9898\u6216\u5efa\u8bae\uff0c\u53ef\u901a\u8fc7\u53d1\u9001E-mail\u81f3\u90ae\u7bb1\uff1asupport@mail.example\u4e0e\u6211\u4eec\u4ea4\u6d41\uff0c\u5de5\u4f5c\u4eba\u5458\u4f1a\u57282\u4e2a\u5de5\u4f5c\u65e5\u4e4b\u5185\u7ed9\u4e88\u56de\u590d\uff0c\u611f\u8c22\u60a8\u7684\u610f\u89c1\u548c\u5efa\u8bae\u3002");
		builder.show();
	}

	/**
	 * next is false for the first load from onCreate and true from loadNextPage; only the latest
	 * thread is kept, so onDestroy can interrupt only that one.
	 */
	final void loadData(boolean next) {
		loadThread = new Thread(new AdWallDataLoader(this, next));
		loadThread.start();
	}

	static void loadNextPage(AdverWallActivity activity) {
		activity.loadData(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (AdUtils.density == 0) {
			AdUtils.density = getResources().getDisplayMetrics().density;
		}
		wallView = new AdWallLayout(this);
		setContentView(wallView);

		AdverWallActivity.instance = this;

		footerView = new LoadingView(this);

		// The adapter is given this new list, so items must be added to adList after this point to
		// appear.
		adList = new LinkedList();
		pendingList = new LinkedList();

		adapter = new AdListAdapter(this);

		// The footer is added before setAdapter, as older ListView versions require.
		wallView.listView.addFooterView(footerView, null, false);
		wallView.listView.setAdapter(adapter);
		adapter.setItems(adList);

		if (!AdUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "当前网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
			AdLogger.log("[AdSDK]", "initAdWallListData checkNetWork:" + 0);
			finish();
		} else {

			footerView.bringToFront();
			// Only the first creation after launch() loads data, so a recreated screen keeps an
			// empty new list.
			if (!AdverWallActivity.loaded) {
				AdverWallActivity.loaded = true;

				// A score of zero or more is shown directly; a negative score is fetched by
				// AdverWallStartTask on its own thread.
				if (AdConfig.score >= 0) {
					wallView.hintView.setText(""
							+ AdvertSdkModel
									.scoreToCurrency(AdConfig.score));
				} else {
					refreshThread = new Thread(new AdverWallStartTask(this));
					refreshThread.start();
				}
				loadData(false);
			}
			wallView.guideButton
					.setOnClickListener(new AdverWallClickListener(this));
			// Clearing this here allows the next launch() once the screen is up.
			launching = false;
		}
	}

	@Override
	protected void onDestroy() {
		AdLogger.log("[AdSDK]", "AdverWallActivity onDestroy");

		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
		}
		if (refreshThread != null && refreshThread.isAlive()) {
			refreshThread.interrupt();
		}
		launching = false;
		// After this, wallView is null, so code that reaches the screen later through the static
		// instance or the handler must not use it.
		wallView.listView = null;
		wallView = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		AdLogger.log("[AdSDK]", "AdverWallActivity onResume");
		super.onResume();
	}

	@Override
	protected void onStop() {
		AdLogger.log("[AdSDK]", "AdverWallActivity onStop");
		super.onStop();
	}
}

/*
 * Process-wide engine that starts the SDK's background work and listens for install and
 * notification broadcasts. init must run first. It stores the context and callback, creates
 * AdvertSdkModel's notification manager and the notifyThreads table that NotifyThread and the
 * cancel and install tasks share, and loads records with STATUS 0 or 1 into pendingList. It then
 * starts the data, ApkListThread and queue threads with itself as owner and registers
 * NotifyReceiver. stop clears the singleton, flags and notifications and unregisters the receiver,
 * so the next getInstance builds a fresh engine.
 */
package com.quametra.advertSdk.modle;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sdk.download.core.AdLogger;
import com.quametra.advertSdk.AdUtils;
import com.quametra.advertSdk.AdverCallback;

import java.util.Hashtable;
import java.util.List;

/**
 * 监听引擎
 */
public final class MonitorEngine {

	/**对象实例**/
	private static MonitorEngine instance = null;
	
	/**线程运行标志**/
	boolean running = false;
	
	/**是否enble**/
	public boolean enabled = false;
	
	/**上下文**/
	Context context;
	
	/**等待list**/
	List pendingList = null;
	
	/**sdk回调**/
	AdverCallback advertCallback;
	
	/**下载数据初始化**/
	private Thread initDataThread;
	
	/**下载队列线程**/
	private Thread commQueueThread ;
	
	/**安装列表获取线程**/
	private Thread apkListThread;
	
	/**广播接收**/
	private BroadcastReceiver receiver = new NotifyReceiver(this);
	
	/**广播监听状态**/
	private static boolean receiverRegistered = false;
	
	/**
	 * 构造函数
	 */
	private MonitorEngine() {

	}
	
	/**
	 * 获取单例对象
	 * @return
	 */
	public static MonitorEngine getInstance ()
	{
		// The engine is built lazily on the first call. After stop() nulls it, the next call
		// returns a new engine whose running and enabled flags stay false until init runs.
		if (null == instance) {
			instance = new MonitorEngine();
		}
		return instance;
	}
	
	/**
	 * 初始化
	 * @param context
	 * @param advertCallback
	 */
	public final void init(Context context, AdverCallback advertCallback) {
		
		AdLogger.info("[AdSDK]","begin to init Monitor Engine...");
		this.context = context;
		running = true;
		enabled = true;
		
		//进行赋值
		this.advertCallback = advertCallback;
		
		//绑定系统
		AdvertSdkModel.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		//在没有退出之前，所有的Download通知等信息都存放在notifyThreads中
		AdvertSdkModel.notifyThreads = new Hashtable<String, NotifyThread>();
		
		//查询未安装广告信息list
		pendingList = AdvertSdkModel.queryAdRecords(context, " STATUS = '0' OR STATUS = '1'");
		
		//数据初始化线程启动
		initDataThread = new InitDataThread(this, "initDataThread");
		initDataThread.start();
		// ApkListThread starts only when AdUtils.isSameDay is false. Otherwise only the data and
		// queue threads run.
		if(!AdUtils.isSameDay){
		    apkListThread = new ApkListThread(this, "getApkListThread");
		    apkListThread.start();
		}
		//下载队列 进行线程启动
		commQueueThread = new CommQueueThread(this, "commQueueThread");
		commQueueThread.start();
		//广播注册
		try {
			// receiverRegistered is static, so repeated init calls register only once. The same
			// receiver object gets three filters: package-added, and the SDK's two notification
			// actions.
			if (!receiverRegistered) {
				IntentFilter filter = new IntentFilter();
				// PACKAGE_ADDED broadcasts carry a package: data URI, so the filter needs
				// addDataScheme("package") to match them at all.
				filter.addAction("android.intent.action.PACKAGE_ADDED");
				filter.addDataScheme("package");
				this.context.registerReceiver(receiver, filter);
				
				//下载中通知点击广播
				IntentFilter downloadingFilter = new IntentFilter();
				downloadingFilter.addAction("com.quametra.advertSdk.NOTIFY_DOWNLOADING_CANCEL");
				this.context.registerReceiver(receiver, downloadingFilter);

				//清除通知广播
				IntentFilter clearFilter = new IntentFilter();
				clearFilter.addAction("com.quametra.advertSdk.NOTIFY_CANCEL");
				this.context.registerReceiver(receiver, clearFilter);

				// The flag is set only after all three registrations succeed. If one throws, a
				// later init runs the whole block again.
				receiverRegistered = true;
			}
		} catch (Exception e) {
			// Registration errors are logged and swallowed, so init returns with its threads
			// already running.
			AdLogger.error("[AdSDK]","initRecevier err:" + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断是否为wap网络
	 * @return
	 */
	public final boolean isCmwapNetwork() {
		// Returns false when init has not supplied a context. Otherwise it returns true only for
		// an active MOBILE network whose extra info contains "cmwap" or "CMWAP". Mixed case such
		// as "CmWap" does not match.
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && "MOBILE".equalsIgnoreCase(info.getTypeName()) && info.getExtraInfo() != null) {
				if (info.getExtraInfo().contains("cmwap") || info.getExtraInfo().contains("CMWAP")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 关闭操作	
	 */
	public final void stop() {
		AdLogger.info("[AdSDK]","go to stop Monitor Engine...");
		try {
			// instance is cleared first, so getInstance yields a new engine even if a later step
			// throws.
			instance = null;
			running = false;
			enabled = false;
			AdvertSdkModel.clearNotifications();
			// receiverRegistered is reset before unregistering, so a failed unregister is not
			// attempted again on a second stop.
			if (receiver != null && receiverRegistered) {
				receiverRegistered = false;
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			AdLogger.error("[AdSDK]","stopEngine MonitorEngine err:" + e.toString());
			e.printStackTrace();
		} 
	}
}

package com.quametra.advertSdk.modle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The engine's receiver: an installed package, a tap on a download's notification (the service
 * cancels, restarts, installs or opens it) and a cleared notification.
 */
final class NotifyReceiver extends BroadcastReceiver {
	private final MonitorEngine engine;

	NotifyReceiver(MonitorEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			new Thread(new ReceiveInstalledAppRunnable(intent.getData().getSchemeSpecificPart(), engine.context)).start();
		} else if ("com.quametra.advertSdk.NOTIFY_DOWNLOADING_CANCEL".equals(action)) {
			Intent service = new Intent(engine.context, NotficationService.class);
			service.putExtra("download", Math.abs(intent.getIntExtra("notify_downloading_id", 0)));
			engine.context.startService(service);
		} else if ("com.quametra.advertSdk.NOTIFY_CANCEL".equals(action)) {
			AdvertSdkModel.cancelNotifyThread(intent.getIntExtra("notify_clear_id", 0));
		}
	}
}

package com.quametra.advertSdk.modle;

import com.quametra.advertSdk.AdUtils;

/**
 * Once a session is open: the ads that were downloaded or installed before this start and have not
 * had their points get them now (installed ones are reissued).
 */
final class InitDataThread extends Thread {
	private final MonitorEngine engine;

	InitDataThread(MonitorEngine engine, String name) {
		super(name);
		this.engine = engine;
		setDaemon(true);
	}

	@Override
	public void run() {
		if (!CommQueueThread.awaitSession(engine) || engine.pendingList == null) {
			return;
		}
		for (Object o : engine.pendingList) {
			String[] row = (String[]) o;
			if ("1".equals(row[3]) && AdUtils.isPackageInstalled(engine.context, row[1])) {
				AdvertSdkModel.updateRecord(engine.context, row[2], "0");
				row[3] = "0";
			}
			if ("0".equals(row[3])) {
				new PendingDownloadThread(engine.context, row[2]).start();
			}
		}
	}
}

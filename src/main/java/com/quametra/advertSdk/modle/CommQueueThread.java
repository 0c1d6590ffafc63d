package com.quametra.advertSdk.modle;

import com.quametra.advertSdk.AdConfig;
import com.quametra.advertSdk.AdUtils;

import java.io.File;

/**
 * The queue of reports that did not get through: while the engine runs, the kept monitor reports
 * go to the server as one supplement report, at the start of the session and every minute.
 */
final class CommQueueThread extends Thread {
	private final MonitorEngine engine;

	CommQueueThread(MonitorEngine engine, String name) {
		super(name);
		this.engine = engine;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (awaitSession(engine)) {
			String path = AdUtils.getPointsFilePath(engine.context);
			if (new File(path).exists() && AdUtils.isNetworkAvailable(engine.context)) {
				String reports = AdUtils.readJsonFile(path);
				if (reports != null) {
					new SendSupplementActionRunnable(reports, engine.context).run();
				}
			}
			try {
				sleep(60 * 1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Waits until the server has opened a session; false once the engine stops. */
	static boolean awaitSession(MonitorEngine engine) {
		while (engine.running && AdConfig.sid.length() == 0) {
			try {
				sleep(200);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return engine.running;
	}
}

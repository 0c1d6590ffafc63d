/*
 * Runs NoticeClient.processQueue on a thread at the lowest scheduling priority.
 */
package com.wiyun.offer;

final class BackgroundWorker extends Thread {
	@Override
	public final void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
		NoticeClient.processQueue();
	}
}

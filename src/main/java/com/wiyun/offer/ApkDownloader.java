/*
 * Downloads one offer's APK at a time on a single low-priority daemon thread and hands it to the
 * system package installer, or launches the app directly when it is already installed. Callers
 * start the thread with ensureStarted and queue work with setPendingOffer, which accepts an offer
 * only while none is pending. The shared lock guards the hand-off of the offer and the wait in
 * run. During a transfer, progress goes to an ongoing notification keyed by the offer's hash code,
 * and the outcome is announced by a success or failed broadcast that only registered receivers
 * get.
 */
package com.wiyun.offer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.RemoteViews;

import com.wiyun.offer.model.Offer;
import com.wiyun.offer.model.OfferDao;
import com.wiyun.offer.strings.LocalizedStrings;
import com.wiyun.offer.util.Md5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ApkDownloader extends Thread {
	/**
	 * The single running downloader; run clears it when its loop ends, and the static accessors
	 * treat null as no thread.
	 */
	private static ApkDownloader instance;

	/**
	 * Offer being handled, where non-null means busy; run resets it to null after every attempt,
	 * which is what makes isIdle true again.
	 */
	private Offer offer;
	/**
	 * Set by cancel and checked by downloadToFile after each chunk; run resets it before each
	 * request, so a cancel only affects a transfer already in progress.
	 */
	private boolean cancelled;
	/**
	 * Expected byte count from Content-Length, or 1000000 when the header is absent; used as the
	 * progress bar maximum.
	 */
	private int total;
	private int downloaded;
	/**
	 * Byte count at the last notification update, so the notification refreshes only after more
	 * than 100000 new bytes.
	 */
	private int lastReported = 0;
	private int iconRes;
	/**
	 * Notification layout looked up by name when the thread object is built, so OfferManager must
	 * already hold a context at that point.
	 */
	private int layoutId = OfferManager.getContext().getResources().getIdentifier("wy_offer_notification", "layout", OfferManager.getContext().getPackageName());
	private boolean stopped = false;
	private static Object lock = new Object();

	private ApkDownloader() {
		try {
			// The host app's own icon is used for the notification; if the lookup fails, iconRes
			// stays 0.
			iconRes = OfferManager.getContext().getPackageManager().getApplicationInfo(OfferManager.getContext().getPackageName(), 0).icon;
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	/**
	 * Creates and starts a thread only when none exists; as a daemon it does not keep the process
	 * alive.
	 */
	public static void ensureStarted() {
		if (instance == null) {
			instance = new ApkDownloader();
			instance.setDaemon(true);
			instance.start();
		}
	}

	/**
	 * Drops the offer if no thread exists or one is already pending; notify wakes run, which waits
	 * on the same lock.
	 */
	public static void setPendingOffer(Offer offer) {
		synchronized (lock) {
			if (instance != null && instance.offer == null) {
				instance.offer = offer;
				lock.notify();
			}
		}
	}

	/**
	 * Streams the body in 4 KB chunks into file and returns true only when the stream reaches its
	 * end. A stop, a cancel or any exception deletes the partial file and returns false.
	 */
	private boolean downloadToFile(HttpResponse resp, File file) throws IOException {
		byte[] buf = new byte[4096];
		InputStream in = resp.getEntity().getContent();
		if (in == null) return false;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			for (int bytes = 0; (bytes = in.read(buf)) != -1;) {
				out.write(buf, 0, bytes);
				// Checked after each chunk is written, so a cancel takes effect within one read;
				// out is set to null so the finally block does not close it a second time.
				if (stopped || cancelled) {
					out.flush();
					out.close();
					out = null;
					file.delete();
					return false;
				}
				downloaded += bytes;
				// Throttles notification updates: with 4096-byte reads, the 100000-byte threshold
				// is crossed about every 25 reads (25 × 4096 = 102400).
				if (OfferManager.getContext() != null && downloaded - lastReported > 100000) {
					showProgress(offer.getName());
					lastReported = downloaded;
				}
			}
			return true;
		} catch (Exception e) {
			file.delete();
			return false;
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Rebuilds and reposts the whole ongoing notification on each call; reusing offer.hashCode()
	 * as the id replaces the previous one instead of stacking new ones, and tapping it opens
	 * OfferList in a new task.
	 */
	private void showProgress(String offerName) {
		String title = LocalizedStrings.getString(13) + " \"" + offerName + "\"...";

		Intent i = new Intent(OfferManager.getContext(), OfferList.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(OfferManager.getContext(), 0, i, 0);

		String pkg = OfferManager.getContext().getPackageName();
		Notification notification = new Notification();
		notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
		notification.icon = iconRes;
		notification.tickerText = title;
		notification.contentIntent = contentIntent;
		RemoteViews listItemView = new RemoteViews(pkg, layoutId);
        // The panel_image and panel_event views of the shared layout are hidden, so only the
        // download row shows.
        listItemView.setViewVisibility(ResourceIds.getIdResId("panel_image"), View.GONE);
        listItemView.setViewVisibility(ResourceIds.getIdResId("panel_event"), View.GONE);
        listItemView.setProgressBar(ResourceIds.getIdResId("down_progress_bar"), getTotal(), getDownloaded(), false);
        listItemView.setTextViewText(ResourceIds.getIdResId("down_title"), title);
		// Example: 250000 of 1000000 bytes gives 250000/1000000 (25%); the 100L keeps the product
		// in long so large files don't overflow int, and a zero total shows 0%.
		listItemView.setTextViewText(ResourceIds.getIdResId("down_progress_info"),
			String.format("%d/%d (%d%%)", getDownloaded(), getTotal(), getTotal() == 0 ? 0 : getDownloaded() * 100L / getTotal()));
		listItemView.setImageViewResource(ResourceIds.getIdResId("image"), iconRes);
		notification.contentView = listItemView;

		NotificationManager nm = (NotificationManager) OfferManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(offer.hashCode(), notification);
	}

	/**
	 * Rechecks installation first, so an app installed in the meantime is launched instead.
	 * Otherwise it records the offer as pending with status 1, reports a download check, opens the
	 * package installer on the file, clears the progress notification and broadcasts success.
	 */
	private void installApk(File file) {
		if (!tryLaunchInstalled()) {
			OfferManager.addPendingOffer(offer);
			OfferDao.setPendingStatus(offer.getUuid(), 1);
			OfferApi.checkOffer(offer.getUuid(), "download");
            Context ctx = OfferManager.getContext();
			if (ctx != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					ctx.startActivity(intent);
				} catch (Throwable e) {
                    file.delete();
				}
				NotificationManager nm = (NotificationManager) OfferManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(offer.hashCode());

				Intent newIntent = new Intent("com.wiyun.offer.ACTION_DOWNLOAD_SUCCESS");
				newIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				ctx.sendBroadcast(newIntent);
			}
		}
	}

	/**
	 * True only when a thread exists and no offer is pending; before ensureStarted it is false, so
	 * callers that check it queue nothing.
	 */
	public static boolean isIdle() {
		synchronized (lock) {
			return instance != null && instance.offer == null;
		}
	}

	/**
	 * Static so that showProgress can read the live counters; they fall back to 1000000 and 0 when
	 * no thread exists.
	 */
	private static int getTotal() {
		return instance != null ? instance.total : 1000000;
	}

	private static int getDownloaded() {
		return instance != null ? instance.downloaded : 0;
	}

	public static void cancel() {
		synchronized (lock) {
			if (instance != null) {
				instance.cancelled = true;
				lock.notify();
			}
		}
	}

	public static Offer getOffer() {
		synchronized (lock) {
			return instance != null ? instance.offer : null;
		}
	}

	/**
	 * Shows the localized failure text as a toast, then clears the notification and broadcasts
	 * failure when a context exists.
	 */
	private void notifyFailed() {
		OfferManager.showToast(LocalizedStrings.getString(6));
		Context ctx = OfferManager.getContext();
		if (ctx != null) {
			NotificationManager nm = (NotificationManager) OfferManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(offer.hashCode());

			Intent newIntent = new Intent("com.wiyun.offer.ACTION_DOWNLOAD_FAILED");
			newIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			ctx.sendBroadcast(newIntent);
		}
	}

	/**
	 * Applies only when the offer's complete event is above 1 and its package is installed: it
	 * starts the app and records pending status 3 with a launch check. It returns false if
	 * starting throws, so the caller falls back to downloading; errors while recording are ignored
	 * once the app has started.
	 */
	private boolean tryLaunchInstalled() {
		if (offer.getCompleteEvent() > 1 && OfferManager.isAppInstalled(offer.getPackageName())) {
            try {
                OfferManager.startApp(offer.getPackageName());
            } catch (Exception e) {
                return false;
            }
			try {
				OfferManager.addPendingOffer(offer);
				OfferDao.setPendingStatus(offer.getUuid(), 3);
				OfferApi.checkOffer(offer.getUuid(), "launch");
			} catch (Exception e) {
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void run() {
		// Lowest priority keeps the transfer from competing with the UI thread.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
		for (; !stopped;) {
			synchronized (lock) {
				// Waits in a loop so that spurious wakeups are harmless; cancel also notifies, so
				// a wakeup with no offer simply waits again.
				while (offer == null) {
					try {
						lock.wait();
						if (stopped) break;
					} catch (InterruptedException e) {
					}
				}
			}
			if (stopped) break;

			// Installed apps skip the network entirely; state is reset here because continue
			// bypasses the finally block below.
			if (tryLaunchInstalled()) {
				offer = null;
				downloaded = 0;
				Context ctx = OfferManager.getContext();
				if (ctx != null) {
					Intent newIntent = new Intent("com.wiyun.offer.ACTION_DOWNLOAD_SUCCESS");
					newIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					ctx.sendBroadcast(newIntent);
				}
				continue;
			}

			DefaultHttpClient client = null;
			try {
				// The cache name is the MD5 hex of the URL, so the same URL always maps to the
				// same .apk under .wiyun/wioffer on external storage.
				String fileName = Md5.md5Hex(offer.getUrl());
				File file = new File(Environment.getExternalStorageDirectory().getPath(), ".wiyun/wioffer/" + fileName + ".apk");
				cancelled = false;
				client = OfferApi.createClient();
				HttpResponse resp = client.execute(new HttpGet(offer.getUrl()));
				// Any status below 300 counts as success; every other status goes to notifyFailed.
				if (resp.getStatusLine().getStatusCode() < 300) {
                    boolean validated = false;
					Header contentLength = resp.getFirstHeader("Content-Length");
					total = 1000000;
					if (contentLength != null) {
						total = Codec.parseInt(contentLength.getValue());
                        // a cached file of the full size that opens as an archive is reused
                        ZipFile zipFile = null;
						try {
							if (file.exists() && file.length() == total) {
                                try {
                                    // Opening succeeds only for a readable zip, which an APK is;
                                    // the handle is closed in finally because only the check
                                    // matters.
                                    zipFile = new ZipFile(file);
                                    validated = true;
                                } catch (Exception e) {
                                }
                            }
						} catch (Exception e) {
						} finally {
                            if (zipFile != null) {
                                try {
                                    zipFile.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
					Context ctx = OfferManager.getContext();
                    // When the cached file is reused, the response body is left unread and the
                    // client is shut down in finally.
                    if (validated) {
                        installApk(file);
                    } else {
                        if (ctx != null) {
							showProgress(offer.getName());
                        }
						if (downloadToFile(resp, file)) {
							installApk(file);
						} else {
                            // Deleted again here because downloadToFile returns false without
                            // deleting anything when the stream is null.
                            file.delete();
                            // No toast after a user cancel, but the notification is still cleared
                            // and the failure broadcast still goes out.
                            if (!cancelled) {
                                OfferManager.showToast(LocalizedStrings.getString(6));
                            }
							if (ctx != null) {
								NotificationManager nm = (NotificationManager) OfferManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
								nm.cancel(offer.hashCode());

								Intent newIntent = new Intent("com.wiyun.offer.ACTION_DOWNLOAD_FAILED");
								newIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
								ctx.sendBroadcast(newIntent);
							}
						}
					}
				} else {
					notifyFailed();
				}
			} catch (Exception e) {
				notifyFailed();
			} finally {
				try {
					if (client != null) {
						client.getConnectionManager().shutdown();
					}
				} catch (Exception e) {
				}
				// Reset after every attempt, success or failure, which frees the thread for the
				// next setPendingOffer.
				offer = null;
				downloaded = 0;
				lastReported = 0;
			}
		}
		// Lets ensureStarted create a fresh thread after this one exits.
		instance = null;
	}
}

/*
 * Without the game, initialises OfferManager on a bare activity against WiyunServer and hands
 * offers over the way the offer list would. An install offer must go to status 1 after its
 * download check, then to 5 after the install check that follows PACKAGE_ADDED. A launch offer
 * whose app is already installed is started instead of downloaded and also reaches 5. The server
 * then holds 80 + 120 = 200 coins for this device.
 */
package com.wiyun.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.wiyun.offer.model.Offer;
import com.wiyun.offer.model.OfferDao;
import com.wiyun.offer.model.OfferTable;

import host.WiyunServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** An offer's status follows its app: downloaded, installed, launched, done. */
@RunWith(RobolectricTestRunner.class)
public class OfferStatusTest {
    /**
     * Kept in a field because install() needs this activity's package manager.
     */
    private Activity activity;

    @Test
    public void installingAndLaunchingTheOffersAppsCompleteTheirOffers() throws Exception {
        WiyunServer server = WiyunServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OfferManager.init(activity, "YOUR_WIYUN_APP_ID", "YOUR_WIYUN_APP_SECRET");
        // Offers are only handed over once the SDK has loaded.
        assertTrue(Play.until(OfferManager::isLoaded, 5000));

        // downloaded: the download check leaves an install offer at status 1
        take(offer("o-words", "Word Tower", "install", 80, "org.example.words"));
        // Both must hold: the check has been sent and the offer has left OfferManager's map.
        assertTrue(Play.until(() -> server.calls.contains("POST /offer/check o-words download")
            && !OfferManager.offerMap.containsKey("o-words"), 10000));
        assertEquals(1, status("o-words"));
        // installed: the install check completes it
        install("org.example.words");
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.words")));
        assertTrue(Play.until(() -> status("o-words") == 5, 5000));
        assertTrue(server.calls.contains("POST /offer/check o-words install"));

        // an app already installed is launched instead of downloaded, and the launch completes its offer
        install("org.example.racer");
        take(offer("o-racer", "Sky Racer", "launch", 120, "org.example.racer"));
        assertTrue(Play.until(() -> status("o-racer") == 5, 10000));
        // The launch was an intent aimed at the offer's package.
        assertEquals("org.example.racer", shadowOf(activity.getApplication()).getNextStartedActivity().getPackage());
        // The two bonuses, 80 and 120, add up to 200.
        assertEquals(200, server.coins("YOUR_WIYUN_APP_ID", DeviceInfo.getDeviceId()));
    }

    /**
     * The download URL is built from the uuid on the local server, and the event name is turned
     * into the SDK's value by OfferTable.parseAction.
     */
    private static Offer offer(String uuid, String name, String event, int bonus, String pkg) {
        Offer o = new Offer();
        o.setUuid(uuid);
        o.setName(name);
        o.setUrl("http://127.0.0.1:8081/offer/download/" + uuid + ".apk");
        o.setCompleteEvent(OfferTable.parseAction(event));
        o.setBonus(bonus);
        o.setPackageName(pkg);
        return o;
    }

    /** What the offer list does with a clicked offer that is to be downloaded. */
    private static void take(Offer o) {
        // Saved first, so that status() can find the offer while and after ApkDownloader handles
        // it.
        OfferDao.saveOffer(o);
        ApkDownloader.setPendingOffer(o);
    }

    private static int status(String uuid) {
        Offer o = OfferDao.findOffer(uuid);
        // Returns -1 when the DAO no longer holds the offer.
        return o == null ? -1 : o.getStatus();
    }

    /**
     * Registers the package, plus a launcher activity named pkg + ".Main", for a MAIN/LAUNCHER
     * intent narrowed to that package.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
            new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }
}

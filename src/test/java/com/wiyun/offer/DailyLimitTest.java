/*
 * Drives OfferList against WiyunServer in a Chinese locale. It waits for the server's daily limit
 * of 3, fills today's count up to it through OfferDao, and checks that a click is refused with a
 * toast and no offer reaches ApkDownloader. It then moves the stored rows back a day in the SDK's
 * SQLite file on the card and checks that the same click starts the download.
 */
package com.wiyun.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.wiyun.offer.model.OfferDao;

import host.WiyunServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DailyLimitTest {
    @Test
    public void offersTakenTodayStopAClickAtTheLimitAndADayLaterTheyDoNot() throws Exception {
        WiyunServer.start();
        // The SDK keeps its database on external storage, under .wiyun/wioffer, so the card must
        // read as mounted before the list opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OfferList.class)
            .putExtra("app_key", "YOUR_WIYUN_APP_ID").putExtra("secret_key", "YOUR_WIYUN_APP_SECRET");
        OfferList list = Robolectric.buildActivity(OfferList.class, open).setup().get();
        // The limit arrives from the server asynchronously. Until it does, the count set below
        // would be compared against 0.
        assertTrue(Play.until(() -> OfferManager.getDailyLimit() == 3, 5000));
        for (int i = 0; i < 3; i++) {
            OfferDao.incrementDailyCount();
        }
        list.click_offer("o-garden", "Garden Days", "http://127.0.0.1:8081/offer/download/garden.apk", "app",
            "download", 50, "org.example.garden");
        // A condition that never holds makes this just run the looper for about 200 ms, so the
        // click's work and its toast can finish.
        Play.until(() -> false, 200);
        assertEquals("您今天已经达到最大允许完成数，请明天再试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ApkDownloader.getOffer());

        // the same count on another day does not hold
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
            new File(Environment.getExternalStorageDirectory(), ".wiyun/wioffer/wioffer.db").getPath(), null, 0);
        // Each row's d drops by one, so the three counts read as belonging to the day before and
        // no longer count against today.
        db.execSQL("UPDATE dl SET d = d - 1");
        db.close();
        list.click_offer("o-garden", "Garden Days", "http://127.0.0.1:8081/offer/download/garden.apk", "app",
            "download", 50, "org.example.garden");
        Play.until(() -> false, 200);
        // A toast naming the offer, rather than the limit message, shows that the click went
        // through to the download.
        assertEquals("正在下载Garden Days", ShadowToast.getTextOfLatestToast());
    }
}

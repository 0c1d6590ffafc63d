/*
 * Runs the quametra ad wall as the channel 3 build joins it, in a landscape GameHost against a
 * QuametraServer started once for the class. server.points and server.reports let the tests seed a
 * device's points and see what the SDK sent. PublishManager.pay(0) is the entry: it opens
 * AdverWallActivity, or AdverCheckActivity when the device holds points. The wall's list, page and
 * loaded flag and AdConfig's fields are static, so close waits for loading to end and records the
 * app close before the next test.
 */
package com.quametra.advertSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;

import com.caldaza.hunter.GameState;
import com.mg.publish.PublishManager;
import com.quametra.advertSdk.modle.AdWallInfo;
import com.quametra.advertSdk.modle.AdvertSdkModel;
import com.quametra.advertSdk.ui.AdItemView;

import host.GameHost;
import host.QuametraServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

/** The quametra SDK as channel 3 (Gfan) joins it: the shop's free coins open its wall. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc460-mnc01-zh-rCN-w800dp-h480dp-land-mdpi")
public class AdWallTest {
    /**
     * The APK files the server offers; the tests read them to compare with what a download wrote
     * and to preinstall an app.
     */
    private static final File APPS = new File("stubs/data/quametra/apps");
    private static QuametraServer server;
    private GameHost host;

    @BeforeClass
    public static void serve() throws IOException {
        server = QuametraServer.start();
    }

    @Before
    public void start() {
        host = new GameHost();
    }

    @After
    public void close() {
        // nothing this test started reaches the next one: a page still loading comes now, and the
        // player ends the game, whose end then asks the wall's points no more
        host.waitUntil(() -> !AdverWallActivity.loaded, 5000);
        AdverSdk.getInstance(host.activity).recordAppClose();
        host.activity.finish();
        host.close();
    }

    /** Free coins open the wall; waits for its first rows, which the next page may join within a frame. */
    private AdverWallActivity openWall(int rows) {
        // pay(0) is what the shop's free coins call; the wait ends once the wall is on top and its
        // static list holds at least the given number of rows.
        PublishManager.getInstance().pay(0);
        assertTrue(host.waitUntil(() -> host.top() instanceof AdverWallActivity && AdverWallActivity.adList.size() >= rows, 5000));
        return (AdverWallActivity) host.top();
    }

    /** A device the server knows, holding points when the game starts the SDK. */
    private void pointsHeld(int points) {
        // Stores "d1" under the SDK's uuid preference, so the device is one for which the server
        // holds points.
        host.activity.getSharedPreferences("com.quametra.advertSdk.SharedPreferences", 0).edit().putString("uuid", "d1").commit();
        server.points.put("d1", points);
    }

    @Test
    public void freeCoinsOpenTheWallPageByPage() {
        // the rows and footers each time the wall changes its list, from the wall's creation on
        List<String> shown = new ArrayList<>();
        // The callbacks are registered before the wall opens, so the observer is attached in time
        // to see the first list change. Every created activity is cast to AdverWallActivity, so no
        // other activity may be created during this test.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostCreated(Activity activity, Bundle state) {
                AdverWallActivity wall = (AdverWallActivity) activity;
                wall.adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        // Each entry takes the row count and footer count at the moment of a
                        // change, for example "3 rows, 1 footer" while a page is still to come.
                        shown.add(AdverWallActivity.adList.size() + " rows, " + wall.wallView.listView.getFooterViewsCount() + " footer");
                    }
                });
            }

            public void onActivityCreated(Activity activity, Bundle state) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {}
        });
        AdverWallActivity wall = openWall(3);
        assertEquals("塔防守卫", ((AdWallInfo) AdverWallActivity.adList.get(0)).title);
        // all three rows show on this screen: binding the last one loads page 2, the last page
        assertTrue(host.waitUntil(() -> AdverWallActivity.adList.size() == 5, 5000));
        // Exactly two changes are expected: three rows with the loading footer, then five rows
        // with the footer removed once the last page is in.
        assertEquals(List.of("3 rows, 1 footer", "5 rows, 0 footer"), shown);
        assertEquals("手电筒", ((AdWallInfo) AdverWallActivity.adList.get(4)).title);
        // After two pages have loaded, page reads 3.
        assertEquals(3, AdverWallActivity.page);
        // The guide button must bring up a dialog.
        wall.wallView.guideButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDownloadIsInstalledItsPointsAwardedAndSpentWhenTheWallCloses() throws IOException {
        AdverWallActivity wall = openWall(3);
        // the wall has loaded its last page (and said so) before the download's award
        assertTrue(host.waitUntil(() -> wall.wallView.listView.getFooterViewsCount() == 0, 5000));
        ((AdItemView) wall.wallView.listView.getChildAt(0)).actionButton.performClick();
        // The download is written under YJFDownloads on external storage, and the host records the
        // install from that path.
        File apk = new File(Environment.getExternalStorageDirectory(), "YJFDownloads/towerguard.apk");
        assertTrue(host.waitUntil(() -> host.device.events.contains("installed com.example.towerguard from " + apk), 5000));
        // The written file and the served APK are read as text and must be equal.
        assertTrue(Files.readString(apk.toPath()).equals(Files.readString(new File(APPS, "towerguard.apk").toPath())));
        // the score is set on the SDK's thread before the wall hears of it and shows the award
        assertTrue(host.waitUntil(() -> "成功奖励金币：50,当前金币为：50".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // State 5 is the state that an app already installed shows in rowsActByTheirState.
        assertEquals(5, ((AdWallInfo) AdverWallActivity.adList.get(0)).state);
        // The server must have received a monitor report with ac=2 for ad 1.
        assertTrue(server.reports.stream().anyMatch(r -> r.startsWith("monitor: ") && r.contains("ac=2") && r.contains("adId=1")));

        // Leaving the wall must open the check screen, showing the 50 points awarded.
        host.back();
        assertTrue(host.waitUntil(() -> host.top() instanceof AdverCheckActivity, 5000));
        assertEquals("50", ((AdverCheckActivity) host.top()).checkView.pointsText.getText().toString());
    }

    @Test
    public void pointsHeldAtStartAreSpentBehindTheCaptchaAsCoins() {
        pointsHeld(30);
        int gold = GameState.gold;
        PublishManager.getInstance().pay(0);
        // Passing null types the shown code in lower case, so the code is accepted whatever its
        // case. Submitting must turn the 30 points into 30 gold and bring the server's count to 0.
        AdverCheckActivity check = typeCode(null);
        check.checkView.submitButton.performClick();
        assertTrue(host.waitUntil(() -> GameState.gold == gold + 30, 5000));
        assertEquals(0, (int) server.points.get("d1"));
    }

    @Test
    public void aWrongCodeSpendsNothing() {
        pointsHeld(30);
        int gold = GameState.gold;
        PublishManager.getInstance().pay(0);
        // A wrong code must leave both gold and the server's 30 points unchanged and bring a
        // failure toast.
        typeCode("2222").checkView.submitButton.performClick();
        assertTrue(host.waitUntil(() -> "消费金币失败 ,当前金币为：30".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(gold, GameState.gold);
        assertEquals(30, (int) server.points.get("d1"));
    }

    /** Waits for the spend screen's code and types it (or the given wrong one). */
    private AdverCheckActivity typeCode(String wrong) {
        // The code is filled in after the screen appears, so the wait ends only when the field is
        // non-empty.
        assertTrue(host.waitUntil(() -> host.top() instanceof AdverCheckActivity
            && ((AdverCheckActivity) host.top()).checkView.codeText.getText().length() > 0, 5000));
        AdverCheckActivity check = (AdverCheckActivity) host.top();
        String shown = check.checkView.codeText.getText().toString().trim();
        // The wrong code must differ from the shown one; with null this always holds, since
        // equals(null) is false.
        assertFalse(shown.equals(wrong));
        host.type(1, wrong != null ? wrong : shown.toLowerCase());
        return check;
    }

    @Test
    public void aReportTheServerMissedGoesWithTheNextSession() throws IOException {
        PublishManager.getInstance().pay(0);
        // Waits until a session id exists, so the SDK has started its session.
        assertTrue(host.waitUntil(() -> AdConfig.sid.length() > 0, 5000));
        // Nothing listens on port 1, so this report fails and the call returns null; the report is
        // then kept in the points file.
        assertNull(AdvertSdkModel.getByteFromServer(host.activity, "http://127.0.0.1:1/adWall/monitor.do", "uuid=d0&adId=4&ac=2", 1));
        // a report cut short while it was kept does not hold back the others
        Files.writeString(new File(AdUtils.getPointsFilePath(host.activity)).toPath(), "{\"uuid\":\"d0\",\"ad", StandardOpenOption.APPEND);
        // Closing the app and starting the score task again begins a new session. That session
        // must send the kept report as supplementMonitor on channel yjf, with the cut-off record
        // left out.
        AdverSdk.getInstance(host.activity).recordAppClose();
        AdverSdk.getInstance(host.activity).startScoreTask(null);
        assertTrue(host.waitUntil(() -> server.reports.contains("supplementMonitor: {adjs=[{\"uuid\":\"d0\",\"adId\":\"4\",\"ac\":\"2\"}], channel=yjf}"), 5000));
    }

    @Test
    public void aRowWithoutAnIconShowsTheDefaultOne() {
        AdverWallActivity wall = openWall(3);
        // Row 1's view is reused to bind row 0, as a list does when it scrolls.
        AdItemView recycled = (AdItemView) wall.wallView.listView.getChildAt(1);
        Drawable shown = recycled.iconView.getDrawable();
        ((AdWallInfo) AdverWallActivity.adList.get(0)).iconUrl = null;
        wall.adapter.getView(0, recycled, wall.wallView.listView);
        // With no icon URL, the drawable must change from the one row 1 showed, so the default
        // icon is set.
        assertNotSame(shown, recycled.iconView.getDrawable());
    }

    @Test
    public void theApnIsUnknownWhereTheSystemDoesNotTellIt() {
        // The system gives no APN here, and the type is expected to read "NONET".
        assertEquals("NONET", AdUtils.getApnType(host.activity));
    }

    @Test
    public void rowsActByTheirState() {
        // Installing weather.apk before the wall opens makes row 1 an installed app with state 5,
        // so its button must launch the app's Main component.
        host.device.install(new File(APPS, "weather.apk"));
        AdverWallActivity wall = openWall(3);
        AdWallInfo installed = (AdWallInfo) AdverWallActivity.adList.get(1);
        assertEquals(5, installed.state);
        ((AdItemView) wall.wallView.listView.getChildAt(1)).actionButton.performClick();
        // Lets the host run a frame before the last device event is read.
        host.frame();
        assertTrue(host.device.events.get(host.device.events.size() - 1).contains("component=com.example.weather/.Main"));

        // Row 2's app is not installed, so a click on its row starts the download.
        AdWallInfo fresh = (AdWallInfo) AdverWallActivity.adList.get(2);
        ((AdItemView) wall.wallView.listView.getChildAt(2)).rowLayout.performClick();
        // its download has begun, and on its own thread may already have ended
        assertTrue(fresh.state == 1 || fresh.state == 3);
        assertTrue(host.waitUntil(() -> fresh.state == 5, 5000));
        // its points, asked once it was opened, come before the test ends
        assertTrue(host.waitUntil(() -> AdConfig.score == 20, 5000));
    }
}

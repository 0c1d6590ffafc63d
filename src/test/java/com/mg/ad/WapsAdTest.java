/*
 * Checks the channel 2 build, in a Chinese locale with mcc 460, where the shop's free diamonds
 * open the Waps offer wall. freeDiamondsAfter starts the game at the shop, grants points, taps
 * free diamonds, returns and reads back the points left. The stones field records the diamond
 * count just before the tap, so each test compares against it.
 */
package com.mg.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.caldaza.hunter.GameState;
import com.caldaza.hunter.SaveData;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

import host.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Channel 2: the shop's free diamonds go to Waps; every full 100 points above 100 is a diamond. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc460-zh-rCN-w800dp-h480dp-land-mdpi")
public class WapsAdTest {
    private GameHost host;
    private int stones;

    @After
    public void close() {
        host.close();
    }

    /**
     * Gives the device points, taps the shop's free diamonds (the wall opens) and comes back to the
     * game; tells the points left and keeps the stones (diamonds) from before the tap.
     */
    private int freeDiamondsAfter(int points) {
        // the shop, from the upgrade mark of saved slot 2
        SaveData.initPreferences(RuntimeEnvironment.getApplication());
        SaveData.writeIntToSlot("stage", 3, 1);
        host = new GameHost();
        host.waitMs(3600);
        host.tap(700, 250);
        host.tap(345, 395);
        host.waitMs(400);
        // Points are granted once the shop is open, just before the tap that turns them into
        // diamonds.
        AppConnect.completeOffer(host.activity, points);
        stones = GameState.magicStones;
        host.tap(600, 92);
        // The tap must open WapsOffersWebView, and back must return to the game's activity.
        assertTrue(host.top() instanceof WapsOffersWebView);
        host.back();
        assertSame(host.activity, host.top());
        // The value -1 remains if the notifier is never called. It is read straight after
        // getPoints returns, so the test counts on the callback having run by then.
        int[] left = {-1};
        AppConnect.getInstance(host.activity).getPoints(new UpdatePointsNotifier() {
            @Override
            public void getUpdatePoints(String currencyName, int pointTotal) {
                left[0] = pointTotal;
            }

            @Override
            public void getUpdatePointsFailed(String error) {
            }
        });
        return left[0];
    }

    @Test
    public void freeDiamondsOpenTheWallAndTurn250PointsInto2Diamonds() {
        // 250 points become 2 diamonds, leaving 50 points.
        assertEquals(50, freeDiamondsAfter(250));
        assertEquals(stones + 2, GameState.magicStones);
    }

    @Test
    public void exactly100PointsStayPoints() {
        // 100 is not above 100, so nothing converts and the diamond count stays the same.
        assertEquals(100, freeDiamondsAfter(100));
        assertEquals(stones, GameState.magicStones);
    }
}

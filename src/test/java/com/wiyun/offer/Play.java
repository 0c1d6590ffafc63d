/*
 * openShop and freeCoins drive GameHost with taps at fixed coordinates and wait on
 * GameRenderer.currentScene, so they are tied to the 800×480 landscape mdpi layout the game tests
 * set. until runs the main looper itself, for tests that have no GameHost.
 */
package com.wiyun.offer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.SaveData;

import host.GameHost;

import java.util.function.BooleanSupplier;

/** Steps the tests share: the way to the shop, and waiting for the SDK's threads without the game. */
final class Play {
    /** A player who has played stage 1 in save slot 1 opens its upgrade button, which leads to the shop. */
    static void openShop(GameHost host) {
        host.waitUntil(() -> GameRenderer.currentScene == 0, 10000);
        // Written before the slot is tapped, so the save shows a stage already played.
        SaveData.writeIntToSlot("stage", 1, 0);
        host.tap(700, 250);
        host.waitUntil(() -> GameRenderer.currentScene == 7, 3000);
        host.waitMs(200);
        host.tap(105, 400);
        host.waitUntil(() -> GameRenderer.currentScene == 6, 3000);
    }

    /** The shop's free coins button. */
    static void freeCoins(GameHost host) {
        host.tap(100, 100);
    }

    /** Runs the main looper until the condition holds or about ms have passed; tells whether it holds. */
    static boolean until(BooleanSupplier condition, long ms) throws InterruptedException {
        // The condition is checked at least once, after an idle, even when ms is 0.
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The deadline is checked after the condition, so a condition that the last idle made
            // true still counts. The wait can run over by about one idle plus 20 ms.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // The pause lets the SDK's own threads run and post their results to the looper.
            Thread.sleep(20);
        }
    }
}

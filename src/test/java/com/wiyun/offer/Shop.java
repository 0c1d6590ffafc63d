package com.wiyun.offer;

import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.SaveData;

import host.GameHost;

/** The way to the shop for tests: a player who has played stage 1 in save slot 1 opens its upgrade button. */
final class Shop {
    static void open(GameHost host) {
        host.waitUntil(() -> GameRenderer.currentScene == 0, 10000);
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
        host.openStarted();
    }
}

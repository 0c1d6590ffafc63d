/*
 * Drives the game activity through a GameHost that runs frames, advances simulated time and
 * injects taps, then checks the static scene number in GameRenderer and the flags in GameState and
 * SaveData. Each test builds its own host and the after-method closes it. Because these values are
 * statics, the toggle test resets them by hand before restarting, so that what it reads comes from
 * the saved data.
 */
package com.caldaza.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameActivityTest {
    private GameHost host;

    @After
    public void close() {
        // host stays null if the GameHost constructor throws, and this guard keeps the
        // after-method from hiding that failure behind a NullPointerException.
        if (host != null) {
            host.close();
        }
    }

    @Test
    public void startShowsLoadingThenMainMenu() {
        host = new GameHost();
        host.frame();
        // After one frame the scene is 5, and 3600 ms of simulated time is enough for it to reach
        // scene 0.
        assertEquals(5, GameRenderer.currentScene);
        host.waitMs(3600);
        assertEquals(0, GameRenderer.currentScene);
        assertTrue(GameState.gameActive);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-port-mdpi")
    public void portraitScreenClosesTheActivity() {
        host = new GameHost();
        // Under a portrait qualifier the host is not running and the activity is finishing.
        assertFalse(host.running());
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void togglesAreSavedAndReadBack() {
        host = new GameHost();
        host.waitMs(3600);
        // music toggle at design (67, 250), sound toggle at (123, 244); screen y runs downwards
        host.tap(90, 205);
        host.tap(150, 210);
        assertFalse(GameState.musicOn);
        assertFalse(GameState.soundOn);
        // The second argument is the save slot, so these flags live in slot 3, and a toggle that
        // is off is stored as 1.
        assertEquals(1, SaveData.readInt("musicFlag", 3));
        assertEquals(1, SaveData.readInt("soundFlag", 3));

        host.close();
        // Forced to true so that reading false after the restart can only come from the saved
        // flags.
        GameState.musicOn = GameState.soundOn = true;
        host = new GameHost();
        host.waitMs(3600);
        assertFalse(GameState.musicOn);
        assertFalse(GameState.soundOn);
        host.tap(90, 205);
        assertTrue(GameState.musicOn);
        // A toggle that is on is stored as 0.
        assertEquals(0, SaveData.readInt("musicFlag", 3));
    }

    @Test
    public void startButtonOpensTheSaveSlots() {
        host = new GameHost();
        host.waitMs(3600);
        host.tap(700, 250);
        assertEquals(7, GameRenderer.currentScene);
    }
}

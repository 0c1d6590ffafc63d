/*
 * Runs the title screen. onEnter restores the music and sound settings and the reward statistics,
 * drawContent draws the logo, four menu buttons and two toggles, and onTouch handles presses. A
 * menu button works as a two-step press: ACTION_DOWN over it highlights it and records its index
 * in pressedIndex, and the matching ACTION_UP acts only if the finger is still inside that same
 * button, then clears the index. The two toggles flip on ACTION_DOWN alone and store their new
 * state at once. The camera is a public static field, advanced in update and applied at the start
 * of each draw.
 */
package com.caldaza.hunter.battle;

import android.view.MotionEvent;

import com.mg.publish.PublishManager;
import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.hunter.GameActivity;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.SaveData;
import com.caldaza.hunter.SoundBank;
import com.caldaza.hunter.TextureManifest;
import com.caldaza.hunter.enemy.Camera;
import com.caldaza.hunter.enemy.SwitchableSprite;
import com.caldaza.hunter.enemy.TouchWidget;

import javax.microedition.khronos.opengles.GL10;

public final class MainMenu extends TouchWidget {
    public static Camera camera;
    /**
     * Index into menuButtons of the button held since ACTION_DOWN, or -1 when none is held;
     * onTouch handles ACTION_UP only while it is set.
     */
    private int pressedIndex = -1;
    private GameRenderer game;
    private TextureManifest textures;
    private QuadSprite logo;
    private SwitchableSprite startButton;
    private SwitchableSprite promoButton;
    private SwitchableSprite exitButton;
    private SwitchableSprite soundToggle;
    private SwitchableSprite musicToggle;
    private SwitchableSprite achieveButton;
    /**
     * Position in this array sets meaning: onTouch's switch and the first-run pulse in drawContent
     * both go by index, so reordering it changes which action each button runs.
     */
    private SwitchableSprite[] menuButtons;

    public MainMenu(GameRenderer game, TextureManifest textures) {
        this.game = game;
        this.textures = textures;
        logo = new QuadSprite(textures, 131, ScaleMode.FitScreen);
        startButton = new SwitchableSprite(textures, 139, 138, ScaleMode.FitScreen, 635.0F, 200.0F);
        promoButton = new SwitchableSprite(textures, 137, 136, ScaleMode.FitScreen, 625.0F, 100.0F);
        exitButton = new SwitchableSprite(textures, 135, 134, ScaleMode.FitScreen, 595.0F, 13.0F);
        soundToggle = new SwitchableSprite(textures, 127, 126, ScaleMode.FitScreen, 123.0F, 244.0F);
        musicToggle = new SwitchableSprite(textures, 633, 632, ScaleMode.FitScreen, 67.0F, 250.0F);
        achieveButton = new SwitchableSprite(textures, 112, 111, ScaleMode.FitScreen, 60.0F, 150.0F);
        camera = new Camera();
        menuButtons = new SwitchableSprite[]{startButton, promoButton, exitButton, achieveButton};
    }

    /**
     * Reads the saved state before anything is drawn, so the toggles show the stored settings and
     * the reward statistics are reloaded on each return to the menu.
     */
    public final void onEnter() {
        GameRenderer.resetState();
        RewardPanel.loadState();
        // Stored flags use 0 for on and 1 for off. "musicFlag" pairs with musicOn and
        // musicToggle, and "soundFlag" with soundOn and soundToggle, matching the writes in
        // onTouch.
        GameState.musicOn = SaveData.readInt("musicFlag", 3) == 0;
        GameState.soundOn = SaveData.readInt("soundFlag", 3) == 0;
        if (!GameState.musicOn) {
            musicToggle.select();
        } else {
            musicToggle.deselect();
        }
        if (!GameState.soundOn) {
            soundToggle.select();
        } else {
            soundToggle.deselect();
        }
        // Switches tracks only when another piece is current, so re-entering the menu while the
        // cover music is set does not restart it.
        if (GameState.currentMusic != SoundBank.coverBgm) {
            GameRenderer.sounds.pauseAll();
            GameState.currentMusic = SoundBank.coverBgm;
            GameRenderer.sounds.play(GameState.currentMusic);
        }
    }

    @Override
    public final void drawContent(GL10 gl) {
        camera.apply(gl);
        logo.draw(gl);
        // Alpha pulsing between 0 and 1 every 800 ms
        float pulse = Math.abs(GameRenderer.getElapsedTime() % 800L - 400L) / 400.0F;
        // Example: 200 ms into a cycle the pulse is |200 - 400| / 400 = 0.5, at 400 ms it is 0,
        // and at 0 or 800 ms it is 1.
        int i = 0;
        while (i < menuButtons.length) {
            // Only the second button fades, and only while firstRun is set.
            if (i == 1 && GameState.firstRun) {
                gl.glColor4f(1.0F, 1.0F, 1.0F, pulse);
            }
            menuButtons[i].draw(gl);
            // Resets the color after every button so the pulse alpha never carries over to the
            // next button or to the toggles.
            gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            i = i + 1;
        }
        gl.glPopMatrix();
        soundToggle.draw(gl);
        musicToggle.draw(gl);
    }

    @Override
    public final boolean onTouch(MotionEvent motionEvent, float x, float y, float secondX, float secondY) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The toggles are checked before the menu buttons and do not return, so a press on a
            // toggle still goes on to the button scan below.
            if (musicToggle.contains(x, y)) {
                if (!GameState.musicOn) {
                    GameState.musicOn = true;
                } else {
                    GameState.musicOn = false;
                }
                SaveData.writeIntToSlot("musicFlag", !GameState.musicOn ? 1 : 0, 3);
                if (!GameState.musicOn) {
                    GameRenderer.sounds.pauseAll();
                    musicToggle.select();
                } else {
                    // Turning music on plays the cover track, whatever currentMusic holds.
                    GameRenderer.sounds.play(SoundBank.coverBgm);
                    musicToggle.deselect();
                }
            }
            if (soundToggle.contains(x, y)) {
                if (!GameState.soundOn) {
                    GameState.soundOn = true;
                } else {
                    GameState.soundOn = false;
                }
                SaveData.writeIntToSlot("soundFlag", !GameState.soundOn ? 1 : 0, 3);
                if (!GameState.soundOn) {
                    soundToggle.select();
                } else {
                    soundToggle.deselect();
                    // The click plays only once sound is switched on, so turning sound off is
                    // silent.
                    GameRenderer.sounds.play(SoundBank.menuClick);
                }
            }
            int i = 0;
            // Scans the buttons in array order and stops at the first hit. It returns true when no
            // button was hit and false once one is pressed.
            do {
                if (i >= menuButtons.length) {
                    return true;
                }
                if (menuButtons[i].contains(x, y)) {
                    menuButtons[i].select();
                    pressedIndex = i;
                    GameRenderer.sounds.play(SoundBank.menuClick);
                    return false;
                }
                i = i + 1;
            } while (true);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP && pressedIndex != -1) {
            // Deselects before the hit test, so the highlight clears even when the finger has slid
            // off and the release does nothing.
            menuButtons[pressedIndex].deselect();
            if (menuButtons[pressedIndex].contains(x, y)) {
                // Cases follow the menuButtons order: start, promo, exit, achievements.
                switch (pressedIndex) {
                    case 0:
                        GameRenderer.changeScene(7, 0);
                        GameRenderer.applySceneChange();
                        break;
                    case 1:
                        PublishManager.getInstance().showPromotion(GameActivity.getInstance());
                        break;
                    case 2:
                        PublishManager.getInstance().pay(3);
                        break;
                    case 3:
                        GameRenderer.changeScene(4, 0);
                        break;
                }
            }
            // Cleared whether or not the release landed on the button, so a later ACTION_UP
            // without a new press is not handled.
            pressedIndex = -1;
            return false;
        }
        // Reached for any other action, such as ACTION_MOVE, and for ACTION_UP when no button is
        // held.
        return true;
    }

    @Override
    public final void update() {
        // Advances the shared camera each frame; drawContent applies it before drawing the logo.
        camera.update();
    }
}

package com.caldaza.hunter.battle;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;

import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.SoundBank;
import com.caldaza.hunter.TextureManifest;
import com.caldaza.hunter.hud.Barrage;
import com.caldaza.hunter.hud.BattleHud;
import com.caldaza.hunter.hud.Cannon;
import com.caldaza.hunter.hud.EventQueue;
import com.caldaza.hunter.hud.HudPanel;
import com.caldaza.hunter.hud.ShotManager;
import com.caldaza.hunter.hud.WaveSpawner;
import com.caldaza.hunter.enemy.Camera;
import com.caldaza.hunter.enemy.SparkPool;
import com.caldaza.hunter.enemy.TouchWidget;

import javax.microedition.khronos.opengles.GL10;

/**
 * Battle scene. It draws the world, boss alerts and the pause overlay, and drives per-frame game
 * logic.
 */
public final class GameScreen extends TouchWidget {

  // context
  private Context context;
  private Handler handler;

  // assets
  private TextureManifest game;

  private QuadSprite coinBanner;
  private QuadSprite timeBanner;
  private QuadSprite freeBanner;
  private QuadSprite promoBanner;

  private EventQueue itemList;
  private ShotManager touchPanel;
  private HudPanel hud;
  private Cannon buttonPanel;
  private Barrage rewardPanel;
  private WaveSpawner dialogPanel;
  private BattleHud stageControl;

  public static Camera sfxPlayer;

  public static boolean adShowing = false;
  public static boolean paused = false;

  private boolean touching = false;
  private boolean started = false;
  private float touchX;
  private float touchY;

  // pause screen
  private int elapsedMs = 0;

  private float fadeIn = 0.0f;
  private float fadeOut = 0.0f;
  private float pulse = 0.0f;

  public GameScreen(GameRenderer game2, Context context, TextureManifest manifest, Handler handler) {
    SparkPool.init(manifest);

    this.context = context;
    this.game = manifest;
    this.handler = handler;

    sfxPlayer = new Camera();
    touchPanel = new ShotManager(game2, manifest);
    hud = new HudPanel(manifest);
    buttonPanel = new Cannon(touchPanel);

    itemList = new EventQueue(touchPanel);
    rewardPanel = new Barrage(manifest, itemList);
    dialogPanel = new WaveSpawner(itemList);
    stageControl = new BattleHud(manifest, rewardPanel, this);

    this.coinBanner = new QuadSprite(manifest, 231, ScaleMode.KeepRatio);
    this.timeBanner = new QuadSprite(manifest, 230, ScaleMode.KeepRatio);
    this.freeBanner = new QuadSprite(manifest, 604, ScaleMode.FitScreen);
    this.promoBanner = new QuadSprite(manifest, 506, ScaleMode.KeepRatio);
  }

  /**
   * Prepares a fresh battle: resets every subsystem, the static flags, the fade timers and the
   * per-battle GameState counters.
   */
  public final void reset() {
    GameRenderer.prepareBattle();
    SparkPool.reset();

    sfxPlayer.reset();

    touchPanel.applyUpgrades();
    buttonPanel.loadUpgrades();
    stageControl.reset();
    hud.reset();
    rewardPanel.clear();
    itemList.markDirty();
    dialogPanel.start();

    touching = false;
    paused = false;
    adShowing = false;

    fadeIn = 0;
    fadeOut = 0;
    elapsedMs = 0;
    pulse = 0;

    GameState.battleGold = 0;
    GameState.stoneCost = 0;
    for (int i = 0; i < GameState.barrageUses.length; ++i) {
      GameState.barrageUses[i] = 0;
    }

    // After a boss stage currentMusic holds the boss music or null. Only then is the music stopped
    // and the battle track restored and preloaded.
    if (GameState.currentMusic != SoundBank.gameBgm) {
      // switch back to the battle bgm and preload it
      GameRenderer.sounds.pauseAll();
      GameState.currentMusic = SoundBank.gameBgm;
      GameRenderer.sounds.rewind(GameState.currentMusic);
    }

    // Lets update() start the music again after the 500 ms delay.
    started = false;
  }

  @Override
  public void drawContent(GL10 gl) {
    gl.glPushMatrix();

    // draw objects
    sfxPlayer.applyShake(gl);

    hud.draw(gl, paused);
    this.itemList.draw(gl);

    touchPanel.draw(gl);
    buttonPanel.draw(gl);
    rewardPanel.draw(gl);
    SparkPool.drawAll(gl);

    gl.glPopMatrix();

    // show boss banner
    if (GameState.stage % 10 == 0 && !paused) {
      // Boss stages are every 10th stage. The banner shows for 2000 ms starting at 57000 +
      // stage*1000/15 (integer), e.g. stage 30: 59000 to 61000 ms.
      if (GameRenderer.getElapsedTime() > 57000 + GameState.stage * 1000 / 15
          && GameRenderer.getElapsedTime() < 59000 + GameState.stage * 1000 / 15) {
        gl.glPushMatrix();

        gl.glTranslatef(ScalerHolder.scaler.scaleX(400) - promoBanner.getWidth() / 2, ScalerHolder.scaler.scaleY(240) - (promoBanner.getHeight())
            / 2, 0);
        // 1000 ms triangle wave. Green and blue dip to 0 at mid-period, so the banner pulses red.
        float c = (float) Math.abs(GameRenderer.getElapsedTime() % 1000 - 500) / 500.0f;

        gl.glColor4f(1, c, c, 1);
        promoBanner.draw(gl);
        gl.glColor4f(1, 1, 1, 1);

        gl.glPopMatrix();
      }
    }

    stageControl.draw(gl);

    HelpOverlay.draw(gl);

    if (paused) {

      gl.glPushMatrix();
      // fadeOut runs from -1 at 0 ms, through 0 at 1000 ms, to 1 at 2000 ms, so the banner rises
      // from y 160 to 240 in layout units.
      gl.glTranslatef(ScalerHolder.scaler.scaleX(400) - coinBanner.getWidth() / 2, ScalerHolder.scaler.scaleY(200 + 40 * fadeOut)
          - (coinBanner.getHeight()) / 2, 0);
      gl.glColor4f(fadeOut, fadeOut, fadeOut, fadeOut);
      coinBanner.draw(gl);
      gl.glPopMatrix();

      // Shown from 4000 ms, the same moment taps start restarting the battle.
      if (elapsedMs > 4000) {
        gl.glPushMatrix();
        gl.glTranslatef(ScalerHolder.scaler.scaleX(400) - timeBanner.getWidth() / 2, ScalerHolder.scaler.scaleY(200) - (timeBanner.getHeight())
            / 2, 0);
        gl.glColor4f(pulse, pulse, pulse, pulse);
        timeBanner.draw(gl);
        gl.glColor4f(1, 1, 1, 1);
        gl.glPopMatrix();
      }

      // Shown on every third retry (2, 5, 8, ...). A restart tap sets elapsedMs to 400000, which
      // hides it.
      if (GameState.stageRetries % 3 == 2 && elapsedMs < 400000) {
        gl.glPushMatrix();

        gl.glTranslatef(ScalerHolder.scaler.scaleX(5), ScalerHolder.scaler.scaleY(300), 0);
        gl.glColor4f(fadeOut, fadeOut, fadeOut, fadeOut);
        freeBanner.draw(gl);
        gl.glPopMatrix();
      }
    }
  }

  @Override
  public boolean onTouch(MotionEvent event, float x, float y, float scrollX, float scrollY) {
    // Always returns true, so touches never fall through past this screen.
    if (HelpOverlay.onTouch(event, x, y)) {
      if (!paused) {
        // Touch tracking happens only when stageControl returns true.
        if (stageControl.onTouch(event, x, y, scrollX, scrollY)) {
          switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
          case MotionEvent.ACTION_POINTER_1_DOWN:
            touching = true;
            touchX = x;
            touchY = y;
            break;

          case MotionEvent.ACTION_MOVE:
            touchX = x;
            touchY = y;
            break;

          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_POINTER_1_UP:
            touching = false;
            break;
          }
        }
      } else {
        // Taps during pause are ignored for the first 4000 ms.
        if (this.elapsedMs > 4000 && event.getAction() == MotionEvent.ACTION_DOWN) {
          this.elapsedMs = 400000;
          GameRenderer.sounds.pauseAll();
          GameRenderer.restart();
        }
      }
    }
    return true;
  }

  @Override
  public void update() {
    // Music starts once per reset, after 500 ms of renderer time.
    if (GameRenderer.getElapsedTime() > 500 && !started) {
      GameRenderer.sounds.play(GameState.currentMusic);
      started = true;
    }

    if (GameState.stage % 10 == 0) {
      // play boss audio alert & music
      if (GameRenderer.getElapsedTime() > 57000 + GameState.stage * 1000 / 15
          && GameState.currentMusic == SoundBank.gameBgm) {
        GameRenderer.sounds.pauseAll();
        GameState.currentMusic = null;
        GameRenderer.sounds.play(SoundBank.bossAtkWarning);
      }

      // Boss music does not start while paused. It starts on the first unpaused frame past 60000 +
      // stage*1000/15.
      if (GameRenderer.getElapsedTime() > 60000 + GameState.stage * 1000 / 15
          && GameState.currentMusic == null && !paused) {
        GameRenderer.sounds.pauseAll();
        GameState.currentMusic = SoundBank.bossMusic;
        GameRenderer.sounds.rewind(GameState.currentMusic);
        GameRenderer.sounds.play(GameState.currentMusic);
      }
    }

    if (paused) {
      // elapsedMs is shared by the pause overlay and the ad countdown below.
      elapsedMs += GameRenderer.getFrameDelta();

      if (fadeIn < 0.2f) {
        fadeIn = (float) elapsedMs / 5000.0f;
      } else {
        fadeIn = 0.2f;
      }

      if (fadeOut < 1) {
        // May overshoot 1 for one frame before the else branch clamps it.
        fadeOut = (float) (elapsedMs - 1000) / 1000.0f;
      } else {
        fadeOut = 1;
      }

      if (elapsedMs > 4000) {
        // Triangle wave 0 to 1 to 0 over 1000 ms: 0 at 4000, 1 at 4500, 0 at 5000.
        pulse = (float) (500 - Math.abs(elapsedMs % 1000 - 500)) / 500.0f;
      }
    }

    if (adShowing) {
      // Waits until no events are active, then another 1000 ms, before switching to scene 3.
      if (this.itemList.getActiveEvents().isEmpty()) {
        elapsedMs += GameRenderer.getFrameDelta();

        if (elapsedMs > 1000) {
          GameRenderer.sounds.pauseAll();
          GameRenderer.changeScene(3, 0);
          adShowing = false;
        }
      }
    }

    // The music and fade logic above still run while the renderer is paused; the game logic below
    // does not.
    if (GameRenderer.isPaused()) {
      return;
    }

    if (GameRenderer.targetScene == 1) {
      // enable the control of game logic
      GameScreen.sfxPlayer.update();

      // While the overlay is active nothing updates. When only paused, the hud still updates.
      if (!HelpOverlay.isActive()) {
        if (!paused) {
          dialogPanel.update();
          touchPanel.update();
          buttonPanel.update();
          itemList.update();
          rewardPanel.update();
          SparkPool.updateAll();

          stageControl.update();
        }
        hud.update();
      }

      if (touching) {

        // Re-aims every frame at the last recorded touch point while a finger is down.
        buttonPanel.aimAt(touchX, touchY);
      }
    }
  }
}

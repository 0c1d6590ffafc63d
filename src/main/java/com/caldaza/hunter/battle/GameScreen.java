/*
 * Runs one battle stage. The constructor wires the camera, shot manager, HUD panel, cannon, event
 * queue, barrage, wave spawner and battle HUD, and reset() readies them and the GameState battle
 * counters for a fresh stage. Each frame, update() first handles music, the defeat fade and the
 * stage-end countdown, then advances game logic unless paused. drawContent() renders the world
 * under camera shake, then the boss banner, HUD, help overlay and defeat overlay. Touches pass
 * through HelpOverlay and the battle HUD before the cannon aim point is tracked. camera,
 * lastWaveSent and defeated are public static and reachable from other classes.
 */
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

public final class GameScreen extends TouchWidget {

  // context
  private Context context;
  private Handler handler;

  // assets
  private TextureManifest manifest;

  private QuadSprite defeatBanner;
  private QuadSprite retryBanner;
  private QuadSprite freeBanner;
  private QuadSprite bossBanner;

  private EventQueue eventQueue;
  private ShotManager shotManager;
  private HudPanel hudPanel;
  private Cannon cannon;
  private Barrage barrage;
  private WaveSpawner waveSpawner;
  private BattleHud battleHud;

  /**
   * Static and replaced on every construction, so GameScreen.camera always refers to the camera of
   * the most recently built screen.
   */
  public static Camera camera;

  /**
   * Once true, update() waits until no monsters are active, counts 1000 ms of frame time, then
   * pauses sounds, requests scene 3 and clears the flag again.
   */
  public static boolean lastWaveSent = false;
  /**
   * While true, game logic other than the HUD panel stops, touches only serve the retry tap, and
   * the defeat overlay is drawn.
   */
  public static boolean defeated = false;

  /**
   * Set by onTouch while a finger is down; each logic frame then aims the cannon at touchX,
   * touchY.
   */
  private boolean touching = false;
  /**
   * Keeps the battle music from being started more than once per reset.
   */
  private boolean started = false;
  private float touchX;
  private float touchY;

  // defeat screen
  private int elapsedMs = 0;

  /**
   * Grows as elapsedMs / 5000 while defeated and is held at 0.2 once it gets there, so about 1000
   * ms in.
   */
  private float fadeIn = 0.0f;
  /**
   * Equals (elapsedMs - 1000) / 1000, so it starts at -1 and only reaches 1 after 2000 ms; it
   * drives both the alpha and the rise of the defeat banner.
   */
  private float fadeOut = 0.0f;
  /**
   * A triangle wave after 4000 ms: at elapsedMs 4250 it is (500 - |250 - 500|) / 500 = 0.5, and at
   * 4500 it is 1.
   */
  private float pulse = 0.0f;

  public GameScreen(GameRenderer renderer, Context context, TextureManifest manifest, Handler handler) {
    // SparkPool is static, so it is set up again from the manifest on every construction.
    SparkPool.init(manifest);

    this.context = context;
    this.manifest = manifest;
    this.handler = handler;

    camera = new Camera();
    shotManager = new ShotManager(renderer, manifest);
    hudPanel = new HudPanel(manifest);
    cannon = new Cannon(shotManager);

    // The cannon and the event queue both feed shots into one shot manager, the barrage and the
    // wave spawner push into the event queue, and the battle HUD is handed the barrage and this
    // screen.
    eventQueue = new EventQueue(shotManager);
    barrage = new Barrage(manifest, eventQueue);
    waveSpawner = new WaveSpawner(eventQueue);
    battleHud = new BattleHud(manifest, barrage, this);

    this.defeatBanner = new QuadSprite(manifest, 231, ScaleMode.KeepRatio);
    this.retryBanner = new QuadSprite(manifest, 230, ScaleMode.KeepRatio);
    this.freeBanner = new QuadSprite(manifest, 604, ScaleMode.FitScreen);
    this.bossBanner = new QuadSprite(manifest, 506, ScaleMode.KeepRatio);
  }

  /**
   * Prepares a new stage. It lets each component reload its per-battle state, clears the defeat
   * and last-wave flags and the overlay timers, zeroes the battle gold, the stone cost and the
   * barrage use counts, and brings back the battle music.
   */
  public final void reset() {
    GameRenderer.prepareBattle();
    SparkPool.reset();

    camera.reset();

    shotManager.applyUpgrades();
    cannon.loadUpgrades();
    battleHud.reset();
    hudPanel.reset();
    barrage.clear();
    eventQueue.markDirty();
    waveSpawner.start();

    touching = false;
    defeated = false;
    lastWaveSent = false;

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

    // With started cleared, update() starts the current music again once elapsed time passes 500
    // ms.
    started = false;
  }

  @Override
  public void drawContent(GL10 gl) {
    // The world is drawn inside a pushed matrix, so the camera shake does not move the banners and
    // HUD drawn after the pop.
    gl.glPushMatrix();

    // draw objects
    camera.applyShake(gl);

    hudPanel.draw(gl, defeated);
    this.eventQueue.draw(gl);

    shotManager.draw(gl);
    cannon.draw(gl);
    barrage.draw(gl);
    SparkPool.drawAll(gl);

    gl.glPopMatrix();

    // show boss banner
    if (GameState.stage % 10 == 0 && !defeated) {
      // On every tenth stage the boss banner shows for 2000 ms from 57000 + stage*1000/15 ms; for
      // stage 30 that is 59000 to 61000 ms, using integer division (30*1000/15 = 2000).
      if (GameRenderer.getElapsedTime() > 57000 + GameState.stage * 1000 / 15
          && GameRenderer.getElapsedTime() < 59000 + GameState.stage * 1000 / 15) {
        gl.glPushMatrix();

        gl.glTranslatef(ScalerHolder.scaler.scaleX(400) - bossBanner.getWidth() / 2, ScalerHolder.scaler.scaleY(240) - (bossBanner.getHeight())
            / 2, 0);
        // shade runs 1 to 0 to 1 each second, and with red held at 1 the banner pulses toward red.
        float shade = Math.abs(GameRenderer.getElapsedTime() % 1000 - 500) / 500.0f;

        gl.glColor4f(1, shade, shade, 1);
        bossBanner.draw(gl);
        // The colour is restored so the HUD drawn next is not tinted.
        gl.glColor4f(1, 1, 1, 1);

        gl.glPopMatrix();
      }
    }

    battleHud.draw(gl);

    HelpOverlay.draw(gl);

    if (defeated) {

      gl.glPushMatrix();
      // As fadeOut goes from 0 to 1, the defeat banner moves from design y 200 to 240 and fades in
      // with the same value as its alpha.
      gl.glTranslatef(ScalerHolder.scaler.scaleX(400) - defeatBanner.getWidth() / 2, ScalerHolder.scaler.scaleY(200 + 40 * fadeOut)
          - (defeatBanner.getHeight()) / 2, 0);
      gl.glColor4f(fadeOut, fadeOut, fadeOut, fadeOut);
      defeatBanner.draw(gl);
      gl.glPopMatrix();

      // The retry banner appears at the same 4000 ms mark from which onTouch accepts a restart
      // tap.
      if (elapsedMs > 4000) {
        gl.glPushMatrix();
        gl.glTranslatef(ScalerHolder.scaler.scaleX(400) - retryBanner.getWidth() / 2, ScalerHolder.scaler.scaleY(200) - (retryBanner.getHeight())
            / 2, 0);
        gl.glColor4f(pulse, pulse, pulse, pulse);
        retryBanner.draw(gl);
        gl.glColor4f(1, 1, 1, 1);
        gl.glPopMatrix();
      }

      // Shown when stageRetries is 2, 5, 8 and so on; a retry tap sets elapsedMs to 400000, which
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
  public boolean onTouch(MotionEvent event, float x, float y, float secondX, float secondY) {
    // When HelpOverlay returns false the event goes no further, but the method still reports it as
    // handled.
    if (HelpOverlay.onTouch(event, x, y)) {
      if (!defeated) {
        // Touch tracking happens only when battleHud returns true.
        if (battleHud.onTouch(event, x, y, secondX, secondY)) {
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
        // Taps after a defeat are ignored for the first 4000 ms.
        if (this.elapsedMs > 4000 && event.getAction() == MotionEvent.ACTION_DOWN) {
          // Raising elapsedMs to 400000 turns off the free banner's elapsedMs < 400000 condition
          // before the restart.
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
    // Music starts on the first frame past 500 ms of elapsed time, and only once per reset.
    if (GameRenderer.getElapsedTime() > 500 && !started) {
      GameRenderer.sounds.play(GameState.currentMusic);
      started = true;
    }

    // On boss stages currentMusic works as a state: it stays gameBgm until the warning at 57000 +
    // stage*1000/15 ms, is null until 3000 ms later, then becomes bossMusic. Each check matches
    // only one state, so each step runs once.
    if (GameState.stage % 10 == 0) {
      // play boss audio alert & music
      if (GameRenderer.getElapsedTime() > 57000 + GameState.stage * 1000 / 15
          && GameState.currentMusic == SoundBank.gameBgm) {
        GameRenderer.sounds.pauseAll();
        GameState.currentMusic = null;
        GameRenderer.sounds.play(SoundBank.bossAtkWarning);
      }

      // Boss music does not start once defeated. It starts on the first frame past 60000 +
      // stage*1000/15.
      if (GameRenderer.getElapsedTime() > 60000 + GameState.stage * 1000 / 15
          && GameState.currentMusic == null && !defeated) {
        GameRenderer.sounds.pauseAll();
        GameState.currentMusic = SoundBank.bossMusic;
        GameRenderer.sounds.rewind(GameState.currentMusic);
        GameRenderer.sounds.play(GameState.currentMusic);
      }
    }

    if (defeated) {
      // elapsedMs is shared by the defeat overlay and the stage-end countdown below.
      elapsedMs += GameRenderer.getFrameDelta();

      if (fadeIn < 0.2f) {
        fadeIn = elapsedMs / 5000.0f;
      } else {
        fadeIn = 0.2f;
      }

      // fadeOut is recomputed only while it is below 1, so the frame that crosses may leave it
      // slightly above 1, and the next frame pins it to 1.
      if (fadeOut < 1) {
        fadeOut = (elapsedMs - 1000) / 1000.0f;
      } else {
        fadeOut = 1;
      }

      if (elapsedMs > 4000) {
        pulse = (500 - Math.abs(elapsedMs % 1000 - 500)) / 500.0f;
      }
    }

    if (lastWaveSent) {
      if (this.eventQueue.getActiveMonsters().isEmpty()) {
        elapsedMs += GameRenderer.getFrameDelta();

        if (elapsedMs > 1000) {
          GameRenderer.sounds.pauseAll();
          GameRenderer.changeScene(3, 0);
          lastWaveSent = false;
        }
      }
    }

    // Only the code below stops while paused; the music, defeat timers and stage-end countdown
    // above keep running.
    if (GameRenderer.isPaused()) {
      return;
    }

    if (GameRenderer.targetScene == 1) {
      // enable the control of game logic
      GameScreen.camera.update();

      // While the overlay is active nothing updates. When only defeated, the HUD panel still
      // updates.
      if (!HelpOverlay.isActive()) {
        if (!defeated) {
          waveSpawner.update();
          shotManager.update();
          cannon.update();
          eventQueue.update();
          barrage.update();
          SparkPool.updateAll();

          battleHud.update();
        }
        hudPanel.update();
      }

      // Aiming sits outside the overlay and defeat checks, so it runs on every unpaused frame of
      // scene 1 while touching is set.
      if (touching) {

        cannon.aimAt(touchX, touchY);
      }
    }
  }
}

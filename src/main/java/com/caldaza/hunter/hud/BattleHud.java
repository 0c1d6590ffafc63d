/*
 * Draws and drives the battle HUD: an opening stage banner, three spell slots, gold, magic-stone
 * and stage counters, a countdown bar, mana and wall gauges, a mana button and the pause menu. The
 * constructor builds the sprites and layout values and registers the instance for gesture
 * callbacks. reset fills the per-spell damage, effect and mana tables, slot levels and cooldowns
 * and sets both selections to -1; before it runs, selectedSpell is 0 and the tables hold zeros.
 * Each frame update refreshes highlight, countdown and cooldown state, which draw then renders.
 * Touch drags and gestures both end in commitSpell, which spends mana through HudPanel and then
 * fires or cancels the Barrage aim.
 */
package com.caldaza.hunter.hud;

import android.view.MotionEvent;

import com.caldaza.game.opengl.Digits;
import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.game.rate.DigitUtil;
import com.caldaza.hunter.AdBanner;
import com.caldaza.hunter.GameActivity;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.GestureListener;
import com.caldaza.hunter.SaveData;
import com.caldaza.hunter.TextureManifest;
import com.caldaza.hunter.assets.StageAssets;
import com.caldaza.hunter.battle.GameScreen;
import com.caldaza.hunter.battle.HelpOverlay;
import com.caldaza.hunter.enemy.Button2;
import com.caldaza.hunter.enemy.HeroSprite;
import com.caldaza.hunter.enemy.SwitchableSprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Sprites and layout values shared through static fields are replaced by each new instance,
 * including those returned by getFireballSlot and getManaButton. Constructing an instance also
 * registers it as the gesture listener.
 */
public final class BattleHud implements GestureListener {
  private static float spellScale;
  private static HeroSprite[] spellSlots;
  private static HeroSprite fireballSlot;
  private static HeroSprite iceSlot;
  private static HeroSprite lightSlot;
  private static float gaugeX;
  private static float gaugeY;
  private static SwitchableSprite[] buttons;
  private static float gaugeStep;
  private static float gaugeLeft;
  private static float gaugeTop;
  private static SwitchableSprite quitButton;
  private static SwitchableSprite restartButton;
  private static float barX;
  private static float barY;
  private static float offsetX;
  private static float offsetY;
  private static SwitchableSprite resumeButton;
  private static float labelScale;
  private static float originX;
  private static float originY;
  private static SwitchableSprite pauseButton;
  private static SwitchableSprite manaButton;
  private QuadSprite topBar;
  private QuadSprite weaponIcon;
  private boolean pendingReset;
  private int selectedSpell;
  private QuadSprite bottomBar;
  private int selectedButton;
  private QuadSprite pauseBackdrop;
  private Digits valueDigits;
  private Digits stageDigits;
  private QuadSprite scoreLabel;
  private QuadSprite levelLabel;
  private QuadSprite stageLabel;
  private QuadSprite weaponFrame;
  private QuadSprite timerFrame;
  private QuadSprite timerBar;
  private QuadSprite gaugeFrame;
  private QuadSprite gaugeTrack;
  private QuadSprite manaGauge;
  private QuadSprite wallGauge;
  private int maxWall;
  private int maxMana;
 
  /**
   * Per-spell cooldown counters, advanced by GameRenderer.getFrameDelta in update. canCast needs
   * the counter to reach cooldownMax, which reset sets to 10000 for each equipped spell.
   */
  private int[] cooldownElapsed = new int[3];
  private int[] cooldownMax = new int[3];
  /**
   * The three tables are indexed [spell][tier]. The tier is the spell's GameState.equippedMagic
   * value, and reset fills all nine cells from the spell configs.
   */
  private int[][] effectSecondsTable = new int[3][3];
  private int[][] damageTable = new int[3][3];
  private int[][] manaCostTable = new int[3][3];
  /**
   * Per mille of stage time still left, from 1000 at the start down to 0. draw shifts the timer
   * bar by gaugeStep for each unit.
   */
  private int timerLeft = 0;
  /**
   * Scratch space shared by every fillDigits call, with room for ten digits.
   */
  private int[] digitBuffer = new int[10];
  private GameScreen battleScreen;
  private Barrage barrage;
 
  /**
   * Layout values derive from the scaler and sprite sizes. For example, a timer bar 40 high on a
   * frame 30 high gives gaugeTop = -(40 - 30) / 2 = -5, which centres the bar vertically on the
   * frame.
   */
  public BattleHud(final TextureManifest manifest, final Barrage barrage, final GameScreen screen) {
    this.battleScreen = screen;
    this.barrage = barrage;

    topBar = new QuadSprite(manifest, 498, ScaleMode.FitScreen);
    bottomBar = new QuadSprite(manifest, 636, ScaleMode.FitScreen);
    valueDigits = new Digits(manifest, 588);
    stageDigits = new Digits(manifest, 589);
    pauseButton = new SwitchableSprite(manifest, 435, ScaleMode.KeepRatio, 39, 340);
    timerFrame = new QuadSprite(manifest, 502, ScaleMode.KeepRatio);
    timerBar = new QuadSprite(manifest, 390, ScaleMode.KeepRatio);
    gaugeFrame = new QuadSprite(manifest, 79, ScaleMode.KeepRatio);
    gaugeTrack = new QuadSprite(manifest, 584, ScaleMode.KeepRatio);
    wallGauge = new QuadSprite(manifest, 585, ScaleMode.KeepRatio);
    manaGauge = new QuadSprite(manifest, 586, ScaleMode.KeepRatio);
    fireballSlot = new HeroSprite(manifest, ScaleMode.KeepRatio, 200);
    iceSlot = new HeroSprite(manifest, ScaleMode.KeepRatio, 100);
    lightSlot = new HeroSprite(manifest, ScaleMode.KeepRatio, 0);
    spellSlots = (new HeroSprite[] { fireballSlot, iceSlot, lightSlot });
    levelLabel = new QuadSprite(manifest, 368, ScaleMode.KeepRatio);
    scoreLabel = new QuadSprite(manifest, 130, ScaleMode.KeepRatio);
    stageLabel = new QuadSprite(manifest, 496, ScaleMode.KeepRatio);
    weaponFrame = new QuadSprite(manifest, 635, ScaleMode.FitScreen);
    gaugeX = ScalerHolder.scaler.scaleX(148);
    gaugeY = ScalerHolder.scaler.scaleY(480) - 1.2F * gaugeFrame.getHeight();
    barX = 2;
    barY = 16;
    labelScale = 0.207F;
    spellScale = 0.207F;
    offsetX = 2;
    offsetY = 4;
    originX = ScalerHolder.scaler.scaleX(300);
    originY = 30;
    gaugeLeft = -0.03F * timerFrame.getWidth();
    gaugeTop = -(timerBar.getHeight() - timerFrame.getHeight()) / 2.0F;
    // With a frame 500 wide, gaugeStep is 0.4 and gaugeLeft is -15. At timerLeft 1000 the bar sits
    // 385 to the right, and at 0 it sits at -15.
    gaugeStep = 0.0008F * timerFrame.getWidth();
    pauseBackdrop = new QuadSprite(manifest, 434, ScaleMode.FitScreen);
    quitButton = new SwitchableSprite(manifest, 119, 118, ScaleMode.KeepRatio, 238, 200);
    resumeButton = new SwitchableSprite(manifest, 123, 122, ScaleMode.KeepRatio, 480, 200);
    restartButton = new SwitchableSprite(manifest, 125, 124, ScaleMode.KeepRatio, 359, 200);
    manaButton = new SwitchableSprite(manifest, 113, 113, ScaleMode.KeepRatio, 20, 410);
    buttons = (new SwitchableSprite[] { quitButton, resumeButton, restartButton });
    // Registration is what routes onGesture calls to this instance.
    GameActivity.getInstance().setGestureListener(this);
  }

  /**
   * Returns the static sprite, so it always reflects the most recently constructed instance.
   */
  public static SwitchableSprite getFireballSlot() {
    return fireballSlot;
  }

  /**
   * Starts aiming at the touch point. The slot level doubles as the config id (1 + spell × 3 +
   * tier, set in reset), so the radius comes from the equipped tier's config.
   */
  private void castSpell(final int idx, final float x, final float y) {
    barrage.startAim(x, y, StageAssets
        .getSpellConfig(spellSlots[idx].getLevel()).radius);
  }

  /**
   * The code treats the buffer entries from offset to the end as the digits. It shifts them to the
   * front and lays out only that many. For example, an offset of 8 moves the last two entries to
   * indices 0 and 1 and passes a count of 2.
   */
  private void fillDigits(final int value, final Digits digits) {
    final int offset;
    offset = DigitUtil.splitDigits(value, digitBuffer);
     System.arraycopy(digitBuffer, offset, digitBuffer, 0, digitBuffer.length
     - offset);
     
    // The layout is kept in the Digits object. A Digits reused for another value must therefore be
    // drawn before the next fillDigits call on it.
    digits.layout(digitBuffer, digitBuffer.length - offset);
  }

  /**
   * A slot can fire only if it has a spell, its cooldown has finished and it is not highlighted.
   * update sets the highlight whenever displayed mana is below the tier's cost.
   */
  private boolean canCast(final int idx) {
    return spellSlots[idx].getLevel() > 0
        && cooldownElapsed[idx] >= cooldownMax[idx]
        && !spellSlots[idx].isHighlighted();
  }

  public static SwitchableSprite getManaButton() {
    return manaButton;
  }

  private void commitSpell(final int idx) {
    // Storing the index here lets onGesture deselect the right slot straight after the commit.
    selectedSpell = idx;
    // Mana cost is indexed by the tier chosen in equippedMagic. A failed spend cancels the cast
    // instead of firing. The cooldown restarts only after a successful fire.
    if (!HudPanel.spend(manaCostTable[idx][GameState.equippedMagic[idx]])) {
      this.barrage.cancel();
    } else {
      barrage
          .fire(spellSlots[idx].getLevel(),
              damageTable[idx][GameState.equippedMagic[idx]],
              effectSecondsTable[idx][GameState.equippedMagic[idx]]);
      // A restarted cooldown makes canCast fail until update has added up cooldownMax again.
      cooldownElapsed[idx] = 0;
    }
  }

  /**
   * Shows the ad banner, pauses the renderer and pauses all sounds. The resume button later
   * replays GameState.currentMusic.
   */
  public static void pauseGame(){
    AdBanner.showAt(0);
    GameRenderer.pause();
 
    GameRenderer.sounds.pauseAll();
  }

  @Override
  public final void onGesture(String name, int x, int y) {
    // On stage 1, gestures are ignored for the first 20000 of elapsed time. On every other stage
    // they are always handled.
    if (GameState.stage != 1 || GameRenderer.getElapsedTime() >= 20000) {
      int idx = 0;
      if (name.equals("fireball")) {
        idx = 0;
      } else if (name.equals("ice")) {
        idx = 1;
      } else if (name.equals("light")) {
        idx = 2;
      } else {
        idx = -1;
      }

      // A gesture aims and commits in one step, at the gesture's coordinates, with no drag.
      // Unknown names map to -1 and do nothing.
      if (idx != -1 && canCast(idx)) {
        castSpell(idx, x, y);
        commitSpell(idx);
       
        spellSlots[selectedSpell].deselect();
        selectedSpell = -1;
      }
    }
  }

  /**
   * Draw order matters: later sprites cover earlier ones, so the pause menu is drawn last, over
   * everything.
   */
  public final void draw(final GL10 g) {
    if (GameRenderer.getElapsedTime() < 2000) {
      g.glPushMatrix();
      g.glTranslatef(0, ScalerHolder.scaler.scaleY(240), 0);
      // banner opens and closes vertically during the first two seconds
      long opening = 1000 - Math.abs(1000 - GameRenderer.getElapsedTime());
      // Tracing the formula: at 100 it gives 100, a scale of 1/3; at 500 it gives 500, capped to
      // 300 for full height; at 1900 it gives 100 again. The banner opens over the first 300 and
      // closes over the last 300.
      if (opening > 300) {
        opening = 300;
      }

      g.glScalef(1, opening / 300.0F, 1);
      // reset sets weaponIcon only for certain stages. On those stages the banner is stretched and
      // also shows the weapon frame and icon.
      if (weaponIcon != null) {
        g.glPushMatrix();
        g.glScalef(1, 1.5F, 1);
        g.glTranslatef(0, -topBar.getHeight() / 2, 0);
        bottomBar.draw(g);
        g.glPopMatrix();
        g.glTranslatef(0, ScalerHolder.scaler.scaleY(13), 0);

        g.glPushMatrix();
        g.glTranslatef(0, -topBar.getHeight() / 4, 0);
        topBar.draw(g);
        g.glPopMatrix();

        g.glPushMatrix();
        g.glTranslatef(ScalerHolder.scaler.scaleX(430),
            ScalerHolder.scaler.scaleY(3) + topBar.getHeight() / 4, 0);
        // Layout happens right before drawing because valueDigits and stageDigits are shared with
        // other counters.
        fillDigits(GameState.stage, stageDigits);
        g.glScalef(1, 1, 1);
        g.glTranslatef(0, -stageDigits.getLineHeight() / 2, 0);
        stageDigits.draw(g);
        g.glPopMatrix();
      
        g.glPushMatrix();
        g.glTranslatef(ScalerHolder.scaler.scaleX(260), -ScalerHolder.scaler.scaleY(55), 0);
        weaponFrame.draw(g);
        g.glPopMatrix();
        
        g.glPushMatrix();
        g.glTranslatef(ScalerHolder.scaler.scaleX(400), -ScalerHolder.scaler.scaleY(85), 0);
        weaponIcon.draw(g);
        g.glPopMatrix();
      } else {
        g.glPushMatrix();
        g.glTranslatef(0, -topBar.getHeight() / 2, 0);
        bottomBar.draw(g);
        topBar.draw(g);
        g.glPopMatrix();

        g.glPushMatrix();
        g.glTranslatef(ScalerHolder.scaler.scaleX(430), ScalerHolder.scaler.scaleY(3), 0);
        fillDigits(GameState.stage, stageDigits);
        g.glScalef(1, 1, 1);
        g.glTranslatef(0, -stageDigits.getLineHeight() / 2, 0);
        stageDigits.draw(g);
        g.glPopMatrix();
      }

      g.glPopMatrix();
    }

    // The slots draw themselves at their own positions, outside any HUD transform.
    fireballSlot.draw(g);
    iceSlot.draw(g);
    lightSlot.draw(g);

    g.glPushMatrix();
    g.glTranslatef(ScalerHolder.scaler.scaleX(400), ScalerHolder.scaler.scaleY(446), 0);
    scoreLabel.draw(g);
    g.glTranslatef(1.1F * scoreLabel.getWidth(), ScalerHolder.scaler.scaleY(3), 0);
    // valueDigits is reused for gold, magic stones, stage, wall and mana. Each value is laid out
    // and drawn before the next one is filled.
    fillDigits(GameState.gold, valueDigits);
    g.glScalef(0.6F, 0.6F, 1);
    valueDigits.draw(g);
    g.glPopMatrix();

    g.glPushMatrix();
    g.glTranslatef(ScalerHolder.scaler.scaleX(545), ScalerHolder.scaler.scaleY(446), 0);
    g.glScalef(0.9F, 0.9F, 1);
    levelLabel.draw(g);
    g.glTranslatef(1.1F * levelLabel.getWidth(), ScalerHolder.scaler.scaleY(3), 0);
    fillDigits(GameState.magicStones, valueDigits);
    g.glScalef(0.68F, 0.68F, 1);
    valueDigits.draw(g);
    g.glPopMatrix();

    g.glPushMatrix();
    g.glTranslatef(ScalerHolder.scaler.scaleX(645), ScalerHolder.scaler.scaleY(449), 0);
    stageLabel.draw(g);
    g.glTranslatef(stageLabel.getWidth(), 0, 0);
    fillDigits(GameState.stage, valueDigits);
    g.glScalef(0.6F, 0.6F, 1);
    valueDigits.draw(g);
    g.glPopMatrix();

    g.glPushMatrix();
    g.glTranslatef(originX, originY, 0);
    timerFrame.draw(g);
    // The bar moves right as time runs out. timerLeft 500 puts it halfway along the
    // 0.8-frame-width travel.
    g.glTranslatef(gaugeLeft + gaugeStep * timerLeft, gaugeTop, 0);
    timerBar.draw(g);
    g.glPopMatrix();

    // Both gauges span the frame width less this inset. The track is stretched to that width
    // before it is drawn.
    float inset = 28;
    float barWidth = gaugeFrame.getWidth() - inset;

    g.glPushMatrix();
    g.glTranslatef(gaugeX, gaugeY, 0);
    g.glScalef(1, 1, 1);

    g.glPushMatrix();
    g.glTranslatef(offsetX, offsetY, 0);

    g.glPushMatrix();
    g.glScalef(barWidth / gaugeTrack.getWidth(), 1, 1);
    gaugeTrack.draw(g);
    g.glPopMatrix();

    // The values are per mille. 1000 stretches the bar across barWidth, which is the frame
    // width less 28, and 500 fills half of it.
    g.glScalef(HudPanel.getManaPerMille()
        * (barWidth / manaGauge.getWidth()) / 1000.0F, 1, 1);

    manaGauge.draw(g);
    g.glPopMatrix();

    g.glPushMatrix();
    g.glTranslatef(barX, barY, 0);

    g.glPushMatrix();
    g.glScalef(barWidth / gaugeTrack.getWidth(), 1, 1);
    // pulse the track while the gauge is low
    if (HudPanel.getWallPerMille() < 300) {
      // The shade swings between 0.3 and 1.0 every 700 of elapsed time. At a remainder of 350 it
      // is 0.3, and at 0 it is 0.3 + 350 / 500 = 1.0.
      float shade = 0.3F + Math.abs(350 - GameRenderer.getElapsedTime() % 700) / 500.0F;
      g.glColor4f(shade, shade, shade, 1);
    }

    gaugeTrack.draw(g);
    g.glPopMatrix();

    g.glScalef(HudPanel.getWallPerMille() * (barWidth / wallGauge.getWidth()) / 1000.0F, 1, 1);
    wallGauge.draw(g);
    // The tint set while the wall is low stays on for the wall gauge as well. Resetting it here
    // keeps the frame and later sprites from being tinted.
    g.glColor4f(1, 1, 1, 1);
    g.glPopMatrix();

    gaugeFrame.draw(g);
    g.glPopMatrix();

    g.glPushMatrix();
    g.glTranslatef(barX + 340, gaugeY + 16, 0);
    fillDigits(HudPanel.getDisplayedWall(), valueDigits);
    g.glScalef(0.45F, 0.45F, 1);
    // Shifting left by the scaled width right-aligns the number at the translated point, so it
    // keeps its right edge as digits are added.
    g.glTranslatef(-valueDigits.getWidth(), 0, 0);
    valueDigits.draw(g);
    g.glPopMatrix();

    g.glPushMatrix();
    g.glTranslatef(barX + 320, gaugeY, 0);
    fillDigits(HudPanel.getDisplayedMana(), valueDigits);
    g.glScalef(0.4F, 0.4F, 1);
    g.glTranslatef(-valueDigits.getWidth(), 0, 0);
    valueDigits.draw(g);
    g.glPopMatrix();

    // The button is drawn plain when the gauge is full or no magic stones remain. Otherwise it
    // blinks: blink runs 0 to 0.5, so colour and alpha cycle between 0.5 and 1.0 each 1000.
    if ((HudPanel.isFull()) || (GameState.magicStones <= 0)) {
      manaButton.draw(g);
    } else {
      float blink = Math.abs(500L - GameRenderer.getElapsedTime() % 1000L) / 1000.0F;
      g.glColor4f(0.5F + blink, 0.5F + blink, 0.5F + blink,
          0.5F + blink);
      manaButton.draw(g);
      g.glColor4f(1, 1, 1, 1);
    }

    if (!GameRenderer.isPaused()) {
      pauseButton.draw(g);
    } else {
      g.glPushMatrix();
      pauseBackdrop.draw(g);

      resumeButton.draw(g);
      restartButton.draw(g);
      quitButton.draw(g);
      g.glPopMatrix();
    }
  }

  /**
   * Returns true in only two cases: the mana button when HudPanel.absorbReserve returns false, or
   * no spell being dragged while unpaused. Every other path returns false.
   */
  public final boolean onTouch(final MotionEvent event, final float x,
      final float y, final float secondX, final float secondY) {
      
      

    if (!GameRenderer.isPaused()) {
      // A first or extra pointer going down is tested, in turn, against the pause button, the mana
      // button and then each castable slot. The first hit wins.
      if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
        if (pauseButton.contains(x, y)) {
         
         
          pauseGame();
          
         
          return false;
        }

        if (manaButton.contains(x, y)) {
          return !HudPanel.absorbReserve();
        }

        for (int idx = 0; idx < spellSlots.length; idx++) {
          // Pressing a castable slot selects it and starts the aim. The spell fires only on
          // release, handled further down.
          if (spellSlots[idx].contains(x, y) && canCast(idx)) {
            selectedSpell = idx;
            spellSlots[idx].select();
            castSpell(selectedSpell, x, y);
            return false;
          }
        }
      }

      // second pointer down
      if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
        // The second pointer is tested with its own coordinates, secondX and secondY.
        if (pauseButton.contains(secondX, secondY)) {
          pauseGame();
          return false;
        }
        if (manaButton.contains(secondX, secondY)) {
          return !HudPanel.absorbReserve();
        }
      }

      // Once no drag is in progress, move and up events need no further handling.
      if (selectedSpell == -1) {
        return true;
      }

      if (event.getAction() == MotionEvent.ACTION_MOVE) {
        // The aim point's x never goes below scaled 150. A drag further left keeps x at 150 but
        // still follows y.
        if (x < ScalerHolder.scaler.scaleX(150))
          barrage.moveAim(ScalerHolder.scaler.scaleX(150), y);
        else {
          barrage.moveAim(x, y);
        }
      } else if (event.getAction() == MotionEvent.ACTION_UP) {
        // Releasing over the spell's own slot cancels the cast, while releasing anywhere else
        // commits it. In both cases the slot is deselected and the drag ends.
        if (!spellSlots[selectedSpell].contains(x, y)) {
          // A successful release also closes an active help slide.
          if (HelpOverlay.isSlideActive()) {
            HelpOverlay.dismiss();
          }
          commitSpell(selectedSpell);
        } else {
          barrage.cancel();
        }

        spellSlots[selectedSpell].deselect();
        selectedSpell = -1;
      }
    } else {
      // While paused, a press only selects the button under it. The action runs on release.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        // Button indices follow the buttons array built in the constructor: quit, resume, restart.
        // The switch below depends on that order.
        for (int idx = 0; idx < buttons.length; idx++) {
          if (buttons[idx].contains(x, y)) {
            selectedButton = idx;
            buttons[idx].select();
            return false;
          }
        }
      }

      // The action runs only if the release is still inside the pressed button. selectedButton is
      // cleared either way, so a drag off the button aborts it.
      if (event.getAction() == MotionEvent.ACTION_UP && selectedButton != -1) {
        buttons[selectedButton].deselect();
        if (buttons[selectedButton].contains(x, y)) {
          AdBanner.hide();
          switch (selectedButton) {
          // Quit counts a retry for the stage and overall, resets progress, resumes the renderer
          // and then calls changeScene(0, 1).
          case 0:
            GameState.totalRetries=GameState.totalRetries+1;
            GameState.stageRetries =  GameState.stageRetries+1;

            SaveData.resetProgress();
            GameRenderer.resume();
            GameRenderer.changeScene(0, 1);
            break;
          case 1:
            GameRenderer.resume();
            GameRenderer.sounds.play(GameState.currentMusic);
            break;
          case 2:
            GameRenderer.restart();
            break;
          default:
            break;
          }

        }

        selectedButton = -1;
      }
    }

    return false;
  }

  /**
   * Must run before update uses the cost tables. It also clears both selections to -1, which draw
   * and onTouch treat as none.
   */
  public final void reset() {
    fireballSlot.setLevel(0);
    iceSlot.setLevel(0);
    lightSlot.setLevel(0);

    for (int spellIndex = 0; spellIndex < 3; spellIndex++) {
      for (int upgradeIndex = 0; upgradeIndex < 3; upgradeIndex++) {
        // Skill stats are read at 5 + tier × 4 + spell. For example, spell 1 at tier 2 reads index
        // 14.
        int achievementIndex = upgradeIndex * 4 + 5;
        int achievementLevel = GameState.skillStats[achievementIndex
            + spellIndex];
        // Config ids run 1 + spell × 3 + tier, so spell 2 tier 1 uses id 8. Damage, effect time and
        // mana cost each grow linearly with the achievement level.
        int damage = StageAssets
            .getSpellConfig(1 + spellIndex * 3 + upgradeIndex).damage[0]
            + StageAssets.getSpellConfig(1 + spellIndex * 3 + upgradeIndex).damage[1]
                * achievementLevel;
        int effectMillis = StageAssets
            .getSpellConfig(1 + spellIndex * 3 + upgradeIndex).effectTime[0]
            + StageAssets.getSpellConfig(1 + spellIndex * 3 + upgradeIndex).effectTime[1]
                * achievementLevel;

        damageTable[spellIndex][upgradeIndex] = damage;
        // Integer division truncates, so an effect time below 1000 ms stores 0.
        effectSecondsTable[spellIndex][upgradeIndex] = effectMillis / 1000;
        manaCostTable[spellIndex][upgradeIndex] = StageAssets
            .getSpellConfig(1 + spellIndex * 3 + upgradeIndex).manaCost[0]
            + achievementLevel
            * StageAssets.getSpellConfig(1 + spellIndex * 3 + upgradeIndex).manaCost[1];
      }

      // -1 means no tier is equipped, so the slot keeps level 0 and canCast rejects it. A tier
      // whose skill stat is 0 also leaves the slot empty.
      if (GameState.equippedMagic[spellIndex] != -1) {
        int selectedVisualSlot = GameState.equippedMagic[spellIndex];
        int achievementRow = 5 + selectedVisualSlot * 4;
        int achievementValue = GameState.skillStats[achievementRow
            + spellIndex];
        if (achievementValue > 0) {
          // The level matches the config id used to build the tables, which is the id castSpell
          // reads.
          int spellLevel = spellIndex * 3 + 1
              + GameState.equippedMagic[spellIndex];
          spellSlots[spellIndex].setLevel(spellLevel);
          // Elapsed starts at 0, so a freshly equipped spell begins on a full cooldown.
          cooldownMax[spellIndex] = 10000;
          cooldownElapsed[spellIndex] = 0;
        }
      }
    }

    selectedSpell = -1;
    selectedButton = -1;
    pendingReset = false;

    maxWall = HudPanel.getMaxWall();
    maxMana = HudPanel.getMaxMana();
    // Only the listed stages get a banner weapon icon. Every other stage sets it to null, and the
    // banner falls back to the plain layout.
    switch (GameState.stage) {
    case 10:
      weaponIcon = Button2.getSprites()[1];
      break;
    case 20:
      weaponIcon = Button2.getSprites()[4];
      break;
    case 35:
      weaponIcon = Button2.getSprites()[2];
      break;
    case 50:
      weaponIcon = Button2.getSprites()[5];
      break;
    case 70:
      weaponIcon = Button2.getSprites()[3];
      break;
    case 90:
      weaponIcon = Button2.getSprites()[6];
      break;
    case 110:
      weaponIcon = Button2.getSprites()[7];
      break;
    case 150:
      weaponIcon = Button2.getSprites()[8];
      break;
    case 190:
      weaponIcon = Button2.getSprites()[9];
      break;
    default:
     weaponIcon = null;
     break;
    }
  }

  /**
   * Call once per frame before draw. It uses equippedMagic to index the cost table, so it relies
   * on reset having given slots a level only where a tier is equipped.
   */
  public final void update() {
    for (int index = 0; index < 3; index++) {
      if (spellSlots[index].getLevel() == 0) {
        continue;
      }

      // A highlighted slot is one whose tier costs more than the displayed mana, and canCast
      // refuses it.
      if (HudPanel.getDisplayedMana() >= manaCostTable[index][GameState.equippedMagic[index]]) {
        spellSlots[index].setHighlighted(false);
      } else {
        spellSlots[index].setHighlighted(true);
      }
    }

    // WaveSpawner.levelLength is the elapsed time per per-mille unit. With a length of 60, an
    // elapsed time of 30000 gives 500 spent and 500 left, and anything at or past 60000 clamps to
    // 0.
    timerLeft = (int) (1.0F * GameRenderer.getElapsedTime() / WaveSpawner.levelLength);
    timerLeft = 1000 - timerLeft;
    if (timerLeft < 0) {
      timerLeft = 0;
    }

    for (int i =0 ; i < spellSlots.length;i++){
      if (spellSlots[i].getLevel() == 0) {
        continue;
      }

      // Counting stops once the cooldown is reached. Progress is per mille: 2500 of 10000 gives
      // 250.
      if (cooldownElapsed[i] < cooldownMax[i]) {
        cooldownElapsed[i] = (int) (cooldownElapsed[i] + GameRenderer.getFrameDelta());
        spellSlots[i]
            .setProgress(1000 * cooldownElapsed[i] / cooldownMax[i]);
      }
    }
  }
}

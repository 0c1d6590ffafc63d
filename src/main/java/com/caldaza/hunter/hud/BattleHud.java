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
 * including those returned by getFireballSlot and getBackButton. Constructing an instance also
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
  private static SwitchableSprite firstButton;
  private static SwitchableSprite buyButton;
  private static float barX;
  private static float barY;
  private static float offsetX;
  private static float offsetY;
  private static SwitchableSprite upgradeButton;
  private static float labelScale;
  private static float originX;
  private static float originY;
  private static SwitchableSprite closeButton;
  private static SwitchableSprite backButton;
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
  private QuadSprite gaugeCurrent;
  private QuadSprite gaugeTotal;
  private int savedLevel;
  private int savedScore;
 
  private int[] cooldownElapsed = new int[3];
  private int[] cooldownMax = new int[3];
  private int[][] costTable = new int[3][3];
  private int[][] damageTable = new int[3][3];
  private int[][] manaCostTable = new int[3][3];
  private int timerLeft = 0;
  private int[] indexBuffer = new int[10];
  private GameScreen battleState;
  private Barrage controller;
 
  public BattleHud(final TextureManifest m, final Barrage b, final GameScreen screen) {
    this.battleState = screen;
    this.controller = b;

    topBar = new QuadSprite(m, 498, ScaleMode.FitScreen);
    bottomBar = new QuadSprite(m, 636, ScaleMode.FitScreen);
    valueDigits = new Digits(m, 588);
    stageDigits = new Digits(m, 589);
    closeButton = new SwitchableSprite(m, 435, ScaleMode.KeepRatio, 39, 340);
    timerFrame = new QuadSprite(m, 502, ScaleMode.KeepRatio);
    timerBar = new QuadSprite(m, 390, ScaleMode.KeepRatio);
    gaugeFrame = new QuadSprite(m, 79, ScaleMode.KeepRatio);
    gaugeTrack = new QuadSprite(m, 584, ScaleMode.KeepRatio);
    gaugeTotal = new QuadSprite(m, 585, ScaleMode.KeepRatio);
    gaugeCurrent = new QuadSprite(m, 586, ScaleMode.KeepRatio);
    HeroSprite f = fireballSlot = new HeroSprite(m, ScaleMode.KeepRatio, 200);
    HeroSprite f1 = iceSlot = new HeroSprite(m, ScaleMode.KeepRatio, 100);
    HeroSprite f2 = lightSlot = new HeroSprite(m, ScaleMode.KeepRatio, 0);
    spellSlots = (new HeroSprite[] { f, f1, f2 });
    levelLabel = new QuadSprite(m, 368, ScaleMode.KeepRatio);
    scoreLabel = new QuadSprite(m, 130, ScaleMode.KeepRatio);
    stageLabel = new QuadSprite(m, 496, ScaleMode.KeepRatio);
    weaponFrame = new QuadSprite(m, 635, ScaleMode.FitScreen);
    gaugeX = ScalerHolder.scaler.scaleX(148);
    // This places the gauge 1.2 frame heights above scaled y 480.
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
    // This centres the timer bar vertically on its frame.
    gaugeTop = -(timerBar.getHeight() - timerFrame.getHeight()) / 2.0F;
    gaugeStep = 0.0008F * timerFrame.getWidth();
    pauseBackdrop = new QuadSprite(m, 434, ScaleMode.FitScreen);
    firstButton = new SwitchableSprite(m, 119, 118, ScaleMode.KeepRatio, 238, 200);
    upgradeButton = new SwitchableSprite(m, 123, 122, ScaleMode.KeepRatio, 480, 200);
    buyButton = new SwitchableSprite(m, 125, 124, ScaleMode.KeepRatio, 359, 200);
    backButton = new SwitchableSprite(m, 113, 113, ScaleMode.KeepRatio, 20, 410);
    buttons = (new SwitchableSprite[] { firstButton, upgradeButton, buyButton });
    GameActivity.getInstance().setGestureListener(this);
  }

  public static SwitchableSprite getFireballSlot() {
    return fireballSlot;
  }

  private void castSpell(final int idx, final float x, final float y) {
    controller.startAim(x, y, StageAssets
        .getSpellConfig(spellSlots[idx].getLevel()).radius);
  }

  /**
   * splitDigits leaves the digits at the tail of the buffer, starting at the returned offset.
   * Moving them to the front lets setDigits read the count from index 0. Ten slots cover every
   * non-negative int. The same buffer is reused by every call.
   */
  private void fillDigits(final int s, final Digits sd) {
    final int offset;
    offset = DigitUtil.splitDigits(s, indexBuffer);
     System.arraycopy(indexBuffer, offset, indexBuffer, 0, indexBuffer.length
     - offset);
     
    sd.layout(indexBuffer, indexBuffer.length - offset);
  }

  /**
   * Level 0 marks a locked slot. Highlighted means update() found too little mana, so this also
   * blocks casts that cannot be paid for.
   */
  private boolean canCast(final int idx) {
    return spellSlots[idx].getLevel() > 0
        && cooldownElapsed[idx] >= cooldownMax[idx]
        && !spellSlots[idx].isHighlighted();
  }

  public static SwitchableSprite getBackButton() {
    return backButton;
  }

  private void commitSpell(final int idx) {
    selectedSpell = idx;
    // Mana cost is indexed by the tier chosen in equippedMagic. A failed spend cancels the cast
    // instead of firing. The cooldown restarts only after a successful fire.
    if (!HudPanel.spend(manaCostTable[idx][GameState.equippedMagic[idx]])) {
      this.controller.cancel();
    } else {
      controller
          .fire(spellSlots[idx].getLevel(),
              damageTable[idx][GameState.equippedMagic[idx]],
              costTable[idx][GameState.equippedMagic[idx]]);
      cooldownElapsed[idx] = 0;
    }
  }

  /**
   * Pausing switches draw and onTouch into their pause-menu branches.
   */
  public static void resetGameState(){
    AdBanner.showAt(0);
    GameRenderer.pause();
 
    GameRenderer.sounds.pauseAll();
  }

  @Override
  public final void onGesture(String name, int x, int y) {
    // On stage 1, gestures are ignored for the first 20000 ms.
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

      if (idx != -1 && canCast(idx)) {
        castSpell(idx, x, y);
        // commitSpell sets selectedSpell to idx, and the next line relies on that. Clearing it
        // afterwards stops a later move or up event from acting on this spell.
        commitSpell(idx);
       
        spellSlots[selectedSpell].deselect();
        selectedSpell = -1;
      }
    }
  }

  public final void draw(final GL10 g) {
    if (GameRenderer.getElapsedTime() < 2000) {
      g.glPushMatrix();
      g.glTranslatef(0, ScalerHolder.scaler.scaleY(240), 0);
      // banner opens and closes vertically during the first two seconds
      long i = 1000 - Math.abs(1000 - GameRenderer.getElapsedTime());
      if (i > 300) {
        i = 300;
      }

      g.glScalef(1, i / 300.0F, 1);
      // reset sets weaponIcon only on the listed milestone stages. Those stages get a taller
      // banner with a weapon frame and icon.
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

    fireballSlot.draw(g);
    iceSlot.draw(g);
    lightSlot.draw(g);

    g.glPushMatrix();
    g.glTranslatef(ScalerHolder.scaler.scaleX(400), ScalerHolder.scaler.scaleY(446), 0);
    scoreLabel.draw(g);
    g.glTranslatef(1.1F * scoreLabel.getWidth(), ScalerHolder.scaler.scaleY(3), 0);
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
    // timerLeft runs from 1000 down to 0, and gaugeStep is 0.0008 of the frame width. So the bar
    // slides left by up to 0.8 of the frame as time runs out.
    g.glTranslatef(gaugeLeft + gaugeStep * timerLeft, gaugeTop, 0);
    timerBar.draw(g);
    g.glPopMatrix();

    float offset = 28;
    float offSet = gaugeFrame.getWidth() - offset;

    g.glPushMatrix();
    g.glTranslatef(gaugeX, gaugeY, 0);
    g.glScalef(1, 1, 1);

    g.glPushMatrix();
    g.glTranslatef(offsetX, offsetY, 0);

    g.glPushMatrix();
    g.glScalef(offSet / gaugeTrack.getWidth(), 1, 1);
    gaugeTrack.draw(g);
    g.glPopMatrix();

    // Percent values are per mille. 1000 stretches the bar across offSet, which is the frame width
    // less 28, and 500 fills half of it.
    g.glScalef(HudPanel.getCurrentPercent()
        * (offSet / gaugeCurrent.getWidth()) / 1000.0F, 1, 1);

    gaugeCurrent.draw(g);
    g.glPopMatrix();

    g.glPushMatrix();
    g.glTranslatef(barX, barY, 0);

    g.glPushMatrix();
    g.glScalef(offSet / gaugeTrack.getWidth(), 1, 1);
    // pulse the track while the gauge is low
    if (HudPanel.getTotalPercent() < 300) {
      float i = 0.3F + Math.abs(350 - GameRenderer.getElapsedTime() % 700) / 500.0F;
      g.glColor4f(i, i, i, 1);
    }

    gaugeTrack.draw(g);
    g.glPopMatrix();

    float offset2 = HudPanel.getTotalPercent();
    g.glScalef(offset2 * (offSet / gaugeTotal.getWidth()) / 1000.0F, 1, 1);
    gaugeTotal.draw(g);
    g.glColor4f(1, 1, 1, 1);
    g.glPopMatrix();

    gaugeFrame.draw(g);
    g.glPopMatrix();

    g.glPushMatrix();
    g.glTranslatef(barX + 340, gaugeY + 16, 0);
    fillDigits(HudPanel.getDisplayedTotal(), valueDigits);
    g.glScalef(0.45F, 0.45F, 1);
    g.glTranslatef(-valueDigits.getWidth(), 0, 0);
    valueDigits.draw(g);
    g.glPopMatrix();

    g.glPushMatrix();
    g.glTranslatef(barX + 320, gaugeY, 0);
    fillDigits(HudPanel.getDisplayedCurrent(), valueDigits);
    g.glScalef(0.4F, 0.4F, 1);
    g.glTranslatef(-valueDigits.getWidth(), 0, 0);
    valueDigits.draw(g);
    g.glPopMatrix();

    if ((HudPanel.isFull()) || (GameState.magicStones <= 0)) {
      backButton.draw(g);
    } else {
      // This blinks while the panel is not full and the level is positive. Tint and alpha swing
      // between 0.5 and 1.0 over a 1000 ms period.
      float offset1 = Math.abs(500L - GameRenderer.getElapsedTime() % 1000L) / 1000.0F;
      g.glColor4f(0.5F + offset1, 0.5F + offset1, 0.5F + offset1,
          0.5F + offset1);
      backButton.draw(g);
      g.glColor4f(1, 1, 1, 1);
    }

    if (!GameRenderer.isPaused()) {
      closeButton.draw(g);
    } else {
      g.glPushMatrix();
      pauseBackdrop.draw(g);

      upgradeButton.draw(g);
      buyButton.draw(g);
      firstButton.draw(g);
      g.glPopMatrix();
    }
  }

  public final boolean onTouch(final MotionEvent event, final float x,
      final float y, final float sx, final float sy) {
      
      
      boolean result = false;

    if (!GameRenderer.isPaused()) {
      // These are MotionEvent action codes. 0 is ACTION_DOWN and 5 is ACTION_POINTER_DOWN. Below,
      // 261 is a pointer-down for pointer index 1, 2 is ACTION_MOVE and 1 is ACTION_UP.
      if (event.getAction() == 0 || event.getAction() == 5) {
        if (closeButton.contains(x, y)) {
         
         
          resetGameState();
          
         
          return result;
        }

        if (backButton.contains(x, y)) {
          // Returns true only when the reserve was not absorbed.
          return !HudPanel.absorbReserve();
        }

        for (int idx = 0; idx < spellSlots.length; idx++) {
          if (spellSlots[idx].contains(x, y) && canCast(idx)) {
            selectedSpell = idx;
            spellSlots[idx].select();
            castSpell(selectedSpell, x, y);
            return result;
          }
        }
      }

      // second pointer down
      if (event.getAction() == 261) {
        // The second pointer is tested with its own coordinates, sx and sy.
        if (closeButton.contains(sx, sy)) {
          resetGameState();
          return result;
        }
        if (backButton.contains(sx, sy)) {
          return !HudPanel.absorbReserve();
        }
      }

      // With no spell held, every remaining touch is reported as handled.
      if (selectedSpell == -1) {
        return true;
      }

      if (event.getAction() == 2) {
        // The aim x never goes left of scaled 150.
        if (x < ScalerHolder.scaler.scaleX(150))
          controller.moveAim(ScalerHolder.scaler.scaleX(150), y);
        else {
          controller.moveAim(x, y);
        }
      } else if (event.getAction() == 1) {
        // Releasing outside the slot fires the spell; releasing on the slot cancels it.
        if (!spellSlots[selectedSpell].contains(x, y)) {
          if (HelpOverlay.isSlideActive()) {
            HelpOverlay.dismiss();
          }
          commitSpell(selectedSpell);
        } else {
          controller.cancel();
        }

        spellSlots[selectedSpell].deselect();
        selectedSpell = -1;
      }
    } else {
      if (event.getAction() == 0) {
        // Button indices follow the buttons array built in the constructor: first, upgrade, buy.
        // The switch below depends on that order.
        for (int idx = 0; idx < buttons.length; idx++) {
          if (buttons[idx].contains(x, y)) {
            selectedButton = idx;
            buttons[idx].select();
            return result;
          }
        }
      }

      // A release acts only on the button pressed earlier, and any release clears the press.
      if (event.getAction() == 1 && selectedButton != -1) {
        buttons[selectedButton].deselect();
        if (buttons[selectedButton].contains(x, y)) {
          AdBanner.hide();
          switch (selectedButton) {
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

    return result;
  }

  public final void reset() {
    fireballSlot.setLevel(0);
    iceSlot.setLevel(0);
    lightSlot.setLevel(0);

    for (int spellIndex = 0; spellIndex < 3; spellIndex++) {
      for (int upgradeIndex = 0; upgradeIndex < 3; upgradeIndex++) {
        // Achievement slots form rows of four starting at index 5, one row per upgrade tier,
        // offset by spell. Tier 2 of spell 1 reads 5 + 8 + 1 = 14.
        int achievementIndex = upgradeIndex * 4 + 5;
        int achievementLevel = GameState.skillStats[achievementIndex
            + spellIndex];
        // Config ids run 1 + spell × 3 + tier, so spell 2 tier 1 uses id 8. Damage, cost and mana
        // cost each grow linearly with the achievement level.
        int spellTier = StageAssets
            .getSpellConfig(1 + spellIndex * 3 + upgradeIndex).sizes[0]
            + StageAssets.getSpellConfig(1 + spellIndex * 3 + upgradeIndex).sizes[1]
                * achievementLevel;
        int currentDamage = spellTier;
        int costIndex = StageAssets
            .getSpellConfig(1 + spellIndex * 3 + upgradeIndex).timers[0]
            + StageAssets.getSpellConfig(1 + spellIndex * 3 + upgradeIndex).timers[1]
                * achievementLevel;
        int scaledCost = costIndex;

        damageTable[spellIndex][upgradeIndex] = currentDamage;
        // Integer division truncates, so a scaled cost below 1000 stores 0.
        costTable[spellIndex][upgradeIndex] = scaledCost / 1000;
        manaCostTable[spellIndex][upgradeIndex] = StageAssets
            .getSpellConfig(1 + spellIndex * 3 + upgradeIndex).intervals[0]
            + achievementLevel
            * StageAssets.getSpellConfig(1 + spellIndex * 3 + upgradeIndex).intervals[1];
      }

      if (GameState.equippedMagic[spellIndex] != -1) {
        int selectedVisualSlot = GameState.equippedMagic[spellIndex];
        int achievementRow = 5 + selectedVisualSlot * 4;
        int achievementIndex = spellIndex;
        int achievementValue = GameState.skillStats[achievementRow
            + achievementIndex];
        // A slot unlocks only when a tier is chosen and that tier's achievement level is positive.
        // The level encodes both spell and tier. With elapsed 0 against a max of 10000, a fresh
        // slot must charge before canCast allows it.
        if (achievementValue > 0) {
          int spellLevel = spellIndex * 3 + 1
              + GameState.equippedMagic[spellIndex];
          spellSlots[spellIndex].setLevel(spellLevel);
          cooldownMax[spellIndex] = 10000;
          cooldownElapsed[spellIndex] = 0;
        }
      }
    }

    selectedSpell = -1;
    selectedButton = -1;
    pendingReset = false;

    savedLevel = HudPanel.getMaxTotal();
    savedScore = HudPanel.getMaxCurrent();
    // The listed stages pick a weapon icon. Every other stage clears it, so draw falls back to the
    // plain banner.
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

  public final void update() {
    for (int index = 0; index < 3; index++) {
      if (spellSlots[index].getLevel() == 0) {
        continue;
      }

      // A slot is highlighted while the displayed mana is below the cost of its chosen tier.
      if (HudPanel.getDisplayedCurrent() >= manaCostTable[index][GameState.equippedMagic[index]]) {
        spellSlots[index].setHighlighted(false);
      } else {
        spellSlots[index].setHighlighted(true);
      }
    }

    // The result is per mille of the level length. Elapsed time equal to 250 × levelLength leaves
    // 750, and overtime clamps to 0.
    timerLeft = (int) (1.0F * GameRenderer.getElapsedTime() / WaveSpawner.levelId);
    timerLeft = 1000 - timerLeft;
    if (timerLeft < 0) {
      timerLeft = 0;
    }

    for (int i =0 ; i < spellSlots.length;i++){
      if (spellSlots[i].getLevel() == 0) {
        continue;
      }

      // Division happens only while elapsed is below max, so max is positive here. Progress is per
      // mille: 5000 of 10000 gives 500.
      if (cooldownElapsed[i] < cooldownMax[i]) {
        cooldownElapsed[i] = (int) (cooldownElapsed[i] + GameRenderer.getFrameDelta());
        spellSlots[i]
            .setProgress(1000 * cooldownElapsed[i] / cooldownMax[i]);
      }
    }
  }
}

package com.caldaza.hunter.hud;

import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.SoundBank;
import com.caldaza.hunter.TextureManifest;
import com.caldaza.hunter.assets.ValueTable;
import com.caldaza.hunter.battle.GameScreen;

import javax.microedition.khronos.opengles.GL10;

public final class HudPanel {
    private static HudIcon topIcon;
    private static QuadSprite bonusSprite;
    private static int regenInterval;
    private static boolean drainPending;
    private static int wall;
    private static float iconY;
    private static boolean bonusDrain;
    private static QuadSprite flashSprite;
    private static int pendingDrain;
    private static HudIcon bottomIcon;
    private static int mana;
    private static float pulseScale = 1.0f;
    private static int flashTimer;
    private static float lowerY;
    private static QuadSprite lowSprite;
    private static int maxMana;
    private static int regenTimer;
    private static int displayedMana;
    private static TextureManifest manifest;
    private static float iconX;
    private static int displayedWall;
    private static int maxWall;
    private static QuadSprite mainSprite;
    private static QuadSprite midSprite;

    public HudPanel(final TextureManifest manifest) {
        HudPanel.manifest = manifest;
        HudPanel.iconX = ScalerHolder.scaler.scaleX(112.0f);
        HudPanel.iconY = ScalerHolder.scaler.scaleY(182.0f);
        HudPanel.lowerY = ScalerHolder.scaler.scaleY(262.0f);
        HudPanel.topIcon = new HudIcon(this);
        HudPanel.bottomIcon = new HudIcon(this);
        HudPanel.bonusDrain = false;
        HudPanel.drainPending = false;
        HudPanel.midSprite = new QuadSprite(manifest, 504, ScaleMode.FitScreen);
        HudPanel.lowSprite = new QuadSprite(manifest, 505, ScaleMode.FitScreen);
        HudPanel.mainSprite = new QuadSprite(HudPanel.manifest, 76, ScaleMode.FitScreen);
        HudPanel.flashSprite = new QuadSprite(manifest, 605, ScaleMode.FitScreen);
        reset();
    }

    /**
     * Drains add up until the next update() before a defeat applies them all at once; the last
     * call's bonusDrain picks which sound plays.
     */
    public static void triggerDrain(final int pendingDrain, final boolean bonusDrain) {
        HudPanel.drainPending = true;
        HudPanel.pendingDrain += pendingDrain;
        HudPanel.bonusDrain = bonusDrain;
        HudPanel.pulseScale = 0.85f;
    }

    /**
     * Scales the panel by 3% about the line y = half the main sprite's height. Wall per-mille
     * picks the gauge overlay: below 300 uses lowSprite, 300 to 599 uses midSprite, and 600 or
     * more uses neither.
     */
    public static void draw(final GL10 gl10, final boolean defeated) {
        gl10.glPushMatrix();
        gl10.glTranslatef(0.0f, HudPanel.mainSprite.getHeight() / 2.0f, 0.0f);
        gl10.glScalef(1.03f, 1.03f, 1.0f);
        gl10.glTranslatef(0.0f, -HudPanel.mainSprite.getHeight() / 2.0f, 0.0f);
        if (defeated) {
            gl10.glColor4f(0.6f, 0.6f, 1.0f, 0.8f);
        }
        HudPanel.mainSprite.draw(gl10);
        if (HudPanel.bonusSprite != null) {
            HudPanel.bonusSprite.draw(gl10);
        }
        if (getWallPerMille() >= 300) {
            if (getWallPerMille() < 600) {
                HudPanel.midSprite.draw(gl10);
            }
        }
        else {
            HudPanel.lowSprite.draw(gl10);
        }
        gl10.glTranslatef(HudPanel.iconX, HudPanel.iconY, 0.0f);
        if (getWallPerMille() >= 300) {
            HudPanel.topIcon.draw(gl10);
        }
        // Translations stack, so this icon sits at iconY + lowerY.
        gl10.glTranslatef(0.0f, HudPanel.lowerY, 0.0f);
        HudPanel.bottomIcon.draw(gl10);
        gl10.glPopMatrix();
        // Flash rises upward and fades in, then out, over its 1500 ms lifetime
        if (HudPanel.flashTimer > 0) {
            // The timer is decremented before use, so the last frame can see a negative value. The
            // fade then goes below zero and GL clamps that alpha to 0.
            HudPanel.flashTimer = (int)(HudPanel.flashTimer - GameRenderer.getFrameDelta());
            final float rowY = 440 - HudPanel.flashTimer / 30;
            final float flashY = ScalerHolder.scaler.scaleY(rowY);
            // Fade rises from 0 at 1500 to 750 at the midpoint, then falls back to 0. Dividing by
            // 300 means GL clamps alpha to 1 while the timer is between 1200 and 300, so it ramps
            // over 300 ms at each end.
            final float fade = 50 * 15 - Math.abs(HudPanel.flashTimer - 50 * 15);
            final float alpha = fade / (50.0f * 6.0f);
            gl10.glPushMatrix();
            gl10.glTranslatef(ScalerHolder.scaler.scaleX(86.0f), flashY, 0.0f);
            gl10.glColor4f(alpha, alpha, alpha, alpha);
            HudPanel.flashSprite.draw(gl10);
            gl10.glPopMatrix();
        }
    }

    /**
     * Uses one reserve level to restore 40% of maxMana, capped at full. With max 250 that adds
     * 100. Refuses if no level is left or the value is already full.
     */
    public static boolean absorbReserve() {
        if (GameState.magicStones <= 0 || HudPanel.mana >= HudPanel.maxMana) {
            return false;
        }
        GameState.magicStones--;
        GameState.stoneCost++;
        HudPanel.flashTimer = 1500;
        if ((HudPanel.mana = (int)(HudPanel.mana + HudPanel.maxMana / 2.5f)) > HudPanel.maxMana) {
            HudPanel.mana = HudPanel.maxMana;
        }
        return true;
    }

    /**
     * All or nothing. Spending exactly the mana left leaves 0.
     */
    public static boolean spend(final int amount) {
        if (HudPanel.mana < amount) {
            return false;
        }
        HudPanel.mana -= amount;
        return true;
    }

    public static int getMaxWall() {
        return HudPanel.maxWall;
    }

    public static int getMaxMana() {
        return HudPanel.maxMana;
    }

    /**
     * Per mille of the maximum. For example, 450 of 1500 gives 300.
     */
    public static int getWallPerMille() {
        return HudPanel.displayedWall * 1000 / HudPanel.maxWall;
    }

    public static int getDisplayedWall() {
        return HudPanel.displayedWall;
    }

    public static int getManaPerMille() {
        return HudPanel.displayedMana * 1000 / HudPanel.maxMana;
    }

    public static int getDisplayedMana() {
        return HudPanel.displayedMana;
    }

    public static boolean isFull() {
        return HudPanel.mana == HudPanel.maxMana;
    }

    /**
     * Must run after the icons and manifest are set, because it configures the icons and builds
     * bonusSprite from manifest.
     */
    public static void reset() {
        HudPanel.pendingDrain = 0;
        HudPanel.wall = (HudPanel.maxWall = ValueTable.getAttackPower(0) + ValueTable.getAttackPower(1) * GameState.skillStats[3]);
        HudPanel.displayedWall = HudPanel.wall;
        HudPanel.mana = (HudPanel.maxMana = ValueTable.getDefense(0) + ValueTable.getDefense(1) * GameState.skillStats[2]);
        HudPanel.displayedMana = HudPanel.mana;
        HudPanel.regenTimer = 0;
        // Time per regenerated point, so an empty bar refills in about 100000. With max 200 that
        // is 500 per point.
        HudPanel.regenInterval = 100000 / HudPanel.maxMana;
        int tier;
        // achievements[2] of 0–2 gives tier 0, 3–5 gives tier 1, and 6 or more gives tier 2.
        if ((tier = GameState.skillStats[2] / 3) > 2) {
            tier = 2;
        }
        HudPanel.topIcon.configure(tier);
        HudPanel.bottomIcon.configure(0);
        // achievements[3] of 4–7 uses texture 77, 8 or more uses 78, and below 4 has no bonus
        // sprite.
        if ((tier = GameState.skillStats[3] / 4) > 2) {
            tier = 2;
        }
        if (tier <= 0) {
            HudPanel.bonusSprite = null;
        }
        else {
            HudPanel.bonusSprite = new QuadSprite(HudPanel.manifest, 76 + tier, ScaleMode.FitScreen);
        }
        // wallPercent is kept as a percentage of the wall remaining, so 100 means full.
        GameState.wallPercent = 100;
    }

    public static void update() {
        if (!GameScreen.defeated) {
            HudPanel.topIcon.updateAnimation();
            // Regenerate one point each time the interval elapses
            HudPanel.regenTimer = (int)(HudPanel.regenTimer + GameRenderer.getFrameDelta());
            // At most one point per frame. The leftover time is kept, not discarded.
            if (HudPanel.regenTimer > HudPanel.regenInterval) {
                if (++HudPanel.mana > HudPanel.maxMana) {
                    HudPanel.mana = HudPanel.maxMana;
                }
                HudPanel.regenTimer -= HudPanel.regenInterval;
            }
            if (HudPanel.pulseScale < 1.0f) {
                // A pulse from 0.85 recovers in about 75.
                HudPanel.pulseScale += GameRenderer.getFrameDelta() / 500.0f;
            }
            if (HudPanel.drainPending) {
                HudPanel.wall -= HudPanel.pendingDrain;
                HudPanel.pendingDrain = 0;
                // For example, 750 left of 1500 gives 50.
                GameState.wallPercent = Math.max(0, HudPanel.wall) * 100 / HudPanel.maxWall;
                HudPanel.drainPending = false;
                if (!HudPanel.bonusDrain) {
                    GameScreen.camera.addShake(2);
                    GameRenderer.sounds.play(SoundBank.wallBehit);
                }
                else {
                    GameScreen.camera.addShake(5);
                    GameRenderer.sounds.play(SoundBank.wallBroken);
                }
                // A defeat stops further regen and drains. stopAll comes before DEFEAT so the
                // defeat sound plays alone.
                if (HudPanel.wall <= 0) {
                    HudPanel.wall = 0;
                    GameScreen.defeated = true;
                    GameRenderer.getHandler().sendMessage(GameRenderer.getHandler().obtainMessage(3, 4, 0));
                    GameRenderer.sounds.pauseAll();
                    GameRenderer.sounds.play(SoundBank.gameoverBgm);
                    GameState.currentMusic = null;
                }
            }
        }
        // Displayed values move toward their targets by a tenth of the gap plus one per frame
        if (HudPanel.wall != HudPanel.displayedWall) {
            HudPanel.displayedWall += Math.abs(HudPanel.wall - HudPanel.displayedWall) / (HudPanel.wall - HudPanel.displayedWall) * (Math.abs(HudPanel.wall - HudPanel.displayedWall) / 10 + 1);
        }
        if (HudPanel.mana != HudPanel.displayedMana) {
            HudPanel.displayedMana += Math.abs(HudPanel.mana - HudPanel.displayedMana) / (HudPanel.mana - HudPanel.displayedMana) * (Math.abs(HudPanel.mana - HudPanel.displayedMana) / 10 + 1);
        }
    }
}

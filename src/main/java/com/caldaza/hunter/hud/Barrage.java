/*
 * Aims, fires and animates area attacks. startAim opens an aim circle at a point, and each update
 * highlights the active monsters inside it. fire turns the aim into one or more explosions, each
 * with its own start delay, laid out by kind. Explosions come from a pool of 60 built in the
 * constructor and sit in a list kept sorted by origin Y. update returns each explosion to the pool
 * once it goes inactive. cancel and fire only set flags, and the next update acts on them. fire
 * also counts uses and fire, ice and lightning casts in GameState, and posts a banner when
 * RewardPanel returns a reward above zero.
 */
package com.caldaza.hunter.hud;

import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.NoticeBanner;
import com.caldaza.hunter.TextureManifest;
import com.caldaza.hunter.battle.RewardPanel;
import com.caldaza.hunter.enemy.Explosion;
import com.caldaza.hunter.enemy.Monster;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class Barrage {
    private QuadSprite reticle;
    private EventQueue eventQueue;
    private TextureManifest textures;
    private float screenHeight;
    private float screenWidth;
    private boolean aiming;
    private float aimX;
    private float aimY;
    private int radius;
    private boolean aimLocked;
    /**
     * Set by cancel and clear. The next update reads it, removes highlights if aiming, and ends
     * aiming.
     */
    private boolean cancelRequested;
    /**
     * Set by fire after it spawns. The next update reads it and removes every highlight, because
     * fire has already turned aiming off and the highlight pass no longer runs.
     */
    private boolean fired;
    /**
     * Live explosions in descending target Y, which is also the order draw paints them.
     */
    private ArrayList explosions = new ArrayList();
    /**
     * Idle explosions waiting for spawnExplosion to reuse them.
     */
    private ArrayList pool = new ArrayList();

    public Barrage(TextureManifest textureManifest, EventQueue eventQueue) {
        this.eventQueue = eventQueue;
        this.textures = textureManifest;
        this.reticle = new QuadSprite(textureManifest, 367, ScaleMode.KeepRatio);
        // Sizes are scaled from an 800 by 480 layout, and spawnScattered spreads its explosions
        // over this area.
        this.screenHeight = ScalerHolder.scaler.scaleHeight(480.0f);
        this.screenWidth = ScalerHolder.scaler.scaleWidth(800.0f);
        // Each pooled placeholder is fully re-initialised by start when it is taken.
        for (int i = 0; i < 60; ++i) {
            this.pool.add(new Explosion(1, 0, 0, 0.0f, 0.0f, 0, this.eventQueue, false));
        }
    }

    /**
     * Reuses the first pooled explosion when there is one. When the pool is empty it allocates a
     * new one, as when more than 60 are live at once. start's return value is what gets inserted,
     * and only then is the pooled entry dropped.
     */
    private void spawnExplosion(int kind, int damage, int effectSeconds, float x, float y, int delay, boolean playSound) {
        if (!this.pool.isEmpty()) {
            Explosion explosion = (Explosion) this.pool.get(0);
            this.insertSorted(explosion.start(kind, damage, effectSeconds, x, y, delay, playSound));
            this.pool.remove(0);
            return;
        }
        this.insertSorted(new Explosion(kind, damage, effectSeconds, x, y, delay, this.eventQueue, playSound));
    }

    private void spawnScattered(int kind, int damage, int effectSeconds, int soundEvery) {
        for (int i = 0; i < 40; ++i) {
            // x falls between 20/105 and 99/105 of the width, and y between 10/60 and 59/60 of the
            // height. Starts are 30 apart (0 to 1170), and every soundEvery-th explosion gets the
            // flag: 14 of 40 for soundEvery = 3, 8 for soundEvery = 5.
            this.spawnExplosion(kind, damage, effectSeconds, this.screenWidth * (GameRenderer.random.nextInt(80) + 20) / 105.0f, this.screenHeight * (GameRenderer.random.nextInt(50) + 10) / 60.0f, i * 30, i % soundEvery == 0);
        }
    }

    // Keeps the list ordered by descending origin Y.
    private void insertSorted(Explosion explosion) {
        // Scans for the first entry with a smaller Y and inserts before it, so ties go after the
        // existing equals. For Ys 300, 200, 100, inserting 200 skips 300 and 200 and lands at
        // index 2, giving 300, 200, 200, 100.
        if (!this.explosions.isEmpty()) {
            for (int i = 0; i < this.explosions.size(); ++i) {
                if (explosion.getTargetY() <= ((Explosion) this.explosions.get(i)).getTargetY()) continue;
                this.explosions.add(i, explosion);
                return;
            }
            this.explosions.add(explosion);
            return;
        }
        this.explosions.add(explosion);
    }

    public final void cancel() {
        this.cancelRequested = true;
    }

    /**
     * Ignored unless aiming, so a move before startAim or after fire changes nothing.
     */
    public final void moveAim(float x, float y) {
        if (this.aiming) {
            this.aimX = x;
            this.aimY = y;
        }
    }

    /**
     * The radius is scaled to the screen before use. moveAim runs after aiming is set, so the
     * point is stored.
     */
    public final void startAim(float x, float y, int radius) {
        if (!this.aimLocked) {
            this.aiming = true;
            this.radius = (int) ScalerHolder.scaler.scale(radius);
            this.moveAim(x, y);
        }
    }

    /**
     * kind is the barrage kind, 1–9. Kinds 3, 6 and 9 scatter across the screen and ignore the aim
     * point. Kind 8 uses aimX with fixed heights from 400 down to 120. In kind 2 the extra
     * explosions land up to ±70 from the aim.
     */
    public final void fire(int kind, int damage, int effectSeconds) {
        float x = this.aimX;
        float y = this.aimY;
        if (this.aiming) {
            switch (kind) {
                case 1: {
                    this.spawnExplosion(kind, damage, effectSeconds, x, y, 0, true);
                    break;
                }
                case 2: {
                    this.spawnExplosion(kind, damage, effectSeconds, x, y, 0, true);
                    // nextInt(140) gives 0 to 139, so each offset runs from 70 down to −69 before
                    // scaling. The four extras follow the centre hit at 600 steps.
                    this.spawnExplosion(kind, damage, effectSeconds, x + ScalerHolder.scaler.scaleWidth(70 - GameRenderer.random.nextInt(140)), y + ScalerHolder.scaler.scaleHeight(70 - GameRenderer.random.nextInt(140)), 600, true);
                    this.spawnExplosion(kind, damage, effectSeconds, x + ScalerHolder.scaler.scaleWidth(70 - GameRenderer.random.nextInt(140)), y + ScalerHolder.scaler.scaleHeight(70 - GameRenderer.random.nextInt(140)), 1200, true);
                    this.spawnExplosion(kind, damage, effectSeconds, x + ScalerHolder.scaler.scaleWidth(70 - GameRenderer.random.nextInt(140)), y + ScalerHolder.scaler.scaleHeight(70 - GameRenderer.random.nextInt(140)), 1800, true);
                    this.spawnExplosion(kind, damage, effectSeconds, x + ScalerHolder.scaler.scaleWidth(70 - GameRenderer.random.nextInt(140)), y + ScalerHolder.scaler.scaleHeight(70 - GameRenderer.random.nextInt(140)), 2400, true);
                    break;
                }
                case 3: {
                    this.spawnScattered(kind, damage, effectSeconds, 3);
                    break;
                }
                case 4: {
                    this.spawnExplosion(kind, damage, effectSeconds, x, y, 0, true);
                    break;
                }
                case 5: {
                    this.spawnExplosion(kind, damage, effectSeconds, x, y, 0, true);
                    // The cross fires centre at 0, left at 150, y + 130 at 300, right at 450 and y
                    // − 130 at 600.
                    this.spawnExplosion(kind, damage, effectSeconds, x - ScalerHolder.scaler.scaleWidth(130.0f), y, 150, true);
                    this.spawnExplosion(kind, damage, effectSeconds, x + ScalerHolder.scaler.scaleWidth(130.0f), y, 450, true);
                    this.spawnExplosion(kind, damage, effectSeconds, x, y - ScalerHolder.scaler.scaleHeight(130.0f), 600, true);
                    this.spawnExplosion(kind, damage, effectSeconds, x, y + ScalerHolder.scaler.scaleHeight(130.0f), 300, true);
                    break;
                }
                case 6: {
                    this.spawnScattered(kind, damage, effectSeconds, 5);
                    break;
                }
                case 7: {
                    this.spawnExplosion(kind, damage, effectSeconds, x, y, 0, true);
                    break;
                }
                case 8: {
                    // The column drops in 70-unit steps, 150 apart in delay, with the highest
                    // point first.
                    this.spawnExplosion(kind, damage, effectSeconds, x, ScalerHolder.scaler.scaleHeight(400.0f), 0, true);
                    this.spawnExplosion(kind, damage, effectSeconds, x, ScalerHolder.scaler.scaleHeight(330.0f), 150, true);
                    this.spawnExplosion(kind, damage, effectSeconds, x, ScalerHolder.scaler.scaleHeight(260.0f), 300, true);
                    this.spawnExplosion(kind, damage, effectSeconds, x, ScalerHolder.scaler.scaleHeight(190.0f), 450, true);
                    this.spawnExplosion(kind, damage, effectSeconds, x, ScalerHolder.scaler.scaleHeight(120.0f), 600, true);
                    break;
                }
                case 9: {
                    this.spawnScattered(kind, damage, effectSeconds, 3);
                    break;
                }
            }
            // Set only when something was spawned, so the next update removes the highlights.
            this.fired = true;
        }
        // Usage and reward progress count even when not aiming. A kind below 1 indexes barrageUses
        // at a negative slot and throws.
        this.aiming = false;
        int[] uses = GameState.barrageUses;
        // Kind 1 maps to slot 0. The switch below adds 1 back to match on the original kind.
        --kind;
        uses[kind] = uses[kind] + 1;
        switch (kind + 1) {
            case 3: 
            case 2: 
            case 1: {
                ++GameState.fireCasts;
                // claimRewards takes the group's base of 24 and the new count. The banner index is
                // reward + 23, so a reward of 1 posts 24 and 2 posts 25.
                int reward = RewardPanel.claimRewards(24, GameState.fireCasts);
                if (reward <= 0) break;
                NoticeBanner.enqueue(reward + 24 - 1, 0);
                break;
            }
            case 6: 
            case 5: 
            case 4: {
                ++GameState.iceCasts;
                int reward = RewardPanel.claimRewards(28, GameState.iceCasts);
                if (reward <= 0) break;
                NoticeBanner.enqueue(reward + 28 - 1, 0);
                break;
            }
            case 9: 
            case 8: 
            case 7: {
                ++GameState.lightningCasts;
                int reward = RewardPanel.claimRewards(32, GameState.lightningCasts);
                if (reward <= 0) break;
                NoticeBanner.enqueue(reward + 32 - 1, 0);
            }
        }
    }

    /**
     * The reticle is centred on the aim. Both scale factors divide by the sprite width, so x spans
     * 2.5 times the radius and y spans 2 times the radius times height over width.
     */
    public final void draw(GL10 gl) {
        if (this.aiming) {
            gl.glPushMatrix();
            gl.glTranslatef(this.aimX, this.aimY, 0.0f);
            gl.glScalef(this.radius * 2.5f / this.reticle.getWidth(), this.radius * 2.0f / this.reticle.getWidth(), 1.0f);
            gl.glTranslatef(-this.reticle.getWidth() / 2.0f, -this.reticle.getHeight() / 2.0f, 0.0f);
            // The grey, partly transparent tint is reset to white afterwards so later draws are
            // not tinted.
            gl.glColor4f(0.66f, 0.66f, 0.66f, 0.66f);
            this.reticle.draw(gl);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            gl.glPopMatrix();
        }
        for (int i = 0; i < this.explosions.size(); ++i) {
            ((Explosion) this.explosions.get(i)).draw(gl);
        }
    }

    /**
     * Dropped explosions do not go back to the pool, so later spawns allocate once the pool
     * empties. The cancel flag ends any aim on the next update.
     */
    public final void clear() {
        this.explosions.clear();
        this.cancelRequested = true;
        this.fired = false;
    }

    /**
     * Applies a cancel, then clears highlights after a fire, then highlights monsters in range
     * while aiming, then advances the explosions.
     */
    public final void update() {
        if (this.cancelRequested) {
            if (this.aiming) {
                for (int i = 0; i < EventQueue.getActiveMonsters().size(); ++i) {
                    ((Monster) EventQueue.getActiveMonsters().get(i)).unhighlight();
                }
            }
            this.aiming = false;
            this.cancelRequested = false;
        }
        if (this.fired) {
            for (int i = 0; i < EventQueue.getActiveMonsters().size(); ++i) {
                ((Monster) EventQueue.getActiveMonsters().get(i)).unhighlight();
            }
            this.fired = false;
        }
        if (this.aiming) {
            float x = this.aimX;
            float y = this.aimY;
            for (int i = 0; i < EventQueue.getActiveMonsters().size(); ++i) {
                // Only a distance strictly less than the radius highlights. With radius 100, a
                // monster exactly 100 away is unhighlighted.
                if (GameRenderer.distance(((Monster) EventQueue.getActiveMonsters().get(i)).getCenterX(), ((Monster) EventQueue.getActiveMonsters().get(i)).getCenterY(), x, y) >= this.radius) {
                    ((Monster) EventQueue.getActiveMonsters().get(i)).unhighlight();
                    continue;
                }
                ((Monster) EventQueue.getActiveMonsters().get(i)).highlight();
            }
        }
        // count is fixed first, so each explosion present at entry is updated once. i steps back
        // after a removal so the one that slides into that slot is not skipped.
        int i = 0;
        int count = this.explosions.size();
        for (int j = 0; j < count; ++j) {
            ((Explosion) this.explosions.get(i)).update();
            if (!((Explosion) this.explosions.get(i)).isActive()) {
                this.pool.add(this.explosions.get(i));
                this.explosions.remove(i);
                --i;
            }
            ++i;
        }
    }
}

/*
 * Draws the player's bow at a fixed point on the left middle of the screen and fires arrows
 * through ShotManager. aimAt stores a target angle. Each update eases the drawn angle toward it,
 * and once within 5° snaps to it and fires a volley if reloaded. Damage, cooldown and the sprites
 * are static and set by loadUpgrades, which must run before the first draw or update.
 */
package com.caldaza.hunter.hud;

import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.SoundBank;
import com.caldaza.hunter.assets.UpgradeTables;

import javax.microedition.khronos.opengles.GL10;

public final class Cannon {
    /**
     * ShotManager.fire reads this for every projectile it creates or reuses.
     */
    public static int damage;
    private static QuadSprite bowSprite;
    private static QuadSprite arrowSprite;
    private static float bowHalfWidth;
    private static float bowHalfHeight;
    private static float arrowPivotX;
    private static float arrowHalfHeight;
    /**
     * Reload length in frame-delta units, taken from 10000 over a fire rate. A rate of 20 gives
     * 500.
     */
    private static int cooldown;
    private boolean aimPending = false;
    private float originX;
    private float originY;
    private float angle;
    /**
     * The target angle in degrees. angle is the drawn angle that eases toward it.
     */
    private float aimAngle;
    private float reloadTimer;
    private ShotManager shotManager;

    public Cannon(ShotManager shotManager) {
        this.shotManager = shotManager;
        // The pivot sits at 10 by 240 in the 800 by 480 layout, the vertical middle.
        this.originX = ScalerHolder.scaler.scaleWidth(10.0f);
        this.originY = ScalerHolder.scaler.scaleHeight(240.0f);
    }

    public final void loadUpgrades() {
        Cannon.damage = UpgradeTables.lookupLimit(0, 0) + GameState.skillStats[0] * UpgradeTables.lookupLimit(0, 1);
        Cannon.cooldown = 10000 / (UpgradeTables.lookupLimit(1, 0) + GameState.skillStats[1] * UpgradeTables.lookupLimit(1, 1));
        Cannon.bowSprite = UpgradeTables.getBowSprite(GameState.equippedBow);
        Cannon.arrowSprite = UpgradeTables.getArrowSprite(GameState.equippedBow);
        // Zeroing the reload makes a new bow ready to fire at once.
        this.angle = 0.0f;
        this.reloadTimer = 0.0f;
        // The arrow pivots 10% in from its left edge so it swings about one end. The bow pivots
        // about its centre.
        Cannon.arrowPivotX = arrowSprite.getWidth() * 0.1f;
        Cannon.arrowHalfHeight = arrowSprite.getHeight() * 0.5f;
        Cannon.bowHalfWidth = bowSprite.getWidth() * 0.5f;
        Cannon.bowHalfHeight = bowSprite.getHeight() * 0.5f;
    }

    public final void aimAt(float x, float y) {
        // atan only covers −90° to 90°, so a target left of the origin gives a mirrored angle.
        // Dividing by zero when x equals originX yields ±90°. A tap on the origin itself has no
        // direction (atan would give NaN), so it is ignored. The result is converted to degrees
        // for glRotatef.
        if (x == this.originX && y == this.originY) {
            return;
        }
        this.aimAngle = (float) (180.0f * (float) Math.atan((y - this.originY) / (x - this.originX)) / Math.PI);
        this.aimPending = true;
    }

    public final void draw(GL10 gl) {
        gl.glPushMatrix();
        gl.glTranslatef(this.originX, this.originY, 0.0f);
        gl.glRotatef(this.angle, 0.0f, 0.0f, 1.0f);
        // The arrow is hidden for as long as the cannon is reloading.
        if (this.reloadTimer <= 0.0f) {
            gl.glPushMatrix();
            gl.glTranslatef(-Cannon.arrowPivotX, -Cannon.arrowHalfHeight, 0.0f);
            arrowSprite.draw(gl);
            gl.glPopMatrix();
        }
        gl.glTranslatef(-Cannon.bowHalfWidth, -Cannon.bowHalfHeight, 0.0f);
        bowSprite.draw(gl);
        gl.glPopMatrix();
    }

    public final void update() {
        // The timer may go below zero. draw and update treat any value at or below zero as loaded.
        if (this.reloadTimer > 0.0f) {
            this.reloadTimer -= GameRenderer.getFrameDelta();
        }
        if (this.aimPending) {
            // A slow frame of 50 or more snaps the bow straight to the target. Otherwise the bow
            // closes delta/50 of the gap: a 40° gap with delta 16 moves 12.8°, leaving 27.2°.
            if (GameRenderer.getFrameDelta() >= 50L) {
                this.angle = this.aimAngle;
            } else {
                this.angle += (this.aimAngle - this.angle) * GameRenderer.getFrameDelta() / 50.0f;
            }
            // The snap and fire only happen inside 5°. If the bow is still reloading, aimPending
            // is cleared anyway, so that tap turns the bow but fires nothing.
            if (Math.abs(this.angle - this.aimAngle) < 5.0f) {
                this.angle = this.aimAngle;
                if (this.reloadTimer <= 0.0f) {
                    // The cooldown starts before the volley is sent.
                    this.reloadTimer = Cannon.cooldown;
                    GameRenderer.sounds.play(SoundBank.arrowShot);
                    // Even counts straddle the aim at ±1.5°, ±4.5° and ±7.5°, while odd counts
                    // include the centre line, all 3° apart. A arrowsPerVolley outside 1–6 still plays
                    // the sound and starts the cooldown, but fires nothing.
                    switch (GameState.arrowsPerVolley) {
                        case 1:
                            this.shotManager.fire(this.angle);
                            break;
                        case 2:
                            this.shotManager.fire(this.angle + 1.5f);
                            this.shotManager.fire(this.angle - 1.5f);
                            break;
                        case 3:
                            this.shotManager.fire(this.angle + 3.0f);
                            this.shotManager.fire(this.angle);
                            this.shotManager.fire(this.angle - 3.0f);
                            break;
                        case 4:
                            this.shotManager.fire(this.angle + 1.5f);
                            this.shotManager.fire(this.angle - 1.5f);
                            this.shotManager.fire(this.angle + 4.5f);
                            this.shotManager.fire(this.angle - 4.5f);
                            break;
                        case 5:
                            this.shotManager.fire(this.angle + 3.0f);
                            this.shotManager.fire(this.angle - 3.0f);
                            this.shotManager.fire(this.angle);
                            this.shotManager.fire(this.angle + 6.0f);
                            this.shotManager.fire(this.angle - 6.0f);
                            break;
                        case 6:
                            this.shotManager.fire(this.angle + 1.5f);
                            this.shotManager.fire(this.angle - 1.5f);
                            this.shotManager.fire(this.angle + 4.5f);
                            this.shotManager.fire(this.angle - 4.5f);
                            this.shotManager.fire(this.angle + 7.5f);
                            this.shotManager.fire(this.angle - 7.5f);
                            break;
                        default:
                            break;
                    }
                }
                this.aimPending = false;
            }
        }
    }
}

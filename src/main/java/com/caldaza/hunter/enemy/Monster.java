/*
 * Models one enemy from spawn to removal. reset copies a type definition from EnemyDefs, scales
 * its health and walk speed by stage and hard mode, and places it at scaled x 800 in
 * STATE_WAITING. Each frame, update() does four things in turn: it moves any thrown projectile,
 * counts down the spawn delay, ticks the slow, freeze, poison and health-bar timers, and then runs
 * the state machine for the monster's type, which triggers a drain through HudPanel when an attack
 * lands. takeHit is public and is also called by the poison tick; it applies damage, starts
 * dodges, dashes or recoil for the special types, and pays gold on a kill. draw() reads the state
 * and timers left by update, and the order of its glColor4f calls decides which tint shows.
 */
package com.caldaza.hunter.enemy;

import android.graphics.Point;
import android.graphics.RectF;

import com.caldaza.game.opengl.AlignedSprite;
import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.NoticeBanner;
import com.caldaza.hunter.SoundBank;
import com.caldaza.hunter.assets.EnemyDefs;
import com.caldaza.hunter.assets.StageAssets;
import com.caldaza.hunter.hud.EventQueue;
import com.caldaza.hunter.hud.HudPanel;
import com.caldaza.hunter.battle.RewardPanel;

import javax.microedition.khronos.opengles.GL10;

import static com.caldaza.game.opengl.scaling.ScalerHolder.scaler;
import static com.caldaza.hunter.GameRenderer.getElapsedTime;
import static com.caldaza.hunter.GameRenderer.getFrameDelta;
import static com.caldaza.hunter.GameRenderer.random;
import static com.caldaza.hunter.GameRenderer.sounds;

/**
 * One enemy on the battlefield. posX/posY are the sprite centre in scaled screen units, and every
 * timer is in ms and counted down by getFrameDelta(). Sprite frames are laid out as walk [0,
 * walkFrames), then attack (attackFrames), then death (deathFrames), then a type-specific run
 * (dash, summon or rise). Types below ENEMY_INVISIBLE share one behaviour; the three higher types
 * each have their own branch in update().
 */
public final class Monster {
    /**
     * Type ids checked against type. applyEffect acts only on types below ENEMY_INVISIBLE, so
     * these three never get poison, freeze or slow. takeHit cuts the invisible enemy's knockback
     * to a quarter and zeroes it for the other two.
     */
    private static final int ENEMY_INVISIBLE = 4;
    private static final int ENEMY_ICE_GHOST = 5;
    private static final int ENEMY_CYCLOP = 6;

    /**
     * Lifecycle: WAITING until the spawn delay runs out, then WALKING, DRAINING at the
     * left limit, DYING for DEATH_DURATION, then DEAD.
     */
    private static final int STATE_DYING = 0;
    private static final int STATE_WALKING = 1;
    private static final int STATE_DRAINING = 2;
    private static final int STATE_DEAD = 3;
    private static final int STATE_WAITING = 4;

    /**
     * hitStrength values for takeHit. DOT applies raw damage and STRONG scales it by
     * strongHitFactor. WEAK scales it by arrowDamageFactors[1] and is the only kind that can crit,
     * knock back and play the hit sound.
     */
    private static final int DOT = 0;
    private static final int STRONG = 1;
    private static final int WEAK = 2;

    /**
     * Lane centres in scaled units, computed when the class loads, so scaler must already be set
     * up by then. LANE_Y_POSITIONS holds them from low to high, and a strong hit on the invisible
     * enemy picks its dash lane from it.
     */
    public static final int LANE_LOW = (int) scaler.scaleHeight(120f);
    public static final int LANE_MID = (int) scaler.scaleHeight(270f);
    public static final int LANE_HIGH = (int) scaler.scaleHeight(420f);
    public static final int[] LANE_Y_POSITIONS = new int[3];
    private boolean highlighted;
    /**
     * Dash time left in ms for the invisible enemy. While it is positive, update moves the enemy
     * by velX and velY instead of walking, and takeHit ignores it.
     */
    private int dashCooldown;
    /**
     * Projectile position in scaled units, allocated in reset only for definitions with
     * hasProjectile. Its x doubles as a phase flag: above the target x the projectile is flying,
     * at exactly the target it plays the impact frames, and 0 means idle.
     */
    private Point projectilePos;
    private AlignedSprite projectileSprite;
    /**
     * Multiplier for STRONG hits, which include the poison tick.
     */
    private float strongHitFactor;
    private int projectileFrame;
    /**
     * ms since launch or arrival; update divides it by 80 to pick projectileFrame.
     */
    private int projectileTime;
    /**
     * Ice ghost ms counter, reused by phase. While walking it runs the 1500 ms movement legs up to
     * 4000; while draining it runs the fade up to 1500 and the dive drain up to 3800.
     */
    private int dashTimer;
    private AlignedSprite shockSprite;
    /**
     * 0.5 while slowTimer runs and 1 otherwise. It multiplies walk distance, animation time and
     * attack cooldown.
     */
    private float animSpeed;
    private int slowTimer;
    /**
     * Animation frame shared by the burn and shock overlays; update rewrites it on each tick that
     * a slow or poison is active.
     */
    private int effectFrame;
    /**
     * Walk speed in scaled units per second; update multiplies it by the frame delta in ms and
     * divides by 1000.
     */
    private float moveSpeed;
    /**
     * Drops to 0.5 on every landed hit and when a knockback ends, then update raises it back to 1.
     */
    private float speedScale;
    private int state;
    private AlignedSprite fadeSprite;
    /**
     * Lets the ice ghost summon only once per pause; cleared after the summon and set again when
     * the pause ends.
     */
    private boolean summonPending;
    /**
     * Ice ghost pause in ms: from 4500 down to 3000 it plays the summon animation, and below 3000
     * it drifts right.
     */
    private int pauseTimer;
    /**
     * Offset to a movement target for the invisible enemy and the ice ghost. update adds velX *
     * delta / 500 for a dash or / 1500 for a ghost leg, so the whole offset is covered in 500 or
     * 1500 ms, the length of that dash or leg.
     */
    private float velX;
    private float velY;
    private int type;
    /**
     * ms left before the monster appears. Until this drops below 0 it stays in STATE_WAITING, its
     * body is not drawn and takeHit ignores it.
     */
    private int spawnDelay;
    private float posX;
    private float posY;
    private int riseFrames;
    private int attackInterval;
    private int attackFrames;
    private int hitFrame;
    private int secondHitFrame;
    private float offsetFactor;
    /**
     * Hit box edges as fractions of the sprite size, measured from the centre, so the box need not
     * be centred on posX.
     */
    private float boundsTop;
    private int deathFrames;
    private int dashFrames;
    private float boundsLeft;
    private int impactFrames;
    /**
     * Scaled x where walking stops and draining starts.
     */
    private float leftLimit;
    private float spriteHeight;
    private float spriteWidth;
    private int flightFrames;
    private float boundsRight;
    private int walkFrames;
    private float projectileAngle;
    /**
     * Whether the cyclop has finished its rise animation at the wall. It chooses between rising
     * and throwing, and which sound plays when waitTimer ends.
     */
    private boolean rising;
    /**
     * Cyclop delay in ms before the rise and before the first throw.
     */
    private int waitTimer;
    private float projectileSpeedX;
    private float projectileSpeedY;
    private float boundsBottom;
    private int drainAmount;
    /**
     * For the regular and invisible types, this stops a hit frame from triggering twice while the
     * same frame shows. The ice ghost reuses it to remember that the current leg is a swoop toward
     * x 150.
     */
    private boolean attackTriggered;
    /**
     * Set to 200 on a hit and counted down to 0; draw turns it into a red tint.
     */
    private int hitFlashTimer;
    /**
     * Set to 1000 on a hit; draw shows the health bar while it is positive.
     */
    private int healthBarTimer;
    /**
     * Distance still to be pushed right, in scaled units; update spends it over several frames.
     */
    private float knockback;
    /**
     * Damage each poison tick deals, before strongHitFactor.
     */
    private int poisonDamage;
    private AlignedSprite burnSprite;
    /**
     * Armed when the poison effect frame is 0, so the tick fires only once, at frame 5, per 480 ms
     * cycle.
     */
    private boolean stepFlag;
    private int poisonTimer;
    /**
     * ms until the next attack may start.
     */
    private int attackCooldown;
    /**
     * Body colour while dying, falling from 1 toward 0 over DEATH_DURATION.
     */
    private float deathAlpha;
    /**
     * Distance left in the ice ghost's recoil after a strong hit.
     */
    private float recoil;
    /**
     * True while the ice ghost is in its draining dive.
     */
    private boolean diving;
    private QuadSprite frozenSprite;
    private int freezeTimer;
    private int maxHealth;
    private int health;
    private AlignedSprite sprite;
    private float alpha;
    /**
     * Index into the sprite sheet layout described on the class.
     */
    private int frame;
    /**
     * ms into the current state or animation. Many branches reset it to 0 to restart an animation.
     */
    private int stateTime;
    private boolean hasProjectile;
    private final int MAX_HEALTH_BAR = 200;
    /**
     * Per-type speed, damage and armor factors; takeHit reads index 1 to scale WEAK hits.
     */
    private float[] arrowDamageFactors = new float[3];
    private RectF bounds = new RectF();
    /**
     * Length of the death fade in ms; after it the state becomes STATE_DEAD.
     */
    private int DEATH_DURATION = 2000;

    static {
        LANE_Y_POSITIONS[0] = LANE_LOW;
        LANE_Y_POSITIONS[1] = LANE_MID;
        LANE_Y_POSITIONS[2] = LANE_HIGH;
    }

    /**
     * reset returns this, so an existing instance can be set up again the same way instead of
     * building a new one.
     */
    public Monster(int enemyType, int delay, int lane) {
        reset(enemyType, delay, lane);
    }

    /**
     * Launches the projectile from the body. projectilePos exists only when the definition has
     * hasProjectile.
     */
    private void launchProjectile() {
        // The cyclop throws from left of its centre and sets up its own arc here. Other types only
        // set the start point at the centre, offset by a sixth of the sprite height. Their speed
        // is fixed in update, and their frame and time carry over from the last throw.
        if (type != ENEMY_CYCLOP) {
            projectilePos.x = (int) posX;
            projectilePos.y = (int) (posY - sprite.getMaxHeight() / 6.0f);
        } else {
            projectilePos.x = (int) (posX - sprite.getMaxWidth() / 6.0f);
            projectilePos.y = (int) (posY + sprite.getMaxHeight() / 6.0f);
            // assign animation for throw
            projectileFrame = 0;
            projectileTime = 0;
            // projectileSpeedX is units per ms (scaled 500 per 1000 ms). The vertical speed starts at
            // half of it, so the initial tilt is atan(0.5) ≈ 0.464 rad ≈ 26.6°.
            projectileSpeedX = scaler.scaleWidth(500.0f) / 1000.0f;
            projectileSpeedY = (projectileSpeedX / 2.0f);
            projectileAngle = (float) Math.atan(projectileSpeedY / projectileSpeedX);
        }
    }

    /**
     * bounds is only refreshed on demand, so it is recomputed before top is read.
     */
    public final float getTop() {
        updateBounds();
        return bounds.top;
    }

    /**
     * Copies every per-type value from the definition, resets the movement, effect and attack
     * timers, and places the monster. delay must be 0 or more for update to move it out of
     * STATE_WAITING. lane is an unscaled y, or -10 for a random one.
     */
    public final Monster reset(int enemyType, int delay, int lane) {
        type = enemyType;

        // pull view settings from the enemy definition, except spawn delay and pos
        spriteWidth = EnemyDefs.getEnemyDef(enemyType).spriteWidth;
        spriteHeight = EnemyDefs.getEnemyDef(enemyType).spriteHeight;
        walkFrames = EnemyDefs.getEnemyDef(enemyType).walkFrames;
        attackFrames = EnemyDefs.getEnemyDef(enemyType).attackFrames;
        riseFrames = EnemyDefs.getEnemyDef(enemyType).riseFrames;
        deathFrames = EnemyDefs.getEnemyDef(enemyType).deathFrames;
        dashFrames = EnemyDefs.getEnemyDef(enemyType).dashFrames;
        flightFrames = EnemyDefs.getEnemyDef(enemyType).flightFrames;
        hitFrame = EnemyDefs.getEnemyDef(enemyType).hitFrame;
        secondHitFrame = EnemyDefs.getEnemyDef(enemyType).secondHitFrame;
        impactFrames = EnemyDefs.getEnemyDef(enemyType).impactFrames;
        sprite = EnemyDefs.getEnemyDef(enemyType).sprite;
        // Both overlays are shared by all monsters. draw sets the frame just before each draw, so
        // one sprite object can show a different frame for each monster.
        shockSprite = StageAssets.shockSprite;
        burnSprite = StageAssets.burnSprite;
        frozenSprite = EnemyDefs.getEnemyDef(enemyType).frozenSprite;
        // velX starts at 1, so the ice ghost barely drifts until its first 1500 ms leg picks a
        // real target.
        velX = 1f;
        velY = 0f;
        slowTimer = 0;
        poisonTimer = 0;
        freezeTimer = 0;
        effectFrame = 0;
        healthBarTimer = 0;
        knockback = 0f;
        recoil = 0f;
        pauseTimer = 0;
        waitTimer = 0;
        dashTimer = 0;
        dashCooldown = 0;
        alpha = 1f;
        summonPending = true;
        diving = false;
        // stopX is unscaled like the other layout numbers and is scaled here once.
        leftLimit = scaler.scaleWidth(EnemyDefs.getEnemyDef(enemyType).stopX);
        hasProjectile = EnemyDefs.getEnemyDef(enemyType).hasProjectile;
        // draw() uses fadeSprite whenever alpha < 1, and only the ice ghost lowers alpha.
        if (type == ENEMY_ICE_GHOST) {
            projectileSprite = EnemyDefs.getEnemyDef(enemyType).projectileSprite;
            fadeSprite = EnemyDefs.getEnemyDef(enemyType).fadeSprite;
        }
        // projectilePos is allocated only here. Every use is guarded by hasProjectile except the
        // cyclop's throw, so the cyclop definition must have hasProjectile set.
        if (hasProjectile) {
            projectileSprite = EnemyDefs.getEnemyDef(enemyType).projectileSprite;
            projectilePos = new Point();
            projectilePos.set(0, 0);
        }
        attackInterval = EnemyDefs.getEnemyDef(enemyType).attackInterval;
        offsetFactor = EnemyDefs.getEnemyDef(enemyType).hitOffsetFactor;
        boundsLeft = EnemyDefs.getEnemyDef(enemyType).hitBoxLeft;
        boundsRight = EnemyDefs.getEnemyDef(enemyType).hitBoxRight;
        boundsTop = EnemyDefs.getEnemyDef(enemyType).hitBoxTop;
        boundsBottom = EnemyDefs.getEnemyDef(enemyType).hitBoxBottom;

        // Hard mode and each stage threshold multiply together. For example, hard mode at stage
        // 200 gives 1.15 × 1.1 × 1.1 × 1.13 ≈ 1.572.
        float healthFactor = 1f;
        if (GameState.hardMode) {
            healthFactor = 1.15f;
        }
        if (GameState.stage > 100) {
            healthFactor *= 1.1f;
        }
        if (GameState.stage > 150) {
            healthFactor *= 1.1f;
        }
        if (GameState.stage > 190) {
            healthFactor *= 1.13f;
        }
        if (GameState.stage > 250) {
            healthFactor *= 1.05f;
        }
        if (GameState.stage > 300) {
            healthFactor *= 1.05f;
        }
        if (GameState.stage > 400) {
            healthFactor *= 1.1f;
        }
        // Unlike healthFactor, these assignments overwrite each other, so the last match wins.
        // Stage 190 gives 1.1, stages 191 to 300 give 1.05, stages above 400 give 1.25, and a
        // stage such as 100 keeps 1.
        float damageFactor = 1f;

        // stage health factor
        float level = (GameState.stage / 25f) + 1f;

        if (GameState.stage == 60) {
            damageFactor = 0.9f;
        }
        if (GameState.stage == 150) {
            damageFactor = 0.95f;
        }
        if (GameState.stage == 190) {
            damageFactor = 1.1f;
        }
        if (GameState.stage > 190) {
            damageFactor = 1.05f;
        }
        if (GameState.stage > 300) {
            damageFactor = 1.15f;
        }
        if (GameState.stage > 400) {
            damageFactor = 1.25f;
        }
        // Truncates after multiplying. With the hard mode stage 200 factor of 1.572, level 200 /
        // 25 + 1 = 9 and a definition health of 100, this gives (int) 1415.2 = 1415.
        health = (int) (healthFactor * level * EnemyDefs.getEnemyDef(enemyType).health);
        // Only the invisible type gets the damageFactor adjustment, applied after the first
        // truncation.
        if (type == ENEMY_INVISIBLE) {
            health = (int) (health * damageFactor);
        }
        // maxHealth sets the full width of the health bar in draw.
        maxHealth = health;
        state = STATE_WAITING;
        drainAmount = EnemyDefs.getEnemyDef(enemyType).wallDamage;
        arrowDamageFactors[0] = EnemyDefs.getEnemyDef(enemyType).speed;
        arrowDamageFactors[1] = EnemyDefs.getEnemyDef(enemyType).damage;
        arrowDamageFactors[2] = EnemyDefs.getEnemyDef(enemyType).armor;
        strongHitFactor = EnemyDefs.getEnemyDef(enemyType).strongHitFactor;

        float stageSpeedFactor = 0.85f;

        // Speed rises with stage as 0.85 × (stage + 400) / 400 times walkSpeed. Stage 0 walks at
        // 0.85 × walkSpeed and stage 400 at 1.7 ×; walkSpeed 100 at stage 100 gives 106.25
        // unscaled units per second.
        float newMoveSpeed = stageSpeedFactor * (GameState.stage + 400) * EnemyDefs.getEnemyDef(enemyType).walkSpeed / 400f;
        moveSpeed = scaler.scaleWidth(newMoveSpeed);
        spawnDelay = delay;
        stateTime = 0;
        speedScale = 1f;
        animSpeed = 1f;
        highlighted = false;
        attackTriggered = false;
        attackCooldown = 0;
        // Every monster enters at scaled x 800, and the ice ghost 100 further right.
        posX = scaler.scaleWidth(800f);
        if (type == ENEMY_ICE_GHOST) {
            posX += scaler.scaleWidth(100.0f);
        }
        // -10 picks a random unscaled y from 90 to 419, which is then scaled.
        if (lane != -10) {
            posY = scaler.scaleHeight(lane);
        } else {
            posY = scaler.scaleHeight(random.nextInt(330) + 90);
        }
        return this;
    }

    /**
     * Draws the body and then its overlays in a fixed order: fade glow, dive effect, health bar,
     * burn, shock, and last the projectile. Each part pushes and pops its own matrix, and each
     * part that tints sets the colour back to white afterwards, so one part's translation or tint
     * does not carry into the next.
     */
    public final void draw(GL10 scene) {

        scene.glPushMatrix();
        // Moves to the sprite's corner, since the sprite draws from its origin rather than its
        // centre.
        scene.glTranslatef(posX - (spriteWidth / 2f), posY - (spriteHeight / 2f), 0f);
        // Hit flash: green and blue drop with hitFlashTimer. The 200 set by a hit gives (1, 0.5,
        // 0.5), and 0 gives plain white.
        scene.glColor4f(1f, (400 - hitFlashTimer) / 400f, (400 - hitFlashTimer) / 400f, 1f);
        // Each later glColor4f replaces the earlier one, so the dying fade beats the highlight,
        // which beats the ghost's fade, which beats the hit flash.
        if (alpha < 1f) {
            scene.glColor4f(1f, 1f, 1f, alpha);
        }
        if (highlighted) {
            scene.glColor4f(0.0f, 1f, 0.0f, 1f);
        }
        if (state == STATE_DYING) {
            scene.glColor4f(deathAlpha, deathAlpha, deathAlpha, deathAlpha);
        }
        // Nothing is drawn while waiting. A frozen monster shows frozenSprite instead of its
        // frame, except while dying.
        if (state != STATE_WAITING) {
            if ((state == STATE_DYING || freezeTimer <= 0)) {
                sprite.setFrame(frame);
                sprite.draw(scene);
            } else {
                frozenSprite.draw(scene);
            }
        }

        scene.glColor4f(1f, 1f, 1f, 1f);
        scene.glPopMatrix();
        // Only the ice ghost lowers alpha, so fadeSprite is set whenever this block runs. It
        // cycles 5 frames at 50 ms each, centred on the hit box, and brightens as the body fades:
        // alpha 0.25 draws it at 0.75.
        if (alpha < 1f) {
            scene.glPushMatrix();
            fadeSprite.setFrame((int) (getElapsedTime() / 50L) % 5);
            scene.glTranslatef(this.getCenterX() - (fadeSprite.getWidth() / 2f), this.getCenterY() - (fadeSprite.getHeight() / 2f), 0f);
            scene.glColor4f(1f - alpha, 1f - alpha, 1f - alpha, 1f - alpha);
            fadeSprite.draw(scene);
            scene.glColor4f(1f, 1f, 1f, 1f);
            scene.glPopMatrix();
        }
        // While diving, the ghost draws projectileSprite as a 4-frame effect at 50 ms per frame to
        // its left, stretched 1.3 times horizontally.
        if (type == ENEMY_ICE_GHOST && diving) {
            scene.glPushMatrix();
            projectileSprite.setFrame(((int) (getElapsedTime() / 50L)) % 4);
            scene.glTranslatef(posX - projectileSprite.getWidth() - (spriteWidth / 2) - 40.0f, posY - projectileSprite.getHeight() + scaler.scaleHeight(45.0f), 0f);
            scene.glScalef(1.3f, 1f, 1f);
            projectileSprite.draw(scene);
            scene.glPopMatrix();
        }
        // bounds.bottom below is current because getCenterX, the earlier argument, is evaluated
        // first and calls updateBounds. OpenGL ES clamps colour values to 1, so the bar is opaque
        // while healthBarTimer is above 500 and fades out over its last 500 ms.
        if (healthBarTimer > 0) {
            if (health > 0) {
                scene.glPushMatrix();
                scene.glTranslatef(this.getCenterX() - (EnemyDefs.healthBarFrame.getWidth() / 2f), bounds.bottom + scaler.scaleHeight(10f), 0f);
                scene.glColor4f(healthBarTimer / 500f, healthBarTimer / 500f, healthBarTimer / 500f, healthBarTimer / 500f);
                // Scale that stretches the fill to health / maxHealth of the frame width. At half
                // health, with a 60-unit frame and a 2-unit fill, the scale is 50 × 60 / 100 / 2 =
                // 15, drawing 30 units.
                float width = health * EnemyDefs.healthBarFrame.getWidth() / maxHealth * (1.0f / EnemyDefs.healthBarFill.getWidth());
                scene.glPushMatrix();
                scene.glScalef(width, 1f, 1f);
                EnemyDefs.healthBarFill.draw(scene);
                scene.glPopMatrix();
                EnemyDefs.healthBarFrame.draw(scene);
                scene.glColor4f(1f, 1f, 1f, 1f);
                scene.glPopMatrix();
            }
        }
        // Burn and shock show only while the monster is walking or draining, so they vanish once
        // it starts dying even if the timer is still running.
        if (poisonTimer > 0 && (state == STATE_WALKING || state == STATE_DRAINING)) {
            scene.glPushMatrix();
            scene.glTranslatef(posX - (burnSprite.getWidth() / 2f), posY - (burnSprite.getHeight() / 2f), 0f);
            burnSprite.setFrame(effectFrame);
            burnSprite.draw(scene);
            scene.glPopMatrix();
        }

        if (slowTimer > 0 && (state == STATE_WALKING || state == STATE_DRAINING)) {
            scene.glPushMatrix();
            scene.glTranslatef(posX - (shockSprite.getWidth() / 2f), posY - (shockSprite.getHeight() / 2f), 0f);
            shockSprite.setFrame(effectFrame);
            shockSprite.draw(scene);
            scene.glPopMatrix();
        }
        // The projectile is drawn last, so the early returns below skip only it. It is hidden
        // while projectilePos.x is under the target x, which includes the 0 set at launch reset and
        // after the hit animation.
        if (hasProjectile) {
            if (type == ENEMY_CYCLOP) {
                // Hidden below the cyclop's target of scaled x 100; at exactly 100 the impact
                // frames show.
                if ((projectilePos.x < ((int) scaler.scaleWidth(100f)))) {
                    return;
                }
                scene.glPushMatrix();
                projectileSprite.setFrame(projectileFrame);
                // Flight frames are rotated by the arc angle, converted from radians to degrees
                // and negated. Impact frames are drawn unrotated, with a different anchor.
                if (projectileFrame < flightFrames) {
                    scene.glTranslatef(projectilePos.x, projectilePos.y, 0f);
                    scene.glRotatef((float) (180.0f * -projectileAngle / Math.PI), 0f, 0f, 1f);
                    scene.glTranslatef(-projectileSprite.getWidth() / 6f, -projectileSprite.getHeight() / 2.0f, 0f);
                    projectileSprite.draw(scene);
                } else {
                    scene.glTranslatef(projectilePos.x, projectilePos.y, 0f);

                    scene.glTranslatef(-projectileSprite.getWidth() / 2.0f, -projectileSprite.getHeight() / 6f, 0f);
                    projectileSprite.draw(scene);
                }
                scene.glPopMatrix();
            } else {
                // Other projectiles aim at scaled x 150 and are offset by half the body sprite's
                // size.
                if ((projectilePos.x < ((int) scaler.scaleWidth(150f)))) {
                    return;
                }
                scene.glPushMatrix();
                projectileSprite.setFrame(projectileFrame);
                scene.glTranslatef(projectilePos.x, projectilePos.y, 0f);
                scene.glTranslatef(-sprite.getWidth() / 2f, -sprite.getHeight() / 2.0f, 0f);
                projectileSprite.draw(scene);
                scene.glPopMatrix();
            }
        }
    }

    /**
     * Returns true when the hit landed and false when it was ignored or dodged. The reactions
     * (dodge, dash, recoil, knockback) run before the damage, so a dodge costs no health.
     */
    public final boolean takeHit(int hitAmount, int hitStrength) {
        int healthDamage = hitAmount; // 0 = DOT, 1 = STRONG, 2 = WEAK
        boolean hit = false;

        // ignore hits while dashing or before the enemy has spawned
        if ((type != ENEMY_INVISIBLE || dashCooldown <= 0) && state != STATE_WAITING) {

            // dying enemies take no more hits
            if (state == STATE_DYING) {
                return false;
            }

            // Dodge chance in percent is 0.5 × (stage - 10), capped at 20. Stage 30 gives 10,
            // stage 50 and above give 20, and stage 10 or below never dodges. Only a walking
            // invisible enemy right of scaled x 266 can dodge.
            if (type == ENEMY_INVISIBLE) {
                if (state == STATE_WALKING && posX > scaler.scaleWidth(266f)) {
                    float goBackFloat = 0.5f * (GameState.stage - 10);
                    if (goBackFloat > 20.0f) {
                        goBackFloat = 20.0f;
                    }
                    if (random.nextInt(100) < goBackFloat) {
                        // dodge to a random lane instead of taking the hit
                        velX = 0;
                        // velX 0 keeps x. dashCooldown 500 matches the divide by 500 in update, so
                        // the dash ends on the new y after 500 ms.
                        float randomLane = random.nextInt(330) + 90;
                        velY = scaler.scaleHeight(randomLane) - posY;
                        stateTime = 0;
                        dashCooldown = 500;
                        return false;
                    }
                }
                // A strong hit still deals damage below, but it also sends the invisible enemy
                // dashing back to scaled x 800 on a random lane, starting at the first dash frame.
                // This takes it out of DRAINING too.
                if (hitStrength == STRONG) {
                    frame = attackFrames + walkFrames + deathFrames;
                    dashCooldown = 500;
                    velY = LANE_Y_POSITIONS[random.nextInt(3)] - posY;
                    velX = scaler.scaleWidth(800f) - posX;
                    state = STATE_WALKING;
                    stateTime = 0;
                }
            } else {
                // A strong hit while the ice ghost is fading, emerging or diving cancels the dive
                // and restores full alpha. After a 50-unit recoil it walks toward a random point,
                // x 200 to 599 and y 100 to 419 unscaled.
                if (type == ENEMY_ICE_GHOST && state == STATE_DRAINING && (alpha < 1f || diving) && hitStrength == STRONG) {
                    recoil = 50f;
                    diving = false;
                    state = STATE_WALKING;
                    dashTimer = 0;
                    stateTime = 0;
                    velX = scaler.scaleWidth(random.nextInt(400) + 200) - posX;
                    velY = scaler.scaleHeight(random.nextInt(300) + 100) - posY;
                    alpha = 1f;
                }
            }
            if (hitStrength == WEAK) {
                // random critical damage enhancement
                if (random.nextInt(100) < GameState.critChance) {
                    // The crit doubles before the percent bonus, and truncation happens after it.
                    // For example, 15 with a crit and damagePercent 150 gives 45, which is then
                    // multiplied by arrowDamageFactors[1].
                    healthDamage = 2 * healthDamage;
                    SparkPool.spawn(getCenterX(), getCenterY());
                }

                // Without a knockback bonus the earlier knockback is kept, and the multipliers
                // below still apply to it.
                if (GameState.knockback > 0) {
                    knockback = scaler.scaleWidth(GameState.knockback);
                }
                // damage percentage bonus
                healthDamage = (int) (healthDamage * (GameState.damagePercent / 100f));
                // One arrow a volley leaves knockback unchanged; three halve it.
                knockback *= 2f / ((GameState.arrowsPerVolley) + 1f);

                if (type == ENEMY_INVISIBLE) {
                    knockback *= 0.25f;
                }
                if (type == ENEMY_ICE_GHOST || type == ENEMY_CYCLOP) {
                    knockback = 0.0f;
                }

            }
            // Every landed hit, poison ticks included, halves walking and animation speed; update
            // restores it within 250 ms.
            speedScale = 0.5f;
            // Each cast truncates the new health, not the damage. Health 100 hit WEAK for 15 with
            // a factor of 1.3 gives (int) (100 - 19.5) = 80.
            switch (hitStrength) {
                case DOT:
                    // DOT hit, health damage = hit amount
                    health = health - healthDamage;
                    break;
                case STRONG:
                    // strong hit, scaled by the strong hit factor
                    health = (int) (health - healthDamage * strongHitFactor);
                    break;
                case WEAK:
                    // weak hit, scaled by arrowDamageFactors[1]
                    health = (int) (health - healthDamage * arrowDamageFactors[1]);
                    break;
                default:
                    break;
            }
            // With the three hitStrength values, only WEAK plays the hit sound.
            if (hitStrength > STRONG) {
                sounds.play(SoundBank.behit);
            }

            // Starts the red flash and shows the health bar for 1000 ms.
            hitFlashTimer = 200;
            healthBarTimer = 1000;

            // check if enemy dies
            if (health <= 0) {

                // Later calls return at the STATE_DYING check, so the kill is counted and paid
                // only once.
                stateTime = 0;
                state = STATE_DYING;
                diving = false;
                // Gold per kill is killGold plus 0..3 below stage 100, or plus 0..1 from stage
                // 100 on. Hard mode adds killGold again and a cyclop adds the farthest stage.
                GameState.monstersKilled++;
                // update score
                int gold;
                // For example, stage 50, killGold 5 and a roll of 2 give 7. Hard mode makes that
                // 12, and a cyclop with farthestStage 80 then gives 92.
                if (GameState.stage < 100) gold = GameState.killGold + random.nextInt(4);
                else gold = GameState.killGold + random.nextInt(2);
                if (GameState.hardMode) {
                    gold = GameState.killGold + gold;
                }
                if (this.type == ENEMY_CYCLOP) {
                    gold = GameState.farthestStage + gold;
                }
                GameState.gold = GameState.gold + gold;
                // The battle's gold, on which the stage reward pays its bonus.
                GameState.battleGold = GameState.battleGold + gold;

                // monstersKilled is passed as the running total. A positive result r shows banner r -
                // 1.
                int randomReward = RewardPanel.claimRewards(0, GameState.monstersKilled);
                if (randomReward > 0) {
                    NoticeBanner.enqueue(randomReward - 1, 0);
                }

            }

            // A hit counts as landed even when health stays above 0 or the damage truncates to 0.
            hit = true;
        }
        return hit;
    }

    /**
     * Rebuilds the hit box from the centre and the per-type fractions. With posX 400, width 100,
     * boundsLeft 0.3 and boundsRight 0.4, the box spans 370 to 440, so its centre of 405 is not
     * posX.
     */
    public final RectF updateBounds() {

        bounds.left = posX - (boundsLeft * spriteWidth);
        bounds.right = posX + (boundsRight * spriteWidth);
        bounds.top = posY - (spriteHeight * boundsTop);
        bounds.bottom = posY + (spriteHeight * boundsBottom);

        return bounds;
    }

    /**
     * Only the regular types below ENEMY_INVISIBLE are affected. Each id group sets its timer to
     * effectSeconds × 1000, replacing any time left rather than adding to it.
     */
    public final void applyEffect(int sourceEffect, int effectPower, int effectSeconds) {
        if (type < ENEMY_INVISIBLE) {
            switch (sourceEffect) {
                case 1:
                case 2:
                case 3:
                    // poison
                    poisonTimer = effectSeconds * 1000;
                    // Integer division: effectPower 25 gives 2 per tick, and anything under 10
                    // gives 0. update deals it as a STRONG hit every 480 ms, so strongHitFactor
                    // scales it too.
                    poisonDamage = effectPower / 10;
                    break;
                case 4:
                case 5:
                case 6:
                    // freeze
                    freezeTimer = effectSeconds * 1000;
                    break;
                case 7:
                case 8:
                case 9:
                    // slow
                    slowTimer = effectSeconds * 1000;
                    break;
                default:
                    break;
            }
        }
    }

    public final int getState() {
        return state;
    }

    public final int getType() {
        return type;
    }

    /**
     * Centre of the hit box, which differs from posX when the box is lopsided.
     */
    public final float getCenterX() {
        updateBounds();
        return (bounds.left + bounds.right) / 2f;
    }

    public final float getCenterY() {
        updateBounds();
        return (bounds.top + bounds.bottom) / 2f;
    }

    public final void highlight() {
        highlighted = true;
    }

    public final void unhighlight() {
        highlighted = false;
    }

    /**
     * Advances one frame by getFrameDelta() ms. The projectile moves first, in any state and
     * before the spawn delay is checked. The spawn delay can then end the call; otherwise the
     * effect timers tick, the branch for the monster's type runs its state machine, and the hit
     * flash fades last.
     */
    public final void update() {

        // move the thrown projectile
        if (hasProjectile) {

            // The thrown projectile flies straight left at 500 scaled units per second toward x
            // 150. At 16 ms and a scale of 1 that is 8 units a frame; x is an int, so each step is
            // truncated.
            if (type != ENEMY_CYCLOP) {
                if (projectilePos.x > scaler.scaleWidth(150f)) {
                    projectilePos.x = (int) ((projectilePos.x) - ((getFrameDelta() * scaler.scaleWidth(500f)) / 1000f));
                    projectileTime = (int) (projectileTime + getFrameDelta());
                    projectileFrame = (projectileTime / 80) % flightFrames;

                    // Arrival triggers the drain and snaps x exactly onto the target, which the
                    // equality check below depends on.
                    if (projectilePos.x <= scaler.scaleWidth(150f)) {
                        HudPanel.triggerDrain(drainAmount, true);
                        projectilePos.x = (int) scaler.scaleWidth(150f);
                        projectileTime = 0;
                    }
                }
                // Hit frames run from flightFrames at 80 ms each. Reaching flightFrames + impactFrames
                // sets x to 0, which hides the projectile and idles both blocks until the next
                // launch.
                if (projectilePos.x == (int) scaler.scaleWidth(150f)) {
                    // projectile reached its target
                    projectileTime = (int) (projectileTime + getFrameDelta());
                    // Impact frames follow the flight frames. projectileTime restarted at 0 on
                    // arrival, so with 3 impact frames x returns to 0 from 240 ms on.
                    projectileFrame = (projectileTime / 80) + flightFrames;
                    if (projectileFrame == flightFrames + impactFrames) {
                        projectilePos.x = 0;
                    }
                }
            } else {
                // The vertical speed drops by projectileSpeedX every 750 ms. It starts at half, reaches
                // zero after 375 ms and then reverses, giving an arc; the angle is recomputed for
                // draw.
                if (projectilePos.x > scaler.scaleWidth(100f)) {
                    projectilePos.x = (int) ((projectilePos.x) - ((getFrameDelta() * projectileSpeedX)));
                    projectilePos.y = (int) ((projectilePos.y) + ((getFrameDelta() * projectileSpeedY)));
                    // At a scale of 1, speedX is 0.5 units per ms, so speedY starts at 0.25 and
                    // loses about 0.00067 per ms.
                    projectileSpeedY = projectileSpeedY - (((projectileSpeedX * getFrameDelta()) / 750f));
                    projectileAngle = (float) Math.atan(projectileSpeedY / projectileSpeedX);
                    projectileTime = (int) (projectileTime + getFrameDelta());
                    projectileFrame = (projectileTime / 80) % flightFrames;
                    if (projectilePos.x <= scaler.scaleWidth(100f)) {
                        HudPanel.triggerDrain(drainAmount, true);
                        projectilePos.x = (int) scaler.scaleWidth(100f);
                        projectileTime = 0;
                    }
                }
                // Same impact sequence as above, against the cyclop's target of scaled x 100.
                if (projectilePos.x == (int) scaler.scaleWidth(100f)) {
                    // projectile reached its target
                    projectileTime = (int) (projectileTime + getFrameDelta());
                    projectileFrame = (projectileTime / 80) + flightFrames;
                    if (projectileFrame == flightFrames + impactFrames) {
                        projectilePos.x = 0;
                    }
                }
            }
        }

        // spawn delay
        if (spawnDelay >= 0) {
            spawnDelay = (int) (spawnDelay - getFrameDelta());
            if (spawnDelay < 0) {
                state = STATE_WALKING;
                if (type == ENEMY_CYCLOP) {
                    sounds.play(SoundBank.remoteAtkFireballShot);
                }
            } else return;
        }


        // recover speed after being hit
        if (speedScale < 1f) {
            // Climbing from the 0.5 set by a hit back to 1 takes 250 ms.
            speedScale += (getFrameDelta() / 500.0f);
            if (speedScale > 1f) {
                speedScale = 1f;
            }
        }

        // effect slow --------------------------------------------------------------------
        float slowEffect = 0.5f;
        // Slow halves animSpeed and runs the shock overlay at 4 frames of 80 ms each.
        if (slowTimer > 0) {
            slowTimer = (int) (slowTimer - getFrameDelta());
            animSpeed = slowEffect;
            effectFrame = (((int) (getElapsedTime() / 80L)) % 4);
        } else animSpeed = 1f;

        // effect freeze --------------------------------------------------------------------
        if (freezeTimer > 0) {
            freezeTimer = (int) (freezeTimer - getFrameDelta());
        }

        // effect poison --------------------------------------------------------------------
        if (poisonTimer > 0) {
            poisonTimer = (int) (poisonTimer - getFrameDelta());
            effectFrame = ((((int) (getElapsedTime() / 80L)) % 6));
            if (effectFrame == 0) {
                stepFlag = true;
            }
            if ((effectFrame == 5) && stepFlag && state != STATE_DYING) {
                takeHit(poisonDamage, STRONG);
                stepFlag = false;
            }
        }

        // fade out the health bar
        if (healthBarTimer > 0) {
            healthBarTimer = (int) (healthBarTimer - getFrameDelta());
        }

        // Regular types walk to leftLimit, then attack from there with a cooldown between attacks.
        if (type < ENEMY_INVISIBLE) {

            switch (state) {
                case STATE_DYING:
                    stateTime = (int) (stateTime + getFrameDelta());
                    // Death frames advance every 125 ms and hold on the last one. At 500 ms the
                    // frame is walkFrames + attackFrames + 4 and deathAlpha is 0.75.
                    frame = stateTime / 125 + attackFrames + walkFrames;
                    if (frame >= deathFrames + attackFrames + walkFrames) {
                        frame = deathFrames + attackFrames + walkFrames - 1;
                    }
                    deathAlpha = (DEATH_DURATION - stateTime) / (DEATH_DURATION * 1.0f);
                    if (stateTime > DEATH_DURATION) {
                        state = STATE_DEAD;
                    }
                    break;
                case STATE_WALKING:
                    if (knockback <= 0f) {
                        // walk enemy to the left
                        if (freezeTimer <= 0) {
                            posX -= moveSpeed * speedScale * getFrameDelta() * animSpeed / 1000.0f;
                        }
                    } else {
                        // knockback is active
                        float power = 3f * knockback;
                        if (power < 40.0f) {
                            power = 40.0f;
                        }

                        posX += scaler.scaleWidth(power) * getFrameDelta() / 500.0f;
                        knockback -= scaler.scaleWidth(power) * getFrameDelta() / 500.0f;
                        if (knockback <= 0.0f) {
                            // Ending a knockback slows the monster again, like a fresh hit.
                            speedScale = 0.5f;
                        }
                    }

                    // Animation time is scaled like movement, so a slowed or just-hit monster also
                    // animates slower; walk frames change every 125 ms.
                    stateTime = (int) (stateTime + getFrameDelta() * speedScale * animSpeed);
                    frame = stateTime / 125 % walkFrames;

                    // check if enemy walked to drain
                    if (posX < leftLimit) {
                        posX = leftLimit;
                        stateTime = 0;
                        state = STATE_DRAINING;
                    }
                    // The cooldown keeps running while walking, so a monster knocked off the wall
                    // can attack as soon as it walks back.
                    attackCooldown = (int) (attackCooldown - getFrameDelta() * speedScale * animSpeed);
                    break;
                case STATE_DRAINING:
                    if (knockback > 0.0f) {
                        // knockback is active
                        float power = 3.0f * knockback;
                        if (power < 40.0f) {
                            power = 40.0f;
                        }
                        posX += scaler.scaleWidth(power) * getFrameDelta() / 500.0f;
                        knockback -= scaler.scaleWidth(power) * getFrameDelta() / 500.0f;
                        if (knockback <= 0.0f) {
                            speedScale = 0.5f;
                        }
                    }
                    // An attack plays only after the cooldown and never while frozen.
                    // attackTriggered clears whenever the frame changes, so each hit frame
                    // triggers once.
                    if (attackCooldown <= 0 && freezeTimer <= 0) {
                        stateTime = (int) (stateTime + getFrameDelta() * speedScale * animSpeed);
                        if (frame != stateTime / 125 + walkFrames) {
                            attackTriggered = false;
                        }
                        frame = stateTime / 125 + walkFrames;
                        // check if enemy ended attack (end of frame)
                        if (frame >= attackFrames + walkFrames - 1) {
                            stateTime = 0;
                            attackCooldown = attackInterval;
                        }
                        // hitFrame is 1-based within the attack frames. Projectile enemies
                        // launch here, and their drain happens when the projectile arrives.
                        if (frame == hitFrame + walkFrames - 1 && !attackTriggered) {

                            if (!hasProjectile) {
                                HudPanel.triggerDrain(drainAmount, false);
                            } else {
                                launchProjectile();
                                sounds.play(SoundBank.atkStonerMove);
                            }
                            attackTriggered = true;
                        }
                    } else {
                        // The first walk frame shows during the cooldown. stateTime is cleared
                        // when the cooldown ends, so the next attack starts at its first frame.
                        attackCooldown = (int) (attackCooldown - getFrameDelta() * speedScale * animSpeed);
                        stateTime = (int) (stateTime + getFrameDelta() * speedScale * animSpeed);
                        frame = 0;
                        if (attackCooldown <= 0) {
                            stateTime = 0;
                        }
                    }
                    // walk again if pushed back more than 50px
                    if (posX > leftLimit + scaler.scaleWidth(50f)) {
                        state = STATE_WALKING;
                    }
                    break;
                default:
                    break;
            }
        } else if (type == ENEMY_INVISIBLE) {
            // The invisible enemy walks like the regular types but dashes between lanes when hit,
            // and drains twice per attack loop with no cooldown.
            switch (state) {
                case STATE_DYING:
                    stateTime = (int) (stateTime + getFrameDelta());
                    frame = stateTime / 125 + attackFrames + walkFrames;
                    if (frame >= deathFrames + attackFrames + walkFrames) {
                        frame = deathFrames + attackFrames + walkFrames - 1;
                    }
                    deathAlpha = (DEATH_DURATION - stateTime) / (DEATH_DURATION * 1.0f);
                    if (stateTime > DEATH_DURATION) {
                        state = STATE_DEAD;
                    }
                    break;
                case STATE_WALKING:
                    if (dashCooldown <= 0) {
                        if (knockback <= 0.0f) {
                            // walk enemy to the left
                            posX -= moveSpeed * speedScale * getFrameDelta() * animSpeed / 1000.0f;
                        } else {
                            // knockback is active
                            float power = 3.0f * knockback;
                            if (power < 40.0f) {
                                power = 40.0f;
                            }
                            posX += scaler.scaleWidth(power) * getFrameDelta() / 500.0f;
                            // Knockback is spent twice as fast as the push, so the invisible enemy
                            // travels about half the knockback distance.
                            knockback -= scaler.scaleWidth(power) * 2.0f * getFrameDelta() / 500.0f;
                            if (knockback <= 0.0f) {
                                speedScale = 0.5f;
                            }
                        }

                        stateTime = (int) (stateTime + getFrameDelta() * speedScale * animSpeed);
                        frame = stateTime / 125 % walkFrames;

                        // check if enemy walked to drain
                        if (posX < leftLimit) {
                            posX = leftLimit;
                            stateTime = 0;
                            state = STATE_DRAINING;
                        }
                        // This break is inside the dashCooldown check, so a dashing enemy skips
                        // walking and runs the dash below instead.
                        break;
                    }
                    // dash towards the chosen lane
                    posX += velX * getFrameDelta() / 500.0f;
                    posY += velY * getFrameDelta() / 500.0f;
                    stateTime = (int) (stateTime + getFrameDelta());
                    frame = stateTime / 50 % dashFrames + walkFrames + attackFrames + deathFrames;
                    dashCooldown = (int) (dashCooldown - getFrameDelta());
                    if (dashCooldown <= 0) {
                        stateTime = 0;
                    }
                    break;
                case STATE_DRAINING:
                    if (knockback > 0.0f) {
                        // knockback is active
                        float power = 3.0f * knockback;
                        if (power < 40.0f) {
                            power = 40.0f;
                        }
                        posX += scaler.scaleWidth(power) * getFrameDelta() / 500.0f;
                        knockback -= scaler.scaleWidth(power) * getFrameDelta() / 500.0f;
                        if (knockback <= 0.0f) {
                            speedScale = 0.5f;
                        }
                    }
                    // The attack animation loops without a cooldown. With attackFrames 6 a loop
                    // lasts 750 ms and triggers at both hitFrame and secondHitFrame.
                    stateTime = (int) (stateTime + getFrameDelta() * speedScale * animSpeed);
                    if (frame != stateTime / 125 % attackFrames + walkFrames) {
                        attackTriggered = false;
                    }
                    frame = stateTime / 125 % attackFrames + walkFrames;

                    if ((frame == hitFrame + walkFrames - 1 || frame == secondHitFrame + walkFrames - 1)
                            && !attackTriggered) {
                        HudPanel.triggerDrain(drainAmount, true);
                        attackTriggered = true;
                    }

                    // walk again if pushed back more than 50px
                    if (posX > leftLimit + scaler.scaleWidth(50f)) {
                        state = STATE_WALKING;
                    }
                    break;
                default:
                    break;
            }
        } else if (type == ENEMY_ICE_GHOST) {
            // The ice ghost wanders in 1500 ms legs and sometimes swoops toward x 150. After its
            // legs it either pauses to summon, or fades out and dives, triggering repeated drains.
            switch (state) {
                case STATE_DYING:
                    stateTime = (int) (stateTime + getFrameDelta());
                    frame = stateTime / 125 + attackFrames + walkFrames;
                    if (frame >= deathFrames + attackFrames + walkFrames) {
                        frame = deathFrames + attackFrames + walkFrames - 1;
                    }
                    deathAlpha = (DEATH_DURATION - stateTime) / (DEATH_DURATION * 1.0f);
                    if (stateTime > DEATH_DURATION) {
                        state = STATE_DEAD;
                    }
                    break;
                case STATE_WALKING:
                    if (recoil <= 0.0f) {
                        if (dashTimer < 4000) {
                            // A leg boundary is detected when dashTimer % 1500 wraps to a smaller
                            // value, so new targets are picked at 1500 and 3000 ms. Before the
                            // first boundary the ghost moves by whatever velX and velY already
                            // hold.
                            int previousPhase = dashTimer % 1500;
                            dashTimer = (int) (dashTimer + getFrameDelta());
                            if (dashTimer % 1500 < previousPhase) {
                                // pick a new random target
                                velX = scaler.scaleWidth(random.nextInt(100) + 500) - posX;
                                velY = scaler.scaleHeight(random.nextInt(300) + 100) - posY;
                                // A quarter of the legs aim at scaled x 150 and mark the swoop.
                                // The next boundary then triggers a drain of 1.5 times
                                // drainAmount, so 10 becomes 15.
                                if (!attackTriggered) {
                                    if (random.nextInt(100) < 25) {
                                        velX = scaler.scaleWidth(150f) - posX;
                                        attackTriggered = true;
                                    }
                                } else {
                                    HudPanel.triggerDrain(drainAmount * 3 / 2, true);
                                    attackTriggered = false;
                                }
                            }

                            posX += velX * getFrameDelta() / 1500.0f;
                            posY += velY * getFrameDelta() / 1500.0f;
                            stateTime = (int) (stateTime + getFrameDelta());
                            frame = stateTime / 125 % walkFrames;

                            // At 4000 ms, 60% of the time a 4500 ms pause starts; dashTimer stays
                            // at 4000 or more, so the leg code above is skipped until the pause
                            // resets it. Otherwise the ghost switches to draining with dashTimer
                            // cleared.
                            if (dashTimer >= 4000) {
                                attackTriggered = false;
                                if (random.nextInt(100) >= 40) {
                                    pauseTimer = 4500;
                                    stateTime = 0;
                                } else {
                                    stateTime = 0;
                                    state = STATE_DRAINING;
                                    dashTimer = 0;
                                }
                            }
                        }
                        if (pauseTimer > 0) {
                            pauseTimer = (int) (pauseTimer - getFrameDelta());
                            if (pauseTimer <= 3000) {
                                stateTime = (int) (stateTime + getFrameDelta());
                                frame = stateTime / 125 % walkFrames;
                                // The drift right stops at scaled x 680.
                                if (posX >= scaler.scaleWidth(680f)) {
                                    posX = scaler.scaleWidth(680f);
                                } else {
                                    posX += moveSpeed * getFrameDelta() / 1000.0f;
                                }
                                if (pauseTimer <= 0) {
                                    dashTimer = 0;
                                    velX = scaler.scaleWidth(random.nextInt(100) + 500) - posX;
                                    velY = scaler.scaleHeight(random.nextInt(300) + 100) - posY;
                                    summonPending = true;
                                }
                            } else {
                                // summon animation
                                stateTime = (int) (stateTime + getFrameDelta());
                                frame = stateTime / 125 + attackFrames + walkFrames + deathFrames;
                                // Calls EventQueue.spawn stage / 15 + 3 times, so stage 45 gives 6
                                // calls. summonPending stops repeats during the 125 ms in which
                                // stateTime / 125 stays at 8.
                                if (stateTime / 125 == 8 && summonPending) {
                                    for (int i = 0; i < GameState.stage / 15 + 3; i++) {
                                        EventQueue.spawn(random.nextInt(4), 0, -10);
                                    }
                                    summonPending = false;
                                }
                            }
                        }
                    } else {
                        // During recoil the ghost holds the third death frame and moves right one
                        // unscaled unit per 20 ms, so a recoil of 50 lasts 1000 ms.
                        frame = walkFrames + 2 + attackFrames;
                        posX += getFrameDelta() / 20.0f;
                        recoil -= getFrameDelta() / 20.0f;
                    }
                    break;

                case STATE_DRAINING:
                    if (posX < scaler.scaleWidth(680f)) {
                        // move right until x = 680
                        posX += 1.5f * moveSpeed * getFrameDelta() / 1000.0f;
                        if (posX > scaler.scaleWidth(680f)) {
                            posX = scaler.scaleWidth(680f);
                        }
                        stateTime = (int) (stateTime + getFrameDelta());
                        frame = stateTime / 125 % walkFrames;
                    } else {
                        if (dashTimer < 1500) {
                            // fade out
                            stateTime = (int) (stateTime + getFrameDelta());
                            frame = stateTime / 125 % walkFrames;
                            // dashTimer was cleared on entering this state, so alpha falls from 1
                            // to about 0.25 over 1500 ms and stays there until the dive starts.
                            alpha = (2000 - dashTimer) / 2000.0f;
                            dashTimer = (int) (dashTimer + getFrameDelta());
                            if (dashTimer >= 1500) {
                                dashTimer = 1500;
                                stateTime = 0;
                            }
                        } else {
                            // On emerge tick 7 diving starts and alpha resets; tick 9 returns to
                            // WALKING.
                            if (!diving) {
                                stateTime = (int) (stateTime + getFrameDelta());
                                // The emerge animation plays attack frames from walkFrames on, one
                                // per 125 ms.
                                frame = stateTime / 125 + walkFrames;
                                if (stateTime / 125 == 7) {
                                    diving = true;
                                    alpha = 1.0f;
                                }
                                if (stateTime / 125 == 9) {
                                    state = STATE_WALKING;
                                    dashTimer = 0;
                                    stateTime = 0;
                                    velX = scaler.scaleWidth(random.nextInt(100) + 500) - posX;
                                    velY = scaler.scaleHeight(random.nextInt(300) + 100) - posY;
                                }
                            } else {
                                // drain once every 401 ms while diving
                                int previousTick = dashTimer % 401;
                                dashTimer = (int) (dashTimer + getFrameDelta());
                                if (previousTick > dashTimer % 401) {
                                    HudPanel.triggerDrain(drainAmount, true);
                                }
                                // dashTimer runs from 1500 to 3800 and crosses multiples of 401 at
                                // 1604, 2005, 2406, 2807, 3208 and 3609, so a full dive triggers 6
                                // drains.
                                if (dashTimer > 3800) {
                                    // end of damage
                                    diving = false;
                                    // stateTime 1000 is emerge tick 8. The emerge branch resumes
                                    // there, skips tick 7 and reaches tick 9 and walking 125 ms
                                    // later.
                                    stateTime = 1000;
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (type == ENEMY_CYCLOP) {

            // The cyclop walks to leftLimit with no knockback or freeze handling, then waits,
            // rises and throws projectiles on a cooldown.
            switch (state) {
                case STATE_WALKING:
                    posX -= moveSpeed * speedScale * getFrameDelta() * animSpeed / 1000.0f;
                    stateTime = (int) (stateTime + getFrameDelta() * speedScale * animSpeed);
                    frame = stateTime / 125 % walkFrames;
                    // Reaching the wall starts a 1000 ms wait before the rise.
                    if (posX < leftLimit) {
                        posX = leftLimit;
                        stateTime = 0;
                        waitTimer = 1000;
                        state = STATE_DRAINING;
                        rising = false;
                    }
                    break;
                case STATE_DRAINING:
                    if (waitTimer <= 0) {

                        stateTime = (int) (stateTime + getFrameDelta() * speedScale * animSpeed);

                        if (rising) {
                            // Between throws the last attack frame is held and stateTime is kept
                            // at 0.
                            if (attackCooldown > 0) {
                                attackCooldown = (int) (attackCooldown - getFrameDelta() * speedScale * animSpeed);
                                stateTime = 0;
                                frame = attackFrames + walkFrames - 1;
                            } else {

                                if (frame != stateTime / 125 % attackFrames + walkFrames) {
                                    attackTriggered = false;
                                }
                                frame = stateTime / 125 % attackFrames + walkFrames;

                                // check if enemy ended attack (end of frame)
                                if (frame >= attackFrames + walkFrames - 1) {
                                    stateTime = 0;
                                    attackCooldown = attackInterval;
                                    // Holds the last attack frame so it shows during the cooldown.
                                    frame = attackFrames + walkFrames - 1;
                                }
                                if (frame == hitFrame + walkFrames - 1 && !attackTriggered) {
                                    // This is called without a hasProjectile check, so
                                    // projectilePos must exist for this type.
                                    launchProjectile();
                                    attackTriggered = true;
                                }
                            }
                        } else {
                            // rising animation
                            frame = stateTime / 200 % riseFrames + walkFrames + attackFrames + deathFrames;
                            if (stateTime >= riseFrames * 200) {
                                frame = walkFrames + attackFrames - 1;
                                stateTime = 0;
                                waitTimer = 2000;
                                rising = true;
                            }
                        }

                    } else {

                        // When the wait ends, one sound plays: the ready sound before the rise,
                        // and the throw sound before the attacks.
                        waitTimer = (int) (waitTimer - getFrameDelta());
                        if (waitTimer <= 0) {
                            if (!rising) {
                                sounds.play(SoundBank.atkStonerReady);
                            } else {
                                sounds.play(SoundBank.atkStonerThrow);
                            }
                        }
                    }
                    break;
                case STATE_DYING:
                    stateTime = (int) (stateTime + getFrameDelta());
                    // The cyclop's death frames run at 200 ms each instead of 125.
                    frame = stateTime / 200 + attackFrames + walkFrames;
                    if (frame >= deathFrames + attackFrames + walkFrames) {
                        frame = deathFrames + attackFrames + walkFrames - 1;
                    }
                    deathAlpha = (DEATH_DURATION - stateTime) / (DEATH_DURATION * 1.0f);
                    if (stateTime > DEATH_DURATION) {
                        state = STATE_DEAD;
                    }
                    break;
                default:
                    break;
            }
        }
        // Clamped at 0, the value draw treats as no flash.
        if (hitFlashTimer > 0) {
            hitFlashTimer = (int) (hitFlashTimer - getFrameDelta());
            if (hitFlashTimer < 0) {
                hitFlashTimer = 0;
            }
        }
    }
}

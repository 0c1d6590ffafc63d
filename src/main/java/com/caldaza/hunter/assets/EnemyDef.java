/*
 * A plain record of one enemy type's stats, sprites and animation frame counts, with public
 * mutable fields and no logic. EnemyDefs fills one for each type and Monster.reset reads it, so a
 * new field has to be set on the one side and read on the other. Times are in ms, and speeds and
 * positions in design units, where the comments say so; the factor fields carry no unit.
 */
package com.caldaza.hunter.assets;

import com.caldaza.game.opengl.AlignedSprite;
import com.caldaza.game.opengl.QuadSprite;

/**
 * One enemy type, filled by EnemyDefs and read by Monster.reset. Several names do not say what
 * Monster uses them for; the comments do.
 */
public final class EnemyDef {
   /** Base health. */
   public int health;
   /** Wall damage per hit. */
   public int wallDamage;
   /** Time between attacks, in ms. */
   public int attackInterval;
   /** Damage factors of the first, second and third arrow kind. */
   public float speed;
   public float damage;
   public float armor;
   /** Damage factor of a strong hit. */
   public float strongHitFactor;
   /** Walking speed in design units per second. */
   public int walkSpeed;
   /** Hit box offset factor. */
   public float hitOffsetFactor;
   /** Body frames: walk, attack, death, then the type's own run. */
   public AlignedSprite sprite;
   /** Frozen look. */
   public QuadSprite frozenSprite;
   /** Projectile frames; the ice ghost's dive effect. */
   public AlignedSprite projectileSprite;
   /** Fading look of the ice ghost. */
   public AlignedSprite fadeSprite;
   /**
    * The body's size is kept here beside the sprite rather than read from it.
    */
   public float spriteWidth;
   public float spriteHeight;
   /** Design x at which it stops and attacks. */
   public int stopX;
   /** Frame of the attack that hits. */
   public int hitFrame;
   /** Walk frames. */
   public int walkFrames;
   /** Attack frames. */
   public int attackFrames;
   /** Death frames. */
   public int deathFrames;
   /** Second hitting frame. */
   public int secondHitFrame;
   /** Dash frames. */
   public int dashFrames;
   /** Rise frames. */
   public int riseFrames;
   /** Projectile flight frames. */
   public int flightFrames;
   /** Projectile impact frames. */
   public int impactFrames;
   /** Has a projectile. */
   public boolean hasProjectile;
   /** Hit box bounds factors: left, right, top, bottom. */
   public float hitBoxLeft;
   public float hitBoxRight;
   public float hitBoxTop;
   public float hitBoxBottom;
}

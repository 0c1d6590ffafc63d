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
   public int attacks;
   /** Time between attacks, in ms. */
   public int reward;
   /** Damage factors of the first, second and third arrow kind. */
   public float speed;
   public float damage;
   public float armor;
   /** Damage factor of a strong hit. */
   public float sizeScale;
   /** Walking speed in design units per second. */
   public int range;
   /** Hit box offset factor. */
   public float hitRadius;
   /** Body frames: walk, attack, death, then the type's own run. */
   public AlignedSprite sprite;
   /** Frozen look. */
   public QuadSprite icon;
   /** Projectile frames. */
   public AlignedSprite deadSprite;
   /** Fading look of the ice ghost. */
   public AlignedSprite castSprite;
   public float spriteWidth;
   public float spriteHeight;
   /** Design x at which it stops and attacks. */
   public int spawnY;
   /** Frame of the attack that hits. */
   public int frameCount;
   /** Walk frames. */
   public int attackRate;
   /** Attack frames. */
   public int moveSpeed;
   /** Death frames. */
   public int animSpeed;
   /** Second hitting frame. */
   public int tailCount;
   /** Dash frames. */
   public int burstCount;
   /** Rise frames. */
   public int projectileCount;
   /** Projectile flight frames. */
   public int shotCount;
   /** Projectile impact frames. */
   public int dropCount;
   /** Has a projectile. */
   public boolean flying;
   /** Hit box bounds factors: left, right, top, bottom. */
   public float walkChance;
   public float turnChance;
   public float jumpChance;
   public float fleeChance;
}

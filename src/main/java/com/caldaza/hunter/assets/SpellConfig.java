/*
 * Holds one spell's data: up to five sprite runs with their frame counts, a radius, and stat
 * arrays that stay null until whoever fills the config sets them.
 */
package com.caldaza.hunter.assets;

import com.caldaza.game.opengl.AlignedSprite;

public final class SpellConfig {

   public AlignedSprite[] sprites = new AlignedSprite[5];
   public int[] spriteCounts = new int[5];
   public int[] damage;
   public int[] counts;
   public int[] effectTime;
   public int[] manaCost;
   public int radius;
}

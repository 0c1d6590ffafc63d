package com.caldaza.hunter.assets;

import com.caldaza.game.opengl.AlignedSprite;

public final class SpellConfig {

   public AlignedSprite[] sprites = new AlignedSprite[5];
   public int[] spriteCounts = new int[5];
   public int[] sizes;
   public int[] counts;
   public int[] timers;
   public int[] intervals;
   public int radius;
}

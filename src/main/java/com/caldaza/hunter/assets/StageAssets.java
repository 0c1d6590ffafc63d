/*
 * Loads stage sprites and the spell table into static fields that the getters then hand out. load
 * must run before any getter, since every sprite and every spellConfigs slot is null until then.
 * load fills slots 1 to 9 with three groups of three spells that share sprite frames and a radius,
 * with counts and mana cost rising inside each group, and it uses currentConfig as a write cursor
 * while each slot is filled. Calling load again builds fresh sprites and configs over the old
 * ones.
 */
package com.caldaza.hunter.assets;

import com.caldaza.game.opengl.AlignedSprite;
import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.rate.Alignment;
import com.caldaza.hunter.TextureManifest;

public final class StageAssets {

   /**
    * Frame id lists for the sprites built in load; each config's spriteCounts entry is set to the
    * length of the list it used, for example 4 for fireballFrameIds and 10 for fireBlastFrameIds.
    */
   private static final int[] burnFrameIds = new int[]
      {105, 106, 107, 108, 109, 110};
   private static final int[] ballFrameIds = new int[]
      {66, 67, 68, 69, 70, 71, 72, 73, 74, 75};
   private static final int[] titleFrameIds = new int[]
      {410, 411, 412, 413, 414, 415, 416, 417, 418, 419};
   private static final int[] fireBlastFrameIds = new int[]
      {207, 208, 209, 210, 211, 212, 213, 214, 215, 216};
   private static final int[] fireballFrameIds = new int[]{203, 204, 205, 206};
   private static final int[] iceFrameIds = new int[]{250, 251, 252, 253};
   private static final int[] impactFrameIds = new int[]{254, 255, 256, 257};
   private static final int[] lightningFrameIds = new int[]{313, 314, 315, 316, 317, 318};
   private static final int[] shockFrameIds = new int[]{466, 467, 468, 469};
   /**
    * Ten ids read by index through getMagicButtonId, so valid indices are 0 to 9.
    */
   private static final int[] magicButtonIds = new int[]{353, 346, 347, 348, 350, 351, 352, 343, 344, 345};
   /**
    * Read directly as public fields; load assigns this and burnSprite, which are null before it.
    */
   public static AlignedSprite shockSprite;
   public static AlignedSprite burnSprite;
   private static QuadSprite ringIcon;
   /**
    * Three slots allocated when the class loads but filled only by load, with texture ids 420, 421
    * and 422 in that order.
    */
   private static QuadSprite[] counterIcons = new QuadSprite[3];
   private static QuadSprite[] spareSprites = new QuadSprite[3];
   private static QuadSprite[] buttonSprites = new QuadSprite[3];
   private static QuadSprite[] markerSprites = new QuadSprite[3];
   private static AlignedSprite titleSprite;
   private static AlignedSprite ballSprite;
   /**
    * Write cursor used while load fills each slot; after load it refers to spellConfigs[9].
    */
   private static SpellConfig currentConfig;
   /**
    * 50 slots, of which load fills only 1 to 9; slot 0 and slots 10 to 49 stay null.
    */
   private static SpellConfig[] spellConfigs = new SpellConfig[50];
   /**
    * Created once on the first load and kept on later loads.
    */
   private static StageAssets instance;

   /**
    * An index outside 0 to 9 throws ArrayIndexOutOfBoundsException.
    */
   public static int getMagicButtonId(int index) {
      return magicButtonIds[index];
   }

   public static AlignedSprite getTitleSprite() {
      return titleSprite;
   }

   /**
    * Builds all sprites and the nine spell configs from textures; each config gets its own
    * AlignedSprite objects even where the frame lists match, so no two configs share a sprite
    * instance.
    */
   public static void load(TextureManifest textures) {
      if (instance == null) {
         instance = new StageAssets();
      }

      shockSprite = new AlignedSprite(textures, shockFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      burnSprite = new AlignedSprite(textures, burnFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      titleSprite = new AlignedSprite(textures, titleFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      ballSprite = new AlignedSprite(textures, ballFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      // Counter icons and the ring icon are single-texture QuadSprites, unlike the frame-list
      // AlignedSprites built above.
      counterIcons[0] = new QuadSprite(textures, 420, ScaleMode.KeepRatio);
      counterIcons[1] = new QuadSprite(textures, 421, ScaleMode.KeepRatio);
      counterIcons[2] = new QuadSprite(textures, 422, ScaleMode.KeepRatio);
      ringIcon = new QuadSprite(textures, 458, ScaleMode.KeepRatio);
      // Fire group, slots 1 to 3: fireball sprite in slot 0 and fireBlast sprite in slot 1, radius
      // 105. The damage, counts, manaCost and effectTime arrays have four entries each, but only
      // the first one or two are set here; the rest stay 0.
      spellConfigs[1] = new SpellConfig();
      currentConfig = spellConfigs[1];
      currentConfig.damage = new int[4];
      currentConfig.damage[0] = 50;
      currentConfig.damage[1] = 30;
      currentConfig.radius = 105;
      currentConfig.counts = new int[4];
      currentConfig.counts[0] = 5;
      currentConfig.manaCost = new int[4];
      currentConfig.manaCost[0] = 35;
      currentConfig.effectTime = new int[4];
      currentConfig.effectTime[0] = 2000;
      currentConfig.effectTime[1] = 1000;
      // sprites and spriteCounts are indexed without being allocated here, so this depends on
      // SpellConfig creating both arrays.
      currentConfig.sprites[0] = new AlignedSprite(textures, fireballFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      // Frame count taken from the id list, 4 here, so it follows the list if ids are added or
      // removed.
      currentConfig.spriteCounts[0] = fireballFrameIds.length;
      currentConfig.sprites[1] = new AlignedSprite(textures, fireBlastFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      currentConfig.spriteCounts[1] = fireBlastFrameIds.length;
      // Slot 2 keeps slot 1's radius and sprites but raises counts from 5 to 7 and manaCost from
      // 35 to 65.
      spellConfigs[2] = new SpellConfig();
      currentConfig = spellConfigs[2];
      currentConfig.damage = new int[4];
      currentConfig.damage[0] = 150;
      currentConfig.damage[1] = 50;
      currentConfig.counts = new int[4];
      currentConfig.counts[0] = 7;
      currentConfig.radius = 105;
      currentConfig.manaCost = new int[4];
      currentConfig.manaCost[0] = 65;
      currentConfig.effectTime = new int[4];
      currentConfig.effectTime[0] = 3000;
      currentConfig.effectTime[1] = 1000;
      currentConfig.sprites[0] = new AlignedSprite(textures, fireballFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      currentConfig.spriteCounts[0] = fireballFrameIds.length;
      currentConfig.sprites[1] = new AlignedSprite(textures, fireBlastFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      currentConfig.spriteCounts[1] = fireBlastFrameIds.length;
      // Slot 3 tops the fire group: counts 15 and manaCost 125, with effectTime[0] at 5000 against
      // 2000 for slot 1.
      spellConfigs[3] = new SpellConfig();
      currentConfig = spellConfigs[3];
      currentConfig.damage = new int[4];
      currentConfig.damage[0] = 140;
      currentConfig.damage[1] = 60;
      currentConfig.counts = new int[4];
      currentConfig.counts[0] = 15;
      currentConfig.radius = 105;
      currentConfig.manaCost = new int[4];
      currentConfig.manaCost[0] = 125;
      currentConfig.effectTime = new int[4];
      currentConfig.effectTime[0] = 5000;
      currentConfig.effectTime[1] = 1000;
      currentConfig.sprites[0] = new AlignedSprite(textures, fireballFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      currentConfig.spriteCounts[0] = fireballFrameIds.length;
      currentConfig.sprites[1] = new AlignedSprite(textures, fireBlastFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      currentConfig.spriteCounts[1] = fireBlastFrameIds.length;
      // Ice group, slots 4 to 6: ice sprite in slot 0 and impact sprite in slot 1, a larger radius
      // of 130, and equal first and second damage in slot 4.
      spellConfigs[4] = new SpellConfig();
      currentConfig = spellConfigs[4];
      currentConfig.damage = new int[4];
      currentConfig.damage[0] = 20;
      currentConfig.damage[1] = 20;
      currentConfig.counts = new int[4];
      currentConfig.counts[0] = 3;
      currentConfig.radius = 130;
      currentConfig.manaCost = new int[4];
      currentConfig.manaCost[0] = 35;
      currentConfig.effectTime = new int[4];
      currentConfig.effectTime[0] = 2000;
      currentConfig.effectTime[1] = 1000;
      currentConfig.sprites[0] = new AlignedSprite(textures, iceFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      currentConfig.spriteCounts[0] = iceFrameIds.length;
      currentConfig.sprites[1] = new AlignedSprite(textures, impactFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      currentConfig.spriteCounts[1] = impactFrameIds.length;
      // Slot 5 takes counts 7 and manaCost 65, the same step as slot 2 in the fire group.
      spellConfigs[5] = new SpellConfig();
      currentConfig = spellConfigs[5];
      currentConfig.damage = new int[4];
      currentConfig.damage[0] = 35;
      currentConfig.damage[1] = 20;
      currentConfig.counts = new int[4];
      currentConfig.counts[0] = 7;
      currentConfig.radius = 130;
      currentConfig.manaCost = new int[4];
      currentConfig.manaCost[0] = 65;
      currentConfig.effectTime = new int[4];
      currentConfig.effectTime[0] = 4000;
      currentConfig.effectTime[1] = 1000;
      currentConfig.sprites[0] = new AlignedSprite(textures, iceFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      currentConfig.spriteCounts[0] = iceFrameIds.length;
      currentConfig.sprites[1] = new AlignedSprite(textures, impactFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      currentConfig.spriteCounts[1] = impactFrameIds.length;
      // Slot 6 takes counts 15 and manaCost 125, with the longest ice effectTime[0], 7000.
      spellConfigs[6] = new SpellConfig();
      currentConfig = spellConfigs[6];
      currentConfig.damage = new int[4];
      currentConfig.damage[0] = 60;
      currentConfig.damage[1] = 30;
      currentConfig.counts = new int[4];
      currentConfig.counts[0] = 15;
      currentConfig.radius = 130;
      currentConfig.manaCost = new int[4];
      currentConfig.manaCost[0] = 125;
      currentConfig.effectTime = new int[4];
      currentConfig.effectTime[0] = 7000;
      currentConfig.effectTime[1] = 1000;
      currentConfig.sprites[0] = new AlignedSprite(textures, iceFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      currentConfig.spriteCounts[0] = iceFrameIds.length;
      currentConfig.sprites[1] = new AlignedSprite(textures, impactFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      currentConfig.spriteCounts[1] = impactFrameIds.length;
      // Lightning group, slots 7 to 9, radius 120: only sprites[0] and spriteCounts[0] are set, to
      // the 6-frame lightning list, so entry 1 of each is left as SpellConfig supplies it.
      spellConfigs[7] = new SpellConfig();
      currentConfig = spellConfigs[7];
      currentConfig.damage = new int[4];
      currentConfig.damage[0] = 35;
      currentConfig.damage[1] = 25;
      currentConfig.counts = new int[4];
      currentConfig.counts[0] = 3;
      currentConfig.radius = 120;
      currentConfig.manaCost = new int[4];
      currentConfig.manaCost[0] = 35;
      currentConfig.effectTime = new int[4];
      currentConfig.effectTime[0] = 3000;
      currentConfig.effectTime[1] = 1000;
      currentConfig.sprites[0] = new AlignedSprite(textures, lightningFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      currentConfig.spriteCounts[0] = lightningFrameIds.length;
      // Slot 8 is the only config whose effectTime[1] is 500 instead of 1000.
      spellConfigs[8] = new SpellConfig();
      currentConfig = spellConfigs[8];
      currentConfig.damage = new int[4];
      currentConfig.damage[0] = 45;
      currentConfig.damage[1] = 20;
      currentConfig.counts = new int[4];
      currentConfig.counts[0] = 7;
      currentConfig.radius = 120;
      currentConfig.manaCost = new int[4];
      currentConfig.manaCost[0] = 65;
      currentConfig.effectTime = new int[4];
      currentConfig.effectTime[0] = 6500;
      currentConfig.effectTime[1] = 500;
      currentConfig.sprites[0] = new AlignedSprite(textures, lightningFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      currentConfig.spriteCounts[0] = lightningFrameIds.length;
      // Slot 9 has the largest effectTime[0] of all nine configs, 9000.
      spellConfigs[9] = new SpellConfig();
      currentConfig = spellConfigs[9];
      currentConfig.damage = new int[4];
      currentConfig.damage[0] = 100;
      currentConfig.damage[1] = 40;
      currentConfig.counts = new int[4];
      currentConfig.counts[0] = 15;
      currentConfig.radius = 120;
      currentConfig.manaCost = new int[4];
      currentConfig.manaCost[0] = 125;
      currentConfig.effectTime = new int[4];
      currentConfig.effectTime[0] = 9000;
      currentConfig.effectTime[1] = 1000;
      currentConfig.sprites[0] = new AlignedSprite(textures, lightningFrameIds, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.CENTER);
      currentConfig.spriteCounts[0] = lightningFrameIds.length;
   }

   /**
    * Null until load has run.
    */
   public static QuadSprite getRingIcon() {
      return ringIcon;
   }

   /**
    * Index 0 to 2 only; anything else throws ArrayIndexOutOfBoundsException.
    */
   public static QuadSprite getCounterIcon(int index) {
      return counterIcons[index];
   }

   public static AlignedSprite getBallSprite() {
      return ballSprite;
   }

   /**
    * Returns null for index 0 and for 10 to 49, and throws for indices outside 0 to 49.
    */
   public static SpellConfig getSpellConfig(int index) {
      return spellConfigs[index];
   }
}

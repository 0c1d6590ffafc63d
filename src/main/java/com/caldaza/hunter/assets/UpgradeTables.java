/*
 * Holds five rows of upgrade tables and the bow and arrow sprites for eleven levels. The static
 * initialiser fills per-row arrays for ranks, stage-based tiers, costs and limits. It then groups
 * each kind into a jagged array whose row number is the first argument of every lookup.
 * lookupValue reads ranks for any level other than 10, and at level 10 reads a tier picked from
 * the current GameState.stage; lookupCost and lookupLimit index their tables directly. The sprite
 * getters need load to have run, because both sprite arrays are created there.
 */
package com.caldaza.hunter.assets;

import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.TextureManifest;

public final class UpgradeTables {

	private static QuadSprite bowNormal;
	private static QuadSprite bowPower1;
	private static QuadSprite bowPower2;
	private static QuadSprite bowPower3;
	private static QuadSprite bowSpeed1;
	private static QuadSprite bowSpeed2;
	private static QuadSprite bowSpeed3;
	private static QuadSprite bowNumber1;
	private static QuadSprite bowNumber2;
	private static QuadSprite bowNumber3;
	private static QuadSprite arrowSuper;
	private static QuadSprite arrowSpeed3;
	private static QuadSprite[] bowSprites;
	private static QuadSprite arrowNormal;
	private static QuadSprite arrowPower1;
	private static QuadSprite arrowPower2;
	private static QuadSprite arrowPower3;
	private static QuadSprite arrowSpeed1;
	private static QuadSprite arrowSpeed2;
	private static QuadSprite arrowNumber1;
	private static QuadSprite arrowNumber2;
	private static QuadSprite arrowNumber3;
	private static QuadSprite bowSuper;
	private static QuadSprite[] arrowSprites;

	/**
	 * Eleven entries per row, one for each level 0 to 10; slots that are not assigned stay 0.
	 */
	private static int[] rankSet0;
	private static int[] rankSet1;
	private static int[] rankSet2;
	private static int[] rankSet3;
	private static int[] rankSet4;
	/**
	 * Thirty-one entries per row, one for each stage step 0 to 30, read only at level 10.
	 */
	private static int[] tierSet0;
	private static int[] tierSet1;
	private static int[] tierSet2;
	private static int[] tierSet3;
	private static int[] tierSet4;
	private static int[][] tiers;
	private static int[] costSet0;
	private static int[] limitSet0;
	private static int[] costSet1;
	private static int[] limitSet1;
	private static int[] costSet2;
	private static int[] limitSet2;
	private static int[] costSet3;
	private static int[] limitSet3;
	private static int[] costSet4;
	private static int[] limitSet4;
	private static int[][] costs;
	private static int[][] limits;
	private static int[][] ranks;

	/**
	 * The first argument picks a row from 0 to 4. Any level other than 10 reads ranks, so it must
	 * be 0 to 9, and slot 10 of ranks is not read here. At level 10 the stage is divided by 10:
	 * stage 57 gives step 5, so row 0 yields 2; stage 400 gives 40, which is capped to 30 and
	 * yields 8. The stage must not be negative, or the division gives a negative index.
	 */
	public static int lookupValue(int tier, int level) {
		int maxIndex = 30;
		int result;
		if (level != 10) {
			result = ranks[tier][level];
		} else {
			int stepIndex = GameState.stage / 10;
			// 30 is the last slot of each 31-entry tier row, so every stage from 300 up reads it.
			int index = stepIndex <= 30 ? stepIndex : maxIndex;
			result = tiers[tier][index];
		}
		return result;
	}

	/**
	 * Rows 0 to 3 hold 4 slots and row 4 holds 20, so the valid level range depends on the row;
	 * unassigned slots return 0.
	 */
	public static int lookupLimit(int tier, int level) {
		return limits[tier][level];
	}

	/**
	 * Each cost row has 4 slots with only slots 0 and 1 set, so levels 2 and 3 return 0;
	 * lookupCost(4, 1) gives 10000.
	 */
	public static int lookupCost(int tier, int level) {
		return costs[tier][level];
	}

	/**
	 * Takes an index from 0 to 10, in the order filled by load; before load runs the array is null
	 * and this throws NullPointerException, as does getArrowSprite.
	 */
	public static QuadSprite getBowSprite(int index) {
		return bowSprites[index];
	}

	public static QuadSprite getArrowSprite(int index) {
		return arrowSprites[index];
	}

	/**
	 * Slot i of each array holds the sprite of bow i.
	 */
	public static void load(TextureManifest manifest) {
		// Bow and arrow sprites follow the same order: normal, power 1 to 3, speed 1 to 3, number
		// 1 to 3, then super, so one index selects the same variant in both arrays.
		bowNormal = new QuadSprite(manifest, 423, ScaleMode.KeepRatio);
		arrowNormal = new QuadSprite(manifest, 258, ScaleMode.KeepRatio);
		bowSuper = new QuadSprite(manifest, 433, ScaleMode.KeepRatio);
		arrowSuper = new QuadSprite(manifest, 268, ScaleMode.KeepRatio);
		bowPower1 = new QuadSprite(manifest, 427, ScaleMode.KeepRatio);
		bowPower2 = new QuadSprite(manifest, 428, ScaleMode.KeepRatio);
		bowPower3 = new QuadSprite(manifest, 429, ScaleMode.KeepRatio);
		arrowPower1 = new QuadSprite(manifest, 262, ScaleMode.KeepRatio);
		arrowPower2 = new QuadSprite(manifest, 263, ScaleMode.KeepRatio);
		arrowPower3 = new QuadSprite(manifest, 264, ScaleMode.KeepRatio);
		bowSpeed1 = new QuadSprite(manifest, 430, ScaleMode.KeepRatio);
		bowSpeed2 = new QuadSprite(manifest, 431, ScaleMode.KeepRatio);
		bowSpeed3 = new QuadSprite(manifest, 432, ScaleMode.KeepRatio);
		arrowSpeed1 = new QuadSprite(manifest, 265, ScaleMode.KeepRatio);
		arrowSpeed2 = new QuadSprite(manifest, 266, ScaleMode.KeepRatio);
		arrowSpeed3 = new QuadSprite(manifest, 267, ScaleMode.KeepRatio);
		bowNumber1 = new QuadSprite(manifest, 424, ScaleMode.KeepRatio);
		bowNumber2 = new QuadSprite(manifest, 425, ScaleMode.KeepRatio);
		bowNumber3 = new QuadSprite(manifest, 426, ScaleMode.KeepRatio);
		arrowNumber1 = new QuadSprite(manifest, 259, ScaleMode.KeepRatio);
		arrowNumber2 = new QuadSprite(manifest, 260, ScaleMode.KeepRatio);
		arrowNumber3 = new QuadSprite(manifest, 261, ScaleMode.KeepRatio);
		// Eleven slots, the same length as each rank row.
		bowSprites = new QuadSprite[11];
		bowSprites[0] = bowNormal;
		bowSprites[1] = bowPower1;
		bowSprites[2] = bowPower2;
		bowSprites[3] = bowPower3;
		bowSprites[4] = bowSpeed1;
		bowSprites[5] = bowSpeed2;
		bowSprites[6] = bowSpeed3;
		bowSprites[7] = bowNumber1;
		bowSprites[8] = bowNumber2;
		bowSprites[9] = bowNumber3;
		bowSprites[10] = bowSuper;
		arrowSprites = new QuadSprite[11];
		arrowSprites[0] = arrowNormal;
		arrowSprites[1] = arrowPower1;
		arrowSprites[2] = arrowPower2;
		arrowSprites[3] = arrowPower3;
		arrowSprites[4] = arrowSpeed1;
		arrowSprites[5] = arrowSpeed2;
		arrowSprites[6] = arrowSpeed3;
		arrowSprites[7] = arrowNumber1;
		arrowSprites[8] = arrowNumber2;
		arrowSprites[9] = arrowNumber3;
		arrowSprites[10] = arrowSuper;
	}

	static {
		// Java zero-fills new int arrays, so only non-zero levels are assigned; rankSet0 reads 0
		// at levels 0 and 4 to 6.
		rankSet0 = new int[11];
		rankSet0[1] = 1;
		rankSet0[2] = 5;
		rankSet0[3] = 7;
		rankSet0[7] = 2;
		rankSet0[8] = 3;
		rankSet0[9] = 4;
		rankSet0[10] = 10;
		rankSet1 = new int[11];
		rankSet1[4] = 2;
		rankSet1[5] = 4;
		rankSet1[6] = 6;
		rankSet1[7] = 3;
		rankSet1[8] = 4;
		rankSet1[9] = 5;
		rankSet1[10] = 10;
		rankSet2 = new int[11];
		rankSet2[2] = 1;
		rankSet2[3] = 2;
		rankSet3 = new int[11];
		rankSet3[4] = 1;
		rankSet3[5] = 2;
		rankSet3[6] = 3;
		rankSet3[7] = 1;
		rankSet3[8] = 1;
		rankSet3[9] = 2;
		rankSet3[10] = 5;
		rankSet4 = new int[11];
		rankSet4[7] = 1;
		rankSet4[8] = 2;
		rankSet4[9] = 3;
		rankSet4[10] = 4;
		// Written as a literal; it is the only tier row that is non-zero at step 0.
		tierSet0 = new int[] { 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 2, 2, 3, 3, 3, 3,
				4, 4, 4, 4, 5, 5, 6, 6, 6, 7, 7, 7, 7, 7, 8 };
		tierSet1 = new int[31];
		tierSet1[1] = 1;
		tierSet1[2] = 2;
		tierSet1[3] = 2;
		tierSet1[4] = 2;
		tierSet1[5] = 3;
		tierSet1[6] = 3;
		tierSet1[7] = 3;
		tierSet1[8] = 4;
		tierSet1[9] = 4;
		tierSet1[10] = 2;
		tierSet1[11] = 3;
		tierSet1[12] = 3;
		tierSet1[13] = 3;
		tierSet1[14] = 4;
		tierSet1[15] = 4;
		tierSet1[16] = 4;
		tierSet1[17] = 5;
		tierSet1[18] = 5;
		tierSet1[19] = 5;
		tierSet1[20] = 5;
		tierSet1[21] = 6;
		tierSet1[22] = 6;
		tierSet1[23] = 6;
		tierSet1[24] = 7;
		tierSet1[25] = 7;
		tierSet1[26] = 7;
		tierSet1[27] = 7;
		tierSet1[28] = 7;
		tierSet1[29] = 7;
		tierSet1[30] = 8;
		// Steps 0 and 1 stay 0 here, as do steps 0 to 2 in tierSet3 and steps 0 to 9 in tierSet4,
		// so those rows return 0 at early stages.
		tierSet2 = new int[31];
		tierSet2[2] = 1;
		tierSet2[3] = 1;
		tierSet2[4] = 2;
		tierSet2[5] = 2;
		tierSet2[6] = 2;
		tierSet2[7] = 3;
		tierSet2[8] = 3;
		tierSet2[9] = 3;
		tierSet2[10] = 1;
		tierSet2[11] = 1;
		tierSet2[12] = 1;
		tierSet2[13] = 2;
		tierSet2[14] = 2;
		tierSet2[15] = 2;
		tierSet2[16] = 2;
		tierSet2[17] = 2;
		tierSet2[18] = 2;
		tierSet2[19] = 2;
		tierSet2[20] = 2;
		tierSet2[21] = 2;
		tierSet2[22] = 2;
		tierSet2[23] = 3;
		tierSet2[24] = 3;
		tierSet2[25] = 3;
		tierSet2[26] = 3;
		tierSet2[27] = 3;
		tierSet2[28] = 4;
		tierSet2[29] = 4;
		tierSet2[30] = 4;
		tierSet3 = new int[31];
		tierSet3[3] = 1;
		tierSet3[4] = 1;
		tierSet3[5] = 1;
		tierSet3[6] = 1;
		tierSet3[7] = 2;
		tierSet3[8] = 2;
		tierSet3[9] = 2;
		tierSet3[10] = 1;
		tierSet3[11] = 2;
		tierSet3[12] = 2;
		tierSet3[13] = 2;
		tierSet3[14] = 2;
		tierSet3[15] = 2;
		tierSet3[16] = 2;
		tierSet3[17] = 2;
		tierSet3[18] = 3;
		tierSet3[19] = 3;
		tierSet3[20] = 3;
		tierSet3[21] = 3;
		tierSet3[22] = 3;
		tierSet3[23] = 3;
		tierSet3[24] = 3;
		tierSet3[25] = 3;
		tierSet3[26] = 4;
		tierSet3[27] = 4;
		tierSet3[28] = 4;
		tierSet3[29] = 5;
		tierSet3[30] = 5;
		tierSet4 = new int[31];
		tierSet4[10] = 1;
		tierSet4[11] = 1;
		tierSet4[12] = 1;
		tierSet4[13] = 1;
		tierSet4[14] = 1;
		tierSet4[15] = 2;
		tierSet4[16] = 2;
		tierSet4[17] = 2;
		tierSet4[18] = 2;
		tierSet4[19] = 3;
		tierSet4[20] = 3;
		tierSet4[21] = 3;
		tierSet4[22] = 3;
		tierSet4[23] = 3;
		tierSet4[24] = 3;
		tierSet4[25] = 3;
		tierSet4[26] = 3;
		tierSet4[27] = 4;
		tierSet4[28] = 4;
		tierSet4[29] = 4;
		tierSet4[30] = 4;
		// Row order fixes the meaning of the first lookup argument; costs, limits and ranks below
		// use the same 0 to 4 order.
		tiers = new int[5][];
		tiers[0] = tierSet0;
		tiers[1] = tierSet1;
		tiers[2] = tierSet2;
		tiers[3] = tierSet3;
		tiers[4] = tierSet4;
		costSet0 = new int[4];
		costSet0[0] = 300;
		costSet0[1] = 200;
		// Slot 2 stays 0 here and in limitSet1, and rows 2 and 3 set only slots 0 and 1.
		limitSet0 = new int[4];
		limitSet0[0] = 20;
		limitSet0[1] = 4;
		limitSet0[3] = 90;
		costSet1 = new int[4];
		costSet1[0] = 300;
		costSet1[1] = 200;
		limitSet1 = new int[4];
		limitSet1[0] = 15;
		limitSet1[1] = 2;
		limitSet1[3] = 30;
		costSet2 = new int[4];
		costSet2[0] = 1000;
		costSet2[1] = 800;
		limitSet2 = new int[4];
		limitSet2[0] = 3;
		limitSet2[1] = 5;
		costSet3 = new int[4];
		costSet3[0] = 1500;
		costSet3[1] = 1500;
		limitSet3 = new int[4];
		limitSet3[0] = 5;
		limitSet3[1] = 5;
		costSet4 = new int[4];
		costSet4[0] = 5000;
		costSet4[1] = 10000;
		// Twenty entries instead of four, so lookupLimit accepts levels 0 to 19, but only for row
		// 4.
		limitSet4 = new int[] {55, 60, 65, 70, 50, 55, 60, 65, 50, 60, 65, 70, 60, 65, 70, 75, 60, 65, 75, 80};
		costs = new int[5][];
		costs[0] = costSet0;
		costs[1] = costSet1;
		costs[2] = costSet2;
		costs[3] = costSet3;
		costs[4] = costSet4;
		limits = new int[5][];
		limits[0] = limitSet0;
		limits[1] = limitSet1;
		limits[2] = limitSet2;
		limits[3] = limitSet3;
		limits[4] = limitSet4;
		ranks = new int[5][];
		ranks[0] = rankSet0;
		ranks[1] = rankSet1;
		ranks[2] = rankSet2;
		ranks[3] = rankSet3;
		ranks[4] = rankSet4;
	}
}

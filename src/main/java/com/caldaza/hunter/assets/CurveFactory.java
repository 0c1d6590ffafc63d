/*
 * Builds the spawn curve for the current GameState.stage into one shared CurveData, which init
 * creates and which every getCurves call overwrites and returns.
 */
package com.caldaza.hunter.assets;

import com.caldaza.hunter.GameState;

public final class CurveFactory {

   private static CurveFactory instance;
   private static CurveData curveData;

   /**
    * Throws NullPointerException until init has run, because curveData is still null.
    */
   public static CurveData getCurves() {
      // Every call replaces the arrays with fresh 8-entry ones derived from the current stage
      curveData.size = 8;
      int[] spawnCounts = new int[8];
      // Index 0 stays 0; at stage 10, entry 1 is 13 / 7 + 1 = 2 by integer division.
      spawnCounts[1] = (GameState.stage + 3) / 7 + 1;
      spawnCounts[2] = (GameState.stage + 1) / 6 + 1;
      spawnCounts[3] = (GameState.stage + 2) / 6 + 2;
      spawnCounts[4] = (GameState.stage + 6) / 8 + 1;
      spawnCounts[5] = (GameState.stage + 5) / 7 + 1;
      spawnCounts[6] = (GameState.stage + 4) / 6 + 1;
      spawnCounts[7] = (GameState.stage + 5) / 6 + 2;
      curveData.spawnCounts = spawnCounts;
      curveData.spawnTypes = new int[]{-10, -10, -10, -10, -10, -10, -10, -10};
      // Drops by 15 per stage and is held at the 200 floor from stage 187 on.
      int spawnInterval = 3000 - GameState.stage * 15;
      if (spawnInterval < 200) {
         spawnInterval = 200;
      }

      int[] spawnIntervals = new int[8];
      spawnIntervals[0] = spawnInterval;
      curveData.spawnIntervals = spawnIntervals;
      int stairMax = GameState.stage / 30 + 23;
      // At stage 30, stairMax is 24, giving steps 1, 10, 20, 24, 31, 41, 51, 55; levelLength takes
      // the last entry, 55.
      curveData.steps = new int[]{1, 10, 20, stairMax, stairMax + 7, stairMax + 17, stairMax + 27, GameState.stage / 15 + 53};
      curveData.levelLength = curveData.steps[curveData.size - 1];
      return curveData;
   }

   public static void init() {
      if (instance == null) {
         instance = new CurveFactory();
      }

      curveData = new CurveData(instance);
   }
}

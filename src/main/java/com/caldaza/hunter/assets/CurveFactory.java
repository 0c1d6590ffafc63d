package com.caldaza.hunter.assets;

import com.caldaza.hunter.GameState;

public final class CurveFactory {

   private static CurveFactory instance;
   private static CurveData curveData;

   public static CurveData getCurves() {
      // Every call replaces the arrays with fresh 8-entry ones derived from the current stage
      curveData.size = 8;
      int[] scores = new int[8];
      scores[1] = (GameState.stage + 3) / 7 + 1;
      scores[2] = (GameState.stage + 1) / 6 + 1;
      scores[3] = (GameState.stage + 2) / 6 + 2;
      scores[4] = (GameState.stage + 6) / 8 + 1;
      scores[5] = (GameState.stage + 5) / 7 + 1;
      scores[6] = (GameState.stage + 4) / 6 + 1;
      scores[7] = (GameState.stage + 5) / 6 + 2;
      curveData.scores = scores;
      curveData.deltas = new int[]{-10, -10, -10, -10, -10, -10, -10, -10};
      int basePower = 3000 - GameState.stage * 15;
      if (basePower < 200) {
         basePower = 200;
      }

      int[] limits = new int[8];
      limits[0] = basePower;
      curveData.limits = limits;
      int stairMax = GameState.stage / 30 + 23;
      curveData.steps = new int[]{1, 10, 20, stairMax, stairMax + 7, stairMax + 17, stairMax + 27, GameState.stage / 15 + 53};
      curveData.maxValue = curveData.steps[curveData.size - 1];
      return curveData;
   }

   public static void init() {
      if (instance == null) {
         instance = new CurveFactory();
      }

      curveData = new CurveData(instance);
   }
}

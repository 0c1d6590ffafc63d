/*
 * Holds one stage's spawn curve as parallel int arrays; the constructor allocates 100-entry
 * arrays, which CurveFactory.getCurves swaps for 8-entry ones.
 */
package com.caldaza.hunter.assets;

public final class CurveData {

   final CurveFactory owner;
   public int size;
   public int[] spawnCounts;
   public int[] steps;
   public int[] spawnTypes;
   public int[] spawnIntervals;
   public int levelLength;

   public CurveData(CurveFactory owner) {
      this.owner = owner;
      this.spawnCounts = new int[100];
      this.spawnTypes = new int[100];
      this.spawnIntervals = new int[100];
      this.steps = new int[100];
   }
}

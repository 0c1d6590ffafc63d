package com.caldaza.hunter.assets;

public final class CurveData {

   final CurveFactory owner;
   public int size;
   public int[] scores;
   public int[] steps;
   public int[] deltas;
   public int[] limits;
   public int maxValue;

   public CurveData(CurveFactory owner) {
      this.owner = owner;
      this.scores = new int[100];
      this.deltas = new int[100];
      this.limits = new int[100];
      this.steps = new int[100];
   }
}

package com.caldaza.hunter.battle;

import android.widget.Toast;

import com.caldaza.hunter.GameActivity;
import com.caldaza.hunter.R;

/**
 * Runs on the UI thread and shows a long toast with the free diamond amount formatted into its
 * message.
 */
final class RewardDiamondToast implements Runnable {
  private final int amount;

  RewardDiamondToast(int amount) {
    this.amount = amount;
  }

  @Override
  public void run() {
    String s = GameActivity.getInstance().getResources().getString(R.string.get_free_diamond_tip);
    Toast.makeText(GameActivity.getInstance(), String.format(s, amount), Toast.LENGTH_LONG).show();
  }
}

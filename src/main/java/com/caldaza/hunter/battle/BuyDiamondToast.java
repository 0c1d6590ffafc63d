/*
 * Shows a long toast with the purchased diamond amount, filled into a string resource;
 * ShopScreen.creditPurchase posts it to the UI thread after crediting stones.
 */
package com.caldaza.hunter.battle;

import android.widget.Toast;

import com.caldaza.hunter.GameActivity;
import com.caldaza.hunter.R;

final class BuyDiamondToast implements Runnable {
  private final int amount;

  BuyDiamondToast(int amount) {
    this.amount = amount;
  }

  @Override
  public void run() {
    String s = GameActivity.getInstance().getResources().getString(R.string.buy_diamond_sucess_tip);
    Toast.makeText(GameActivity.getInstance(), String.format(s, amount), Toast.LENGTH_LONG).show();
  }
}

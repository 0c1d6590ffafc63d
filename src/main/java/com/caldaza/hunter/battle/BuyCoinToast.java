/*
 * Shows a long toast with the purchased coin amount, filled into a string resource;
 * ShopScreen.creditPurchase posts it to the UI thread after crediting coins.
 */
package com.caldaza.hunter.battle;

import android.widget.Toast;

import com.caldaza.hunter.GameActivity;
import com.caldaza.hunter.R;

final class BuyCoinToast implements Runnable {
  private final int amount;

  BuyCoinToast(int amount) {
    this.amount = amount;
  }

  @Override
  public void run() {
    String s = GameActivity.getInstance().getResources().getString(R.string.buy_coin_sucess_tip);
    Toast.makeText(GameActivity.getInstance(), String.format(s, amount), Toast.LENGTH_LONG).show();
  }
}

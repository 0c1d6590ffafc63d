/*
 * Read-only bonus settings parsed from a JSON object. A config exists only when bonus_method is
 * non-empty, and its values are then exposed through getters.
 */
package com.wiyun.offer.model;

import android.text.TextUtils;

import org.json.JSONObject;

public final class BonusConfig {
  private String bonusMethod;
  private String coinsLabel;
  private int dayLimit;

  public static BonusConfig fromJson(JSONObject json) {
    BonusConfig config = new BonusConfig();
    String coinsLabel = json.optString("coins_label");
    String bonusMethod = json.optString("bonus_method");
    int dayLimit = json.optInt("day_limit");

    // TextUtils.isEmpty treats both a missing and an empty bonus_method as empty, so that case
    // returns null and drops the new instance. Absent coins_label and day_limit fall back to the
    // optString and optInt defaults.
    if (TextUtils.isEmpty(bonusMethod)) {
      config = null;
    } else {
      config.bonusMethod = bonusMethod;
      config.coinsLabel = coinsLabel;
      config.dayLimit = dayLimit;
    }

    return config;
  }

  public final String getCoinsLabel() {
    return this.coinsLabel;
  }

  public final String getBonusMethod() {
    return this.bonusMethod;
  }

  public final int getDayLimit() {
    return this.dayLimit;
  }
}

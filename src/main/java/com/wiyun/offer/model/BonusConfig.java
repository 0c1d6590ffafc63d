package com.wiyun.offer.model;

import android.text.TextUtils;

import org.json.JSONObject;

public final class BonusConfig {
  private String bonusMethod;
  private String coinsLabel;
  private int dayLimit;

  public static BonusConfig fromJson(JSONObject paramJSONObject) {
    BonusConfig localBonusConfig = new BonusConfig();
    String str1 = paramJSONObject.optString("coins_label");
    String str2 = paramJSONObject.optString("bonus_method");
    int i = paramJSONObject.optInt("day_limit");

    if (TextUtils.isEmpty(str2)) {
      localBonusConfig = null;
    } else {
      localBonusConfig.bonusMethod = str2;
      localBonusConfig.coinsLabel = str1;
      localBonusConfig.dayLimit = i;
    }

    return localBonusConfig;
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

/*
 * Runs the shop: six paid packs, three for coins and three for stones, plus a free-coin button and
 * a free-diamond button that is built only when PublishManager.isOverseas() is false. onTouch
 * records the pressed button on ACTION_DOWN and acts on ACTION_UP only if the finger is still over
 * it. Paid packs turn into a PayResult order for PayManager, and the free buttons call pay(0) or
 * pay(1). The static creditPurchase and creditFreeReward methods add amounts to GameState and to
 * the save slot, then post toasts. Index i matches across productIds, prices, rmbPrices,
 * coinCosts, rewardAmounts and itemButtons.
 */
package com.caldaza.hunter.battle;

import android.text.format.DateFormat;
import android.view.MotionEvent;

import com.mg.pay.order.PayManager;
import com.mg.pay.order.PayResult;
import com.mg.publish.PublishManager;
import com.caldaza.game.opengl.QuadSprite;
import com.caldaza.game.opengl.scaling.ScaleMode;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.game.rate.EventLogger;
import com.caldaza.hunter.GameActivity;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.R;
import com.caldaza.hunter.SaveData;
import com.caldaza.hunter.TextureManifest;
import com.caldaza.hunter.PurchaseHandler;
import com.caldaza.hunter.enemy.SwitchableSprite;
import com.caldaza.hunter.enemy.TouchWidget;
import com.caldaza.util.DeviceId;

import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public final class ShopScreen extends TouchWidget {

  private GameActivity activity;

  /**
   * Static sprites are overwritten by each constructor call, so drawing and touch handling use the
   * latest instance's buttons.
   */
  private static QuadSprite titleImage;
  private QuadSprite headerImage;

  private static SwitchableSprite[] itemButtons;
  private static SwitchableSprite freeCoinButton;
  private static SwitchableSprite freeDiamondButton;

  /**
   * 0-5 mark a paid pack, 10 free coins, 11 free diamonds, and -1 is set by resetSelection; before
   * any reset it holds the int default 0.
   */
  private static int selectedItem;

  public static final String productIds[] = new String[6];
  /**
   * These USD prices go into the message and the log when the locale is not simplified Chinese.
   */
  private final static float[] prices =
    { 1.99f, 4.99f, 9.99f, 1.99f, 4.99f, 14.99f };
  /**
   * These are set on every order and shown in the message when isSimplifiedChinese() is true.
   */
  private final static float[] rmbPrices =
    { 11, 31, 61, 11, 31, 91 };
  private final static int[] coinCosts =
    { 2000, 5000, 10000, 2000, 5000, 15000 };
  /**
   * These amounts only fill the purchase message; creditPurchase hard-codes the same values per
   * product id, so the two must change together.
   */
  private final static int[] rewardAmounts =
    { 8000, 25000, 60000, 25, 75, 270 };

  static {
    productIds[0] = "coin8";
    productIds[1] = "coin25";
    productIds[2] = "coin60";
    productIds[3] = "stone25";
    productIds[4] = "stone75";
    productIds[5] = "stone270";
  }

  public ShopScreen(GameActivity activity, TextureManifest manifest) {
    titleImage = new QuadSprite(manifest, 470, ScaleMode.FitScreen);
    this.headerImage = new QuadSprite(manifest, 140, ScaleMode.KeepRatio);

    this.activity = activity;

    itemButtons = new SwitchableSprite[6];

    // The packs sit in two columns at design x 56 and 422, with rows at y 270, 160 and 50.
    itemButtons[0] =
      new SwitchableSprite(manifest, 472, 471,
        ScaleMode.FitScreen, 56, 270);
    itemButtons[1] =
      new SwitchableSprite(manifest, 474, 473,
        ScaleMode.FitScreen, 56, 160);
    itemButtons[2] =
      new SwitchableSprite(manifest, 476, 475,
        ScaleMode.FitScreen, 56, 50);

    itemButtons[3] =
      new SwitchableSprite(manifest, 478,
        477, ScaleMode.FitScreen, 422, 270);
    itemButtons[4] =
      new SwitchableSprite(manifest, 480,
        479, ScaleMode.FitScreen, 422, 160);
    itemButtons[5] =
      new SwitchableSprite(manifest, 482,
        481, ScaleMode.FitScreen, 422, 50);

    freeCoinButton =
      new SwitchableSprite(manifest, 638, 637,
        ScaleMode.FitScreen, 56, 360);

    // x is 410 plus how much wider a pack button is than the free-coin button.
    float x =
      410
        + (itemButtons[0].getFrame().getWidth() - freeCoinButton.getFrame().getWidth());

    PublishManager.getInstance();

    // Otherwise freeDiamondButton stays null, which is why every use checks it.
    if (!PublishManager.isOverseas()) {
      freeDiamondButton = new SwitchableSprite(manifest, 640, 639,
        ScaleMode.FitScreen, x, 360);
    }
    PayManager.getInstance();
    PayManager.loadLostOrders();
  }

  public static void resetSelection() {
    selectedItem = -1;
  }

  /**
   * Credits a finished purchase into save slot mode. A matching product id sets the coin or stone
   * amount and logs it. An unknown id credits nothing, yet it still switches ads off and calls
   * PurchaseHandler.onPurchased.
   */
  public static void creditPurchase(int mode, String productId) {
    int coin = 0;
    int diamond = 0;

    if (productId.equals(productIds[0])) {
      EventLogger.logEvent("buy_c1_sucess", "coin8", 1);
      coin = 8000;
    } else if (productId.equals(productIds[1])) {
      EventLogger.logEvent("buy_c2_sucess", "coin25", 1);
      coin = 25000;
    } else if (productId.equals(productIds[2])) {
      EventLogger.logEvent("buy_c3_sucess", "coin60", 1);
      coin = 60000;
    } else if (productId.equals(productIds[3])) {
      diamond = 25;
      EventLogger.logEvent("buy_d1_sucess", "d25", 1);
    } else if (productId.equals(productIds[4])) {
      diamond = 75;
      EventLogger.logEvent("buy_d2_sucess", "d75", 1);
    } else if (productId.equals(productIds[5])) {
      diamond = 270;
      EventLogger.logEvent("buy_d3_sucess", "d270", 1);
    }

    // Any purchase clears adEnabled in memory and writes 1 under isShowAd into slot 3.
    if (GameState.adEnabled) {
      SaveData.writeIntToSlot("isShowAd", 1, 3);
      GameState.adEnabled = false;
    }

    if (coin > 0) {
      GameState.gold += coin;
      // The in-memory total and the saved value are updated separately: the slot's stored gold is
      // re-read and increased, not copied from GameState.gold.
      SaveData.writeIntToSlot("gold", SaveData.readInt("gold", mode) + coin, mode);

      // Android UI calls belong on the main thread, so the toast is posted through runOnUiThread.
      GameActivity.getInstance().runOnUiThread(new BuyCoinToast(coin));
    }

    if (diamond > 0) {
      GameState.magicStones += diamond;
      SaveData.writeIntToSlot("magicStone", SaveData.readInt("magicStone", mode) + diamond, mode);

      GameActivity.getInstance().runOnUiThread(new BuyDiamondToast(diamond));
    }

    PurchaseHandler.onPurchased();
  }

  /**
   * type 0 credits coins and any other value credits diamonds, both into the current
   * GameState.slot slot.
   */
  public static void creditFreeReward(int type, int amount) {
    if (type == 0) {
      GameState.gold += amount;
      SaveData.writeIntToSlot("gold", SaveData.readInt("gold", GameState.slot) + amount, GameState.slot);

      EventLogger.logEvent("get_sucess_coin", "free-coins", amount);
      GameActivity.getInstance().runOnUiThread(new RewardCoinToast(amount));
    } else {
      GameState.magicStones += amount;
      SaveData.writeIntToSlot("magicStone", SaveData.readInt("magicStone", GameState.slot)
        + amount, GameState.slot);

      EventLogger.logEvent("get_sucess_diamond", "free-diamonds", amount);
      GameActivity.getInstance().runOnUiThread(new RewardDiamondToast(amount));
    }
  }

  @Override
  public void drawContent(GL10 gl) {
    // The title fills the screen; the header is centred horizontally and placed 6 units below the
    // top edge.
    titleImage.draw(gl);

    gl.glPushMatrix();
    gl.glTranslatef(ScalerHolder.scaler.scaleX(800 - headerImage.getWidth()) / 2, ScalerHolder.scaler.scaleY(480)
      - headerImage.getHeight()
      - 6, 0);
    headerImage.draw(gl);
    gl.glPopMatrix();

    freeCoinButton.draw(gl);

    if (freeDiamondButton != null) {
      freeDiamondButton.draw(gl);
    }

    for (int i = 0; i < itemButtons.length; ++i) {
      itemButtons[i].draw(gl);
    }
  }

  @Override
  public boolean onTouch(MotionEvent event, float x, float y, float secondX, float secondY) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      // Every pack is tested, so if buttons overlapped the last hit wins, and a free-button hit
      // replaces any pack selection. A press that hits nothing leaves selectedItem unchanged.
      for (int i = 0; i < itemButtons.length; ++i) {
        if (itemButtons[i].contains(x, y)) {
          selectedItem = i;
          itemButtons[i].select();
        }
      }

      if (freeCoinButton.contains(x, y)) {
        selectedItem = 10;
        freeCoinButton.select();
      } else if (freeDiamondButton != null
        && freeDiamondButton.contains(x, y)) {
        selectedItem = 11;
        freeDiamondButton.select();
      }

      break;

    case MotionEvent.ACTION_UP:
      if (selectedItem >= 0) {
        // For free buttons the release is tested against both buttons, and both are deselected.
        // The break leaves the switch here, which keeps itemButtons[selectedItem] below from being
        // indexed with 10 or 11.
        if (selectedItem >= 10) {
          // reward for point items
          if (freeCoinButton.contains(x, y)) {
            EventLogger.logEvent("point_to_coin", "free-coins", 1);
            // 0: free coin
            PublishManager.getInstance().pay(0);
          } else if (freeDiamondButton != null
            && freeDiamondButton.contains(x, y)) {
            EventLogger.logEvent("point_to_diamond", "free-diamonds", 1);
            // 1: free diamond
            PublishManager.getInstance().pay(1);
          }

          freeCoinButton.deselect();
          if (freeDiamondButton != null) {
            freeDiamondButton.deselect();
          }
          break;
        } else if (itemButtons[selectedItem].contains(x, y)) {
          String productId = productIds[selectedItem];
          // order id from device id, item index and time
          String diviceId = DeviceId.getDeviceId().replace(".", "");
          PayResult payResult = new PayResult(diviceId + "#" + selectedItem + "#"
            + DateFormat.format("yyMMddhhmmss", System.currentTimeMillis()));
          payResult.setProductId(productId);
          payResult.applyDefaults();

          payResult.setPrice(prices[selectedItem]);
          payResult.setRmbPrice(rmbPrices[selectedItem]);
          payResult.setCoinCost(coinCosts[selectedItem]);

          String dispMsg;
          String format;

          // Indices 3-5 are stone packs and get the stone message; 0-2 get the coin message.
          if (selectedItem > 2) {
            format = GameActivity.getInstance().getResources().getString(R.string.shop_buy_stone);
          } else {
            format = GameActivity.getInstance().getResources().getString(R.string.shop_buy_coin);
          }

          String country = java.util.Locale.getDefault().toString();

          // The same format is filled with either the RMB or the USD price plus the reward; for
          // example, index 4 outside simplified Chinese gives 4.99 and 75.
          if (PublishManager.getInstance().isSimplifiedChinese()) {
            dispMsg = String.format(format, rmbPrices[selectedItem], rewardAmounts[selectedItem]);
            payResult.setDescription(dispMsg);
            EventLogger.logEvent("purchase", "RMB-" + selectedItem + "-" + country, 1);
          } else {
            dispMsg = String.format(format, prices[selectedItem], rewardAmounts[selectedItem]);
            payResult.setDescription(dispMsg);
            EventLogger.logEvent("purchase", "USD-" + selectedItem + "-" + country, 1);
          }

          payResult.setSlot(String.valueOf(GameState.slot));
          payResult.setTimestamp(String.valueOf(System.currentTimeMillis()));

          // The order is only handed to PayManager here; this method credits no coins or stones.
          PayManager.getInstance().setCurrentOrder(payResult);
        }
        // The pack is deselected on release whether or not the finger was still over it.
        itemButtons[selectedItem].deselect();
      }
      break;
    }

    return true;
  }

  /**
   * There is nothing to advance per frame; the shop reacts only to touches.
   */
  @Override
  public void update() {

  }
}

package com.caldaza.game.rate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.caldaza.hunter.GameActivity;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.SaveData;

/**
 * 游戏评论工具类
 * 
 */
public final class RateUtil {
	/**
	 * 评分奖励
	 */
	public static void rewardRate(){
		// The reward applies only in scene 3. It adds 5 to GameState.magicStones, saves it under
		// "magicStone", and the toast reports the same 5.
		if (GameRenderer.currentScene == 3) {
			GameState.magicStones += 5;
			SaveData.writeInt("magicStone", GameState.magicStones);
			GameActivity.getInstance().runOnUiThread(new RewardToastTask());
		}
		// Written to the game's own settings (slot 3) even when no reward was given.
		SaveData.writeIntToSlot("hunter_rate_flag", 1, 3);
	}
	
	/**
	 * 打开应用商店进行评分
	 */
	public static void openStore(Activity activity) {
		Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		activity
				.startActivityForResult(goToMarket, GameActivity.RATE_REQUEST);
	}
	
	/**
	 * 显示评论弹出窗
	 */
	public static void showRateDialog() { 
		// Posted to the UI thread because a Dialog must be created there.
		GameActivity.getInstance().runOnUiThread(new RateDialogTask());
	}  
}

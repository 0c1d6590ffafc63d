package com.mg.ad;

import com.mg.publish.PublishManager;

/**
 * <p>
 * 广告SDK集成基类
 * </p>
 */
public abstract class AdBase {

	/**
	 * 上报广告平台获得的积分
	 * 
	 * @param adId
	 *            广告平台编号
	 * @param score
	 *            积分
	 */
	public static void reportScore(int adId, int score) {
		// Forwards adId and score unchanged to PublishManager's creditFreeReward.
		PublishManager.getInstance().creditFreeReward(adId, score);
	}
}

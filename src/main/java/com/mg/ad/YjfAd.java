package com.mg.ad;

import android.app.Activity;

import com.caldaza.util.Logger;
import com.quametra.advertSdk.AdverCallback;
import com.quametra.advertSdk.AdverSdk;

/**
 * <p>
 * YJF Android广告SDK集成接口
 * </p>
 */
public final class YjfAd extends AdBase implements AdverCallback{
	private Activity activity;

	public YjfAd(Activity activity) {
		this.activity = activity;
		AdverSdk.getInstance(this.activity).startScoreTask(this);
	}

	public final void openOffers() {
		AdverSdk.getInstance(activity);
		AdverSdk.launchWall(activity);
	}

	@Override
	public final void onResult(int type, int currentCount, int gamePoints) {
		Logger.debugTag("YJF", "type="+type + " currentScore="+currentCount + " changeScore="+gamePoints);
		// Type 1 passes a positive currentCount back; type 2 reports gamePoints as platform 0. Any
		// other type is only logged.
		if(type == 1)
		{
			if(currentCount>0)
			{
				AdverSdk.getInstance(activity).startCheck(this, currentCount);
			}
		}
		else if(type == 2)
		{
			Logger.debugTag("YJF", "onSucessGetGamePoints:" + gamePoints);
			reportScore(0, gamePoints);
		}
	}

	public final void refreshScore() {
		AdverSdk.getInstance(activity).refreshScore(this);
	}
	
}

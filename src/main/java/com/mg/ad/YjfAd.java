package com.mg.ad;

import android.app.Activity;

import com.caldaza.util.Logger;
import com.quametra.advertSdk.a_2;

/**
 * <p>
 * YJF Android广告SDK集成接口
 * </p>
 */
public final class YjfAd extends AdBase implements com.quametra.advertSdk.b{
	private Activity activity;

	public YjfAd(Activity activity) {
		this.activity = activity;
		a_2.a(this.activity).a(this);
	}

	public final void openOffers() {
		a_2.a(activity);
		a_2.b(activity);
	}

	@Override
	public final void a(int type, int currentCount, int gamePoints) {
		Logger.debugTag("YJF", "type="+type + " currentScore="+currentCount + " changeScore="+gamePoints);
		// Type 1 passes a positive currentCount back; type 2 reports gamePoints as platform 0. Any
		// other type is only logged.
		if(type == 1)
		{
			if(currentCount>0)
			{
				a_2.a(activity).a(this, currentCount);
			}
		}
		else if(type == 2)
		{
			Logger.debugTag("YJF", "onSucessGetGamePoints:" + gamePoints);
			reportScore(0, gamePoints);
		}
	}

	public final void unregisterListener() {
		a_2.a(activity).b(this);
	}
	
}

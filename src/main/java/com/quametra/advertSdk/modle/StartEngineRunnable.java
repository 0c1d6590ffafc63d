/*
 * Background activation task that sets AdConfig.startFlag to 1 before calling
 * AdvertSdkModel.visitFromServer(context, 1, 0), so the flag is already set while that request
 * runs, and this code catches none of its exceptions.
 */
package com.quametra.advertSdk.modle;

import android.content.Context;

import com.quametra.advertSdk.AdConfig;

/**
 * 激活任务
 */
final class StartEngineRunnable implements Runnable {

	/** 上下文 */
	private final Context context;
	
	/**
	 * 构造
	 * @param context
	 */
	StartEngineRunnable(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		
		//标记位赋值
		AdConfig.startFlag = 1;
		
		//开始激活
		AdvertSdkModel.visitFromServer(context, 1, 0);
	}

}

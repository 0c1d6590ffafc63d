package com.jalvedex.web;

import android.widget.AbsoluteLayout;

import com.jalvedex.account.Logger;
import com.jalvedex.view.WebMenuView;

import java.util.concurrent.Callable;

import org.json.JSONArray;

final class WebScriptBase$9 implements Callable<Object> {
	private String menuName;
	private WebScriptBase scriptBase;

	WebScriptBase$9(WebScriptBase papayaWebView, String s) {
		this.scriptBase = papayaWebView;
		this.menuName = s;
	}

	public final Object call() {
		WebMenuView menuView = (WebMenuView) this.scriptBase.menus.get(this.menuName);
		JSONArray array = new JSONArray();
		if (menuView != null) {
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) menuView.getLayoutParams();
			array.put(layoutParams.x);
			array.put(layoutParams.y);
			array.put(layoutParams.width);
			array.put(layoutParams.height);
		} else {
			Logger.w("can't find menu %s", this.menuName);
			array.put(0);
			array.put(0);
			array.put(0);
			array.put(0);
		}
		return array.toString();
	}
}

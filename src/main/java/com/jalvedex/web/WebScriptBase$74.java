package com.jalvedex.web;

import com.jalvedex.account.AccountInfo;
import com.jalvedex.social.PPYUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Callable;

import org.json.JSONArray;

final class WebScriptBase$74 implements Callable<Object> {
	public final Object call() {
		JSONArray array = new JSONArray();
		ArrayList friends = AccountInfo.getInstance().listFriends();
		Collections.sort(friends, new Comparator<PPYUser>() {
			public final int compare(PPYUser s, PPYUser s2) {
				return s.getNickname().compareTo(s2.getNickname());
			}
		});
		for (int i = 0; i < friends.size(); i++) {
			PPYUser user = (PPYUser) friends.get(i);
			array.put(user.getUserID());
			array.put(user.getNickname());
		}
		return array.length() == 0 ? "[]" : array.toString();
	}
}

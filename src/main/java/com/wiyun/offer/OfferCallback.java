package com.wiyun.offer;

public class OfferCallback {

	public void onSuccess() {}
	public void onError(int errorCode) {}
}

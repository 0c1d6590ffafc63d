/*
 * Callback that receives an integer result flag, a point value and a spent-points value.
 */
package com.quametra.advertSdk;

/**
 * 广告积分回调接口
 */
public interface AdverCallback {
    public void onResult(int resultFlag, int point, int spentPoints);
}

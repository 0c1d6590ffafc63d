/*
 * Receives payment results and a ready signal, which AbstractPublisher's constructor sends.
 */
package com.mg.publish;

import com.mg.pay.order.PayResult;

public interface PublishCallback {
    void onResult(PayResult result);
    void onReady();
}

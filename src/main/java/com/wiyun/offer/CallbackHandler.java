/*
 * Runs dispatcher callbacks on the thread of the Looper it is given. Message 111 carries a
 * DispatchItem, and exceptions from handling it are swallowed. Message 112 carries an Intent, and
 * its exceptions propagate. Any other code is ignored.
 */
package com.wiyun.offer;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CallbackHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                try {
                    MessageDispatcher.handleItem((DispatchItem) msg.obj);
                } catch (Exception exception) {
                    // ignored
                }
                break;

            case 112:
                MessageDispatcher.handleIntent((Intent) msg.obj);
                break;

            default:
                break;
        }
    }

    CallbackHandler(Looper looper) {
        super(looper);
    }
}

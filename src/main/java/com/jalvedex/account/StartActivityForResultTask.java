/*
 * Replays startActivityForResult through AppUtil.runInHandlerThread. The activity was checked for
 * null before this task is built, and the result comes back to that activity with the same request
 * code.
 */
package com.jalvedex.account;

import android.app.Activity;
import android.content.Intent;

final class StartActivityForResultTask
  implements Runnable
{
  private Activity activity;
  private Intent intent;
  private int requestCode;

  StartActivityForResultTask(Activity activity, Intent intent, int requestCode)
  {
    this.activity = activity;
    this.intent = intent;
    this.requestCode = requestCode;
  }

  public final void run() {
    this.activity.startActivityForResult(this.intent, this.requestCode);
  }
}

/*
 * Defers a launch to AppUtil.runInHandlerThread. startActivityIMT resolves the context again when
 * the task runs, so an activity that is no longer tracked by then falls back to the active one.
 */
package com.jalvedex.account;

import android.content.Context;
import android.content.Intent;

final class StartActivityTask
  implements Runnable
{
  private Context context;
  private Intent intent;

  StartActivityTask(Context context, Intent intent)
  {
    this.context = context;
    this.intent = intent;
  }

  public final void run() {
    ActivityNavigator.startActivityIMT(this.context, this.intent);
  }
}

/*
 * Carries the arguments of openPRIALinkFromGame to AppUtil.runInHandlerThread and replays them
 * through openPRIALinkIMTFromGame, so a newly started EntryActivity gets is_playing set to false.
 * The context is held until the task runs.
 */
package com.jalvedex.account;

import android.content.Context;

final class OpenLinkFromGameTask
  implements Runnable
{
  private Context context;
  private String url;
  private String tab;
  private boolean requireSid;
  private String modes;

  OpenLinkFromGameTask(Context context, String url, String tab, boolean requireSid, String modes)
  {
    this.context = context;
    this.url = url;
    this.tab = tab;
    this.requireSid = requireSid;
    this.modes = modes;
  }

  public final void run() {
    ActivityNavigator.openPRIALinkIMTFromGame(this.context, this.url, this.tab, this.requireSid, this.modes);
  }
}

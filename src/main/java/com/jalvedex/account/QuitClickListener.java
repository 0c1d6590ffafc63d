package com.jalvedex.account;

import android.content.DialogInterface;

/**
 * Dismisses the exit prompt first, then quits the app runtime.
 */
final class QuitClickListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    AppRuntime.quit();
  }
}

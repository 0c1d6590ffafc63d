/*
 * Handles the exit prompt's yes button: it dismisses the dialog, then quits the app through
 * AppRuntime.quit.
 */
package com.jalvedex.account;

import android.content.DialogInterface;

final class QuitClickListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    AppRuntime.quit();
  }
}

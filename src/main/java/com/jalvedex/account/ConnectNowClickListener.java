/*
 * Dismisses its dialog and resets the connection's interval when the user chooses connect now.
 */
package com.jalvedex.account;

import android.content.DialogInterface;

final class ConnectNowClickListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    AppRuntime.connection.resetInterval();
  }
}

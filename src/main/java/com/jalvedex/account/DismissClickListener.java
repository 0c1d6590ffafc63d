/*
 * Button handler that only dismisses its dialog; the exit prompt uses it for no.
 */
package com.jalvedex.account;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}

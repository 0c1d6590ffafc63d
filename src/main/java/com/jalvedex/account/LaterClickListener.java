/*
 * Handler for the connect-later button whose body is empty, so pressing that button runs no code
 * here.
 */
package com.jalvedex.account;

import android.content.DialogInterface;

final class LaterClickListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}

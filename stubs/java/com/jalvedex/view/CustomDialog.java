package com.jalvedex.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for the social SDK's dialog builder: a plain AlertDialog. */
public class CustomDialog {
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) { builder = new AlertDialog.Builder(context); }

        public Builder setTitle(String s) { builder.setTitle(s); return this; }
        public Builder setMessage(String s) { builder.setMessage(s); return this; }
        public Builder setPositiveButton(String s, DialogInterface.OnClickListener l) { builder.setPositiveButton(s, l); return this; }
        public Builder setNegativeButton(String s, DialogInterface.OnClickListener l) { builder.setNegativeButton(s, l); return this; }
        public Dialog show() { return builder.show(); }
    }
}

/*
 * Coordinates the account prompt. It opens the registration dialog, the chooser for signing in
 * another way and the away login form, and wires each to listeners and delegates that point back
 * to it. Those delegates call parseOriginalString, which stores resultCode and message on this
 * object for them to read straight after. These two fields therefore hold only the latest reply.
 * The dialogs are kept as plain Dialog fields, and the classes that use them cast them back.
 */
package com.jalvedex.account;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

public final class RegistrationManager {
    Context context;
    Dialog registrationDialog;
    Dialog awayDialog;
    String message;
    int resultCode;
    private Dialog awayLoginDialog;
    int popCount = 0;

    public RegistrationManager(Context applicationContext) {
        this.context = applicationContext;
    }

    /**
     * Example: the reply {"ret":-2,"msg":"taken"} gives resultCode -2 and message "taken". A
     * non-negative code other than 1 gives the fallback message, and an empty reply gives 9 with
     * the fallback. On 1 the message is left as it was.
     */
    final void parseOriginalString(String response, String fallback, String codeKey) {
        if (!StringUtil.isEmpty(response)) {
            JSONObject json = JsonUtil.parseJsonObject(response);
            this.resultCode = JsonUtil.getJsonInt(json, codeKey, 9);
            if (this.resultCode == 1) {
                return;
            }
            if (this.resultCode < 0) {
                this.message = JsonUtil.getJsonString(json, "msg", fallback);
            } else {
                this.message = fallback;
            }
        } else {
            this.resultCode = 9;
            this.message = fallback;
        }
    }

    final void showAwayDialog() {
        this.awayDialog = new AwayChooserDialog(this.context);
        AwayChooserDialog awayChooserDialog = (AwayChooserDialog) this.awayDialog;
        // Both listeners keep this manager so the delegates they create later can reach resultCode
        // and the dialogs.
        awayChooserDialog.setPapayaListener(new PapayaAccountClickListener(this));
        awayChooserDialog.setFacebokListener(new FacebookClickListener(this, awayChooserDialog));
        awayChooserDialog.show();
    }

    final void showAwayLoginDialog() {
        this.awayLoginDialog = new AwayLoginDialog(this.context);
        AwayLoginDialog dialog = (AwayLoginDialog) this.awayLoginDialog;
        dialog.setPapayaDelegate(new AwayLoginDelegate(this, dialog));
        dialog.show();
    }

    public final boolean isCurrentUserCasual() {
        return AccountInfo.getInstance().isCasual();
    }

    public final boolean isShown() {
        return RegistrationDialog.dialogShowing;
    }

    public final int showRegistrationDialog(int scene, boolean skippable) {
        // The open count survives restarts: a stored 2 becomes 3 and is committed synchronously.
        // RegisterDelegate later sends it with the registration analytics event.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("pop_count", Context.MODE_PRIVATE);
        this.popCount = sharedPreferences.getInt("pop_count_label", 0);
        this.popCount++;
        Log.d("OP", "Pop " + this.popCount + " times");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("pop_count_label", this.popCount);
        editor.commit();
        this.registrationDialog = new RegistrationDialog(this.context, scene);
        RegistrationDialog dialog = (RegistrationDialog) this.registrationDialog;
        dialog.setSkippable(skippable);
        dialog.setAwayListener(new AnotherAccountClickListener(this, dialog));
        dialog.setCheckDelegate(new CheckNameDelegate(dialog));
        dialog.setRegisterDelegate(new RegisterDelegate(this, dialog));
        return dialog.showDialog();
    }
}

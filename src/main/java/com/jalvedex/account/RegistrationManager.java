package com.jalvedex.account;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

/**
 * Holds the chain of dialogs: registration, then the away chooser, then the away login. It also
 * stores the last parsed result in resultCode and message.
 */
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
     * Every delegate shares resultCode and message, so read them right after calling this. An
     * empty response gives code 9 and the fallback. Code 1 returns early and leaves message
     * unchanged. A negative code uses the server "msg", or the fallback if it has none. Any other
     * code uses the fallback.
     */
    final void parseOriginalString(String str, String str2, String str3) {
        if (!StringUtil.isEmpty(str)) {
            JSONObject parseJsonObject = JsonUtil.parseJsonObject(str);
            this.resultCode = JsonUtil.getJsonInt(parseJsonObject, str3, 9);
            if (this.resultCode == 1) {
                return;
            }
            if (this.resultCode < 0) {
                this.message = JsonUtil.getJsonString(parseJsonObject, "msg", str2);
            } else {
                this.message = str2;
            }
        } else {
            this.resultCode = 9;
            this.message = str2;
        }
    }

    final void showAwayDialog() {
        this.awayDialog = new AwayChooserDialog(this.context);
        AwayChooserDialog awayChooserDialog = (AwayChooserDialog) this.awayDialog;
        awayChooserDialog.setPapayaListener(new PapayaAccountClickListener(this));
        awayChooserDialog.setFacebokListener(new FacebookClickListener(this, awayChooserDialog));
        awayChooserDialog.show();
    }

    final void showAwayLoginDialog() {
        this.awayLoginDialog = new AwayLoginDialog(this.context);
        AwayLoginDialog awayLoginDialog2 = (AwayLoginDialog) this.awayLoginDialog;
        awayLoginDialog2.setPapayaDelegate(new AwayLoginDelegate(this, awayLoginDialog2));
        awayLoginDialog2.show();
    }

    public final boolean isCurrentUserCasual() {
        return AccountInfo.getInstance().isCasual();
    }

    public final boolean isShown() {
        return RegistrationDialog.dialogShowing;
    }

    /**
     * The count is read, incremented and committed before the dialog is built. Each call adds one,
     * even if the user skips. RegisterDelegate reports popCount on success.
     */
    public final int showRegistrationDialog(int i, boolean z) {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("pop_count", Context.MODE_PRIVATE);
        this.popCount = sharedPreferences.getInt("pop_count_label", 0);
        this.popCount++;
        Log.d("OP", "Pop " + this.popCount + " times");
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("pop_count_label", this.popCount);
        edit.commit();
        this.registrationDialog = new RegistrationDialog(this.context, i);
        RegistrationDialog registrationDialog2 = (RegistrationDialog) this.registrationDialog;
        registrationDialog2.setSkippable(z);
        registrationDialog2.setAwayListener(new AnotherClickListener(this, registrationDialog2));
        // Unlike the other delegates, the name check has no link back to this manager.
        registrationDialog2.setCheckDelegate(new CheckNameDelegate(registrationDialog2));
        registrationDialog2.setRegisterDelegate(new RegisterDelegate(this, registrationDialog2));
        return registrationDialog2.showDialog();
    }
}

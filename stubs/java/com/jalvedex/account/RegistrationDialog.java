package com.jalvedex.account;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Stand-in for the social SDK's registration dialog (layout ppy_regdialog): a name and a
 * password. Leaving the name box checks the name with the service ("json_checkname"); Submit
 * validates both boxes and registers ("json_register"); "another account" and Skip end it
 * otherwise. endDialog(code) closes it and, once registered or signed in, logs in again.
 */
public final class RegistrationDialog extends BaseLoginDialog {
    public static boolean dialogShowing;
    public int scene;
    private View.OnClickListener awayListener;
    private RequestDelegate checkDelegate;
    private RequestDelegate registerDelegate;
    private boolean skippable;
    EditText nameBox;
    EditText passwordBox;

    public RegistrationDialog(Context context, int scene) {
        super(context);
        this.scene = scene;
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                dialogShowing = false;
            }
        });
    }

    public void setAwayListener(View.OnClickListener l) { awayListener = l; }
    public void setCheckDelegate(RequestDelegate d) { checkDelegate = d; }
    public void setRegisterDelegate(RequestDelegate d) { registerDelegate = d; }
    public void setSkippable(boolean b) { skippable = b; }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceIds.layoutID("regdialog"));
        setupViews();
    }

    @Override
    protected void setupViews() {
        ((TextView) findViewByResName("dialog_title")).setText(AppRuntime.getString("registration_title"));
        nameBox = (EditText) findViewByResName("accountBox");
        passwordBox = (EditText) findViewByResName("passwordBox");
        validationView = (TextView) findViewByResName("validationView");
        nameBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                String name = nameBox.getText().toString();
                if (!hasFocus && name.length() > 0) {
                    AjaxRequest check = new AjaxRequest(JsonUtil.createURL("json_checkname?name=" + Uri.encode(name)), false);
                    check.setDelegate(checkDelegate);
                    check.start(true);
                }
            }
        });
        Button submit = (Button) findViewByResName("confirmButton");
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                validate(nameBox.getText().toString(), passwordBox.getText().toString());
            }
        });
        ((Button) findViewByResName("awayButton")).setOnClickListener(awayListener);
        Button skip = (Button) findViewByResName("skipButton");
        skip.setVisibility(skippable ? View.VISIBLE : View.GONE);
        skip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                endDialog(1);
            }
        });
    }

    @Override
    protected int validate(String name, String password) {
        int valid = super.validate(name, password);
        if (valid == 1) {
            AjaxRequest register = new AjaxRequest(JsonUtil.createURL("json_register?duid=" + DeviceInfo.duid), false);
            register.addPostParam("name", StringUtil.getBytes(name), 0);
            register.addPostParam("pwd", StringUtil.getBytes(password), 0);
            register.setDelegate(registerDelegate);
            register.start(true);
            showProgress();
        }
        return valid;
    }

    /** 1 skipped, 2 registered, 3 signed in with Facebook, 4 signed in. */
    public void endDialog(int code) {
        Logger.i("registration dialog of scene %d ends with %d", scene, code);
        dismiss();
        if (code > 1) {
            AppRuntime.loginManager.tryLogin();
        }
    }

    /** Shows the dialog; 5 tells the caller that the player is asked to register first. */
    public int showDialog() {
        dialogShowing = true;
        show();
        return 5;
    }
}

package com.jalvedex.account;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvedex.view.DynamicTextView;

/**
 * Sign-in dialog for an existing account. Both boxes start with gray placeholder text, and the
 * first focus on each box clears it.
 */
public final class AwayLoginDialog extends BaseLoginDialog {
    private RequestDelegate delegate;
    AutoCompleteTextView usernameBox;
    EditText passwordBox;

    public AwayLoginDialog(Context context) {
        super(context);
        // defaultAccount is set here, before onCreate runs setupViews, so setBoxState can put it
        // in the username box.
        getWindow().setWindowAnimations(ResourceIds.styleID("dialogAnim"));
        defaultAccount = AppRuntime.getString("default_login_account");
    }

    private void loginWithPapaya(String str, String str2) {
        final PapayaLoginRequest papayaLoginRequest = new PapayaLoginRequest(str, str2);
        // The delegate is attached when the request is built. setPapayaDelegate must therefore be
        // called before the login button is pressed.
        papayaLoginRequest.setDelegate(this.delegate);
        papayaLoginRequest.start(true);
        showProgress();
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceIds.layoutID("awylgdialog"));
        setupViews();
    }

    public final void setPapayaDelegate(RequestDelegate requestDelegate) {
        this.delegate = requestDelegate;
    }

    @Override
    protected final void setupViews() {
        DynamicTextView dynamicTextView = (DynamicTextView) findViewByResName("dialog_title");
        dynamicTextView.setText(AppRuntime.getString("awaylogin_title"));
        this.usernameBox = (AutoCompleteTextView) findViewByResName("unBox");
        this.passwordBox = (EditText) findViewByResName("pwBox");
        this.validationView = (TextView) findViewByResName("validationView");
        this.validationView.setTextColor(Color.RED);
        this.validationView.setTextSize(10.0f);
        this.usernameBox.addTextChangedListener(new UsernameSuggestWatcher(this));
        this.usernameBox.setOnFocusChangeListener(new UsernameFocusListener(this));
        this.passwordBox.setOnFocusChangeListener(new PasswordFocusListener(this));
        Button button = (Button) findViewByResName("loginButton");
        button.setText(AppRuntime.getString("login"));
        button.setOnClickListener(new LoginClickListener(this));
        Button button2 = (Button) findViewByResName("forgetButton");
        button2.setText(AppRuntime.getString("forget"));
        button2.setOnClickListener(new ForgetClickListener(this));
        button.setVisibility(View.VISIBLE);
        button2.setVisibility(View.VISIBLE);
        // The suggest watcher is already attached, so this default text also goes through
        // afterTextChanged.
        setBoxState(this.usernameBox, 0);
        setBoxState(this.passwordBox, 1);
        // Moving first focus to the help button keeps both boxes unfocused. Their placeholders
        // then stay until the user taps a box.
        Button button3 = (Button) findViewByResName("helpButton");
        button3.setFocusable(true);
        button3.setFocusableInTouchMode(true);
        button3.requestFocus();
    }

    @Override
    protected final int validate(String str, String str2) {
        // A login request is sent only when both fields are non-empty. Otherwise the base class
        // has already shown the message.
        if (super.validate(str, str2) == 1) {
            loginWithPapaya(str, str2);
        }
        return 1;
    }
}

/*
 * Shows a login form for an existing account, with username and password boxes holding gray
 * placeholders, a login button and a forgot-password button. Listener classes in the package read
 * and change its package-visible boxes and the focus counters it inherits. A login click goes
 * through validate. If the check passes, validate builds a login request, attaches the delegate
 * given to setPapayaDelegate, starts the request and shows the progress spinner. The delegate
 * later hides the spinner and reports the result.
 */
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

public final class AwayLoginDialog extends BaseLoginDialog {
    private RequestDelegate delegate;
    AutoCompleteTextView usernameBox;
    EditText passwordBox;

    public AwayLoginDialog(Context context) {
        super(context);
        getWindow().setWindowAnimations(ResourceIds.styleID("dialogAnim"));
        // Assigned here because setupViews, which writes this placeholder into the username box,
        // runs only later from onCreate.
        defaultAccount = AppRuntime.getString("default_login_account");
    }

    private void loginWithPapaya(String username, String password) {
        final PapayaLoginRequest papayaLoginRequest = new PapayaLoginRequest(username, password);
        // The delegate is attached when the request is built. setPapayaDelegate must therefore be
        // called before the login loginButton is pressed.
        papayaLoginRequest.setDelegate(this.delegate);
        papayaLoginRequest.start(true);
        // The spinner is shown while the request is in flight; the delegate's hideProgress closes
        // it.
        showProgress();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layoutID("awylgdialog"));
        setupViews();
    }

    public final void setPapayaDelegate(RequestDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected final void setupViews() {
        DynamicTextView title = (DynamicTextView) findViewByResName("dialog_title");
        title.setText(AppRuntime.getString("awaylogin_title"));
        this.usernameBox = (AutoCompleteTextView) findViewByResName("unBox");
        this.passwordBox = (EditText) findViewByResName("pwBox");
        this.validationView = (TextView) findViewByResName("validationView");
        this.validationView.setTextColor(Color.RED);
        this.validationView.setTextSize(10.0f);
        // The watcher offers email suggestions when the text ends with "@". The focus listeners
        // clear each placeholder the first time its box is focused.
        this.usernameBox.addTextChangedListener(new UsernameSuggestWatcher(this));
        this.usernameBox.setOnFocusChangeListener(new UsernameFocusListener(this));
        this.passwordBox.setOnFocusChangeListener(new PasswordFocusListener(this));
        Button loginButton = (Button) findViewByResName("loginButton");
        loginButton.setText(AppRuntime.getString("login"));
        loginButton.setOnClickListener(new LoginClickListener(this));
        Button forgetButton = (Button) findViewByResName("forgetButton");
        forgetButton.setText(AppRuntime.getString("forget"));
        forgetButton.setOnClickListener(new ForgetClickListener(this));
        loginButton.setVisibility(View.VISIBLE);
        forgetButton.setVisibility(View.VISIBLE);
        // Box index 0 fills in the default account and 1 the default password, both in gray.
        setBoxState(this.usernameBox, 0);
        setBoxState(this.passwordBox, 1);
        // Moving first focus to the help loginButton keeps both boxes unfocused. Their placeholders
        // then stay until the user taps a box.
        Button helpButton = (Button) findViewByResName("helpButton");
        helpButton.setFocusable(true);
        helpButton.setFocusableInTouchMode(true);
        helpButton.requestFocus();
    }

    @Override
    protected final int validate(String username, String password) {
        // When a field is empty, the base check has already shown its own message and returned 0,
        // so no request is started.
        if (super.validate(username, password) == 1) {
            loginWithPapaya(username, password);
        }
        return 1;
    }
}

/*
 * Base for the login dialogs. It sets up a titleless themed window and wraps a progress spinner.
 * It also holds the validation line, the placeholder texts and the focus counters used by the box
 * listeners. Subclasses must assign validationView in setupViews, and until then changeValide does
 * nothing. Messages go through AppUtil.runInHandlerThread to a ValidationMessageRunnable instead
 * of being set directly.
 */
package com.jalvedex.account;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

public abstract class BaseLoginDialog extends Dialog {
    private ProgressDialog progressDialog;
    protected TextView validationView;
    /**
     * Counts focus gains of the username box; its listener clears the placeholder only when this
     * reaches 1.
     */
    protected int accountFocusCount = 0;
    protected String defaultAccount = "";
    private String defaultPassword = AppRuntime.getString("default_pwd");
    protected int passwordFocusCount = 0;

    public BaseLoginDialog(Context context) {
        super(context, ResourceIds.styleID("DialogTheme"));
        // The feature must be requested before content is set, and setContentView runs later in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.progressDialog = new ProgressDialog(context);
    }

    public void changeValide(String message) {
        if (this.validationView != null) {
            AppUtil.runInHandlerThread(new ValidationMessageRunnable(this, message));
        }
    }

    /**
     * Returns null, after logging a warning, when no view has that resource name; callers cast the
     * result straight to a view type.
     */
    protected Object findViewByResName(String name) {
        View view = findViewById(ResourceIds.id(name));
        if (view == null) {
            Logger.w("can't find view with id %s", name);
        }
        return view;
    }

    public void hideProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    protected void setBoxState(EditText editText, int box) {
        editText.setTextColor(Color.GRAY);
        switch (box) {
            case 0:
                editText.setText(this.defaultAccount);
                return;
            case 1:
                editText.setText(this.defaultPassword);
                return;
            default:
                return;
        }
    }

    protected abstract void setupViews();

    public void showProgress() {
        if (!this.progressDialog.isShowing()) {
            // Replaces the stored dialog with a new indeterminate, cancelable one; hideProgress
            // then dismisses whichever instance is stored.
            this.progressDialog = ProgressDialog.show(getContext(), "", AppRuntime.getString(ResourceIds.stringID("base_entry_wait")), true, true);
        }
    }

    protected int validate(String username, String password) {
        int result = 0;
        // The username is checked first, so when both fields are empty only the username message
        // appears. Returns 1 when both are non-empty, otherwise 0.
        if (username.length() == 0) {
            changeValide(AppRuntime.getString("userNameEmpty"));
        } else if (password.length() == 0) {
            changeValide(AppRuntime.getString("passwordMatch"));
        } else {
            result = 1;
        }
        return result;
    }
}

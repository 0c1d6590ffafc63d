/*
 * Offers email domain completions in the username box once its text ends with "@".
 */
package com.jalvedex.account;

import android.text.Editable;
import android.text.TextWatcher;

final class UsernameSuggestWatcher implements TextWatcher {
    private AwayLoginDialog owner;

    UsernameSuggestWatcher(AwayLoginDialog awayLoginDialog) {
        this.owner = awayLoginDialog;
    }

    public final void afterTextChanged(Editable editable) {
        String text = editable.toString();
        if (text.endsWith("@")) {
            String[] suggestions = {text + "gmail.com", text + "hotmail.com", text + "aol.com", text + "yahoo.com"};
            SuggestionAdapter suggestionAdapter = new SuggestionAdapter(this.owner.getContext(), ResourceIds.layoutID("autolist_item"), suggestions);
            this.owner.usernameBox.setAdapter(suggestionAdapter);
            this.owner.usernameBox.setThreshold(text.length() + 1);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

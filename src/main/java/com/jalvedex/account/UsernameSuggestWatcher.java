package com.jalvedex.account;

import android.text.Editable;
import android.text.TextWatcher;

final class UsernameSuggestWatcher implements TextWatcher {
    private AwayLoginDialog owner;

    UsernameSuggestWatcher(AwayLoginDialog awayLoginDialog) {
        this.owner = awayLoginDialog;
    }

    /**
     * Runs only when the text ends with "@". Example: for "bob@" the length is 4 and the threshold
     * becomes 5, so the list opens after one more character, such as "bob@g". The adapter is
     * replaced each time.
     */
    public final void afterTextChanged(Editable editable) {
        String obj = editable.toString();
        if (obj.endsWith("@")) {
            String[] strArr = {String.valueOf(obj) + "gmail.com", String.valueOf(obj) + "hotmail.com", String.valueOf(obj) + "aol.com", String.valueOf(obj) + "yahoo.com"};
            SuggestionAdapter suggestionAdapter = new SuggestionAdapter(this.owner.getContext(), ResourceIds.layoutID("autolist_item"), strArr);
            this.owner.usernameBox.setAdapter(suggestionAdapter);
            this.owner.usernameBox.setThreshold(obj.length() + 1);
        }
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}

/*
 * ArrayAdapter over a fixed array of email suggestions for the username box.
 */
package com.jalvedex.account;

import android.content.Context;
import android.widget.ArrayAdapter;

final class SuggestionAdapter extends ArrayAdapter {

    SuggestionAdapter(Context context, int resource, String[] suggestions) {
        super(context, resource, suggestions);
    }
}

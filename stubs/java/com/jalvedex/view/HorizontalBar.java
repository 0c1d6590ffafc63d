package com.jalvedex.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.jalvedex.account.PapayaWebView;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the social SDK's tab bar of a page: keeps its buttons and reports a selection to its delegate. */
public class HorizontalBar extends LinearLayout {
    private final String id;
    private Delegate delegate;
    private JSONArray buttons = new JSONArray();
    private int selected = -1;

    public HorizontalBar(Context context, String id) {
        super(context);
        this.id = id;
    }

    public String getViewId() { return id; }
    public void setDelegate(Delegate d) { delegate = d; }
    public int getSelectedIndex() { return selected; }

    public void setJsonData(JSONObject json, PapayaWebView view) {
        JSONArray items = json == null ? null : json.optJSONArray("buttons");
        buttons = items == null ? new JSONArray() : items;
    }

    public void selectAtIndex(int index, boolean notify) {
        selected = index;
        if (notify && delegate != null && buttons.optJSONObject(index) != null) {
            delegate.barButtonClicked(this, index, buttons.optJSONObject(index));
        }
    }

    public interface Delegate {
        void barButtonClicked(HorizontalBar bar, int index, JSONObject button);
    }
}

package com.jalvedex.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.jalvedex.account.PapayaWebView;

import org.json.JSONObject;

/** Stand-in for the social SDK's row of avatars (its pictures are not rebuilt); keeps the selection. */
public class AvatarBar extends LinearLayout {
    private int selected = -1;

    public AvatarBar(Context context, String id) { super(context); }

    public void setJsonData(JSONObject json, PapayaWebView view) { }
    public void onDone() { }
    public void clearResources() { }
    public int getSelectedIndex() { return selected; }
    public void setSelected(int index, boolean on, boolean notify) { selected = on ? index : -1; }
    public void scrollToIndex(int index, boolean animated) { }
}

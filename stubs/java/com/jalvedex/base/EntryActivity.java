package com.jalvedex.base;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalvedex.account.Logger;
import com.jalvedex.web.WebActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the social SDK's tabbed home: one tab per section, each showing the text of its
 * page (as WebActivity does); the extra "active_tab" picks the tab, "active_tab_url" its page.
 */
public class EntryActivity extends TabActivity {
    private static final List<String> TABS = Arrays.asList("home", "friends", "game", "circle", "location");

    public static int getTabIndex(String name) { return TABS.indexOf(name); }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final String active = getIntent().getStringExtra("active_tab");
        final String url = getIntent().getStringExtra("active_tab_url");
        TabHost tabs = getTabHost();
        for (final String name : TABS) {
            tabs.addTab(tabs.newTabSpec(name).setIndicator(name).setContent(new TabHost.TabContentFactory() {
                public View createTabContent(String tag) {
                    TextView page = WebActivity.newPageView(EntryActivity.this);
                    WebActivity.load(page, name.equals(active) && url != null ? url : "static_" + name);
                    return page;
                }
            }));
        }
        setCurrentTab(getTabIndex(active));
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        showPage();
    }

    public void setCurrentTab(int index) {
        getTabHost().setCurrentTab(index);
        showPage();
    }

    /** Puts the current tab's page in the window's tab content (Robolectric's getTabHost() is not the window's). */
    private void showPage() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.tabcontent);
        View page = getTabHost().getCurrentView();
        if (content != null && page.getParent() == null) {
            content.removeAllViews();
            content.addView(page);
        }
    }

    public void setLocalBadgeValue(String tabName, String value) { Logger.d("badge %s = %s", tabName, value); }
    public void refreshBadgeValues() { }
}

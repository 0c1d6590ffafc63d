package com.jalvedex.web;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.jalvedex.account.AppUtil;
import com.jalvedex.account.DatabaseManager;
import com.jalvedex.account.Logger;
import com.jalvedex.account.PapayaWebView;
import com.jalvedex.account.ScriptDatabase;
import com.jalvedex.account.UIHelper;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Stand-in for the social SDK's controller of a page view: its widget layer, its history of
 * addresses and its databases. Maps, camera, ads and menus are not rebuilt.
 */
public final class WebViewController {
    public MapView mapView;
    private final Context context;
    private final AbsoluteLayout layer;
    private final UIHelper uiHelper = new UIHelper();
    private final ArrayList<String> history = new ArrayList<>();

    public WebViewController(Context context) {
        this.context = context;
        layer = new AbsoluteLayout(context);
    }

    public Context getContext() { return context; }
    public AbsoluteLayout getWebMapFrameLayout() { return layer; }
    public UIHelper getUIHelper() { return uiHelper; }
    public View getCustomHeader() { return null; }
    public PapayaWebView getTopWebView() { return null; }
    public boolean isActive(PapayaWebView view) { return view != null && view.getVisibility() == View.VISIBLE; }
    public void addHideFromTop(Dialog dialog) { }
    public ScriptDatabase openDatabase(String id) { return DatabaseManager.getInstance().openDatabase(id, 2); }

    public void go(WebScriptBase script, String url, String target, String data) {
        history.add(url);
        if (script.webView != null) {
            script.webView.loadUrl(script.webView.newURI(url).toString());
        }
    }

    public void back(WebScriptBase script, int level) {
        for (int i = 0; i <= level && !history.isEmpty(); i++) {
            history.remove(history.size() - 1);
        }
    }

    public void clearHistory(WebScriptBase script, boolean all) { history.clear(); }
    public int getHistoryCount(WebScriptBase script) { return history.size(); }
    public int getHistoryIndex(WebScriptBase script) { return history.size() - 1; }
    public String getHistoryJson(WebScriptBase script) { return new JSONArray(history).toString(); }
    public void webLoaded(WebScriptBase script) { }
    public void updateTitle(String title) { AppUtil.contextAsActivity(context).setTitle(title); }
    public void setBadgeValue(String text, String value, int location) { }
    public void setInfoType(int type) { }
    public void enableMenu(boolean enabled) { }
    public void parentCall(String script) { }
    public void showWebDlg(String url) { Logger.missedFeature("web dialog"); }
    public void hideWebDlg() { }
    public void showMask(String text) { }
    public void hideMask() { }
    public void showPicker(WebScriptBase script, String id) { }
    public void chooseCamera(WebScriptBase script, String callback) { Logger.missedFeature("camera"); }
    public void chooseLocal(WebScriptBase script) { Logger.missedFeature("gallery"); }
    public void showAd(WebScriptBase script, String url, int type, ViewGroup.LayoutParams params) { Logger.missedFeature("ads"); }
    public boolean canStartGPS() { return false; }
    public void showMap(WebScriptBase script, int x, int y, int w, int h) { Logger.missedFeature("map"); }
    public void hideMap() { }
    public void animateTo(double latitude, double longitude) { }
    public boolean addOverlay(WebScriptBase script, double latitude, double longitude, String text, int zoom) { return false; }
    public void removeOverlay(WebScriptBase script) { }

    public static final class MapView {
        public void removeFromSuperView() { }
    }
}

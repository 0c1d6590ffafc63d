/*
 * Bridges script calls from a page hosted in a PapayaWebView to native Android features: native
 * overlay views, dialogs, per-page key-value databases, ajax requests, navigation history,
 * payments, SMS, audio recording, location and device information. Instances are made through
 * newWebScript, which binds the web view, builds the ajax handler and view registry, and
 * subscribes to connection events. Most script-facing methods queue their work through
 * AppUtil.post or AppUtil.runInHandlerThread, and query methods use AppUtil.callInHandlerThread
 * with a fallback value. Each queued task re-reads the controller when it runs, so work queued
 * after close finds no controller and does nothing. Views created here are tracked both in
 * per-kind maps keyed by view id and in the UIHelper registry under numeric type codes, and
 * clearSessionState tears all of them down together. Results go back to the page either as return
 * values, with ints standing for booleans, or as JavaScript calls through callJSFunc.
 */
package com.jalvedex.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.jalvedex.analytics.PPYReferralReceiver;
import com.jalvedex.base.EntryActivity;
import com.jalvedex.payment.AmazonActivity;
import com.jalvedex.service.AppAccount;
import com.jalvedex.service.AppAccountManager;
import com.jalvedex.service.AppManager;
import com.jalvedex.account.AccountInfo;
import com.jalvedex.account.Analytics;
import com.jalvedex.account.ActivityNavigator;
import com.jalvedex.account.AjaxResponseHandler;
import com.jalvedex.account.AmazonParams;
import com.jalvedex.account.AppRuntime;
import com.jalvedex.account.AppUtil;
import com.jalvedex.account.AudioRecorder;
import com.jalvedex.account.BillingManager;
import com.jalvedex.account.BuildInfo;
import com.jalvedex.account.ButtonHelper;
import com.jalvedex.account.CacheHolder;
import com.jalvedex.account.ChallengeManager;
import com.jalvedex.account.CommandHandler;
import com.jalvedex.account.Constants;
import com.jalvedex.account.ContactService;
import com.jalvedex.account.DatabaseManager;
import com.jalvedex.account.DeviceInfo;
import com.jalvedex.account.FacebookManager;
import com.jalvedex.account.FileUtil;
import com.jalvedex.account.HtmlUtils;
import com.jalvedex.account.JsonUtil;
import com.jalvedex.account.LocationTracker;
import com.jalvedex.account.Logger;
import com.jalvedex.account.MusicPlayer;
import com.jalvedex.account.PageDbManager;
import com.jalvedex.account.PapayaWebView;
import com.jalvedex.account.PaymentProvider;
import com.jalvedex.account.PhotoHelper;
import com.jalvedex.account.ProviderConfig;
import com.jalvedex.account.ScriptBridge;
import com.jalvedex.account.ScriptDatabase;
import com.jalvedex.account.SocialSdk;
import com.jalvedex.account.StringUtil;
import com.jalvedex.account.UIHelper;
import com.jalvedex.account.WebScriptCommandHandler;
import com.jalvedex.account.ZongPayment;
import com.jalvedex.social.PPYLocalScore;
import com.jalvedex.social.PPYUser;
import com.jalvedex.view.AvatarBar;
import com.jalvedex.view.CustomDialog;
import com.jalvedex.view.HorizontalBar;
import com.jalvedex.view.WebAlertDialog;
import com.jalvedex.view.WebMenuView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the delegate for every HorizontalBar it creates, so bar taps come back through
 * barButtonClicked.
 */
public final class WebScriptBase implements ScriptBridge, HorizontalBar.Delegate {
    /**
     * Created in initializeWebScript. All ajax* methods, startPost and clearSessionState go
     * through it, so they need newWebScript to have run first.
     */
    private AjaxResponseHandler ajaxManager;
    /**
     * Holds ids beginning with "___" that addView sent to the controller or application scope.
     * clearSessionState hands them to the application-level UIHelper for removal and then empties
     * the set.
     */
    private HashSet nonPersistentViewIds = new HashSet();
    /**
     * Holds the scope-1 in-memory databases opened by openDatabase, keyed by db id. They live as
     * long as this script and are closed in clearSessionState; databases of other scopes are never
     * stored here.
     */
    private HashMap databases = new HashMap();
    /**
     * Raw request payload set by setRequestJson. requestQuery replaces a null or empty value with
     * "{}", while getRequestJson returns it unchanged.
     */
    private String requestJson = null;
    /**
     * Registered with the connection in potpRegister and unregistered in potpUnregister and
     * clearSessionState. One handler is shared by all commands.
     */
    private CommandHandler commandHandler = new WebScriptCommandHandler(this);
    /**
     * Null once close has run, so nearly every method checks this field or getController before
     * use.
     */
    public PapayaWebView webView;
    /**
     * Registry of views created by this script, indexed by type code and view id. The codes used
     * in this class are 1 avatar bar, 2 horibar, 3 menu, 4 indicator, 5 activity and 7 date
     * picker.
     */
    UIHelper viewManager;
    /**
     * Maps view id to HorizontalBar. Creating a bar with an id already in the map replaces the
     * existing entry.
     */
    HashMap horibars = new HashMap();
    /**
     * Maps view id to menu. menuCreate overwrites the entry when an id is reused.
     */
    HashMap menus = new HashMap();
    /**
     * Maps view id to avatar bar. Each bar is also registered in viewManager under type 1.
     */
    HashMap avatarBars = new HashMap();
    /**
     * Maps view id to progress indicator. Unlike the bars, indicatorCreate_ leaves an existing
     * entry in place instead of replacing it.
     */
    HashMap progressBars = new HashMap();
    /**
     * Created lazily on the first progressDlgShow_msg_ call and then reused. progressDlgHide only
     * dismisses it and keeps the instance.
     */
    ProgressDialog progressDialog = null;
    /**
     * Set when startApiSMS registers a listener for the send result. The receiver clears it after
     * handling one broadcast.
     */
    WebScriptBase.MessageReceiver smsReceiver = null;

    /**
     * Protected so that instances come from newWebScript, which also runs initializeWebScript.
     */
    protected WebScriptBase() {
    }

    /**
     * Routes a view to a registry by its id. Ids starting with "___" followed by a scope letter go
     * to a shared registry: 'c' sends them to the controller's UIHelper (skipped when there is no
     * controller), and 'a' sends them to the application-wide one. For example, "___cpanel" lands
     * in the controller. Every such id is also remembered in nonPersistentViewIds for cleanup, and
     * any other id uses this script's own viewManager.
     */
    final void addView(int type, String viewId, Object v) {
        if (viewId.startsWith("___")) {
            if (viewId.length() > 3) {
                // The id is recorded before the scope letter is checked, so an id with an unknown
                // letter is still tracked even though no registry receives the view.
                this.nonPersistentViewIds.add(viewId);
                char scope = viewId.charAt(3);
                WebViewController controller;
                if (scope == 'c') {
                    controller = this.getController();
                    if (controller != null) {
                        controller.getUIHelper().addView(type, viewId, v);
                    }
                } else if (scope == 'a') {
                    ActivityNavigator.getUIHelper().addView(type, viewId, v);
                }
            } else {
                // A bare "___" carries no scope letter, so the view is dropped and an error is
                // logged.
                Logger.e("invalid ___ viewId %s", new Object[]{viewId});
            }
        } else {
            this.viewManager.addView(type, viewId, v);
        }

    }

    /**
     * Returns the container a view should be shown in: type 0 gives the web view itself, types 1
     * to 6 give the web view's parent, and any other value gives null. With no web view the result
     * is null for every type. A parent that is not a ViewGroup makes the cast throw, which is
     * logged and becomes null.
     */
    final ViewGroup findParent(int parentType) {
        ViewGroup parent = this.webView;
        if (this.webView != null) {
            try {
                switch(parentType) {
                case 0:
                    break;
                case 1:
                    parent = (ViewGroup)this.webView.getParent();
                    break;
                case 2:
                    parent = (ViewGroup)this.webView.getParent();
                    break;
                case 3:
                    parent = (ViewGroup)this.webView.getParent();
                    break;
                case 4:
                    parent = (ViewGroup)this.webView.getParent();
                    break;
                case 5:
                    parent = (ViewGroup)this.webView.getParent();
                    break;
                case 6:
                    parent = (ViewGroup)this.webView.getParent();
                    break;
                default:
                    parent = null;
                }
            } catch (Exception e) {
                Logger.w(e, "Failed in findParent");
                parent = null;
            }
        }

        return parent;
    }

    /**
     * Looks up a view with the same "___" scope rules as addView, except that a bare "___" returns
     * null without a log and an unknown scope letter logs an error. Outside that prefix, type 10
     * always returns the web view itself whatever the id, and other types come from viewManager.
     * Callers cast the result to whatever they expect for the type.
     */
    final Object findView(int type, String viewId) {
        Object v = null;
        if (viewId.startsWith("___")) {
            if (viewId.length() > 3) {
                char scope = viewId.charAt(3);
                WebViewController controller;
                if (scope == 'c') {
                    controller = this.getController();
                    if (controller != null) {
                        v = controller.getUIHelper().findView(type, viewId);
                    }
                } else if (scope == 'a') {
                    v = ActivityNavigator.getUIHelper().findView(type, viewId);
                } else {
                    Logger.e("invalid ___ viewId %s", new Object[]{viewId});
                }
            }
        } else if (type == 10) {
            v = this.webView;
        } else {
            v = this.viewManager.findView(type, viewId);
        }

        return v;
    }

    /**
     * Must run before any ajax, view or database method, because it creates ajaxManager and
     * viewManager. It also subscribes this script to connection events so onConnectionLost can
     * reach the page.
     */
    private void initializeWebScript(PapayaWebView webView) {
        this.webView = webView;
        this.ajaxManager = new AjaxResponseHandler(this);
        this.viewManager = new UIHelper();
        AppRuntime.connection.addConnectionDelegate(this);
    }

    /**
     * Builds a script for a web view. It prefers a class named com.jalvedex.web.WebScript when
     * StringUtil.existClass finds one and otherwise uses this class; either way
     * initializeWebScript runs on the result before it is returned.
     */
    public static WebScriptBase newWebScript(PapayaWebView webView) {
        WebScriptBase webScript;
        if (StringUtil.existClass("com.jalvedex.web.WebScript")) {
            webScript = (WebScriptBase)StringUtil.newInstance("com.jalvedex.web.WebScript");
        } else {
            webScript = new WebScriptBase();
        }

        webScript.initializeWebScript(webView);
        return webScript;
    }

    /**
     * Opens a database by scope. Scope 0 only logs and returns null. Scope 1 gives an in-memory
     * database cached in databases, so repeated calls with the same id get the same object. Scope
     * 2 asks the current controller and yields null without one, and any other scope is opened
     * through the DatabaseManager singleton with the scope passed through.
     */
    private ScriptDatabase openDatabase(String dbId, int scope) {
        ScriptDatabase db = null;
        WebViewController controller = this.getController();
        switch(scope) {
        case 0:
            Logger.w("Never use Scope_Undefined");
            break;
        case 1:
            db = (ScriptDatabase)this.databases.get(dbId);
            if (db == null) {
                db = ScriptDatabase.openMemoryDatabase();
                // Id and scope are stamped on the new database before it is cached, so later
                // lookups by id see the same settings.
                db.setDbId(dbId);
                db.setScope(scope);
                this.databases.put(dbId, db);
            }
            break;
        case 2:
            if (controller != null) {
                db = controller.openDatabase(dbId);
            }
            break;
        default:
            db = DatabaseManager.getInstance().openDatabase(dbId, scope);
        }

        return db;
    }

    /**
     * Mirrors addView for removal, but it does not touch nonPersistentViewIds, so a removed "___"
     * id stays listed until clearSessionState.
     */
    final void removeView(int type, String viewId) {
        if (viewId.startsWith("___")) {
            if (viewId.length() > 3) {
                char scope = viewId.charAt(3);
                WebViewController controller;
                if (scope == 'c') {
                    controller = this.getController();
                    if (controller != null) {
                        controller.getUIHelper().removeView(type, viewId);
                    }
                } else if (scope == 'a') {
                    ActivityNavigator.getUIHelper().removeView(type, viewId);
                } else {
                    Logger.e("invalid ___ viewId %s", new Object[]{viewId});
                }
            }
        } else {
            this.viewManager.removeView(type, viewId);
        }

    }

    public final String DUID() {
        return DeviceInfo.duid;
    }

    /**
     * With an owner activity the challenge is accepted through ChallengeManager. Without one, the
     * request is sent through AppRuntime.send with the id as its only argument.
     */
    public final void acceptChallenge_(final int challengeId) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                Activity ownerActivity = WebScriptBase.this.getOwnerActivity();
                if (ownerActivity != null) {
                    new ChallengeManager(ownerActivity).acceptChallenge(challengeId);
                } else {
                    AppRuntime.send(270, new Object[]{challengeId});
                }
            }
        });
    }

    /**
     * Creates an indeterminate spinner only when no activity is registered as type 5 under this id
     * and some activity is active. The style code comes from indicatorStyle 0, 1 or 2 and keeps
     * its default for any other value. Position 0 centres the spinner, 1 puts it bottom-right, 2
     * bottom-centre and 3 bottom-left; any other position leaves params null, so nothing is added
     * or registered.
     */
    public final void activityViewCreate_style_position_(final String viewId, final int indicatorStyle, final int activityIndicatorViewPosition) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                Activity activity = (Activity)WebScriptBase.this.findView(5, viewId);
                if (activity == null) {
                    activity = ActivityNavigator.getActiveActivity();
                    if (activity != null) {
                        int style = 4100;
                        switch(indicatorStyle) {
                        case 0:
                            style = 4001;
                            break;
                        case 1:
                            style = 4100;
                            break;
                        case 2:
                            style = 496;
                        }

                        // Built with the web view's context, read through the outer field when the
                        // task runs.
                        ProgressBar progressBar = new ProgressBar(webView.getContext(), null, style);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setIndeterminate(true);
                        WebViewController controller = WebScriptBase.this.getController();
                        if (controller != null) {
                            RelativeLayout.LayoutParams params = null;
                            switch(activityIndicatorViewPosition) {
                            case 0:
                                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                break;
                            case 1:
                                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                break;
                            case 2:
                                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                break;
                            case 3:
                                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            }

                            if (params != null) {
                                // The spinner is added to the controller's frame layout before it
                                // is registered under type 5, so a registered spinner is always
                                // attached.
                                controller.getWebMapFrameLayout().addView(progressBar, params);
                                WebScriptBase.this.addView(5, viewId, progressBar);
                                // Raised above sibling views only when this web view is the
                                // controller's active one, so background pages do not cover the
                                // visible page.
                                if (controller.isActive(webView)) {
                                    progressBar.bringToFront();
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * On the handler thread, the account is reported over the connection first and then stored in
     * the session.
     */
    public final void addIMAccount(final int type, final String account, final String password) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                AppRuntime.send(243, new Object[]{type, account, password});
                AppRuntime.getSession().addIMAccount(type, account, password);
            }
        });
    }

    /**
     * Adds a map overlay through the controller. If the overlay was added but this web view is
     * neither reusable nor active, it is removed again at once, so hidden non-reusable pages keep
     * no overlays.
     */
    public final void addOverlay(final double latitude, final double longitude, final String bubbleText, final int zoom) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                if (WebScriptBase.this.webView != null) {
                    WebViewController controller = WebScriptBase.this.webView.getController();
                    if (controller != null) {
                        boolean added = controller.addOverlay(WebScriptBase.this, latitude, longitude, bubbleText, zoom);
                        if (added && !WebScriptBase.this.webView.isReusable() && !controller.isActive(WebScriptBase.this.webView)) {
                            Logger.i("invisible and not reuseable, not add overlay %s", new Object[]{WebScriptBase.this.webView});
                            controller.removeOverlay(WebScriptBase.this);
                        }
                    }
                }

            }
        });
    }

    public final void ajaxCancel_(String requestId) {
        this.ajaxManager.cancelRequest(requestId);
    }

    public final void ajaxClear() {
        this.ajaxManager.clear();
    }

    public final void ajaxFinished_(String requestId) {
    }

    /**
     * Returns the content the ajax handler stored for the request text. When convert is above zero
     * and a web view exists, references are rewritten by HtmlUtils.createLocalRefHtml against the
     * page URL and session flag. A conversion failure is logged and the unconverted content
     * returned, and null content stays null.
     */
    public final String ajaxGet_convert_(String text, int convert) {
        String content = this.ajaxManager.newRemoveContent(text);

        try {
            PapayaWebView webView = this.webView;
            if (content != null && convert > 0 && webView != null) {
                content = HtmlUtils.createLocalRefHtml(content, webView.getPapayaURL(), true, webView.isRequireSid());
            }
        } catch (Exception e) {
            Logger.e(e, "Failed in ajaxGet_convert_");
        }

        return content;
    }

    /**
     * Script ints stand for booleans, so any async value above zero means asynchronous. No
     * database, scope, key or lifetime is given, so the response is not stored.
     */
    public final void ajaxStart_url_callback_(String url, String callback, int async) {
        this.ajaxManager.startRequest(url, callback, async > 0, null, 0, null, 0);
    }

    /**
     * Makes the same request as ajaxStart_url_callback_, but also hands the database id, scope,
     * key and timeout to the ajax handler.
     */
    public final void ajaxStart_url_callback_db_scope_key_life_(String url, String callback, int async, String dbId, int scope, String key, int timeout) {
        this.ajaxManager.startRequest(url, callback, async > 0, dbId, scope, key, timeout);
    }

    /**
     * Shows a plain message box on the controller's context. Cancelling it calls
     * onAlertDismissed() on the page if the web view still exists, and registering it with
     * addHideFromTop lets the controller hide it along with the rest of the top layer.
     */
    public final void alertShow_(final String msg) {
        AppUtil.post(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    AlertDialog dialog = (new AlertDialog.Builder(controller.getContext())).setMessage(msg).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialogInterface) {
                            if (WebScriptBase.this.webView != null) {
                                WebScriptBase.this.webView.callJSFunc("onAlertDismissed()");
                            }

                        }
                    }).create();
                    controller.addHideFromTop(dialog);
                    dialog.show();
                }

            }
        });
    }

    /**
     * Uses WebAlertDialog on the owner activity instead of the controller context, and sends no
     * callback to the page.
     */
    public final void alertShow_icon_(final String msg, final int icon) {
        AppUtil.post(new Runnable() {
            public void run() {
                Activity activity = WebScriptBase.this.getOwnerActivity();
                if (activity != null) {
                    WebAlertDialog dialog = new WebAlertDialog(activity);
                    dialog.setIcon(icon);
                    dialog.setText(msg);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Starts only when supportAlipay reports 1, which requires both a bundled asset and a client
     * class. Otherwise the call does nothing and makes no callback.
     */
    public final void alipay(String orderInfo, String signature, String callback) {
        if (this.supportAlipay() == 1) {
            PaymentProvider.getAlipay().start(orderInfo, signature, callback);
        }
    }

    public final String androidID() {
        return DeviceInfo.ANDROID_ID;
    }

    public final void animateTo(final double latitude, final double longitude) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    controller.animateTo(latitude, longitude);
                }

            }
        });
    }

    /**
     * Returns "" if reading the title throws, for example when the title is null.
     */
    public final String appName() {
        String name = "";

        try {
            name = BuildInfo.appTitle.toString();
        } catch (Exception e) {
        }

        return name;
    }

    /**
     * On the handler thread, sends the login notice over the connection before asking the login
     * manager to try.
     */
    public final void autoLogin() {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                AppRuntime.send(11, new Object[0]);
                AppRuntime.loginManager.tryLogin();
            }
        });
    }

    /**
     * Builds an avatar bar from JSON and places it at x, y with size w by h.
     * AbsoluteLayout.LayoutParams takes width and height before x and y, hence the argument order.
     * An existing bar with the same id is first unregistered, detached and forgotten, so the id
     * always maps to the newest bar. The new bar is registered under type 1 even without a
     * controller, in which case it is never attached to a layout.
     */
    public final void avatarBarCreate_json_x_y_w_h_(final String viewId, final String json, final int x, final int y, final int w, final int h) {
        AppUtil.post(new Runnable() {
            public void run() {
                AvatarBar oldBar = (AvatarBar)WebScriptBase.this.avatarBars.get(viewId);
                if (oldBar != null) {
                    WebScriptBase.this.viewManager.removeView(1, viewId);
                    AppUtil.removeFromSuperView(oldBar);
                    WebScriptBase.this.avatarBars.remove(viewId);
                }

                AvatarBar bar = new AvatarBar(WebScriptBase.this.webView.getContext(), viewId);
                JSONObject jsonObject = JsonUtil.parseJsonObject(json);
                bar.setJsonData(jsonObject, WebScriptBase.this.webView);
                // onDone is called after the data is set, the same pair of calls
                // avatarBarReload_json_ makes.
                bar.onDone();
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(w, h, x, y);
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    AbsoluteLayout layout = controller.getWebMapFrameLayout();
                    layout.addView(bar, params);
                }
                WebScriptBase.this.viewManager.addView(1, viewId, bar);
                WebScriptBase.this.avatarBars.put(viewId, bar);
                // ButtonHelper decides visibility against the web view before the bar can be
                // raised to the front.
                ButtonHelper.setVisible(WebScriptBase.this.webView, bar);
                if (controller != null && controller.isActive(WebScriptBase.this.webView)) {
                    AppUtil.bringViewToFront(bar);
                }

            }
        });
    }

    public final void avatarBarCreate_x_y_w_h_(String viewId, int x, int y, int w, int h) {
        Logger.warnIncomplete();
    }

    /**
     * Detaches and unregisters the bar, then clearResources releases what the bar holds before the
     * map entry is removed. An unknown id does nothing.
     */
    public final void avatarBarDispose_(final String viewId) {
        AppUtil.post(new Runnable() {
            public void run() {
                AvatarBar avatarBar = (AvatarBar)WebScriptBase.this.avatarBars.get(viewId);
                if (avatarBar != null) {
                    AppUtil.removeFromSuperView(avatarBar);
                    WebScriptBase.this.viewManager.removeView(1, viewId);
                    avatarBar.clearResources();
                    WebScriptBase.this.avatarBars.remove(viewId);
                }

            }
        });
    }

    /**
     * Hide, show and visibility reads touch only bars in the avatarBars map, so ids created
     * elsewhere are ignored.
     */
    public final void avatarBarHide_(final String viewId) {
        AppUtil.post(new Runnable() {
            public void run() {
                AvatarBar avatarBar = (AvatarBar)WebScriptBase.this.avatarBars.get(viewId);
                if (avatarBar != null && avatarBar.getVisibility() != View.GONE) {
                    avatarBar.setVisibility(View.GONE);
                }

            }
        });
    }

    public final void avatarBarReload_json_(final String viewId, final String json) {
        AppUtil.post(new Runnable() {
            public void run() {
                AvatarBar avatarBar = (AvatarBar)WebScriptBase.this.avatarBars.get(viewId);
                if (avatarBar != null) {
                    JSONObject jsonObject = JsonUtil.parseJsonObject(json);
                    avatarBar.setJsonData(jsonObject, WebScriptBase.this.webView);
                    avatarBar.onDone();
                }

            }
        });
    }

    /**
     * Returns the selected index from the handler thread, or -1 when no bar has this id. -1 is
     * also the fallback passed to callInHandlerThread.
     */
    public final int avatarBarSelectedIndex_(final String viewId) {
        return (Integer)AppUtil.callInHandlerThread(new Callable<Integer>() {
            public Integer call() {
                AvatarBar avatarBar = (AvatarBar)WebScriptBase.this.avatarBars.get(viewId);
                int index = -1;
                if (avatarBar != null) {
                    index = avatarBar.getSelectedIndex();
                }

                return index;
            }
        }, -1);
    }

    /**
     * A selected value above zero selects the item. The third argument to setSelected is always
     * true here.
     */
    public final void avatarBarSet_index_selected_(final String viewId, final int index, final int selected) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                AvatarBar avatarBar = (AvatarBar)WebScriptBase.this.avatarBars.get(viewId);
                if (avatarBar != null) {
                    avatarBar.setSelected(index, selected > 0, true);
                }

            }
        });
    }

    public final void avatarBarSet_scroll_animated_(final String viewId, final int index, final int animated) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                AvatarBar avatarBar = (AvatarBar)WebScriptBase.this.avatarBars.get(viewId);
                if (avatarBar != null) {
                    avatarBar.scrollToIndex(index, animated > 0);
                }

            }
        });
    }

    /**
     * Moves and resizes through AppUtil.setViewSize, in the same x, y, w, h order the script uses.
     */
    public final void avatarBarSet_x_y_w_h_(final String viewId, final int x, final int y, final int w, final int h) {
        AppUtil.post(new Runnable() {
            public void run() {
                AvatarBar avatarBar = (AvatarBar)WebScriptBase.this.avatarBars.get(viewId);
                if (avatarBar != null) {
                    AppUtil.setViewSize(avatarBar, x, y, w, h);
                }

            }
        });
    }

    public final void avatarBarShow_(final String viewId) {
        AppUtil.post(new Runnable() {
            public void run() {
                AvatarBar bar = (AvatarBar)WebScriptBase.this.avatarBars.get(viewId);
                if (bar != null && bar.getVisibility() != View.VISIBLE) {
                    bar.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Returns 1 only when the bar exists and is VISIBLE; INVISIBLE and GONE both give 0.
     */
    public final int avatarBarVisible_(final String viewId) {
        return (Integer)AppUtil.callInHandlerThread(new Callable<Integer>() {
            public Integer call() {
                AvatarBar bar = (AvatarBar)WebScriptBase.this.avatarBars.get(viewId);
                int visible = 0;
                if (bar != null && bar.getVisibility() == View.VISIBLE) {
                    visible = 1;
                }

                return visible;
            }
        }, 0);
    }

    public final void back() {
        this.back(0);
    }

    /**
     * Goes back level steps through the controller. Without a controller, an owner that is a
     * WebActivity goes back through priaBack, and any other owner gets nothing. back() passes
     * level 0.
     */
    public final void back(final int level) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    controller.back(WebScriptBase.this, level);
                } else {
                    Activity activity = WebScriptBase.this.getOwnerActivity();
                    if (activity instanceof WebActivity) {
                        ((WebActivity) activity).priaBack(level);
                    }
                }

            }
        });
    }

    /**
     * Called by a HorizontalBar created here when one of its buttons is tapped. A non-empty
     * "action" string in the button JSON is run as script unchanged. Otherwise the page gets
     * onHoribarTapped with the bar id and index, for example onHoribarTapped('tabs', 2).
     */
    @Override
    public final void barButtonClicked(HorizontalBar bar, int index, JSONObject button) {
        PapayaWebView webView = this.webView;
        if (webView != null) {
            String action = JsonUtil.getJsonString(button, "action");
            if (action != null && action.length() > 0) {
                webView.callJS(action);
            } else {
                webView.callJSFunc("onHoribarTapped('%s', %d)", new Object[]{bar.getViewId(), index});
            }
        }

    }

    /**
     * Reads the billing channels from the social config. Any exception is logged and
     * Integer.MAX_VALUE is returned instead.
     */
    public final int billingChannels() {
        int channels;
        try {
            channels = SocialSdk.getInstance().getSocialConfig().getBillingChannels();
        } catch (Exception e) {
            Logger.e(e, "Failed to get billingChannels");
            channels = Integer.MAX_VALUE;
        }

        return channels;
    }

    /**
     * Maps a page path to a cached or bundled copy. Asset paths and paths already carrying the
     * local reference prefix are returned unchanged. Other paths are resolved against the page URL
     * first, so "img/a.png" is looked up by its absolute URL. When no cache entry exists or
     * anything throws, the original path is returned.
     */
    public final String cachePath_(String path) {
        try {
            PapayaWebView webView = this.webView;
            if (!path.startsWith("file:///android_asset/") && !path.startsWith(ProviderConfig.localRefPrefix) && webView != null) {
                URL url = JsonUtil.createURL(path, webView.getPapayaURL());
                if (url != null) {
                    String urlString = url.toString();
                    String cached = CacheHolder.getWebCache().cacheOrBundleContentUri(urlString, path);
                    if (cached != null) {
                        path = cached;
                    }
                }
            }
        } catch (Exception e) {
            Logger.w("Failed to find cache path for %s", new Object[]{path});
        }

        return path;
    }

    public final String cacheUri_(String path) {
        return this.cachePath_(path);
    }

    public final void callPPY_(String name, String json) {
    }

    /**
     * Returns 1 only with a controller that reports it can start GPS.
     */
    public final int canStartGPS() {
        WebViewController controller = this.getController();
        return controller != null && controller.canStartGPS() ? 1 : 0;
    }

    public final void clearBrowserHistory() {
    }

    public final void clearLocalUnlockAchievement() {
        SocialSdk.getInstance().getAchievementDatabase().clearAchievements();
    }

    /**
     * Tears down everything this script created, in this order: command registration, pending
     * ajax, the controller's non-persistent views and map, the floating button, app-scope "___"
     * views, this script's registry, scope-1 databases, bars, menus, avatar bars and indicators.
     * Controller cleanup failures are logged and do not stop the rest. The map view is detached
     * last when the controller has one.
     */
    public final void clearSessionState() {
        if (AppRuntime.connection != null) {
            AppRuntime.connection.unregisterCmd(this.commandHandler);
        }

        this.ajaxManager.clear();
        WebViewController controller = this.getController();
        if (controller != null) {
            try {
                controller.getUIHelper().removeNonPersistFromSuperview();
                controller.hideMap();
            } catch (Exception e) {
                Logger.w(e, "failed to remove view from super");
            }
        }

        ButtonHelper.hideButton(this.webView);
        // Only the remembered ids are passed, because the application-level registry holds views
        // from many scripts and only these belong to this one.
        ActivityNavigator.getUIHelper().removeNonPersistentFromSuperviewInSet(this.nonPersistentViewIds);
        this.nonPersistentViewIds.clear();
        this.viewManager.clear();
        // Only scope-1 databases are in this map, so databases owned by the controller or
        // DatabaseManager stay open.
        for (ScriptDatabase database : (Collection<ScriptDatabase>)this.databases.values()) {
            database.close();
        }

        this.databases.clear();
        for (HorizontalBar bar : (Collection<HorizontalBar>)this.horibars.values()) {
            AppUtil.removeFromSuperView(bar);
        }

        this.horibars.clear();
        for (WebMenuView menu : (Collection<WebMenuView>)this.menus.values()) {
            AppUtil.removeFromSuperView(menu);
        }

        this.menus.clear();
        for (AvatarBar avatar : (Collection<AvatarBar>)this.avatarBars.values()) {
            AppUtil.removeFromSuperView(avatar);
            // Avatar bars also release their resources, as in avatarBarDispose_; the other kinds
            // of view are only detached.
            avatar.clearResources();
        }

        this.avatarBars.clear();
        for (ProgressBar bar : (Collection<ProgressBar>)this.progressBars.values()) {
            AppUtil.removeFromSuperView(bar);
        }

        this.progressBars.clear();
        if (controller != null && controller.mapView != null) {
            controller.mapView.removeFromSuperView();
        }

    }

    public final int clientType() {
        return 0;
    }

    /**
     * After close, getController and getOwnerActivity return null, so queued work that checks them
     * becomes a no-op.
     */
    public final void close() {
        this.clearSessionState();
        this.webView = null;
    }

    /**
     * Rewrites references in the HTML against the page URL. Null HTML, no web view, or a
     * conversion failure all return the input unchanged.
     */
    public final String convertHtml_(String html) {
        try {
            PapayaWebView view = this.webView;
            if (html != null && view != null) {
                html = HtmlUtils.createLocalRefHtml(html, view.getPapayaURL(), true, view.isRequireSid());
            }
        } catch (Exception e) {
            Logger.e(e, "Failed in convertHtml_");
        }

        return html;
    }

    public final void d_(String msg) {
        Logger.i("js log %s", new Object[]{msg});
    }

    /**
     * Shows a date picker preset to today. Both cancel and set remove the type-7 entry before
     * calling the page with onPickerCancel('id') or onDatePicked('id', seconds). The seconds come
     * from a Calendar whose date is replaced but whose time of day stays the current time, with
     * milliseconds divided by 1000.
     */
    public final void datePickerShow_(final String viewId) {
        AppUtil.post(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    DatePickerDialog dialog = new DatePickerDialog(controller.getContext());
                    Calendar c = Calendar.getInstance();
                    dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialogInterface) {
                            WebScriptBase.this.viewManager.removeView(7, viewId);
                            WebScriptBase.this.webView.callJSFunc("onPickerCancel('%s')", new Object[]{viewId});
                        }
                    });
                    dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker picker, int year, int month, int day) {
                            WebScriptBase.this.viewManager.removeView(7, viewId);
                            Calendar picked = Calendar.getInstance();
                            // Calendar months are zero-based like DatePicker's, so the month
                            // passes straight through.
                            picked.set(year, month, day);
                            WebScriptBase.this.webView.callJSFunc("onDatePicked('%s', %d)", new Object[]{viewId, picked.getTimeInMillis() / 1000L});
                        }
                    });
                    controller.addHideFromTop(dialog);
                    WebScriptBase.this.addView(7, viewId, dialog);
                    dialog.show();
                }

            }
        });
    }

    /**
     * Returns 1 when the database can be opened for this scope and 0 otherwise. Opening a scope-1
     * database here also creates and caches it.
     */
    public final int db_scope_(String dbId, int scope) {
        ScriptDatabase database = this.openDatabase(dbId, scope);
        return database != null ? 1 : 0;
    }

    /**
     * Returns the stored value for the key through newKV, or null when the database cannot be
     * opened.
     */
    public final String db_scope_key_(String dbId, int scope, String key) {
        String value = null;
        ScriptDatabase database = this.openDatabase(dbId, scope);
        if (database != null) {
            value = database.newKV(key);
        }

        return value;
    }

    public final void db_scope_key_value_(String dbId, int scope, String key, String json) {
        ScriptDatabase database = this.openDatabase(dbId, scope);
        if (database != null) {
            // Saves with lifetime -1, where db_scope_key_value_life_ passes the caller's timeout
            // instead.
            database.kvSave(key, json, -1);
        }

    }

    public final void db_scope_key_value_life_(String dbId, int scope, String key, String json, int timeout) {
        ScriptDatabase database = this.openDatabase(dbId, scope);
        if (database != null) {
            database.kvSave(key, json, timeout);
        }

    }

    /**
     * Runs a query with JSON-array arguments and returns the rows as a JSON array of arrays. For
     * example, rows {1, "a"} and {2, "b"} become [[1,"a"],[2,"b"]]. No rows give "[]", and a
     * database that cannot be opened gives null.
     */
    public final String db_scope_query_arguments_(String dbId, int scope, String sql, String json) {
        String result = null;
        ScriptDatabase database = this.openDatabase(dbId, scope);
        if (database != null) {
            Object[][] rows = database.newQueryResult(sql, JsonUtil.parseJsonAsArray(json));
            JSONArray rowArray = new JSONArray();
            int i = 0;

            while(i < rows.length) {
                Object[] row = rows[i];
                JSONArray columnArray = new JSONArray();
                rowArray.put(columnArray);
                int j = 0;

                // Each inner pass appends one column, and the row counter advances only after the
                // row's last column is written.
                while(true) {
                    if (j >= row.length) {
                        ++i;
                        break;
                    }

                    columnArray.put(row[j]);
                    ++j;
                }
            }

            result = rowArray.toString();
        }

        return result;
    }

    /**
     * Returns 1 only when the database opens and update reports success.
     */
    public final int db_scope_update_arguments_(String dbId, int scope, String sql, String json) {
        ScriptDatabase database = this.openDatabase(dbId, scope);
        return database != null && database.update(sql, JsonUtil.parseJsonAsArray(json)) ? 1 : 0;
    }

    /**
     * Empty input returns "" without decrypting, and any exception during decryption also yields
     * "".
     */
    public final String decrypt(String text) {
        String result = "";

        try {
            if (!StringUtil.isEmpty(text)) {
                result = JsonUtil.decrypt(text);
            }
        } catch (Exception e) {
        }

        return result;
    }

    public final void downloadRecord(String url) {
        WebViewController controller = this.getController();
        MusicPlayer.getInstance().startMusic(url, controller);
    }

    /**
     * Values above zero enable the menu. The controller handles this when present; otherwise the
     * web view's own flag is set.
     */
    public final void enableMenu_(final int isEnabled) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    controller.enableMenu(isEnabled > 0);
                } else {
                    PapayaWebView papayaWebView = WebScriptBase.this.getWebView();
                    if (papayaWebView != null) {
                        papayaWebView.setMenuEnabled(isEnabled > 0);
                    }
                }

            }
        });
    }

    /**
     * Unlike decrypt, empty or null input is still encrypted, as the empty string. A failure
     * returns "".
     */
    public final String encrypt(String text) {
        String result = "";

        try {
            if (StringUtil.isEmpty(text)) {
                text = "";
            }

            result = JsonUtil.encrypt(text);
        } catch (Exception e) {
        }

        return result;
    }

    public final void exchangeChipsViewCreate_papayas_(String viewId, int papayas) {
        Logger.warnIncomplete();
    }

    public final void exchangeChipsViewSet_papayas_(String viewId, int papayas) {
        Logger.warnIncomplete();
    }

    public final void exit() {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                AppRuntime.send(8, new Object[0]);
            }
        });
    }

    public final String facebookAppID() {
        return FacebookManager.getAppId();
    }

    /**
     * Without an owner activity the login cannot start, so the page is told at once through
     * pageCallback('onFacebook', -1).
     */
    public final void facebookLogin() {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                Activity activity = WebScriptBase.this.getOwnerActivity();
                if (activity != null) {
                    FacebookManager.login(activity, WebScriptBase.this.webView);
                } else {
                    Logger.w("FB failed to login, no activity");
                    if (WebScriptBase.this.webView != null) {
                        WebScriptBase.this.webView.callJSFunc("pageCallback('onFacebook', %d)", new Object[]{Integer.valueOf(-1)});
                    }
                }

            }
        });
    }

    public final int facebookSessionValid() {
        return FacebookManager.isSessionValid() ? 1 : 0;
    }

    public final String facebookToken() {
        return FacebookManager.getAccessToken();
    }

    /**
     * Every event goes to both the GoogleAnalyticsTracker singleton and Analytics with the same
     * four values.
     */
    public final void ga_track_event(final String category, final String action, final String label, final int value) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                GoogleAnalyticsTracker.getInstance().trackEvent(category, action, label, value);
                Analytics.trackEvent(category, action, label, value);
            }
        });
    }

    public final void ga_track_page(final String path) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                GoogleAnalyticsTracker.getInstance().trackPageView(path);
                Analytics.trackPageView(path);
            }
        });
    }

    public final int gameDownloadExists() {
        return 0;
    }

    public final void gameDownloadShow() {
    }

    public final int gameDownload_lang_name_(int gameId, String lang, String name) {
        return -1;
    }

    public final int gameVersion_lang_(int gameId, String lang) {
        return -1;
    }

    /**
     * Returns null when AppManager throws, for example for an unknown package.
     */
    public final String getAppName(String packageName) {
        String name = null;

        try {
            name = AppManager.getName(packageName);
        } catch (Exception e) {
        }

        return name;
    }

    public final void getContacts(int type) {
        ContactService.getContactManager().collectPhonesEmails(type);
    }

    /**
     * Always derived from the web view and never cached, so it follows the web view's current
     * controller and is null after close.
     */
    public final WebViewController getController() {
        WebViewController controller = null;
        if (this.webView != null) {
            controller = this.webView.getController();
        }

        return controller;
    }

    /**
     * Returns a JSON array of three strings: latitude, longitude and address, for example
     * ["12.5","-3.25","Main St"]. Without a position the placeholders stay empty: ["","",""].
     */
    public final String getCurrentPos() {
        JSONArray value = new JSONArray();
        value.put("");
        value.put("");
        value.put("");
        Location location = LocationTracker.getInstance().getPosition();
        if (location != null) {
            try {
                // Indexes 0 to 2 already exist from the placeholders, so put replaces them instead
                // of growing the array.
                value.put(0, "" + location.getLatitude());
                value.put(1, "" + location.getLongitude());
                value.put(2, LocationTracker.getInstance().getAddress(location));
            } catch (JSONException e) {
                Logger.w("failed to get current pos:%s", new Object[]{e.toString()});
            }
        }

        return value.toString();
    }

    public final String getLocalUnlockedAchievement() {
        return SocialSdk.getInstance().getAchievementDatabase().stringList();
    }

    public final Activity getOwnerActivity() {
        return this.webView != null ? this.webView.getOwnerActivity() : null;
    }

    public final String getPhoneNum() {
        return DeviceInfo.phoneNum;
    }

    /**
     * Returns "" rather than defaultValue when the lookup throws.
     */
    public final String getReferralValue(String key, String defaultValue) {
        String value = "";

        try {
            value = PPYReferralReceiver.getReferrerValue(AppRuntime.getApplicationContext(), key, defaultValue);
        } catch (Exception e) {
            Logger.w(e, "Failed to getReferralValue");
        }

        return value;
    }

    /**
     * On failure returns "{}", an empty JSON object, so the page can always parse the result.
     */
    public final String getReferrals() {
        String referrals;
        try {
            referrals = PPYReferralReceiver.getReferralJSON(AppRuntime.getApplicationContext()).toString();
        } catch (Exception e) {
            Logger.w(e, "Failed in getReferrals");
            referrals = (new JSONObject()).toString();
        }

        return referrals;
    }

    public final String getReferrer() {
        String referrer = "";

        try {
            referrer = PPYReferralReceiver.getReferrer(AppRuntime.getApplicationContext());
        } catch (Exception e) {
            Logger.w(e, "Failed to getReferrer");
        }

        return referrer;
    }

    public final String getRequestJson() {
        return this.requestJson;
    }

    public final String getSystemInfo() {
        JSONObject json = new JSONObject();
        DeviceInfo.getSystemInfo(json, AppRuntime.getApplicationContext());
        return json.toString();
    }

    /**
     * Returns the owner's parent activity when it is an EntryActivity, and null otherwise.
     */
    public final EntryActivity getTabBarActivity() {
        if (this.webView != null) {
            Activity activity = this.webView.getOwnerActivity();
            if (activity != null && activity.getParent() instanceof EntryActivity) {
                return (EntryActivity)activity.getParent();
            }
        }

        return null;
    }

    public final String getTeleInfo() {
        JSONObject json = new JSONObject();
        DeviceInfo.getTelephonyInfo(json, AppRuntime.getApplicationContext());
        return json.toString();
    }

    public final PapayaWebView getWebView() {
        return this.webView;
    }

    public final String getWifiMac() {
        return DeviceInfo.wifiMac;
    }

    public final void go(String url) {
        this.go(url, null, null);
    }

    public final void go(String url, String target) {
        this.go(url, target, null);
    }

    /**
     * Navigation is left entirely to the controller, which receives this script, the URL, the
     * target and the data; with no controller nothing happens. The shorter overloads pass null for
     * target and data.
     */
    public final void go(final String url, final String target, final String data) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    controller.go(WebScriptBase.this, url, target, data);
                }

            }
        });
    }

    /**
     * Makes the same test as isInTabbar, without the exception guard.
     */
    public final int hasTabbar() {
        Activity activity = this.getOwnerActivity();
        return activity != null && activity.getParent() instanceof EntryActivity ? 1 : 0;
    }

    /**
     * History reads run on the handler thread. They return "[]", 0 or -1 when there is no
     * controller or the call does not complete.
     */
    public final String histories() {
        return (String)AppUtil.callInHandlerThread(new Callable<String>() {
            public String call() {
                String histories = "[]";
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    histories = controller.getHistoryJson(WebScriptBase.this);
                }

                return histories;
            }
        }, "[]");
    }

    /**
     * An all value above zero asks the controller to clear the whole history rather than part of
     * it.
     */
    public final void historyClear_(final int all) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    controller.clearHistory(WebScriptBase.this, all > 0);
                }

            }
        });
    }

    public final int historyCount() {
        return (Integer)AppUtil.callInHandlerThread(new Callable<Integer>() {
            public Integer call() {
                int count = 0;
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    count = controller.getHistoryCount(WebScriptBase.this);
                }

                return count;
            }
        }, 0);
    }

    public final int historyIndex() {
        return (Integer)AppUtil.callInHandlerThread(new Callable<Integer>() {
            public Integer call() {
                int index = -1;
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    index = controller.getHistoryIndex(WebScriptBase.this);
                }

                return index;
            }
        }, -1);
    }

    /**
     * Follows the same replace-then-build flow as avatarBarCreate_json_x_y_w_h_, but registers
     * under type 2. This script is set as delegate before the data is loaded, so taps reach
     * barButtonClicked.
     */
    public final void horibarCreate_json_x_y_w_h_(final String viewId, final String json, final int x, final int y, final int w, final int h) {
        AppUtil.post(new Runnable() {
            public void run() {
                HorizontalBar bar = (HorizontalBar)WebScriptBase.this.horibars.get(viewId);
                if (bar != null) {
                    WebScriptBase.this.viewManager.removeView(2, viewId);
                    AppUtil.removeFromSuperView(bar);
                    WebScriptBase.this.horibars.remove(viewId);
                }

                HorizontalBar horibar = new HorizontalBar(WebScriptBase.this.webView.getContext(), viewId);
                horibar.setDelegate(WebScriptBase.this);
                JSONObject jsonObject = JsonUtil.parseJsonObject(json);
                horibar.setJsonData(jsonObject, WebScriptBase.this.webView);
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(w, h, x, y);
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    AbsoluteLayout webMapFrameLayout = controller.getWebMapFrameLayout();
                    webMapFrameLayout.addView(horibar, params);
                }
                WebScriptBase.this.viewManager.addView(2, viewId, horibar);
                WebScriptBase.this.horibars.put(viewId, horibar);
                ButtonHelper.setVisible(WebScriptBase.this.webView, horibar);
                if (controller != null && controller.isActive(WebScriptBase.this.webView)) {
                    AppUtil.bringViewToFront(horibar);
                }

            }
        });
    }

    public final void horibarCreate_x_y_w_h_(final String viewId, final int x, final int y, final int w, final int h) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                Logger.warnIncomplete();
            }
        });
    }

    /**
     * Removes the map entry by the bar's own id, which is the key the bar was stored under at
     * creation.
     */
    public final void horibarDispose_(final String viewId) {
        AppUtil.post(new Runnable() {
            public void run() {
                HorizontalBar bar = (HorizontalBar)WebScriptBase.this.horibars.get(viewId);
                if (bar != null) {
                    WebScriptBase.this.viewManager.removeView(2, viewId);
                    AppUtil.removeFromSuperView(bar);
                    WebScriptBase.this.horibars.remove(bar.getViewId());
                }

            }
        });
    }

    public final void horibarHide_(final String viewId) {
        AppUtil.post(new Runnable() {
            public void run() {
                HorizontalBar bar = (HorizontalBar)WebScriptBase.this.horibars.get(viewId);
                if (bar != null && bar.getVisibility() != View.GONE) {
                    bar.setVisibility(View.GONE);
                }

            }
        });
    }

    public final void horibarReload_json_(final String viewId, final String json) {
        AppUtil.post(new Runnable() {
            public void run() {
                HorizontalBar bar = (HorizontalBar)WebScriptBase.this.horibars.get(viewId);
                if (bar != null) {
                    bar.setJsonData(JsonUtil.parseJsonObject(json), WebScriptBase.this.webView);
                }

            }
        });
    }

    /**
     * Calls selectAtIndex with false as its second argument, and only when the index differs from
     * the current one, so repeating the current index does nothing.
     */
    public final void horibarSet_active_(final String viewId, final int index) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                HorizontalBar bar = (HorizontalBar)WebScriptBase.this.horibars.get(viewId);
                if (bar != null && bar.getSelectedIndex() != index) {
                    bar.selectAtIndex(index, false);
                }

            }
        });
    }

    public final void horibarSet_x_y_w_h_(final String viewId, final int x, final int y, final int w, final int h) {
        AppUtil.post(new Runnable() {
            public void run() {
                HorizontalBar bar = (HorizontalBar)WebScriptBase.this.horibars.get(viewId);
                if (bar != null) {
                    AppUtil.setViewSize(bar, x, y, w, h);
                }

            }
        });
    }

    public final void horibarShow_(final String viewId) {
        AppUtil.post(new Runnable() {
            public void run() {
                HorizontalBar bar = (HorizontalBar)WebScriptBase.this.horibars.get(viewId);
                if (bar != null && bar.getVisibility() != View.VISIBLE) {
                    bar.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    public final String identifier() {
        return BuildInfo.appIdentifier;
    }

    /**
     * Creates an invisible spinner once per id. Calling again with a known id keeps the old
     * spinner and ignores the new frame; indicatorShow_ makes it visible.
     */
    public final void indicatorCreate_x_y_w_h_(final String viewId, final int x, final int y, final int w, final int h) {
        AppUtil.post(new Runnable() {
            public void run() {
                if (!WebScriptBase.this.progressBars.containsKey(viewId)) {
                    ProgressBar progressBar = new ProgressBar(WebScriptBase.this.webView.getContext());
                    progressBar.setVisibility(View.INVISIBLE);
                    progressBar.setIndeterminate(true);
                    WebViewController controller = WebScriptBase.this.getController();
                    if (controller != null) {
                        controller.getWebMapFrameLayout().addView(progressBar, new AbsoluteLayout.LayoutParams(w, h, x, y));
                    }

                    WebScriptBase.this.viewManager.addView(4, viewId, progressBar);
                    WebScriptBase.this.progressBars.put(viewId, progressBar);
                }

            }
        });
    }

    /**
     * Reports the laid-out position and size as "[left, top, width, height]". Before layout these
     * can all be 0, and an unknown id gives "[0, 0, 0, 0]".
     */
    public final String indicatorFrame_(final String viewId) {
        return (String)AppUtil.callInHandlerThread(new Callable<String>() {
            public String call() {
                String frame = "[0, 0, 0, 0]";
                ProgressBar progressBar = (ProgressBar)WebScriptBase.this.progressBars.get(viewId);
                if (progressBar != null) {
                    frame = StringUtil.format("[%d, %d, %d, %d]", new Object[]{Integer.valueOf(progressBar.getLeft()), Integer.valueOf(progressBar.getTop()), Integer.valueOf(progressBar.getWidth()), Integer.valueOf(progressBar.getHeight())});
                }

                return frame;
            }
        }, "[0, 0, 0, 0]");
    }

    public final void indicatorHide_(final String viewId) {
        AppUtil.post(new Runnable() {
            public void run() {
                ProgressBar progressBar = (ProgressBar)WebScriptBase.this.progressBars.get(viewId);
                if (progressBar != null && progressBar.getVisibility() != View.INVISIBLE) {
                    progressBar.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    public final void indicatorSet_animating_(String viewId, int animating) {
    }

    public final void indicatorSet_style_(String viewId, int style) {
    }

    public final void indicatorSet_x_y_w_h_(final String viewId, final int x, final int y, final int w, final int h) {
        AppUtil.post(new Runnable() {
            public void run() {
                ProgressBar progressBar = (ProgressBar)WebScriptBase.this.progressBars.get(viewId);
                if (progressBar != null) {
                    AppUtil.setViewSize(progressBar, x, y, w, h);
                }

            }
        });
    }

    public final void indicatorShow_(final String viewId) {
        AppUtil.post(new Runnable() {
            public void run() {
                ProgressBar progressBar = (ProgressBar)WebScriptBase.this.progressBars.get(viewId);
                if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    public final int indicatorVisible_(final String viewId) {
        return ((Integer)AppUtil.callInHandlerThread(new Callable<Integer>() {
            public Integer call() {
                ProgressBar progressBar = (ProgressBar)WebScriptBase.this.progressBars.get(viewId);
                int visible = 0;
                if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                    visible = 1;
                }

                return visible;
            }
        }, 0)).intValue();
    }

    /**
     * Looks up the type-8 entry and treats it as a WebViewController.
     */
    public final void info_type_(final String viewId, final int type) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebViewController controller = (WebViewController)WebScriptBase.this.findView(8, viewId);
                if (controller != null) {
                    controller.setInfoType(type);
                }

            }
        });
    }

    /**
     * Both install checks answer 0 when AppManager throws as well as when the app is missing.
     */
    public final int isAppInstalled(String packageName) {
        int installed = 0;

        try {
            if (AppManager.isInstalled(packageName)) {
                installed = 1;
            }
        } catch (Exception e) {
        }

        return installed;
    }

    public final int isAppInstalledByName(String appName) {
        int installed = 0;

        try {
            if (AppManager.isInstalledByName(appName)) {
                installed = 1;
            }
        } catch (Exception e) {
        }

        return installed;
    }

    public final int isDebug() {
        return 0;
    }

    public final int isFriend_(final int userId) {
        return (Integer)AppUtil.callInHandlerThread(new Callable<Integer>() {
            public Integer call() {
                return AppRuntime.getFriendManager().isFriend(userId) ? 1 : 0;
            }
        }, 0);
    }

    public final int isInTabbar() {
        int inTabbar = 0;

        try {
            EntryActivity activity = this.getTabBarActivity();
            if (activity != null) {
                inTabbar = 1;
            }
        } catch (Exception e) {
            Logger.e(e, "Failed in isInTabbar");
        }

        return inTabbar;
    }

    /**
     * Reads the flag from the social config and maps true to 1.
     */
    public final int isLeaderboardVisible() {
        return SocialSdk.getInstance().getSocialConfig().isLeaderboardVisible() ? 1 : 0;
    }

    public final int isNewUI() {
        return 1;
    }

    public final int isPlaying() {
        return Constants.playing ? 1 : 0;
    }

    /**
     * Returns 0, with a warning, when the SEND_SMS permission is missing. With the permission,
     * only one exact SIM operator code gives 1; an empty operator, any other code, or a missing
     * TelephonyManager gives 0.
     */
    public final int isSendSMSEnabled() {
        Application context = AppRuntime.getApplicationContext();
        if (context.checkCallingOrSelfPermission("android.permission.SEND_SMS") != PackageManager.PERMISSION_GRANTED) {
            Logger.w("permission.SEND_SMS is not granted ");
            return 0;
        } else {
            int sendSms = 0;
            TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                String operator = manager.getSimOperator();
                if ("".equals(operator)) {
                    sendSms = 0;
                } else if ("46003".equals(operator)) {
                    sendSms = 1;
                }
            }

            return sendSms;
        }
    }

    /**
     * Defaults to 1 and stays 1 if reading the config throws.
     */
    public final int isSkipEnabled() {
        int skip = 1;

        try {
            if (!SocialSdk.getInstance().getSocialConfig().isSkipEnabledInRegistration()) {
                skip = 0;
            }
        } catch (Exception e) {
            Logger.w(e, "Failed in isSkipEnabled");
        }

        return skip;
    }

    /**
     * Returns 1 only when this web view is the controller's top web view, so covered pages report
     * 0.
     */
    public final int isVisible() {
        WebViewController controller = this.getController();
        return this.webView != null && controller != null && this.webView == controller.getTopWebView() ? 1 : 0;
    }

    public final String language() {
        return BuildInfo.language;
    }

    /**
     * Both branches finish all activities. When not playing, the game activity from the social
     * config is then started from the owner activity, which must exist.
     */
    public final void launchActivity() {
        Logger.e("is playing is = %s", new Object[]{Boolean.valueOf(Constants.playing)});
        if (Constants.playing) {
            ActivityNavigator.finishAllActivities();
        } else {
            ActivityNavigator.finishAllActivities();
            Intent intent = new Intent(this.getOwnerActivity(), SocialSdk.getInstance().getSocialConfig().getGameActivity());
            this.getOwnerActivity().startActivity(intent);
        }

    }

    /**
     * Tries AppManager.launch first and falls back to launchApplication if it throws. A second
     * failure is silently ignored.
     */
    public final void launchApp(final String packageName) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                try {
                    AppManager.launch(packageName);
                } catch (Exception e) {
                    try {
                        AppManager.launchApplication(packageName);
                    } catch (Exception e2) {
                    }
                }

            }
        });
    }

    /**
     * Any failure, including an account manager that cannot be reached, returns "[]".
     */
    public final String listAccounts() {
        String result = "[]";

        try {
            result = AppAccount.toJSONArray(AppAccountManager.getWrapper().listAccounts()).toString();
        } catch (Exception e) {
        }

        return result;
    }

    public final String listAccountsByType(String type) {
        String result = "[]";

        try {
            result = AppAccount.toJSONArray(AppAccountManager.getWrapper().listAccountsByType(type)).toString();
        } catch (Exception e) {
            Logger.i(e, "Failed to list acc");
        }

        return result;
    }

    public final String listApps() {
        String result = "[]";

        try {
            result = AppManager.listInstalled2JSON().toString();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Returns friends sorted by nickname as a flat array of alternating id and name; for example,
     * friends Bo (7) and Al (3) give [3,"Al",7,"Bo"]. The work runs on the handler thread after a
     * request is sent over the connection, with "[]" as the fallback.
     */
    public final String listFriends_(int offset) {
        return (String)AppUtil.callInHandlerThread(new Callable<String>() {
            public String call() {
                AppRuntime.send(40, new Object[0]);
                JSONArray array = new JSONArray();
                ArrayList friends = AccountInfo.getInstance().listFriends();
                Collections.sort(friends, new Comparator<PPYUser>() {
                    public final int compare(PPYUser first, PPYUser second) {
                        return first.getNickname().compareTo(second.getNickname());
                    }
                });
                for (int i = 0; i < friends.size(); i++) {
                    PPYUser user = (PPYUser) friends.get(i);
                    array.put(user.getUserID());
                    array.put(user.getNickname());
                }
                return array.length() == 0 ? "[]" : array.toString();
            }
        }, "[]");
    }

    public final String listLocalScores_(int limit) {
        return this.listLocalScores_name_(limit, null);
    }

    /**
     * Lists up to limit local scores from the named score database, ranked from 1 in list order.
     * Each time in seconds becomes a yyyy-MM-dd date, and every row carries the current nickname,
     * or "Unregistered" when there is none.
     */
    public final String listLocalScores_name_(int limit, String name) {
        List scores = SocialSdk.getInstance().getScoreDatabase(name).listScores(limit);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        JSONArray array = new JSONArray();
        String nickname = AccountInfo.getInstance().getNickname();
        if (nickname == null) {
            nickname = "Unregistered";
        }

        for(int i = 0; i < scores.size(); ++i) {
            PPYLocalScore score = (PPYLocalScore)scores.get(i);
            JSONObject object = new JSONObject();

            try {
                object.put("rank", i + 1);
                object.put("score", score.score);
                object.put("time", format.format(new Date(score.time * 1000L)));
                object.put("name", nickname);
            } catch (JSONException e) {
            }

            // A JSONException is ignored, so a partly filled object is still added and the ranks
            // stay consecutive.
            array.put(object);
        }

        return array.toString();
    }

    public final void log_(String msg) {
    }

    public final void login_pwd_(String user, String password) {
        Logger.missedFeature("login_pwd_md5_");
    }

    public final void login_pwd_md5_(String user, String password, int md5) {
        Logger.missedFeature("login_pwd_md5_");
    }

    public final int manifestVersionCode() {
        return BuildInfo.versionCode;
    }

    public final String manifestVersionName() {
        return BuildInfo.versionName;
    }

    public final void maskHide() {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    controller.hideMask();
                }

            }
        });
    }

    /**
     * Passes the text to the controller's mask; maskHide removes it.
     */
    public final void maskShow_(final String text) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    controller.showMask(text);
                }

            }
        });
    }

    public final void menuClearSelection_(String viewId) {
    }

    /**
     * Replaces any menu with the same id. The type-3 registry entry is removed and the old view
     * detached first; then the new menu is built, attached, registered and stored over the old map
     * entry. Unlike the bars, the menu is never raised to the front here.
     */
    public final void menuCreate_json_x_y_w_h_(final String viewId, final String json, final int x, final int y, final int w, final int h) {
        AppUtil.post(new Runnable() {
            public void run() {
                WebScriptBase.this.viewManager.removeView(3, viewId);
                WebMenuView oldMenu = (WebMenuView)WebScriptBase.this.menus.get(viewId);
                if (oldMenu != null) {
                    AppUtil.removeFromSuperView(oldMenu);
                }

                WebMenuView webMenuView = new WebMenuView(WebScriptBase.this.webView.getContext(), viewId);
                JSONObject jsonObject = JsonUtil.parseJsonObject(json);
                webMenuView.setJsonData(jsonObject, WebScriptBase.this.webView);
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(w, h, x, y);
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    AbsoluteLayout webMapFrameLayout = controller.getWebMapFrameLayout();
                    webMapFrameLayout.addView(webMenuView, params);
                }
                WebScriptBase.this.viewManager.addView(3, viewId, webMenuView);
                WebScriptBase.this.menus.put(viewId, webMenuView);
                ButtonHelper.setVisible(WebScriptBase.this.webView, webMenuView);
            }
        });
    }

    public final void menuCreate_x_y_w_h_(String viewId, int x, int y, int w, int h) {
        Logger.warnIncomplete();
    }

    /**
     * Reports the requested frame from the AbsoluteLayout params rather than the measured view, so
     * the result is valid before layout. A missing menu is logged and gives "[0, 0, 0, 0]".
     */
    public final String menuFrame_(final String viewId) {
        return (String)AppUtil.callInHandlerThread(new Callable<String>() {
            public String call() {
                String frame = "[0, 0, 0, 0]";
                WebMenuView menu = (WebMenuView)WebScriptBase.this.menus.get(viewId);
                if (menu != null) {
                    AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) menu.getLayoutParams();
                    frame = StringUtil.format("[%d, %d, %d, %d]", new Object[]{Integer.valueOf(layoutParams.x), Integer.valueOf(layoutParams.y), Integer.valueOf(layoutParams.width), Integer.valueOf(layoutParams.height)});
                } else {
                    Logger.w("can't find menu %s", viewId);
                }

                return frame;
            }
        }, "[0, 0, 0, 0]");
    }

    public final void menuHide_(final String viewId) {
        AppUtil.post(new Runnable() {
            public void run() {
                WebMenuView menu = (WebMenuView)WebScriptBase.this.menus.get(viewId);
                if (menu != null && menu.getVisibility() != View.GONE) {
                    menu.setVisibility(View.GONE);
                }

            }
        });
    }

    public final void menuPack_(final String viewId) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebMenuView menu = (WebMenuView)WebScriptBase.this.menus.get(viewId);
                if (menu != null) {
                    menu.pack();
                }

            }
        });
    }

    public final void menuReload_json_(final String viewId, final String json) {
        AppUtil.post(new Runnable() {
            public void run() {
                WebMenuView menu = (WebMenuView)WebScriptBase.this.menus.get(viewId);
                if (menu != null) {
                    menu.setJsonData(JsonUtil.parseJsonObject(json), WebScriptBase.this.webView);
                }

            }
        });
    }

    public final void menuSet_x_y_w_h_(final String viewId, final int x, final int y, final int w, final int h) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebMenuView menu = (WebMenuView)WebScriptBase.this.menus.get(viewId);
                if (menu != null) {
                    AppUtil.setViewSize(menu, x, y, w, h);
                }

            }
        });
    }

    public final void menuShow_(final String viewId) {
        AppUtil.post(new Runnable() {
            public void run() {
                WebMenuView menu = (WebMenuView)WebScriptBase.this.menus.get(viewId);
                if (menu != null && menu.getVisibility() != View.VISIBLE) {
                    menu.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    public final int model() {
        return 6;
    }

    /**
     * Shows a text input dialog configured by the JSON keys text, title, message, negButton and
     * posButton, with Cancel and OK as the button defaults; invalid JSON shows nothing. OK sends
     * onTextInputFinished with the text escaped by JsonUtil.escapeJS, so quotes cannot break the
     * single-quoted call. Cancel sends onTextInputCancelled().
     */
    public final void multipleLineInputShow_(final String json) {
        AppUtil.post(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    JSONObject options = JsonUtil.parseJsonObject(json);
                    if (options != null) {
                        final EditText input = new EditText(controller.getContext());
                        // isNull is true for both a missing key and a JSON null, so the field
                        // starts empty in either case.
                        if (!options.isNull("text")) {
                            input.setText(options.optString("text", ""));
                        }

                        AlertDialog dialog = new AlertDialog.Builder(controller.getContext())
                                .setTitle(options.optString("title", ""))
                                .setMessage(options.optString("message", ""))
                                .setView(input)
                                .setNegativeButton(options.optString("negButton", "Cancel"), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int id) {
                                        dialogInterface.dismiss();
                                        if (WebScriptBase.this.webView != null) {
                                            WebScriptBase.this.webView.callJSFunc("onTextInputCancelled()");
                                        }

                                    }
                                }).setPositiveButton(options.optString("posButton", "OK"), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int id) {
                                        dialogInterface.dismiss();
                                        String text = String.valueOf(input.getText());
                                        if (WebScriptBase.this.webView != null) {
                                            WebScriptBase.this.webView.callJSFunc("onTextInputFinished('%s')", new Object[]{JsonUtil.escapeJS(text)});
                                        }

                                    }
                                }).create();
                        controller.addHideFromTop(dialog);
                        dialog.show();
                    }
                }

            }
        });
    }

    @Override
    public final void onConnectionEstablished() {
    }

    /**
     * Called through the connection delegate registered in initializeWebScript; the page hears of
     * it through connectionLost().
     */
    @Override
    public final void onConnectionLost() {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                if (WebScriptBase.this.webView != null) {
                    WebScriptBase.this.webView.callJSFunc("connectionLost()");
                }

            }
        });
    }

    public final void openChat() {
        ActivityNavigator.openPRIALink(null, "friends://");
    }

    /**
     * Resolves the URL against the page and opens it with a VIEW intent through ActivityNavigator,
     * using the controller's context. Without a controller, AppUtil.openExternalUri gets the raw
     * url rather than the resolved one. A URL that cannot be resolved opens nothing.
     */
    public final void openExternal_(final String url) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                if (WebScriptBase.this.webView != null) {
                    URL target = WebScriptBase.this.webView.newURI(url);
                    if (target != null) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(target.toString()));
                        WebViewController controller = WebScriptBase.this.getController();
                        if (controller != null) {
                            Context context = controller.getContext();
                            if (context != null) {
                                ActivityNavigator.startActivity(context, intent);
                            }
                        } else {
                            AppUtil.openExternalUri(WebScriptBase.this.getOwnerActivity(), url);
                        }
                    }
                }

            }
        });
    }

    public final void openPRIALink_tab_modes_(final String url, final String tab, final String modes) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                ActivityNavigator.openPRIALink(WebScriptBase.this.getOwnerActivity(), url, tab, true, modes);
            }
        });
    }

    public final void openMarket(final String packageName) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                Activity activity = WebScriptBase.this.getOwnerActivity();
                if (activity != null) {
                    DeviceInfo.gotoMarket(activity, packageName);
                }

            }
        });
    }

    /**
     * Works like openExternal_, but starts the intent directly on the controller's context and has
     * no fallback when there is no controller.
     */
    public final void open_url_in_external_activity(final String url) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                if (WebScriptBase.this.webView != null) {
                    URL target = WebScriptBase.this.webView.newURI(url);
                    if (target != null) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(target.toString()));
                        WebViewController controller = WebScriptBase.this.getController();
                        if (controller != null) {
                            Context context = controller.getContext();
                            if (context != null) {
                                context.startActivity(intent);
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Returns 1 when there is no web view.
     */
    public final int orientation() {
        return this.webView != null ? this.webView.getOrientation() : 1;
    }

    public final int pageDBVersion() {
        return PageDbManager.getInstance().getVersion();
    }

    /**
     * With both an owner activity and a web view, PhotoHelper takes the photo using the JSON
     * options. Otherwise the call falls back to uploadCamera, which also needs a controller.
     */
    public final void picturesShow_(final String json) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                Activity activity = WebScriptBase.this.getOwnerActivity();
                PapayaWebView webView = WebScriptBase.this.webView;
                if (activity != null && webView != null) {
                    PhotoHelper.takePhoto(webView, JsonUtil.parseJsonObject(json));
                } else {
                    WebScriptBase.this.uploadCamera();
                }
            }
        });
    }

    /**
     * Plays the fixed recording file under external storage that stopRecord also reads.
     */
    public final int playMusic() {
        File file = new File(Environment.getExternalStorageDirectory() + "/ppy_record/ppy_temp.amr");
        return AudioRecorder.PlayMusic(file);
    }

    public final int poAppID() {
        return AccountInfo.getInstance().getAppID();
    }

    /**
     * Registers the shared commandHandler for one command. Failures are logged rather than passed
     * to the page.
     */
    public final void potpRegister(int cmd) {
        try {
            if (AppRuntime.connection != null) {
                AppRuntime.connection.registerCmds(this.commandHandler, cmd);
            }
        } catch (Exception e) {
            Logger.e(e, "Failed in potpRegister");
        }

    }

    public final void potpSend(int cmd) {
        this.potpSend(cmd, null);
    }

    /**
     * An empty or null json sends the command with no arguments; otherwise the items of the JSON
     * array become the arguments. Any failure, such as bad JSON, is logged and nothing is sent.
     */
    public final void potpSend(int cmd, String json) {
        try {
            if (StringUtil.isEmpty(json)) {
                AppRuntime.send(cmd, new Object[0]);
            } else {
                AppRuntime.send(cmd, JsonUtil.parseJsonAsArray(json));
            }
        } catch (Exception e) {
            Logger.e(e, "Failed in potpSend");
        }

    }

    public final void potpUnregister() {
        if (AppRuntime.connection != null) {
            AppRuntime.connection.unregisterCmd(this.commandHandler);
        }

    }

    public final void potpUnregister(int cmd) {
        if (AppRuntime.connection != null) {
            AppRuntime.connection.unregisterCmd(this.commandHandler, cmd);
        }

    }

    public final void ppaRegister() {
    }

    public final void progressDlgHide() {
        AppUtil.post(new Runnable() {
            public void run() {
                if (WebScriptBase.this.progressDialog != null) {
                    AppUtil.dismissDialog(WebScriptBase.this.progressDialog);
                }

            }
        });
    }

    /**
     * Reuses one progress dialog per script, replacing its title and message on each call. The
     * user cannot cancel it, so progressDlgHide is the only way for the page to close it.
     */
    public final void progressDlgShow_msg_(final String title, final String message) {
        AppUtil.post(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    if (WebScriptBase.this.progressDialog == null) {
                        WebScriptBase.this.progressDialog = new ProgressDialog(controller.getContext());
                    }

                    ProgressDialog dialog = WebScriptBase.this.progressDialog;
                    dialog.setIndeterminate(true);
                    dialog.setTitle(title);
                    dialog.setMessage(message);
                    dialog.setCancelable(false);
                    controller.addHideFromTop(dialog);
                    dialog.show();
                }

            }
        });
    }

    /**
     * Gives "{}" for a null or empty request so the page always receives a JSON object.
     */
    public final String requestQuery() {
        return StringUtil.isEmpty(this.requestJson) ? "{}" : this.requestJson;
    }

    public final void saveUser_pwd_md5_(String user, String password, int md5) {
        Logger.missedFeature("saveUser_pwd_md5_");
    }

    /**
     * Asks the type-8 entry for this id to show its picker.
     */
    public final void selectorShow_(final String viewId) {
        AppUtil.post(new Runnable() {
            public void run() {
                WebViewController controller = (WebViewController)WebScriptBase.this.findView(8, viewId);
                if (controller != null) {
                    controller.showPicker(WebScriptBase.this, viewId);
                }

            }
        });
    }

    public final String sessionId() {
        return AccountInfo.getInstance().getSessionKey();
    }

    /**
     * With a controller, the badge goes there. Otherwise location 0 sets a local badge on the tab
     * bar activity, if there is one, and refreshes it. Any other location sets a global tab badge
     * label and fires a change notice so listeners redraw.
     */
    public final void setBadgeValue(final String text, final String value, final int location) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    controller.setBadgeValue(text, value, location);
                } else if (location == 0) {
                    EntryActivity entryActivity = WebScriptBase.this.getTabBarActivity();
                    if (entryActivity != null) {
                        entryActivity.setLocalBadgeValue(text, value);
                        entryActivity.refreshBadgeValues();
                    }
                } else {
                    AppRuntime.getTabBadgeValues().setLabel(text, value);
                    AppRuntime.getTabBadgeValues().fireDataStateChanged();
                }

            }
        });
    }

    public final void setRequestJson(String requestJson) {
        this.requestJson = requestJson;
    }

    public final void setSubmitScoreCountryInfo(final String country, final String levelname) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                SocialSdk.getInstance().setLevelname(levelname);
            }
        });
    }

    public final void setTitleJson_(final String json) {
        AppUtil.post(new Runnable() {
            public void run() {
                (new TitleJson(json)).setTitle(WebScriptBase.this.webView);
            }
        });
    }

    /**
     * An empty url clears the page URL, while a url that cannot be resolved leaves the current one
     * in place.
     */
    public final void setUrl_(String url) {
        PapayaWebView webView = this.webView;
        if (this.webView != null) {
            if (StringUtil.isEmpty(url)) {
                webView.setPapayaURL(null);
            } else {
                URL papayaUrl = webView.newURI(url);
                if (papayaUrl != null) {
                    webView.setPapayaURL(papayaUrl);
                }
            }
        }

    }

    public final void setUserNickname_(String nickname) {
        AppRuntime.getSession().setDispname(nickname);
    }

    public final void setWebView(PapayaWebView webView) {
        this.webView = webView;
    }

    public final void showAd(String url, int x, int y, int width) {
        this.showAd(url, Integer.valueOf(0), Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width));
    }

    /**
     * The varargs are type, x, y, w and h in that order, each optional. Defaults are type 1, x and
     * y 0, w the web view's current width, and h 50. So showAd(url) gives type 1 across the full
     * width, 50 high at 0,0, while showAd(url, x, y, width) passes type 0. The width is read on
     * the calling thread before the work is queued.
     */
    public final void showAd(final String url, Integer... param) {
        PapayaWebView webView = this.webView;
        if (this.webView != null) {
            int viewWidth = webView.getWidth();
            final int type = param.length > 0 ? param[0] : 1;
            int x = param.length > 1 ? param[1] : 0;
            int y = param.length > 2 ? param[2] : 0;
            int w = param.length > 3 ? param[3] : viewWidth;
            int h = param.length > 4 ? param[4] : 50;
            final AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(w, h, x, y);
            AppUtil.runInHandlerThread(new Runnable() {
                public void run() {
                    WebViewController controller = WebScriptBase.this.getController();
                    if (controller != null) {
                        controller.showAd(WebScriptBase.this, url, type, params);
                    }

                }
            });
        }

    }

    /**
     * Only one exact provider string starts an offer, shown as type 2 with no URL or layout.
     */
    public final void showAdOffer_(String provider) {
        if ("papaya".equals(provider)) {
            AppUtil.runInHandlerThread(new Runnable() {
                public void run() {
                    WebViewController controller = WebScriptBase.this.getController();
                    if (controller != null) {
                        controller.showAd(WebScriptBase.this, null, 2, null);
                    }

                }
            });
        }

    }

    public final void showAdmobx_y_w_(int x, int y, int w) {
        this.showAd("admob");
    }

    public final void showExchangeChipsx_y_papaya_(int x, int y, int papayas) {
    }

    public final void showFloatAd(String url) {
        this.showAd(url);
    }

    public final void showMap(final int x, final int y, final int w, final int h) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    controller.showMap(WebScriptBase.this, x, y, w, h);
                }

            }
        });
    }

    /**
     * Builds the payment URL from amount and currency through PaypalButton and starts it on the
     * owner activity; without an owner nothing happens.
     */
    public final void showPayment(final float amount, final String currency) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                Activity activity = WebScriptBase.this.getOwnerActivity();
                if (activity != null) {
                    PaymentProvider.getPaypal().start(activity, PaypalButton.getPaypalUrl(amount, currency));
                }

            }
        });
    }

    /**
     * Tapping the button calls onPaypalButtonTapped with its id. Dismissing it removes its type-10
     * registry entry before telling the page.
     */
    public final void showPaypalButton(final int x, final int y, final int w, final String url) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    PaypalButton.showPaypal(WebScriptBase.this, controller.getCustomHeader(), x, y, w, new PaypalButton.Delegate() {
                        public void onPaypalButtonTapped(PaypalButton button) {
                            WebScriptBase.this.webView.callJSFunc("onPaypalButtonTapped('%s')", new Object[]{button.buttonId});
                        }

                        public void onPaypalButtonDismissed(PaypalButton button) {
                            WebScriptBase.this.viewManager.removeView(10, button.buttonId);
                            WebScriptBase.this.webView.callJSFunc("onPaypalButtonDimissed('%s')", new Object[]{button.buttonId});
                        }
                    });
                }

            }
        });
    }

    /**
     * Uses the currently active activity rather than the owner, and turns mode 1 into true.
     */
    public final int showRegistrationDialog(int function, int mode) {
        Activity activity = ActivityNavigator.getActiveActivity();
        return AppUtil.showRegister(activity, function, mode == 1);
    }

    public final void showSubmitScoreDialog(int score) {
    }

    public final void showToast(String text) {
        this.showToast(text, 0);
    }

    /**
     * Any duration above zero selects a long toast; zero or below selects a short one.
     */
    public final void showToast(String text, int duration) {
        boolean isLong = false;
        if (duration > 0) {
            isLong = true;
        }

        AppUtil.showToast(text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /**
     * Returns FileUtil.md5 of the text, or "" if that throws.
     */
    public final String signature(String text) {
        String sig = "";

        try {
            sig = FileUtil.md5(text);
        } catch (Exception e) {
        }

        return sig;
    }

    public final String socialAPIKey() {
        return SocialSdk.getInstance().getApiKey();
    }

    public final int socialAPIVersion() {
        return Constants.socialApiVersion;
    }

    public final String socialIdentifier() {
        return Constants.socialIdentifier;
    }

    public final String source() {
        return BuildInfo.source;
    }

    /**
     * The keys are stored in static fields on AmazonParams before the activity starts, because the
     * intent carries nothing but the target class.
     */
    public final void startAmazon(String accessKey, String secretKey) {
        AmazonParams.accessKey = accessKey;
        AmazonParams.secretKey = secretKey;
        Intent intent = new Intent(this.getOwnerActivity(), AmazonActivity.class);
        this.getOwnerActivity().startActivity(intent);
    }

    /**
     * Shows a confirmation dialog. On confirm the message is sent, split by
     * SmsManager.divideMessage when longer than 70 characters, and every part carries the same
     * sent broadcast. The receiver for that broadcast is registered right after the dialog is
     * shown, so the result reaches the page through MessageReceiver.
     */
    public final void startApiSMS(final String number, final String message, String title, String text, String positiveText, String negativeText) {
        Logger.d("send message number = %s mess content = %s", new Object[]{number, message});
        CustomDialog.Builder builder = new CustomDialog.Builder(this.getOwnerActivity());
        builder.setTitle(title).setMessage(text).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    SmsManager smsManager = SmsManager.getDefault();
                    // This broadcast action must match both the IntentFilter registered below and
                    // the check in MessageReceiver; all three must stay the same string.
                    PendingIntent sentIntent = PendingIntent.getBroadcast(AppRuntime.getApplicationContext(), 0, new Intent("papayamobile.ct.sms.send"), 0);
                    if (message.length() > 70) {
                        ArrayList<String> parts = smsManager.divideMessage(message);
                        Logger.d("divided strings count = %d ", new Object[]{parts.size()});
                        for(int i = 0; i < parts.size(); ++i) {
                            Logger.d("arrayios i = %d str = %s", new Object[]{i, parts.get(i)});
                            smsManager.sendTextMessage(number, null, parts.get(i), sentIntent, null);
                        }
                    } else {
                        smsManager.sendTextMessage(number, null, message, sentIntent, null);
                    }
                } catch (Exception e) {
                    // Send errors are only logged; the page hears nothing unless a sent broadcast
                    // arrives.
                    Logger.e(e, "sms send failed %s", e.getMessage());
                }
            }
        }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Logger.d("cancel sending sms ");
            }
        }).show();
        if (this.smsReceiver == null) {
            this.smsReceiver = new WebScriptBase.MessageReceiver();
        }

        IntentFilter filter = new IntentFilter("papayamobile.ct.sms.send");
        AppRuntime.getApplicationContext().registerReceiver(this.smsReceiver, filter);
    }

    public final void startGameEngine() {
    }

    /**
     * Location updates go to the controller. stopLocationManager unregisters the same controller,
     * so both calls must run while that controller is current.
     */
    public final void startLocationManager() {
        WebViewController controller = this.getController();
        if (controller != null) {
            LocationTracker.getInstance().register(controller);
        }

    }

    public final void startPost(final String json) {
        this.ajaxManager.startPost(JsonUtil.parseJsonObject(json));
    }

    /**
     * The purchase needs a controller both for its context and as the callback target; without one
     * nothing happens.
     */
    public final void startPurchase_(final String productId) {
        WebViewController controller = this.getController();
        if (controller != null) {
            BillingManager.getBilling().purchase(controller.getContext(), controller, productId);
        }

    }

    public final int startRecord() {
        Logger.d("test start Record!");
        return AudioRecorder.startRecord();
    }

    public final void startZong(String json) {
        ZongPayment.preStartZong(this.getOwnerActivity(), this.getController(), json);
    }

    public final void stopLocationManager() {
        WebViewController controller = this.getController();
        if (controller != null) {
            LocationTracker.getInstance().unregister(controller);
        }

    }

    public final void stopMusic() {
        AudioRecorder.stopPlayer();
    }

    /**
     * Stops recording and reads the duration by preparing a MediaPlayer on the file. It then
     * copies the bytes into a new cache file named with the current time in milliseconds. Finally
     * it calls callback with a JSON array of the local reference and the duration, escaped for a
     * single-quoted string; for example, callback "onRec" gets
     * onRec('["<prefix>papaya_record123",3200]').
     */
    public final void stopRecord(String callback) {
        AudioRecorder.stopRecord();
        Logger.d("web script !stop Record! ");
        File file = new File(Environment.getExternalStorageDirectory() + "/ppy_record/ppy_temp.amr");
        MediaPlayer player = new MediaPlayer();

        try {
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
        } catch (Exception e) {
            Logger.e(e, "stop Record! error");
        }

        Integer duration = player.getDuration();
        Logger.d("length of mediaplayer =%d sting = %s", new Object[]{duration, duration.toString()});
        byte[] data = AudioRecorder.fileRead(file);
        File cacheFile = CacheHolder.getWebCache().getCacheFile("papaya_record" + System.currentTimeMillis());
        FileOutputStream stream = null;

        try {
            stream = new FileOutputStream(cacheFile);
            stream.write(data);
            Logger.d("stop Record! write it into cache! ");
        } catch (Exception e) {
            Logger.e(e, "save sound into cache error %s", new Object[]{e.getMessage()});
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Logger.e(e, "PlayByteMuisc close error %s", new Object[]{e.getMessage()});
                }
            }

        }

        // The player is released after the duration was read, since the JSON needs only the stored
        // value.
        player.release();
        PapayaWebView webView = this.webView;
        JSONArray voice = new JSONArray();
        voice.put(ProviderConfig.localRefPrefix + cacheFile.getName());
        voice.put(duration);
        Logger.d("callJSFunc callbak=  %s,voice = %s", new Object[]{callback, voice.toString()});
        if (webView != null && !StringUtil.isEmpty(callback)) {
            webView.callJSFunc("%s('%s')", new Object[]{callback, JsonUtil.escapeJS(voice.toString())});
        }

    }

    public final int supportAccountManager() {
        return 1;
    }

    /**
     * Returns 1 only when the asset "mobile_sp.apk" opens and the client class exists. An asset
     * that cannot be opened returns 0 straight away.
     */
    public final int supportAlipay() {
        int support = 0;
        InputStream stream = null;

        try {
            stream = AppRuntime.getApplicationContext().getAssets().open("mobile_sp.apk");
        } catch (IOException e) {
            Logger.w(e, "alipay apk failed!");
            return support;
        }

        if (StringUtil.existClass("com.alipay.android.app.IAlixPay") && stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Logger.w(e, "close inputstream");
            }

            support = 1;
        }

        return support;
    }

    public final int supportAppManager() {
        return AppManager.INITIALIZED ? 1 : 0;
    }

    public final int supportFacebook() {
        return 1;
    }

    public final int supportLBS() {
        return 0;
    }

    public final int supportMarket() {
        return DeviceInfo.supportMarket() ? 1 : 0;
    }

    public final int supportPaypal() {
        return 1;
    }

    public final int supportPicasa() {
        return DeviceInfo.supportPicasa() ? 1 : 0;
    }

    public final int supportPurchase() {
        return 1;
    }

    public final int supportRecord() {
        return 1;
    }

    public final int supportTapjoy() {
        return 0;
    }

    public final int supportZong() {
        return 0;
    }

    public final int supportamazonpayment() {
        return 1;
    }

    /**
     * The reusable flags are script booleans, so any value above zero sets true.
     */
    public final void switchGlobalReusable_(int reusable) {
        if (this.webView != null) {
            this.webView.setGlobalReusable(reusable > 0);
        }

    }

    public final void switchRecyclable_(int recyclable) {
        if (this.webView != null) {
            this.webView.setRecylable(recyclable > 0);
        }

    }

    public final void switchReusable_(int reusable) {
        if (this.webView != null) {
            this.webView.setReusable(reusable > 0);
        }

    }

    public final String tabName() {
        Activity activity = this.getOwnerActivity();
        return activity instanceof WebActivity ? ((WebActivity)activity).getTabName() : "";
    }

    public final void takePhoto(final String callback) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    controller.chooseCamera(WebScriptBase.this, callback);
                }

            }
        });
    }

    public final void updateTitle_(final String title) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    controller.updateTitle(title);
                }

            }
        });
    }

    public final void updateViewsVisibility(int flag) {
        this.viewManager.updateViewsVisibility(flag);
    }

    public final void uploadCamera() {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    controller.chooseCamera(WebScriptBase.this, null);
                }

            }
        });
    }

    public final void uploadLocal() {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    controller.chooseLocal(WebScriptBase.this);
                }

            }
        });
    }

    /**
     * Builds the query suffix for requests. For example, with API version 3, identifier abc and
     * language en, it gives "__m=social_170&__v=3&__id=abc&__lang=en".
     */
    public final String urlSuffix() {
        return StringUtil.format("__m=%s&__v=%d&__id=%s&__lang=%s", new Object[]{"social_170", Constants.socialApiVersion, Constants.socialIdentifier, BuildInfo.language});
    }

    public final int userId() {
        return AppRuntime.getSession().getUserID();
    }

    public final String userNickname() {
        return AppRuntime.getSession().getDispname();
    }

    public final int version() {
        return BuildInfo.version;
    }

    /**
     * Configures the WebActivity registered under type 5. When none is found, the page gets an
     * alert naming the id.
     */
    public final void viewConfig_type_json_(final String viewId, final int type, final String json) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebActivity activity = (WebActivity)WebScriptBase.this.findView(5, viewId);
                if (activity != null) {
                    activity.configByJsonData(type, JsonUtil.parseJsonObject(json), WebScriptBase.this.webView);
                } else {
                    WebScriptBase.this.webView.callJSFunc("alert('Cannot find activity  %s')", new Object[]{viewId});
                }

            }
        });
    }

    /**
     * Only type 5 creates anything: a WebActivity started through Agent.startLocalActivity with
     * the view id as an extra, then registered under that id. NEW_TASK is needed because the
     * intent is started from the application context rather than from an activity.
     */
    public final void viewCreate_type_(final String viewId, final int typeId) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                switch(typeId) {
                case 0:
                default:
                    break;
                case 5:
                    Intent intent = new Intent();
                    Application applicationContext = AppRuntime.getApplicationContext();
                    intent.setClass(applicationContext, WebActivity.class);
                    intent.putExtra("viewId", viewId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    WebActivity activity = (WebActivity)Agent.startLocalActivity(applicationContext, viewId, intent);
                    WebScriptBase.this.addView(5, viewId, activity);
                }

            }
        });
    }

    /**
     * Only type 5 is handled: the activity is finished if present, and its registry entry is
     * removed either way.
     */
    public final void viewDestroy_type_(final String viewId, final int type) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                switch(type) {
                case 0:
                default:
                    break;
                case 5:
                    Activity activity = (Activity)WebScriptBase.this.findView(type, viewId);
                    if (activity != null) {
                        activity.finish();
                    }

                    WebScriptBase.this.removeView(type, viewId);
                }

            }
        });
    }

    /**
     * Returns "[left, top, width, height]" for the view. Type 1 divides width and height by the
     * screen density, so 300 by 75 pixels at density 1.5 report 200 by 50. Types 2 to 4 and 6 to 8
     * report raw pixels, and other types or unknown ids give "[0, 0, 0, 0]".
     */
    public final String viewFrame_type_(final String viewId, final int viewType) {
        return (String)AppUtil.callInHandlerThread(new Callable<String>() {
            public String call() {
                String frame = "[0, 0, 0, 0]";
                View view = (View)WebScriptBase.this.findView(viewType, viewId);
                if (view != null) {
                    switch(viewType) {
                    case 0:
                    case 5:
                    default:
                        break;
                    case 1:
                        float scale = AppUtil.getDensity();
                        Boolean isVisible = AppUtil.isVisible(view);
                        // A hidden view is switched to INVISIBLE while its frame is read and is
                        // set back to GONE afterwards.
                        if (!isVisible) {
                            view.setVisibility(View.INVISIBLE);
                        }

                        frame = StringUtil.format("[%d, %d, %d, %d]", new Object[]{Integer.valueOf(view.getLeft()), Integer.valueOf(view.getTop()), Integer.valueOf((int)((float)view.getWidth() / scale)), Integer.valueOf((int)((float)view.getHeight() / scale))});
                        if (!isVisible) {
                            view.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                    case 8:
                        frame = StringUtil.format("[%d, %d, %d, %d]", new Object[]{Integer.valueOf(view.getLeft()), Integer.valueOf(view.getTop()), Integer.valueOf(view.getWidth()), Integer.valueOf(view.getHeight())});
                    }
                }

                return frame;
            }
        }, "[0, 0, 0, 0]");
    }

    /**
     * Types 0, 5 and 9 are never hidden here; every other type found is set to GONE.
     */
    public final void viewHide_type_animated_(final String viewId, final int viewType, final int animated) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                View view = (View)WebScriptBase.this.findView(viewType, viewId);
                if (view != null) {
                    switch(viewType) {
                    case 0:
                    case 5:
                    case 9:
                        break;
                    default:
                        if (view.getVisibility() != View.GONE) {
                            view.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });
    }

    public final void viewResetDelegate_type_(String viewId, int type) {
    }

    /**
     * Packs alpha into the top byte above the low 24 bits of color, so alpha 128 with color
     * 0xFF0000 gives 0x80FF0000.
     */
    public final void viewSetColor_type_property_color_alpha_(final String viewId, final int type, final String property, final int color, final int alpha) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                Object view = WebScriptBase.this.findView(type, viewId);
                if (view instanceof View) {
                    ((View)view).setBackgroundColor((alpha << 24) | (color & 0xFFFFFF));
                }

            }
        });
    }

    public final void viewSetFont_type_property_fontName_size_(String viewId, int type, String property, String fontName, int size) {
    }

    /**
     * Handles two properties. "menuItems" reloads a type-6 menu from JSON, and "image" sets a
     * type-10 button image resolved against the page URL. Other types and properties are ignored.
     */
    public final void viewSet_type_property_value_(final String viewId, final int type, final String property, final String value) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                Object view = WebScriptBase.this.findView(type, viewId);
                if (view != null) {
                    switch(type) {
                    case 6:
                        WebMenuView menu = (WebMenuView)view;
                        if ("menuItems".equals(property)) {
                            menu.setJsonData(JsonUtil.parseJsonObject(value), WebScriptBase.this.webView);
                        }
                        break;
                    case 10:
                        PaypalButton button = (PaypalButton)view;
                        if ("image".equals(property)) {
                            button.setImage(value, WebScriptBase.this.webView.getPapayaURL());
                        }
                    }
                }

            }
        });
    }

    /**
     * Moves only views whose layout params are AbsoluteLayout params. It sets x and y on the
     * params and then calls AppUtil.layoutView with the full frame, and only the listed types are
     * accepted.
     */
    public final void viewSet_type_x_y_w_h_(final String viewId, final int type, final int x, final int y, final int w, final int h) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                Object view = WebScriptBase.this.findView(type, viewId);
                if (view != null) {
                    switch(type) {
                    case 0:
                    case 5:
                    case 6:
                    default:
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 8:
                    case 9:
                    case 10:
                        View target = (View)view;
                        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                        if (layoutParams instanceof AbsoluteLayout.LayoutParams) {
                            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)layoutParams;
                            params.x = x;
                            params.y = y;
                            target.setLayoutParams(params);
                            AppUtil.layoutView(target, x, y, w, h);
                        }
                    }
                }

            }
        });
    }

    /**
     * Shows a view only when findParent returns a container for parentType, and skips types 0 and
     * 5. A hidden view becomes VISIBLE and, when isAnimated is above zero, fades in with the
     * platform fade_in animation. A view that is already visible is left alone and not animated.
     */
    public final void viewShow_type_parent_animated_(final String viewId, final int type, final int parentType, final int isAnimated) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                View parent = WebScriptBase.this.findParent(parentType);
                if (parent != null) {
                    Object view = WebScriptBase.this.findView(type, viewId);
                    if (view != null) {
                        switch(type) {
                        case 0:
                        case 5:
                            break;
                        default:
                            View target = (View)view;
                            if (target.getVisibility() != View.VISIBLE) {
                                target.setVisibility(View.VISIBLE);
                                if (isAnimated > 0) {
                                    Animation anim = AnimationUtils.loadAnimation(target.getContext(), android.R.anim.fade_in);
                                    target.startAnimation(anim);
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Returns 1 only when the view exists, is not type 0 or 5, and is VISIBLE.
     */
    public final int viewVisible_type_(final String viewId, final int type) {
        return (Integer)AppUtil.callInHandlerThread(new Callable<Integer>() {
            public Integer call() {
                int visible = 0;
                Object view = WebScriptBase.this.findView(type, viewId);
                if (view != null) {
                    switch(type) {
                    case 0:
                    case 5:
                        break;
                    default:
                        View target = (View)view;
                        if (target.getVisibility() == View.VISIBLE) {
                            visible = 1;
                        }
                    }
                }

                return visible;
            }
        }, 0);
    }

    /**
     * Supports only the "visible" property, which returns "1" or "0". Everything else, including
     * unknown views, gives "undefined".
     */
    public final String view_type_property_(final String viewId, final int type, final String property) {
        return (String)AppUtil.callInHandlerThread(new Callable<String>() {
            public String call() {
                String value = "undefined";
                Object view = WebScriptBase.this.findView(type, viewId);
                if (view instanceof View && "visible".equals(property)) {
                    value = ((View)view).getVisibility() == View.VISIBLE ? "1" : "0";
                }

                return value;
            }
        }, "undefined");
    }

    public final void webDlgHide() {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    controller.hideWebDlg();
                }

            }
        });
    }

    /**
     * Hands the script to the controller's parentCall; nothing runs without a controller.
     */
    public final void webDlgParentCall_(final String script) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    controller.parentCall(script);
                }

            }
        });
    }

    public final void webDlgShow_(final String url) {
        AppUtil.runInHandlerThread(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    controller.showWebDlg(url);
                }

            }
        });
    }

    /**
     * Tells the controller through webLoaded that this script's page finished loading.
     */
    public final void webloaded() {
        AppUtil.post(new Runnable() {
            public void run() {
                WebViewController controller = WebScriptBase.this.getController();
                if (controller != null) {
                    controller.webLoaded(WebScriptBase.this);
                }

            }
        });
    }

    /**
     * Listens for the send-result broadcast registered by startApiSMS. RESULT_OK tells the page
     * onSMSSucceeded() and every other code tells it onSMSFailed(), each with a matching toast.
     * The receiver then unregisters itself and clears smsReceiver, so it handles only one
     * broadcast per registration.
     */
    public class MessageReceiver extends BroadcastReceiver {

        public MessageReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int resultCode = getResultCode();
            // The filter admits only this action, so this check guards all of the handling,
            // including the unregister.
            if (action.equals("papayamobile.ct.sms.send")) {
                switch(this.getResultCode()) {
                case Activity.RESULT_OK:
                    Logger.d(" SMS sent  RESULT_OK");
                    if (WebScriptBase.this.webView != null) {
                        WebScriptBase.this.webView.callJSFunc("pageCallback('onSMSSucceeded()')");
                    }
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    Logger.d(" SMS sent  RESULT_ERROR_GENERIC_FAILURE");
                    if (WebScriptBase.this.webView != null) {
                        WebScriptBase.this.webView.callJSFunc("pageCallback('onSMSFailed()')");
                    }
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    Logger.d(" SMS sent  RESULT_ERROR_RADIO_OFF");
                    if (WebScriptBase.this.webView != null) {
                        WebScriptBase.this.webView.callJSFunc("pageCallback('onSMSFailed()')");
                    }
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    Logger.d(" SMS sent  RESULT_ERROR_NULL_PDU");
                    if (WebScriptBase.this.webView != null) {
                        WebScriptBase.this.webView.callJSFunc("pageCallback('onSMSFailed()')");
                    }
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    Logger.d(" SMS sent  RESULT_ERROR_NO_SERVICE");
                    if (WebScriptBase.this.webView != null) {
                        WebScriptBase.this.webView.callJSFunc("pageCallback('onSMSFailed()')");
                    }
                    break;
                default:
                    if (WebScriptBase.this.webView != null) {
                        WebScriptBase.this.webView.callJSFunc("pageCallback('onSMSFailed()')");
                    }
                }
                // Toast texts are looked up by resource name, and only RESULT_OK picks the success
                // text.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Toast.makeText(
                                AppRuntime.getApplicationContext(),
                                AppRuntime.getString("sms_success"),
                                Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toast.makeText(
                                AppRuntime.getApplicationContext(),
                                AppRuntime.getString("sms_failed"),
                                Toast.LENGTH_LONG).show();
                        break;
                }
                Logger.d("unregister");
                // The field is cleared so that the next startApiSMS call creates a new receiver.
                if (WebScriptBase.this.smsReceiver != null) {
                    AppRuntime.getApplicationContext().unregisterReceiver(WebScriptBase.this.smsReceiver);
                    WebScriptBase.this.smsReceiver = null;
                }
            }
        }
    }
}

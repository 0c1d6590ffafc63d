/*
 * Tracks the app's live activities and the one in the foreground, and routes navigation and
 * overlay dialogs through them. Activities report their lifecycle through onCreated, onResumed,
 * onPaused, onFinished and onDestroyed. Those calls fill the static activities list, the weak
 * active-activity reference and the singleton map, which the lookup, counting and start methods
 * then read. Most public entry points that touch the UI run at once when AppUtil.isMainThread is
 * true; otherwise they wrap their arguments in a small Runnable for AppUtil.runInHandlerThread,
 * which later calls the matching IMT method. Overlay dialogs are cached per dialog id and rebuilt
 * when the active activity changes. When the last tracked activity is removed, the connection's
 * disconnect task starts.
 */
package com.jalvedex.account;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.Toast;

import com.jalvedex.base.EntryActivity;
import com.jalvedex.chat.ChatActivity;
import com.jalvedex.chat.FriendsActivity;
import com.jalvedex.social.SocialRegistrationActivity;
import com.jalvedex.view.OverlayCustomDialog;
import com.jalvedex.view.OverlayProgressDialog;
import com.jalvedex.web.WebActivity;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class ActivityNavigator {
  /**
   * Activity classes whose latest instance is also recorded in singletonActivities; the static
   * block lists SocialRegistrationActivity only.
   */
  private static final List<Class<?>> singletonActivityClasses;
  private static final UIHelper uiHelper = new UIHelper();

  /**
   * Weak, so the navigator does not keep a paused or destroyed activity alive. It is set on resume
   * and cleared only when that same activity pauses.
   */
  private static WeakReference<Activity> activeActivityRef;
  /**
   * Every activity reported by onCreated and not yet removed by onFinished or onDestroyed; the
   * loops below skip entries that read back as null.
   */
  private static final ActivityList activities = new ActivityList(8);
  /**
   * Maps each class to a weak reference to its latest instance, only for classes in
   * singletonActivityClasses.
   */
  private static final HashMap<Class<?>, WeakReference<Activity>> singletonActivities = new HashMap(2);
  /**
   * Keyed by the dialog id from getDialogID, not by style, so several styles share one cached
   * dialog.
   */
  private static final SparseArray<OverlayCustomDialog> overlayDialogs = new SparseArray(8);
  /**
   * Set at class load, so before the first resume it holds that moment rather than a resume time.
   */
  private static Date lastResumeDate;

  static {
    Class<?>[] classes = new Class<?>[1];
    classes[0] = SocialRegistrationActivity.class;
    singletonActivityClasses = Arrays.asList(classes);

    lastResumeDate = new Date();
  }

  private ActivityNavigator() {
  }

  /**
   * Forgets cached dialogs, tracked activities and the active activity without dismissing or
   * finishing any of them; singletonActivities and lastResumeDate keep their values.
   */
  public static void clear()
  {
    overlayDialogs.clear();
    activities.clear();
    activeActivityRef = null;
  }

  /**
   * Returns the first tracked activity whose class equals activityClass exactly, so instances of a
   * subclass don't match. Any exception while scanning is logged and yields null.
   */
  public static synchronized Activity findActivity(Class<?> activityClass)
  {
    try
    {
      int count = activities.size();
      for (int j = 0; j < count; j++) {
        Activity activity = (Activity)activities.get(j);
        if ((activity != null) && (activityClass.equals(activity.getClass())))
          return activity;
      }
    }
    catch (Exception e) {
      Logger.e(e, "Failed to find activity: " + activityClass, new Object[0]);
    }
    return null;
  }

  /**
   * Unlike the one-argument lookup, isInstance also accepts subclasses. The match is then narrowed
   * to the instance whose hashCode equals the given value, so a caller can find the specific
   * activity it remembered by hash.
   */
  public static synchronized Activity findActivity(Class<?> activityClass, int hashCode)
  {
    int count = activities.size();
    for (int j = 0; j < count; j++) {
      Activity activity = (Activity)activities.get(j);
      if ((activity != null) && (activityClass.isInstance(activity)) && (activity.hashCode() == hashCode))
        return activity;
    }
    return null;
  }

  /**
   * Null when the class was never registered or its instance has been collected.
   */
  public static synchronized Activity findSingletonActivity(Class<?> activityClass)
  {
    WeakReference ref = singletonActivities.get(activityClass);
    return ref == null ? null : (Activity)ref.get();
  }

  /**
   * Walks a copy so that any removal from activities while finishing cannot shift the indexes
   * mid-loop. A failure on one activity is logged and the rest are still finished.
   */
  public static void finishAllActivities()
  {
    ActivityList copy = new ActivityList();
    copy.addAll(activities);
    int count = copy.size();
    for (int j = 0; j < count; j++) {
      Activity activity = (Activity)copy.get(j);
      if (activity == null)
        continue;
      try {
        activity.finish();
      }
      catch (Exception e) {
        Logger.e(e, "Failed to finish activity: " + activity, new Object[0]);
      }
    }
  }

  /**
   * Always deferred through AppUtil.runInHandlerThread, even from the main thread;
   * FinishLoginActivityTask does the lookup when it runs.
   */
  public static void finishLoginActivity()
  {
    AppUtil.runInHandlerThread(new FinishLoginActivityTask());
  }

  public static synchronized Activity getActiveActivity() {
    return activeActivityRef == null ? null : activeActivityRef.get();
  }

  // Maps a dialog style to the id of the overlay dialog that shows it.
  private static int getDialogID(int style) {
    // Styles 1, 2 and 3 keep this default id 5 and share one progress dialog; styles 4 and 5 share
    // id 0. Style 8 and unknown styles give -1, for which getOverlayDialog builds nothing.
    // Example: style 7 gives id 4.
    int dialogId = 5;
    switch (style) {
    case 1:
    case 2:
    case 3:
      break;
    case 4:
      dialogId = 0;
      break;
    case 5:
      dialogId = 0;
      break;
    case 6:
      dialogId = 1;
      break;
    case 7:
      dialogId = 4;
      break;
    case 8:
      dialogId = -1;
      break;
    case 9:
      dialogId = 2;
      break;
    case 10:
      dialogId = 3;
      break;
    default:
      Logger.e("Unknown dialog style: " + style, new Object[0]);
      dialogId = -1;
      break;
    }
    return dialogId;
  }

  public static Date getLastResumeDate()
  {
    return lastResumeDate;
  }

  /**
   * Returns the cached dialog for dialogId, or builds one on the active activity when none fits.
   * Returns null when nothing is cached and no activity is active.
   */
  private static OverlayCustomDialog getOverlayDialog(int dialogId) {
    OverlayCustomDialog dialog = overlayDialogs.get(dialogId);
    // A cached dialog belongs to the window of the activity it was built on. If another activity
    // is now active, or the active one is gone, the dialog is dismissed and rebuilt below.
    if ((dialog != null) && (activeActivityRef != null) && (!dialog.getContext().equals(activeActivityRef.get()))) {
      overlayDialogs.remove(dialogId);
      dialog.dismiss();
      dialog = null;
    }
    // Ids 0, 3, 4 and 5 become non-cancelable progress dialogs, id 1 offers connect later or
    // connect now, and id 2 asks the user to confirm exit.
    if ((dialog == null) && (getActiveActivity() != null)) {
      switch (dialogId) {
      case 0:
        dialog = new OverlayProgressDialog(getActiveActivity());
        dialog.setCancelable(false);
        break;
      case 3:
        dialog = new OverlayProgressDialog(getActiveActivity());
        dialog.setCancelable(false);
        break;
      case 1:
        dialog = new OverlayCustomDialog(getActiveActivity());
        dialog.setNegativeButton(AppRuntime.getString(ResourceIds.stringID("base_connect_latter")), new LaterClickListener());
        dialog.setPositiveButton(AppRuntime.getString(ResourceIds.stringID("base_connect_now")), new ConnectNowClickListener());
        break;
      case 2:
        dialog = new OverlayCustomDialog(getActiveActivity());
        dialog.setTitle(AppRuntime.getString(ResourceIds.stringID("warning")));
        dialog.setMessage(AppRuntime.getString(ResourceIds.stringID("base_exit_confirm")));
        dialog.setNegativeButton(AppRuntime.getString(ResourceIds.stringID("base_no")), new DismissClickListener());
        dialog.setPositiveButton(AppRuntime.getString(ResourceIds.stringID("base_yes")), new QuitClickListener());
        break;
      case 4:
        dialog = new OverlayProgressDialog(getActiveActivity());
        dialog.setCancelable(false);
        break;
      case 5:
        dialog = new OverlayProgressDialog(getActiveActivity());
        dialog.setCancelable(false);
        break;
      default:
        Logger.e("unknown dialog id: " + dialogId, new Object[0]);
      }

      overlayDialogs.put(dialogId, dialog);
    }
    return dialog;
  }

  public static UIHelper getUIHelper()
  {
    return uiHelper;
  }

  /**
   * Dismisses every cached dialog, logging any that throws, then empties the cache so the next
   * show builds fresh dialogs.
   */
  public static void hideAllOverlayDialogs() {
    for (int i = 0; i < overlayDialogs.size(); i++)
      try {
        OverlayCustomDialog dialog = overlayDialogs.valueAt(i);
        if (dialog != null)
          dialog.dismiss();
      }
      catch (Exception e) {
        Logger.e(e, "Failed to hide dialog", new Object[0]);
      }
        overlayDialogs.clear();
  }

  /**
   * Counts tracked activities that have no parent, leaving out child activities such as the tab
   * activities hosted inside EntryActivity.
   */
  public static synchronized int historyActivityCount() {
    int count = 0;
    int size = activities.size();
    for (int k = 0; k < size; k++) {
      Activity activity = (Activity)activities.get(k);
      if ((activity == null) || (activity.getParent() != null))
        continue;
      count++;
    }
    return count;
  }

  /**
   * True only when the intent names an explicit component whose class name matches a singleton
   * class; an intent without a component is never treated as singleton.
   */
  private static boolean isSingletonIntent(Intent intent) {
    boolean singleton = false;
    ComponentName component = intent.getComponent();
    if (component != null) {
      for (int i = 0; i < singletonActivityClasses.size(); i++) {
        Class singletonClass = singletonActivityClasses.get(i);
        if (singletonClass.getName().equals(component.getClassName())) {
          singleton = true;
          break;
        }
      }
    }
    return singleton;
  }

  public static synchronized int liveActivityCount()
  {
    return activities.size();
  }

  /**
   * A second instance of a singleton class is only logged. Its reference replaces the first one in
   * singletonActivities, and both instances stay in activities.
   */
  public static synchronized void onCreated(Activity activity) {
    SessionTracker.startSession(activity);
    if (singletonActivityClasses.contains(activity.getClass())) {
      if (findSingletonActivity(activity.getClass()) != null) {
        Logger.e("Duplicated singleton activity INSTANCEs: " + activity.getClass(), new Object[0]);
      }
      singletonActivities.put(activity.getClass(), new WeakReference(activity));
    }
    activities.add(activity);
  }

  /**
   * The singleton entry is dropped only if it still points at this instance, so destroying an
   * older duplicate does not unregister a newer one. Once no tracked activity remains, the
   * connection's disconnect task starts.
   */
  public static synchronized void onDestroyed(Activity activity) {
    activities.remove(activity);
    if (findSingletonActivity(activity.getClass()) == activity)
      singletonActivities.remove(activity.getClass());
    SessionTracker.endSession(activity);
    if (activities.isEmpty())
      AppRuntime.connection.startDisconnectTask();
  }

  /**
   * Does the same bookkeeping as onDestroyed, but does not end the session;
   * SessionTracker.endSession is called only from onDestroyed.
   */
  public static synchronized void onFinished(Activity activity) {
    activities.remove(activity);
    if (findSingletonActivity(activity.getClass()) == activity)
      singletonActivities.remove(activity.getClass());
    if (activities.isEmpty())
      AppRuntime.connection.startDisconnectTask();
  }

  /**
   * Clears the reference only while this activity is still the active one, so a pause that arrives
   * after another activity has resumed leaves the newer one in place.
   */
  public static synchronized void onPaused(Activity activity) {
    if (getActiveActivity() == activity)
      activeActivityRef = null;
  }

  /**
   * Marks the activity as active and shows the network toast when offline, or the tip toast
   * otherwise. In both cases it then stamps lastResumeDate.
   */
  public static synchronized void onResumed(Activity activity) {
    activeActivityRef = new WeakReference(activity);
    if (!DeviceInfo.isNetworkAvailable())
      AppUtil.showToast(AppRuntime.getString("toast_network"), Toast.LENGTH_LONG);
    else
      AppUtil.showMoreTipToast();
        lastResumeDate = new Date();
  }

  /**
   * The user's own uid, or a friend's, opens the friend home link; any other uid opens the user
   * info link. For example, uid 42 that is not a friend gives static_userinfo?uid=42. The link
   * opens with no tab and with requireSid true.
   */
  public static void openHome(Activity activity, int uid)
  {
    String link;
    if ((uid == UserContext.currentUser.getUserID()) || (AppRuntime.getSession().getFriends().isFriend(uid)))
      link = "static_friend_home?uid=" + uid;
    else
      link = "static_userinfo?uid=" + uid;
    openPRIALink(activity, link, null, true, null);
  }

  public static void openPRIALink(Context context, String url)
  {
    openPRIALink(context, url, null, true, null);
  }

  public static void openPRIALink(Context context, String url, String tab)
  {
    openPRIALink(context, url, tab, true, null);
  }

  /**
   * On the main thread this runs at once; from any other thread the same arguments go into
   * OpenLinkTask for AppUtil.runInHandlerThread.
   */
  public static void openPRIALink(Context context, String url, String tab, boolean requireSid, String modes)
  {
    if (AppUtil.isMainThread())
      openPRIALinkIMT(context, url, tab, requireSid, modes);
    else
      AppUtil.runInHandlerThread(new OpenLinkTask(context, url, tab, requireSid, modes));
  }

  public static void openPRIALinkFromGame(Context context, String url, String tab)
  {
    openPRIALinkFromGame(context, url, tab, true, null);
  }

  /**
   * Uses the same thread dispatch as openPRIALink, but through OpenLinkFromGameTask.
   */
  public static void openPRIALinkFromGame(Context context, String url, String tab, boolean requireSid, String modes)
  {
    if (AppUtil.isMainThread())
      openPRIALinkIMTFromGame(context, url, tab, requireSid, modes);
    else
      AppUtil.runInHandlerThread(new OpenLinkFromGameTask(context, url, tab, requireSid, modes));
  }

  static void openPRIALinkIMT(Context context, String url, String tab, boolean requireSid, String modes)
  {
    if (StringUtil.isEmpty(tab)) {
      if (!StringUtil.isEmpty(url)) {
        if ("friends://".equals(url)) {
          startActivity(context, setActivityModes(new Intent(AppRuntime.getApplicationContext(), FriendsActivity.class), modes));
        } else if ("chat://".equals(url)) {
          startActivity(context, setActivityModes(new Intent(AppRuntime.getApplicationContext(), ChatActivity.class), modes));
        } else {
          Intent webIntent = new Intent(AppRuntime.getApplicationContext(), WebActivity.class);
          webIntent.putExtra("init_url", url);
          webIntent.putExtra("extra_require_sid", requireSid);
          startActivity(context, setActivityModes(webIntent, modes));
        }
      }
    }
    else
    {
      // The tab host is either the context itself or, for a child activity, its parent
      // EntryActivity. Any other context means a new EntryActivity has to be started.
      EntryActivity entryActivity;
      if (context != null)
        if ((context instanceof EntryActivity))
          entryActivity = (EntryActivity)context;
        else if (((context instanceof Activity)) && ((((Activity)context).getParent() instanceof EntryActivity)))
          entryActivity = (EntryActivity)((Activity)context).getParent();
        else
          entryActivity = null;
      else {
        entryActivity = null;
      }
      int tabIndex = EntryActivity.getTabIndex(tab);
      // A negative index means the tab name is unknown, and the request is only logged. With a
      // host, the tab is switched in place, and the url loads only if that tab's current activity
      // is a WebActivity. Without a host, EntryActivity starts with the tab and url as extras and
      // is_playing set to true.
      if (tabIndex >= 0) {
        if (entryActivity != null) {
          entryActivity.setCurrentTab(tabIndex);
          if ((!StringUtil.isEmpty(url)) && ((entryActivity.getCurrentActivity() instanceof WebActivity)))
            ((WebActivity)entryActivity.getCurrentActivity()).openUrl(url);
        }
        else {
          Intent entryIntent = new Intent(AppRuntime.getApplicationContext(), EntryActivity.class);
          entryIntent.putExtra("active_tab", tab);
          entryIntent.putExtra("active_tab_url", url);
          entryIntent.putExtra("is_playing", true);
          startActivity(context, setActivityModes(entryIntent, modes));
        }
      }
      else
        Logger.w("unknown tab name: " + tab, new Object[0]);
    }
  }

  /**
   * Routes exactly like openPRIALinkIMT; the only difference is that a newly started EntryActivity
   * gets is_playing set to false.
   */
  static void openPRIALinkIMTFromGame(Context context, String url, String tab, boolean requireSid, String modes)
  {
    if (StringUtil.isEmpty(tab)) {
      if (!StringUtil.isEmpty(url)) {
        if ("friends://".equals(url)) {
          startActivity(context, setActivityModes(new Intent(AppRuntime.getApplicationContext(), FriendsActivity.class), modes));
        } else if ("chat://".equals(url)) {
          startActivity(context, setActivityModes(new Intent(AppRuntime.getApplicationContext(), ChatActivity.class), modes));
        } else {
          Intent webIntent = new Intent(AppRuntime.getApplicationContext(), WebActivity.class);
          webIntent.putExtra("init_url", url);
          webIntent.putExtra("extra_require_sid", requireSid);
          startActivity(context, setActivityModes(webIntent, modes));
        }
      }
    }
    else
    {
      EntryActivity entryActivity;
      if (context != null)
        if ((context instanceof EntryActivity))
          entryActivity = (EntryActivity)context;
        else if (((context instanceof Activity)) && ((((Activity)context).getParent() instanceof EntryActivity)))
          entryActivity = (EntryActivity)((Activity)context).getParent();
        else
          entryActivity = null;
      else {
        entryActivity = null;
      }
      int tabIndex = EntryActivity.getTabIndex(tab);
      if (tabIndex >= 0) {
        if (entryActivity != null) {
          entryActivity.setCurrentTab(tabIndex);
          if ((!StringUtil.isEmpty(url)) && ((entryActivity.getCurrentActivity() instanceof WebActivity)))
            ((WebActivity)entryActivity.getCurrentActivity()).openUrl(url);
        }
        else {
          Intent entryIntent = new Intent(AppRuntime.getApplicationContext(), EntryActivity.class);
          entryIntent.putExtra("active_tab", tab);
          entryIntent.putExtra("active_tab_url", url);
          entryIntent.putExtra("is_playing", false);
          startActivity(context, setActivityModes(entryIntent, modes));
        }
      }
      else
        Logger.w("unknown tab name: " + tab, new Object[0]);
    }
  }

  /**
   * Uses the same thread dispatch as openPRIALink, through RemoveOverlayDialogTask.
   */
  public static void removeOverlayDialog(int style)
  {
    if (AppUtil.isMainThread())
      removeOverlayDialogIMT(style);
    else
      AppUtil.runInHandlerThread(new RemoveOverlayDialogTask(style));
  }

  /**
   * Works on the shared dialog id, so removing style 3 also dismisses a dialog shown for style 1
   * or 2, since all three map to id 5.
   */
  static void removeOverlayDialogIMT(int style) {
    int dialogId = getDialogID(style);
    OverlayCustomDialog dialog = overlayDialogs.get(dialogId);
    if (dialog != null) {
      overlayDialogs.remove(dialogId);
      dialog.dismiss();
    }
  }

  // Applies a comma-separated list of launch modes as intent flags.
  private static Intent setActivityModes(Intent intent, String modes) {
    // A null modes string leaves the intent unchanged. Tokens are not trimmed and unknown ones are
    // ignored: "newtask,cleartop" adds NEW_TASK and CLEAR_TOP, while "newtask, cleartop" adds only
    // NEW_TASK.
    if (modes != null) {
      String[] modeList = modes.split(",");
      for (String mode : modeList) {
        if ("newtask".equals(mode))
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        else if ("cleartop".equals(mode))
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        else if ("nohistory".equals(mode))
          intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        else if ("singletop".equals(mode))
          intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        else if ("reorder".equals(mode))
          intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        else if ("multitask".equals(mode))
          intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
      }
    }
    return intent;
  }

  public static void showInfo(String message)
  {
    AppUtil.showToast(message, Toast.LENGTH_LONG);
  }

  /**
   * Calls the main-thread variant directly, with no thread check and no context lookup, unlike the
   * two-argument overload.
   */
  public static void showOverlayDialog(int style)
  {
    showOverlayDialogIMT(style, null);
  }

  /**
   * With no context, it falls back to the active activity and returns without showing anything if
   * there is none. It then runs at once on the main thread, or otherwise hands
   * ShowOverlayDialogTask to AppUtil.runInHandlerThread.
   */
  public static void showOverlayDialog(int style, Context context) {
    Context dialogContext;
    if (context == null) {
      dialogContext = getActiveActivity();
      Logger.i("context is null type: %d", new Object[] { Integer.valueOf(style) });
      if (dialogContext == null) {
        Logger.e("active acitivity context is null type: %d, and don't show dialog", new Object[] { Integer.valueOf(style) });
        return;
      }
    } else {
      dialogContext = context;
    }
    if (AppUtil.isMainThread())
      showOverlayDialogIMT(style, dialogContext);
    else
      AppUtil.runInHandlerThread(new ShowOverlayDialogTask(style, dialogContext));
  }

  /**
   * Fetches or builds the dialog for the style's id and sets its text for that style before
   * showing it. For example, style 4 is titled reconnect when the session is logged in and connect
   * otherwise, with the connection's fun fact as its message. A null dialog, as for style 8, is
   * logged and nothing is shown.
   */
  static void showOverlayDialogIMT(int style, Context context)
  {
    OverlayCustomDialog dialog = getOverlayDialog(getDialogID(style));
    if (dialog != null) {
      switch (style) {
      case 5:
        dialog.getTitleView().setTexts(15000, new CharSequence[] { AppRuntime.getString(ResourceIds.stringID("base_login")), AppRuntime.getString(ResourceIds.stringID("base_stilllogin")) });

        dialog.setMessage(AppRuntime.connection.getFunFact());
        break;
      case 7:
        dialog.setMessage(AppRuntime.getString(ResourceIds.stringID("base_entry_wait")));
        dialog.setTitle(ResourceIds.stringID("base_entry_clear"));
        break;
      case 10:
        dialog.setMessage(AppRuntime.getString(ResourceIds.stringID("alert_updating")));
        break;
      case 4:
        dialog.setTitle(AppRuntime.getSession().isLoggedIn() ? ResourceIds.stringID("base_reconnect") : ResourceIds.stringID("base_connect"));
        dialog.setMessage(AppRuntime.connection.getFunFact());
        break;
      case 6:
        dialog.setMessage(AppRuntime.getString(ResourceIds.stringID("base_tryconnect")));
        dialog.setTitle(ResourceIds.stringID("warning"));
        break;
      case 1:
        dialog.setMessage(AppRuntime.getString(ResourceIds.stringID("alert_sync_importing")));
        break;
      case 2:
        dialog.setMessage(AppRuntime.getString(ResourceIds.stringID("alert_sync_exporting")));
        break;
      case 3:
        dialog.setMessage(AppRuntime.getString(ResourceIds.stringID("alert_sync_merging")));
        break;
      // Style 9 shows the exit confirmation as it was built. Style 8 never reaches this point,
      // because its id yields no dialog.
      case 8:
      case 9:
        break;
      default:
        Logger.e("Unknown dialog style: " + style, new Object[0]);
      }

      dialog.show();
    } else {
      Logger.e("Overlay dialog %d is not implemented yet", new Object[] { Integer.valueOf(style) });
    }
  }

  public static void startActivity(Context context, Intent intent)
  {
    if (AppUtil.isMainThread())
      startActivityIMT(context, intent);
    else
      AppUtil.runInHandlerThread(new StartActivityTask(context, intent));
  }

  /**
   * Uses the active activity, which may be null; startActivityIMT then falls back to the
   * application context.
   */
  public static synchronized void startActivity(Intent intent) {
    Context context = getActiveActivity();
    startActivity(context, intent);
  }

  /**
   * A null activity is logged and nothing starts. Otherwise the request runs at once on the main
   * thread, or through StartActivityForResultTask.
   */
  public static void startActivityForResult(Activity activity, Intent intent, int requestCode)
  {
    if (activity == null) {
      Logger.e("null activity or intent to startActivityForResult: %s, %d", new Object[] { intent, Integer.valueOf(requestCode) });
    } else if (AppUtil.isMainThread())
      activity.startActivityForResult(intent, requestCode);
    else
      AppUtil.runInHandlerThread(new StartActivityForResultTask(activity, intent, requestCode));
  }

  /**
   * Picks the launching context in this order: the given one, then the active activity when the
   * given one is null or is an activity no longer tracked, then the application context. A launch
   * failure, such as no matching activity, is logged rather than thrown.
   */
  static void startActivityIMT(Context context, Intent intent) {
    if (context == null)
      context = getActiveActivity();
    if (((context instanceof Activity)) && (!activities.contains(context))) {
      context = getActiveActivity();
    }
    if (context == null)
      context = AppRuntime.getApplicationContext();
    // Starting from a non-activity context requires a new task.
    if (!(context instanceof Activity))
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    }
    catch (Exception e) {
      Logger.e("Failed to start activity %s, error: %s", new Object[] { intent, e });
    }
  }
}

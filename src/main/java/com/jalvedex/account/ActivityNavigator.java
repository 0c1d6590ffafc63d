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

/**
 * Static registry of live activities, the active activity and cached overlay dialogs. UI work is
 * routed to the main thread through the handler-thread helpers.
 */
public final class ActivityNavigator {
  /**
   * Classes allowed only one live instance. Only SocialRegistrationActivity is registered here.
   */
  private static final List<Class<?>> singletonActivityClasses;
  private static final UIHelper uiHelper = new UIHelper();

  /**
   * Held weakly so an activity that is gone is not kept alive. get() can then return null.
   */
  private static WeakReference<Activity> activeActivityRef;
  private static final ActivityList activities = new ActivityList(8);
  private static final HashMap<Class<?>, WeakReference<Activity>> singletonActivities = new HashMap(2);
  /**
   * Keyed by dialog id, not by dialog style. getDialogID maps a style to its id, and several
   * styles share one id.
   */
  private static final SparseArray<OverlayCustomDialog> overlayDialogs = new SparseArray(8);
  private static Date lastResumeDate;

  static {
    Class<?>[] arrayOfClass = new Class<?>[1];
    arrayOfClass[0] = SocialRegistrationActivity.class;
    singletonActivityClasses = Arrays.asList(arrayOfClass);

    // Set at class load so getLastResumeDate never returns null before the first resume.
    lastResumeDate = new Date();
  }

  private ActivityNavigator() {
  }

  /**
   * Drops all tracking without dismissing dialogs or finishing activities.
   */
  public static void clear()
  {
    overlayDialogs.clear();
    activities.clear();
    activeActivityRef = null;
  }

  /**
   * Matches the exact runtime class, so subclasses are not found. Null entries are skipped, and a
   * lookup failure is logged and yields null.
   */
  public static synchronized Activity findActivity(Class<?> paramClass)
  {
    try
    {
      int i = activities.size();
      for (int j = 0; j < i; j++) {
        Activity localActivity = (Activity)activities.get(j);
        if ((localActivity != null) && (paramClass.equals(localActivity.getClass())))
          return localActivity;
      }
    }
    catch (Exception localException) {
      Logger.e(localException, "Failed to find activity: " + paramClass, new Object[0]);
    }
    return null;
  }

  /**
   * Unlike the one-argument overload, subclasses match via isInstance. The instance is then picked
   * by its hashCode.
   */
  public static synchronized Activity findActivity(Class<?> paramClass, int paramInt)
  {
    int i = activities.size();
    for (int j = 0; j < i; j++) {
      Activity localActivity = (Activity)activities.get(j);
      if ((localActivity != null) && (paramClass.isInstance(localActivity)) && (localActivity.hashCode() == paramInt))
        return localActivity;
    }
    return null;
  }

  public static synchronized Activity findSingletonActivity(Class<?> paramClass)
  {
    WeakReference localWeakReference = (WeakReference)singletonActivities.get(paramClass);
    return localWeakReference == null ? null : (Activity)localWeakReference.get();
  }

  /**
   * Iterates a copy, so entries removed from the live list while activities finish cannot shift
   * this loop. One failing finish() is logged and does not stop the rest.
   */
  public static void finishAllActivities()
  {
    ActivityList localActivityList = new ActivityList();
    localActivityList.addAll(activities);
    int i = localActivityList.size();
    for (int j = 0; j < i; j++) {
      Activity localActivity = (Activity)localActivityList.get(j);
      if (localActivity == null)
        continue;
      try {
        localActivity.finish();
      }
      catch (Exception localException) {
        Logger.e(localException, "Failed to finish activity: " + localActivity, new Object[0]);
      }
    }
  }

  public static void finishLoginActivity()
  {
    AppUtil.runInHandlerThread(new FinishLoginActivityTask());
  }

  public static synchronized Activity getActiveActivity() {
    return activeActivityRef == null ? null : (Activity)activeActivityRef.get();
  }

  // Maps a dialog style to the id of the overlay dialog that shows it.
  private static int getDialogID(int paramInt) {
    // Styles 1 to 3 share dialog 5, and styles 4 and 5 share dialog 0. Style 8 and unknown styles
    // give -1. Example: style 9 gives 2, the exit confirmation.
    int i = 5;
    switch (paramInt) {
    case 1:
    case 2:
    case 3:
      break;
    case 4:
      i = 0;
      break;
    case 5:
      i = 0;
      break;
    case 6:
      i = 1;
      break;
    case 7:
      i = 4;
      break;
    case 8:
      i = -1;
      break;
    case 9:
      i = 2;
      break;
    case 10:
      i = 3;
      break;
    default:
      Logger.e("Unknown dialog style: " + paramInt, new Object[0]);
      i = -1;
      break;
    }
    return i;
  }

  public static Date getLastResumeDate()
  {
    return lastResumeDate;
  }

  private static OverlayCustomDialog getOverlayDialog(int paramInt) {
    OverlayCustomDialog localOverlayCustomDialog1 = (OverlayCustomDialog)overlayDialogs.get(paramInt);
    // A cached dialog belongs to the window of the activity it was built on. If another activity
    // is now active, or the active one is gone, the dialog is dismissed and rebuilt below.
    if ((localOverlayCustomDialog1 != null) && (activeActivityRef != null) && (!localOverlayCustomDialog1.getContext().equals(activeActivityRef.get()))) {
      overlayDialogs.remove(paramInt);
      localOverlayCustomDialog1.dismiss();
      localOverlayCustomDialog1 = null;
    }
    // With no active activity nothing is built, and the caller gets null.
    if ((localOverlayCustomDialog1 == null) && (getActiveActivity() != null)) {
      switch (paramInt) {
      // Ids 0, 3, 4 and 5 are progress dialogs the user cannot cancel. Their text is set per style
      // when shown.
      case 0:
        localOverlayCustomDialog1 = new OverlayProgressDialog(getActiveActivity());
        localOverlayCustomDialog1.setCancelable(false);
        break;
      case 3:
        localOverlayCustomDialog1 = new OverlayProgressDialog(getActiveActivity());
        localOverlayCustomDialog1.setCancelable(false);
        break;
      case 1:
        localOverlayCustomDialog1 = new OverlayCustomDialog(getActiveActivity());
        localOverlayCustomDialog1.setNegativeButton(AppRuntime.getString(ResourceIds.stringID("base_connect_latter")), new LaterClickListener());
        localOverlayCustomDialog1.setPositiveButton(AppRuntime.getString(ResourceIds.stringID("base_connect_now")), new ConnectNowClickListener());
        break;
      case 2:
        localOverlayCustomDialog1 = new OverlayCustomDialog(getActiveActivity());
        localOverlayCustomDialog1.setTitle(AppRuntime.getString(ResourceIds.stringID("warning")));
        localOverlayCustomDialog1.setMessage(AppRuntime.getString(ResourceIds.stringID("base_exit_confirm")));
        localOverlayCustomDialog1.setNegativeButton(AppRuntime.getString(ResourceIds.stringID("base_no")), new DismissClickListener());
        localOverlayCustomDialog1.setPositiveButton(AppRuntime.getString(ResourceIds.stringID("base_yes")), new QuitClickListener());
        break;
      case 4:
        localOverlayCustomDialog1 = new OverlayProgressDialog(getActiveActivity());
        localOverlayCustomDialog1.setCancelable(false);
        break;
      case 5:
        localOverlayCustomDialog1 = new OverlayProgressDialog(getActiveActivity());
        localOverlayCustomDialog1.setCancelable(false);
        break;
      default:
        // An unknown id leaves the dialog null. That null is still cached under the id.
        Logger.e("unknown dialog id: " + paramInt, new Object[0]);
      }

      overlayDialogs.put(paramInt, localOverlayCustomDialog1);
    }
    return localOverlayCustomDialog1;
  }

  public static UIHelper getUIHelper()
  {
    return uiHelper;
  }

  public static void hideAllOverlayDialogs() {
    // Each dismiss is guarded, so one failure does not leave the other dialogs showing. The cache
    // is emptied afterwards.
    for (int i = 0; i < overlayDialogs.size(); i++)
      try {
        OverlayCustomDialog localOverlayCustomDialog = (OverlayCustomDialog)overlayDialogs.valueAt(i);
        if (localOverlayCustomDialog != null)
          localOverlayCustomDialog.dismiss();
      }
      catch (Exception localException) {
        Logger.e(localException, "Failed to hide dialog", new Object[0]);
      }
        overlayDialogs.clear();
  }

  /**
   * Counts only top-level activities. Activities embedded in a parent, such as tab content, are
   * excluded.
   */
  public static synchronized int historyActivityCount() {
    int i = 0;
    int j = activities.size();
    for (int k = 0; k < j; k++) {
      Activity localActivity = (Activity)activities.get(k);
      if ((localActivity == null) || (localActivity.getParent() != null))
        continue;
      i++;
    }
    return i;
  }

  private static boolean isSingletonIntent(Intent paramIntent) {
    boolean bool = false;
    ComponentName localComponentName = paramIntent.getComponent();
    if (localComponentName != null) {
      for (int i = 0; i < singletonActivityClasses.size(); i++) {
        Class localClass = (Class)singletonActivityClasses.get(i);
        // Compared by class name because an intent's component carries only a name, not a Class.
        if (localClass.getName().equals(localComponentName.getClassName())) {
          bool = true;
          break;
        }
      }
    }
    return bool;
  }

  public static synchronized int liveActivityCount()
  {
    return activities.size();
  }

  public static synchronized void onCreated(Activity paramActivity) {
    SessionTracker.startSession(paramActivity);
    // A second instance of a singleton class is logged, then replaces the earlier one in the map.
    if (singletonActivityClasses.contains(paramActivity.getClass())) {
      if (findSingletonActivity(paramActivity.getClass()) != null) {
        Logger.e("Duplicated singleton activity INSTANCEs: " + paramActivity.getClass(), new Object[0]);
      }
      singletonActivities.put(paramActivity.getClass(), new WeakReference(paramActivity));
    }
    activities.add(paramActivity);
  }

  public static synchronized void onDestroyed(Activity paramActivity) {
    activities.remove(paramActivity);
    if (findSingletonActivity(paramActivity.getClass()) == paramActivity)
      singletonActivities.remove(paramActivity.getClass());
    SessionTracker.endSession(paramActivity);
    // Once the last tracked activity is gone, the connection starts its disconnect task.
    if (activities.isEmpty())
      AppRuntime.connection.startDisconnectTask();
  }

  public static synchronized void onFinished(Activity paramActivity) {
    activities.remove(paramActivity);
    if (findSingletonActivity(paramActivity.getClass()) == paramActivity)
      singletonActivities.remove(paramActivity.getClass());
    if (activities.isEmpty())
      AppRuntime.connection.startDisconnectTask();
  }

  public static synchronized void onPaused(Activity paramActivity) {
    // Cleared only if the pausing activity is still the active one. A late pause of the previous
    // activity must not clear the one that has just resumed.
    if (getActiveActivity() == paramActivity)
      activeActivityRef = null;
  }

  public static synchronized void onResumed(Activity paramActivity) {
    activeActivityRef = new WeakReference(paramActivity);
    if (!DeviceInfo.isNetworkAvailable())
      AppUtil.showToast(AppRuntime.getString("toast_network"), Toast.LENGTH_LONG);
    else
      AppUtil.showMoreTipToast();
        // Runs on every resume, whatever the network state.
        lastResumeDate = new Date();
  }

  public static void openHome(Activity paramActivity, int paramInt)
  {
    String str;
    // Own profile or a friend gets the friend home page; anyone else gets the user info page.
    // Example: uid 42 when not a friend gives "static_userinfo?uid=42".
    if ((paramInt == UserContext.currentUser.getUserID()) || (AppRuntime.getSession().getFriends().isFriend(paramInt)))
      str = "static_friend_home?uid=" + paramInt;
    else
      str = "static_userinfo?uid=" + paramInt;
    openPRIALink(paramActivity, str, null, true, null);
  }

  public static void openPRIALink(Context paramContext, String paramString)
  {
    openPRIALink(paramContext, paramString, null, true, null);
  }

  public static void openPRIALink(Context paramContext, String paramString1, String paramString2)
  {
    openPRIALink(paramContext, paramString1, paramString2, true, null);
  }

  public static void openPRIALink(Context paramContext, String paramString1, String paramString2, boolean paramBoolean, String paramString3)
  {
    // Navigation must run on the main thread. Calls from other threads are posted there.
    if (AppUtil.isMainThread())
      openPRIALinkIMT(paramContext, paramString1, paramString2, paramBoolean, paramString3);
    else
      AppUtil.runInHandlerThread(new OpenLinkTask(paramContext, paramString1, paramString2, paramBoolean, paramString3));
  }

  public static void openPRIALinkFromGame(Context paramContext, String paramString1, String paramString2)
  {
    openPRIALinkFromGame(paramContext, paramString1, paramString2, true, null);
  }

  public static void openPRIALinkFromGame(Context paramContext, String paramString1, String paramString2, boolean paramBoolean, String paramString3)
  {
    if (AppUtil.isMainThread())
      openPRIALinkIMTFromGame(paramContext, paramString1, paramString2, paramBoolean, paramString3);
    else
      AppUtil.runInHandlerThread(new OpenLinkFromGameTask(paramContext, paramString1, paramString2, paramBoolean, paramString3));
  }

  static void openPRIALinkIMT(Context paramContext, String paramString1, String paramString2, boolean paramBoolean, String paramString3)
  {
    if (StringUtil.isEmpty(paramString2)) {
      if (!StringUtil.isEmpty(paramString1)) {
        if ("friends://".equals(paramString1)) {
          startActivity(paramContext, setActivityModes(new Intent(AppRuntime.getApplicationContext(), FriendsActivity.class), paramString3));
        } else if ("chat://".equals(paramString1)) {
          startActivity(paramContext, setActivityModes(new Intent(AppRuntime.getApplicationContext(), ChatActivity.class), paramString3));
        } else {
          // Intents are built on the application context. The activity to launch from is chosen
          // later in startActivityIMT.
          Intent localIntent1 = new Intent(AppRuntime.getApplicationContext(), WebActivity.class);
          localIntent1.putExtra("init_url", paramString1);
          localIntent1.putExtra("extra_require_sid", paramBoolean);
          startActivity(paramContext, setActivityModes(localIntent1, paramString3));
        }
      }
    }
    else
    {
      EntryActivity localEntryActivity;
      // An EntryActivity is reused when the context is one, or when it is hosted inside one.
      if (paramContext != null)
        if ((paramContext instanceof EntryActivity))
          localEntryActivity = (EntryActivity)paramContext;
        else if (((paramContext instanceof Activity)) && ((((Activity)paramContext).getParent() instanceof EntryActivity)))
          localEntryActivity = (EntryActivity)((Activity)paramContext).getParent();
        else
          localEntryActivity = null;
      else {
        localEntryActivity = null;
      }
      int i = EntryActivity.getTabIndex(paramString2);
      if (i >= 0) {
        if (localEntryActivity != null) {
          localEntryActivity.setCurrentTab(i);
          // The link is opened in place only if the selected tab currently shows a WebActivity.
          // Otherwise only the tab changes.
          if ((!StringUtil.isEmpty(paramString1)) && ((localEntryActivity.getCurrentActivity() instanceof WebActivity)))
            ((WebActivity)localEntryActivity.getCurrentActivity()).openUrl(paramString1);
        }
        else {
          Intent localIntent2 = new Intent(AppRuntime.getApplicationContext(), EntryActivity.class);
          localIntent2.putExtra("active_tab", paramString2);
          localIntent2.putExtra("active_tab_url", paramString1);
          // Marks the launch as coming from the in-app path. The game path passes false.
          localIntent2.putExtra("is_playing", true);
          startActivity(paramContext, setActivityModes(localIntent2, paramString3));
        }
      }
      else
        Logger.w("unknown tab name: " + paramString2, new Object[0]);
    }
  }

  /**
   * Same routing as openPRIALinkIMT except that "is_playing" is false for a new EntryActivity.
   */
  static void openPRIALinkIMTFromGame(Context paramContext, String paramString1, String paramString2, boolean paramBoolean, String paramString3)
  {
    if (StringUtil.isEmpty(paramString2)) {
      if (!StringUtil.isEmpty(paramString1)) {
        if ("friends://".equals(paramString1)) {
          startActivity(paramContext, setActivityModes(new Intent(AppRuntime.getApplicationContext(), FriendsActivity.class), paramString3));
        } else if ("chat://".equals(paramString1)) {
          startActivity(paramContext, setActivityModes(new Intent(AppRuntime.getApplicationContext(), ChatActivity.class), paramString3));
        } else {
          Intent localIntent1 = new Intent(AppRuntime.getApplicationContext(), WebActivity.class);
          localIntent1.putExtra("init_url", paramString1);
          localIntent1.putExtra("extra_require_sid", paramBoolean);
          startActivity(paramContext, setActivityModes(localIntent1, paramString3));
        }
      }
    }
    else
    {
      EntryActivity localEntryActivity;
      if (paramContext != null)
        if ((paramContext instanceof EntryActivity))
          localEntryActivity = (EntryActivity)paramContext;
        else if (((paramContext instanceof Activity)) && ((((Activity)paramContext).getParent() instanceof EntryActivity)))
          localEntryActivity = (EntryActivity)((Activity)paramContext).getParent();
        else
          localEntryActivity = null;
      else {
        localEntryActivity = null;
      }
      int i = EntryActivity.getTabIndex(paramString2);
      if (i >= 0) {
        if (localEntryActivity != null) {
          localEntryActivity.setCurrentTab(i);
          if ((!StringUtil.isEmpty(paramString1)) && ((localEntryActivity.getCurrentActivity() instanceof WebActivity)))
            ((WebActivity)localEntryActivity.getCurrentActivity()).openUrl(paramString1);
        }
        else {
          Intent localIntent2 = new Intent(AppRuntime.getApplicationContext(), EntryActivity.class);
          localIntent2.putExtra("active_tab", paramString2);
          localIntent2.putExtra("active_tab_url", paramString1);
          localIntent2.putExtra("is_playing", false);
          startActivity(paramContext, setActivityModes(localIntent2, paramString3));
        }
      }
      else
        Logger.w("unknown tab name: " + paramString2, new Object[0]);
    }
  }

  public static void removeOverlayDialog(int paramInt)
  {
    if (AppUtil.isMainThread())
      removeOverlayDialogIMT(paramInt);
    else
      AppUtil.runInHandlerThread(new RemoveOverlayDialogTask(paramInt));
  }

  /**
   * Takes a dialog style, not an id. Removing style 1 also removes the dialog shared by styles 2
   * and 3.
   */
  static void removeOverlayDialogIMT(int paramInt) {
    int i = getDialogID(paramInt);
    OverlayCustomDialog localOverlayCustomDialog = (OverlayCustomDialog)overlayDialogs.get(i);
    if (localOverlayCustomDialog != null) {
      overlayDialogs.remove(i);
      localOverlayCustomDialog.dismiss();
    }
  }

  // Applies a comma-separated list of launch modes as intent flags.
  private static Intent setActivityModes(Intent paramIntent, String paramString) {
    if (paramString != null) {
      String[] arrayOfString = paramString.split(",");
      for (String str : arrayOfString) {
        if ("newtask".equals(str))
          paramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        else if ("cleartop".equals(str))
          paramIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        else if ("nohistory".equals(str))
          paramIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        else if ("singletop".equals(str))
          paramIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        else if ("reorder".equals(str))
          paramIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        else if ("multitask".equals(str))
          paramIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
      }
    }
    return paramIntent;
  }

  public static void showInfo(String paramString)
  {
    AppUtil.showToast(paramString, Toast.LENGTH_LONG);
  }

  public static void showOverlayDialog(int paramInt)
  {
    // Runs on the calling thread with no context check.
    showOverlayDialogIMT(paramInt, null);
  }

  public static void showOverlayDialog(int paramInt, Context paramContext) {
    Context localContext;
    // Falls back to the active activity. If none is active, nothing is shown.
    if (paramContext == null) {
      localContext = getActiveActivity();
      Logger.i("context is null type: %d", new Object[] { Integer.valueOf(paramInt) });
      if (localContext == null) {
        Logger.e("active acitivity context is null type: %d, and don't show dialog", new Object[] { Integer.valueOf(paramInt) });
        return;
      }
    } else {
      localContext = paramContext;
    }
    if (AppUtil.isMainThread())
      showOverlayDialogIMT(paramInt, localContext);
    else
      AppUtil.runInHandlerThread(new ShowOverlayDialogTask(paramInt, localContext));
  }

  static void showOverlayDialogIMT(int paramInt, Context paramContext)
  {
    // The dialog is always built on the active activity, so the context argument does not choose
    // its window.
    OverlayCustomDialog localOverlayCustomDialog = getOverlayDialog(getDialogID(paramInt));
    if (localOverlayCustomDialog != null) {
      switch (paramInt) {
      case 5:
        localOverlayCustomDialog.getTitleView().setTexts(15000, new CharSequence[] { AppRuntime.getString(ResourceIds.stringID("base_login")), AppRuntime.getString(ResourceIds.stringID("base_stilllogin")) });

        localOverlayCustomDialog.setMessage(AppRuntime.connection.getFunFact());
        break;
      case 7:
        localOverlayCustomDialog.setMessage(AppRuntime.getString(ResourceIds.stringID("base_entry_wait")));
        localOverlayCustomDialog.setTitle(ResourceIds.stringID("base_entry_clear"));
        break;
      case 10:
        localOverlayCustomDialog.setMessage(AppRuntime.getString(ResourceIds.stringID("alert_updating")));
        break;
      case 4:
        localOverlayCustomDialog.setTitle(AppRuntime.getSession().isLoggedIn() ? ResourceIds.stringID("base_reconnect") : ResourceIds.stringID("base_connect"));
        localOverlayCustomDialog.setMessage(AppRuntime.connection.getFunFact());
        break;
      case 6:
        localOverlayCustomDialog.setMessage(AppRuntime.getString(ResourceIds.stringID("base_tryconnect")));
        localOverlayCustomDialog.setTitle(ResourceIds.stringID("warning"));
        break;
      case 1:
        localOverlayCustomDialog.setMessage(AppRuntime.getString(ResourceIds.stringID("alert_sync_importing")));
        break;
      case 2:
        localOverlayCustomDialog.setMessage(AppRuntime.getString(ResourceIds.stringID("alert_sync_exporting")));
        break;
      case 3:
        localOverlayCustomDialog.setMessage(AppRuntime.getString(ResourceIds.stringID("alert_sync_merging")));
        break;
      // These styles keep the content the dialog was built with. Style 8 maps to id -1, which
      // yields no dialog.
      case 8:
      case 9:
        break;
      default:
        Logger.e("Unknown dialog style: " + paramInt, new Object[0]);
      }

      localOverlayCustomDialog.show();
    } else {
      Logger.e("Overlay dialog %d is not implemented yet", new Object[] { Integer.valueOf(paramInt) });
    }
  }

  public static void startActivity(Context paramContext, Intent paramIntent)
  {
    if (AppUtil.isMainThread())
      startActivityIMT(paramContext, paramIntent);
    else
      AppUtil.runInHandlerThread(new StartActivityTask(paramContext, paramIntent));
  }

  /**
   * With no active activity this passes null, and startActivityIMT then falls back further.
   */
  public static synchronized void startActivity(Intent paramIntent) {
    Context localContext = getActiveActivity();
    startActivity(localContext, paramIntent);
  }

  public static void startActivityForResult(Activity paramActivity, Intent paramIntent, int paramInt)
  {
    // A null activity is logged and the request dropped.
    if (paramActivity == null) {
      Logger.e("null activity or intent to startActivityForResult: %s, %d", new Object[] { paramIntent, Integer.valueOf(paramInt) });
    } else if (AppUtil.isMainThread())
      paramActivity.startActivityForResult(paramIntent, paramInt);
    else
      AppUtil.runInHandlerThread(new StartActivityForResultTask(paramActivity, paramIntent, paramInt));
  }

  static void startActivityIMT(Context paramContext, Intent paramIntent) {
    // Fallback order: the given context, then the active activity if the given one is null or an
    // untracked activity, then the application context.
    if (paramContext == null)
      paramContext = getActiveActivity();
    if (((paramContext instanceof Activity)) && (!activities.contains(paramContext))) {
      paramContext = getActiveActivity();
    }
    if (paramContext == null)
      paramContext = AppRuntime.getApplicationContext();
    // Starting from a non-activity context requires a new task.
    if (!(paramContext instanceof Activity))
      paramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      paramContext.startActivity(paramIntent);
    }
    catch (Exception localException) {
      Logger.e("Failed to start activity %s, error: %s", new Object[] { paramIntent, localException });
    }
  }
}

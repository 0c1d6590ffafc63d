/*
 * Acts as the process-wide entry point of the social SDK: a lazily created singleton. Once
 * initialize has snapshotted the config and opened the score, achievement and settings stores, it
 * sends score, newsfeed, challenge and payment requests, opens web pages and handles server push
 * payloads. Payloads arrive through handleResponse, which updates AccountInfo and session files
 * and then notifies delegates through the fire methods. Most page-opening calls first check
 * isForceShowWelcome and open the registration activity instead. Methods that read socialConfig,
 * settings or the databases depend on initialize having run, because those fields stay null until
 * then.
 */
package com.jalvedex.account;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.jalvedex.achievement.PPYAchievementDelegate;
import com.jalvedex.purchase.PPYPayment;
import com.jalvedex.service.AppAccountManager;
import com.jalvedex.social.PPYSNSRegion;
import com.jalvedex.social.PPYSocial;
import com.jalvedex.social.PPYSocialAward;
import com.jalvedex.social.PPYSocialChallengeRecord;
import com.jalvedex.social.PPYSocialQuery;
import com.jalvedex.social.SocialRegistrationActivity;
import com.jalvedex.view.LazyImageView;
import com.jalvedex.view.OverlayMessage;
import com.jalvedex.view.OverlayTitleMessageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Papaya Social API
 */
public final class SocialSdk {
	/**
	 * Static result slot written by the delegate in sendFriendRequest: -1 on failure, 0 when the
	 * response's rid is 0, and 1 otherwise. It starts at 0 and keeps whatever value was written
	 * last, across all calls.
	 */
	static int queryResult = 0;
	
	/**
	 * Maps the scenario numbers read by show and showLeaderboard to their pages. It is filled once
	 * in the static block with Integer keys 0 to 17.
	 */
	private static final HashMap pageTable = new HashMap(10);

    /**
     * The singleton. It has no initializer of its own, so the static block's assignment through
     * getInstance is the one that stands.
     */
    private static SocialSdk instance;
	 /**
	  * Delegates held strongly. addDelegate keeps out duplicates, and the fire methods iterate
	  * over a copy of this list.
	  */
	 private ArrayList delegates = new ArrayList(4);
     /**
      * Delegates registered with isWeakRef set. The fire methods skip any null entry they read
      * from a copy of this list.
      */
     private ActivityList weakDelegates = new ActivityList(4);
     /**
      * Set in initialize from either the China key or the default key, depending on the region.
      * Non-null is what isInitialized reports as initialized.
      */
     private String apiKey;

	 private PPYSocial.Config socialConfig;
	 private ScoreDatabase scoreDatabase;
	 /**
	  * Launch count loaded from settings in initialize, at least 1. initLogin compares it with the
	  * configured registration delay.
	  */
	 public  int initCount;
	 private ScriptDatabase settings;
	 private AchievementDatabase achievementDatabase;
     /**
      * Cleared by payload command -2. Only while it is false can isForceShowWelcome return true.
      */
     private boolean welcomeEnabled = true;
     /**
      * Named score stores created on demand by getScoreDatabase(String), keyed by the name exactly
      * as given.
      */
     private HashMap scoreDatabases = new HashMap(4);
     private String levelname;
     
     public final AchievementDatabase getAchievementDatabase() {
          return this.achievementDatabase;
     }
     
     public final void getAchievementList(PPYAchievementDelegate delegate) {
          AchievementTask task = new AchievementTask(delegate);
          task.getAchievementList();
     }
     
     public final String getApiKey() {
          return this.apiKey;
     }
     
     /**
      * Appends the query straight onto BuildInfo.baseUrl without inserting a separator, so the
      * base must already end with one. For example, uid 42 gives baseUrl followed by
      * getavatarhead?uid=42.
      */
     public final String getAvatarUrlString(int uid) {
          return new StringBuilder(String.valueOf(BuildInfo.baseUrl)).append("getavatarhead?uid=").append(uid).toString();
     }
     
     public final String getAvatarbodyUrlString(int uid) {
          return new StringBuilder(String.valueOf(BuildInfo.baseUrl)).append("getavatar?uid=").append(uid).toString();
     }
     
     public final ScoreDatabase getScoreDatabase() {
          return this.scoreDatabase;
     }
     
     /**
      * A null or empty name returns the default store created in initialize. Any other name
      * returns the cached store for that name, creating it on first use. Its database name is the
      * default prefix followed by FileUtil.md5 of the name, so arbitrary names become fixed-form
      * identifiers.
      */
     public final ScoreDatabase getScoreDatabase(String name) {
          ScoreDatabase db;
          if (StringUtil.isEmpty(name)) {
               db = this.scoreDatabase;
          } else {
               db = (ScoreDatabase)this.scoreDatabases.get(name);
               if (null == db) {
                    db = new ScoreDatabase(new StringBuilder("com.jalvedex.social.score").append(FileUtil.md5(name)).toString());
                    this.scoreDatabases.put(name, db);
               }
          }
          return db;
     }
     
     public final PPYSocial.Config getSocialConfig() {
          return this.socialConfig;
     }
     
     /**
      * Stays false until initialize reaches the key selection. An exception thrown earlier in
      * initialize therefore leaves it false.
      */
     public final boolean isInitialized() {
          return (null != this.apiKey);
     }
     
     public final void loadAchievement(int userId, PPYAchievementDelegate delegate) {
          AchievementTask task = new AchievementTask(delegate);
          task.loadAchievement(userId);
     }
     
     /**
      * Returns without sending anything when message is null or empty. Otherwise it builds a
      * json_postnewsfeed request with the encoded message and distance as the type parameter. It
      * adds the encoded photo URL and the photo bytes only when they are non-null, then marks the
      * request dispatchable and starts it.
      */
     public final void postNewsfeed(String message, String photoUrl, int distance, byte[] data) {
          if (!(StringUtil.isEmpty(message))) {
               StringBuilder sb = new StringBuilder("json_postnewsfeed?message=");
               sb.append(Uri.encode(message)).append("&type=").append(distance);
               if (null != photoUrl) {
                    sb.append("&uri=").append(Uri.encode(photoUrl));
               }
               AjaxRequest req = new AjaxRequest(JsonUtil.createURL(sb.toString()), false);
               if (null != data) {
                    req.addPostParam("photo", data, 2);
               }
               req.setDispatchable(true);
               req.start(true);
          } else {
               return;
          }
     }
     
     /**
      * Posts with type 0.
      */
     public final void postNewsfeed(String message, String photoUrl, byte[] data) {
          postNewsfeed(message, photoUrl, 0, data);
     }
     
     /**
      * Shows nothing when AppUtil.showRegister returns 5 for this scenario. Otherwise it shows the
      * dialog directly on the main thread, or posts it through AppUtil.runInHandlerThread from any
      * other thread. The final copies let the anonymous Runnable capture the arguments.
      */
     public final void recommendMyApp(Context context, String message) {
          if (5 != AppUtil.showRegister(context, 10, false)) {
               final Context cur = context;
               final String msg = message;
               if (AppUtil.isMainThread()) {
                    new RecommendDialog(context, message).show();
               } else {
                    AppUtil.runInHandlerThread(new Runnable() {                         
                         public void run() {
                              new RecommendDialog(cur, msg).show();
                         }
                    });
               }
          }
     }
     
     public final AwardTask sendAward(PPYSocialAward award) {
          AwardTask task = new AwardTask(award);
          task.start(true);
          return task;
     }
     
     /**
      * Returns null and sends nothing when showRegister returns 5. Otherwise it fills a
      * w_send_challenge query with the challenge id, receiver id, message, payload and payload
      * type, submits it, and returns it to the caller.
      */
     public final PPYSocialQuery sendChallenge(Context context, PPYSocialChallengeRecord record, PPYSocialQuery.QueryDelegate delegate) {
          PPYSocialQuery query;
          if (AppUtil.showRegister(context, 12, false) == 5) {
               query = null;
          } else {
               query = new PPYSocialQuery("w_send_challenge", delegate);
               query.put("cid", record.getChallengeDefinitionID()).put("rid", record.getReceiverUserID())
                         .put("msg", record.getMessage());
               // payload type 0 carries a text payload, any other type a binary one
               if (record.getPayloadType() == 0) {
                    query.put("payload", record.getPayload()).put("type", record.getPayloadType());
               } else {
                    query.put("payload", record.getPayloadBinary()).put("type", record.getPayloadType());
               }
               submitQuery(query);
          }
          return query;
     }
     
     /**
      * Sends an absolute score with update=1, signed over the same name and value. It then adds
      * the score to the named local ScoreDatabase and overwrites AccountInfo's value for that
      * name. A null fileName omits the name parameter, signs with an empty name and uses the
      * default score store.
      */
     public final void setScore(Context context, int score, String fileName) {
          AppUtil.showRegister(context, 5, true);
          StringBuilder sb = new StringBuilder("json_updatescore?update=1&value=");
          sb.append(score);
          if (null != fileName) {
               sb.append("&name=").append(Uri.encode(fileName));
          }
          sb.append("&sig=").append(Uri.encode(this.computeScoreSignature(fileName,score)));
          AjaxRequest req = new AjaxRequest(JsonUtil.createURL(sb.toString()), false);
          req.setDispatchable(true);
          req.start(true);
          this.getScoreDatabase(fileName).addScore(score);
          AccountInfo.getInstance().setScore(fileName, score);
     }
     
     public final void setLevelname(String levelname) {
          this.levelname = levelname;
     }
     
     /**
      * Starts the task with false, unlike the newsfeed and score requests, which pass true. The
      * task is returned so the caller can keep hold of it.
      */
     public final QueryTask submitQuery(PPYSocialQuery query) {
          QueryTask task = new QueryTask(query);
          task.start(false);
          return task;
     }
     
     /**
      * Sends a relative score with update=0 and adds it to the locally cached value. For example,
      * a cached 120 plus a score of 30 stores 150. Unlike setScore, it leaves the ScoreDatabase
      * untouched.
      */
     public final void updateScore(Context context, int score, String fileName) {
          AppUtil.showRegister(context, 5, true);
          StringBuilder sb = new StringBuilder("json_updatescore?update=0&value=");
          sb.append(score);
          if (null != fileName) {
               sb.append("&name=").append(Uri.encode(fileName));
          }
          sb.append("&sig=").append(Uri.encode(this.computeScoreSignature(fileName,score)));
          AjaxRequest req = new AjaxRequest(JsonUtil.createURL(sb.toString()), false);
          req.setDispatchable(true);
          req.start(true);
          AccountInfo info = AccountInfo.getInstance();
          int origScore = info.getScore(fileName);
          info.setScore(fileName, (origScore + score));
     }
     
     public final PPYSocialQuery updateChallengeStatus(int challengeId, int status, PPYSocialQuery.QueryDelegate delegate) {
          // The challenge id is sent under the key rid.
          PPYSocialQuery query = new PPYSocialQuery("w_update_challenge_status", delegate);
          query.put("rid", challengeId).put("status", status);
          submitQuery(query);
          return query;
     }
      
      /**
       * Formats a fixed leading string, the score name (empty when null) and the score, joined by
       * underscores, and hashes the result with FileUtil.md5. For example, name levelA and score
       * 30 format as the leading string followed by _levelA_30.
       */
      private String computeScoreSignature(String scoreFileName, int score) {
          return FileUtil.md5(StringUtil.format("%s_%s_%d", "<score-signature-salt>", StringUtil.nullAsEmpty(scoreFileName), Integer.valueOf(score)));
     }
     
     /**
      * Reads each value from the caller's config exactly once and freezes them in a
      * ConfigSnapshot, so later changes to that object cannot affect the SDK. The registration
      * delay is capped at 3: a configured 5 becomes 3, while 2 stays 2.
      */
     private PPYSocial.Config copyConfig(Context context, PPYSocial.Config config) {
          String apiKey = config.getApiKey();
          String chinaApiKey = config.getChinaApiKey();
          PPYSNSRegion snsRegion = config.getSNSRegion();
          String preferLanguage = config.getPreferredLanguage();
          String mapApiKey = config.getAndroidMapsAPIKey();
          int timeToRegister = config.timeToShowRegistration() <= 3?
               config.timeToShowRegistration() : 3;
          int billingChannels = config.getBillingChannels();
          boolean leaderBoard = config.isLeaderboardVisible();
          boolean skipAllow = config.isSkipEnabledInRegistration();
          Class gameActivity = config.getGameActivity();
          Class rClass = config.getRClass();
          return new ConfigSnapshot(apiKey, chinaApiKey, snsRegion, preferLanguage, mapApiKey, timeToRegister, 
                    billingChannels, leaderBoard, skipAllow, gameActivity, rClass);
     }
     
     /**
      * Notifies the strong delegates first and then the weak ones. Each pass iterates over a copy,
      * so a callback that adds or removes delegates cannot disturb the loop. An exception from one
      * delegate is logged and the remaining delegates are still called.
      */
     private void fireAccountChanged(int originalUid, int newUid) {
          ArrayList snapshot = new ArrayList(this.delegates);
          for (int i = 0; i < snapshot.size(); ++i) {
               try {
                    PPYSocial.Delegate delegate = (PPYSocial.Delegate)snapshot.get(i);
                    delegate.onAccountChanged(originalUid, newUid);
               } catch (Exception ex) {
                    Logger.w(ex, "Failed to invoke onAccountChanged", new Object[0]);
               }
          }
          snapshot.clear();
          // The weak copy is taken and its size fixed before any callback runs, so delegates added
          // during this pass are not visited.
          ActivityList weakSnapshot = new ActivityList(this.weakDelegates.size());
          weakSnapshot.addAll(this.weakDelegates);
          int count = weakSnapshot.size();
          for (int i = 0; i < count; ++i) {
               try {
                    PPYSocial.Delegate delegate = (PPYSocial.Delegate)weakSnapshot.get(i);
                    if (null != delegate) {
                         delegate.onAccountChanged(originalUid, newUid);
                    }
               } catch (Exception ex) {
                    Logger.w(ex, "Failed to invoke onAccountChanged on weak ref", new Object[0]);
               }
          }
     }
     
     /**
      * Same two-pass, copy-first notification as fireAccountChanged, calling onScoreUpdated.
      * handleResponse calls it after it has applied every score pair.
      */
     private void fireScoreUpdated() {
          ArrayList snapshot = new ArrayList(this.delegates);
          for (int i =0; i < snapshot.size(); ++i) {
               try {
                    PPYSocial.Delegate delegate = (PPYSocial.Delegate)snapshot.get(i);
                    delegate.onScoreUpdated();
               } catch (Exception ex) {
                    Logger.w(ex, "Failed to invoke onScoreUpdated", new Object[0]);
               }
          }
          snapshot.clear();
          ActivityList weakSnapshot = new ActivityList(this.weakDelegates.size());
          weakSnapshot.addAll(this.weakDelegates);
          int count = weakSnapshot.size();
          for (int i = 0; i < count; ++i) {
               try {
                    PPYSocial.Delegate delegate = (PPYSocial.Delegate)weakSnapshot.get(i);
                    if (null != delegate) {
                         delegate.onScoreUpdated();
                    }
               } catch (Exception ex) {
                    Logger.w(ex, "Failed to invoke onScoreUpdated on weak ref", new Object[0]);
               }
          }
     }
     
     /**
      * Same two-pass, copy-first notification, calling onSessionUpdated. Before notifying, it logs
      * the strong delegate list at debug level.
      */
     private void fireSessionUpdated() {
          ArrayList snapshot = new ArrayList(this.delegates);
          Logger.d(new StringBuilder("fireSessionUpdated: ").append(snapshot).toString(), new Object[0]);
          for (int i =0; i < snapshot.size(); ++i) {
              try {
                   PPYSocial.Delegate delegate = (PPYSocial.Delegate)snapshot.get(i);
                   delegate.onSessionUpdated();
              } catch (Exception ex) {
                   Logger.w(ex, "Failed to invoke onSessionUpdated", new Object[0]);
              }
          }
          snapshot.clear();
          ActivityList weakSnapshot = new ActivityList(this.weakDelegates.size());
          weakSnapshot.addAll(this.weakDelegates);
          int count = weakSnapshot.size();
          for (int i = 0; i < count; ++i) {
               try {
                    PPYSocial.Delegate delegate = (PPYSocial.Delegate)weakSnapshot.get(i);
                    if (null != delegate) {
                         delegate.onSessionUpdated();
                    }
               } catch (Exception ex) {
                    Logger.w(ex, "Failed to invoke onSessionUpdated on weak ref", new Object[0]);
               }
          }
     }
     
     static {
    	 	// Scenario numbers passed to show map to these pages. Entries made with the
    	 	// one-argument constructor, such as 6, open without full screen; all others open full
    	 	// screen.
    	 	pageTable.put(0, new SocialPage("static_home", "home"));
	    	pageTable.put(1, new SocialPage("static_friends", "friends"));
	    	
	    	pageTable.put(2, new SocialPage("static_photos", null));
	    	
	    	pageTable.put(3, new SocialPage("static_mail", null));
	    	
	    	pageTable.put(4, new SocialPage("static_newavatarnavi", null));
	    	pageTable.put(5, new SocialPage("static_leaderboard", "game"));
	    	
	    	pageTable.put(6, new SocialPage("static_localleaderboard"));
	    	
	    	pageTable.put(7, new SocialPage("static_invite", null));
	    	pageTable.put(8, new SocialPage("static_achievement", "game"));
	    	pageTable.put(9, new SocialPage("static_mycircles", "circle"));
	    	// show sends scenario 10 to showLBS before any lookup, so this entry is never read by
	    	// show or showLeaderboard.
	    	pageTable.put(10, new SocialPage("static_mylocation", "location"));
	    	
	    	pageTable.put(11, new SocialPage("static_challenge_list", null));
	    	pageTable.put(12, new SocialPage("static_moreapps", null));
	    	pageTable.put(13, new SocialPage("static_signup_complete", null));
	    	// Same path as scenario 12, but with the game category.
	    	pageTable.put(14, new SocialPage("static_moreapps", "game"));
	    	pageTable.put(15, new SocialPage("static_getpapayas", null));
	    	pageTable.put(16, new SocialPage("static_findfriends", null));
	    	
	    	pageTable.put(17, new SocialPage("static_request", null));
	    	
	    	// Runs after pageTable is filled, because static initializers execute in textual
	    	// order. It creates the singleton when the class loads.
	    	instance = getInstance();
     }
     
     /**
      * Creates the instance on first call, preferring the SocialInternal class when it exists and
      * casting it to SocialSdk, and otherwise using a plain SocialSdk. Later calls return the same
      * object.
      */
     public static SocialSdk getInstance() {
          if (null == instance) {
               if (StringUtil.existClass("com.jalvedex.social.internal.SocialInternal")) {
                    instance = (SocialSdk)StringUtil.newInstance("com.jalvedex.social.internal.SocialInternal");
               } else {
            	   instance = new SocialSdk();
               }
          }
          return instance;
     }
     
     /**
      * Shows the welcome page at most once. That happens when the launch count has reached the
      * configured delay and the welcome_page flag is still 0; the flag is saved as 1 first. Every
      * other case attempts a login. For example, with a delay of 3, launches 1 and 2 log in,
      * launch 3 shows the welcome page, and later launches log in.
      */
     private void initLogin(Context context) {
          if ((initCount >= socialConfig.timeToShowRegistration() && settings.kvInt("welcome_page", 0) == 0)) {
               settings.kvSaveInt("welcome_page", 1, -1);
               showWelcome(context);
          } else {
               AppRuntime.loginManager.tryLogin();
               return;
          }
     }
     
     /**
      * Sends a send_friend_request query for uid and returns the current value of the static
      * queryResult. The delegate writes into that same static whenever its failure or response
      * callback runs.
      */
     public static int sendFriendRequest(Context context,int uid) {
          AppUtil.showRegister(context, 11, false);
          PPYSocialQuery.QueryDelegate delegate = new PPYSocialQuery.QueryDelegate() {
               @Override
               public void onQueryFailed(PPYSocialQuery query,String error) {
                    queryResult = -1;
               }
               
               @Override
               public void onQueryResponse(PPYSocialQuery query, JSONObject response) {
                    JSONObject dataObj = response.optJSONObject("data");
                    if (null != dataObj) {
                         // An rid of 0 maps to 0 and any other value to 1. A response without a
                         // data object leaves the previous result in place.
                         if (dataObj.optInt("rid") == 0) {
                              queryResult = 0;
                         } else { 
                              queryResult = 1;
                         }
                    }
               }
          };
          
          PPYSocialQuery query = new PPYSocialQuery("send_friend_request", delegate);
          query.put("uid", uid);
          PPYSocial.query(query);
          return queryResult;
     }
     
     private void showRegister() {
          
     }
     
     /**
      * Checks five manifest permissions. If any are missing, it logs and toasts a single message
      * that lists each one on its own tab-indented line. It never throws, so initialize carries on
      * either way.
      */
     private void validateIntegration(Context context) {
          String[] missingPermissions = validatePermissions(context, "android.permission.INTERNET", "android.permission.GET_ACCOUNTS", "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
          if (missingPermissions.length > 0) {
               StringBuilder message = new StringBuilder("Invalid Social SDK integration: required permissions are missing in AndroidManifest.xml");
               for (int i = 0; i < missingPermissions.length; ++i) {
                    String permission = missingPermissions[i];
                    message.append("\n\t").append(permission);
               }
               String text = message.toString();
               Logger.e(text);
               Toast.makeText(context, text, Toast.LENGTH_LONG).show();
          }
     }
     
     /**
      * Returns the permissions not granted to this process or its caller, in argument order. An
      * empty array means every permission is granted.
      */
     private String[] validatePermissions(Context context, String... permissions) {
          ArrayList missing = new ArrayList();
          for (int i = 0; i < permissions.length;++i) {
               String permission = permissions[i];
               if (PackageManager.PERMISSION_GRANTED != context.checkCallingOrSelfPermission(permission)) {
                    missing.add(permission);
               }
          }
          return (String[])missing.toArray(new String[missing.size()]);
     }
     
     /**
      * Protected so that getInstance, and the class it may load by name, can construct it.
      */
     protected SocialSdk() {
    	 super();
     }
     
     /**
      * Synchronized together with removeDelegate. Each call adds to one list only, chosen by
      * isWeakRef. The same delegate added once strong and once weak sits in both lists, and
      * removeDelegate clears it from both.
      */
     public final synchronized void addDelegate(PPYSocial.Delegate delegate, boolean isWeakRef) {
          if (isWeakRef) {
               if (!(this.weakDelegates.contains(delegate))) {
                    this.weakDelegates.add(delegate);
               }
          } else if (!(this.delegates.contains(delegate))) {
               this.delegates.add(delegate);
          }
     }
     
     public final void addPayment(Context context, PPYPayment payment) {
          addPayment(context, payment, true);
     }
     
     /**
      * Opens the welcome activity instead when isForceShowWelcome is true. Otherwise it records an
      * analytics event and constructs a PaymentTask; the task object is not kept after
      * construction.
      */
     public final void addPayment(Context context, PPYPayment payment, boolean skipWhenNotLogin) {
          if (isForceShowWelcome()) {
               showWelcome(context);
          } else {
               Analytics.trackEvent("Client_SDK_apis", "call_payment", AppRuntime.getApplicationContext().getPackageName(), 1);
               new PaymentTask(context, payment, skipWhenNotLogin);
          }
     }
     
     /**
      * Returns null when the application context is not yet available. Otherwise it builds an
      * overlay whose image loads from urlString, with the given text and click listener. Showing
      * it is left to the caller.
      */
     public final OverlayMessage createOverlayMessage(String urlString, String text, View.OnClickListener listener) {
          OverlayMessage overlayMessage = null;
          if (AppRuntime.getApplicationContext() != null) {
               Application realContext = AppRuntime.getApplicationContext();
               OverlayTitleMessageView overlayView = new OverlayTitleMessageView(realContext, new LazyImageView(realContext));
               ((LazyImageView)overlayView.getImageView()).setImageUrl(urlString);
               overlayView.getTextView().setText(text);
               overlayMessage = new OverlayMessage(realContext, overlayView, false);
               overlayMessage.setOnClickListener(listener);
          }
          return overlayMessage;
     }
     
     public final void dispose() {
          AppRuntime.quit();
     }
     
     /**
      * Dispatches a server payload by the command id in its first element.
      */
     public final void handleResponse(JSONArray response) {
          // Null payloads are ignored. Any exception raised inside a case, such as one from a
          // malformed array, is logged together with the payload and not rethrown.
          if (null != response) {
               AccountInfo info = AccountInfo.getInstance();
                    try {
                    int type = response.optInt(0);
                    Context context;
                    int orgUid;
                    File usrFile;
                    String usrName;
                    boolean isCasualLogin = false;
                    JSONArray items;
                    switch (type) {
                    // Writes the user name to the session file, or deletes the file when the name
                    // is missing or empty. It records the account as casual only when element 2
                    // equals 1.
                    case -3:
                      context = AppRuntime.getApplicationContext();
                      usrFile = new File(context.getFilesDir(), Constants.sessionFileName);
                      usrName = response.optString(1, null);
                      isCasualLogin = 1 == response.optInt(2, 0);
                      AccountInfo.getInstance().setCasual(isCasualLogin);
                      if (StringUtil.isEmpty(usrName)) {
                           FileUtil.deleteFile(usrFile);
                      } else {
                           FileUtil.writeBytesToFile(usrFile, StringUtil.getBytes(usrName));
                      }
                      showRegister();
                      break;
                    case -2:
                      // Disabling the welcome page allows isForceShowWelcome to turn true while no
                      // one is logged in.
                      this.welcomeEnabled = false;
                      break;
                    case -1:
                      PageDbManager.getInstance().updatePages(response);
                      break;
                    case 0:
                      // New session: the previous uid is kept for comparison, and the old session
                      // and connection are closed before AccountInfo is overwritten.
                      orgUid = info.getUID();
                      AppRuntime.getSession().logout();
                      AppRuntime.connection.close();
                      info.setUID(response.optInt(1));
                      info.setSessionKey(response.optString(2));
                      // Element 3 is a lifetime in seconds added to the current epoch seconds. For
                      // example, 3600 at time 1000000 gives an expiry of 1003600.
                      info.setExpirationDate(((System.currentTimeMillis() / 1000L) + response.optInt(3)));
                      info.setNickname(response.optString(4));
                      info.setAppID(response.optInt(6));
                      info.setDev(response.optInt(7, 0) > 0);
                      info.sessionId = response.optString(8, null);
                      info.setSessionSecret(response.optString(9, null));
                      info.setSessionReceipt(response.optString(10, null));
                      isCasualLogin = 1 == response.optInt(11, 0);
                      AccountInfo.getInstance().setCasual(isCasualLogin);
                      // Element 12 equal to 1 only reports an analytics event tagged with whether
                      // the device lists any accounts; it changes no state.
                      int casualSign = response.optInt(12, 0);
                      if (1 == casualSign) {
                           Analytics.trackEvent("Client_SDK_registration", "temporary_account", (AppAccountManager.getWrapper().listAccounts().length > 0 ? "1": "0"), 6544);
                      }
                      info.save();
                      // Delegates hear of an account change only when a previous uid above 0
                      // differs from the new one. The first login, from uid 0, does not count as a
                      // change.
                      if ((orgUid > 0 && info.getUID() != orgUid)) {
                           fireAccountChanged(orgUid, info.getUID());
                      }
                      AppRuntime.getSession().fireDataStateChanged();
                      fireSessionUpdated();
                      // The connection is restarted, and billing is prepared for the new uid, only
                      // after the new credentials are saved and delegates have been told.
                      AppRuntime.connection.start();
                      BillingManager.getBilling().initPurchaseDB(AccountInfo.getInstance().getUID());
                      BillingManager.getBilling().checkSupport();
                      break;
                    case 1:
                      AppRuntime.getSession().reupdateFriendList(response);
                      break;
                    case 2:
                      // Command 2 is accepted and does nothing.
                      break;
                    case 3:
                      // Keeps the current nickname when element 1 is missing.
                      info.setNickname(response.optString(1, info.getNickname()));
                      fireSessionUpdated();
                      break;
                    case 4:
                      // Score pushes are dropped while no account is connected. With an odd-length
                      // array, the last name gets 0 through the optInt default.
                      if (info.isConnected()) {
                        items = response.optJSONArray(1);
                        int i = 0;
                        // pairs of score name and value
                        while (i < items.length()) {
                             String scoreName = items.optString(i, null);
                             int value = items.optInt((i + 1), 0);
                             info.setScore(scoreName, value);
                             i += 2;
                           }
                           fireScoreUpdated();
                         }
                      break;
                    case 5:
                      // Duration defaults to 5000 and the position text to bottom, with
                      // Gravity.BOTTOM passed as the fallback gravity.
                      OverlayMessage.showSecondTitleMessage(response.optString(1), response.optString(2), response.optString(3), response.optString(4), response.optInt(5, 5000), AppUtil.toGravity(response.optString(6, "bottom"), Gravity.BOTTOM), 90, response.optString(7));
                      break;
                    case 6:
                      // Single-title variant of command 5; its defaults are the same, plus 100 for
                      // element 6.
                      OverlayMessage.showMessage(response.optString(1), response.optString(2), response.optString(3), response.optInt(4, 5000), AppUtil.toGravity(response.optString(5, "bottom"), Gravity.BOTTOM), response.optInt(6, 100));
                      break;
                    case 71:
                      // Element 2 is a dash-separated key whose second part is the upload handle;
                      // for example, 7-12 gives handle 12. Success 1 reports the id from element
                      // 3, and any other value reports a failure. A key without a dash throws and
                      // is logged by the outer catch.
                      int success = response.optInt(1, 0);
                      String[] keys = response.optString(2).split("-");
                      StringUtil.intValue(keys[0]);
                      int handle = StringUtil.intValue(keys[1]);
                      if (success == 1) {
                           ImageUploader.onImageUploaded(handle, response.optInt(3));
                      }else {
                           ImageUploader.onImageUploadFailed(handle);
                      }
                      break;
                    case 10001:
                      // Same session-file and casual handling as command -3, but followed by a
                      // login attempt instead of showRegister.
                      context = AppRuntime.getApplicationContext();
                      usrFile = new File(context.getFilesDir(), Constants.sessionFileName);
                      usrName = response.optString(1, null);
                      isCasualLogin = 1 == response.optInt(2, 0);
                      AccountInfo.getInstance().setCasual(isCasualLogin);
                      if (StringUtil.isEmpty(usrName)) {
                           FileUtil.deleteFile(usrFile);
                      } else {
                           FileUtil.writeBytesToFile(usrFile, StringUtil.getBytes(usrName));
                      }
                      AppRuntime.loginManager.tryLogin();
                      break;
                    default:
                      Logger.i("unknown payload cmd, %s", new Object[]{Integer.valueOf(type)});
                      break;
                    }
               } catch (Exception ex) {
                    Logger.e(ex, "Failed to process payload %s", new Object[]{response});
               }
          }
     }
     
     public final void initialize(Context context, PPYSocial.Config config) {
          try {
               // All setup runs only when the given context's application differs from the one
               // AppRuntime already holds, so a repeat call with the same application does
               // nothing. Any exception ends the rest of setup with a toast and a log, and fields
               // assigned before the failure stay set.
               if (AppRuntime.getApplicationContext() != (context.getApplicationContext())) {
                    Context ctxApp = context.getApplicationContext();
                    this.socialConfig = copyConfig(ctxApp, config);
                    AppRuntime.initialize(ctxApp);
                    Analytics.trackPageView("/sdk_init");
                    Analytics.trackEvent("sdk", "init", ctxApp.getPackageName(), 0);
                    ctxApp.getResources().getDisplayMetrics();
                    
                    this.validateIntegration(context);
                    
                    boolean enabled = false;
                    try {
                    	PackageInfo pkgInfo = ctxApp.getPackageManager().getPackageInfo(ctxApp.getPackageName(), PackageManager.GET_PROVIDERS);
	                    if (pkgInfo.providers != null) {
		                    for ( int i = 0 ; i < pkgInfo.providers.length; ++i ) {
		       					 ProviderInfo providerInfo = pkgInfo.providers[i];
		       					 if (providerInfo != null && "com.jalvedex.social.PPYSocialContentProvider".equals(providerInfo.name)) {
		       						 ProviderConfig.cacheUrl = new StringBuilder("content://").append(providerInfo.authority).append("/cache/").toString();
		       						 enabled = true;
		       						 break;
		       					 }
		       				 }
	                   } else {
	                         enabled = false;
	                    }
                    } catch (Exception e) {
                         Logger.e("Failed to read the configuration of PPYSocialContentProvider: %s",new Object[]{e});
                         
                    }
                    
                    if (!enabled) {
                         Logger.e("Failed to find the configuration of PPYSocialContentProvider", new Object[0]);
                    }
                    
                    // The CHINA region selects the China key, and any other region selects the
                    // default key. A null result throws at startsWith below, which ends
                    // initialization through the catch.
                    this.apiKey = (socialConfig.getSNSRegion() == PPYSNSRegion.CHINA ? socialConfig.getChinaApiKey() : socialConfig.getApiKey());
                    ConfigManager.getInstance().init(this.socialConfig);
                    AccountInfo.getInstance().setApiKey(this.apiKey);
                    this.scoreDatabase = new ScoreDatabase("com.jalvedex.social.score");
                    this.settings = DatabaseManager.getInstance().settingDB();
                    this.achievementDatabase = new AchievementDatabase("com.jalvedex.social.achievement");
                    // The dev flag is reset first, so only a key beginning with dev- turns it on.
                    AccountInfo.getInstance().setDev(false);
                    if (this.apiKey.startsWith("dev-")) {
                         AccountInfo.getInstance().setDev(true);
                         AppUtil.showToast(new StringBuilder("Enabled dev mode of Papaya Social SDK").toString(), Toast.LENGTH_LONG);
                    }
                    
                    // Launch counter: a stored 0 on first run counts as 1, and count plus one is
                    // saved at once. For example, a stored 4 gives initCount 4 and saves 5.
                    int initTimes = this.settings.kvInt("init_times", 0);
                    this.initCount = (initTimes == 0) ?1 : initTimes;
                    this.settings.kvSaveInt("init_times", this.initCount + 1, -1);
                    AppRuntime.loginManager.tryLogin();
                    Logger.i("Papaya Social SDK (%s/%s) is initialized. LBS support (%b)", new Object[]{Constants.sdkVersion, Constants.buildVersion, false});
               }
          } catch (Exception e) {
               Toast.makeText(context, "Failed to initialize Papaya Social", Toast.LENGTH_SHORT).show();
               Logger.e(e, "Error occurred while initializing Papaya Social SDK", new Object[0]);
          }
     }
     
     /**
      * Requires all three conditions: the welcome page was disabled by payload -2, no account is
      * connected, and no login is in progress. Callers that see true open the registration
      * activity instead of their page.
      */
     public final boolean isForceShowWelcome() {
          return (!this.welcomeEnabled && !AccountInfo.getInstance().isConnected()
               && !AppRuntime.loginManager.isLoggingin());
     }
     
     public final synchronized void removeDelegate(PPYSocial.Delegate delegate) {
          this.delegates.remove(delegate);
         this.weakDelegates.remove(delegate);
     }
     
     public final void show(Context context, int scenario) {
          // Scenario 10 goes to showLBS. Every other scenario must be a key in pageTable, because
          // the page it returns is dereferenced without a check.
          if (scenario == 10) {
               this.showLBS(context);
          } else {
               SocialPage page = (SocialPage) pageTable.get(scenario);
               Analytics.trackEvent("Client_SDK_apis", "call_showsocial", page.path, 1);
               this.showWebActivity(context, page.path, page.category, page.fullScreen);
          }
     }
     
     public final void showBillingChannel(Context context, int papayaCount, boolean preferGoogleCheckout) {
          if (isForceShowWelcome()) {
               showWelcome(context);
          } else {
               // The alternate checkout page is used only when the caller asks for it, the region
               // is GLOBAL and bit 0 of the billing channel mask is set. For example, mask 3
               // qualifies and mask 2 does not. Otherwise the default purchase page opens with the
               // count.
               if (preferGoogleCheckout && socialConfig.getSNSRegion() == PPYSNSRegion.GLOBAL && 1 == (socialConfig.getBillingChannels() & 1)) {
                    ActivityNavigator.openPRIALink(null, StringUtil.format("static_googlecheckout?papayas=%d", new Object[]{ Integer.valueOf(papayaCount)}));
                    return;
               } else {
            	   ActivityNavigator.openPRIALink(null, StringUtil.format("static_getpapayas?papayas=%d", new Object[]{Integer.valueOf(papayaCount)}));
               }
          }
     }
     
     public final void showHome(Context context, int scenario) {
          ActivityNavigator.openHome(AppUtil.contextAsActivity(context), scenario);
     }
     
     /**
      * Opens the welcome activity when it is forced; otherwise it only reports by toast that the
      * feature is off.
      */
     public final void showLBS(Context context) {
          if (isForceShowWelcome()) {
               showWelcome(context);
          } else {
               AppUtil.showToast("LBS is not enabled", Toast.LENGTH_LONG);
          }
     }
     
     public final void showLeaderboard(Context context, String leaderboardName, boolean isGlobal) {
          // Global uses scenario 5 and local uses scenario 6, which is not full screen. A non-null
          // name is appended as given; for example, weekly gives static_leaderboard?name=weekly.
          SocialPage page = (SocialPage)pageTable.get(isGlobal? 5 : 6);
          String urlSuffix = page.path;
          if (null != leaderboardName) {
               urlSuffix = new StringBuilder(String.valueOf(urlSuffix)).append("?name=").append(leaderboardName).toString();
          }
          showWebActivity(context, urlSuffix, page.category, page.fullScreen);
     }
     
     public final void showURL(Context context, String urlString) {
          try {
               if ((StringUtil.isNotEmpty(urlString))) {
                    if (urlString.startsWith("lbs://")) {
                         showLBS(context);
                    } else if (urlString.startsWith("login://")) {
                         showWelcome(context);
                    } else {
                         showWebActivity(context, urlString, null, true);
                    }
               }
               return;
          } catch (Exception ex) {
               Logger.w(ex, new StringBuilder("failed to showURL: ").append(urlString).toString(), new Object[0]);
               return;
          }
     }
     
     /**
      * Every web page the SDK opens passes through here, so the forced-welcome check covers all of
      * them. Failures are logged, not thrown.
      */
     public final void showWebActivity(Context context, String urlString, String category, boolean fullScreen) {
          try {
               if (isForceShowWelcome()) {
                    showWelcome(context);
               } else {
                    ActivityNavigator.openPRIALinkFromGame(context, urlString, category, fullScreen,
                              null);
               }
               return;
          } catch (Exception ex) {
               Logger.e(ex, "Failed to show web activity", new Object[0]);
               return;
          }
     }
     
     /**
      * Unlike the page methods, it opens the registration activity without checking
      * isForceShowWelcome. The intent is built on the application context and started with the
      * caller's context.
      */
     public final void showWelcome(Context context) {
    	  Intent intent = new Intent(AppRuntime.getApplicationContext(),SocialRegistrationActivity.class);
    	  ActivityNavigator.startActivity(context, intent);
     }
     
     /**
      * Posts the bytes as the photo parameter to social/json_uploadscreenshot. Unlike
      * postNewsfeed, it does not mark the request dispatchable.
      */
     public final void uploadPictrue(byte[] data) {
          StringBuilder sb = new StringBuilder("social/json_uploadscreenshot");
          AjaxRequest req = new AjaxRequest(JsonUtil.createURL(sb.toString()), false);
          req.addPostParam("photo", data, 2);
          req.start(true);
     }
}

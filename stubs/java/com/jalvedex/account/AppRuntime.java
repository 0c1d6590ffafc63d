package com.jalvedex.account;

import android.app.Application;
import android.content.Context;

import com.jalvedex.social.PPYUser;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Stand-in for the social SDK's runtime: the application context, the service connection, the
 * login manager and the session. Logging in is a request to the service (BuildInfo.baseUrl) whose
 * answer is dispatched through SocialSdk.handleResponse.
 */
public final class AppRuntime {
    public static final Connection connection = new Connection();
    public static final LoginManager loginManager = new LoginManager();
    private static final Session session = new Session();
    private static final Badges badges = new Badges();
    private static Application application;

    public static Application getApplicationContext() { return application; }
    public static Session getSession() { return session; }
    public static Friends getFriendManager() { return session.friends; }
    public static Badges getTabBadgeValues() { return badges; }

    public static String getString(String name) { return getString(ResourceIds.stringID(name)); }

    public static String getString(int id) {
        return id == 0 || application == null ? "" : application.getString(id);
    }

    public static void initialize(Context context) {
        application = (Application) context.getApplicationContext();
        BuildInfo.read(application);
        DeviceInfo.read(application);
    }

    public static void quit() {
        ActivityNavigator.finishAllActivities();
        connection.close();
    }

    /** Commands for the service's socket connection, which is not rebuilt: they are logged. */
    public static void send(int cmd, Object... args) {
        Logger.d("command %d %s", cmd, new JSONArray(java.util.Arrays.asList(args)));
    }

    public static final class Connection {
        private final ArrayList<ScriptBridge> delegates = new ArrayList<>();
        private boolean open;

        public void addConnectionDelegate(ScriptBridge bridge) { delegates.add(bridge); }
        public String getFunFact() { return ""; }
        public void registerCmds(CommandHandler handler, int cmd) { }
        public void unregisterCmd(CommandHandler handler) { }
        public void unregisterCmd(CommandHandler handler, int cmd) { }
        public void resetInterval() { }

        public void startDisconnectTask() { close(); }

        public void start() {
            open = true;
            for (ScriptBridge bridge : new ArrayList<>(delegates)) {
                bridge.onConnectionEstablished();
            }
        }

        public void close() {
            if (open) {
                open = false;
                for (ScriptBridge bridge : new ArrayList<>(delegates)) {
                    bridge.onConnectionLost();
                }
            }
        }
    }

    /** Asks the service for this device's session ("json_session"); the answer is dispatched. */
    public static final class LoginManager implements RequestDelegate {
        private volatile boolean loggingIn;

        public boolean isLoggingin() { return loggingIn; }

        public void tryLogin() {
            if (loggingIn || application == null) {
                return;
            }
            loggingIn = true;
            AjaxRequest request = new AjaxRequest(JsonUtil.createURL("json_session?api_key="
                + android.net.Uri.encode(AccountInfo.getInstance().getApiKey()) + "&duid=" + DeviceInfo.duid), false);
            request.setDispatchable(true);
            request.setDelegate(this);
            request.start(true);
        }

        public void requestFinished(AjaxRequest request) { loggingIn = false; }

        public void requestFailed(AjaxRequest request, int code) {
            loggingIn = false;
            Logger.w("login failed: %d", code);
        }
    }

    public static final class Friends {
        public boolean isFriend(int uid) {
            for (PPYUser user : AccountInfo.getInstance().friends) {
                if (user.getUserID() == uid) {
                    return true;
                }
            }
            return false;
        }
    }

    public static final class Badges {
        public void setLabel(String tab, String label) { Logger.d("badge %s = %s", tab, label); }
        public void fireDataStateChanged() { }
    }

    public static final class Session {
        final Friends friends = new Friends();

        public Friends getFriends() { return friends; }
        public boolean isLoggedIn() { return AccountInfo.getInstance().isConnected(); }
        public int getUserID() { return AccountInfo.getInstance().getUID(); }
        public String getDispname() { return AccountInfo.getInstance().getNickname(); }
        public void setDispname(String name) { AccountInfo.getInstance().setNickname(name); }
        public void addIMAccount(int type, String account, String name) { Logger.d("IM account %d %s", type, account); }

        public void logout() {
            AccountInfo.getInstance().setSessionKey(null);
            AccountInfo.getInstance().friends.clear();
        }

        public void fireDataStateChanged() {
            UserContext.currentUser = new PPYUser(getUserID(), getDispname());
        }

        /** Payload 1: [1, uid, nickname, uid, nickname, ...]. */
        public void reupdateFriendList(JSONArray payload) {
            ArrayList<PPYUser> friends = AccountInfo.getInstance().friends;
            friends.clear();
            for (int i = 1; i + 1 < payload.length(); i += 2) {
                friends.add(new PPYUser(payload.optInt(i), payload.optString(i + 1)));
            }
        }
    }
}

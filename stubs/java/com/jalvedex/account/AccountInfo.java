package com.jalvedex.account;

import com.jalvedex.social.PPYUser;

import java.util.ArrayList;
import java.util.HashMap;

/** Stand-in for the social SDK's account record: the session the service handed out, scores, friends. */
public final class AccountInfo {
    private static final AccountInfo instance = new AccountInfo();
    public String sessionId;
    private String nickname;
    private String sessionKey;
    private String apiKey;
    private int uid;
    private int appId;
    private boolean dev;
    private boolean casual;
    private long expirationDate;
    private final HashMap<String, Integer> scores = new HashMap<>();
    final ArrayList<PPYUser> friends = new ArrayList<>();

    public static AccountInfo getInstance() { return instance; }

    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getUID() { return uid; }
    public void setUID(int uid) { this.uid = uid; }
    public int getAppID() { return appId; }
    public void setAppID(int appId) { this.appId = appId; }
    public String getSessionKey() { return sessionKey; }
    public void setSessionKey(String key) { this.sessionKey = key; }
    public void setSessionReceipt(String receipt) { }
    public void setSessionSecret(String secret) { }
    public void setExpirationDate(long seconds) { this.expirationDate = seconds; }
    public void setDev(boolean dev) { this.dev = dev; }
    public boolean isCasual() { return casual; }
    public void setCasual(boolean casual) { this.casual = casual; }
    public void setApiKey(String apiKey) { this.apiKey = apiKey; }
    String getApiKey() { return apiKey; }

    public boolean isConnected() {
        return uid > 0 && StringUtil.isNotEmpty(sessionKey) && expirationDate * 1000L > System.currentTimeMillis();
    }

    public synchronized int getScore(String name) {
        Integer score = scores.get(StringUtil.nullAsEmpty(name));
        return score == null ? 0 : score;
    }

    public synchronized void setScore(String name, int score) { scores.put(StringUtil.nullAsEmpty(name), score); }

    public ArrayList listFriends() { return new ArrayList<>(friends); }

    /** The service keeps the account; nothing is stored on the device here. */
    public void save() {
        Logger.d("session of %d (%s) saved", uid, nickname);
    }
}

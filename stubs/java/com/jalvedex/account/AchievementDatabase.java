package com.jalvedex.account;

import java.util.ArrayList;

/** Stand-in for the social SDK's local store of unlocked achievements. */
public final class AchievementDatabase {
    private final ArrayList<Integer> unlocked = new ArrayList<>();

    public AchievementDatabase(String name) { }

    public void clearAchievements() { unlocked.clear(); }
    public String stringList() { return new org.json.JSONArray(unlocked).toString(); }
}

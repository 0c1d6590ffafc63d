package com.jalvedex.account;

import com.jalvedex.achievement.PPYAchievementDelegate;

/** Stand-in for the social SDK's achievement list loader (the list is shown by the service's page). */
public final class AchievementTask {
    public AchievementTask(PPYAchievementDelegate delegate) { }

    public void getAchievementList() { Logger.missedFeature("achievement list"); }
    public void loadAchievement(int uid) { Logger.missedFeature("achievement list"); }
}

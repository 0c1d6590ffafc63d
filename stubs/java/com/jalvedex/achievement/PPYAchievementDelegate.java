package com.jalvedex.achievement;

/** Stand-in for the social SDK's achievement list callback. */
public interface PPYAchievementDelegate {
}

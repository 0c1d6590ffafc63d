package com.jalvedex.account;

import com.jalvedex.social.PPYLocalScore;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the social SDK's local score list (the local leaderboard), best first. */
public final class ScoreDatabase {
    private final ArrayList<PPYLocalScore> scores = new ArrayList<>();

    public ScoreDatabase(String name) { }

    public synchronized void addScore(int score) {
        int i = 0;
        while (i < scores.size() && scores.get(i).score >= score) {
            i++;
        }
        scores.add(i, new PPYLocalScore(score, System.currentTimeMillis() / 1000L));
    }

    public synchronized List listScores(int limit) { return new ArrayList<>(scores.subList(0, Math.min(limit, scores.size()))); }
}

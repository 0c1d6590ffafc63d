package com.jalvedex.social;

/** Stand-in for the social SDK's local score: the score and when (seconds). */
public final class PPYLocalScore {
    public final int score;
    public final long time;

    public PPYLocalScore(int score, long time) {
        this.score = score;
        this.time = time;
    }
}

package com.jalvedex.account;

import com.jalvedex.social.PPYSocialAward;

/** Stand-in for the social SDK's award sending (awards are not rebuilt). */
public final class AwardTask {
    public AwardTask(PPYSocialAward award) { }

    public void start(boolean priority) { Logger.missedFeature("award"); }
}

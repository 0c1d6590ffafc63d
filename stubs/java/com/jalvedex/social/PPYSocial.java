package com.jalvedex.social;

import com.jalvedex.account.SocialSdk;

/** Stand-in for the social SDK's public entry: the game's configuration, its delegate and queries. */
public final class PPYSocial {
    public static void query(PPYSocialQuery query) { SocialSdk.getInstance().submitQuery(query); }

    public abstract static class Config {
        public abstract String getAndroidMapsAPIKey();
        public abstract String getApiKey();
        public abstract int getBillingChannels();
        public abstract String getChinaApiKey();
        public abstract Class getGameActivity();
        public abstract String getPreferredLanguage();
        public abstract Class getRClass();
        public abstract PPYSNSRegion getSNSRegion();
        public abstract boolean isLeaderboardVisible();
        public abstract boolean isSkipEnabledInRegistration();
        public abstract int timeToShowRegistration();
    }

    public interface Delegate {
        void onAccountChanged(int originalUid, int newUid);

        void onScoreUpdated();

        void onSessionUpdated();
    }
}

package com.jalvedex.account;

import com.jalvedex.web.WebViewController;

/** Stand-in for the social SDK's voice message player. */
public final class MusicPlayer {
    private static final MusicPlayer instance = new MusicPlayer();

    public static MusicPlayer getInstance() { return instance; }
    public void startMusic(String url, WebViewController controller) { Logger.missedFeature("voice"); }
}

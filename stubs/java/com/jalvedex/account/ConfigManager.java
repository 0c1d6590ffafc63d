package com.jalvedex.account;

import com.jalvedex.social.PPYSocial;

/** Stand-in for the social SDK's holder of the game's configuration. */
public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private PPYSocial.Config config;

    public static ConfigManager getInstance() { return instance; }

    public void init(PPYSocial.Config config) { this.config = config; }
}

/*
 * Holds a fixed copy of every PPYSocial.Config setting. The values are captured once in the
 * constructor and returned unchanged by the overriding getters. The fields are private and have no
 * setters, so later changes to the source config never reach this object. SocialSdk.copyConfig
 * builds one during initialize, after capping the registration delay. The two Class values and the
 * strings are held as references to the same objects the source config returned.
 */
package com.jalvedex.account;

import com.jalvedex.social.PPYSNSRegion;
import com.jalvedex.social.PPYSocial;

public final class ConfigSnapshot extends PPYSocial.Config {
	private String apiKey;
	private String chinaApiKey;
	private PPYSNSRegion snsRegion;
	private String preferredLanguage;
	private String androidMapsApiKey;
	/**
	 * Launch threshold that SocialSdk.initLogin compares with the launch count before it shows the
	 * welcome page. copyConfig caps it at 3, so a configured 5 arrives here as 3.
	 */
	private int timeToShowRegistration;
	private int billingChannels;
	private boolean leaderboardVisible;
	private boolean skipEnabledInRegistration;
	private Class gameActivity;
	private Class rClass;
	
	public ConfigSnapshot(String apiKey, String chinaApiKey, PPYSNSRegion region,
			String preferredLanguage, String androidMapsApiKey,
			int timeToShowRegistration, int billingChannels,
			boolean leaderboardVisible, boolean skipEnabledInRegistration,
			Class gameActivity, Class rClass) {
		super();
		this.apiKey = apiKey;
		this.chinaApiKey = chinaApiKey;
		this.snsRegion = region;
		this.preferredLanguage = preferredLanguage;
		this.androidMapsApiKey = androidMapsApiKey;
		this.timeToShowRegistration = timeToShowRegistration;
		this.billingChannels = billingChannels;
		this.leaderboardVisible = leaderboardVisible;
		this.skipEnabledInRegistration = skipEnabledInRegistration;
		this.gameActivity = gameActivity;
		this.rClass = rClass;
	}

	@Override
	public final String getAndroidMapsAPIKey() {
		return androidMapsApiKey;
	}

	@Override
	public final String getApiKey() {
		return apiKey;
	}

	@Override
	public final int getBillingChannels() {
		return billingChannels;
	}

	@Override
	public final String getChinaApiKey() {
		return chinaApiKey;
	}

	@Override
	public final Class getGameActivity() {
		return gameActivity;
	}

	@Override
	public final String getPreferredLanguage() {
		return preferredLanguage;
	}

	@Override
	public final Class getRClass() {
		return rClass;
	}

	@Override
	public final PPYSNSRegion getSNSRegion() {
		return snsRegion;
	}

	@Override
	public final boolean isLeaderboardVisible() {
		return leaderboardVisible;
	}

	@Override
	public final boolean isSkipEnabledInRegistration() {
		return skipEnabledInRegistration;
	}

	@Override
	public final int timeToShowRegistration() {
		return timeToShowRegistration;
	}
}

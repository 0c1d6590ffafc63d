package com.jalvedex.account;

import org.json.JSONArray;

/** Stand-in for the social SDK's store of page versions: keeps the version of the last update (payload -1). */
public final class PageDbManager {
    private static final PageDbManager instance = new PageDbManager();
    private int version;

    public static PageDbManager getInstance() { return instance; }
    public int getVersion() { return version; }
    public void updatePages(JSONArray payload) { version = payload.optInt(1, version); }
}

package com.jalvedex.account;

import java.io.File;

/** Stand-in for the social SDK's web cache: files in the app's cache folder, no bundled content. */
public final class CacheHolder {
    private static final WebCache cache = new WebCache();

    public static WebCache getWebCache() { return cache; }

    public static final class WebCache {
        public String cacheOrBundleContentUri(String url, String path) { return null; }
        public File getCacheFile(String name) { return new File(AppRuntime.getApplicationContext().getCacheDir(), name); }
    }
}

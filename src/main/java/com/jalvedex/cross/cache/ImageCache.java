/*
 * Keeps a process-wide map from url to image bytes behind a lazily created singleton. Every method
 * is synchronized, getInstance on the class and the rest on the single instance, so the loading
 * threads can share it. Nothing here removes an entry.
 */
package com.jalvedex.cross.cache;

import java.util.HashMap;

/**
 * The image bytes loaded so far, by url (without the request suffix), kept while the app runs. The
 * loading threads use it at the same time.
 */
public final class ImageCache {
    private static ImageCache instance = null;
    private final HashMap<String, byte[]> images = new HashMap<String, byte[]>();

    private ImageCache() {
    }

    /**
     * Synchronized so that two threads racing on the first call still get one instance.
     */
    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public final synchronized boolean contains(String key) {
        return images.containsKey(key);
    }

    public final synchronized byte[] get(String key) {
        return images.get(key);
    }

    /**
     * A second put for the same url replaces the stored bytes.
     */
    public final synchronized void put(String key, byte[] bytes) {
        images.put(key, bytes);
    }
}

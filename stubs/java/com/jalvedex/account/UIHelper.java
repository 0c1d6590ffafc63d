package com.jalvedex.account;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/** Stand-in for the social SDK's registry of a page's native widgets, keyed by type and id. */
public final class UIHelper {
    private final HashMap<String, Object> views = new HashMap<>();

    private static String key(int type, String id) { return type + ":" + id; }

    public void addView(int type, String id, Object view) { views.put(key(type, id), view); }
    public Object findView(int type, String id) { return views.get(key(type, id)); }
    public void removeView(int type, String id) { views.remove(key(type, id)); }
    public void clear() { views.clear(); }

    public void removeNonPersistFromSuperview() {
        for (Object v : new ArrayList<>(views.values())) {
            if (v instanceof View) {
                AppUtil.removeFromSuperView((View) v);
            }
        }
    }

    public void removeNonPersistentFromSuperviewInSet(Set ids) {
        for (String k : new ArrayList<>(views.keySet())) {
            if (ids.contains(k.substring(k.indexOf(':') + 1)) && views.get(k) instanceof View) {
                AppUtil.removeFromSuperView((View) views.remove(k));
            }
        }
    }

    public void updateViewsVisibility(int flag) {
        for (Object v : views.values()) {
            if (v instanceof View) {
                ((View) v).setVisibility(flag > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }
}

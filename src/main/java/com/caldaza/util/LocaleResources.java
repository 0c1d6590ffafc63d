/*
 * Redirects asset paths to a language-specific copy when one exists. scanResources records the
 * assets under the locale directory, and resolvePath swaps in that directory only when the swapped
 * path was recorded. The scan needs GameStarter's assets to be set first.
 */
package com.caldaza.util;

import com.caldaza.game.startup.GameStarter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public final class LocaleResources {
    static {
        Locale.getDefault().toString();
    }

    /**
     * For example, "res-fr" when the default language is French.
     */
    public static final String resourceDir = "res-" + Locale.getDefault().getLanguage();
    private static ArrayList availableFiles = new ArrayList();

    public static String resolvePath(String path) {
        // Replaces the first "res" in the path, so "res/ui/a.png" becomes "res-fr/ui/a.png". The
        // original path is returned when no scanned file matches.
        String newPath = path.replaceFirst("res", resourceDir);
        Logger.debugTag("Locale", path + " isContains :" + availableFiles.contains(newPath));
        return availableFiles.contains(newPath) ?  newPath : path;
    }

    public static void scanResources() {
        try {
            availableFiles.clear();
            String[] dirs = GameStarter.getAssets().list(resourceDir);
            String baseDir = resourceDir + "/";
            for (int i = 0, k = 0, n = dirs.length; i < n; i++) {
                String dir = dirs[i];
                // Names containing a dot are taken as files; any other name is listed as a folder,
                // one level deep. k only numbers the log lines.
                if (dir.contains(".")) {
                    Logger.debugTag("Locale", k++ + "--" + "file:" + dir);
                    availableFiles.add(baseDir + dir);
                } else {
                    String path = baseDir + dir;
                    String[] fileNames = GameStarter.getAssets().list(path);
                    for (String fileName : fileNames) {
                        Logger.debugTag("Locale", k++ + "-----" + "file:" + path + "/" + fileName);
                        availableFiles.add(path + "/" + fileName);
                    }
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
